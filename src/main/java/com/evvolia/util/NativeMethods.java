package com.evvolia.util;

// JNI entry points of the game's native half (libMyGame)
public class NativeMethods {

	public static native int NativeSetSoundResume();

	public static native int NativeSetPause();

	public static native int NativeContinueGame(boolean showFullAd, boolean showVideoAd);

	public static native int NativeMxPlayGameMessageEnd(String message);

	public static native int NativeGoEnd();
}
