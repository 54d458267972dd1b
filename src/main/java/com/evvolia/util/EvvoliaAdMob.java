/*
 * Manages three AdMob placements on one activity: a banner and a "middle" view, both added hidden
 * over the content view, plus an interstitial that is never added to the layout. Each create
 * method stores its settings and builds the ad object, but requests are sent only once
 * bOpenBiddingComplete is set. setOpenBiddingComplete sets that flag and loads every placement
 * that already exists. The show methods switch visibility on the UI thread; for the middle and
 * full placements they also send a load when nothing has loaded yet. Ad listeners forward loads,
 * opens, clicks and paid events to optional external trackers.
 */
package com.evvolia.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

public class EvvoliaAdMob {

	public interface adListenerCallback {
		public void adLoaded();

		public void adFailedToLoad();

		public void adOpened();

		public void adClosed();
		public void adLeftApplication();
	}

	/**
	 * For the banner and middle views, onAdLoaded reports onAdImpression and onAdOpened reports
	 * onAdClicked. For the interstitial, opening reports an impression and a click reports a
	 * click.
	 */
	public interface MarketTrackingListener {
		public void onAdImpression() ;

		public void onAdClicked();
	}

	protected String mBannerAdmobUnitId, mMiddleAdmobUnitId, mFullAdmobUnitId;

	protected AdView mAdview = null;
	protected AdView mAdmiddleview = null;
	protected InterstitialAd mFullview = null;

	protected AdSize mBannerSize;
	protected int mBannerGravity;
	protected int mBannerlimitHeight;
	protected int mBannerdesignHeight;

	protected AdSize mMiddleSize;
	protected int mMiddleGravity;

	protected Activity mAct = null;

	/**
	 * Set to 1 by the first show call that finds the middle view unloaded, and reset only when the
	 * view is rebuilt. Each middle view therefore gets at most one show-triggered request.
	 */
	private int mRequestCount = 0;
	private boolean mbMiddleLoaded = false;

	/**
	 * Gate on every load made by the create methods and show paths; while it is false they only
	 * build views.
	 */
	public boolean bOpenBiddingComplete = false;

	private MarketTrackingListener banner_trackingListener = null;
	private MarketTrackingListener rectangle_trackingListener = null;
	private MarketTrackingListener full_trackingListener = null;

	private OnPaidEventListener banner_PaidEventListener = null;
	private OnPaidEventListener rectangle_PaidEventListener = null;
	private OnPaidEventListener full_PaidEventListener = null;

	/**
	 * True from the interstitial's onAdLoaded until its onAdClosed; checkForFullShow shows the ad
	 * only while it is true.
	 */
	private boolean bInterAdReady = false;
	
	public EvvoliaAdMob(Activity act) {

		mAct = act;
		mAdview = null;
		mAdmiddleview = null;
		mFullview = null;
	}

	public AdView getBannerAd() {
		return mAdview;
	}

	public AdView getMiddleAd() {
		return mAdmiddleview;
	}

	public InterstitialAd getFullAd() {
		return mFullview;
	}

	public void setBannerTrackingListener(MarketTrackingListener tracker) {
		banner_trackingListener = tracker;
	}

	public void setRectangleTrackingListener(MarketTrackingListener tracker) {
		rectangle_trackingListener = tracker;
	}

	public void setFullTrackingListener(MarketTrackingListener tracker) {
		full_trackingListener = tracker;
	}

	public void setBanner_PaidEventListener(OnPaidEventListener listener) {
		banner_PaidEventListener = listener;
	}

	public void setRectangle_PaidEventListener(OnPaidEventListener listener) {
		rectangle_PaidEventListener = listener;
	}

	public void setFull_PaidEventListener(OnPaidEventListener listener) {
		full_PaidEventListener = listener;
	}

	/**
	 * Compares sizes by reference against the AdSize constants, and FULL_BANNER selects the
	 * interstitial rather than a banner. Any other size returns the literal text "null". The
	 * chosen ad object must already exist.
	 */
	public String getMediationAdapterClassName(AdSize size)
	{
		if( size == AdSize.BANNER ){
			ResponseInfo info = mAdview.getResponseInfo();
			return info.getMediationAdapterClassName();
		} else if( size == AdSize.MEDIUM_RECTANGLE ) {
			ResponseInfo info = mAdmiddleview.getResponseInfo();
			return info.getMediationAdapterClassName();
		} else if (size == AdSize.FULL_BANNER) {
			ResponseInfo info = mFullview.getResponseInfo();
			return info.getMediationAdapterClassName();
		}
		
		return "null";
	}

	/**
	 * Each existing placement gets its own new request and null ones are skipped. If this runs
	 * before the create calls, it only sets the flag, and later create calls then load at once.
	 */
	public void setOpenBiddingComplete()
	{

		bOpenBiddingComplete = true;

		AdRequest adRequest = getAdRequest();
		if( mAdview != null ) {
			mAdview.loadAd(adRequest);
		}

		AdRequest adRequest1 = getAdRequest();
		if( mAdmiddleview != null ) {
			mAdmiddleview.loadAd(adRequest1);
		}

		AdRequest adRequest2 = getAdRequest();
		if( mFullview != null ) {
			mFullview.loadAd(adRequest2);
		}
	}

	public void createBannerAd(AdSize adSize, int gravity, String adId, int limitHeight, int designHeight) {
		if (mAct == null)
			return;

		mAdview = null;

		mBannerSize = adSize;
		mBannerGravity = gravity;
		mBannerAdmobUnitId = adId;
		mBannerlimitHeight = limitHeight;
		mBannerdesignHeight = designHeight;

		createBannerAdmob();
	}

	protected void createBannerAdmob() {
		mAdview = null;

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, mBannerGravity);

		try {

			// The adaptive banner is tried first. If it is too tall, the standard banner is used
			// only when getBannerType returns 2; otherwise the method returns with mAdview still
			// null.
			AdSize bannerAdSize = getBannerAdSize(mBannerlimitHeight, mBannerdesignHeight);
			if( bannerAdSize == null ){
				// Fall back to the standard banner only if it fits
				int bannerType = getBannerType(mBannerSize, mBannerlimitHeight, mBannerdesignHeight);
				if( bannerType != 2 ) {
					return;
				}
				bannerAdSize = AdSize.BANNER;
			}

			mAdview = new AdView(mAct);
			mAdview.setAdSize(bannerAdSize);
			mAdview.setAdUnitId(mBannerAdmobUnitId);

			// Added on top of the existing content with the caller's gravity, rather than placed
			// inside a layout slot.
			mAct.addContentView(mAdview, params);

			if( bOpenBiddingComplete ) {
				AdRequest adRequest = getAdRequest();
				mAdview.loadAd(adRequest);
			}

			mAdview.setVisibility(View.VISIBLE);
			// The view ends up hidden; bannerOnlyView or admobsView shows it.
			mAdview.setVisibility(View.GONE);

			mAdview.setOnPaidEventListener(new OnPaidEventListener() {
				@Override
				public void onPaidEvent(@NonNull AdValue adValue) {

					if( banner_PaidEventListener != null ) {
						banner_PaidEventListener.onPaidEvent(adValue);
					}

				}
			});

			mAdview.setAdListener(new AdListener() {
				@Override
				public void onAdOpened() {
					super.onAdOpened();
					if(banner_trackingListener != null)
					{
						banner_trackingListener.onAdClicked();
					}
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					if(mAdview != null) {
						// Brought to front on each load so it stays above views added to the
						// content after it.
						mAdview.bringToFront();
					}

					if(banner_trackingListener != null)
					{
						banner_trackingListener.onAdImpression();
					}
				}
			});

		} catch (Exception e) {
			// Destroys a partly built view so getBannerAd returns null after a failure.
			if( mAdview != null ) {
				mAdview.destroy();
				mAdview = null;
			}
		}
	}

	public void createMiddleAd(AdSize adSize, int gravity, String adId) {
		if (mAct == null)
			return;

		mAdmiddleview = null;

		mMiddleSize = adSize;
		mMiddleGravity = gravity;
		mMiddleAdmobUnitId = adId;
		mRequestCount = 0;
		mbMiddleLoaded = false;

		createMiddleAdmob();
	}

	protected void createMiddleAdmob() {

		// Rebuilding clears the load state, so a show call may send one request again for the new
		// view.
		mAdmiddleview = null;
		mRequestCount = 0;
		mbMiddleLoaded = false;

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, mMiddleGravity);

		try {
			mAdmiddleview = new AdView(mAct);
			mAdmiddleview.setAdSize(mMiddleSize);
			mAdmiddleview.setAdUnitId(mMiddleAdmobUnitId);
			mAct.addContentView(mAdmiddleview, params);

			if( bOpenBiddingComplete ) {
				AdRequest adRequest = getAdRequest();
				mAdmiddleview.loadAd(adRequest);
			}

			mAdmiddleview.setVisibility(View.VISIBLE);
			mAdmiddleview.setVisibility(View.GONE);

			mAdmiddleview.setOnPaidEventListener(new OnPaidEventListener() {
				@Override
				public void onPaidEvent(@NonNull AdValue adValue) {

					if( rectangle_PaidEventListener != null ) {
						rectangle_PaidEventListener.onPaidEvent(adValue);
					}

				}
			});

			mAdmiddleview.setAdListener(new AdListener() {
				@Override
				public void onAdOpened() {
					super.onAdOpened();
					if(rectangle_trackingListener != null)
					{
						rectangle_trackingListener.onAdClicked();
					}
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					mbMiddleLoaded = true;

					if(mAdmiddleview != null) {
						mAdmiddleview.bringToFront();
					}

					if(rectangle_trackingListener != null) {
						rectangle_trackingListener.onAdImpression();
					}
				}
			});
		} catch (Exception e) {
			if( mAdmiddleview != null ) {
				mAdmiddleview.destroy();
				mAdmiddleview = null;
			}
		}
	}

	public void createFullAd(String adId) {
		if (mAct == null)
			return;

		mFullview = null;

		mFullAdmobUnitId = adId;

		bInterAdReady = false;

		createFullAdmob();
	}

	/**
	 * Unlike the views, the interstitial is not added to the layout; show() presents it.
	 */
	protected void createFullAdmob() {
		bInterAdReady = false;
		
		try {
			mFullview = new InterstitialAd(mAct);
			mFullview.setAdUnitId(mFullAdmobUnitId);

			if( bOpenBiddingComplete ) {
				AdRequest adRequest = getAdRequest();
				mFullview.loadAd(adRequest);
			}

			mFullview.setOnPaidEventListener(new OnPaidEventListener() {
				@Override
				public void onPaidEvent(@NonNull AdValue adValue) {

					if( full_PaidEventListener != null ) {
						full_PaidEventListener.onPaidEvent(adValue);
					}

				}
			});

			mFullview.setAdListener(new AdListener() {
				@Override
				public void onAdOpened() {
					super.onAdOpened();

					if(full_trackingListener != null)
					{
						full_trackingListener.onAdImpression();
					}
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					bInterAdReady = true;
				}

				@Override
				public void onAdClosed() {
					super.onAdClosed();
					bInterAdReady = false;

					AdRequest adRequest = getAdRequest();
					// After a close, the next interstitial is requested right away, without
					// checking bOpenBiddingComplete.
					mFullview.loadAd(adRequest);
				}

				@Override
				public void onAdClicked() {
					super.onAdClicked();
					if(full_trackingListener != null)
					{
						full_trackingListener.onAdClicked();
					}
				}
			});

		} catch (Exception e) {
			if(mFullview != null) {
				// Only the reference is dropped; getFullAd then returns null.
				mFullview = null;
			}
		}
	}

	

	public void bannerOnlyView(final boolean visible) {
		if (mAct != null) {
			// Visibility changes are posted to the UI thread because Android views must be changed
			// there, so callers on other threads work too.
			mAct.runOnUiThread(new Runnable() {
				public void run() {
					if (mAdview != null) {
						if (visible) {
							mAdview.setVisibility(View.VISIBLE);
						}
						else {
							mAdview.setVisibility(View.GONE);
						}
					}
				}
			});
		}
	}

	public void middleOnlyView(final boolean visible) {
		if (mAct != null) {
			mAct.runOnUiThread(new Runnable() {
				public void run() {
					if (mAdmiddleview != null) {
						if(visible) {
							// mRequestCount becomes 1 even when the flag blocks the load. Showing
							// before bidding completes therefore uses up the one show-triggered
							// request for this view.
							if( !mbMiddleLoaded ) {
								if(mRequestCount == 0) {
									mRequestCount = 1;

									if( bOpenBiddingComplete ) {
										AdRequest adRequest = getAdRequest();
										mAdmiddleview.loadAd(adRequest);
									}
								}
							}
							mAdmiddleview.setVisibility(View.VISIBLE);
						} else
							mAdmiddleview.setVisibility(View.GONE);
					}
				}
			});
		}
	}

	public void fullOnlyView() {
		if (mAct != null) {
			mAct.runOnUiThread(new Runnable() {
				public void run() {
					if (mFullview != null) {
						checkForFullShow();
					}
				}
			});
		}
	}

	/**
	 * Order inside the runnable is middle view, then interstitial, then banner; each part skips a
	 * null object.
	 */
	public void admobsView(final boolean bBanner, final boolean bMiddle,
			final boolean bFull) {
		if (mAct != null) {
			mAct.runOnUiThread(new Runnable() {
				public void run() {
					if (mAdmiddleview != null) {
						if(bMiddle) {
							if( !mbMiddleLoaded ) {
								if(mRequestCount == 0) {
									mRequestCount = 1;
									if( bOpenBiddingComplete ) {
										AdRequest adRequest = getAdRequest();
										mAdmiddleview.loadAd(adRequest);
									}
								}
							}

							mAdmiddleview.setVisibility(View.VISIBLE);
						} else {
							mAdmiddleview.setVisibility(View.GONE);
						}
					}

					if(mFullview != null && bFull) {
						checkForFullShow();
					}

					if (mAdview != null) {
						if (bBanner) {
							mAdview.setVisibility(View.VISIBLE);
							
						}
						else {
							mAdview.setVisibility(View.GONE);
						}
					}
				}
			});
		}
	}

	/**
	 * When the interstitial is not ready, this only requests one (if bidding is complete).
	 * Finishing that load does not show it; a later call must.
	 */
	private void checkForFullShow() {
		if(bInterAdReady) {
			mFullview.show();
		} else {

			if( bOpenBiddingComplete ) {
				AdRequest adRequest = getAdRequest();
				mFullview.loadAd(adRequest);
			}

		}
	}

	/**
	 * Only the two views are paused and resumed; the interstitial is not touched.
	 */
	public void pause() {
		if (mAdview != null) {
			mAdview.pause();
		}
		if (mAdmiddleview != null) {
			mAdmiddleview.pause();
		}
	}

	public void resume() {
		if (mAdview != null) {
			mAdview.resume();
		}
		if (mAdmiddleview != null) {
			mAdmiddleview.resume();
		}
	}

	public void destroy() {
		// The ads are destroyed but the fields keep their references.
		if (mAdview != null) {
			mAdview.destroy();
		}
		if (mAdmiddleview != null) {
			mAdmiddleview.destroy();
		}
	}

	/**
	 * Builds a new request for each load and registers the fixed device ids as test devices.
	 */
	protected AdRequest getAdRequest() {
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("DAF00DBCD7F8A0B25CFAE72778DB0755")
				.addTestDevice("0E629C2C71F86FF8EFED705AA650316F")
				.addTestDevice("1FB526EC192D4476DA6DC1AAA41F7E34")
				.addTestDevice("F540611B778E28FFA91543D32756A5C2")
				.addTestDevice("B6B1E15FC0A7C936A63E60DAF13146E4")
				.addTestDevice("63905A96B9DE8D9453FF5FDD0C46930A")
				.addTestDevice("42FB03CAAAA59338A6EFB763F4E4B463")
				.addTestDevice("B6C0C5F2EAF052DA477FEB43B449EC03")
				.addTestDevice("3791C7E429FE02B909F69B4E645CA536")
				.addTestDevice("881ED572990F50D88805E576072AE698")
				.addTestDevice("C55AB0E6A321C6A8314EEECBFC49D6DD")
				.addTestDevice("372C43A4ADA91AE862B26EAF473290D2")
				.addTestDevice("3A3CF175C662E81069E2A77C2C9825CD")
				.addTestDevice("F27EE2A8DFE55E9AD7737897D2CC4C75")
				.addTestDevice("26F93AF81CE6BF644D4B1ED996213D40")
				.addTestDevice("62E8B63DF2DC887F5EE9D2E03557D416")
				.addTestDevice("34B4C44F063C9EA2A3D797B597157833")
				.addTestDevice("EED43FB18D8C33DE690515CB6DBA0FE9")
				.addTestDevice("1E1E7DC8455F45EA7033F2E85B545B81")
				.addTestDevice("6B680DF44B7C230320F7A1B789FC4072")
				.addTestDevice("00D2870D4971F30203359B48CCEE3F78")
				.addTestDevice("A166ABD99FB1DD69F79D9A3983231D45")
				.addTestDevice("C8FCFD76610F1CD211E80F96F5331B79")
				.addTestDevice("7010C98BB6537FB620B55BAD48EA5AF7")
				.addTestDevice("A2D91A353BC6B2C44DBAA8E9EF87947B")
				.addTestDevice("B5F0AEAA1198AD450FE356CCEB24D5B6")
				.addTestDevice("18BBF423C08250AAB99451DE4AF78E1A")
				.addTestDevice("BE5B81063974EF320D586AEE47764DD2")
				.addTestDevice("58580C8449FD887CF31DE50F2765CAD1")
				.addTestDevice("25EBC8BF88E4AAE738F5DCAF5D2668CF")
				.addTestDevice("EC8FCC5CB92A897F0DBE2A60F73F4508")
				.addTestDevice("4D2B73EE084F9C62A61E400C7C67B2B3")
				.addTestDevice("BEE8E046BE506B861904F98F68DE53EF")
				.addTestDevice("CB4EABE22E5EEB7DE9399E5465C9CB6A")
				.addTestDevice("7AB6FE016CFF760E9804E6F6F9711904")
				.addTestDevice("9CE4D5706812C05616E27B516C8DE5A0")
				.addTestDevice("43EA5BBF237884E8F245A57A54C1ABFF")
				.addTestDevice("33BF090FC1232D0F7DC9D2E8BA00D05C")
				.addTestDevice("6957376E34DB7BE27288D6D49E2FB1A6")
				.addTestDevice("220E29AE2C3989E11025ED7F8A4122C2")
				.addTestDevice("26F93AF81CE6BF644D4B1ED996213D40")
				.addTestDevice("EBA9BEF9E730A86C3FA9A56776AA5CDB")
				.build();
		return adRequest;
	}

	private int getBannerType(AdSize adSize, int limitHeight, int designHeight) {

		// Check Size
		float screenHeight = mAct.getResources().getDisplayMetrics().heightPixels;
		// Scales the design-space limit to real pixels. For example, a 1920 px screen with
		// designHeight 1280 gives 1.5, so limitHeight 100 becomes 150 px. A designHeight of 0
		// gives infinity from float division instead of throwing.
		float dScale = screenHeight / designHeight;
		float limitActual = limitHeight * dScale; // 제한 높이를 기기 실제 높이에 맞게 계산

		int adHeight = AdSize.BANNER.getHeightInPixels(mAct);

		int bannerType = 0;
		// Continuing the example, a 50 dp banner at density 3 is 150 px, which is not above 150,
		// so the result is 2. A taller banner gives 0.
		if (adHeight <= limitActual) {
			bannerType = 2;
		}
		
		return bannerType;
	}
	
	private AdSize getBannerAdSize(int limitHeight, int designHeight) {

		// Check Size
		float screenHeight = mAct.getResources().getDisplayMetrics().heightPixels;
		float dScale = screenHeight / designHeight;
		float fLimitActual = limitHeight * dScale; // 제한 높이를 기기 실제 높이에 맞게 계산

		// Determine the screen width (less decorations) to use for the ad width.
		Display display = mAct.getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		// Converts the full display width to dp and truncates it, for example 1080 px at density
		// 2.75 gives 392.
		int adWidth = (int) (widthPixels / density);

		// Get adaptive ad size and return for setting on the ad view.
		AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
				mAct, adWidth);

		int realAdHeight = adSize.getHeightInPixels(mAct);
		// The adaptive size is accepted only if its pixel height fits the scaled limit; null tells
		// createBannerAdmob to try the fallback.
		if( realAdHeight <= fLimitActual ) {
			return adSize;
		}

		return null;
	}
}
