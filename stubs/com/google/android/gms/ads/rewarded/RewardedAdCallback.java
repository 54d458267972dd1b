// Part of the stand-in for Google Mobile Ads (com.google.android.gms.ads), which cannot be had here: a plain stand-in, every request fills with a blank ad.

package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdError;

public abstract class RewardedAdCallback {
	public void onUserEarnedReward(RewardItem rewardItem) {
	}

	public void onRewardedAdOpened() {
	}

	public void onRewardedAdClosed() {
	}

	public void onRewardedAdFailedToShow(int errorCode) {
	}

	public void onRewardedAdFailedToShow(AdError adError) {
	}
}
