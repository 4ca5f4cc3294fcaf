/*
 * Represents one post image. It holds per-instance data (URL, view, bitmap, name, ID) and also
 * static fields shared by every instance: the registry list and the single isVideo, isDownloaded,
 * VideoUrl and downloadedPath values. The constructors taking no view take the next ID from the
 * "last_id" preference, register the instance and start a DownloadImageTask. That task later calls
 * setID, setName and SetImg. ExistWithUrl and getItemByVideoUrl search the registry, and
 * getItemByVideoUrl tests the static video fields.
 */
package models;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixnomex.photoandvideodownloaderforinstagram.pro.R;
import com.ixnomex.photoandvideodownloaderforinstagram.pro.ShowSinglePostActivity;

import java.util.ArrayList;
import java.util.List;

public class InstaImage {
	public static List<InstaImage> list = new ArrayList<InstaImage>();
	public String Url;
	public ImageView imv;
	public View view;
	public Bitmap bmp;
	public String Imgname = "";
	public int ID;
	public static boolean isLoadingImg = false;
	public static boolean isVideo = false;
	public static boolean isDownloaded = false;
	public static String VideoUrl = "";
	public static String downloadedPath = "";
	public String PublicherName="";
	public String Description="";
	SharedPreferences SharedPref;
	SharedPreferences.Editor editor;

	public InstaImage() {
	
	}

	/**
	 * Only stores the URL and view and registers the instance. No ID is allocated and no download
	 * starts, so bmp stays null until setBmp or SetImg supplies one.
	 */
	public InstaImage(String Url, View view, boolean isVideo,
			boolean pushAtFirst) {
		
		this.Url = Url;
		this.view = view;
		if (pushAtFirst)
			InstaImage.list.add(0, this);
		else
			InstaImage.list.add(this);
	}

	/**
	 * An empty name just closes the dialog. Otherwise SaveImgTask gets the current bmp, which is
	 * still null if the image has not loaded.
	 */
	void showNameDialog()
	{
		final Dialog dialog = new Dialog(ShowSinglePostActivity.context);
		dialog.setContentView(R.layout.dialog_name_item);
		dialog.setTitle("InstaSaver");
		
		final EditText EditText1 = ( EditText ) dialog .findViewById(R.id.editTextSaveName);
		

		Button dialogButtonOK = (Button) dialog.findViewById(R.id.buttonSaveOK);
		// if OK is clicked, save the image under the entered name and close the dialog
		dialogButtonOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!EditText1.getText().toString().equals(""))
					new SaveImgTask(ShowSinglePostActivity.context,bmp,EditText1.getText().toString()).execute("");
				dialog.dismiss();
			}
		});
		Button dialogButtonCancel = (Button) dialog.findViewById(R.id.buttonSAVECancel);
		// if decline button is clicked, close the custom dialog
		dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Close dialog
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	public InstaImage(String Url, boolean isVideo, boolean pushAtFirst) {
		// last_id is read, incremented and written back. With a stored 5, this instance gets ID 6
		// and the preference becomes 6. commit writes synchronously.
		SharedPref = ShowSinglePostActivity.context.getSharedPreferences(
				"InstaSaver", Context.MODE_PRIVATE);
		ID = SharedPref.getInt("last_id", 0);
		ID++;
		 editor = SharedPref.edit();
		 editor.putInt("last_id", ID);
		editor.commit();
		this.Url = Url;
		InstaImage.isVideo = isVideo;
		// A new post has not been downloaded yet.
		InstaImage.isDownloaded = false;
		// pushAtFirst puts the new instance at index 0, ahead of earlier ones.
		if (pushAtFirst)
			InstaImage.list.add(0, this);
		else
			InstaImage.list.add(this);
		// Starting the download here means the bitmap, id and name arrive later, on the main
		// thread, through DownloadImageTask.onPostExecute.
		new DownloadImageTask(this).execute(Url);
	}
public void setName(String name)
{
	this.Imgname=name;
}
	public void setID(int ID) {
	
		this.ID = ID;
	}
	
public void setDescription(String Description)
{
	this.Description=Description;
} 

	
	/**
	 * A linear search by exact URL. A null Url gives false.
	 */
	public static boolean ExistWithUrl(String Url) {

		boolean b = false;

		for (int i = 0; i < InstaImage.list.size(); i++) {
			if (Url != null && Url.equals(InstaImage.list.get(i).Url)) {
				b = true;
				break;
			}
		}

		return b;
	}

	public InstaImage(String Url, boolean isVideo) {
		this(Url, isVideo, false);
	}

	public void setDownloadedPath(String f) {
		InstaImage.downloadedPath = f;
	}

	public void setDownloaded(boolean isDownloaded) {
		InstaImage.isDownloaded = isDownloaded;
	}

	

	public static void FillList() {

	}

	/**
	 * When bmp is already set, it is kept and the argument is ignored. The ImageView is looked up
	 * in view once and then cached. Returns false only when there is neither an ImageView nor a
	 * view.
	 */
	public boolean SetImg(Bitmap bitmap) {

		bmp=(bmp!=null)?bmp:bitmap;

		if (imv == null) {
			if (this.view == null)
				return false;

			imv = (ImageView) this.view.findViewById(R.id.InstaImg);
		}

		imv.setImageBitmap(bmp);

		return true;
	}
	
	

	public void StartLoadingImg(boolean isLoadingImg) {
		InstaImage.isLoadingImg = isLoadingImg;

	}

	/**
	 * The test reads only the static isVideo and VideoUrl. So it returns the first registered
	 * instance when the current post is a video with that URL, and null otherwise or when list is
	 * empty.
	 */
	public static InstaImage getItemByVideoUrl(String vurl) {

		InstaImage instg = null;

		for (int i = 0; i < InstaImage.list.size(); i++) {
			InstaImage img = InstaImage.list.get(i);
			if (InstaImage.isVideo && InstaImage.VideoUrl.equals(vurl)) {
				instg = img;
				break;
			}

		}

		return instg;
	}

	public void setBmp(Bitmap bmp) {
		this.bmp=bmp;
	}
}
