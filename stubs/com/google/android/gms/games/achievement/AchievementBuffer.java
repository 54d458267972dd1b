// Stand-in for Play Games achievements (com.google.android.gms.games.achievement), which cannot be had here:
// the player's unlocked achievements, one Achievement for each id.
package com.google.android.gms.games.achievement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class AchievementBuffer implements Iterable<Achievement> {
	private final List<Achievement> achievements = new ArrayList<>();

	public AchievementBuffer(Collection<String> unlockedIds) {
		for (String id : unlockedIds) {
			// The id is not kept, unlike the entries of the real buffer.
			achievements.add(new Achievement());
		}
	}

	@Override
	public Iterator<Achievement> iterator() {
		return achievements.iterator();
	}

	public void release() {
		achievements.clear();
	}
}
