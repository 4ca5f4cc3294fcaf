/*
 * Shows one post whose address arrives as the "url" intent extra, and lets the user save or play
 * it, copy its text, or move to other screens. onCreate binds the views into static fields, builds
 * a progress dialog that it also hands to DownloadTask, and starts a RequestTask for the address.
 * setView fills the image and wires the play, download and copy buttons for a given InstaImage.
 * saveVideo starts a DownloadTask. The static members read the static context and views, so
 * onCreate must run before setView, saveVideo or showToast are called.
 */
package com.ixnomex.photoandvideodownloaderforinstagram.pro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mopub.mobileads.MoPubView;

import config.AdsManager;
import config.Config;

import java.io.File;

import models.DownloadTask;
import models.Functions;
import models.InstaImage;
import models.RequestTask;
import models.SaveImgTask;

public class ShowSinglePostActivity extends Activity {
	/**
	 * Static so the static methods below can reach the views without an instance; each onCreate
	 * overwrites them with the newest activity's views.
	 */
	public static ImageView InstaImg;
	public static TextView Describtion;
	public static TextView PublisherName;
	public static ImageButton DownloadBtn ;
	public static ImageButton CopyTextBtn;
	public static ImageButton playbtn;
	static Toast toast;
	public static Button myDwnHomeBtn;
	public  static Button myDwnOpenInstBtn;
	public  static Button myDwnDownBtn;
	public static Button myDwnURLBtn;
	MoPubView moPubViewA;
	public static Context context;
	Bundle bundle;
	String url;
	static ProgressDialog mProgressDialog;
	static ProgressDialog ProgressDialogLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_single_post);
		AdsManager.getInstance().loadMidAd();
		InstaImg = (ImageView)findViewById(R.id.InstaImg);
		PublisherName = (TextView)findViewById(R.id.publicher_name);
		Describtion = (TextView)findViewById(R.id.description);
		DownloadBtn = (ImageButton)findViewById(R.id.dpwnloadButton);
		CopyTextBtn = (ImageButton)findViewById(R.id.txtButton);
		playbtn = (ImageButton)findViewById(R.id.playbtn);
		moPubViewA = (MoPubView) findViewById(R.id.adview);
		moPubViewA.setAdUnitId("YOUR_MOPUB_BANNER_AD_UNIT_ID");
		moPubViewA.loadAd();
		// DownloadTask gets this same dialog through its static field; saveVideo later changes its
		// message and cancel listener for each download.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("Loading Posts");
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCancelable(true); 
		DownloadTask.mProgressDialog=mProgressDialog;
		initializeComponents();
		// The activity expects extras with a "url" key; if getExtras returns null, the next line
		// throws.
		bundle = getIntent().getExtras();
		url = bundle.getString("url");
		// Must be set before the Toast below and before RequestTask, which both receive this
		// context.
		context = this;
		Toast.makeText(context, url, Toast.LENGTH_SHORT).show();
		new RequestTask(context).execute(url);
	}
	/**
	 * Wires the three navigation buttons; each plays the alpha animation, opens its target and
	 * finishes this activity so it is not left on the back stack.
	 */
	void initializeComponents(){
		myDwnHomeBtn = (Button)findViewById(R.id.buttonMyDwnHome);
		myDwnHomeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_alpha);
				v.startAnimation(animation);
				Intent i = new Intent(ShowSinglePostActivity.this, MainActivity.class);
				startActivity(i);
				finish();
			}
		});
		myDwnOpenInstBtn = (Button)findViewById(R.id.buttonMyDwnOpenInst);
		myDwnOpenInstBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_alpha);
				v.startAnimation(animation);
				Functions.openInsta(ShowSinglePostActivity.this);
				finish();
			}
		});
		myDwnDownBtn = (Button)findViewById(R.id.buttonMyDwnDown);
		myDwnDownBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_alpha);
				v.startAnimation(animation);
				Intent i = new Intent(ShowSinglePostActivity.this, MyDownloadsActivity.class);
				startActivity(i);
				finish();
			}
		});
	}
	  /**
	   * Ensures the download folder exists under external storage, then starts the download; Play
	   * is stored on the task as PlayWhenDone. mkdirs returns false when the folder already
	   * exists, and the result is ignored.
	   */
	  public static void saveVideo(final String url, final boolean Play){
	        final DownloadTask d = new DownloadTask(context);
	        d.PlayWhenDone = Play;
	        File dir = new File(Environment.getExternalStorageDirectory()
	                                    + File.separator
	                                    + Config.getFolderName(context)
	                                    + File.separator);
	        dir.mkdirs();
	        d.execute(url);
	        mProgressDialog.setMessage( Functions.getS(R.string.Downloading_s) + " " + url.substring(url.lastIndexOf("/") + 1, url.length()));
	        // Replaces any earlier listener, so cancelling the shared dialog cancels only the most
	        // recently started task.
	        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
	            @Override
	            public void onCancel(DialogInterface dialog) {
	                d.cancel(true);
	            }
	        });
	    }
	public static void setView(final InstaImage Image){
		InstaImg.setImageBitmap(Image.bmp);
		playbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isDownloaded, downloadedPath and VideoUrl are read as static members of
				// InstaImage, while bmp and Description come from the Image argument.
				if (InstaImage.isDownloaded) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					File file = new File(InstaImage.downloadedPath);
					// A file Uri with the generic video type lets any installed video player
					// handle it.
					intent.setDataAndType(Uri.fromFile(file),"video/*");
					context.startActivity(intent);
				} else {               
					DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which){
							case DialogInterface.BUTTON_POSITIVE:
								// Yes downloads the video with Play set to true; No does nothing.
								saveVideo(InstaImage.VideoUrl,true);
								break;
							case DialogInterface.BUTTON_NEGATIVE:
								break;
							}
						}
					};
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage(Functions.getS(R.string.need_down_vdo)).setPositiveButton("Yes", dialogClickListener)
					.setNegativeButton("No", dialogClickListener).show();
				}	            
			}
		});
		DownloadBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!InstaImage.isVideo) {
					// Images are saved straight from the already loaded bitmap; the millisecond
					// timestamp keeps each file name distinct.
					new SaveImgTask(context, Image.bmp, "instasave_" + System.currentTimeMillis() + ".jpg").execute("");
				    } else {
				        saveVideo(InstaImage.VideoUrl, false);
				 }
			}
		});
		CopyTextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {		
				Copy(Image.Description);
                showToast(Functions.getS(R.string.Copied_s),Toast.LENGTH_LONG);			
			}
		});
	}
	public static boolean ValidateUrl(String url){
		boolean result = false;
		try{
			if (url.indexOf("https://instagram.com/") == 0){
				result = true;
			}
		}catch(Exception exp){
			result = false;
		}
		return result;
	}
	 public static void Copy(final String s){
	        // Depends on MainActivity.clipboard having been set before this is called.
	        MainActivity.clipboard.setText(s);
	    }
	 public static void showToast(final String s, final int len) {
	        // Cancelling the previous toast makes rapid messages replace each other instead of
	        // queueing.
	        if (toast != null) {
	            toast.cancel();
	        }
	        toast = Toast.makeText(context, s, len);

	        toast.show();
	    }
	 @Override
	    protected void onDestroy() {
	        moPubViewA.destroy();
	        super.onDestroy();
	    }
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onStop() {
		super.onStop();
}
}
