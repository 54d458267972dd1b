/*
 * Stand-in for Firebase Analytics (com.google.firebase.analytics), which cannot be had here:
 * each event is logged with android.util.Log under the tag "FirebaseAnalytics", its parameters
 * in the order of their keys, each with the type of its value.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;

public class FirebaseAnalytics {

	private static final String TAG = "FirebaseAnalytics";

	public static FirebaseAnalytics getInstance(Context context) {
		return new FirebaseAnalytics();
	}

	public void logEvent(String name, Bundle params) {
		StringBuilder sb = new StringBuilder("logEvent " + name);
		for (String key : new TreeSet<String>(params.keySet())) {
			Object value = params.get(key);
			sb.append(' ').append(key).append('=').append(value).append(" (").append(value.getClass().getSimpleName()).append(')');
		}
		Log.i(TAG, sb.toString());
	}
}
