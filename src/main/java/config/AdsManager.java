/*
 * Singleton that loads and shows MoPub interstitials for one activity. initAds must be called
 * first: it stores the activity used by every load and starts the enter and exit ads. The listener
 * shows any loaded ad at once except the exit ad, which waits for showExitAd. Mid ads rotate
 * through three unit ids and are rate limited through lastAdTime. When showExitAd has shown the
 * exit ad, dismissing it finishes the activity.
 */
package config;

import android.app.Activity;
import android.util.Log;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class AdsManager implements MoPubInterstitial.InterstitialAdListener {	
	private static AdsManager instance = new AdsManager();		
	private Activity activity;	
	
	MoPubInterstitial mInterstitial;		
	
	private AdsManager() {

	}
	final long MINUTE = 60 * 1000;
	/**
	 * Starts two minutes back, so the first mid ad loads once more than one minute has passed
	 * since this object was created.
	 */
	long lastAdTime = System.currentTimeMillis() - 2 * MINUTE;
	public static AdsManager getInstance() {
		return instance;
	}

	 public void loadEnterAd() {		
		 	mInterstitial = new MoPubInterstitial(activity, enterAd);
			mInterstitial.setInterstitialAdListener(this);
			mInterstitial.load();	
	    }
	 	 
	 public void loadMidAd() {		
		 // Example: with lastAdTime 3.5 minutes ago, the ad loads and lastAdTime moves to 2.5
		 // minutes ago; a load that is never shown still holds off the next one for another half
		 // minute.
		 if(System.currentTimeMillis() - lastAdTime > 3 * MINUTE) {
			// Cycles through the unit ids in turn: calls pick index 0, 1, 2, then 0 again.
			String midAd = midAds[midIndex++ % midAds.length];			
		 	mInterstitial = new MoPubInterstitial(activity, midAd);
		 	Log.i("Mid Ad", midAd);
			mInterstitial.setInterstitialAdListener(this);
			mInterstitial.load();	
	    	lastAdTime += MINUTE; 
		 } else {
			 Log.i("Mid Ad", "less than 3 minutes.");
		 }			
	 }
	 
	 
	 private String enterAd = "YOUR_MOPUB_ENTER_AD_UNIT_ID";
	 private String exitAd = "YOUR_MOPUB_EXIT_AD_UNIT_ID";	 
	 private String[] midAds = {
		"YOUR_MOPUB_MID_AD_UNIT_ID_1",
		"YOUR_MOPUB_MID_AD_UNIT_ID_2",
		"YOUR_MOPUB_MID_AD_UNIT_ID_3"
	};
	 private int midIndex = 0;
	 
	 public void loadExitAd() {		
	 		exitInterstitial = new MoPubInterstitial(activity, exitAd);
			exitInterstitial.setInterstitialAdListener(this);
			exitInterstitial.load();	
	    }
	 /**
	  * Shows the exit ad only if it has finished loading; the returned flag also tells
	  * onInterstitialDismissed to finish the activity.
	  */
	 public boolean showExitAd() {		
 		isExitAd = exitInterstitial.isReady();
 		if(isExitAd) {
 			exitInterstitial.show();
 		}
 		
 		return isExitAd;
	 }	
	 MoPubInterstitial exitInterstitial;
	 boolean isExitAd;
	 public void destroy() {
		 if(mInterstitial != null) {
			 mInterstitial.destroy();
		 }
		 if(exitInterstitial != null) {
			 exitInterstitial.destroy();
		 }
	 }	
	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial) {	
		// The exit ad is kept back here so that it appears only through showExitAd.
		if(interstitial.isReady() && interstitial != exitInterstitial) {
			interstitial.show();
		}
	}
	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial,
			MoPubErrorCode errorCode) {
	}
	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial) {
		// Showing restarts the three-minute mid ad window from now.
		lastAdTime = System.currentTimeMillis();
	}
	@Override
	public void onInterstitialClicked(MoPubInterstitial interstitial) {
	}
	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial) {
		if(isExitAd) {
			activity.finish();	
		}	
	}	
	public void initAds(final Activity activity) {		
		this.activity = activity;
		isExitAd = false;
		AdsManager.getInstance().loadEnterAd();
		AdsManager.getInstance().loadExitAd();
	}
}
