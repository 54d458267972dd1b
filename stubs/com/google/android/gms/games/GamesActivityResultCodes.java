// Stand-in for Play Games (com.google.android.gms.games), which cannot be had here:
// the result code a games screen closes with when the player is no longer signed in.
package com.google.android.gms.games;

public final class GamesActivityResultCodes {
	public static final int RESULT_SIGN_IN_FAILED = 10002;

	private GamesActivityResultCodes() {
	}
}
