// Stand-in for Firebase Auth (com.google.firebase.auth), which cannot be had here:
// signing in with a Play Games credential makes a user whose uid is derived from the server auth code,
// so one player always gets the same uid; the current user is kept in memory for the process.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseAuth {
	private static final FirebaseAuth instance = new FirebaseAuth();
	private FirebaseUser currentUser;

	private FirebaseAuth() {
	}

	public static FirebaseAuth getInstance() {
		return instance;
	}

	public Task<AuthResult> signInWithCredential(AuthCredential credential) {
		String code = credential.serverAuthCode;
		if (code == null || code.isEmpty()) {
			return Tasks.forException(new Exception("The server auth code is empty."));
		}
		currentUser = new FirebaseUser(UUID.nameUUIDFromBytes(code.getBytes(StandardCharsets.UTF_8)).toString());
		return Tasks.forResult(new AuthResult() {
		});
	}

	public FirebaseUser getCurrentUser() {
		return currentUser;
	}

	public void signOut() {
		currentUser = null;
	}
}
