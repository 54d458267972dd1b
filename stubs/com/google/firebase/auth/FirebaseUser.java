// Stand-in for Firebase Auth (com.google.firebase.auth), which cannot be had here:
// a signed-in user is its uid.
package com.google.firebase.auth;

public class FirebaseUser {
	private final String uid;

	FirebaseUser(String uid) {
		this.uid = uid;
	}

	public String getUid() {
		return uid;
	}
}
