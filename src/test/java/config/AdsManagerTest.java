/*
 * Checks the shared ad manager under Robolectric by driving MainActivity and reading the manager's
 * fields and its "Mid Ad" log. Both tests share one singleton, so each sets lastAdTime before
 * relying on it.
 */
package config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixnomex.photoandvideodownloaderforinstagram.pro.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {
	AdsManager ads = AdsManager.getInstance();

	@Test
	public void startShowsTheEnterAdBackShowsTheExitAdAndLeavingReleasesThem() {
		// Zero puts the last ad far in the past, so setup is expected to show an ad and stamp
		// lastAdTime near now.
		ads.lastAdTime = 0;
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(System.currentTimeMillis() - ads.lastAdTime < ads.MINUTE);
		assertTrue(ads.exitInterstitial.isReady());

		controller.get().onBackPressed();
		assertTrue(ads.isExitAd);
		assertTrue(controller.get().isFinishing());
		controller.destroy();
		assertFalse(ads.exitInterstitial.isReady());
	}

	@Test
	public void midAdsWaitThreeMinutesAfterTheLastAdShownAndTakeTheirIdsInTurn() {
		Robolectric.buildActivity(MainActivity.class).setup();
		ShadowLog.clear();
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < 4; i++) {
			ads.loadMidAd();
			assertEquals("less than 3 minutes.", lastMidAdLog());
			// A sixth of a minute short of three minutes, so the ad is still refused.
			ads.lastAdTime = System.currentTimeMillis() - 3 * ads.MINUTE + ads.MINUTE / 6;
			ads.loadMidAd();
			assertEquals("less than 3 minutes.", lastMidAdLog());
			// One millisecond past three minutes, so this call should log an ad unit id.
			ads.lastAdTime = System.currentTimeMillis() - 3 * ads.MINUTE - 1;
			ads.loadMidAd();
			shown.add(lastMidAdLog());
			// Runs the load callback that the stub posted to the main looper before the next
			// round.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Turns the first id's last digit into an index: "_2" gives 1, so the next three must end
		// 3, 1, 2.
		int first = shown.get(0).charAt(shown.get(0).length() - 1) - '1';
		for (int i = 0; i < 4; i++) {
			assertEquals("YOUR_MOPUB_MID_AD_UNIT_ID_" + ((first + i) % 3 + 1), shown.get(i));
		}
	}

	/**
	 * Throws if nothing was logged under the tag.
	 */
	static String lastMidAdLog() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Mid Ad");
		return logs.get(logs.size() - 1).msg;
	}
}
