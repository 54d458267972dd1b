// Part of the stand-in for Google Mobile Ads (com.google.android.gms.ads), which cannot be had here: a plain stand-in, every request fills with a blank ad.

package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public class MobileAds {
	public static void initialize(Context context, OnInitializationCompleteListener listener) {
		// Completes on a later main-looper turn with an empty adapter map, whereas the library
		// reports a status for each adapter.
		new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(() -> Collections.emptyMap()));
	}
}
