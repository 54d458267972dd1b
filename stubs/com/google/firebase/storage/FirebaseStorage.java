// Stand-in for Firebase Storage (com.google.firebase.storage), which cannot be had here:
// a small in-memory cloud store, kept for the process; a bucket is named by its URL.
package com.google.firebase.storage;

public class FirebaseStorage {
	private final String bucketUrl;

	private FirebaseStorage(String bucketUrl) {
		this.bucketUrl = bucketUrl;
	}

	public static FirebaseStorage getInstance(String bucketUrl) {
		return new FirebaseStorage(bucketUrl);
	}

	public StorageReference getReference() {
		return new StorageReference(bucketUrl, "");
	}
}
