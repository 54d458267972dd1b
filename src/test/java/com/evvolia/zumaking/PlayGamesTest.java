/*
 * Sends JSON commands such as {"cmd":"googlelogin"} to ZumaKing.mxPlayGameMessage and answers the
 * screens the activity starts by calling onActivityResult with their request codes. Replies come
 * back as JSON strings through NativeMxPlayGameMessageEnd, which the shadow in ZumaKingTestBase
 * records in natives. The leaderboard and achievement clients record their calls under log tags
 * that logs() reads. Every test except badMessage first goes through signIn, because the later
 * commands act on the signed-in account.
 */
package com.evvolia.zumaking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PlayGamesAuthProvider;
import com.google.firebase.storage.FirebaseStorage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

// Play Games sign-in, leaderboards, achievements and cloud save, driven as the game and Android drive them.
public class PlayGamesTest extends ZumaKingTestBase {

	/**
	 * This bare login command starts every sign-in in these tests.
	 */
	static final String LOGIN = "{\"cmd\":\"googlelogin\"}";

	// Asks for the sign-in screen and answers it with the account, as Android does.
	private void signIn(String account) {
		// The static ZumaKing.activity is used instead of the test's field, so after a test builds
		// a second ZumaKing, as cloudSave does, the result goes to the instance that static points
		// at.
		ZumaKing game = ZumaKing.activity;
		ZumaKing.mxPlayGameMessage(LOGIN);
		idle();
		// 9001 is the request code the sign-in screen is expected to use; reading it also takes
		// that intent off the started-for-result queue, so later checks see only newer starts.
		assertEquals(9001, shadowOf(game).getNextStartedActivityForResult().requestCode);
		game.onActivityResult(9001, Activity.RESULT_OK, new Intent().putExtra("account", account));
		idle();
	}

	private int screenAsked() {
		return shadowOf(activity).getNextStartedActivityForResult().requestCode;
	}

	@Test
	public void login() {
		// ret_code 0 marks success, and launch has already sent ret_code 1 for the failed start-up
		// login, so natives is cleared to keep that reply out of the check.
		natives.clear();
		signIn("login@example.com");
		assertTrue(natives.contains("{\"cmd\":\"googlelogin\",\"ret_code\":\"0\"}"));

		// The current dialog is kept so the check below can show that a cancelled sign-in opens a
		// new, showing dialog instead of leaving the old one.
		AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
		natives.clear();
		ZumaKing.mxPlayGameMessage(LOGIN);
		idle();
		assertEquals(9001, screenAsked());
		// A cancelled result is expected to be reported as ret_code 1.
		activity.onActivityResult(9001, Activity.RESULT_CANCELED, new Intent());
		idle();
		assertTrue(natives.contains("{\"cmd\":\"googlelogin\",\"ret_code\":\"1\"}"));
		assertNotSame(consent, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		// With no active network, the login command is expected to show a network toast and start
		// no sign-in screen.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ZumaKing.mxPlayGameMessage(LOGIN);
		idle();
		assertEquals("Please check your network connection and try again.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void logout() {
		signIn("logout@example.com");
		natives.clear();
		ZumaKing.mxPlayGameMessage("{\"cmd\":\"googlelogout\"}");
		idle();
		assertNull(GoogleSignIn.getLastSignedInAccount(activity));
		assertTrue(natives.contains("{\"cmd\":\"googlelogout\",\"ret_code\":\"0\"}"));

		signIn("logout@example.com");
		natives.clear();
		// 5001 is the request code of the leaderboard and achievement screens;
		// RESULT_SIGN_IN_FAILED coming back from one of them is expected to sign the account out
		// and report a logout with ret_code 0.
		activity.onActivityResult(5001, GamesActivityResultCodes.RESULT_SIGN_IN_FAILED, null);
		idle();
		assertNull(GoogleSignIn.getLastSignedInAccount(activity));
		assertTrue(natives.contains("{\"cmd\":\"googlelogout\",\"ret_code\":\"0\"}"));
	}

	@Test
	public void leaderboards() {
		signIn("leaderboards@example.com");
		ZumaKing.mxPlayGameMessage("{\"cmd\":\"googleleaderboard\"}");
		// Each changeleaderboard_* command is expected to submit its value to the leaderboard
		// named by the matching string resource, for example 31 to leaderboard_single_star_point.
		ZumaKing.mxPlayGameMessage("{\"cmd\":\"changeleaderboard_singlestar\",\"value\":31}");
		ZumaKing.mxPlayGameMessage("{\"cmd\":\"changeleaderboard_singlescore\",\"value\":52000}");
		ZumaKing.mxPlayGameMessage("{\"cmd\":\"changeleaderboard_multiwin\",\"value\":7}");
		idle();
		// 5001 is the code the leaderboards screen is expected to be started with.
		assertEquals(5001, screenAsked());
		List<String> submitted = logs("LeaderboardsClient");
		assertTrue(submitted.contains("submitScore " + activity.getString(R.string.leaderboard_single_star_point) + " 31"));
		assertTrue(submitted.contains("submitScore " + activity.getString(R.string.leaderboard_single_score_point) + " 52000"));
		assertTrue(submitted.contains("submitScore " + activity.getString(R.string.leaderboard_multi_win_point) + " 7"));
	}

	@Test
	public void achievements() {
		signIn("achievements@example.com");
		ZumaKing.mxPlayGameMessage("{\"cmd\":\"googleachivement\"}");
		ZumaKing.mxPlayGameMessage("{\"cmd\":\"unlockachivement\",\"value\":\"achievement_10_chain\",\"subvalue\":1}");
		// An achievement name that has no matching string resource is expected to unlock nothing,
		// so the log holds the one unlock only.
		ZumaKing.mxPlayGameMessage("{\"cmd\":\"unlockachivement\",\"value\":\"achievement_no_such\",\"subvalue\":1}");
		idle();
		assertEquals(5001, screenAsked());
		List<String> expected = new ArrayList<String>();
		expected.add("unlock " + activity.getString(R.string.achievement_10_chain));
		assertEquals(expected, logs("AchievementsClient"));
	}

	@Test
	public void cloudSave() throws Exception {
		String text = "{\"stage\":12,\"stars\":30}";
		signIn("cloud@example.com");
		// With no Firebase user, the "early" save has nowhere to go; the read further down expects
		// the stored file to hold the second text.
		FirebaseAuth.getInstance().signOut(); // a save sent before the Firebase sign-in is done
		ZumaKing.mxPlayGameMessage(new JSONObject().put("cmd", "changejavadata").put("value", "early").toString());
		idle();
		// Signing in again with the Play Games server auth code restores a Firebase user, so the
		// next save can be written under user/<uid>/mxsave.dat.
		FirebaseAuth.getInstance().signInWithCredential(PlayGamesAuthProvider.getCredential(
				GoogleSignIn.getLastSignedInAccount(activity).getServerAuthCode()));
		ZumaKing.mxPlayGameMessage(new JSONObject().put("cmd", "changejavadata").put("value", text).toString());
		idle();
		String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
		// The bucket and path must match where the save writes, and the read is capped at 1024 *
		// 1024 bytes.
		byte[] saved = FirebaseStorage.getInstance("gs://example-save-zumaking").getReference()
				.child("user/" + uid + "/mxsave.dat").getBytes(1024 * 1024).getResult();
		assertEquals(text, new String(saved));

		// Both preference files are cleared before a new launch, and the sign-in below is then
		// expected to hand the stored text back to the game in an onsetdata message.
		activity.getSharedPreferences("cloud", Context.MODE_PRIVATE).edit().clear().commit();
		activity.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE).edit().clear().commit();
		Robolectric.buildActivity(ZumaKing.class).setup();
		idle();
		natives.clear();
		signIn("cloud@example.com");
		JSONObject setData = null;
		// The loop keeps overwriting setData, so the last onsetdata message wins; its rmsg field
		// is itself a JSON string and is parsed a second time.
		for (String message : natives) {
			if (message.contains("\"onsetdata\"")) {
				setData = new JSONObject(message);
			}
		}
		assertNotNull(setData);
		JSONObject rmsg = new JSONObject(setData.getString("rmsg"));
		assertEquals("checksavedata", rmsg.getString("setdatacom"));
		assertEquals(text, rmsg.getString("value"));
	}

	@Test
	public void badMessage() {
		// Text that is not JSON, or a known command without its value, is expected to get ret_code
		// 50001 as the direct return value, not through natives.
		assertEquals("{\"ret_code\":\"50001\"}", ZumaKing.mxPlayGameMessage("not json"));
		assertEquals("{\"ret_code\":\"50001\"}", ZumaKing.mxPlayGameMessage("{\"cmd\":\"changeleaderboard_singlestar\"}"));
	}
}
