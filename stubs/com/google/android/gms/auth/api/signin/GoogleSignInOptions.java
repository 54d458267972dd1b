// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin), which cannot be had here:
// the options ask nothing of a server, so they carry nothing.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
	public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions();

	private GoogleSignInOptions() {
	}

	public static class Builder {
		public Builder(GoogleSignInOptions options) {
		}

		/**
		 * The id is ignored here, while the real builder asks for a server auth code with it.
		 */
		public Builder requestServerAuthCode(String serverClientId) {
			return this;
		}

		public GoogleSignInOptions build() {
			return new GoogleSignInOptions();
		}
	}
}
