/*
 * These Robolectric tests cover the downloads screens and DatabaseHelpr. Each test writes real
 * files into the InstaSaver folder on emulated external storage and rows through DatabaseHelpr. It
 * then walks the app as a user would, from the home screen to My downloads to a grid, following
 * each started intent into the next activity. The assertions check rows, files,
 * MyDownloadsActivity's static lists and the grid's children together.
 */
package com.ixnomex.photoandvideodownloaderforinstagram.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import database.DatabaseHelpr;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import models.Item;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Native graphics mode makes Bitmap compress and decode real, which the width check on the
 * full-size photo relies on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadsTest {
	Application app;
	DatabaseHelpr db;
	File folder;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		db = new DatabaseHelpr(app);
		folder = new File(Environment.getExternalStorageDirectory(), "InstaSaver");
		// mkdirs returns false without failing when the folder already exists.
		folder.mkdirs();
	}

	/**
	 * The file is written first, then the row with the caller's id, so the ids in assertions are
	 * the ones given here. A photo is a real 5x4 PNG so it can be decoded. A video is just three
	 * bytes, enough for a file to exist and be deleted.
	 */
	Item save(int id, String name, int isVideo) throws Exception {
		File file = new File(folder, name);
		if (isVideo == 0) {
			try (FileOutputStream out = new FileOutputStream(file)) {
				Bitmap.createBitmap(5, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		} else {
			Files.write(file.toPath(), new byte[] { 1, 2, 3 });
		}
		Item item = new Item();
		item.setID(id);
		item.setFileName(name);
		item.setFilePath(file.getAbsolutePath());
		item.setIsVideo(isVideo);
		db.addItem(item);
		return item;
	}

	/** Opens My downloads from the home screen, then the photos or the videos grid. */
	GridView openGrid(boolean photos) {
		// Every call builds a fresh home screen. setup reaches MyDownloadsActivity.onResume, so
		// rows saved before the call appear in the grid.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.buttonMyDownloads).performClick();
		MyDownloadsActivity downloads = Robolectric.buildActivity(MyDownloadsActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		downloads.findViewById(photos ? R.id.buttonPhotos : R.id.buttonVideos).performClick();
		SavedItemsActivity saved = Robolectric.buildActivity(SavedItemsActivity.class,
				shadowOf(downloads).getNextStartedActivity()).setup().get();
		// Running the main looper lets the grid lay out, so its children exist for getChildAt and
		// getChildCount.
		shadowOf(Looper.getMainLooper()).idle();
		return (GridView) saved.findViewById(R.id.gridViewSaved);
	}

	@Test
	public void emptyGridOpensAndRowsAreSplitIntoPhotosAndVideos() throws Exception {
		// The first open, with no rows, only has to succeed.
		GridView empty = openGrid(true);
		save(1, "a.png", 0);
		save(2, "b.mp4", 1);
		save(3, "c.png", 0);
		// Three rows split into photo ids 1 and 3 and video id 2. The test expects the photos in
		// insertion order, so index 1 is id 3.
		GridView photos = openGrid(true);
		assertEquals(2, photos.getAdapter().getCount());
		assertEquals(2, photos.getChildCount());
		assertEquals(3, ((Item) photos.getAdapter().getItem(1)).getID());
		GridView videos = openGrid(false);
		assertEquals(1, videos.getAdapter().getCount());
		assertEquals(2, ((Item) videos.getAdapter().getItem(0)).getID());
	}

	@Test
	public void favouriteButtonTogglesAndTheRowFollows() throws Exception {
		save(1, "a.png", 0);
		View fav = openGrid(true).getChildAt(0).findViewById(R.id.buttonImageFavourite);
		// Each click flips IsFavourite in the row from 0 to 1 and back, and swaps the button's
		// drawable to match.
		fav.performClick();
		assertEquals(1, db.getItem(1).getIsFavourite());
		assertEquals(R.drawable.fav_img_on_btn, shadowOf(fav.getBackground()).getCreatedFromResId());
		fav.performClick();
		assertEquals(0, db.getItem(1).getIsFavourite());
		assertEquals(R.drawable.fav_img_off_btn, shadowOf(fav.getBackground()).getCreatedFromResId());
	}

	@Test
	public void selectedItemsAreDeletedWithRowFileAndListEntry() throws Exception {
		save(1, "a.png", 0);
		save(2, "b.png", 0);
		GridView grid = openGrid(true);
		View screen = grid.getRootView();
		// Outside selection mode the select button is hidden but keeps its space.
		assertEquals(View.INVISIBLE, grid.getChildAt(1).findViewById(R.id.buttonImageSelect).getVisibility());
		screen.findViewById(R.id.buttonSelectMode).performClick();
		// The redraw from notifyDataSetChanged only happens once the looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		View select = grid.getChildAt(1).findViewById(R.id.buttonImageSelect);
		assertEquals(View.VISIBLE, select.getVisibility());
		// This selects b.png, the second item, and leaves a.png unselected.
		select.performClick();
		screen.findViewById(R.id.buttonDeleteSelected).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After the delete only id 1 is left in the rows, files, list and grid.
		assertEquals(1, db.getAllItems().size());
		assertEquals(1, db.getAllItems().get(0).getID());
		assertFalse(new File(folder, "b.png").exists());
		assertTrue(new File(folder, "a.png").exists());
		assertEquals(1, MyDownloadsActivity.AllSavedImages.size());
		assertEquals(1, MyDownloadsActivity.AllSavedImages.get(0).getID());
		assertEquals(1, grid.getChildCount());
	}

	@Test
	public void tappedPhotoOpensFullSizeByItsId() throws Exception {
		save(7, "a.png", 0);
		GridView grid = openGrid(true);
		grid.getChildAt(0).findViewById(R.id.s_img_v).performClick();
		// The viewer is started from outside the grid activity, so the intent is read from the
		// application's record of started activities.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(7, intent.getIntExtra("id", 0));
		ShowImageActivity viewer = Robolectric.buildActivity(ShowImageActivity.class, intent).setup().get();
		ImageView image = (ImageView) viewer.findViewById(R.id.imageViewFull);
		assertEquals(5, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		// The intent is reused with id 8, which has no row, so the viewer must finish at once.
		intent.putExtra("id", 8);
		assertTrue(Robolectric.buildActivity(ShowImageActivity.class, intent).setup().get().isFinishing());
	}

	@Test
	public void videoDialogOpensSharesAndDeletes() throws Exception {
		save(2, "b.mp4", 1);
		GridView grid = openGrid(false);
		// Each tap on the thumbnail opens a new dialog, so every step works on the latest one.
		View thumbnail = grid.getChildAt(0).findViewById(R.id.s_img_v_v);
		thumbnail.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonVideoOpen).performClick();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("video/*", open.getType());
		// The open intent refers to the file by path, so getPath equals the saved absolute path.
		assertEquals(new File(folder, "b.mp4").getAbsolutePath(), open.getData().getPath());
		thumbnail.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonVideoShare).performClick();
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the ACTION_SEND intent in EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(Uri.fromFile(new File(folder, "b.mp4")), share.getParcelableExtra(Intent.EXTRA_STREAM));
		thumbnail.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.buttonVideoDelete).performClick();
		// Delete closes the dialog and clears the row, the list entry and the file.
		assertFalse(dialog.isShowing());
		assertEquals(0, db.getAllItems().size());
		assertTrue(MyDownloadsActivity.AllSavedVideos.isEmpty());
		assertFalse(new File(folder, "b.mp4").exists());
	}

	@Test
	public void databaseGetsByIdAndNameUpdatesOnlyExistingRowsAndDeletes() throws Exception {
		Item item = save(4, "a.png", 0);
		save(5, "b.mp4", 1);
		assertEquals("a.png", db.getItem(4).getFileName());
		assertEquals(5, db.getItem("b.mp4").getID());
		Item missing = new Item();
		missing.setID(9);
		missing.setFileName("c.png");
		// updateItem returns the number of changed rows: 0 for an id with no row, and no row is
		// inserted.
		assertEquals(0, db.updateItem(missing));
		assertNull(db.getItem(9));
		assertNull(db.getItem("c.png"));
		assertEquals(2, db.getAllItems().size());
		item.setIsFavourite(1);
		// An existing row gives 1, and the change shows when it is read back by file name.
		assertEquals(1, db.updateItem(item));
		assertEquals(1, db.getItem("a.png").getIsFavourite());
		// Only row 4 is deleted; row 5 remains.
		db.deleteItem(item);
		assertEquals(1, db.getAllItems().size());
		assertEquals(5, db.getAllItems().get(0).getID());
	}
}
