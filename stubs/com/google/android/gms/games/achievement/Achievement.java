// Stand-in for Play Games achievements (com.google.android.gms.games.achievement), which cannot be had here:
// an unlocked achievement; all of the stand-in's achievements are standard ones.
package com.google.android.gms.games.achievement;

public class Achievement {
	public static final int TYPE_STANDARD = 0;
	Achievement() {
	}

	public int getType() {
		return TYPE_STANDARD;
	}
}
