/*
 * Runs the game's activity on top of the Cocos2d-x engine loaded from the MyGame library, passing
 * Android lifecycle events to the native side, the JniMethods ad helpers and a multiplayer
 * listener. onCreate must run first, because it sets the static activity references that the
 * static helpers use. It also builds the consent and promotion managers and takes a screen wake
 * lock, which pause releases and resume takes again. When the screen is still locked at resume,
 * native sound waits for the unlock. A full-screen layout can hold a WebView that is shown,
 * pointed at a URL and removed, with every change made on the UI thread.
 */
package com.evvolia.zumaking;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.evvolia.util.CrossManager;
import com.evvolia.util.GdprManager;
import com.evvolia.util.JniMethods;
import com.evvolia.util.MoreManager;
import com.evvolia.util.NativeMethods;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class ZumaKing extends Cocos2dxActivity{
								
	private static final String TAG = "ZumaKing";
    public static final boolean DEBUG_ON = false;
    
	public static Activity actInstance;	
	public static ZumaKing activity;
	public static final int RESULT_SUCCESS = 1;
	public static final int RESULT_FAIL = 0;
	public boolean bKor;
	
	public PowerManager.WakeLock lock = null;
	public PowerManager pm;

	public MxPlayGameMultiListener mxPlayGameMultiListener;
	public GdprManager gdprManager;
	public CrossManager crossManager;
	public MoreManager moreManager;
	
	static {
				// Runs once when the class loads, before any lifecycle method. An Exception from
				// loading is only printed.
				try
				{			
			System.loadLibrary( "MyGame" );
				}
				catch(Exception e)
				{
					e.printStackTrace(); 
				}
	}
	public boolean bfirst = true;

	@Override
	public void onStart() {
		super.onStart();
		mxPlayGameMultiListener.onStart();
	}
	@Override
	public void onStop() {
		super.onStop();
		mxPlayGameMultiListener.onStop();
	}
	public boolean bPauseContinue;
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	@Override
	protected void onPause() {
		// Ads are paused before super.onPause(). Releasing the wake lock lets the screen turn off
		// while the game is in the background.
		JniMethods.mxAdmob.pause();
		super.onPause();
		mxPlayGameMultiListener.onPause();
	    
		if( lock != null ) 
	    	lock.release();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		

		JniMethods.mxAdmob.resume();
		

		// Takes again the lock released in onPause. Because it is not reference counted, this
		// extra acquire after onCreate's still needs only one release.
		lock.acquire();
		
		mxPlayGameMultiListener.onResume();
		
		if (bfirst) {
			bfirst = false;
		}

	    KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE); 
	    // While the keyguard is shown, sound stays paused and a receiver waits for unlock.
	    // bPauseContinue marks the receiver as registered, so repeated resumes register it only
	    // once and it is unregistered only when registered.
	    if (km.inKeyguardRestrictedInputMode()) 
	    { 
	    	IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT); 
	        if (!bPauseContinue) registerReceiver(unlockdone, filter); 
	        bPauseContinue = true;
	    }
	    else 
	    {
	    	if (bPauseContinue) unregisterReceiver(unlockdone);
	    	bPauseContinue = false;
	    	NativeMethods.NativeSetSoundResume();
	    }	    

	    JniMethods.refresh_plusBtn();
		if (getCurrentFocus() != Cocos2dxGLSurfaceView.getInstance()) {
			Cocos2dxGLSurfaceView.getInstance().requestFocus();
		}
	    
	}
	
       /**
        * On the first USER_PRESENT it unregisters itself, clears bPauseContinue and resumes native
        * sound, so a later resume or onDestroy does not unregister it a second time.
        */
       BroadcastReceiver unlockdone = new BroadcastReceiver() { 
       public static final String present= "android.intent.action.USER_PRESENT"; 

               @Override 
               public void onReceive(Context context, Intent intent) { 
                       if (!intent.getAction().equals(present)) 
                               return; 
                       else              
                       {
                    	   if(DEBUG_ON )Log.i(TAG, "bPauseContinue : "+bPauseContinue);
                       		if (bPauseContinue) {
                       			unregisterReceiver(unlockdone); 
                       			bPauseContinue = false;
                       				                                                     
                       			NativeMethods.NativeSetSoundResume();
                       		}
                       }
               } 
       }; 

       
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The power key pauses the native game and is consumed here. All other keys go to the
		// Cocos2d-x handler.
		if (keyCode == KeyEvent.KEYCODE_POWER) {
			NativeMethods.NativeSetPause();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}
	
	
	@Override
	protected void onDestroy() {
		// The activity == this check keeps a duplicate instance, finished early in onCreate, from
		// destroying the ads of the instance that is still running.
		if (JniMethods.mxAdmob != null && activity == this)
			JniMethods.mxAdmob.destroy();
		if( lock != null ) 
	    	lock.release();
		if (bPauseContinue)
			unregisterReceiver(unlockdone);

		super.onDestroy();
	}
	@Override
	 public Cocos2dxGLSurfaceView onCreateView() {
		 	// The arguments are red, green, blue, alpha, depth and stencil bits: RGB565 with no
		 	// alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		 	Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		 // ZoomKing should create stencil buffer 
		   glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		  return glSurfaceView;
		 }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // A launch that is not the task root closes at once, so only one instance sets the static
		 // references and takes resources.
		 if (!isTaskRoot()) {
			 finish();
			 return;
		 }
        
		 activity = this;
		 
		// Admob	
		JniMethods.activity = activity;
		JniMethods.init_admob();
		
		 

			 // Korea check//////////// 한국 체크
			 bKor = JniMethods.getCountry().equalsIgnoreCase("kr");
			 bPauseContinue = false;


		////////////////////////////////////////////
		actInstance = this;
		handler = new Handler();
		mxPlayGameMultiListener = new MxPlayGameMultiListener(this);
		// 설정한 윈도우 사이즈로 만들기 위한 레이아웃
		// 레이아웃 객체 생성
		m_webLayout = new LinearLayout(this);
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, //화면의 100퍼센트 가로만큼 사용
				LinearLayout.LayoutParams.MATCH_PARENT //화면의 100퍼센트 세로만큼 사용
				);

		// Added after the GL view, so this layout sits above it; displayWebView places its WebView
		// here.
		actInstance.addContentView(m_webLayout, layoutParams);

		pm = (PowerManager)getSystemService(Context.POWER_SERVICE); 
		// FULL_WAKE_LOCK keeps the screen on. With reference counting off, one release undoes any
		// number of acquires, so the acquires in onResume need only one release in onPause or
		// onDestroy.
		lock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "global"); 
		lock.setReferenceCounted(false);
        lock.acquire();


		// Admob
		JniMethods.createAd();
		
		//Midad
		JniMethods.createMidAd();
		
		JniMethods.createFullAD();
		
		 // Mute Check
		 AudioManager audio_manager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		 // Silent and vibrate ringer modes both count as muted. Only normal mode leaves sound on.
		 if( audio_manager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
			 JniMethods.bMute = false;
		 } else {
			 JniMethods.bMute = true;
		 }

		 gdprManager = new GdprManager();
		 gdprManager.init(ZumaKing.this);

		 // cross promotion manager
    	 crossManager = new CrossManager();
    	 // A failure in cross-promotion setup is ignored, so startup goes on.
    	 try {
    		 crossManager.init(activity, "AOS_PACKAGE", "webp", "480", 1);
    	 } catch (Exception e) {

    	 }

		 if( getGLSurfaceView() != null) {
			 // MoreManager is built on the GL thread. moreManager stays null until that task runs,
			 // and stays null when there is no GL view.
			 runOnGLThread(new Runnable() {
				 
			 	@Override
			 	public void run() {
			 		moreManager = new MoreManager();
			 		try {
			 			moreManager.init(activity, "AOS_PACKAGE", "webp", 1, CrossManager.cross_getCountry());
					} catch (Exception e) {

					}
			 	}
			 });
		 }

		
	}
	
	public static String getKeyHash( Context context  )  {
		 // 패키지명으로 키해쉬값 존재 여부 확인 함수
		 String keyhash_str = "";
		 try {
			 // Hashes each signing certificate with SHA and Base64-encodes it. With several
			 // signatures only the last hash is returned, and on error the result is an empty
			 // string; Base64.DEFAULT ends the text with a newline.
			 for (Signature signature : context.getPackageManager().getPackageInfo( context.getPackageName(), PackageManager.GET_SIGNATURES).signatures) {
		         MessageDigest md = MessageDigest.getInstance( "SHA" );
		         md.update( signature.toByteArray());
		         keyhash_str =  Base64.encodeToString(md.digest(), Base64.DEFAULT);
		         Log.e ( "MY KEY HASH:", keyhash_str );
			 }
		 } catch ( PackageManager.NameNotFoundException e1) {
		     e1.printStackTrace();
		     Log.e( "ERROR", "NO NAME" );
		 } catch (NoSuchAlgorithmException e) {
			 e.printStackTrace();
		     Log.e ( "ERROR", "NO ALGO" );
		 }
		return keyhash_str;
		 
		}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mxPlayGameMultiListener.onActivityResult(requestCode, resultCode, data);
		JniMethods.onActivityResult(requestCode, resultCode, data);
	}
	
	protected static void openTapjoy ()
	{
	}

	protected static void engagementTapjoy()
	{
	}
	
	public  static  Object getJavaActivity(){
		return actInstance;
	}
	
	private LinearLayout m_webLayout;

	private WebView m_webView;
	
	public void displayWebView(final int x ,final int y,final int width,final int height) {
		runOnUiThread(new Runnable() { 
			public void run() {
					m_webView = new WebView(actInstance);
					// addView with no parameters gives the view default LinearLayout params, which
					// is why getLayoutParams below can be cast and edited.
					m_webLayout.addView(m_webView);
					
					// 장 레이아웃에 만들어 놓은 웹 뷰를 붙입니다.
					// 레이아웃 따라서 웹뷰를 붙일 수도 있고 직접 지정할 수도 있습니다.
					LinearLayout.LayoutParams webViewLayoutParams = (LinearLayout.LayoutParams) m_webView.getLayoutParams();
					
					// GUI로 지정하면 이 값을 수정하면 됩니다.
					webViewLayoutParams.leftMargin = x;
					webViewLayoutParams.topMargin = y;
					webViewLayoutParams.width = width;
					webViewLayoutParams.height = height;
					
					// Example: displayWebView(20, 40, 300, 200) on an empty layout places a 300 by
					// 200 pixel view 20 pixels from the left and 40 pixels from the top.
					m_webView.setLayoutParams(webViewLayoutParams);
					
					// 배경  하얀색이기 때문에 안 보입니다.  투명으로 바꿉니다.	
					// 배경색을 알파에서 0으로 지정해 아무것도 없는 색으로 만듭니다. 
					m_webView.setBackgroundColor(0);

					// 캐쉬를 사용하지 않도록 합니다. 
					m_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
					m_webView.getSettings().setAppCacheEnabled(false);
					
					// Override URL
					// Android WebView 기본 동작에서는 링크 클릭시 외부 브라우져를 실행합니다. 
					// 하지만 WebViewClient 를 설정 해주면 Override 된 함수가 호출 됨으로써 다른 브라우져를
					// 실행하는게 아니라 웹뷰 내에서 열리게 할 수 있습니다.
					m_webView.setWebViewClient(new WebViewClient() {
					    // Returning false lets the WebView load clicked links itself instead of
					    // handing them to another app.
					    public boolean shouldOverrideUrlLoading(WebView view, String url) {
					        return false;
					    }
					});
					
			}
		
		});
	}
    public void updateURL( final String url) {
    
		runOnUiThread(new Runnable() { 
			public void run() {
				// Needs displayWebView to be called first. Both tasks run on the UI thread in call
				// order, so the view exists by the time this one runs.
				m_webView.loadUrl(url);			
				

			}
		
		});
	}
    
    	public void removeWebView (){

		runOnUiThread(new Runnable() { 
			public void run() {
				// Removes and destroys only the most recent WebView, because each displayWebView
				// call replaces m_webView.
				m_webLayout.removeView(m_webView);
				m_webView.destroy();
				

			}
		
		});
	}

	protected static int checkTapjoy(){
		return 0;
		
	}
	
    public static String mxPlayGameMessage( String src_message )
    {
    	// Depends on onCreate having set activity. Returns the multiplayer listener's reply
    	// unchanged.
    	return activity.mxPlayGameMultiListener.mxPlayGameMessage( src_message );
    }

    protected static Handler handler;
    
}
