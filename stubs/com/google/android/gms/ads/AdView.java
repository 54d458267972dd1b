// Part of the stand-in for Google Mobile Ads (com.google.android.gms.ads), which cannot be had here: a plain stand-in, every request fills with a blank ad.

package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	private String adUnitId;
	private AdListener adListener;
	private ResponseInfo responseInfo;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest adRequest) {
		Log.d("Ads", "loadAd " + adUnitId);
		new Handler(Looper.getMainLooper()).post(() -> {
			responseInfo = new ResponseInfo(AdView.class.getName());
			if (adListener != null) {
				adListener.onAdLoaded();
			}
		});
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void setOnPaidEventListener(OnPaidEventListener listener) {
	}

	public ResponseInfo getResponseInfo() {
		return responseInfo;
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
