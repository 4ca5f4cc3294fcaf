package com.ixnomex.photoandvideodownloaderforinstagram.pro;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import config.AdsManager;
import config.HelpDialog;

import models.Functions;

/**
 * The home screen and launcher. It holds the clipboard that the other screens share, starts the
 * ads and shows the help.
 */
public class MainActivity extends Activity {
	public static ClipboardManager clipboard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		AdsManager.getInstance().initAds(this);
		new HelpDialog(this);
		findViewById(R.id.buttonOpenInsta).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Functions.openInsta(MainActivity.this);
			}
		});
		findViewById(R.id.buttonMyDownloads).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, MyDownloadsActivity.class));
			}
		});
	}

	@Override
	public void onBackPressed() {
		// When the exit ad is shown, its dismissal finishes this screen.
		if (!AdsManager.getInstance().showExitAd()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		AdsManager.getInstance().destroy();
		super.onDestroy();
	}
}
