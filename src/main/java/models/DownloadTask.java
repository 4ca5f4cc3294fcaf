package models;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.PowerManager;
import android.widget.Toast;

import com.ixnomex.photoandvideodownloaderforinstagram.pro.R;
import com.ixnomex.photoandvideodownloaderforinstagram.pro.ShowSinglePostActivity;

import config.Config;

import database.DatabaseHelpr;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Downloads a URL into the app's folder on external storage with progress shown. On success the file
 * is recorded as a video, and the next entry of downloadList is then started.
 */
public class DownloadTask extends AsyncTask<String, Integer, String> {
	/**
	 * Static and must be assigned before execute, since onPreExecute calls show() on it.
	 */
	public static ProgressDialog mProgressDialog;
	private Context context;
	private PowerManager.WakeLock mWakeLock;
	public String FileName;
	public String Vurl;
	public boolean PlayWhenDone = false;

	public static List<InstaImage> downloadList = null;
	public static int indice = 0;
	InstaImage instg;

	public DownloadTask(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(String... sUrl) {
		InputStream input = null;
		OutputStream output = null;
		HttpURLConnection connection = null;
		try {
			URL url = new URL(sUrl[0]);
			Vurl = sUrl[0];
			// FileName is the text after the last '/', e.g. ".../v/clip.mp4" gives "clip.mp4".
			FileName = sUrl[0].substring(sUrl[0].lastIndexOf("/") + 1,
					sUrl[0].length());
			connection = (HttpURLConnection) url.openConnection();
			connection.connect();

			// expect HTTP 200 OK, so we don't mistakenly save error report
			// instead of the file
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return "Server returned HTTP " + connection.getResponseCode()
						+ " " + connection.getResponseMessage();

			// this will be useful to display download percentage
			// might be -1: server did not report the length
			int fileLength = connection.getContentLength();

			// download the file
			input = connection.getInputStream();
			output = new FileOutputStream(Environment.getExternalStorageDirectory()+"/"+Config.getFolderName(context)+"/" + FileName);

			byte data[] = new byte[4096];
			long total = 0;
			int count;
			while ((count = input.read(data)) != -1) {
				// stop if the task was cancelled
				if (isCancelled()) {
					// After a cancel, AsyncTask calls onCancelled instead of onPostExecute.
					input.close();
					return null;
				}
				total += count;
				// publishing the progress....
				if (fileLength > 0) // only if total length is known
					publishProgress((int) (total * 100 / fileLength));
				output.write(data, 0, count);
			}
		} catch (Exception e) {
			// Any exception becomes the result text shown in the error toast. A null result means
			// success.
			return e.toString();
		} finally {
			// Close errors are ignored so the connection is still disconnected.
			try {
				if (output != null)
					output.close();
				if (input != null)
					input.close();
			} catch (IOException ignored) {
			}

			if (connection != null)
				connection.disconnect();
		}
		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// keep the CPU awake during the download
		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		// A partial wake lock keeps the CPU running while the screen may turn off. It is released
		// in onPostExecute, or in onCancelled.
		mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass()
				.getName());
		mWakeLock.acquire();
		mProgressDialog.show();
	}

	@Override
	protected void onCancelled() {
		mWakeLock.release();
		mProgressDialog.dismiss();
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);
		// if we get here, length is known, now set indeterminate to false
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setMax(100);
		mProgressDialog.setProgress(progress[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		mWakeLock.release();
		mProgressDialog.setMessage("");
		mProgressDialog.dismiss();
		if (result != null)
			Toast.makeText(context,
					Functions.getS(R.string.Download_error) + " " + result,
					Toast.LENGTH_LONG).show();
		else {

			Toast.makeText(context,
					Functions.getS(R.string.File_downloaded),
					Toast.LENGTH_SHORT).show();

			// The database row is written only when the URL resolves to a listed image.
			instg = InstaImage.getItemByVideoUrl(Vurl);
			if (instg != null) {
				InstaImage.isDownloaded = true;
				InstaImage.downloadedPath =Environment.getExternalStorageDirectory()+"/"+Config.getFolderName(context)+ "/" + FileName;
				Toast.makeText(context, "Video Saved " + InstaImage.downloadedPath, Toast.LENGTH_SHORT).show();
				addVideoInDatabase();
				
			} else
				ShowSinglePostActivity.showToast(Functions.getS(R.string.cant_find)
						+ Vurl, Toast.LENGTH_LONG);

			if (PlayWhenDone) {

				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				File file = new File(Environment.getExternalStorageDirectory()
						+ File.separator + Config.getFolderName(context)+"/" + FileName);
				intent.setDataAndType(Uri.fromFile(file), "video/*");
				ShowSinglePostActivity.context.startActivity(intent);
			}

		}

		if (downloadList != null) {// working downloadlist is not nll

			// Each finished download, failed or not, starts the next entry until the last index.
			// With three entries it starts indexes 1 and 2, then clears the list.
			if (indice < downloadList.size() - 1) {

				indice++;
				InstaImage img = downloadList.get(indice);

				ShowSinglePostActivity.saveVideo(img.VideoUrl, false);// no play
																		// when
																		// done
			} else
				downloadList = null;
		}

	}

	/**
	 * Uses the same "last_id" counter as InstaImage's URL constructor. The current value becomes
	 * the row ID, and the counter is then advanced.
	 */
	void addVideoInDatabase() {
		SharedPreferences SharedPref = ShowSinglePostActivity.context
				.getSharedPreferences("InstaSaver", Context.MODE_PRIVATE);

		Item item = new Item();

		item.setID(SharedPref.getInt("last_id", 0));
		
		item.setFileName(FileName);
		item.setFilePath(InstaImage.downloadedPath);
		item.setIsVideo(1);// for video
		item.setIsFavourite(0);// and no favorite by default
		DatabaseHelpr db = new DatabaseHelpr(context);
		db.addItem(item);
		
		// The counter is re-read and stored one higher, e.g. 5 used, 6 saved. commit writes
		// synchronously.
		int ID = SharedPref.getInt("last_id", 0);
		ID++;
		SharedPreferences.Editor editor = SharedPref.edit();
		editor.putInt("last_id", ID);
		editor.commit();

		Toast.makeText(context, "Added to databasr", Toast.LENGTH_SHORT).show();

	}

}
