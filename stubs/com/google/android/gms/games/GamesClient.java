// Stand-in for the Play Games client (com.google.android.gms.games), which cannot be had here:
// the stand-in shows no popups, so where they would go does not matter.
package com.google.android.gms.games;

import android.view.View;

public class GamesClient {
	GamesClient() {
	}

	public void setViewForPopups(View view) {
	}

	public void setGravityForPopups(int gravity) {
	}
}
