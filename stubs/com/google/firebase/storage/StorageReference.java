// Stand-in for Firebase Storage (com.google.firebase.storage), which cannot be had here:
// objects are kept in memory for the process, under their bucket and path; what is stored and what is
// read back are copies.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StorageReference {
	private static final Map<String, byte[]> objects = new ConcurrentHashMap<>();
	private final String bucketUrl;
	private final String path;

	StorageReference(String bucketUrl, String path) {
		this.bucketUrl = bucketUrl;
		this.path = path;
	}

	public StorageReference child(String pathString) {
		// An empty name gives back this same path, while the real child() throws on an empty name.
		String child = pathString.replaceAll("/+", "/").replaceAll("^/|/$", "");
		if (path.isEmpty() || child.isEmpty()) {
			return new StorageReference(bucketUrl, path + child);
		}
		return new StorageReference(bucketUrl, path + "/" + child);
	}

	public UploadTask putBytes(byte[] bytes) {
		objects.put(key(), bytes.clone());
		return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot(bytes.length)));
	}

	public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
		byte[] bytes = objects.get(key());
		if (bytes == null) {
			return Tasks.forException(new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, "Object does not exist at location."));
		}
		if (bytes.length > maxDownloadSizeBytes) {
			return Tasks.forException(new StorageException(StorageException.ERROR_UNKNOWN, "The object is larger than the maximum allowed."));
		}
		return Tasks.forResult(bytes.clone());
	}

	private String key() {
		return bucketUrl + "/" + path;
	}
}
