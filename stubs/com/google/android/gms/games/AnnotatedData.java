// Stand-in for Play Games (com.google.android.gms.games), which cannot be had here:
// data loaded for the player; the stand-in's data always comes from memory, never stale.
package com.google.android.gms.games;

public class AnnotatedData<T> {
	private final T data;

	AnnotatedData(T data) {
		this.data = data;
	}

	public T get() {
		return data;
	}
}
