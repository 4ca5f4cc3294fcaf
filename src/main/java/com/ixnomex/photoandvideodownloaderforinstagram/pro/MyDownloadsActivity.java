/*
 * The three static lists are state shared with SavedItemsActivity. onResume rebuilds them from
 * DatabaseHelpr. The grid binds to one of the two split lists, and deleteItem removes entries from
 * all three. openGrid passes the choice through the static SavedItemsActivity.isImg, so the flag
 * is set before the screen starts.
 */
package com.ixnomex.photoandvideodownloaderforinstagram.pro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;

import database.DatabaseHelpr;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import models.Item;

/**
 * Reads the saved rows each time it is shown and splits them into photos and videos, which the
 * grids of SavedItemsActivity show.
 */
public class MyDownloadsActivity extends Activity {
	public static List<Item> AllSavedItems = new ArrayList<Item>();
	public static List<Item> AllSavedImages = new ArrayList<Item>();
	public static List<Item> AllSavedVideos = new ArrayList<Item>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_downloads);
		findViewById(R.id.buttonPhotos).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openGrid(true);
			}
		});
		findViewById(R.id.buttonVideos).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openGrid(false);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		AllSavedItems = new DatabaseHelpr(this).getAllItems();
		// These are new lists rather than cleared ones. A grid created earlier keeps the old list
		// it holds, and grids opened later pick up these.
		AllSavedImages = new ArrayList<Item>();
		AllSavedVideos = new ArrayList<Item>();
		for (Item item : AllSavedItems) {
			// Any IsVideo other than 0 counts as a video; for example, 1 goes to AllSavedVideos.
			if (item.getIsVideo() == 0) AllSavedImages.add(item);
			else AllSavedVideos.add(item);
		}
	}

	void openGrid(boolean images) {
		SavedItemsActivity.isImg = images;
		startActivity(new Intent(this, SavedItemsActivity.class));
	}

	/**
	 * The first frame of the video at path.
	 */
	public static Bitmap GetBmpFromMp4(String path) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			return retriever.getFrameAtTime();
		} finally {
			try {
				// The finally block frees the retriever even when setDataSource throws, and that
				// exception still reaches the caller.
				retriever.release();
			} catch (IOException e) {
			}
		}
	}
}
