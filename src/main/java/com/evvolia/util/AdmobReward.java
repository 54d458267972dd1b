/*
 * Wraps one AdMob rewarded video ad for a native game layer. It creates and loads the ad once
 * bidding is marked complete, shows it on the UI thread, and reports availability and earned
 * rewards back through two native methods. The ad object and the activity are static, so every
 * instance shares and replaces the same ad. After the first load, each close of the ad starts a
 * fresh load, which keeps one ad ready. Optional listeners receive paid events and tracking
 * callbacks.
 */
package com.evvolia.util;

import android.app.Activity;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class AdmobReward {
	public final static boolean DEBUG = false;
	private static final String TAG = "AdmobReward";
	/**
	 * Shared by all instances and replaced on every createAndloadRewardedVideoAd call, so code
	 * must re-check isLoaded before using it.
	 */
	private static RewardedAd mRewardedVideoAd;
	/**
	 * Set by each constructor call, so the last constructed instance's activity is the one used
	 * for UI-thread posts, toasts and ad creation.
	 */
	public static Activity activity;
	protected String mRewardAdmobUnitId;
	/**
	 * Set when the user earns a reward and cleared on close, so the success toast appears only
	 * when a closed ad paid out.
	 */
	private boolean bRewardDone = false;
	public boolean bOpenBiddingComplete = false;

	/**
	 * Passed to show(); it drives reward delivery, tracking and the reload after each close.
	 */
	public RewardedAdCallback mRewardedAdCallback = new RewardedAdCallback() {

		@Override
		public void onUserEarnedReward(RewardItem rewardItem) {
			bRewardDone = true;
			// The amount goes to the native side as soon as it is earned, before the ad closes;
			// the tracking listener reports this event as a click.
			NativeVideoReward(rewardItem.getAmount());
			if (trackingListener != null) {
				trackingListener.onAdClicked();
			}
		}

		@Override
		public void onRewardedAdOpened() {
			if (trackingListener != null) {
				trackingListener.onAdImpression();
			}
		}

		@Override
		public void onRewardedAdClosed() {
			// The reload comes first, so a new ad is requested whether or not a reward was earned;
			// it does nothing until bidding is complete.
			createAndloadRewardedVideoAd();
			if (bRewardDone) {
				bRewardDone = false;
				try {
					// The toast has to run on the UI thread; any failure while posting it is
					// ignored.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(activity, "Success", Toast.LENGTH_LONG).show();
						}
					});
				} catch (Exception e) {
				}
			}
		}

		@Override
		public void onRewardedAdFailedToShow(int errorCode) {
			super.onRewardedAdFailedToShow(errorCode);
		}

		@Override
		public void onRewardedAdFailedToShow(AdError adError) {
			super.onRewardedAdFailedToShow(adError);
		}

	};

	public RewardedAdLoadCallback mRewardedAdLoadCallback = new RewardedAdLoadCallback() {
		@Override
		public void onRewardedAdFailedToLoad(LoadAdError loadAdError) {
		}

		@Override
		public void onRewardedAdLoaded() {
			// Tells the native side a video can be shown. A failed load reports nothing, so the
			// native flag keeps its last value.
			if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
				NativeVideoSet(true);
			}
		}
	};

	private MarketTrackingListener trackingListener = null;

	/**
	 * Loading is deferred: bOpenBiddingComplete is false here, so the load call returns at once
	 * until setOpenBiddingComplete runs.
	 */
	public AdmobReward(Activity context, String rewardId) {
		activity = context;
		bOpenBiddingComplete = false;
		mRewardAdmobUnitId = rewardId;
		createAndloadRewardedVideoAd();
	}

	private OnPaidEventListener reward_PaidEventListener = null;

	public void setReward_PaidEventListener(OnPaidEventListener reward_PaidEventListener) {
		this.reward_PaidEventListener = reward_PaidEventListener;
	}

	public void setTrackingListener(MarketTrackingListener trackingListener) {
		this.trackingListener = trackingListener;
	}

	public String getMediationAdapterClassName() {
		// Returns an empty string while no ad has been created, that is, before bidding completes.
		if (mRewardedVideoAd == null) return "";
		return mRewardedVideoAd.getResponseInfo().getMediationAdapterClassName();
	}

	/**
	 * Unlocks createAndloadRewardedVideoAd and starts the first load; no ad exists before this is
	 * called.
	 */
	public void setOpenBiddingComplete() {
		bOpenBiddingComplete = true;
		createAndloadRewardedVideoAd();
	}

	// ======================= Show/Load video ads
	// ===================================================================

	public void showVideoAd() {
		// Does nothing when no ad has been created or the current one is not loaded yet; isLoaded
		// is checked on the UI thread when the runnable executes.
		if (mRewardedVideoAd != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mRewardedVideoAd.isLoaded()) {
						mRewardedVideoAd.show(activity, mRewardedAdCallback);
					}
				}
			});
		}
	}

	/**
	 * Availability is reported asynchronously through NativeVideoSet from the UI thread, and the
	 * returned value is always false, so it carries no state. With no ad created, nothing is
	 * reported.
	 */
	public boolean getAdmobRewardState() {
		if (mRewardedVideoAd != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mRewardedVideoAd.isLoaded()) {
						NativeVideoSet(true);
					} else {
						NativeVideoSet(false);
					}
				}
			});
		}
		return false;
	}

	private void createAndloadRewardedVideoAd() {
		if (!bOpenBiddingComplete) return;
		// Each call starts over with a new RewardedAd for the stored unit id, dropping the
		// previous one.
		mRewardedVideoAd = null;
		mRewardedVideoAd = new RewardedAd(activity, mRewardAdmobUnitId);
		// The listener field is read each time a paid event fires, so setReward_PaidEventListener
		// may be called after loading starts.
		mRewardedVideoAd.setOnPaidEventListener(new OnPaidEventListener() {
			@Override
			public void onPaidEvent(AdValue adValue) {
				if (reward_PaidEventListener != null)
					reward_PaidEventListener.onPaidEvent(adValue);
			}
		});

		if (mRewardedVideoAd != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Builds the request with the registered test devices and loads only if this
					// ad is not loaded yet; the result arrives in mRewardedAdLoadCallback.
					if (!mRewardedVideoAd.isLoaded()) {
						AdRequest adRequest = new AdRequest.Builder().addTestDevice("DAF00DBCD7F8A0B25CFAE72778DB0755").addTestDevice("0E629C2C71F86FF8EFED705AA650316F").addTestDevice("1FB526EC192D4476DA6DC1AAA41F7E34").addTestDevice("F540611B778E28FFA91543D32756A5C2")
								.addTestDevice("B6B1E15FC0A7C936A63E60DAF13146E4").addTestDevice("63905A96B9DE8D9453FF5FDD0C46930A").addTestDevice("42FB03CAAAA59338A6EFB763F4E4B463").addTestDevice("B6C0C5F2EAF052DA477FEB43B449EC03").addTestDevice("3791C7E429FE02B909F69B4E645CA536").addTestDevice("881ED572990F50D88805E576072AE698").addTestDevice("C55AB0E6A321C6A8314EEECBFC49D6DD")
								.addTestDevice("372C43A4ADA91AE862B26EAF473290D2").addTestDevice("3A3CF175C662E81069E2A77C2C9825CD").addTestDevice("F27EE2A8DFE55E9AD7737897D2CC4C75").addTestDevice("26F93AF81CE6BF644D4B1ED996213D40").addTestDevice("62E8B63DF2DC887F5EE9D2E03557D416").addTestDevice("34B4C44F063C9EA2A3D797B597157833").addTestDevice("EED43FB18D8C33DE690515CB6DBA0FE9")
								.addTestDevice("1E1E7DC8455F45EA7033F2E85B545B81").addTestDevice("6B680DF44B7C230320F7A1B789FC4072").addTestDevice("00D2870D4971F30203359B48CCEE3F78").addTestDevice("A166ABD99FB1DD69F79D9A3983231D45").addTestDevice("C8FCFD76610F1CD211E80F96F5331B79").addTestDevice("7010C98BB6537FB620B55BAD48EA5AF7").addTestDevice("A2D91A353BC6B2C44DBAA8E9EF87947B")
								.addTestDevice("B5F0AEAA1198AD450FE356CCEB24D5B6").addTestDevice("18BBF423C08250AAB99451DE4AF78E1A").addTestDevice("BE5B81063974EF320D586AEE47764DD2").addTestDevice("58580C8449FD887CF31DE50F2765CAD1").addTestDevice("25EBC8BF88E4AAE738F5DCAF5D2668CF").addTestDevice("EC8FCC5CB92A897F0DBE2A60F73F4508").addTestDevice("4D2B73EE084F9C62A61E400C7C67B2B3")
								.addTestDevice("BEE8E046BE506B861904F98F68DE53EF").addTestDevice("CB4EABE22E5EEB7DE9399E5465C9CB6A").addTestDevice("7AB6FE016CFF760E9804E6F6F9711904").addTestDevice("9CE4D5706812C05616E27B516C8DE5A0").addTestDevice("43EA5BBF237884E8F245A57A54C1ABFF").addTestDevice("33BF090FC1232D0F7DC9D2E8BA00D05C").addTestDevice("6957376E34DB7BE27288D6D49E2FB1A6")
								.addTestDevice("220E29AE2C3989E11025ED7F8A4122C2").addTestDevice("26F93AF81CE6BF644D4B1ED996213D40").addTestDevice("EBA9BEF9E730A86C3FA9A56776AA5CDB").build();

						mRewardedVideoAd.loadAd(adRequest, mRewardedAdLoadCallback);
					}
				}
			});

		}
	}

	public void destroy() {
	}

	public void pause() {
	}

	public void resume() {
	}

	/**
	 * 현재 실행 중이던 동영상이 정상적으로 끝 마친 경우
	 */
	public void onRewardedVideoCompleted() {
	}

	/**
	 * Implemented in native code; it receives the reward amount from onUserEarnedReward.
	 */
	public static native int NativeVideoReward(int amount);

	/**
	 * Implemented in native code; true means a loaded ad is ready to show, false means it is not.
	 */
	public static native int NativeVideoSet(boolean onOff);

	/**
	 * Receives onAdImpression when the ad opens and onAdClicked when a reward is earned.
	 */
	public interface MarketTrackingListener {

		public void onAdClicked();

		public void onAdImpression();
	}

}
