// Part of the stand-in for Google Mobile Ads (com.google.android.gms.ads), which cannot be had here: a plain stand-in, every request fills with a blank ad.

package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

public class RewardedAd {
	private final String adUnitId;
	private ResponseInfo responseInfo;
	private boolean loaded;

	public RewardedAd(Context context, String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest adRequest, RewardedAdLoadCallback callback) {
		Log.d("Ads", "loadAd " + adUnitId);
		new Handler(Looper.getMainLooper()).post(() -> {
			loaded = true;
			responseInfo = new ResponseInfo(RewardedAd.class.getName());
			callback.onRewardedAdLoaded();
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show(Activity activity, RewardedAdCallback callback) {
		if (!loaded) {
			return;
		}
		loaded = false;
		Log.d("Ads", "show " + adUnitId);
		callback.onRewardedAdOpened();
		// Every show grants a reward of 1 at once; the real SDK takes the amount from the ad unit
		// settings.
		callback.onUserEarnedReward(new RewardItem(1));
		callback.onRewardedAdClosed();
	}

	public void setOnPaidEventListener(OnPaidEventListener listener) {
	}

	public ResponseInfo getResponseInfo() {
		return responseInfo;
	}
}
