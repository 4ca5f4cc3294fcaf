/*
 * These Robolectric tests cover the single-post screen against PostSite, which serves pages from a
 * temporary folder. Each post name maps to files there: name.jpg is the picture, and name.txt has
 * the author on its first line and the caption on the second. A name.mp4, when present, makes the
 * post a video. Each test opens the screen with a "url" extra, as the links list does, and waits
 * for the progress dialog to close. It then drives ShowSinglePostActivity's static views and
 * checks toasts, saved files, rows and intents.
 */
package com.ixnomex.photoandvideodownloaderforinstagram.pro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;

import database.DatabaseHelpr;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import models.DownloadTask;
import models.Functions;
import models.InstaImage;
import models.Item;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import postsite.PostSite;

/**
 * Native graphics mode makes image encoding real, so the saved PNG and its width of 8 can be
 * checked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	PostSite site;
	Application app;
	File saved;
	/**
	 * These are arbitrary bytes, and the download must copy them unchanged.
	 */
	byte[] video = "a few bytes of video".getBytes(StandardCharsets.UTF_8);

	@Before
	public void setUp() throws Exception {
		site = new PostSite(folder.getRoot(), 0);
		ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", folder.newFile("pic.jpg"));
		Files.write(folder.newFile("pic.txt").toPath(), "alice\nA sunny day".getBytes(StandardCharsets.UTF_8));
		// clip.jpg is a copy of pic.jpg and serves as the video post's picture.
		Files.copy(new File(folder.getRoot(), "pic.jpg").toPath(), new File(folder.getRoot(), "clip.jpg").toPath());
		Files.write(folder.newFile("clip.txt").toPath(), "bob\nA short film".getBytes(StandardCharsets.UTF_8));
		Files.write(folder.newFile("clip.mp4").toPath(), video);
		// isDownloaded is a static flag, so it is reset here and no test sees another's download
		// state.
		InstaImage.isDownloaded = false;
		app = RuntimeEnvironment.getApplication();
		// This is where downloads are expected to land.
		saved = new File(Environment.getExternalStorageDirectory(), "InstaSaver");
		// A home screen is started so that MainActivity.clipboard is set for the caption copy
		// test.
		Robolectric.buildActivity(MainActivity.class).setup();
	}

	@After
	public void tearDown() {
		// The site is stopped after each test.
		site.stop();
	}

	/** Opens the post screen as the links list does, and waits until it has loaded. */
	ShowSinglePostActivity open(String name) throws Exception {
		Intent intent = new Intent(app, ShowSinglePostActivity.class).putExtra("url", site.url(name));
		ShowSinglePostActivity post = Robolectric.buildActivity(ShowSinglePostActivity.class, intent).setup().get();
		// The screen loads the page behind a ProgressDialog, so loading is done once no such
		// dialog shows.
		Idle.until(PostTest::noProgressShown);
		return post;
	}

	/**
	 * This checks every dialog shown so far. It returns true only when none is a visible
	 * ProgressDialog, which includes the case of no dialogs at all.
	 */
	static boolean noProgressShown() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof ProgressDialog && dialog.isShowing()) return false;
		}
		return true;
	}

	List<Item> rows() {
		return new DatabaseHelpr(app).getAllItems();
	}

	@Test
	public void photoPostShowsPictureAuthorAndCaptionAndMissingOrLockedPageLeavesScreenEmpty() throws Exception {
		open("pic");
		assertEquals(8, ((BitmapDrawable) ShowSinglePostActivity.InstaImg.getDrawable()).getBitmap().getWidth());
		assertEquals("alice", ShowSinglePostActivity.PublisherName.getText().toString());
		assertEquals("A sunny day", ShowSinglePostActivity.Describtion.getText().toString());
		assertEquals(View.GONE, ShowSinglePostActivity.playbtn.getVisibility());

		// A post with no files, and one whose text holds only the author line, both leave the
		// picture and the author empty.
		open("missing");
		assertNull(ShowSinglePostActivity.InstaImg.getDrawable());
		assertEquals("", ShowSinglePostActivity.PublisherName.getText().toString());

		Files.write(folder.newFile("locked.txt").toPath(), "carol".getBytes(StandardCharsets.UTF_8));
		open("locked");
		assertNull(ShowSinglePostActivity.InstaImg.getDrawable());
		assertEquals("", ShowSinglePostActivity.PublisherName.getText().toString());
	}

	@Test
	public void downloadOnPhotoSavesPngAndRowAndAnUnwritableFolderGivesTheError() throws Exception {
		open("pic");
		// A plain file takes the folder's name so the folder cannot be used. The save then fails
		// with the error toast and writes no row.
		saved.createNewFile();
		ShowSinglePostActivity.DownloadBtn.performClick();
		Idle.until(PostTest::noProgressShown);
		assertEquals(app.getString(R.string.error_try_again), ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows().size());

		// Once the file is removed, the same click saves.
		saved.delete();
		ShowSinglePostActivity.DownloadBtn.performClick();
		Idle.until(PostTest::noProgressShown);
		assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
		File[] files = saved.listFiles();
		assertEquals(1, files.length);
		byte[] head = new byte[4];
		try (InputStream in = new java.io.FileInputStream(files[0])) {
			in.read(head);
		}
		// The first four bytes are the PNG signature, so the picture is stored as PNG.
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, head);
		assertEquals(1, rows().size());
		assertEquals(files[0].getAbsolutePath(), rows().get(0).getFilePath());
		assertEquals(0, rows().get(0).getIsVideo());
		assertEquals(0, rows().get(0).getIsFavourite());
		// Saving also broadcasts a media scan for the new file.
		Intent scan = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(files[0].getAbsolutePath(), scan.getData().getPath());
	}

	@Test
	public void downloadOnVideoSavesMp4AndRowCancelReleasesTheLockAndAMissingVideoGivesTheError() throws Exception {
		open("clip");
		assertEquals(View.VISIBLE, ShowSinglePostActivity.playbtn.getVisibility());
		// With the executor overridden, the download task never runs, so the progress dialog can
		// be cancelled mid-download.
		ShadowPausedAsyncTask.overrideExecutor(task -> {});
		ShowSinglePostActivity.DownloadBtn.performClick();
		DownloadTask.mProgressDialog.cancel();
		// Cancelling must release the wake lock, and no row is written.
		Idle.until(() -> !ShadowPowerManager.getLatestWakeLock().isHeld());
		assertEquals(0, rows().size());
		// Normal task execution is restored for the rest of the test.
		ShadowPausedAsyncTask.reset();

		// With the mp4 renamed away, the video fetch fails and the toast starts with the
		// Download_error text.
		new File(folder.getRoot(), "clip.mp4").renameTo(new File(folder.getRoot(), "gone.mp4"));
		ShowSinglePostActivity.DownloadBtn.performClick();
		Idle.until(PostTest::noProgressShown);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.Download_error)));
		assertEquals(0, rows().size());

		new File(folder.getRoot(), "gone.mp4").renameTo(new File(folder.getRoot(), "clip.mp4"));
		ShowSinglePostActivity.DownloadBtn.performClick();
		Idle.until(PostTest::noProgressShown);
		// The saved video keeps the post's name with the mp4 extension.
		File file = new File(saved, "clip.mp4");
		assertArrayEquals(video, Files.readAllBytes(file.toPath()));
		assertEquals(file.getAbsolutePath(), rows().get(0).getFilePath());
		assertEquals(1, rows().get(0).getIsVideo());
	}

	@Test
	public void playAsksToDownloadThenPlaysAndOnceDownloadedPlaysAtOnce() throws Exception {
		open("clip");
		ShowSinglePostActivity.playbtn.performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.need_down_vdo), shadowOf(ask).getMessage().toString());
		// Accepting downloads the video and then plays it, so the test waits for the started
		// intent.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertPlays(shadowOf(app).getNextStartedActivity());

		// Once the video is downloaded, play starts the viewer at once without asking.
		ShowSinglePostActivity.playbtn.performClick();
		assertPlays(shadowOf(app).getNextStartedActivity());

		// film copies clip under another name, so its video has not been downloaded.
		for (String ext : new String[] { ".jpg", ".txt", ".mp4" }) {
			Files.copy(new File(folder.getRoot(), "clip" + ext).toPath(), new File(folder.getRoot(), "film" + ext).toPath());
		}
		open("film");
		ShowSinglePostActivity.playbtn.performClick();
		// For film, play starts nothing and shows a new dialog instead.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != ask);
	}

	/**
	 * The play intent must open the saved clip.mp4 as a video by its file path.
	 */
	void assertPlays(Intent intent) {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("video/*", intent.getType());
		assertEquals(new File(saved, "clip.mp4").getAbsolutePath(), intent.getData().getPath());
	}

	@Test
	public void textButtonCopiesTheCaption() throws Exception {
		open("pic");
		ShowSinglePostActivity.CopyTextBtn.performClick();
		// The caption goes to the clipboard that setUp's home screen set.
		assertEquals("A sunny day", MainActivity.clipboard.getText().toString());
		assertEquals(app.getString(R.string.Copied_s), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void buttonsOpenHomeInstagramAndMyDownloads() throws Exception {
		ShowSinglePostActivity post = open("pic");
		post.findViewById(R.id.buttonMyDwnHome).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		post.findViewById(R.id.buttonMyDwnOpenInst).performClick();
		Intent next = shadowOf(app).getNextStartedActivity();
		// A null entry may be recorded first for the app that is not installed, so it is skipped
		// before checking that the links list opened.
		if (next == null) next = shadowOf(app).getNextStartedActivity();
		assertEquals(ShowPostsActivity.class.getName(), next.getComponent().getClassName());
		post.findViewById(R.id.buttonMyDwnDown).performClick();
		assertEquals(MyDownloadsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void authorAndCaptionAreReadFromThePage() throws Exception {
		// This reads the raw page for clip and checks that both parsers take the author and
		// caption from it.
		String page = new String(new URL(site.url("clip")).openStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals("bob", Functions.getPublicherName(page));
		assertEquals("A short film", Functions.getDescription(page));
	}
}
