// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin), which cannot be had here:
// silent sign-in gives back the last account signed in on this device, and sign-out forgets it.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
	private static final int STATUS_SIGN_IN_REQUIRED = 4;
	private final Context context;

	GoogleSignInClient(Context context) {
		this.context = context;
	}

	public Intent getSignInIntent() {
		return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
	}

	public Task<GoogleSignInAccount> silentSignIn() {
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
		if (account == null) {
			return Tasks.forException(new ApiException(new Status(STATUS_SIGN_IN_REQUIRED)));
		}
		return Tasks.forResult(account);
	}

	public Task<Void> signOut() {
		GoogleSignIn.prefs(context).edit().clear().commit();
		// Sign-out is already done when this Task is returned, while the real client's sign-out
		// finishes later.
		return Tasks.forResult(null);
	}
}
