// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin), which cannot be had here:
// an account is its name, and its server auth code is derived from the name, the same each time.
package com.google.android.gms.auth.api.signin;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class GoogleSignInAccount {
	private final String name;

	GoogleSignInAccount(String name) {
		this.name = name;
	}

	public String getServerAuthCode() {
		return "4/" + UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
	}
}
