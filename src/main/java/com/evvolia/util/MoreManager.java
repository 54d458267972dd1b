/*
 * Keeps the activity in a static field and hands the store settings, plus this app's own package
 * name, to native code.
 */
package com.evvolia.util;

import android.app.Activity;

public class MoreManager {

	public static Activity activity;

	public void init(Activity activity, String packageName, String appId, int orient, String country) {
		this.activity = activity;

		NativeMoreSet(packageName, appId, orient, country, this.activity.getPackageName());
	}

	public static native int NativeMoreSet(String packName, String appId, int orient, String country, String myAppId);
}
