/*
 * Each help page is built on demand as a centred TextView added straight into the pager's
 * container. That same view is returned as the page key, so isViewFromObject compares by identity.
 * Whenever the pager sets its current page, the position goes to HelpDialog.changeImg.
 */
package adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnomex.photoandvideodownloaderforinstagram.pro.R;

import config.HelpDialog;

/**
 * The help dialog's four pages, one help text each. The page shown also picks the dialog's picture.
 */
public class MyPagerAdapter extends PagerAdapter {
	/**
	 * Position n shows TEXTS[n], and getCount follows this array's length.
	 */
	private static final int[] TEXTS = { R.string.help_1, R.string.help_2, R.string.help_3, R.string.help_4 };
	Context context;

	public MyPagerAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return TEXTS.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		TextView text = new TextView(context);
		text.setText(TEXTS[position]);
		text.setGravity(Gravity.CENTER);
		container.addView(text);
		return text;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the TextView that instantiateItem returned, so the cast holds.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		HelpDialog.changeImg(position);
	}
}
