// Part of the stand-in for Google Mobile Ads (com.google.android.gms.ads), which cannot be had here: a plain stand-in, every request fills with a blank ad.

package com.google.android.gms.ads;

public class AdValue {
}
