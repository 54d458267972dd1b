/*
 * Gathers, as static methods, the platform services a game calls on: ads, analytics hits, network
 * checks, store and share launches, toasts and dialogs, device identifiers and vibration. Most
 * methods work from the shared static activity field, so it must be assigned before they are
 * called. The ad methods also need init_admob to have created mxAdmob and mxAdmobReward. Launches
 * of other activities, dialogs, toasts and analytics hits are wrapped in a Runnable and posted to
 * the shared handler, so the caller returns at once and the work runs later on the handler's
 * thread. Every analytics hit goes through getTracker, which builds and caches one Tracker per
 * TrackerName.
 */
package com.evvolia.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Debug;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.evvolia.zumaking.R;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class JniMethods {
    /**
     * Used only for the adapter status lines logged when ad SDK initialization completes.
     */
    private static final String TAG = "JniMethods";

    /**
     * Created in init_admob. Each banner, middle and full-screen ad method dereferences it, so
     * calling any of them before init_admob throws NullPointerException.
     */
    public static EvvoliaAdMob mxAdmob;
    /**
     * Also created in init_admob, with RewardAdId; getAdmobRewardState and showVideoAd dereference
     * it.
     */
    public static AdmobReward mxAdmobReward;

    public static final String GPLUS_ONE_URL = "https://play.google.com/store/apps/details?id=";

    public static final boolean DEBUG = false;
    /**
     * The request code that onActivityResult matches before it forwards to click_plusBtn.
     */
    private static final int PLUS_ONE_REQUEST_CODE = 19199;
    /**
     * Property id that getTracker passes to newTracker for APP_TRACKER, the one tracker every send
     * method in this class uses.
     */
    private static final String PROPERTY_ID = "YOUR_GA_PROPERTY_ID";
    public static final boolean FULLADON = true;

    public static final boolean AD_MID_ON = true;
    public static final String MidAdId = "YOUR_MIDDLE_AD_UNIT_ID";
    public static final String ADX_MIDAD_UNIT_ID = "YOUR_ADX_MIDDLE_AD_UNIT_ID";
    public static final boolean AD_BANNER_ON = true;
    public static final String AdId = "YOUR_BANNER_AD_UNIT_ID";
    public static final String ADX_AD_UNIT_ID = "YOUR_ADX_BANNER_AD_UNIT_ID";
    public static final String FullAdID = "YOUR_FULL_AD_UNIT_ID";
    public static final String ADX_INTERAD_UNIT_ID = "YOUR_ADX_FULL_AD_UNIT_ID";
    public static final String RewardAdId = "YOUR_REWARD_AD_UNIT_ID";
    private static final String APP_ID = "YOUR_ADMOB_APP_ID";

    public static final boolean BANNER_TEST_DEVICE = false;

    /**
     * Selects how getTracker builds a tracker: APP_TRACKER from PROPERTY_ID, the other two from
     * XML resources.
     */
    public enum TrackerName { APP_TRACKER, GLOBAL_TRACKER, ECOMMERCE_TRACKER, }

    /**
     * Cache holding at most one Tracker per TrackerName; it is read and filled only inside the
     * synchronized getTracker.
     */
    static HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    /**
     * Builds a tracker on first request for a key and returns the cached instance afterwards.
     * Because the method is synchronized on the class, two threads asking for the same key at once
     * cannot both create one. GoogleAnalytics.getInstance is given activity, so activity must
     * already be set on the first call.
     */
    public synchronized static Tracker getTracker(TrackerName trackerId)
    {
        if(!mTrackers.containsKey(trackerId))
        {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(activity);
            Tracker t;
            // ECOMMERCE_TRACKER, and any other value that is neither of the first two, falls
            // through to the final else branch.
            if(trackerId == TrackerName.APP_TRACKER)
            {
                t = analytics.newTracker(PROPERTY_ID);
            }
            else if(trackerId == TrackerName.GLOBAL_TRACKER)
            {
                t = analytics.newTracker(R.xml.global_tracker);
            }
            else
            {
                t = analytics.newTracker(R.xml.ecommerce_tracker);
            }
            // Caching the new tracker means later hits reuse the same Tracker, including any
            // screen name set on it earlier.
            mTrackers.put(trackerId, t);

        }
        return mTrackers.get(trackerId);
    }

    /**
     * Context for system services, intents, dialogs, toasts and preferences throughout the class.
     * Nothing in this class assigns it, so it is set from outside before use.
     */
    public static Activity activity;

    /**
     * Returned by checkSoundMode; nothing in this class writes it.
     */
    public static boolean bMute = false;

    /**
     * Created with the no-argument constructor when the class is initialized, so it is bound to
     * the Looper of the thread that first loads the class, and that thread must have one. Every
     * posted Runnable below runs on that thread, in the order posted.
     */
    public static Handler handler = new Handler();

    /**
     * Reacts only to PLUS_ONE_REQUEST_CODE; resultCode and data are not read, and other request
     * codes are ignored.
     */
    public static void onActivityResult(int requestCode,int resultCode, Intent data)
    {
        if(requestCode == PLUS_ONE_REQUEST_CODE)
            click_plusBtn();
    }

    public static void init_plusBtn()
    {

    }

    public static void refresh_plusBtn()
    {
    }

    public static void click_plusBtn()
    {
    }

    public static void plusBtn_pos(float x, float y, float cx, float cy, float btnScaleX, float btnScaleY)
    {

    }

    public static void plusBtn_visible(boolean visible, boolean clicked)
    {
    }


    /**
     * Creates both ad wrappers, registers click, impression and paid-event listeners on the
     * banner, rectangle and full-screen slots, then starts the Mobile Ads SDK. Each of the six
     * listeners has an empty body, so those events reach no handling here.
     */
    public static void init_admob() {

        // Both wrappers are created before MobileAds.initialize below, because its completion
        // callback dereferences both fields.
        mxAdmob = new EvvoliaAdMob(activity);
        mxAdmobReward = new AdmobReward(activity, RewardAdId);

        mxAdmob.setBannerTrackingListener(new EvvoliaAdMob.MarketTrackingListener() {
            @Override
            public void onAdClicked() {
            }
            @Override
            public void onAdImpression() {
            }
        });

        mxAdmob.setRectangleTrackingListener(new EvvoliaAdMob.MarketTrackingListener() {
            @Override
            public void onAdClicked() {
            }
            @Override
            public void onAdImpression() {
            }
        });

        mxAdmob.setFullTrackingListener(new EvvoliaAdMob.MarketTrackingListener() {
            @Override
            public void onAdClicked() {
            }
            @Override
            public void onAdImpression() {
            }
        });

        mxAdmob.setBanner_PaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
            }
        });

        mxAdmob.setRectangle_PaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
            }
        });

        mxAdmob.setFull_PaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
            }
        });

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // Logs one line per mediation adapter, with its description and its initialization
                // latency.
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                    Log.d(TAG, String.format(
                            "Adapter name: %s, Description: %s, Latency: %d",
                            adapterClass, status.getDescription(), status.getLatency()));
                }

                // Both wrappers are signalled only from inside the completion callback, that is,
                // after the SDK reports that initialization has finished.
                mxAdmob.setOpenBiddingComplete();
                mxAdmobReward.setOpenBiddingComplete();
            }
        });
    }

    public static void createAd() {
        // Requests a standard BANNER size, pinned to the top and centred horizontally, with AdId;
        // the last two numbers are passed to the wrapper unchanged.
        mxAdmob.createBannerAd(AdSize.BANNER, Gravity.TOP | Gravity.CENTER_HORIZONTAL, AdId, 80, 800);
    }
    /**
     * The show argument is not read; every call passes true, and hideAd is the way to pass false.
     */
    public static void showAd(int show) {
        mxAdmob.bannerOnlyView(true);
    }
    public static void hideAd() {
        mxAdmob.bannerOnlyView(false);
    }

    public static void createMidAd() {
        // Uses the 300x250 MEDIUM_RECTANGLE size, placed at the top and centred horizontally, with
        // MidAdId.
        mxAdmob.createMiddleAd(AdSize.MEDIUM_RECTANGLE, Gravity.TOP | Gravity.CENTER_HORIZONTAL, MidAdId);
    }

    /**
     * right is not read, and the return value is 0 on every call.
     */
    public static int showMidAd(int right) {
        mxAdmob.middleOnlyView(true);
        return 0;
    }
    public static void hideMidAd() {
        mxAdmob.middleOnlyView(false);
    }

    public static void createFullAD() {
        mxAdmob.createFullAd(FullAdID);
    }

    public static void showFullAd() {
        mxAdmob.fullOnlyView();
    }

    public static String getPayment() {
        return "";
    }

    public static void purchase(String productId, String function, int price_type) {

    }

    /**
     * Delegates to the reward wrapper, so it throws NullPointerException if init_admob has not run
     * yet.
     */
    public static boolean getAdmobRewardState() {
        return mxAdmobReward.getAdmobRewardState();
    }
    public static void requestFullAd(){
    }

    public static void confirmPayment(int value){

    }
    /**
     * Same answer as checkNetSilent; on false it also queues a short toast through makeToast,
     * which makes it callable from a thread without a Looper.
     */
    public static boolean checkNet()
    {
        if(!checkNetSilent()) {
            makeToast("Please check your network connection and try again.");
            return false;
        }

        return true;
    }

    /**
     * Returns false when there is no active network, for example in airplane mode, and also when a
     * network exists but is still connecting; only a connected active network gives true.
     */
    public static boolean checkNetSilent()
    {
        ConnectivityManager nConnectManager = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nPhone = nConnectManager.getActiveNetworkInfo();
        if(nPhone == null) return false;

        if (nPhone.isConnected())
            return true;

        return false;
    }

    /**
     * Reports the active network's type only when it is available and in the CONNECTED state, and
     * only for Wi-Fi, mobile or WiMAX; every other type or state gives -1. For example, Wi-Fi that
     * is still connecting gives -1. TYPE_MOBILE is 0, so callers must compare with -1, not 0, to
     * detect no connection.
     */
    public static int getConnectedType() {
        ConnectivityManager conMan = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMan != null) {
            NetworkInfo info = conMan.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI && info.getState() == NetworkInfo.State.CONNECTED) return ConnectivityManager.TYPE_WIFI;
                else if (info.getType() == ConnectivityManager.TYPE_MOBILE && info.getState() == NetworkInfo.State.CONNECTED) return ConnectivityManager.TYPE_MOBILE;
                else if ( info.getType() == ConnectivityManager.TYPE_WIMAX && info.getState() == NetworkInfo.State.CONNECTED) return ConnectivityManager.TYPE_WIMAX;
                }
            }
        return -1;
    }

    /**
     * Sends an event in the fixed category "Payment". product and currencyCode do not go into the
     * hit. The float value is cast to long, which truncates: 4.99 is sent as 4 and 0.99 as 0.
     */
    public static void sendPaymentInfo(String product, String action, String label, final float value, final String currencyCode) {
        handler.post(new Runnable(){
            @Override
            public void run(){
                Tracker t = getTracker(TrackerName.APP_TRACKER);
                t.send(new HitBuilders.EventBuilder()
                        .setCategory("Payment")
                        .setAction(action)
                        .setLabel(label)
                        .setValue((long) value)
                        .build());
            }
        });
    }

    /**
     * setScreenName is stored on the shared APP_TRACKER, so the name also applies to later hits
     * sent through it, including the events of the four-argument sendTrackerInfo.
     */
    public static void sendTrackerScreenInfo(final String label){
        handler.post(new Runnable(){
            @Override
            public void run(){
                Tracker t = getTracker(TrackerName.APP_TRACKER);
                t.setScreenName(label);
                t.send(new HitBuilders.AppViewBuilder().build());
            }
        });
    }
    /**
     * Sets the screen name before the event so that the hit is reported under that screen, and the
     * name stays set for later hits.
     */
    public static void sendTrackerInfo(final String screen, final String category, final String action, final String label, final long value){
        handler.post(new Runnable(){
            @Override
            public void run(){

                Tracker t = getTracker(TrackerName.APP_TRACKER);
                t.setScreenName(screen);
                t.send(new HitBuilders.EventBuilder()
                        .setCategory(category)
                        .setAction(action)
                        .setLabel(label)
                        .setValue(value)
                        .build());
            }
        });
    }

    /**
     * Leaves the screen name untouched, so the event carries whatever name the last screen-setting
     * call left on the tracker.
     */
    public static void sendTrackerInfo(final String category, final String action, final String label, final long value){

        handler.post(new Runnable(){
            @Override
            public void run(){
                Tracker t = getTracker(TrackerName.APP_TRACKER);
                t.send(new HitBuilders.EventBuilder()
                        .setCategory(category)
                        .setAction(action)
                        .setLabel(label)
                        .setValue(value)
                        .build());

            }
        });
    }

    /**
     * Lists installed applications and checks each package name for any of four substrings. The
     * result is true when at least one matches, so true means a listed package is present. Because
     * indexOf matches substrings, a name such as com.cih.gamecih2.plugin also counts.
     */
    public static boolean noCheat() {
        List<ApplicationInfo> packages = activity.getPackageManager().getInstalledApplications(0);
        boolean isCheat = false;
        int app_cnt = packages.size();
        for (int i = 0; i < app_cnt; i++) {
            if (packages.get(i).packageName.indexOf("com.cih.gamecih2") != -1) isCheat = true;
            else if (packages.get(i).packageName.indexOf("com.cih.game_cih") != -1) isCheat = true;
            else if (packages.get(i).packageName.indexOf("cn.maocai.gamekiller") != -1) isCheat = true;
            else if (packages.get(i).packageName.indexOf("idv.aqua.bulldog") != -1) isCheat = true;
        }
        return isCheat;
    }

    /**
     * Posts the call so that NativeContinueGame runs on the handler's thread; the second argument
     * is always false.
     */
    public static void setContinueGame(boolean showFullAd) {
        handler.post(new Runnable(){
            @Override
            public void run(){
                NativeMethods.NativeContinueGame(showFullAd, false);
            }
        });
    }

    public static boolean checkSoundMode()
    {
        return bMute;
    }

    public static void checkAgree()
    {
        handler.post(new Runnable(){
            @Override
            public void run(){
            }
        });


    }
    /**
     * Shows a dialog titled with the app name and a single OK button; a null listener means OK
     * only dismisses it. The dialog is built inside the posted Runnable, so it is created on the
     * handler's thread.
     */
    public static void alert(final String msg) {
        handler.post(new Runnable(){
            @Override
            public void run(){
                new AlertDialog.Builder(activity)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(R.string.app_name)
                        .setMessage(msg)
                        .setPositiveButton(android.R.string.ok, null)
                        .create()
                        .show();
            }
        });
    }

    /**
     * Divides by the density scale, densityDpi / 160. Example: 300 px at 480 dpi gives 300 / 3 =
     * 100 dp, and 100 px gives 33.3, truncated to 33. Any exception leaves the result at 0.
     */
    public static int getPixelToDp(Context context, int px) {
        float dp = 0;
        try {
            float densityDpi = context.getResources().getDisplayMetrics().densityDpi;
            dp = ( px / (densityDpi / DisplayMetrics.DENSITY_DEFAULT) );
        }
        catch (Exception e) {
        }

        return (int) dp;
    }

    /**
     * Multiplies by the display density. Example: 50 dp at density 3.0 gives 150 px; fractions are
     * truncated, and any exception gives 0.
     */
    public static int getDpToPixel(Context context, int dp) {
        float px = 0;
        try {
            px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        }
        catch (Exception e) {
        }
        return (int) px;
    }

    /**
     * Scales width by screen height over height and compares the result with the BANNER height in
     * pixels. Example: width 100, height 200, screen 1920 px high: 100 * 9.6 = 960, above the 150
     * px banner at density 3.0, so true. With height 0 the division gives Infinity: a positive
     * width then casts to Integer.MAX_VALUE and returns true, while width 0 gives NaN, which casts
     * to 0 and returns false.
     */
    public static boolean canSmartBanner(Context context, int width, int height) {
        boolean smartBannerOn = false;
        int dp_height = 0;
        try {
            int dis_height = context.getResources().getDisplayMetrics().heightPixels;
            dp_height = (int) ( width *  ((float) dis_height / height ) );
        }
        catch (Exception e) {
        }
        int smartBannerHeight = AdSize.BANNER.getHeightInPixels(context);

        if (dp_height > smartBannerHeight) smartBannerOn = true;

        return smartBannerOn;
    }

    /**
     * Same computation and threshold as canSmartBanner, so both return the same answer for the
     * same arguments.
     */
    public static boolean canBanner(Context context, int width, int height) {
        boolean bannerOn = false;
        int dp_height = 0;
        try {
            int dis_height = context.getResources().getDisplayMetrics().heightPixels;
            dp_height = (int) ( width *  ((float) dis_height / height ) );
        }
        catch (Exception e) {
        }
        int bannerHeight = AdSize.BANNER.getHeightInPixels(context);

        if (dp_height > bannerHeight) bannerOn = true;

        return bannerOn;
    }

    public static void goWithMob(){

    }

    /**
     * Requires init_admob to have created mxAdmobReward.
     */
    public static void showVideoAd(){
        mxAdmobReward.showVideoAd();
    }

    /**
     * System.gc is only a request, made first so that the free figures are more likely to reflect
     * memory after a collection. Every figure is divided by 1024 and so is logged in kilobytes
     * under the tag DEBUG; used is total minus free.
     */
    public static void showHeap() {

        System.gc();

        double free = Runtime.getRuntime().freeMemory() / 1024.0D;
        double total = Runtime.getRuntime().totalMemory() / 1024.0D;
        double max = Runtime.getRuntime().maxMemory() / 1024.0D;
        double used = total - free;
        double nativeHeap = Debug.getNativeHeapSize() / 1024.0;
        double nativeHeapFree = Debug.getNativeHeapFreeSize() / 1024.0;
        double nativeHeapUsed = Debug.getNativeHeapAllocatedSize() / 1024.0;

        Log.d("DEBUG", "nativeHeap: "+ nativeHeap);
        Log.d("DEBUG", "nativeHeapFree: "+ nativeHeapFree);
        Log.d("DEBUG", "nativeHeapUsed : "+ nativeHeapUsed);

        Log.d("DEBUG", "------------------------------");

        Log.d("DEBUG", "Memory used by JVM: "+ used);
        Log.d("DEBUG", "freeMemory in JVM: "+ free);
        Log.d("DEBUG", "totalMemory in JVM : "+ total);
        Log.d("DEBUG", "maxMemory in JVM: "+ max);

    }

    /**
     * Opens the product page for aid in the store chosen by telkind, then finishes the activity
     * and calls NativeGoEnd. Store intents get SINGLE_TOP and CLEAR_TOP added to the flags they
     * already carry. TEL_TEST and TEL_GOOGLE build the same intent. If startActivity throws, the
     * exception leaves the Runnable before finish is reached.
     */
    public static void goUpdate(final int telkind,final String aid)
    {
        handler.post(new Runnable(){
            @Override
            public void run(){
                if(telkind==Const.TEL_TEST)
                {
                    Intent it = callShop.shopProductGoogle(aid);
                    it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP|it.getFlags());
                    activity.startActivity(it);
                }
                else if(telkind==Const.TEL_SKT)
                {
                    Intent it = callShop.shopProductSK(activity, aid);
                    it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP|it.getFlags());
                    activity.startActivity(it);
                }
                else if(telkind==Const.TEL_KT)
                {
                    Intent it = callShop.shopProductKT(aid);
                    it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP|it.getFlags());
                    activity.startActivity(it);
                }
                else if(telkind==Const.TEL_LGU)
                {
                    Intent it = callShop.shopProductLG(activity, aid);
                    it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP|it.getFlags());
                    activity.startActivity(it);
                }
                else if(telkind==Const.TEL_GOOGLE)
                {
                    Intent it = callShop.shopProductGoogle(aid);
                    it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP|it.getFlags());
                    activity.startActivity(it);
                }
                else if(telkind==Const.TEL_SAMSUNG)
                {
                    Intent it = callShop.shopProductSamsung(activity, aid);
                    it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP|it.getFlags());
                    activity.startActivity(it);
                }
                else if(telkind==Const.TEL_NAVER)
                {
                    if(aid.startsWith("http://")) {
                        openUrl(aid);
                    }
                    else {
                        try {
                            // If no installed app handles this scheme, startActivity throws
                            // ActivityNotFoundException, and the catch opens the web detail page
                            // with aid as the product id instead.
                            Uri uri = Uri.parse("appstore://store?packageName=" + aid);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            openUrl("http://m.nstore.naver.com/appstore/web/detail.nhn?originalProductId="+aid);
                        }
                    }
                }
                else if(telkind==Const.TEL_FACEBOOK)
                {
                }
                else if(telkind==Const.TEL_AMAZON)
                {
                    Intent it = callShop.shopProductAmazone(activity, aid);
                    it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP|it.getFlags());
                    activity.startActivity(it);
                }
                // Reached for every telkind, including TEL_FACEBOOK and unknown values, for which
                // nothing was launched.
                activity.finish();
                NativeMethods.NativeGoEnd();
            }
        });
    }

    /**
     * Same store choice as goUpdate, but with no extra flags and without finishing the activity.
     * Only the TEL_TEST and TEL_GOOGLE launches are wrapped in try; an exception from any other
     * branch leaves the Runnable on the handler's thread.
     */
    public static void goMarketApp(final int telkind, final String aid)
    {

        handler.post(new Runnable(){
            @Override
            public void run(){
                if(telkind==Const.TEL_TEST)
                {
                    try{
                        activity.startActivity(callShop.shopProductGoogle(aid));
                    }catch(Exception ex)
                    {

                    }

                }
                else if(telkind==Const.TEL_SKT)
                    activity.startActivity(callShop.shopProductSK(activity, aid));
                else if(telkind==Const.TEL_KT)
                    activity.startActivity(callShop.shopProductKT(aid));
                else if(telkind==Const.TEL_LGU)
                    activity.startActivity(callShop.shopProductLG(activity, aid));
                else if(telkind==Const.TEL_GOOGLE)
                {
                    try{
                        activity.startActivity(callShop.shopProductGoogle(aid));
                    }catch(Exception ex)
                    {

                    }
                }
                else if(telkind==Const.TEL_SAMSUNG)
                    activity.startActivity(callShop.shopProductSamsung(activity, aid));
                else if(telkind==Const.TEL_NAVER)
                {
                    if(aid.startsWith("http://")) {
                        openUrl(aid);
                    }
                    else {
                        try {
                            Uri uri = Uri.parse("appstore://store?packageName=" + aid);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            openUrl("http://m.nstore.naver.com/appstore/web/detail.nhn?originalProductId=" + aid);
                        }
                    }
                }
                else if(telkind==Const.TEL_FACEBOOK)
                {
                }
                else if(telkind==Const.TEL_AMAZON)
                {
                    activity.startActivity(callShop.shopProductAmazone(activity, aid));
                }
            }
        });

    }

    public static void goshare(final int telkind)
    {
        handler.post(new Runnable(){
            @Override
            public void run(){
                try{
                    Intent msg = new Intent(Intent.ACTION_SEND);
                    msg.setType("text/plain");
                    msg.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
                    if(telkind==Const.TEL_TEST)
                        msg.putExtra(Intent.EXTRA_TEXT,"\n\n"+ "https://play.google.com/store/apps/details?id="+activity.getPackageName()+"\n");
                    else if(telkind==Const.TEL_SKT)
                        msg.putExtra(Intent.EXTRA_TEXT,"\n\n"+ "https://play.google.com/store/apps/details?id="+activity.getPackageName()+"\n");
                    else if(telkind==Const.TEL_KT)
                        msg.putExtra(Intent.EXTRA_TEXT,"\n\n"+ "https://play.google.com/store/apps/details?id="+activity.getPackageName()+"\n");
                    else if(telkind==Const.TEL_LGU)
                        msg.putExtra(Intent.EXTRA_TEXT,"\n\n"+ "https://play.google.com/store/apps/details?id="+activity.getPackageName()+"\n");
                    else if(telkind==Const.TEL_GOOGLE)
                        msg.putExtra(Intent.EXTRA_TEXT,"\n\n"+ "https://play.google.com/store/apps/details?id="+activity.getPackageName()+"\n");
                    else if(telkind==Const.TEL_SAMSUNG)
                        msg.putExtra(Intent.EXTRA_TEXT,"\n\n"+ "https://play.google.com/store/apps/details?id="+activity.getPackageName()+"\n");
                    else if(telkind==Const.TEL_NAVER)
                        msg.putExtra(Intent.EXTRA_TEXT,"\n\n"+ "https://play.google.com/store/apps/details?id="+activity.getPackageName()+"\n");
                    else if(telkind==Const.TEL_FACEBOOK)
                        msg.putExtra(Intent.EXTRA_TEXT,"\n\n"+ "https://play.google.com/store/apps/details?id="+activity.getPackageName()+"\n");
                    else if(telkind==Const.TEL_AMAZON)
                        msg.putExtra(Intent.EXTRA_TEXT,"\n\n"+ "http://www.amazon.com/gp/mas/dl/android?p="+activity.getPackageName()+"\n");

                    else
                        msg.putExtra(Intent.EXTRA_TEXT,"\n\n"+ "https://play.google.com/store/apps/details?id="+activity.getPackageName()+"\n");

                    activity.startActivity(Intent.createChooser(msg, "Share via"));
                }
                catch(Exception e) {e.printStackTrace();}
            }
        });
    }

    /**
     * Opens a publisher search for TEL_TEST, TEL_GOOGLE, TEL_SAMSUNG and TEL_AMAZON only. The
     * other named kinds run an empty statement, and unknown values match no branch, so nothing
     * opens for them.
     */
    public static void goEvvolia(final int telkind) {

        handler.post(new Runnable(){
            @Override
            public void run(){
                if(telkind==Const.TEL_TEST)
                    activity.startActivity(callShop.shopSearchGoogle("examplestudio"));
                else if(telkind==Const.TEL_SKT)
                    ;
                else if(telkind==Const.TEL_KT)
                    ;
                else if(telkind==Const.TEL_LGU)
                    ;
                else if(telkind==Const.TEL_GOOGLE)
                    activity.startActivity(callShop.shopSearchGoogle("examplestudio"));
                else if(telkind==Const.TEL_SAMSUNG)
                    activity.startActivity(callShop.shopSearchSamsung(activity, "YOUR_SAMSUNG_SELLER_ID", "examplestudio"));
                else if(telkind==Const.TEL_NAVER)
                    ;
                else if(telkind==Const.TEL_FACEBOOK)
                    ;
                else if(telkind==Const.TEL_AMAZON)
                    activity.startActivity(callShop.shopSearchAmazone(activity, "Example Studio"));
            }
        });

    }

    /**
     * When the Play Store package is found, its own launch intent is turned into an ACTION_VIEW of
     * the developer page, so the page opens in that app. Otherwise a plain ACTION_VIEW intent is
     * used, which any browser can take. getLaunchIntentForPackage can return null; setAction then
     * throws NullPointerException, and the generic catch falls back to the plain intent.
     */
    public static void goGoogleEvvolia()
    {
        handler.post(new Runnable(){
            @Override
            public void run(){
                Intent intent;
                try {
                    if (activity.getPackageManager().getApplicationInfo("com.android.vending", 0).packageName.equals("com.android.vending")) {
                        intent = activity.getPackageManager().getLaunchIntentForPackage("com.android.vending");
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setData(Uri.parse("http://play.google.com/store/apps/dev?id=0000000000000000000"));
                    } else {
                        Uri uri = Uri.parse("http://play.google.com/store/apps/dev?id=0000000000000000000");
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Uri uri = Uri.parse("http://play.google.com/store/apps/dev?id=0000000000000000000");
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                } catch (Exception e) {
                    Uri uri = Uri.parse("http://play.google.com/store/apps/dev?id=0000000000000000000");
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                }

                // Sits outside the try, so if no activity can handle the intent the exception
                // leaves the Runnable.
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Treats YouTube as installed when it has a launch intent, then targets that package
     * explicitly. If it still cannot handle the link, ActivityNotFoundException falls back to an
     * untargeted view that any browser can take. In the browser path any failure is swallowed.
     */
    public static void goEvvoliaYouTube(){
        handler.post(new Runnable(){
            @Override
            public void run(){
                boolean youtubeInstalled = false;
                PackageManager pm = activity.getPackageManager();
                Intent youtubeIntent = pm.getLaunchIntentForPackage("com.google.android.youtube");

                if (youtubeIntent != null) {
                    youtubeInstalled = true;
                }

                if (youtubeInstalled) {
                    // Open the channel from YouTube
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setPackage("com.google.android.youtube");
                        intent.setData(Uri.parse("https://www.youtube.com/user/examplechannel"));
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/user/examplechannel"));
                        activity.startActivity(intent);
                    }
                } else {
                    // Open the channel from the WebBrowser
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/user/examplechannel"));
                        activity.startActivity(intent);
                    } catch (Exception e) {

                    }
                }
            }
        });

    }

    /**
     * Launches later, on the handler's thread. Any failure, such as no app for the URI, is caught
     * and dropped, so the caller never learns whether anything opened.
     */
    public static void openUrl(final String url)
    {
        handler.post(new Runnable(){
            @Override
            public void run(){
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    activity.startActivity(intent);
                } catch (Exception ex) {

                }
            }
        });
    }

    /**
     * The message/rfc822 type limits the chooser to email apps; only the recipient is filled in,
     * with no subject or body.
     */
    public static void kkoCSMailTo(final String email)
    {
        handler.post(new Runnable(){
            @Override
            public void run(){

                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                activity.startActivity(Intent.createChooser(emailIntent, "Send Email"));
            }
        });
    }

    /**
     * Null or empty messages are dropped before anything is posted; others show for the short
     * duration.
     */
    public static void makeToast(final String msg) {
        if(msg != null && msg.length() > 0) {
            handler.post(new Runnable(){
                @Override
                public void run(){
                    android.widget.Toast.makeText(activity, msg, android.widget.Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Same null and empty check as makeToast, with the long duration.
     */
    public static void makeToastLong(final String msg) {
        if(msg != null && msg.length() > 0) {
            handler.post(new Runnable(){
                @Override
                public void run(){
                    android.widget.Toast.makeText(activity, msg, android.widget.Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Returns the MD5 of the string's bytes in the platform default charset, as 32 lowercase hex
     * characters. On NoSuchAlgorithmException it logs and returns an empty string.
     */
    public static final String md5(final String s)
    {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++)
            {
                // Masking with 0xFF stops sign extension: byte -1 becomes "ff" rather than
                // "ffffffff".
                String h = Integer.toHexString(0xFF & messageDigest[i]);

                // Pads single-digit values so that every byte takes exactly two characters: 0x0A
                // becomes "0a", not "a".
                while (h.length() < 2)
                    h = "0" + h;

                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            Log.e("ADD TEST DEVICE", "ADD TEST DEVICE ERROR!!");
        }

        return "";
    }

    public static String getCountry() {
        // Gives the country code of the mobile network the phone is registered on, not of the SIM
        // or locale, and can be empty when there is no cellular network.
        return ( (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso();
    }

    public static String getPhoneNumber() {
        return "";
    }

    public static String getLanguage() {
        // Locale.toString uses underscores, for example en_US, so the result is not a hyphenated
        // language tag.
        return Locale.getDefault().toString();
    }

    /**
     * Preferences file and key holding the identifier that getDeviceUuid derives once and then
     * reuses.
     */
    protected static final String PREFS_FILE = "device_id.xml";
    protected static final String PREFS_DEVICE_ID = "device_id";
    /**
     * Returns the stored identifier when one exists; otherwise it derives one from ANDROID_ID, or
     * picks a random UUID for the value listed below, saves it and returns it. The stored string
     * is passed through UUID.fromString, which throws IllegalArgumentException if the saved value
     * is not a valid UUID.
     */
    public static String getDeviceUuid() {

        final SharedPreferences prefs = activity.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        final String id = prefs.getString(PREFS_DEVICE_ID, null );

        if (id != null) {
            // Use the ids previously computed and stored in the prefs file
            return UUID.fromString(id).toString();
        }
        else {
            final String androidId =
                    Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);

            // Use the Android ID unless it's the known broken value, in which case
            // fall back on a random UUID which we store to a prefs file
            try {
                UUID uuid;
                if (!"9774d56d682e549c".equals(androidId)) {
                    // nameUUIDFromBytes builds a name-based version 3 UUID. Because it is
                    // deterministic, recomputing after the prefs file is cleared gives the same
                    // value as long as ANDROID_ID is unchanged.
                    uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                }
                else {
                    uuid = UUID.randomUUID();
                }
                // Write the value out to the prefs file
                prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).commit();
                return uuid.toString();
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so this wrap of
                // UnsupportedEncodingException is not expected to run.
                throw new RuntimeException(e);
            }

        }
    }

    public static String getDeviceId() {
        // Strips colons, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff". When getMacAddress falls
        // back to the UUID, its hyphens are kept.
        String deviceId = getMacAddress(activity).replace(":", "");
        if (deviceId == null) {
            deviceId = "";
        }
        return deviceId;
    }

    /**
     * Returns the Wi-Fi MAC address. When reading it throws, or when it comes back as the value
     * below, the result is the UUID from getDeviceUuid instead. The result can therefore be a
     * colon-separated MAC or a hyphenated UUID, and it is never null.
     */
    public static final String getMacAddress(Context context) {
        String macAddr = null;

        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            macAddr = wifiManager.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
            macAddr = getDeviceUuid();
        }

        if ("02:00:00:00:00:00".equals(macAddr)) {     // hidden since Android 6
            macAddr = getDeviceUuid();
        }

        if (macAddr == null) {
            macAddr = "";
        }

        return macAddr;
    }

    public static final String getMacAddressNoColon(Context context){
        // Reads from the static activity; the context argument is not used.
        return getMacAddress(activity).replace(":", "");
    }

    public static void exitProgram() {
        // Finishes only this activity; the process and any static state in this class stay alive.
        activity.finish();
    }

    public static void vibrate(long milliseconds) {
        // Runs directly on the calling thread rather than through handler, and needs the VIBRATE
        // permission.
        Vibrator vibrator = (Vibrator) activity.getSystemService( Context.VIBRATOR_SERVICE );
        vibrator.vibrate( milliseconds );
    }

    /**
     * pattern alternates off and on durations in milliseconds, starting with an initial delay.
     * repeat is the index to loop back to, and -1 plays once. Example: {0, 100, 50, 100} with -1
     * buzzes 100 ms, pauses 50 ms and buzzes 100 ms.
     */
    public static void vibrateWithPattern(long[] pattern, int repeat) {
        Vibrator vibrator = (Vibrator) activity.getSystemService( Context.VIBRATOR_SERVICE );
        vibrator.vibrate( pattern, repeat );
    }

    public static void cancelVibrate() {
        // Stops any vibration in progress, whether it was started by vibrate or by
        // vibrateWithPattern.
        Vibrator vibrator = (Vibrator) activity.getSystemService( Context.VIBRATOR_SERVICE );
        vibrator.cancel();
    }
}
