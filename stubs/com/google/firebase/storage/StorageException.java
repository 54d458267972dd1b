// Stand-in for Firebase Storage (com.google.firebase.storage), which cannot be had here:
// a failed storage operation, with Firebase's error code (-13010 object not found, -13000 unknown).
package com.google.firebase.storage;

public class StorageException extends Exception {
	private final int errorCode;

	StorageException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
