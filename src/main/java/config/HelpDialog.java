/*
 * Shows a help dialog on construction unless the user has turned it off, using the "show_help"
 * flag in the "instasaver" preferences. The first run stores true, and the dialog's checkbox
 * writes false when checked and true when unchecked. The dialog holds a ViewPager backed by
 * MyPagerAdapter and an image kept in the static imgImage, so changeImg can swap that image for
 * the dialog shown most recently.
 */
package config;

import adapters.MyPagerAdapter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.ixnomex.photoandvideodownloaderforinstagram.pro.R;

public class HelpDialog {	
	SharedPreferences prefs;
	Context context; 
	static ImageView imgImage;
	public HelpDialog(Context con) {
		context=con;
		prefs = context.getSharedPreferences("instasaver", Context.MODE_PRIVATE);
		// On first run, stores the default so the flag always exists afterwards.
		if(!prefs.contains("show_help")) {
			prefs.edit().putBoolean("show_help", true).commit();
		}
		if(prefs.getBoolean("show_help", true)) {
			showHelpDialog();
		}
	}
	void showHelpDialog(){
		final Dialog dialog = new Dialog(context);
		 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 dialog.setContentView(R.layout.dialog_help);
		  imgImage =(ImageView)dialog.findViewById(R.id.imageViewDialog);
		  imgImage.setBackgroundResource(R.drawable.img1);
		  CheckBox check = (CheckBox) dialog.findViewById(R.id.checkBox1);
			check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked) {		
						prefs.edit().putBoolean("show_help", false).commit();
					}else {		
						prefs.edit().putBoolean("show_help", true).commit();
					}		
				}
			});
				ViewPager viewPager = (ViewPager) dialog.findViewById(R.id.myviewpagerDialog);
		        MyPagerAdapter myPagerAdapter = new MyPagerAdapter (context);
		        viewPager.setAdapter(myPagerAdapter);
				  dialog.show();
		 
	}
	/**
	 * Maps indexes 0 to 3 to img1 to img4; any other index leaves the image unchanged.
	 * showHelpDialog must have run first, otherwise imgImage is still null.
	 */
	public static void changeImg(int i){
		if (i==0) {
			imgImage.setBackgroundResource(R.drawable.img1);
		}else if (i==1) {
			imgImage.setBackgroundResource(R.drawable.img2);
		}else if (i==2) {
			imgImage.setBackgroundResource(R.drawable.img3);
		}else if (i==3) {
			imgImage.setBackgroundResource(R.drawable.img4);
		}
	}
}
