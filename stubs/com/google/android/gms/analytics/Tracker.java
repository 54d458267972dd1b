/*
 * Stand-in for Google Analytics' Tracker (com.google.android.gms.analytics): it logs each hit
 * under the tag "GoogleAnalytics" instead of sending it.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {

	private final String trackingId;
	private String screenName;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit = new TreeMap<String, String>(params);
		if (screenName != null) {
			hit.put("&cd", screenName);
		}
		Log.i(GoogleAnalytics.TAG, trackingId + " send " + hit);
	}
}
