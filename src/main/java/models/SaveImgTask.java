package models;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.ixnomex.photoandvideodownloaderforinstagram.pro.R;
import com.ixnomex.photoandvideodownloaderforinstagram.pro.ShowSinglePostActivity;

import config.Config;

import database.DatabaseHelpr;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Save the image in the device external storage
 *
 */
public class SaveImgTask extends AsyncTask<String, String, String> {
    /**
     * Static, so starting another task replaces this reference to the dialog.
     */
    public static ProgressDialog mProgressDialog;
    String Name = "";
    Context context;
    Bitmap bm;
    boolean failed = false;

    @SuppressWarnings("static-access")
	public SaveImgTask(Context context, Bitmap bm, String ImgName) {
        this.bm = bm;
        this.Name = ImgName;
        this.context = context;
    }

    @SuppressWarnings("static-access")
	@Override
    protected void onPreExecute() {
        // Overrides the constructor's context with the activity's static context, which the dialog
        // and the toasts use.
        context = ShowSinglePostActivity.context;
        // ProgressDialog dialog settings
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage(context.getString( R.string.Saving_Image));
        // Not cancelable, so the user cannot dismiss it while the file is still being written.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
    	
        saveImg(bm, Name);
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        mProgressDialog.dismiss();
        Toast.makeText(context, failed ? context.getString(R.string.error_try_again) : "Image Saved", Toast.LENGTH_SHORT).show();
        super.onPostExecute(result);

    }

    /**
     * Writes the bitmap as PNG (the quality value has no effect for PNG). A failure in either try
     * block is not rethrown but sets failed, which skips the database and gallery steps and makes
     * onPostExecute show the error.
     */
    void saveImg(Bitmap bm, String Name) {
        FileOutputStream fOut = null;
        File imageFile = null;
        try {
        	File root = new File(Environment.getExternalStorageDirectory()
						+ File.separator+Config.getFolderName(context)+File.separator);
			
            /* create new directory */
            root.mkdirs();
            /* file to store */
            imageFile = new File(root, Name);
            fOut = new FileOutputStream(imageFile);
            Log.i("file saved path ", imageFile.getAbsolutePath());
        } catch (Exception e) {
        	failed = true;
        }
        try {
            /* compress image to file */
            bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            failed = true;
            try {
                fOut.close();
            } catch (Exception ignored) {
            }
        }
        // Same path as imageFile; only a file that was written in full gets registered.
        File savedFile=new File(Environment.getExternalStorageDirectory()
                + File.separator + Config.getFolderName(context)+File.separator+Name);
            Log.v("file path", savedFile.getAbsolutePath());

                if(!failed && savedFile.exists()){
                	addFileInDatabase(imageFile);
                MediaStore.Images.Media.insertImage(context.getContentResolver(), 
                		bm, savedFile.getName(), "saved by instasave");
            
            // Asks the media scanner to scan the new file so the gallery shows it.
            context.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(savedFile)));
                }
        
    }
    
    void addFileInDatabase(File file){
    	if(file!=null){
        /**
         * Save file to the database here to view it in the app
         */
        SharedPreferences SharedPref = ShowSinglePostActivity.context.getSharedPreferences("InstaSaver",
                Context.MODE_PRIVATE);
        Item item = new Item();
        // The ID comes from the "last_id" preference, 0 when absent; this method does not change
        // it.
        int id = SharedPref.getInt("last_id", 0);
        item.setID(id);
        item.setFileName(file.getName());
        item.setFilePath(file.getAbsolutePath());
        // Stored as an image that is not a favourite.
        item.setIsVideo(0);
        item.setIsFavourite(0);
        
        DatabaseHelpr db = new DatabaseHelpr(context);
        db.addItem(item);
    	}
    }
    
}
