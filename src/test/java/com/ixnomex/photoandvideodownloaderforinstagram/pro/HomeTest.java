/*
 * These Robolectric tests cover the home screen, the help dialog and the copied-links list.
 * MainActivity is launched first wherever the static clipboard is needed, because its onCreate
 * sets it. PressPapierWatcher reads the clipboard on its own thread, so copy waits through
 * Idle.until before the next step.
 */
package com.ixnomex.photoandvideodownloaderforinstagram.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import models.PressPapierWatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	@Test
	public void startSetsClipboardAndShowsHelpOnFirstRun() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNotNull(MainActivity.clipboard);
		// On a fresh run the help shows at start, so it is the latest dialog.
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		assertNotNull(help.findViewById(R.id.myviewpagerDialog));
	}

	@Test
	public void helpPagesMoveThePictureAndTheCheckBoxStopsTheHelp() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Dialog help = ShadowDialog.getLatestDialog();
		ImageView picture = (ImageView) help.findViewById(R.id.imageViewDialog);
		ViewPager pager = (ViewPager) help.findViewById(R.id.myviewpagerDialog);
		int[] pictures = { R.drawable.img1, R.drawable.img2, R.drawable.img3, R.drawable.img4 };
		// Pages are visited out of order, 2, 1, 3, 0, so the picture must follow the position
		// itself. The looper run lets the pager call setPrimaryItem.
		for (int page : new int[] { 2, 1, 3, 0 }) {
			pager.setCurrentItem(page);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(pictures[page], shadowOf(picture.getBackground()).getCreatedFromResId());
		}
		CheckBox check = (CheckBox) help.findViewById(R.id.checkBox1);
		// The first click checks the box, and a later home screen shows no new dialog. The second
		// click unchecks it, and the next start shows one more.
		check.performClick();
		int shown = ShadowDialog.getShownDialogs().size();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		check.performClick();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void copiedLinksAreListedNewestFirstOnceAndCanBeViewedAndDeleted() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		ActivityController<ShowPostsActivity> controller = Robolectric.buildActivity(ShowPostsActivity.class).setup();
		ShowPostsActivity posts = controller.get();
		String first = "https://instagram.com/p/first/", second = "https://instagram.com/p/second/";
		copy(first);
		copy("some other text");
		copy(first);
		copy("http://example.com/p/not-a-post/");
		copy(second);
		// Of five copies only distinct post links are kept, newest first. The repeated first, the
		// plain text and the link on another host are dropped, leaving [second, first].
		assertEquals(java.util.Arrays.asList(second, first), posts.watcher.list);
		// Pausing and resuming runs onResume, which redraws the list from the watcher's additions.
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) posts.findViewById(R.id.listViewPosts);
		// Numbers count up from the oldest, so the newest link at the top reads URL #2.
		assertEquals("URL #2", ((TextView) list.getChildAt(0).findViewById(R.id.textViewPOSTNUM)).getText().toString());
		assertEquals(second, ((TextView) list.getChildAt(0).findViewById(R.id.textViewURL)).getText().toString());
		assertEquals("URL #1", ((TextView) list.getChildAt(1).findViewById(R.id.textViewPOSTNUM)).getText().toString());

		list.getChildAt(0).findViewById(R.id.buttonPostView2).performClick();
		Intent view = shadowOf(posts).getNextStartedActivity();
		assertEquals(ShowSinglePostActivity.class.getName(), view.getComponent().getClassName());
		assertEquals(second, view.getStringExtra("url"));

		list.getChildAt(0).findViewById(R.id.buttonTTRash).performClick();
		// The negative button keeps the link; the positive one, a few lines below, removes it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, posts.watcher.list.size());
		list.getChildAt(0).findViewById(R.id.buttonTTRash).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(java.util.Arrays.asList(first), posts.watcher.list);
		assertEquals(1, list.getChildCount());
		controller.destroy();
		// Destroying the screen stops the watcher.
		assertFalse(posts.watcher.isRunning);
	}

	@Test
	public void openInstagramWithoutTheAppOpensTheLinksListAndSaysSo() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.buttonOpenInsta).performClick();
		// Robolectric records the failed start of the missing app too, as a null intent, last.
		Intent next = shadowOf(main).getNextStartedActivity();
		if (next == null) next = shadowOf(main).getNextStartedActivity();
		assertEquals(ShowPostsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("You need to instal instagram first !", ShadowToast.getTextOfLatestToast());
	}

	/** Copies text and waits until the links list's watcher has read it. */
	static void copy(final String text) throws InterruptedException {
		MainActivity.clipboard.setText(text);
		// The wait uses ==, so it ends only once the watcher holds this same String object.
		Idle.until(() -> PressPapierWatcher.Copiedtext == text);
	}
}
