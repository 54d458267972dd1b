/*
 * Checks the ZumaKing activity itself: the views it adds at start, what it sends the native half
 * at launch and on pause, resume and key events, and the wake lock it holds in the foreground. It
 * also covers the web view, the mute check and the key hash. Most tests use the activity and
 * controller built by ZumaKingTestBase.launch. A few build another instance to see how a different
 * start intent or device state changes the launch.
 */
package com.evvolia.zumaking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.evvolia.util.JniMethods;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;

public class ZumaKingTest extends ZumaKingTestBase {

	private ViewGroup content() {
		return activity.findViewById(android.R.id.content);
	}

	/**
	 * Returns the first LinearLayout found directly under the content view, which the tests treat
	 * as the web view holder, or null when there is none.
	 */
	private LinearLayout webLayout() {
		for (int i = 0; i < content().getChildCount(); i++) {
			if (content().getChildAt(i) instanceof LinearLayout) {
				return (LinearLayout) content().getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void start() {
		assertEquals(content(), JniMethods.mxAdmob.getBannerAd().getParent());
		assertEquals(content(), JniMethods.mxAdmob.getMiddleAd().getParent());
		assertTrue(webLayout() != null);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		// With no account signed in, launch is expected to report a failed login (ret_code 1) and
		// to set up the cross and more managers; the double space in NativeMoreSet is an empty
		// country, since no network ISO is set.
		assertTrue(natives.contains("{\"cmd\":\"googlelogin\",\"ret_code\":\"1\"}"));
		// The 1 after 480 becomes 0 when the activity is started from a push, and that push's URL
		// then replaces this notification URL (see startFromPushGivesItsUrl).
		assertTrue(natives.contains("NativeCrossSet AOS_PACKAGE webp 480 1 com.evvolia.zumaking http://cdn.example/Game_Notification/game_notification.json 1"));
		assertTrue(natives.contains("NativeMoreSet AOS_PACKAGE webp 1  com.evvolia.zumaking"));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void startFromPushGivesItsUrl() {
		natives.clear();
		Intent push = new Intent(Intent.ACTION_MAIN).putExtra("push_url", "http://cdn.example/push.json");
		Robolectric.buildActivity(ZumaKing.class, push).setup();
		assertTrue(natives.contains("NativeCrossSet AOS_PACKAGE webp 480 0 com.evvolia.zumaking http://cdn.example/push.json 1"));
	}

	@Test
	public void lifecycle() {
		natives.clear();
		// The wake lock is expected to be released on pause and taken again on resume, and resume
		// is expected to resume sound.
		controller.pause();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		controller.resume();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertTrue(natives.contains("NativeSetSoundResume"));

		// The power key is expected to be consumed and to pause the native game.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_POWER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_POWER)));
		assertTrue(natives.contains("NativeSetPause"));

		controller.pause().stop().destroy();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

		ActivityController<ZumaKing> second = Robolectric.buildActivity(ZumaKing.class);
		// An instance that is not its task's root is expected to finish itself during create.
		shadowOf(second.get()).setIsTaskRoot(false);
		assertTrue(second.create().get().isFinishing());
	}

	@Test
	public void soundResumesBehindKeyguardOnlyWhenUnlocked() {
		// Restricted input mode stands for a locked keyguard: resume is then expected to hold back
		// NativeSetSoundResume until ACTION_USER_PRESENT arrives.
		shadowOf((KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
		controller.pause();
		natives.clear();
		controller.resume();
		assertFalse(natives.contains("NativeSetSoundResume"));
		activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		idle();
		assertTrue(natives.contains("NativeSetSoundResume"));
	}

	@Test
	public void webView() {
		// The four numbers are expected to become the left and top margins, width and height of
		// the web view inside the holder.
		activity.displayWebView(10, 20, 300, 200);
		WebView webView = (WebView) webLayout().getChildAt(0);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) webView.getLayoutParams();
		assertEquals(10, params.leftMargin);
		assertEquals(20, params.topMargin);
		assertEquals(300, params.width);
		assertEquals(200, params.height);

		activity.updateURL("https://example.com/notice");
		assertEquals("https://example.com/notice", shadowOf(webView).getLastLoadedUrl());

		// removeWebView is expected to empty the holder but leave it in place, since webLayout()
		// still finds it.
		activity.removeWebView();
		assertEquals(0, webLayout().getChildCount());
	}

	@Test
	public void mute() {
		// The silent ringer mode is expected to be picked up by a new launch, which is why a
		// second activity is built after setting it.
		assertFalse(JniMethods.checkSoundMode());
		((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
		Robolectric.buildActivity(ZumaKing.class).setup();
		assertTrue(JniMethods.checkSoundMode());
	}

	@Test
	public void keyHash() {
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
				new Signature[] { new Signature("616263") };
		// The expected value is fixed by the signature bytes set above, and the trailing newline
		// is part of it.
		assertEquals("qZk+NkcGgWq6PiVxeFDCbJzQ2J0=\n", ZumaKing.getKeyHash(activity));
	}
}
