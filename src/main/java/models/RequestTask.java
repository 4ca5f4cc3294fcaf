package models;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.view.View;
import android.widget.ImageView;

import com.ixnomex.photoandvideodownloaderforinstagram.pro.R;
import com.ixnomex.photoandvideodownloaderforinstagram.pro.ShowSinglePostActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Downloads a post page in the background, then on the UI thread pulls the og: meta tags out of
 * the raw HTML to fill ShowSinglePostActivity and start the image download.
 */
public class RequestTask extends AsyncTask<String, String, String> {
    ProgressDialog ProgressDialogLoading;
    Context context;
    public ImageView im;
    private PowerManager.WakeLock mWakeLock;

    /**
     * Set the image view for display the downloaded image on it
     *
     * @param im
     */
    public void SetImageView(ImageView im) {
        this.im = im;
    }

    /**
     * Constructor
     *
     * @param con
     */
    public RequestTask(Context con) {
        context = con;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // take CPU lock to prevent CPU from going off if the user
        // presses the power button during download
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The partial wake lock keeps the CPU running if the screen turns off; it is held until
        // the end of onPostExecute, so it covers both the request and the parsing.
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        mWakeLock.acquire();
        // ProgressDialog dialog settings
        ProgressDialogLoading = new ProgressDialog(context);
        ProgressDialogLoading.setMessage(context.getString(R.string.Loading_Data));
        ProgressDialogLoading.setCancelable(true);
        ProgressDialogLoading.show();
    }

    @Override
    protected String doInBackground(String... uri) {
        
        HttpClient httpclient = new DefaultHttpClient();
        HttpResponse response;
        String responseString = null;
        try {
        	
            // Only the first URL passed to execute() is used.
            response = httpclient.execute(new HttpGet(uri[0]));
            StatusLine statusLine = response.getStatusLine();
            // A non-200 status throws an IOException, which is caught below, so the result stays
            // null.
            if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                response.getEntity().writeTo(out);
                responseString = out.toString();
                out.close();
            } else {
                // Closes the connection.
                response.getEntity().getContent().close();
                throw new IOException(statusLine.getReasonPhrase());
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }
        // Null means the request failed or the status was not 200; onPostExecute then skips
        // parsing but still releases the lock and dismisses the dialog.
        return responseString;
    }

    @Override
    protected void onPostExecute(String res) {
        super.onPostExecute(res);
        
        if(res != null){
        
        	/*
        	 * To know if this insta URL is for a video or not, check if the
        	 * og:video:secure_url meta-data exists in the page.
        	 */
            boolean IsVideo = res.indexOf("og:video:secure_url") != -1;
        	
        	/*
        	 * Get the image URL from the og:image meta-data tag from the HTML
        	 * page.
        	 */
            int start = res.indexOf("og:image") + 19;
            int end = res.indexOf("og:description");
            String LINK = "";
            if (res.indexOf("og:image") == -1 || end < start) {
                // No picture link (e.g. a login page): handled like a page that could not be fetched.
                onPostExecute(null);
                return;
            } else {
                LINK = res.substring(start, end);
            }
            // Cuts the link at " />" and the -1 also drops the closing quote just before it.
            LINK = LINK.substring(0, LINK.indexOf(" />") - 1);
            InstaImage ins = new InstaImage(LINK, false, true);
            /**
             * Catch any exception that may occur in the app (like null pointer
             * exception)
             */
			try {
				InstaImage.isVideo = IsVideo;

				if (InstaImage.isVideo) {
					ShowSinglePostActivity.playbtn
							.setVisibility(View.VISIBLE);
				} else {
					ShowSinglePostActivity.playbtn.setVisibility(View.GONE);
				}
				ins.StartLoadingImg(true);
                ins.PublicherName = Functions.getPublicherName(res);
                String desc = Functions.getDescription(res);
				ins.setDescription(desc);
				ShowSinglePostActivity.PublisherName.setText(ins.PublicherName);				
				ShowSinglePostActivity.Describtion.setText(desc);
				new DownloadImageTask(ins).execute(LINK);
			} catch (Exception e) {
				// Any failure while updating the activity's static views clears IsVideo, so no
				// video URL is extracted below.
				IsVideo = false;
			}

            /**
             *  Now I will get the video URL from the same HTML page if the post
             *  is a video.
             * Get index of the "og:video"
             */
            if(IsVideo){
            start = res.indexOf("og:video");
            // cut just past the start of the og:video:secure_url tag
            end = res.indexOf("og:video:secure_url") + 4;
            LINK = res.substring(start, end);
            final String VideoStartURL = "http";
            int VideoStartIndex = LINK.indexOf(VideoStartURL);
            final String VideoEndLink = ".mp4";
            // The +4 keeps ".mp4" as part of the video URL.
            int VideoEndIndex = LINK.indexOf(VideoEndLink) + 4;
            LINK = LINK.substring(VideoStartIndex, VideoEndIndex);
            InstaImage.VideoUrl = LINK;
            }
        }

        // Runs whether or not the response was parsed, so the lock and dialog are always released
        // here.
        mWakeLock.release();
        ProgressDialogLoading.setMessage("");
        ProgressDialogLoading.dismiss();

    }
}
