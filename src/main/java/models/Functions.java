/*
 * Static helpers. Two of them cut fields out of fetched page text by searching for fixed markers.
 * The others look up a resource string through ShowSinglePostActivity.context, check for a
 * connected network, and start ShowPostsActivity followed by another app launched by package name.
 */
package models;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.ixnomex.photoandvideodownloaderforinstagram.pro.ShowPostsActivity;
import com.ixnomex.photoandvideodownloaderforinstagram.pro.ShowSinglePostActivity;

public class Functions {
	public static String getPublicherName(String result) {

		// Takes the text between the two markers. From that slice it keeps from two characters
		// past its last ':' up to, but not including, the character just before its last ','. If
		// either marker is missing, indexOf gives -1 and substring throws.
		int indestart = result.indexOf("shared_by_author");
		int inde = result.indexOf("requested_by_viewer");
		String publicher = result.substring(indestart, inde);
		int indePointDeuce = publicher.lastIndexOf(":");
		int ind = publicher.lastIndexOf(",");
		indePointDeuce += 2;
		ind -= 1;
		publicher = publicher.substring(indePointDeuce, ind);
		return publicher;
	}

	public static String getDescription(String result) {

		// The +15 skips "<meta content=" (14 characters) plus its opening quote. The end index
		// sits two characters before name="description, which drops the closing quote and the
		// space.
		int indestart = result.indexOf("<meta content=") + 15;
		int inde = result.indexOf("name=\"description");
		inde -= 2;// to remove " & space the beginning of name=

		return result.substring(indestart, inde);
	}

	public static String getS(int id) {
		return ShowSinglePostActivity.context.getResources().getString(id);
	}
	
	/**
	 * Returns true as soon as any network reports CONNECTED. It returns false when there is no
	 * connectivity service or no network info.
	 */
	public static boolean isConnectingToInternet(Context _context) {
		ConnectivityManager connectivity = (ConnectivityManager) _context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null)
				for (int i = 0; i < info.length; i++)
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}

		}
		return false;
	}

	/**
	 * ShowPostsActivity is started first. If the package has no launch intent,
	 * getLaunchIntentForPackage returns null and startActivity throws. The catch then shows a
	 * toast while the first activity stays open.
	 */
	public static void openInsta(Context con) {
		try {
			Intent i= new Intent(con,ShowPostsActivity.class);
			con.startActivity(i);
			Intent myIntent = con.getPackageManager()
					.getLaunchIntentForPackage("com.instagram.android");
			con.startActivity(myIntent);
		} catch (Exception e) {
			Toast.makeText(con, "You need to instal instagram first !",
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
}
