// Stand-in for Firebase Storage (com.google.firebase.storage), which cannot be had here:
// an upload to the in-memory store is done in one step, so progress is reported once, with the final
// snapshot, and nothing ever pauses.
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class UploadTask {
	private final Task<TaskSnapshot> task;

	UploadTask(Task<TaskSnapshot> task) {
		this.task = task;
	}

	public UploadTask addOnFailureListener(OnFailureListener listener) {
		task.addOnFailureListener(listener);
		return this;
	}

	public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
		task.addOnSuccessListener(listener);
		return this;
	}

	// The Task hands its result to listeners through the main looper.
	public UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
		task.addOnSuccessListener(snapshot -> listener.onProgress(snapshot));
		return this;
	}

	public UploadTask addOnPausedListener(OnPausedListener<? super TaskSnapshot> listener) {
		// The listener is dropped, while the real task keeps it to call on a pause.
		return this;
	}

	public static class TaskSnapshot {
		private final long totalByteCount;

		TaskSnapshot(long totalByteCount) {
			this.totalByteCount = totalByteCount;
		}

		public long getTotalByteCount() {
			return totalByteCount;
		}
	}
}
