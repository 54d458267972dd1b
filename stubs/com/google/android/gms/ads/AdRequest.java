// Part of the stand-in for Google Mobile Ads (com.google.android.gms.ads), which cannot be had here: a plain stand-in, every request fills with a blank ad.

package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
