package com.ixnomex.photoandvideodownloaderforinstagram.pro;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import database.DatabaseHelpr;

import models.Item;

/**
 * Shows the saved photo whose row id is the "id" extra, full size, or closes when no row has it.
 */
public class ShowImageActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_image);
		Item item = new DatabaseHelpr(this).getItem(getIntent().getIntExtra("id", 0));
		if (item == null) {
			// The row is gone, so there is nothing to show.
			finish();
			return;
		}
		((ImageView) findViewById(R.id.imageViewFull)).setImageBitmap(BitmapFactory.decodeFile(item.getFilePath()));
	}
}
