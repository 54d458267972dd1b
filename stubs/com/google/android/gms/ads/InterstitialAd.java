// Part of the stand-in for Google Mobile Ads (com.google.android.gms.ads), which cannot be had here: a plain stand-in, every request fills with a blank ad.

package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
	private String adUnitId;
	private AdListener adListener;
	private ResponseInfo responseInfo;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest adRequest) {
		Log.d("Ads", "loadAd " + adUnitId);
		new Handler(Looper.getMainLooper()).post(() -> {
			loaded = true;
			responseInfo = new ResponseInfo(InterstitialAd.class.getName());
			if (adListener != null) {
				adListener.onAdLoaded();
			}
		});
	}

	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		Log.d("Ads", "show " + adUnitId);
		if (adListener != null) {
			adListener.onAdOpened();
			adListener.onAdClosed();
		}
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void setOnPaidEventListener(OnPaidEventListener listener) {
	}

	public ResponseInfo getResponseInfo() {
		return responseInfo;
	}
}
