// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin), which cannot be had here:
// the signed-in account's name is kept in the app's SharedPreferences ("google_sign_in", key "account"),
// and the sign-in screen's result is an Intent whose string extra "account" names the account chosen.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
	private static final String KEY_ACCOUNT = "account";
	private static final int STATUS_CANCELED = 12501;
	private static Context appContext;

	private GoogleSignIn() {
	}

	public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
		appContext = activity.getApplicationContext();
		return new GoogleSignInClient(appContext);
	}

	public static GoogleSignInAccount getLastSignedInAccount(Context context) {
		String name = prefs(context).getString(KEY_ACCOUNT, null);
		return name == null ? null : new GoogleSignInAccount(name);
	}

	public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
		String name = data == null ? null : data.getStringExtra(KEY_ACCOUNT);
		if (name == null) {
			return Tasks.forException(new ApiException(new Status(STATUS_CANCELED)));
		}
		prefs(appContext).edit().putString(KEY_ACCOUNT, name).commit();
		return Tasks.forResult(new GoogleSignInAccount(name));
	}

	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
	}
}
