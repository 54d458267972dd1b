/*
 * Before each test, launch clears natives, builds the activity with setup() and drains the main
 * looper, so work posted at start has already run. The shadows listed in @Config replace the
 * methods that would cross into native code. Each records one line in natives and returns 0, with
 * no native library loaded. Tests compare those lines, and the entries logs() returns, against
 * fixed expected strings.
 */
package com.evvolia.zumaking;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evvolia.util.AdmobReward;
import com.evvolia.util.CrossManager;
import com.evvolia.util.MoreManager;
import com.evvolia.util.NativeMethods;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

// ZumaKing started as Android starts it; what reaches the game's native half is kept in natives.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = { ZumaKingTestBase.ShadowNativeMethods.class,
		ZumaKingTestBase.ShadowAdmobReward.class, ZumaKingTestBase.ShadowCrossManager.class,
		ZumaKingTestBase.ShadowMoreManager.class })
public abstract class ZumaKingTestBase {

	// Static because the shadow methods are static; it outlives each test, so launch clears it,
	// and tests clear it again when they want only the calls made after a certain point.
	static final List<String> natives = new ArrayList<String>();

	ActivityController<ZumaKing> controller;
	ZumaKing activity;

	@Before
	public void launch() {
		natives.clear();
		// setup() takes the activity through create, start, postCreate, resume and visible, as
		// Android does on a normal launch.
		controller = Robolectric.buildActivity(ZumaKing.class).setup();
		activity = controller.get();
		idle();
	}

	static void idle() {
		// Runs every task queued on the main looper so far; work posted with a Handler or
		// runOnUiThread shows its effects only after this runs.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// what a stand-in logged under its tag
	static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		// Messages come back in the order they were logged under that tag.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Implements(NativeMethods.class)
	public static class ShadowNativeMethods {
		/**
		 * Each shadow records its method name and arguments joined by single spaces, the exact
		 * form of the tests' expected strings.
		 */
		@Implementation protected static int NativeSetSoundResume() { natives.add("NativeSetSoundResume"); return 0; }
		@Implementation protected static int NativeSetPause() { natives.add("NativeSetPause"); return 0; }
		@Implementation protected static int NativeContinueGame(boolean showFullAd, boolean showVideoAd) { natives.add("NativeContinueGame " + showFullAd + " " + showVideoAd); return 0; }
		/**
		 * The Play Games reply is recorded as the bare message with no prefix, so tests match the
		 * JSON text itself.
		 */
		@Implementation protected static int NativeMxPlayGameMessageEnd(String message) { natives.add(message); return 0; }
		@Implementation protected static int NativeGoEnd() { natives.add("NativeGoEnd"); return 0; }
	}

	@Implements(AdmobReward.class)
	public static class ShadowAdmobReward {
		@Implementation protected static int NativeVideoReward(int amount) { natives.add("NativeVideoReward " + amount); return 0; }
		@Implementation protected static int NativeVideoSet(boolean onOff) { natives.add("NativeVideoSet " + onOff); return 0; }
	}

	@Implements(CrossManager.class)
	public static class ShadowCrossManager {
		@Implementation protected static int NativeCrossSet(String packName, String appId, String applicationKey, int gameCount, String myAppId, String url, int orient) {
			// Arguments are joined by single spaces, so an empty argument shows up as two spaces
			// in a row in the expected text.
			natives.add("NativeCrossSet " + packName + " " + appId + " " + applicationKey + " " + gameCount + " " + myAppId + " " + url + " " + orient);
			return 0;
		}
	}

	@Implements(MoreManager.class)
	public static class ShadowMoreManager {
		@Implementation protected static int NativeMoreSet(String packName, String appId, int orient, String country, String myAppId) {
			natives.add("NativeMoreSet " + packName + " " + appId + " " + orient + " " + country + " " + myAppId);
			return 0;
		}
	}
}
