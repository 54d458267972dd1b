/*
 * Asks the user once for consent to data use, in a dialog that only its two buttons can close, and
 * stores the answer as true or false under "agree" in the private "gdpr" preferences.
 */
package com.evvolia.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.evvolia.zumaking.R;

public class GdprManager {

	private static final String PREFS_FILE = "gdpr";
	private static final String PREFS_AGREE = "agree";

	// 처음 실행할 때 한 번만 동의를 묻고, 답은 저장해 둔다
	public void init(Activity activity) {
		final SharedPreferences prefs = activity.getSharedPreferences(PREFS_FILE, Activity.MODE_PRIVATE);
		if (prefs.contains(PREFS_AGREE)) {
			return;
		}

		// Because init checks only that the key exists, a stored refusal skips this dialog just as
		// an agreement does.
		new AlertDialog.Builder(activity)
				.setTitle(R.string.app_name)
				.setMessage("We use your data to show ads and to improve the game. Do you agree?")
				.setCancelable(false)
				.setPositiveButton("Agree", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean(PREFS_AGREE, true).commit();
					}
				})
				.setNegativeButton("Disagree", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean(PREFS_AGREE, false).commit();
					}
				})
				.show();
	}
}
