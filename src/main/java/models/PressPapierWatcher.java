/*
 * Polls the clipboard on a background thread that the constructor starts, checking once every
 * sleep milliseconds. It collects copied text that ShowSinglePostActivity.ValidateUrl accepts and
 * that no InstaImage already holds. Each new URL goes to index 0 of both list and list2. destroy
 * stops the loop.
 */
package models;

import android.util.Log;

import com.ixnomex.photoandvideodownloaderforinstagram.pro.MainActivity;
import com.ixnomex.photoandvideodownloaderforinstagram.pro.ShowSinglePostActivity;

import java.util.ArrayList;
import java.util.List;

public class PressPapierWatcher implements Runnable {
	public Thread t;
	public boolean isRunning = false;
	public int sleep = 1000;
	public static String Copiedtext = "";
	public List<String> list = new ArrayList<String>();
	public List<String> list2 = new ArrayList<String>();

	public PressPapierWatcher() {

		if (t == null) {
			t = new Thread(this);

			isRunning = true;
			t.start();
		}
	}

	@Override
	public void run() {
		while (isRunning) {

			checkPressPapier();
			Log.v("thred is working", "thred is working");
			try {
				Thread.sleep(sleep);
				
			} catch (InterruptedException e) {

			}
		}
	}

	@SuppressWarnings("deprecation")
	public void checkPressPapier() {
		try {
		
			String txt = MainActivity.clipboard.getText().toString();
			

			if (txt != Copiedtext) {
				
				Copiedtext = txt;
				// list2 blocks duplicates. Any exception, such as a null clipboard text or a
				// missing clipboard, is swallowed so polling continues.
				if (ShowSinglePostActivity.ValidateUrl(Copiedtext)
						&& list2.indexOf(Copiedtext) == -1
						&& !InstaImage.ExistWithUrl(Copiedtext))// not already
																	// founded
				{
					
					list.add(0, Copiedtext);
					list2.add(0, Copiedtext);

					Log.println(1, "found url", Copiedtext);
				}

			}
		} catch (Exception ex) {

		}
	}

	/**
	 * Clearing isRunning ends the loop after the current pass. interrupt wakes the thread from its
	 * sleep so it exits sooner.
	 */
	public void destroy() {
		isRunning = false;
		try {
			t.interrupt();
		} catch (Exception ex) {

		}

	}

}
