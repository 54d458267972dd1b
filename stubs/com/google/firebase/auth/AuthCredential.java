// Stand-in for Firebase Auth (com.google.firebase.auth), which cannot be had here:
// a credential holds the server auth code it was made from.
package com.google.firebase.auth;

public class AuthCredential {
	final String serverAuthCode;

	AuthCredential(String serverAuthCode) {
		this.serverAuthCode = serverAuthCode;
	}
}
