// Stand-in for Firebase Storage (com.google.firebase.storage), which cannot be had here:
// told how far a task has got.
package com.google.firebase.storage;

public interface OnProgressListener<T> {
	void onProgress(T snapshot);
}
