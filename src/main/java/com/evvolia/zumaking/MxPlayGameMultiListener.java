/*
 * Connects a native game engine to Google Play Games sign-in, leaderboards and achievements, and
 * to a Firebase Storage cloud save. Native code passes JSON command strings to mxPlayGameMessage,
 * which reads the "cmd" field and posts a Message to handler, where the Play Games calls run.
 * Results go back to native as JSON through NativeMethods.NativeMxPlayGameMessageEnd, each
 * carrying "cmd" and "ret_code". Sign-in runs from onResume through onConnected into a Firebase
 * sign-in, whose success starts loadFile. Uploads come from changeSaveData and are gated by the
 * SharedPreferences flags "first" and "write" and by m_bDisconnected.
 */
package com.evvolia.zumaking;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PlayGamesAuthProvider;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnPausedListener;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageException;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.evvolia.util.JniMethods;
import com.evvolia.util.NativeMethods;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the signed-in account, the Play Games clients, the cloud-save flags and the current save
 * string. The hosting activity has to forward onResume, onStop and onActivityResult here, because
 * the sign-in result and the Games screen results only arrive through onActivityResult.
 */
public class MxPlayGameMultiListener {
	public static final boolean DEBUG_ON=false;
	public static final int VAR_GAMEID=1194;

	static final int RC_SELECT_PLAYERS = 10000;
	static final int RC_INVITATION_INBOX = 10001;
	static final int RC_WAITING_ROOM = 10002;
	/**
	 * Request code for the achievements and leaderboards screens, so that onActivityResult can
	 * spot a sign-in failure reported by those screens.
	 */
	static final int RC_UNUSED = 5001;
	public static final String TAG = "MxPlayGameMultiListener";
	private AlertDialog mAlertDialog;
	private ProgressDialog mProgressDialog;
	public GoogleSignInClient mGoogleSignInClient;
	public Activity activity;
	private boolean mIntentInProgress;


	public AchievementsClient mAchievementsClient;
	public LeaderboardsClient mLeaderboardsClient;
	
	/**
	 * Used by startSignInIntent and matched in onActivityResult to pick up the interactive sign-in
	 * result.
	 */
	private static final int RC_SIGN_IN = 9001;
	private static final int RC_LIST_SAVED_GAMES = 9002;
	private static final int RC_SELECT_SNAPSHOT = 9003;
	private static final int RC_SAVE_SNAPSHOT = 9004;
	private static final int RC_LOAD_SNAPSHOT = 9005;

	public static final String SNAPSHOT_METADATA = "snapshotmeta";
	public static final String CONFLICT_ID = "conflictId";
	public static final String SNAPSHOT_METADATA_LIST = "snapshotmetaList";
	public static final String RETRY_COUNT = "retrycount";
	static final int MAX_SNAPSHOT_RESOLVE_RETRIES = 3;
	private static final int OUR_STATE_KEY = 0;

	private String currentSaveName = "mxsaveSnap";
	/**
	 * Set before a download starts and cleared in both of its listeners, so loadFile won't start a
	 * second download while one is still running.
	 */
	public boolean bCloudLoading = false;		// 중복 요청을 방지한다.
	/**
	 * Set only when an upload succeeds, and nothing in this class clears it, so saveFile uploads
	 * at most once per instance.
	 */
	public boolean bCloudSaveCompleteOnce = false;
	/**
	 * True while an upload is running; both upload listeners clear it so a later changeSaveData
	 * can try again.
	 */
	public boolean bCloudSaving = false;	
	/**
	 * Compared by reference in onConnected, so passing the same account object twice does not
	 * rebuild the clients or report sign-in again.
	 */
	GoogleSignInAccount mSignedInAccount = null;
	boolean mAlreadyLoadedState = false;
	/**
	 * The save payload. changeSaveData and a successful download both write it, and saveFile
	 * uploads its bytes.
	 */
	public String m_saveString=null;
	public AchiveProgressServerData m_progressData=null;
	public boolean b_cloudReset=false;
	public int msgsndTotalLen=0;
	public int msgrcvTotalLen=0;

	/**
	 * Mirrors the "first" preference, which defaults to true. loadFile runs only while it is true.
	 */
	public boolean bFirstTime;
	/**
	 * Mirrors the "write" preference, which defaults to false. saveFile runs only when it is true,
	 * and loadFile sets it after the cloud file has been read or found missing, so an upload can't
	 * replace a cloud file that was never read.
	 */
	public boolean bCloudSaveRight;
	
	public MxPlayGameMultiListener(Activity activity){
        this.activity = activity;
		m_saveString=new String();
		m_progressData=new AchiveProgressServerData();

		// Starts as disconnected so changeSaveData won't upload anything before onSignInSucceeded
		// clears the flag.
		m_bDisconnected=true;

		SharedPreferences kv = activity.getSharedPreferences("cloud", Activity.MODE_PRIVATE);
		bFirstTime = kv.getBoolean("first", true );
		bCloudSaveRight = kv.getBoolean("write", false);
		
	    // The server auth code requested here is what firebaseAuthWithPlayGames later trades for a
	    // Firebase credential. Without requestServerAuthCode, getServerAuthCode would have nothing
	    // to return.
	    mGoogleSignInClient = GoogleSignIn.getClient(this.activity,
	                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
	                		.requestServerAuthCode(activity.getString(R.string.default_web_client_id))
	                        .build());	    

	}
    /**
     * Exchanges the account's server auth code for a Firebase credential and signs in. Only on
     * success does it call loadFile, which needs getCurrentUser to build the storage path. On
     * failure nothing more happens, and saveFile keeps returning early because no Firebase user
     * exists.
     */
    private void firebaseAuthWithPlayGames(GoogleSignInAccount acct) {
        AuthCredential credential = PlayGamesAuthProvider.getCredential(acct.getServerAuthCode());
        FirebaseAuth.getInstance().signInWithCredential(credential)
                .addOnCompleteListener(
                		activity, 
                		new OnCompleteListener<AuthResult>() {
		                    @Override
		                    public void onComplete(Task<AuthResult> task) {
		                        if (task.isSuccessful()) {
		                            // Sign in success
		                            loadFile();
		                        }
		                    }
                		}
                );

    }
	
    /**
     * Uploads m_saveString to user/<uid>/mxsave.dat. The guards run in order: it needs write
     * permission from a finished download, no earlier successful upload, no upload in flight, and
     * a Firebase user. Any failed guard returns silently, so the caller never learns whether an
     * upload started.
     */
    void saveFile(){ 
        if(bCloudSaveRight==false) return; 	// 아직 권한이 없다
        if(bCloudSaveCompleteOnce) return;
        if(bCloudSaving) return;
        if(FirebaseAuth.getInstance().getCurrentUser() == null) return;	// 아직 Firebase 로그인 전이다

        // Set before the async upload starts so that overlapping calls return at the previous
        // guard.
        bCloudSaving = true;
        
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        FirebaseStorage storage = FirebaseStorage.getInstance("gs://example-save-" + activity.getPackageName().replace("com.evvolia.",  ""));
        StorageReference storageRef = storage.getReference();
        StorageReference r = storageRef.child("user/" + uid + "/mxsave.dat");

        // Encodes with the platform default charset, and loadFile decodes with new String(bytes)
        // in the same way, so the text survives the round trip on one platform.
        byte[] b = m_saveString.getBytes();
        UploadTask uploadTask = r.putBytes(b); 
        // The failure listener treats the exception as a StorageException and clears bCloudSaving,
        // so the next changeSaveData while connected can try again.
        uploadTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                // Handle unsuccessful uploads
                StorageException ee = (StorageException) exception;
                int errorCode = ee.getErrorCode();
                
                bCloudSaving = false;
            }
        }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
            	 Log.d("MxPlayGameMultiListener", "saveFile onSuccess byte :"+taskSnapshot.getTotalByteCount());
            	 // Once set, every later saveFile call returns at the second guard.
            	 bCloudSaveCompleteOnce = true;
            	 bCloudSaving = false;
            }
        });
        uploadTask.addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
            }
        }).addOnPausedListener(new OnPausedListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onPaused(UploadTask.TaskSnapshot taskSnapshot) {
            }
        });
    }


    /**
     * Downloads the cloud save once. It returns unless bFirstTime is set, and it reads at most
     * 1024*1024 = 1048576 bytes; a larger object makes the task fail. It is called from the
     * Firebase sign-in success path, which guarantees getCurrentUser is not null here.
     */
    void loadFile(){ 
        if(bFirstTime==false) return;
        if(bCloudLoading) return;
        bCloudLoading = true; 
        
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();

        FirebaseStorage storage = FirebaseStorage.getInstance("gs://example-save-" + activity.getPackageName().replace("com.evvolia.",  ""));
        StorageReference storageRef = storage.getReference();
        StorageReference r = storageRef.child("user/" + uid + "/mxsave.dat");
        r.getBytes(1024*1024).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {
            	// Replaces the local save string with the downloaded one, then checkSaveData hands
            	// it to native code as a checksavedata message.
            	m_saveString = new String(bytes);
               	checkSaveData();
            	bCloudLoading=false;
            	
                // Persisting first=false and write=true means later launches skip the download and
                // saveFile is allowed to upload. commit writes synchronously before returning.
                bFirstTime = false;
                bCloudSaveRight = true;
                SharedPreferences kv = activity.getSharedPreferences("cloud", Activity.MODE_PRIVATE);
                SharedPreferences.Editor ed = kv.edit(); 
                ed.putBoolean("first", bFirstTime); 
                ed.putBoolean("write", bCloudSaveRight);
                ed.commit();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                // bCloudLoading is cleared for every error. Only ERROR_OBJECT_NOT_FOUND, meaning
                // no save exists yet, unlocks writing. Any other error leaves bFirstTime true, so
                // the next Firebase sign-in downloads again, and bCloudSaveRight keeps its stored
                // value.
                int errorCode = ((StorageException) exception).getErrorCode();
                bCloudLoading=false; 
                if(errorCode == StorageException.ERROR_OBJECT_NOT_FOUND){ 	// no save file in the cloud yet
                	bFirstTime = false;
                	bCloudSaveRight = true;
                	
                	SharedPreferences kv = activity.getSharedPreferences("cloud", Activity.MODE_PRIVATE);
                	SharedPreferences.Editor ed = kv.edit(); 
                	ed.putBoolean("first", bFirstTime); 
                	ed.putBoolean("write", bCloudSaveRight);
                	ed.commit();
                }    
            }
        });
    }
    
	/**
	 * Checks only the account cached by GoogleSignIn, not whether mAchievementsClient or
	 * mLeaderboardsClient have been built.
	 */
	public boolean isSignedIn() {
		return GoogleSignIn.getLastSignedInAccount(activity) != null; 
	}

	/**
	 * Tries sign-in without UI. Success goes to onConnected; failure goes to onDisconnected, which
	 * reports a failed login to native through onSignInFailed.
	 */
	private void signInSilently() {
		mGoogleSignInClient.silentSignIn().addOnCompleteListener(activity,
				new OnCompleteListener<GoogleSignInAccount>() {
					@Override
					public void onComplete(Task<GoogleSignInAccount> task) {
						if (task.isSuccessful()) {
							onConnected(task.getResult());
						} else {
							onDisconnected();
						}
					}
				});
	}

	/**
	 * The account chooser's result comes back through the activity to onActivityResult under
	 * RC_SIGN_IN.
	 */
	public void startSignInIntent() {
		activity.startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
	}

	/**
	 * Returns at once when no account is cached. Otherwise, after the Google sign-out completes,
	 * onDisconnected clears the clients, signs out of Firebase and sends native a googlelogin
	 * result of "1".
	 */
	public void signOut() {
	       if (isSignedIn() == false) {
	            return;
	       }

		mGoogleSignInClient.signOut().addOnCompleteListener(activity,
				new OnCompleteListener<Void>() {
					@Override
					public void onComplete(Task<Void> task) {
						onDisconnected();
					}
				});
		
	}


	/**
	 * Requests the achievements screen intent and starts it. mAchievementsClient is set only in
	 * onConnected and set to null in onDisconnected; when it is null while this runs from handler,
	 * the exception ends in the handler's catch.
	 */
	public void onShowAchievementsRequested() {
		 mAchievementsClient.getAchievementsIntent()
	                .addOnSuccessListener(new OnSuccessListener<Intent>() {
	                    @Override
	                    public void onSuccess(Intent intent) {
	                        try  {
	                        	// Started with RC_UNUSED so onActivityResult can react to
	                        	// RESULT_SIGN_IN_FAILED returned by the Games screen.
	                        	activity.startActivityForResult(intent, RC_UNUSED);	                        	
	                        }catch(Exception  e) {
	                        	
	                        }
	                    }
	                })
	                .addOnFailureListener(
	                        createFailureListener(activity.getString(R.string.achievements_exception)));	       
	}
	
	/**
	 * Same flow as onShowAchievementsRequested, but for the list of all leaderboards; it depends
	 * in the same way on mLeaderboardsClient being set by onConnected.
	 */
	public void onShowLeaderboardsRequested() {
		 mLeaderboardsClient.getAllLeaderboardsIntent()    
	                .addOnSuccessListener(new OnSuccessListener<Intent>() {
	                    @Override
	                    public void onSuccess(Intent intent) {
	                        try  {
	                        	activity.startActivityForResult(intent, RC_UNUSED);
	                        }catch(Exception  e) {
	                        	
	                        }
	                    }
	                })
	                .addOnFailureListener(
	                        createFailureListener(activity.getString(R.string.leaderboards_exception)));
	}

    /**
     * Builds the error dialog text from a string resource filled with the details text, the status
     * code and the exception. The status stays 0 unless the exception is an ApiException.
     */
    private void handleException(Exception e, String details) {
        int status = 0;

        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            status = apiException.getStatusCode();
        }

        String message = activity.getString(R.string.status_exception_error, details, status, e);

            new AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setNeutralButton(android.R.string.ok, null)
                    .show();
    }

	public void pushAccomplishments(String stageid) {
		if (!isSignedIn()) {

		}
	}
	
	/**
	 * Runs only for an account object different from the stored one. It builds the Play Games
	 * clients, starts the Firebase sign-in (which later leads to loadFile), anchors Games popups
	 * to the top center of the content view, and reloads achievements with forceReload true.
	 */
	public void onConnected(GoogleSignInAccount googleSignInAccount) {
		if (mSignedInAccount != googleSignInAccount) {
			mSignedInAccount = googleSignInAccount;
			mAchievementsClient = Games.getAchievementsClient(activity, mSignedInAccount);
			mLeaderboardsClient = Games.getLeaderboardsClient(activity, mSignedInAccount);
	           
			firebaseAuthWithPlayGames(mSignedInAccount);
			
			// The GamesClient is built from GoogleSignIn.getLastSignedInAccount, not from the
			// account passed in.
			GamesClient gamesClient =  Games.getGamesClient(activity, GoogleSignIn.getLastSignedInAccount(activity));
			gamesClient.setViewForPopups(activity.findViewById(android.R.id.content));
			gamesClient.setGravityForPopups(Gravity.TOP|Gravity.CENTER_HORIZONTAL);

				mAchievementsClient.load(true)
		                .addOnSuccessListener(new OnSuccessListener<AnnotatedData<AchievementBuffer>>() {
		                    @Override
		                    public void onSuccess(AnnotatedData<AchievementBuffer> data) {
		                    	 AchievementBuffer buffer = data.get();
		                    	 for (Achievement achievement : buffer) {
			                         achievement.getType();
			                      }
		                    	 // Releasing the buffer frees its data once iteration is done.
		                    	 buffer.release();

		                    }
		                });	           		
			
			// Called right away, so native gets the login success before the Firebase sign-in and
			// the achievement load finish.
			onSignInSucceeded();
		}
	}

	/**
	 * Wraps handleException so each Play Games call can show a dialog carrying its own description
	 * string.
	 */
	private OnFailureListener createFailureListener(final String string) {
		return new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				handleException(e, string);
			}
		};
	}

	/**
	 * Dropping the clients and signing out of Firebase leaves saveFile returning early until a new
	 * sign-in. onSignInFailed then tells native the login failed.
	 */
	private void onDisconnected() {
		mAchievementsClient = null;
		mLeaderboardsClient = null;
		FirebaseAuth.getInstance().signOut(); 
		onSignInFailed(); 
	}
	
	/**
	 * Always uses the interactive intent; a silent attempt happens only in onResume.
	 */
	public void beginUserInitiatedSignIn() {
	    startSignInIntent();		// 일단 로그인 인텐트로 연결한다
	}

	/**
	 * Message.what codes that mxPlayGameMessage and onActivityResult post and that handler
	 * switches on.
	 */
	public final int MSG_GOOLOGIN		=1101;
	public final int MSG_GOOLOGOUT		=1102;
	public final int MSG_GOOLOGOUT_BACK =1103;
	public final int MSG_GAMESTART		=1301;
	public final int MSG_SENDTOMESSAGE=1401;
	public final int MSG_SENDBROADMESSAGE=1402;
	public final int MSG_SENDBROADMESSAGE_UNREACH=1403;
	public final int MSG_GAMESCENESTART=1410;
	public final int MSG_PING=1499;
	public final int MSG_GAMEEND=1501;
	public final int MSG_CHANGEJAVADATA=1580;
	public final int MSG_LEADERBOARD=1610;
	public final int MSG_LEADERBOARD_SINGLE_STAR=1611;
	public final int MSG_LEADERBOARD_SINGLE_SCORE=1612;
	public final int MSG_LEADERBOARD_MULTI_WIN=1613;
	public final int MSG_ACHIEVEMENT=1710;
	public final int MSG_ACHIEVEMENT_UNLOCK=1711;
	public final int MSG_INVITE=1810;
	public final int MSG_INVITE_VIEW=1820;
	public final int MSG_LOGININVITEOK = 1910;
	public final int MSG_GAMEINVITEOK  = 1920;
	

	public int payid = 0;
	
	/**
	 * A Handler built with no arguments binds to the looper of the thread that constructs this
	 * object, so mxPlayGameMessage can be called from another thread while the Play Games calls
	 * and dialogs run here. Any exception thrown inside a case is caught and dropped, and
	 * super.handleMessage runs afterwards.
	 */
	public Handler handler = new Handler() 
	{ 
	    public void handleMessage( Message msg ) 
	    { 	
	      try{     	  
	    	int type = msg.what; 
	        	
			switch( type ){
				case  MSG_GOOLOGIN:	// 구글게임 요청
                    // Without a network, native gets the login failure straight away instead of
                    // the sign-in screen opening.
                    if( JniMethods.checkNet() == true ) beginUserInitiatedSignIn();
                    else onSignInFailed();
					break;
				case  MSG_GOOLOGOUT:
                    // onSignOut tells native the logout worked whether or not there is a network.
                    // When signOut runs, its completion then calls onDisconnected, so native
                    // receives a googlelogout "0" followed by a googlelogin "1".
                    if( JniMethods.checkNetSilent() == true ){
                        signOut();
                        onSignOut();
                    }
                    else onSignOut();
					break;
				case  MSG_GOOLOGOUT_BACK:
                    // Reports the logout first and signs out after that, the reverse of
                    // MSG_GOOLOGOUT. It is posted by onActivityResult when a Games screen returns
                    // RESULT_SIGN_IN_FAILED.
                    onSignOut();
                    if( JniMethods.checkNetSilent() == true ) {
                        signOut();
                    }
					break;
				
				case  MSG_LEADERBOARD: // 리더보드 googleleaderboard
                    if( JniMethods.checkNetSilent() == true ) onShowLeaderboardsRequested();
					break;	
				case  MSG_LEADERBOARD_SINGLE_STAR:
                    if( JniMethods.checkNetSilent() == true ){
                        // The score comes from the bundle key "data" that mxPlayGameMessage filled
                        // from the command's "value"; Bundle.getInt returns 0 if the key is
                        // missing.
                        int value = msg.getData().getInt("data");
                        mLeaderboardsClient.submitScore(activity.getString(R.string.leaderboard_single_star_point), value);
                    }
					break;
				case  MSG_LEADERBOARD_SINGLE_SCORE:
                    if( JniMethods.checkNetSilent() == true ){
                        int value = msg.getData().getInt("data");
                        mLeaderboardsClient.submitScore(activity.getString(R.string.leaderboard_single_score_point), value);
                    }
					break;
				case  MSG_LEADERBOARD_MULTI_WIN:
                    if( JniMethods.checkNetSilent() == true ){
                        int value = msg.getData().getInt("data");
                        mLeaderboardsClient.submitScore(activity.getString(R.string.leaderboard_multi_win_point), value);
                    }
					break;

				case  MSG_ACHIEVEMENT: // 업적 googleachivement
                    if( JniMethods.checkNetSilent() == true ) onShowAchievementsRequested();
					break;
				case  MSG_ACHIEVEMENT_UNLOCK:
                    if( JniMethods.checkNetSilent() == true ){
                        // Unlocks only when an account is cached. Each known kind string maps to
                        // its achievement id resource.
                        if( isSignedIn() == false ) {

                        }else{
                            String kind_achievement = msg.getData().getString("kind");
                            // A missing kind becomes the empty string, which matches no branch, so
                            // nothing is unlocked; unknown kinds are skipped in the same way.
                            if(kind_achievement==null){
                                kind_achievement="";
                            }
                            if(kind_achievement.equals("achievement_3_stars")){
                                mAchievementsClient.unlock(activity.getString(R.string.achievement_3_stars));
                            }else if(kind_achievement.equals("achievement_30_stars")){
                                mAchievementsClient.unlock(activity.getString(R.string.achievement_30_stars));
                            }else if(kind_achievement.equals("achievement_60_stars")){
                                mAchievementsClient.unlock(activity.getString(R.string.achievement_60_stars));
                            }else if(kind_achievement.equals("achievement_200_stars")){
                                mAchievementsClient.unlock(activity.getString(R.string.achievement_200_stars));
                            }else if(kind_achievement.equals("achievement_600_stars")){
                                mAchievementsClient.unlock(activity.getString(R.string.achievement_600_stars));
                            }else if(kind_achievement.equals("achievement_10m_score")){
                                mAchievementsClient.unlock(activity.getString(R.string.achievement_10m_score));
                            }else if(kind_achievement.equals("achievement_100m_score")){
                                mAchievementsClient.unlock(activity.getString(R.string.achievement_100m_score));
                            }else if(kind_achievement.equals("achievement_500m_score")){
                                mAchievementsClient.unlock(activity.getString(R.string.achievement_500m_score));
                            }else if(kind_achievement.equals("achievement_1000m_score")){
                                mAchievementsClient.unlock(activity.getString(R.string.achievement_1000m_score));
                            }else if(kind_achievement.equals("achievement_10_chain")){
                                mAchievementsClient.unlock(activity.getString(R.string.achievement_10_chain));
                            }else if(kind_achievement.equals("achievement_5_combo")){
                                mAchievementsClient.unlock(activity.getString(R.string.achievement_5_combo));
                            }else if(kind_achievement.equals("achievement_10_gapshot")){
                                mAchievementsClient.unlock(activity.getString(R.string.achievement_10_gapshot));
                            }
                        }
                    }
					break;	
				case  MSG_INVITE: // 초대하기 googleinvite
					break;
				case  MSG_INVITE_VIEW: // 초대하기 googleinviteview
					break;

				case  MSG_LOGININVITEOK:
					break;

				case  MSG_GAMEINVITEOK:
					break;	
				case  MSG_CHANGEJAVADATA:
					// The string comes from the command's "value". A null string is turned into
					// "", and changeSaveData still stores it as the save payload.
					String msgResult = msg.getData().getString("msg");
			        
					if(msgResult==null) msgResult="";
					changeSaveData(msgResult);
					
					break;
			}		

		  }catch(Exception e){
			  
		  }
		  super.handleMessage(msg);
	    } 
	}; 	

	

	/**
	 * Parses a JSON command and posts the matching Message, then returns before handler runs, so
	 * the result only says whether the request was queued. It returns "{}" normally and
	 * {"ret_code":"50001"} when the text is not JSON, "cmd" is missing, or a required field is
	 * missing. For example, {"cmd":"changeleaderboard_singlestar","value":12} posts
	 * MSG_LEADERBOARD_SINGLE_STAR with data 12 and returns "{}". An unknown cmd posts nothing and
	 * also returns "{}".
	 */
	public String mxPlayGameMessage( String message ) 
	{
		JSONObject json = new JSONObject(); 
		try {
			JSONObject jobj = new JSONObject(message);
			String cmd = jobj.getString( PLAYGAME_KEY_COMMAND );
			
			if( cmd.equals( PLAYGAME_VALUE_COMMAND_GOO_LOGIN ) ){
				try {
					Message msgm  = Message.obtain( handler, MSG_GOOLOGIN );
					handler.sendMessage(msgm); 	
				} catch (Exception e) { }
			}
			else if( cmd.equals( PLAYGAME_VALUE_COMMAND_GOO_LOGOUT ) ){
				try {
					Message msgm  = Message.obtain( handler, MSG_GOOLOGOUT );
					handler.sendMessage(msgm); 	
				} catch (Exception e) {	}
			}
			else if( cmd.equals( PLAYGAME_VALUE_COMMAND_GOO_LEADERBOARD ) ){ // 리더보드
				try {
					Message msgm  = Message.obtain( handler, MSG_LEADERBOARD );
					handler.sendMessage(msgm); 	
				} catch (Exception e) { }
			}
			else if( cmd.equals( PLAYGAME_VALUE_COMMAND_GOO_CHANGELEADERBOARD_SINGLE_STAR_POINT ) ){ // 리더보드
				try {
					// A missing or non-numeric "value" throws here, so no message is posted and
					// the reply carries the error code.
					int value = jobj.getInt("value");	// 스타의 절대 점수로 보내준다				
					Message msgm  = Message.obtain( handler, MSG_LEADERBOARD_SINGLE_STAR );
					Bundle bundle = new Bundle();
	    	 		bundle.putInt("data", value );
	    	 		msgm.setData(bundle);
					handler.sendMessage(msgm); 	
				} catch (Exception e) { json.put( PLAYGAME_KEY_RETURN, PLAYGAME_VALUE_RETURN_ERROR ); }
			}
			else if( cmd.equals( PLAYGAME_VALUE_COMMAND_GOO_CHANGELEADERBOARD_SINGLE_SCORE_POINT ) ){ // 리더보드
				try {
					int value = jobj.getInt("value");
					Message msgm  = Message.obtain( handler, MSG_LEADERBOARD_SINGLE_SCORE );
					Bundle bundle = new Bundle();
	    	 		bundle.putInt("data", value );
	    	 		msgm.setData(bundle);
					handler.sendMessage(msgm); 	
				} catch (Exception e) { json.put( PLAYGAME_KEY_RETURN, PLAYGAME_VALUE_RETURN_ERROR ); }
			}
			else if( cmd.equals( PLAYGAME_VALUE_COMMAND_GOO_CHANGELEADERBOARD_MULTI_WIN_POINT ) ){ // 리더보드
				try {
					int value = jobj.getInt("value");
					Message msgm  = Message.obtain( handler, MSG_LEADERBOARD_MULTI_WIN );
					Bundle bundle = new Bundle();
	    	 		bundle.putInt("data", value );
	    	 		msgm.setData(bundle);
					handler.sendMessage(msgm); 	
				} catch (Exception e) { json.put( PLAYGAME_KEY_RETURN, PLAYGAME_VALUE_RETURN_ERROR ); }
			}
			
			
			else if( cmd.equals( PLAYGAME_VALUE_COMMAND_GOO_ACHIVEMENT ) ){ // 업적
				try {
					Message msgm  = Message.obtain( handler, MSG_ACHIEVEMENT );
					handler.sendMessage(msgm); 	
				} catch (Exception e) { }
			}	
			else if( cmd.equals( PLAYGAME_VALUE_COMMAND_GOO_UNLOCKACHIVEMENT ) ){ 
				try {
					// Both "value" and "subvalue" are required; if either is missing, nothing is
					// posted and the error code is returned, even though handler reads only
					// "kind".
					String kind = jobj.getString("value");
					int stepnum = jobj.getInt("subvalue");
					Message msgm  = Message.obtain( handler, MSG_ACHIEVEMENT_UNLOCK );
					Bundle bundle = new Bundle();
	    	 		bundle.putString("kind", kind );		
	    	 		bundle.putInt("step", stepnum );		
	    	 		msgm.setData(bundle);
					handler.sendMessage(msgm); 	
				} catch (Exception e) { json.put( PLAYGAME_KEY_RETURN, PLAYGAME_VALUE_RETURN_ERROR ); }		
				
			}	

			else if( cmd.equals( PLAYGAME_VALUE_COMMAND_GOO_INVITE ) ){  // 초대
				try {
					Message msgm  = Message.obtain( handler, MSG_INVITE );
					handler.sendMessage(msgm); 	
				} catch (Exception e) { }		
				
			}
			else if( cmd.equals( PLAYGAME_VALUE_COMMAND_GOO_INVITE_VIEW ) ){ 
				try {
					Message msgm  = Message.obtain( handler, MSG_INVITE_VIEW );
					handler.sendMessage(msgm); 	
				} catch (Exception e) { }		
				
			}	

			else if( cmd.equals( PLAYGAME_VALUE_COMMAND_GOO_GCMINVITEED_PROCOK ) ){ 
				try {
					Message msgm  = Message.obtain( handler, MSG_LOGININVITEOK );
					handler.sendMessage(msgm); 	
				} catch (Exception e) { }		
				
			}	
			else if( cmd.equals( PLAYGAME_VALUE_COMMAND_GOO_INVITEED_PROCOK ) ){  
				try {
					Message msgm  = Message.obtain( handler, MSG_GAMEINVITEOK );
					handler.sendMessage(msgm); 	
				} catch (Exception e) { }		
				
			}			

			else if( cmd.equals( PLAYGAME_VALUE_COMMAND_GOO_STARTMATCH) )
				{		// 멀티 시작해보자				

				try {
					Message msgm  = Message.obtain( handler, MSG_GAMESTART );
					handler.sendMessage(msgm); 	
				} catch (Exception e) { }		

			}
			else if( cmd.equals( PLAYGAME_VALUE_COMMAND_GOO_LEAVEMATCH ) ){		// 멀티 끝내자
				try {
					Message msgm  = Message.obtain( handler, MSG_GAMEEND );
					handler.sendMessage(msgm); 	
				} catch (Exception e) { }			
			}

			else if( cmd.equals( PLAYGAME_VALUE_COMMAND_GOO_GAMESTART ) ){ 
				try {
					Message msgm  = Message.obtain( handler, MSG_GAMESCENESTART );
					handler.sendMessage(msgm); 	
				} catch (Exception e) { }		
				
			}	

			else if( cmd.equals( PLAYGAME_VALUE_COMMAND_GOO_CHANGEJAVADATA ) ){ 
				try {
					// getString throws when "value" is absent, so the save data is not replaced
					// and the caller sees the error code.
					String stringValue = jobj.getString("value");
					
					Message msgm  = Message.obtain( handler, MSG_CHANGEJAVADATA );
					Bundle bundle = new Bundle();
	    	 		bundle.putString("msg", stringValue );		
	    	 		msgm.setData(bundle);
					handler.sendMessage(msgm); 	
				} catch (Exception e) { json.put( PLAYGAME_KEY_RETURN, PLAYGAME_VALUE_RETURN_ERROR ); }		
				
			}	

		} 
		catch (JSONException e) 
		{ 
			// Reached when the message is not valid JSON or has no "cmd" key. Commands that were
			// already posted before a later failure stay queued.
			e.printStackTrace(); 
			
			try 
			{ 
				json.put( PLAYGAME_KEY_RETURN, PLAYGAME_VALUE_RETURN_ERROR );
			}
			catch (JSONException ex) { ex.printStackTrace(); } 
		}	
		
		return json.toString(); 
	}

	/**
	 * Keys of the JSON exchanged with native code. PLAYGAME_KEY_DATA and PLAYGAME_KEY_SUB_DATA
	 * hold the same names that mxPlayGameMessage reads as literals.
	 */
	public final static String PLAYGAME_KEY_COMMAND 	= "cmd";
	public final static String PLAYGAME_KEY_RETURN 		= "ret_code";
	public final static String PLAYGAME_KEY_MESSAGE 	= "rmsg";
	public final static String PLAYGAME_KEY_DATA 		= "value";
	public final static String PLAYGAME_KEY_SUB_DATA	= "subvalue";
	
	
	public final static String PLAYGAME_SETDATA_COMMAND 		= "setdatacom";
	
	public final static String PLAYGAME_SETDATA_COMMAND_VALUE_DISCONNECTROOM = "disconroom";
	public final static String PLAYGAME_SETDATA_COMMAND_VALUE_MYOUTEND 		= "myoutend";
	public final static String PLAYGAME_SETDATA_COMMAND_VALUE_OPPOUT 		= "oppout";
	public final static String PLAYGAME_SETDATA_COMMAND_VALUE_GAMESTART = "gamestart";
	public final static String PLAYGAME_SETDATA_COMMAND_VALUE_SETMY = "setmy";
	public final static String PLAYGAME_SETDATA_COMMAND_VALUE_SETOPP = "setopp";
	public final static String PLAYGAME_SETDATA_COMMAND_VALUE_SETSAVEDATA = "setsavedata";
	public final static String PLAYGAME_SETDATA_COMMAND_VALUE_CHECKSAVEDATA = "checksavedata";
	
	public final static String PLAYGAME_SETDATA_SETOPP_KEY_REALNAME = "realname";	
	public final static String PLAYGAME_SETDATA_SETOPP_KEY_NAME = "name";
	public final static String PLAYGAME_SETDATA_SETOPP_KEY_ID = "id";
	public final static String PLAYGAME_SETDATA_SETOPP_KEY_VALUE = "value";
	public final static String PLAYGAME_SETDATA_SETOPP_KEY_PARTI_ID = "parid";	

	/**
	 * Values written under "ret_code": success, failure, and the error code for malformed requests
	 * or errors.
	 */
	public final static String PLAYGAME_VALUE_RETURN_SUCCESS			= "0";
	public final static String PLAYGAME_VALUE_RETURN_FAIL 				= "1";
	public final static String PLAYGAME_VALUE_RETURN_ERROR 				= "50001";

	public final static String PLAYGAME_VALUE_COMMAND_GOO_LOGIN			="googlelogin";
	public final static String PLAYGAME_VALUE_COMMAND_GOO_LOGOUT		="googlelogout";


	public static final String	PLAYGAME_VALUE_COMMAND_GOO_STARTMATCH 				= "startmatch";
	public static final String	PLAYGAME_VALUE_COMMAND_GOO_LEAVEMATCH 				= "leavematch";
	public static final String	PLAYGAME_VALUE_COMMAND_GOO_GAMESTART 				= "gamestart";
	
	public static final String	PLAYGAME_VALUE_COMMAND_GOO_CHANGEJAVADATA	=  "changejavadata";
	

	public static final String	PLAYGAME_VALUE_COMMAND_GOO_SENDMESSAGE 			= "sndmsg";
	public static final String	PLAYGAME_VALUE_COMMAND_GOO_SENDMESSAGETO 		= "sndmsgto";
	public static final String	PLAYGAME_VALUE_COMMAND_GOO_SENDMESSAGE_UNRELIABLE 		= "sndmsgun";

	
	public static final String	PLAYGAME_VALUE_COMMAND_GOO_ONMESSAGE	="onmessage";
	public static final String	PLAYGAME_VALUE_COMMAND_GOO_ONERROR		="onerror";
	public static final String	PLAYGAME_VALUE_COMMAND_GOO_SETDATA		="onsetdata";
	
	public static final String	PLAYGAME_VALUE_COMMAND_GOO_LEADERBOARD				="googleleaderboard";
	public static final String	PLAYGAME_VALUE_COMMAND_GOO_CHANGELEADERBOARD_SINGLE_STAR_POINT				="changeleaderboard_singlestar";
	public static final String	PLAYGAME_VALUE_COMMAND_GOO_CHANGELEADERBOARD_SINGLE_SCORE_POINT				="changeleaderboard_singlescore";
	public static final String	PLAYGAME_VALUE_COMMAND_GOO_CHANGELEADERBOARD_MULTI_WIN_POINT				="changeleaderboard_multiwin";
	
	public static final String	PLAYGAME_VALUE_COMMAND_GOO_ACHIVEMENT				="googleachivement";
	public static final String	PLAYGAME_VALUE_COMMAND_GOO_UNLOCKACHIVEMENT				="unlockachivement";
	
	public static final String	PLAYGAME_VALUE_COMMAND_GOO_INVITE				="googleinvite";	
	public static final String	PLAYGAME_VALUE_COMMAND_GOO_INVITE_VIEW				="googleinviteview";
	public static final String	PLAYGAME_VALUE_COMMAND_GOO_INVITEED_PROCOK				="googleinviteedok";
	public static final String	PLAYGAME_VALUE_COMMAND_GOO_INVITEED				="googleinviteed";

	public static final String	PLAYGAME_VALUE_COMMAND_GOO_GCMINVITEED_PROCOK ="gcminviteedok";
	public static final String	PLAYGAME_VALUE_COMMAND_GOO_GCMINVITEED				="gcminviteed";
	
	
	
	public static final String PLAYGAME_GAMEMSG_KEY_MYDATA 		= "sendmydata";
	public static final String PLAYGAME_GAMEMSG_KEY_SAVEDATA 		= "sendsavedata";
	
	public static final String PLAYGAME_GAMEMSG_VALUE 		= "value";
	
	
	/**
	 * True until onSignInSucceeded runs. Sign-in failure, sign-out and a sign-in failure reported
	 * by a Games screen set it back to true, and changeSaveData uploads only while it is false.
	 */
	private boolean m_bDisconnected;


	/**
	 * Marks the session as disconnected and closes any spinner, then sends
	 * {"cmd":"googlelogin","ret_code":"1"}. With no network it returns before sending, so native
	 * gets no callback in that case.
	 */
	public void onSignInFailed() {
        // sign in failed
		m_bDisconnected = true;
		dismissSpinner(); 
		if( JniMethods.checkNetSilent() == false ) return;
		
    	JSONObject json = new JSONObject(); 
 		try {
 	   		json.put(PLAYGAME_KEY_COMMAND, PLAYGAME_VALUE_COMMAND_GOO_LOGIN);
 	   		json.put(PLAYGAME_KEY_RETURN, PLAYGAME_VALUE_RETURN_FAIL);
 		} catch (JSONException e) { 
 	   		e.printStackTrace(); 
 		} 
 		
 		NativeMethods.NativeMxPlayGameMessageEnd( json.toString() );
	}

	/**
	 * Clears the disconnected flag before anything else, so uploads are allowed even when there is
	 * no network and nothing is sent. Otherwise it reports {"cmd":"googlelogin","ret_code":"0"}.
	 */
	public void onSignInSucceeded() {
        // sign in successful
		m_bDisconnected = false;
		dismissSpinner(); 

		if( JniMethods.checkNetSilent() == false ) return;

    	JSONObject json = new JSONObject(); 
 		try {
 	   		json.put(PLAYGAME_KEY_COMMAND, PLAYGAME_VALUE_COMMAND_GOO_LOGIN);
 	   		json.put(PLAYGAME_KEY_RETURN, PLAYGAME_VALUE_RETURN_SUCCESS);
 		} catch (JSONException e) { 
 	   		e.printStackTrace(); 
 		} 
 		
 		NativeMethods.NativeMxPlayGameMessageEnd( json.toString() );
	}

	/**
	 * Unlike the sign-in callbacks, it sends its googlelogout success without checking the
	 * network.
	 */
	public void onSignOut() {

		m_bDisconnected = true; 
		
		JSONObject json = new JSONObject(); 
 		try {
 	   		json.put(PLAYGAME_KEY_COMMAND, PLAYGAME_VALUE_COMMAND_GOO_LOGOUT);
 	   		json.put(PLAYGAME_KEY_RETURN, PLAYGAME_VALUE_RETURN_SUCCESS);
 		} catch (JSONException e) { 
 	   		e.printStackTrace(); 
 		} 
 		
 		NativeMethods.NativeMxPlayGameMessageEnd( json.toString() );
	}
	
	/**
	 * Sends an "onsetdata" message to native that carries the given string under "rmsg".
	 */
	public void setData( String value ) { 
		 JSONObject json = new JSONObject(); 
	 		try {
	 	   		json.put(PLAYGAME_KEY_COMMAND, PLAYGAME_VALUE_COMMAND_GOO_SETDATA);
	 	   		json.put(PLAYGAME_KEY_RETURN, PLAYGAME_VALUE_RETURN_SUCCESS);
	 	   		json.put(PLAYGAME_KEY_MESSAGE, value);
	 		} catch (JSONException e) { 
	 	   		e.printStackTrace(); 
	 		} 
	 		
	 		NativeMethods.NativeMxPlayGameMessageEnd( json.toString() );	
	}
	
	/**
	 * Sends native an "onerror" message with ret_code "50001" and the given text under "rmsg". The
	 * error number is not included in the message.
	 */
	public void onError( int error, String message ) {
		dismissSpinner(); 
		
		JSONObject json = new JSONObject(); 
 		try {
 	   		json.put(PLAYGAME_KEY_COMMAND, PLAYGAME_VALUE_COMMAND_GOO_ONERROR);
 	   		json.put(PLAYGAME_KEY_RETURN, PLAYGAME_VALUE_RETURN_ERROR);
 	   		json.put(PLAYGAME_KEY_MESSAGE, message);
 		} catch (JSONException e) { 
 	   		e.printStackTrace(); 
 		} 
 		
 		NativeMethods.NativeMxPlayGameMessageEnd( json.toString() );
	}

	/**
	 * For RC_SIGN_IN, getResult throws ApiException when sign-in fails or is cancelled. In that
	 * case it falls back to a resource message if the exception has no text, reports the failure
	 * through onDisconnected and shows the message in a dialog.
	 */
	public void onActivityResult( int requestCode, int resultCode, Intent intent ) {
		if (requestCode == RC_SIGN_IN) {
			Task<GoogleSignInAccount> task =
					GoogleSignIn.getSignedInAccountFromIntent(intent);
			try {
				GoogleSignInAccount account = task.getResult(ApiException.class);
				onConnected(account);
			} catch (ApiException apiException) {
				// The ApiException status code indicates the detailed failure reason.
				// Please refer to the GoogleSignInStatusCodes class reference for more information.
				String message = apiException.getMessage();
				if (message == null || message.isEmpty()) {
					message = activity.getString(R.string.signin_other_error);
				}
				onDisconnected();

				new AlertDialog.Builder(activity)
						.setMessage(message)
						.setNeutralButton(android.R.string.ok, null)
						.show();
			}
		}
		// A Games screen that returns RESULT_SIGN_IN_FAILED means the session ended inside that
		// screen. Posting MSG_GOOLOGOUT_BACK reports the logout to native and signs out locally.
		if( requestCode == RC_UNUSED ) {
			dismissSpinner();
			
			if(resultCode != Activity.RESULT_OK) {
				if( resultCode == GamesActivityResultCodes.RESULT_SIGN_IN_FAILED ) {
					try {
						Message msgm  = Message.obtain( handler, MSG_GOOLOGOUT_BACK );
						handler.sendMessage(msgm); 	
					} catch (Exception e) { }

					m_bDisconnected = true;
				}
			}
		}		

		if( JniMethods.checkNetSilent() == false ) return;
	}
	
	
	
	/**
	 * Every resume starts a silent sign-in. Native learns the outcome through onConnected and
	 * onSignInSucceeded, or through onDisconnected and onSignInFailed.
	 */
	public void onResume() {
		signInSilently();		// 구글게임 1. 성공 여부는 여기서 날아온다
	}	
	
	/**
	 * Removes the keep-screen-on flag that keepScreenOn set, so it does not stay set while the
	 * activity is stopped.
	 */
	public void onStop(){
		stopKeepingScreenOn();
	}
	
	/**
	 * Closes any earlier spinner first, then shows a dialog that can't be cancelled. A new Timer
	 * dismisses it after 10000 ms, and that task runs on the Timer's own thread.
	 */
	public void showSpinner() {
		 dismissSpinner(); 
		 mProgressDialog = ProgressDialog.show(activity, "", 
	        			"Please Wait", false);
		 
		 TimerTask task = new TimerTask() {
		        @Override
		        public void run() { 
		        	dismissSpinner(); 
		        }
		 };
		
		  Timer timer = new Timer();
		  timer.schedule(task, 10000);
	}
	
	public void dismissSpinner() {
	   // The field keeps its reference after dismiss, so later calls dismiss the same dialog
	   // again.
	   if (mProgressDialog !=null) {   
		   mProgressDialog.dismiss();    
	   }  
	}

	public void keepScreenOn() {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	public void stopKeepingScreenOn() {
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	
	/**
	 * Stores the payload before the connection check, so a call made while disconnected is kept
	 * locally. It is uploaded only when a later call arrives while connected and the saveFile
	 * guards pass.
	 */
	public void changeSaveData( String msg ){	

        m_saveString = msg;
        if( m_bDisconnected==true ) return;	// 구글게임에 접속 되어 있는 경우에만 저장
        saveFile();
        
	}
	
	/**
	 * Wraps the save string as {"setdatacom":"checksavedata","value":<save>}, and setData then
	 * puts that whole JSON text as a string under "rmsg", so native receives JSON nested inside a
	 * string.
	 */
	public void checkSaveData(){
		
		JSONObject json = new JSONObject(); 
 		try  
 		{ 
 			json.put( PLAYGAME_SETDATA_COMMAND, 		PLAYGAME_SETDATA_COMMAND_VALUE_CHECKSAVEDATA );
 			json.put( PLAYGAME_KEY_DATA, 				m_saveString );
 		}
 		catch (JSONException e) 
 		{ 
 			e.printStackTrace(); 
 		} 
 		
 		setData( json.toString() );
	}

	public void onPause() {
	}

	public void onStart() {
	}
}
