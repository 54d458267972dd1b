package com.evvolia.zumaking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.evvolia.util.JniMethods;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

// the ads as the native game drives them through JniMethods
public class AdsTest extends ZumaKingTestBase {

	// what the ad stand-in logged: each load and each show
	private static int count(String message) {
		return Collections.frequency(logs("Ads"), message);
	}

	@Test
	public void banner() {
		// The launch in the base class loads the banner once, so one load is logged before any
		// show.
		assertEquals(1, count("loadAd " + JniMethods.AdId));
		JniMethods.showAd(1);
		assertEquals(View.VISIBLE, JniMethods.mxAdmob.getBannerAd().getVisibility());
		JniMethods.hideAd();
		assertEquals(View.GONE, JniMethods.mxAdmob.getBannerAd().getVisibility());
	}

	@Test
	@Config(qualifiers = "w360dp-h400dp")
	public void noBannerWhereItDoesNotFit() {
		assertNull(JniMethods.mxAdmob.getBannerAd());
		// At 400dp of height the banner is neither made nor loaded.
		assertEquals(0, count("loadAd " + JniMethods.AdId));
	}

	@Test
	public void middleAd() {
		JniMethods.showMidAd(0);
		assertEquals(View.VISIBLE, JniMethods.mxAdmob.getMiddleAd().getVisibility());
		JniMethods.hideMidAd();
		assertEquals(View.GONE, JniMethods.mxAdmob.getMiddleAd().getVisibility());
		assertEquals(1, count("loadAd " + JniMethods.MidAdId));

		// a new middle ad that has not loaded yet: showing it asks for one more load, once
		JniMethods.createMidAd();
		JniMethods.showMidAd(0);
		JniMethods.showMidAd(0);
		idle();
		assertEquals(View.VISIBLE, JniMethods.mxAdmob.getMiddleAd().getVisibility());
		// One load at launch, one for the new ad and one for the first show; the second show adds
		// none.
		assertEquals(3, count("loadAd " + JniMethods.MidAdId));
	}

	@Test
	public void fullAd() {
		JniMethods.showFullAd();
		assertEquals(1, count("show " + JniMethods.FullAdID));
		// One load at launch and one asked for right after the show.
		assertEquals(2, count("loadAd " + JniMethods.FullAdID));

		// the next one is still loading: no show, one more load
		JniMethods.showFullAd();
		assertEquals(1, count("show " + JniMethods.FullAdID));
		assertEquals(3, count("loadAd " + JniMethods.FullAdID));
	}

	@Test
	public void rewardedVideo() {
		natives.clear();
		JniMethods.getAdmobRewardState();
		JniMethods.showVideoAd();
		JniMethods.getAdmobRewardState();
		idle();
		// Expected order: the state is true, the reward of 1 comes before the state turns false,
		// and the next query finds it true again.
		assertEquals(Arrays.asList("NativeVideoSet true", "NativeVideoReward 1", "NativeVideoSet false", "NativeVideoSet true"), natives);
		assertEquals("Success", ShadowToast.getTextOfLatestToast());
	}
}
