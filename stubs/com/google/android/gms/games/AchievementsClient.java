// Stand-in for Play Games achievements (com.google.android.gms.games), which cannot be had here:
// unlocked achievements are kept per player (the account's server auth code, which is derived from
// the account) in memory for the process, and each unlock is logged under the tag "AchievementsClient".
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class AchievementsClient {
	private static final String TAG = "AchievementsClient";
	private static final Map<String, Set<String>> unlocked = new HashMap<>();
	private final String player;

	AchievementsClient(GoogleSignInAccount account) {
		player = account.getServerAuthCode();
	}

	public void unlock(String id) {
		synchronized (unlocked) {
			unlocked.computeIfAbsent(player, p -> new LinkedHashSet<>()).add(id);
		}
		Log.i(TAG, "unlock " + id);
	}

	public Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload) {
		AchievementBuffer buffer;
		synchronized (unlocked) {
			buffer = new AchievementBuffer(unlocked.getOrDefault(player, new LinkedHashSet<>()));
		}
		return Tasks.forResult(new AnnotatedData<>(buffer));
	}

	public Task<Intent> getAchievementsIntent() {
		return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS"));
	}
}
