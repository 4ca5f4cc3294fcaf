package com.ixnomex.photoandvideodownloaderforinstagram.pro;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import adapters.PostsAdapter;

import models.PressPapierWatcher;

/**
 * Lists the post links copied while this screen lives. The watcher adds them from its own thread,
 * so the list is redrawn whenever the screen comes back to the front.
 */
public class ShowPostsActivity extends Activity {
	PressPapierWatcher watcher;
	PostsAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_posts);
		watcher = new PressPapierWatcher();
		adapter = new PostsAdapter(this, watcher.list);
		((ListView) findViewById(R.id.listViewPosts)).setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		watcher.destroy();
		super.onDestroy();
	}
}
