/*
 * Calls the JniMethods and CrossManager entry points that the native game uses for tracking and
 * cross-promotion. It runs idle() so posted work runs, then reads what the analytics libraries
 * logged under their tags, the activity that was started, the toast shown and the strings in
 * natives. Each test starts from the activity that ZumaKingTestBase.launch builds, so the consent
 * dialog and a first NativeMoreSet call already exist when the test body runs.
 */
package com.evvolia.zumaking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;

import com.evvolia.util.CrossManager;
import com.evvolia.util.JniMethods;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AnalyticsCrossTest extends ZumaKingTestBase {

	@Test
	public void tracking() {
		JniMethods.sendTrackerScreenInfo("Title");
		JniMethods.sendTrackerInfo("Stage", "Game", "clear", "stage3", 3);
		// This four-argument form carries no screen name, yet its hit is expected with &cd=Stage,
		// the name the previous call set.
		JniMethods.sendTrackerInfo("Game", "retry", "stage3", 1);
		// A payment is expected as an event in category Payment with value 1 for the price 1.5, so
		// the fraction is dropped, and the currency does not appear in the hit.
		JniMethods.sendPaymentInfo("coin", "buy", "pack1", 1.5f, "USD");
		idle();
		assertEquals(Arrays.asList(
				"YOUR_GA_PROPERTY_ID send {&cd=Title, &t=screenview}",
				"YOUR_GA_PROPERTY_ID send {&cd=Stage, &ea=clear, &ec=Game, &el=stage3, &ev=3, &t=event}",
				"YOUR_GA_PROPERTY_ID send {&cd=Stage, &ea=retry, &ec=Game, &el=stage3, &ev=1, &t=event}",
				"YOUR_GA_PROPERTY_ID send {&cd=Stage, &ea=buy, &ec=Payment, &el=pack1, &ev=1, &t=event}"),
				logs("GoogleAnalytics"));
	}

	@Test
	public void crossAnalytics() {
		// Every param value here is a JSON string, yet level 3 is expected to be logged as Long
		// while 2.5 and hard stay String.
		CrossManager.cross_sendAnalytics("stage_clear", "{\"params\":[{\"key\":\"level\",\"value\":\"3\"},{\"key\":\"mode\",\"value\":\"hard\"},{\"key\":\"score\",\"value\":\"2.5\"}]}");
		// A null parameter string is expected to log nothing, since the expected list holds only
		// the stage_clear entry.
		CrossManager.cross_sendAnalytics("stage_fail", null);
		idle();
		assertEquals(Arrays.asList("logEvent stage_clear level=3 (Long) mode=hard (String) score=2.5 (String)"), logs("FirebaseAnalytics"));
	}

	@Test
	public void crossPromotion() {
		CrossManager.cross_goMarketApp(1, "com.evvolia.other");
		CrossManager.cross_makeToast("New game!");
		// An empty message is expected to show no toast, which is why the count is 1 after two
		// calls.
		CrossManager.cross_makeToast("");
		idle();
		assertEquals("market://details?id=com.evvolia.other", shadowOf(activity).getNextStartedActivity().getDataString());
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("New game!", ShadowToast.getTextOfLatestToast());

		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("kr");
		assertEquals("kr", CrossManager.cross_getCountry());
		assertEquals(Locale.getDefault().toString(), CrossManager.cross_getLanguage());
	}

	@Test
	public void consentIsAskedOnceAndKept() {
		// Launch already showed the consent dialog; even the negative button is expected to store
		// an agree key in the gdpr preferences.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Zuma King", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("gdpr", 0).contains("agree"));

		// Clearing the dialog record lets the null check below show that a second launch finds the
		// stored key and asks no more.
		ShadowAlertDialog.reset();
		Robolectric.buildActivity(ZumaKing.class).setup();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void moreGamesGetTheCountry() {
		// The country must be set before the second launch, because NativeMoreSet is expected to
		// carry the country read at start; with none set it is empty, as ZumaKingTest.start shows.
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("kr");
		Robolectric.buildActivity(ZumaKing.class).setup();
		idle();
		assertTrue(natives.contains("NativeMoreSet AOS_PACKAGE webp 1 kr com.evvolia.zumaking"));
	}
}
