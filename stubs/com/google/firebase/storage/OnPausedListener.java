// Stand-in for Firebase Storage (com.google.firebase.storage), which cannot be had here:
// told when a task pauses (the stand-in's tasks never do).
package com.google.firebase.storage;

public interface OnPausedListener<T> {
	void onPaused(T snapshot);
}
