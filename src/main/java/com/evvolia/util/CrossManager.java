/*
 * Connects native game code to Android services through static helpers that all read the activity
 * stored by init, so init must run before any of them. init sets up Firebase Analytics and hands
 * its settings to the native NativeCrossSet, passing either a url carried by the launching push
 * intent or a fixed json url. The cross_ helpers post their UI and analytics work to one shared
 * Handler, so toasts, store links and event logging run on that handler's thread rather than the
 * caller's.
 */
package com.evvolia.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Locale;

public class CrossManager {

	/**
	 * Written by init and read by every helper except cross_getLanguage; it stays null until init
	 * runs.
	 */
	public static Activity activity;
	
    public static final boolean DEBUG = false;

	private static final String TAG = "CrossManager";

	private static FirebaseAnalytics mFirebaseAnalytics;

	/**
	 * Created when the class is initialized, so it binds to the looper of the thread that first
	 * loads CrossManager, and every posted runnable runs there.
	 */
	public static Handler handler = new Handler();

	public static final int NOTI_ORIENT_HORIZONTAL = 0;
	public static final int NOTI_ORIENT_VERTICAL = 1;
    
	public void init(Activity activity, String packageName, String appId, String applicationKey, int orient) {
		this.activity = activity;
		
		initFirebase();
		
			boolean bPushedNoti = false;
			String packName = this.activity.getPackageName();

			// A launch from a push notification carries its own url
			Intent pushIntent = this.activity.getIntent();
			// An intent with extras but no push_url leaves bPushedNoti false, so control falls
			// through to the fixed-url call.
			if (pushIntent != null && pushIntent.getExtras() != null) {
				String url = pushIntent.getStringExtra("push_url");
				if (url != null) {
					bPushedNoti = true;
				}

				if (bPushedNoti) {
					// The fourth argument is 0 for a push launch and 1 for the fixed feed url.
					NativeCrossSet(packageName, appId, applicationKey, 0, packName, url, orient);
				}
			}

			// Any exception from the native call is swallowed, so init still returns normally.
			if (!bPushedNoti) {
				try {
					NativeCrossSet(packageName, appId, applicationKey, 1, packName, "http://cdn.example/Game_Notification/game_notification.json",orient);
				} catch (Exception e) {
				}
			}
	}
	
    public static native int NativeCrossSet(String packName, String appId, String applicationKey, int gameCount, String myAppId ,String url, int orient);

	public static void initFirebase() {
		// Obtain the FirebaseAnalytics instance.
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
	}

	/**
	 * Gson target for each entry of the params array; its fields are filled by matching the json
	 * names key and value.
	 */
	private class AnalyticsParm {
		String key;
		String value;
	}
	
	/**
	 * Expects json such as {"params":[{"key":"stage_level","value":"12"}]}. That key ends in
	 * level, so 12 is stored as a long, while a value of "abc" fails to parse and is stored as a
	 * string. Entries with a null key are skipped, and a null event_name builds the bundle but
	 * logs nothing.
	 */
	public static void cross_sendAnalytics(String event_name, String param_json) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if(param_json == null) {
					return;
				}
				
				JsonElement jelement = new JsonParser().parse(param_json);
				JsonObject  jobject = jelement.getAsJsonObject();
				JsonArray jarray = jobject.get("params").getAsJsonArray();
				Gson gs = new Gson();

				AnalyticsParm[] parms = new AnalyticsParm[jarray.size()];
				Bundle bundle = new Bundle();

				for (int idx = 0; idx < jarray.size(); idx++) {
					parms[idx] = gs.fromJson(jarray.get(idx), AnalyticsParm.class);

					if(parms[idx].key != null) {
						if (parms[idx].key.endsWith("value") || parms[idx].key.endsWith("level") || parms[idx].key.endsWith("score") ||  parms[idx].key.endsWith("count")) {
							try {
								// A missing value also throws NumberFormatException here, so it
								// lands in the string branch.
								bundle.putLong(parms[idx].key, Long.valueOf(parms[idx].value));
							} catch (NumberFormatException e) {
								bundle.putString(parms[idx].key, parms[idx].value);
							}
						} else {
							bundle.putString(parms[idx].key, parms[idx].value);
						}
					}
				}
				
				if(event_name != null) {
					mFirebaseAnalytics.logEvent(event_name, bundle);
				}
			}	
		});
	}
	
	public static void cross_goMarketApp(int cross_st, String appId) {
		
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					Uri uri = Uri.parse("market://details?id=" + appId);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					activity.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}	
		});
	}
	
	public static void cross_setSubscribeTopic(String topic)
	{
	}
	
	public static void cross_setUnsubscribeTopic(String topic)
	{
	}

	public static void cross_makeToast(String text)
	{
		// Null or empty text returns before anything is posted.
		if( text == null || text.length() <= 0 )
			return;
		
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	public static String cross_getCountry() {
		// Reports the country of the registered mobile network, not the device locale.
		TelephonyManager telephonyManager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE); 
		String isoCode =  telephonyManager.getNetworkCountryIso(); 
		return isoCode;
	}

	public static String cross_getLanguage() {
	   	Locale currentLocale = Locale.getDefault();
	   	// Gives language and region joined by an underscore, for example en_US.
	   	return currentLocale.toString();		
	}
}
