// Stand-in for Firebase Auth (com.google.firebase.auth), which cannot be had here:
// a Play Games credential is the player's server auth code.
package com.google.firebase.auth;

public final class PlayGamesAuthProvider {
	private PlayGamesAuthProvider() {
	}

	public static AuthCredential getCredential(String serverAuthCode) {
		return new AuthCredential(serverAuthCode);
	}
}
