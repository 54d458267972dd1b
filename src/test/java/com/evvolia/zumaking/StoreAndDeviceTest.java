/*
 * Calls the JniMethods entry points for store links, sharing, device facts, vibration, toasts and
 * dialogs, then checks what Android was asked to do: the intent started, a shadow service's state
 * or a stored preference. next() runs idle() before it takes the next started activity, so work a
 * call has posted is seen. link() and chosen() read that intent's data URI or the intent wrapped
 * by a chooser. Calls that report to the native half are checked through natives from
 * ZumaKingTestBase.
 */
package com.evvolia.zumaking;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.evvolia.util.JniMethods;

import java.util.UUID;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class StoreAndDeviceTest extends ZumaKingTestBase {

	private Intent next() {
		idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	private String link() {
		return next().getDataString();
	}

	/**
	 * Share and mail go through a chooser, so the intent with the content is in the chooser's
	 * EXTRA_INTENT extra.
	 */
	private Intent chosen() {
		return next().getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void storeNavigation() {
		// Index i is the telkind passed to goMarketApp: kinds 0 and 4 both give the Play Store
		// link, and kind 7 is expected to start nothing, which is why its entry is null.
		String[] links = { "market://details?id=a.b", "tstore://PRODUCT_VIEW/a.b/0", "ollehmarket://details?appId=a.b",
				"ozstore://STORE/PID=a.b", "market://details?id=a.b", "samsungapps://ProductDetail/a.b",
				"appstore://store?packageName=a.b", null, "amzn://apps/android?p=a.b" };
		for (int telkind = 0; telkind < links.length; telkind++) {
			JniMethods.goMarketApp(telkind, "a.b");
			Intent it = next();
			// it is null when the kind started no activity, so the null entry compares equal.
			assertEquals(links[telkind], it == null ? null : it.getDataString());
		}
		// For kind 6, a value that is already an http URL is expected to be opened as given rather
		// than built into a store link.
		JniMethods.goMarketApp(6, "http://one.example/a.b");
		assertEquals("http://one.example/a.b", link());

		// goUpdate is expected to open the store page as goMarketApp does, then finish the
		// activity and call NativeGoEnd.
		JniMethods.goUpdate(5, "a.b");
		assertEquals("samsungapps://ProductDetail/a.b", link());
		assertTrue(activity.isFinishing());
		assertTrue(natives.contains("NativeGoEnd"));

		JniMethods.goEvvolia(0);
		assertEquals("market://search?q=examplestudio", link());
		JniMethods.goGoogleEvvolia();
		assertEquals("http://play.google.com/store/apps/dev?id=0000000000000000000", link());
		JniMethods.goEvvoliaYouTube();
		assertEquals("https://www.youtube.com/user/examplechannel", link());
		JniMethods.openUrl("https://example.com/x");
		assertEquals("https://example.com/x", link());
		JniMethods.goshare(0);
		// The share text is expected to be two newlines, this app's Play Store link, and a final
		// newline.
		assertEquals("\n\nhttps://play.google.com/store/apps/details?id=com.evvolia.zumaking\n", chosen().getStringExtra(Intent.EXTRA_TEXT));
		JniMethods.kkoCSMailTo("cs@example.com");
		assertArrayEquals(new String[] { "cs@example.com" }, chosen().getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	@Test
	public void oneStoreMissingOpensItsWebPage() {
		String web = "http://m.nstore.naver.com/appstore/web/detail.nhn?originalProductId=a.b";
		// checkActivities(true) makes a start fail when nothing resolves its intent; only the web
		// page gets a resolver, so the kind 6 store link fails and the web page is expected
		// instead.
		shadowOf(activity.getApplication()).checkActivities(true);
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
		JniMethods.goMarketApp(6, "a.b");
		assertEquals(web, link());
	}

	@Test
	@Config(qualifiers = "+xxhdpi")
	public void deviceInfo() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The default network in the test is a connected mobile one, so checkNet is true and the
		// type is TYPE_MOBILE until the test replaces it.
		assertTrue(JniMethods.checkNet());
		assertEquals(ConnectivityManager.TYPE_MOBILE, JniMethods.getConnectedType());
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
		assertEquals(ConnectivityManager.TYPE_WIFI, JniMethods.getConnectedType());
		// With no active network, the type is expected to be -1 and checkNet to post a network
		// toast, which shows after idle().
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(JniMethods.checkNet());
		assertEquals(-1, JniMethods.getConnectedType());
		idle();
		assertEquals("Please check your network connection and try again.", ShadowToast.getTextOfLatestToast());

		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("kr");
		assertEquals("kr", JniMethods.getCountry());
		// The language is expected in language_COUNTRY form, en_US under the default locale.
		assertEquals("en_US", JniMethods.getLanguage());

		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "abc");
		// The UUID is expected to be the name-based UUID of the ANDROID_ID bytes; after ANDROID_ID
		// changes to xyz the first value is still returned, since it is expected to be stored
		// under device_id in device_id.xml.
		String uuid = UUID.nameUUIDFromBytes("abc".getBytes()).toString();
		assertEquals(uuid, JniMethods.getDeviceUuid());
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "xyz");
		assertEquals(uuid, JniMethods.getDeviceUuid());
		assertEquals(uuid, activity.getSharedPreferences("device_id.xml", 0).getString("device_id", null));
		assertEquals(uuid, JniMethods.getDeviceId());
		// md5 is expected as 32 lowercase hex digits.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", JniMethods.md5("abc"));

		// noCheat is expected to be false with no such package, and true once com.cih.gamecih2 is
		// installed.
		assertFalse(JniMethods.noCheat());
		PackageInfo cheat = new PackageInfo();
		cheat.packageName = "com.cih.gamecih2";
		shadowOf(activity.getPackageManager()).installPackage(cheat);
		assertTrue(JniMethods.noCheat());

		// +xxhdpi sets density 3, so 300 px gives 100 dp and 100 dp gives 300 px.
		assertEquals(100, JniMethods.getPixelToDp(activity, 300));
		assertEquals(300, JniMethods.getDpToPixel(activity, 100));
		// canBanner is expected to accept a 720 by 1280 screen and refuse a width of 100.
		assertTrue(JniMethods.canBanner(activity, 720, 1280));
		assertFalse(JniMethods.canBanner(activity, 100, 1280));
	}

	@Test
	public void deviceAndMessages() {
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		JniMethods.vibrate(200);
		assertEquals(200, shadowOf(vibrator).getMilliseconds());
		JniMethods.vibrateWithPattern(new long[] { 0, 100, 50 }, 1);
		assertArrayEquals(new long[] { 0, 100, 50 }, shadowOf(vibrator).getPattern());
		assertEquals(1, shadowOf(vibrator).getRepeat());
		JniMethods.cancelVibrate();
		assertTrue(shadowOf(vibrator).isCancelled());

		JniMethods.makeToast("short");
		idle();
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
		JniMethods.makeToastLong("long");
		// An empty message and a null message are both expected to show nothing, so only two
		// toasts are counted.
		JniMethods.makeToast("");
		JniMethods.makeToastLong(null);
		idle();
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("long", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

		JniMethods.alert("hello");
		idle();
		assertEquals("hello", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// setContinueGame(true) is expected to reach the native half with the full-ad flag true
		// and the video flag false.
		JniMethods.setContinueGame(true);
		idle();
		assertTrue(natives.contains("NativeContinueGame true false"));
		JniMethods.exitProgram();
		assertTrue(activity.isFinishing());
	}
}
