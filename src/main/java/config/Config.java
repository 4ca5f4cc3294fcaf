package config;

import android.content.Context;

import com.ixnomex.photoandvideodownloaderforinstagram.pro.R;

public class Config {
	/**
	 * The name of the app's folder on external storage, where saved photos and videos go.
	 */
	public static String getFolderName(Context context) {
		return context.getString(R.string.folder_name);
	}
}
