/*
 * Fetches one image from a URL off the main thread and hands the decoded Bitmap to its InstaImage.
 * A non-cancelable progress dialog is shown while it runs. Each task adds itself to the static
 * list when constructed. onPreExecute needs ShowSinglePostActivity.context to be set.
 * onPostExecute stores the bitmap, id and name on the image and passes it to
 * ShowSinglePostActivity.setView.
 */
package models;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.ixnomex.photoandvideodownloaderforinstagram.pro.R;
import com.ixnomex.photoandvideodownloaderforinstagram.pro.ShowSinglePostActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
	public static List<DownloadImageTask> list = new ArrayList<DownloadImageTask>();
	Context context;
	ProgressDialog ProgressDialogLoading;

	boolean isDone = false;
	String name = "";
	InstaImage Image;

	public DownloadImageTask(InstaImage Image) {
		this.Image = Image;
		list.add(this);
	}

	protected void onPreExecute() {
		super.onPreExecute();
		context = ShowSinglePostActivity.context;
		ProgressDialogLoading = new ProgressDialog(context);
		ProgressDialogLoading.setMessage(context
				.getString(R.string.loading_Post));
		ProgressDialogLoading.setCancelable(false);
		ProgressDialogLoading.show();
	}

	protected Bitmap doInBackground(String... urls) {
		String urldisplay = urls[0];
		Bitmap bmp = null;
		name = urldisplay.substring(urldisplay.lastIndexOf("/"),
				urldisplay.length());
		try {
			InputStream in = new URL(urldisplay).openStream();
			bmp = BitmapFactory.decodeStream(in);
			in.close();

		} catch (Exception e) {
			Log.e(Functions.getS(R.string.Error_s), e.toString());
			e.printStackTrace();
		}

		return bmp;

	}

	int id = 0;

	protected void onPostExecute(Bitmap result) {
		// isDone makes the result apply only once. A failed download passes a null bitmap on to
		// SetImg.
		if (!isDone) {
			isDone = true;
			Image.SetImg(result);
			Image.setID(id);
			Image.setName(name);

			ShowSinglePostActivity.setView(Image);
			Log.println(1, "post excute", "post excute response");
			ProgressDialogLoading.setMessage("");
			ProgressDialogLoading.dismiss();

		}

	}
}
