// Stand-in for Play Games leaderboards (com.google.android.gms.games), which cannot be had here:
// the player's best score on each board is kept per player (the account's server auth code, which is
// derived from the account) in memory for the process, and each submission is logged under the tag
// "LeaderboardsClient".
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {
	private static final String TAG = "LeaderboardsClient";
	private static final Map<String, Map<String, Long>> best = new HashMap<>();
	private final String player;

	LeaderboardsClient(GoogleSignInAccount account) {
		player = account.getServerAuthCode();
	}

	public void submitScore(String leaderboardId, long score) {
		synchronized (best) {
			best.computeIfAbsent(player, p -> new HashMap<>()).merge(leaderboardId, score, Math::max);
		}
		Log.i(TAG, "submitScore " + leaderboardId + " " + score);
	}

	public Task<Intent> getAllLeaderboardsIntent() {
		return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS"));
	}
}
