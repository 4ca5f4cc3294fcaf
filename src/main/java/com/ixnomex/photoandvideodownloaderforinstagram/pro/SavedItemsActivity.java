package com.ixnomex.photoandvideodownloaderforinstagram.pro;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import adapters.ImagesListAdapter;

import database.DatabaseHelpr;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import models.Item;

/**
 * The grid of saved photos (isImg) or videos, with a selection mode whose selected items can be
 * deleted. The adapter and context are static so that deleteItem, which the video dialog calls,
 * reaches the grid shown last.
 */
public class SavedItemsActivity extends Activity {
	public static boolean isSelectedMode = false;
	public static boolean isImg = true;
	static ImagesListAdapter adapter;
	static Context context;
	List<Item> items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_saved_items);
		context = this;
		isSelectedMode = false;
		items = isImg ? MyDownloadsActivity.AllSavedImages : MyDownloadsActivity.AllSavedVideos;
		adapter = new ImagesListAdapter(this, isImg ? R.layout.saved_image_item : R.layout.saved_video_item, items);
		((GridView) findViewById(R.id.gridViewSaved)).setAdapter(adapter);
		final View deleteBtn = findViewById(R.id.buttonDeleteSelected);
		findViewById(R.id.buttonSelectMode).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isSelectedMode = !isSelectedMode;
				deleteBtn.setVisibility(isSelectedMode ? View.VISIBLE : View.GONE);
				adapter.notifyDataSetChanged();
			}
		});
		deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (Item item : new ArrayList<Item>(items)) {
					if (item.getSelected()) deleteItem(item);
				}
			}
		});
	}

	/**
	 * Removes the item's row, its file and its list entries, and redraws the grid.
	 */
	public static void deleteItem(Item item) {
		new DatabaseHelpr(context).deleteItem(item);
		new File(item.getFilePath()).delete();
		MyDownloadsActivity.AllSavedItems.remove(item);
		MyDownloadsActivity.AllSavedImages.remove(item);
		MyDownloadsActivity.AllSavedVideos.remove(item);
		adapter.notifyDataSetChanged();
	}
}
