/*
 * Connects an Android activity to Google Play Games for sign-in, achievements, leaderboards,
 * saved-game snapshots and two-player real-time matches, reporting most outcomes to the game
 * through JNIManager. GameHelper handles connection, and a successful sign-in registers the
 * invitation listener and loads the snapshot named by currentSaveName. A match begins when a room
 * is created or joined: the room listener loads this side's settings from JNIManager and starts a
 * workThread, and the waiting-room result sends an 11-byte SYNCHRO packet. The worker polls the
 * shared volatile flags until both sides' info is in, then checkGameStart settles mode, map and
 * bomb count and calls JNIManager.gameStart. Peer messages are byte arrays whose first byte is a
 * MESSAGE ordinal, dispatched by realtimeMessageReceivedListener.
 */
package com.evvolia.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.example.games.basegameutils.GameHelper;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import new_.minesweeper.classic.R;

import org.cocos2dx.cpp.AppActivity;

public class GooglePlayService {
	private final String TAG = "GooglePlayService";
	
	/**
	 * Owns the API client; every call here reaches it through getApiClient(), and the constructor
	 * hands it the sign-in listener through setup.
	 */
	GameHelper mGameHelper		= null;
	Activity _activity			= null;
	/**
	 * Set by the sign-in callbacks and cleared by setDisConnect; checkConnect needs this flag and
	 * a connected client, so a connected client alone enables nothing.
	 */
	private boolean _isConnect	= false;
	/**
	 * Single progress dialog shared by the two show methods and DismissWaitDialog; a show call
	 * does nothing while this is non-null.
	 */
	ProgressDialog _waitDialog	= null;
	
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult, so each
	 * value must stay distinct.
	 */
	private final int RC_ACHIEVEMENT	= 1;
	private final int RC_LEADERBOARDS	= 2;
	private final int RC_WAITROOM		= 3;
	private final int RC_QUEST			= 4;
	private final int RC_INVITE_INBOX	= 5;
	private final int RC_INVITE			= 6;
	private final int RC_SAVEDGAMES		= 7;
	/**
	 * Room state that onConnectedToRoom and the room callbacks fill in; every sender loops over
	 * _participantIDs and skips _myParticipantId, so messages reach only the peer.
	 */
	private String _roomID				= null;
	private List<String> _participantIDs= null;
	private String _myParticipantId		= null;
	/**
	 * Latest invitation ID seen by onInvitationReceived and used by acceptInvite; a newer
	 * invitation overwrites it.
	 */
	private String _inviteID			= null;
	//데이터
	private byte[] _myUserLevel			= new byte[4];
	/**
	 * _myUserLevel and this array hold four random bytes, each 0..126, that checkUserLevel
	 * compares byte by byte to decide whose match settings both sides use.
	 */
	private byte[] _enemyUserLevel		= new byte[4];
	/**
	 * Each my/enemy pair travels in the SYNCHRO packet: the my values come from JNIManager when a
	 * room is created or joined, the enemy values from the peer's packet.
	 */
	private byte _myNetVersion			= 0;		//네트워크 버전
	private byte _enemyNetVersion		= 0;
	private byte _myMode				= 0;		//게임모드
	private byte _enemyMode				= 0;
	private byte _myMapLevel			= 0;		//맵레벨
	private byte _enemyMapLevel			= 0;
	private byte _myMaxBomb				= 0;		//맥스밤
	private byte _enemyMaxBomb			= 0;
		
	/**
	 * True from checkGameStart's go-ahead until the room is left or the peer is lost; it blocks
	 * acceptInvite and changes how invitations, declines and dialog cancels are handled.
	 */
	volatile boolean _playing			= false;
	//정보동기화체크
	volatile boolean _isSendInfo		= false;
	/**
	 * Handshake flags, set when info or a rematch is sent and when the peer's arrives; volatile
	 * because listener callbacks and senders write them while workThread reads them every 100 ms.
	 */
	volatile boolean _isReceivedInfo	= false;
	volatile boolean _isSendRematch		= false;
	volatile boolean _isReceivedRematch	= false;
	
	//작업쓰레드
	final int THREAD_NONE				= 0;
	/**
	 * Values of _threadType that choose what workThread does on each tick; THREAD_NONE or any
	 * other value ends the thread.
	 */
	final int THREAD_MAPSELECT			= 1;
	final int THREAD_REMATCH			= 2;
	final int THREAD_INGAME				= 3;
	/**
	 * Setting this stops a running workThread at its next loop check; the room created and joined
	 * callbacks clear it just before starting a new worker.
	 */
	volatile boolean _threadEnd			= false;
	public volatile int _threadType		= THREAD_NONE;
	
	/**
	 * Mode value that checkGameStart gives to both sides when either side chose it.
	 */
	private final int EASY_MODE			= 20;
	
	/**
	 * Keeps the activity for UI calls and dialogs, and builds the helper with error dialogs and
	 * debug logging on before handing it the listener below.
	 */
	public GooglePlayService(Activity activity) {
		_activity	= activity;
		//게임 오류 dialog로 표시 
		mGameHelper	= new GameHelper(activity, 11);
		mGameHelper.setShowErrorDialogs(true);
		// enable debug logging (for a production application, you should set this to false).
        mGameHelper.enableDebugLog(true);
        
        GameHelper.GameHelperListener listener = new GameHelper.GameHelperListener() {
        	// called upon successful connection to Google Play games. You can start turn-based game
            // matches, send invitations to play, etc. The Player class has player's account info and assets.
			@Override
			public void onSignInSucceeded() {
				// Set first, because loadFromSnapshot and the room callbacks that follow all pass
				// through checkConnect, which reads this flag.
				_isConnect	= true;
				
				//로그인 알림
				JNIManager.receiveData(AppActivity.MESSAGE.GPLUS_SIGNIN.ordinal());
				
				//onInviteReceived에 전달할 리스너 등록(초대받기)
				Games.Invitations.registerInvitationListener(mGameHelper.getApiClient(), 
											onInvitationReceivedListener);
				//웹에서 초대수락
				if(mGameHelper.getInvitationId() != null) {
					// An invitation ID on the helper at sign-in is joined at once; the join result
					// arrives in onJoinedRoom, which opens the waiting room.
					RoomConfig.Builder roomConfigBuilder = makeBasicRoomConfigBuilder();
					roomConfigBuilder.setInvitationIdToAccept(mGameHelper.getInvitationId());
					Games.RealTimeMultiplayer.join(mGameHelper.getApiClient(), roomConfigBuilder.build());
					
					// This blocking dialog stays up until onJoinedRoom dismisses it or swaps it
					// for the cancelable one.
					showWaitDialog();
				}
				
				//자동로드
				loadFromSnapshot();
			}
			
			// called when Google Play Games Services sign in fails (ex. because user hasn't authorized
            // your application) or the user explicitly signed out.
			@Override
			public void onSignInFailed() {
				// Clearing the flag turns off every checkConnect-guarded feature until the next
				// successful sign-in.
				_isConnect	= false;
				
				//구글플러스 로그아웃
				JNIManager.receiveData(AppActivity.MESSAGE.GPLUS_SIGNOUT.ordinal());
			}
        };
        mGameHelper.setup(listener);
	}
	
	/**
	 * Forward the activity's lifecycle to the helper; onStart skips a null activity.
	 */
	public void onStop() {
		if(mGameHelper != null) {
			mGameHelper.onStop();
		}
	}
	
	public void onStart(Activity activity) {
		if(mGameHelper != null && activity != null) {
			mGameHelper.onStart(activity);
		}
	}
	
	/**
	 * Every result goes to the helper first, then the request codes started by this class are
	 * handled.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(mGameHelper != null) {
			mGameHelper.onActivityResult(requestCode, resultCode, data);
		}
		if(requestCode == RC_WAITROOM) {
			// Waiting room closed with the match ready: a new random level is drawn and the
			// SYNCHRO packet sent, after which the worker started by the room callback waits for
			// the peer's packet.
			if(resultCode == Activity.RESULT_OK) {
				if(checkConnect()) {
					debugToast("start game onActivityResult");
					createUserLevel();
					
					//내 정보 전송
					sendMyInfo();
				}
			} else if(resultCode == Activity.RESULT_CANCELED) {
				// Returned when the waiting room is closed with the back button. Setting
				// _threadEnd stops the worker before the room is left.
				_threadEnd	= true;
				if(checkConnect()) {
					leftGame();
					toast(JNIManager.getStr("USER_CANCEL"));
					debugToast("leave room with back button");
					
					DismissWaitDialog();
				}
			} else if(resultCode == 10005){
				//대기실 나가기
				_threadEnd	= true;
				// Same teardown as the back-button case with a different message; leftGame sends
				// GIVEUP to the peer before leaving the room.
				if(checkConnect()) {
					leftGame();
					toast(JNIManager.getStr("EXIT_WAITING_ROOM"));
					DismissWaitDialog();
				}
			}
		} else if(requestCode == RC_INVITE_INBOX) {//초대수락
			// A 10001 result goes to setDisConnect, which clears the connection flag, disconnects
			// and reports sign-out to the game.
			if(resultCode == 10001) {
                // force sign-in flow
                setDisConnect();
            }
			if(resultCode == Activity.RESULT_OK) {
				// The inbox returns the chosen Invitation in the extras under "invitation";
				// joining it leads to onJoinedRoom.
				Invitation invitation = data.getExtras().getParcelable("invitation");
				RoomConfig roomConfig = makeBasicRoomConfigBuilder()
										.setInvitationIdToAccept(invitation.getInvitationId()).build();
				Games.RealTimeMultiplayer.join(mGameHelper.getApiClient(), roomConfig);
				
				showWaitDialog();
			}
		} else if(requestCode == RC_INVITE) {//초대하기
			if(resultCode == 10001) {
                // force sign-in flow
                setDisConnect();
            }
			if(resultCode == Activity.RESULT_OK) {
				//초대대상가져오기
                ArrayList<String> invites = data.getStringArrayListExtra("players");
                
                //다른 최소, 최대 인원 파라미터
                int minAutomatchPlayers = data.getIntExtra("min_automatch_players", 0);
                // Both counts default to 0 when missing, and auto-match criteria are added only
                // when the minimum is above 0; for example min 1 and max 1 fills one seat by
                // auto-match besides any invited players.
                int maxAutomatchPlayers	= data.getIntExtra("max_automatch_players", 0);
                
                Bundle autoMatchCriteria = null;
                if(minAutomatchPlayers > 0) {
                	autoMatchCriteria = RoomConfig.createAutoMatchCriteria(minAutomatchPlayers, maxAutomatchPlayers, 0);
                } else {
                	autoMatchCriteria = null;
                }
                
                RoomConfig.Builder roomConfigBuilder = makeBasicRoomConfigBuilder();
                roomConfigBuilder.addPlayersToInvite(invites);
                
                if(autoMatchCriteria != null) {
                	roomConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
                }
                
                RoomConfig roomConfig = roomConfigBuilder.build();
                // create leads to onRoomCreated, which starts the worker and opens the waiting
                // room.
                Games.RealTimeMultiplayer.create(mGameHelper.getApiClient(), roomConfig);
                
                showWaitDialog();
			}
		} else if(requestCode == RC_SAVEDGAMES) {
			//스냅샷 처리
			if(data != null) {
				// Only the save name changes here; nothing is opened, and the next saveSnapshot or
				// loadFromSnapshot uses this name.
				if(data.hasExtra("com.google.android.gms.games.SNAPSHOT_METADATA")) {
					//스냅샷 불러오기
					SnapshotMetadata snapshotMetadata	= data.getParcelableExtra("com.google.android.gms.games.SNAPSHOT_METADATA");
					currentSaveName						= snapshotMetadata.getUniqueName();//저장이름
				} else if(data.hasExtra("com.google.android.gms.games.SNAPSHOT_NEW")) {
					//새로운 스냅샷 생성
					String unique		= new BigInteger(281, new Random()).toString(13);
					// A new save gets a random name: a random non-negative integer below 2^281
					// written in base 13 after the prefix, so two new saves are unlikely to share
					// a name.
					currentSaveName		= "snapshotTemp-" + unique;
				}
			}
		} else if(requestCode == RC_LEADERBOARDS || requestCode == RC_ACHIEVEMENT) {
			// The leaderboard and achievement screens react only to the 10001 result, handled as
			// in the invite branches.
			if(resultCode == 10001) {
				// force sign-in flow
				setDisConnect();
			}
		}
	}
	
	/*
	 * Sign in methods
	 * */
	public void signIn() {
		// The sign-in call is posted to the UI thread, so signIn may be called from another
		// thread.
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mGameHelper.beginUserInitiatedSignIn();
			}
		});
	}
	
	public void signOut() {
		mGameHelper.signOut();
		
		//백그라운드일때 로그아웃이 되지 않는 문제가 발생할수 있음.
		//로그아웃 성공시 호출되는 함수의 처리를 여기서 해준다.
		JNIManager.receiveData(AppActivity.MESSAGE.GPLUS_SIGNOUT.ordinal());
	}
	
	//자동로그인OFF, 현재 연결 끊기
	public void setDisConnect() {
		// Turns off both conditions that checkConnect tests, then reports sign-out to the game as
		// signOut does.
		_isConnect	= false;
		mGameHelper.getApiClient().disconnect();
		
		//구글플러스 로그아웃
		JNIManager.receiveData(AppActivity.MESSAGE.GPLUS_SIGNOUT.ordinal());
	}
	
	private boolean checkConnect() {
		// True only when the client is connected and the latest sign-in callback was a success
		// with no setDisConnect after it.
		return mGameHelper.getApiClient().isConnected() && _isConnect;
	}
	
	//------------------------------------------------------------
	// Achievements
	//------------------------------------------------------------
	public void showAchievement() {
		// Opens the achievements screen; its result returns under RC_ACHIEVEMENT.
		if(checkConnect()) {
			_activity.startActivityForResult(Games.Achievements.getAchievementsIntent(mGameHelper.getApiClient()), 
												RC_ACHIEVEMENT);
		}
	}
	
	public void sendAchievement(AppActivity.MESSAGE type) {
		//업적 보내기
		if(checkConnect()) {
			// Each case unlocks the achievement whose ID sits in the matching string resource and,
			// when the result status is 0 or 3003, reports the type's ordinal through
			// callbackAchievement; a type without a case, or a call while disconnected, does
			// nothing.
			switch(type) {
			case ACHI_STAGE_1:
				Games.Achievements.unlockImmediate(mGameHelper.getApiClient(), 
						_activity.getResources().getString(R.string.achievement_stage_1))
						.setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>() {
							@Override
							public void onResult(Achievements.UpdateAchievementResult result) {
								if(result.getStatus().getStatusCode() == 3003) {
									JNIManager.callbackAchievement(type.ordinal());
								}
								//업적 수락
								if(result.getStatus().getStatusCode() == 0) {
									JNIManager.callbackAchievement(type.ordinal());
								}
							}
						});
				break;
			case ACHI_STAGE_3:
				Games.Achievements.unlockImmediate(mGameHelper.getApiClient(), 
						_activity.getResources().getString(R.string.achievement_stage_3))
						.setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>() {
							@Override
							public void onResult(Achievements.UpdateAchievementResult result) {
								if(result.getStatus().getStatusCode() == 3003) {
									JNIManager.callbackAchievement(type.ordinal());
								}
								//업적 수락
								if(result.getStatus().getStatusCode() == 0) {
									JNIManager.callbackAchievement(type.ordinal());
								}
							}
						});
				break;
			case ACHI_STAGE_5:
				Games.Achievements.unlockImmediate(mGameHelper.getApiClient(), 
						_activity.getResources().getString(R.string.achievement_stage_5))
						.setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>() {
							@Override
							public void onResult(Achievements.UpdateAchievementResult result) {
								if(result.getStatus().getStatusCode() == 3003) {
									JNIManager.callbackAchievement(type.ordinal());
								}
								//업적 수락
								if(result.getStatus().getStatusCode() == 0) {
									JNIManager.callbackAchievement(type.ordinal());
								}
							}
						});
				break;
			case ACHI_STAGE_10:
				Games.Achievements.unlockImmediate(mGameHelper.getApiClient(), 
						_activity.getResources().getString(R.string.achievement_stage_10))
						.setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>() {
							@Override
							public void onResult(Achievements.UpdateAchievementResult result) {
								if(result.getStatus().getStatusCode() == 3003) {
									JNIManager.callbackAchievement(type.ordinal());
								}
								//업적 수락
								if(result.getStatus().getStatusCode() == 0) {
									JNIManager.callbackAchievement(type.ordinal());
								}
							}
						});
				break;
			case ACHI_STAGE_30:
				Games.Achievements.unlockImmediate(mGameHelper.getApiClient(), 
						_activity.getResources().getString(R.string.achievement_stage_30))
						.setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>() {
							@Override
							public void onResult(Achievements.UpdateAchievementResult result) {
								if(result.getStatus().getStatusCode() == 3003) {
									JNIManager.callbackAchievement(type.ordinal());
								}
								//업적 수락
								if(result.getStatus().getStatusCode() == 0) {
									JNIManager.callbackAchievement(type.ordinal());
								}
							}
						});
				break;
			case ACHI_STAGE_50:
				Games.Achievements.unlockImmediate(mGameHelper.getApiClient(), 
						_activity.getResources().getString(R.string.achievement_stage_50))
						.setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>() {
							@Override
							public void onResult(Achievements.UpdateAchievementResult result) {
								if(result.getStatus().getStatusCode() == 3003) {
									JNIManager.callbackAchievement(type.ordinal());
								}
								//업적 수락
								if(result.getStatus().getStatusCode() == 0) {
									JNIManager.callbackAchievement(type.ordinal());
								}
							}
						});
				break;
			case ACHI_STAGE_100:
				Games.Achievements.unlockImmediate(mGameHelper.getApiClient(), 
						_activity.getResources().getString(R.string.achievement_stage_100))
						.setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>() {
							@Override
							public void onResult(Achievements.UpdateAchievementResult result) {
								if(result.getStatus().getStatusCode() == 3003) {
									JNIManager.callbackAchievement(type.ordinal());
								}
								//업적 수락
								if(result.getStatus().getStatusCode() == 0) {
									JNIManager.callbackAchievement(type.ordinal());
								}
							}
						});
				break;
			case ACHI_STAGE_300:
				Games.Achievements.unlockImmediate(mGameHelper.getApiClient(), 
						_activity.getResources().getString(R.string.achievement_stage_300))
						.setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>() {
							@Override
							public void onResult(Achievements.UpdateAchievementResult result) {
								if(result.getStatus().getStatusCode() == 3003) {
									JNIManager.callbackAchievement(type.ordinal());
								}
								//업적 수락
								if(result.getStatus().getStatusCode() == 0) {
									JNIManager.callbackAchievement(type.ordinal());
								}
							}
						});
				break;
			case ACHI_STAGE_500:
				Games.Achievements.unlockImmediate(mGameHelper.getApiClient(), 
						_activity.getResources().getString(R.string.achievement_stage_500))
						.setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>() {
							@Override
							public void onResult(Achievements.UpdateAchievementResult result) {
								if(result.getStatus().getStatusCode() == 3003) {
									JNIManager.callbackAchievement(type.ordinal());
								}
								//업적 수락
								if(result.getStatus().getStatusCode() == 0) {
									JNIManager.callbackAchievement(type.ordinal());
								}
							}
						});
				break;
			case ACHI_TIME_MASTER:
				Games.Achievements.unlockImmediate(mGameHelper.getApiClient(), 
						_activity.getResources().getString(R.string.achievement_time_master))
						.setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>() {
							@Override
							public void onResult(Achievements.UpdateAchievementResult result) {
								if(result.getStatus().getStatusCode() == 3003) {
									JNIManager.callbackAchievement(type.ordinal());
								}
								//업적 수락
								if(result.getStatus().getStatusCode() == 0) {
									JNIManager.callbackAchievement(type.ordinal());
								}
							}
						});
				break;
			case ACHI_MULTI_1:
				Games.Achievements.unlockImmediate(mGameHelper.getApiClient(), 
						_activity.getResources().getString(R.string.achievement_multi_1))
						.setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>() {
							@Override
							public void onResult(Achievements.UpdateAchievementResult result) {
								if(result.getStatus().getStatusCode() == 3003) {
									JNIManager.callbackAchievement(type.ordinal());
								}
								//업적 수락
								if(result.getStatus().getStatusCode() == 0) {
									JNIManager.callbackAchievement(type.ordinal());
								}
							}
						});
				break;
			case ACHI_MULTI_3:
				Games.Achievements.unlockImmediate(mGameHelper.getApiClient(), 
						_activity.getResources().getString(R.string.achievement_multi_3))
						.setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>() {
							@Override
							public void onResult(Achievements.UpdateAchievementResult result) {
								if(result.getStatus().getStatusCode() == 3003) {
									JNIManager.callbackAchievement(type.ordinal());
								}
								//업적 수락
								if(result.getStatus().getStatusCode() == 0) {
									JNIManager.callbackAchievement(type.ordinal());
								}
							}
						});
				break;
			case ACHI_MULTI_10:
				Games.Achievements.unlockImmediate(mGameHelper.getApiClient(), 
						_activity.getResources().getString(R.string.achievement_multi_10))
						.setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>() {
							@Override
							public void onResult(Achievements.UpdateAchievementResult result) {
								if(result.getStatus().getStatusCode() == 3003) {
									JNIManager.callbackAchievement(type.ordinal());
								}
								//업적 수락
								if(result.getStatus().getStatusCode() == 0) {
									JNIManager.callbackAchievement(type.ordinal());
								}
							}
						});
				break;
			case ACHI_MULTI_100:
				Games.Achievements.unlockImmediate(mGameHelper.getApiClient(), 
						_activity.getResources().getString(R.string.achievement_multi_100))
						.setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>() {
							@Override
							public void onResult(Achievements.UpdateAchievementResult result) {
								if(result.getStatus().getStatusCode() == 3003) {
									JNIManager.callbackAchievement(type.ordinal());
								}
								//업적 수락
								if(result.getStatus().getStatusCode() == 0) {
									JNIManager.callbackAchievement(type.ordinal());
								}
							}
						});
				break;
			}
		}
	}
	
	public void sendAchievementStep(AppActivity.MESSAGE type, int step) {
		//업적 보내기
		if(checkConnect() && step > 0) {
			// Unlike sendAchievement, step is an absolute count handed to setStepsImmediate and
			// only status 3003 reaches callbackAchievement; a step of 0 or less sends nothing.
			switch(type) {
			case ACHI_STAGE_1000:
				Games.Achievements.setStepsImmediate(mGameHelper.getApiClient(), 
						_activity.getResources().getString(R.string.achievement_stage_1000), step)
						.setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>() {
							@Override
							public void onResult(Achievements.UpdateAchievementResult result) {
								if(result.getStatus().getStatusCode() == 3003) {
									JNIManager.callbackAchievement(type.ordinal());
								}
							}
						});
				break;
			case ACHI_MULTI_10000:
				// This case also submits the same step value as the score on the multi
				// leaderboard, without a result callback.
				Games.Leaderboards.submitScore(mGameHelper.getApiClient(), 
						_activity.getResources().getString(R.string.leaderboard_multi), step);
				Games.Achievements.setStepsImmediate(mGameHelper.getApiClient(), 
						_activity.getResources().getString(R.string.achievement_multi_10000), step)
						.setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>() {
							@Override
							public void onResult(Achievements.UpdateAchievementResult result) {
								if(result.getStatus().getStatusCode() == 3003) {
									JNIManager.callbackAchievement(type.ordinal());
								}
							}
						});
				break;
			}
		}
	}

	//------------------------------------------------------------
	// Leaderboards
	//------------------------------------------------------------
	public void showLeaderboards() {
		if(checkConnect()) {
			_activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGameHelper.getApiClient()), 
												RC_LEADERBOARDS);
		}
	}
	/**
	 * Submits to the time-master leaderboard without waiting for or reporting a result.
	 */
	public void sendLeaderboards(int score) {
		if(checkConnect()) {
			Games.Leaderboards.submitScore(mGameHelper.getApiClient(), 
											_activity.getResources().getString(R.string.leaderboard_time_master), score);
		}
	}

	//------------------------------------------------------------
	// Invite
	//------------------------------------------------------------
	public void showInvite() {
		// The opponent picker allows exactly one auto-matched opponent; the choice returns under
		// RC_INVITE, where the room is created.
		if(checkConnect()) {
			int minAutomatchPlayers = 1;
			int maxAutomatchPlayers	= 1;
			Intent it = Games.RealTimeMultiplayer.getSelectOpponentsIntent(mGameHelper.getApiClient(), 
																minAutomatchPlayers, maxAutomatchPlayers);
			_activity.startActivityForResult(it, RC_INVITE);
		}
	}
	
	public void showInviteInbox() {
		if(checkConnect()) {
			// A chosen invitation returns under RC_INVITE_INBOX and is joined there.
			Intent it = Games.Invitations.getInvitationInboxIntent(mGameHelper.getApiClient());
			_activity.startActivityForResult(it, RC_INVITE_INBOX);
		}
	}
	
	//------------------------------------------------------------
	// Quest
	//------------------------------------------------------------
	public void showQuest() {
		// Opens the quest screen for the quest ID kept in the string resources.
		if(checkConnect()) {
			_activity.startActivityForResult(Games.Quests.getQuestIntent(mGameHelper.getApiClient(), 
											 _activity.getResources().getString(R.string.quest)), RC_QUEST);
		}
	}
	
	public void submitEvent(String eventID, int increment) {
		// Increments the event by the given amount; unlike the other public calls it runs without
		// the checkConnect test.
		Games.Events.increment(mGameHelper.getApiClient(), eventID, increment);
	}
	
	/*
	 * Saved Game methods
	 * */
	//스냅샷 이름저장
	private String currentSaveName = "snapshotTemp";
	
	/**
	 * Opens the snapshot picker titled "See My Saves", with adding and deleting allowed and at
	 * most 5 saves listed; a pick only sets currentSaveName in onActivityResult.
	 */
	public void showSavedGamesUI() {
		//스냅샷 최대치 변수
		int maxNumberOfSavedGamesToShow = 5;
		
		Intent savedGamesIntent = Games.Snapshots.getSelectSnapshotIntent(mGameHelper.getApiClient(), 
						"See My Saves", true, true, maxNumberOfSavedGamesToShow);
		_activity.startActivityForResult(savedGamesIntent, RC_SAVEDGAMES);
	}
	
	//스냅샷에 데이터를 쓰려면 이것을 이용한다.
	private String writeSnapshot(Snapshot snapshot, String jsonData) {
		// Writes the text as the snapshot's contents, commits with an empty metadata change and
		// returns the snapshot's toString, or an empty string when there is no snapshot.
		if(snapshot == null)	return "";
		
		//세이브할 데이터를 bytearray로 변형
		byte[] data = jsonData.getBytes();
		
		// The bytes come from String.getBytes with the platform default charset. loadFromSnapshot
		// decodes with new String(byte[]), so both sides must keep using the same charset.
		snapshot.getSnapshotContents().writeBytes(data);
		
		//데이터(스냅샷)를 커밋
		SnapshotMetadataChange.Builder builder = new SnapshotMetadataChange.Builder();
		SnapshotMetadataChange metadataChange = builder.build();
		Games.Snapshots.commitAndClose(mGameHelper.getApiClient(), snapshot, metadataChange);
		
		return snapshot.toString();
	}
	
	//스냅샷에 데이터를 저장하는 함수
	public void saveSnapshot(final String jsonData) {
		//json데이터가 없으면 저장 하지마
		if(jsonData == null || !checkConnect()) return;
		
		// The open call and a conflict's resolution use await(), which blocks, so they run in
		// doInBackground, and the write happens in onPostExecute on the UI thread. Opening with
		// true creates the snapshot when currentSaveName does not exist yet.
		AsyncTask<Void, Void, Snapshot> task = new AsyncTask<Void, Void, Snapshot>() {
			@Override
			protected Snapshot doInBackground(Void... params) {
				//스냅샷 열기(없으면 생성)
				Snapshots.OpenSnapshotResult result = Games.Snapshots.open(mGameHelper.getApiClient(), currentSaveName, true).await();
				return processSnapshotOpenResult(RC_SAVEDGAMES, result, 0);
			}
			@Override
			protected void onPostExecute(Snapshot toWrite) {
				//열린 스냅샷에 데이터 쓰기
				writeSnapshot(toWrite, jsonData);
			}
		};
		task.execute();
	}
	
	//스냅샷 열기 결과 처리
	Snapshot processSnapshotOpenResult(int requestCode, Snapshots.OpenSnapshotResult result, int retryCount) {
		// Counting starts here: the first call moves 0 to 1, the first recursion to 2, the second
		// to 3; a conflict at 3 still issues resolveConflict, but 3 is not below 3, so null is
		// returned.
		retryCount++;
		
		// Returns the snapshot for the two accepted status codes, resolves a conflict (4004) with
		// the server's snapshot and takes the result of that, and returns null for any other or
		// after three conflicts. On null, writeSnapshot writes nothing and returns an empty string.
		int status = result.getStatus().getStatusCode();
		if(status == 0) {
			//스냅샷 생성완료
			return result.getSnapshot();
		} else if(status == 4002) {
			// Status 4002 is handled like success and its snapshot returned as is.
			return result.getSnapshot();
		} else if(status == 4004) {
			//충돌시 수정된 데이터 반환
			Snapshots.OpenSnapshotResult resolved = Games.Snapshots.resolveConflict(mGameHelper.getApiClient(),
					result.getConflictId(), result.getSnapshot()).await();
			if(retryCount < 3) {
				return processSnapshotOpenResult(requestCode, resolved, retryCount);
			}
		}
		
		//실패
		return null;
	}
	
	/**
	 * Reads the save named currentSaveName in the background and sends its text to the game as
	 * LOAD_SAVEDGAME; opening with true creates the save when it does not exist yet.
	 */
	public void loadFromSnapshot() {
		if(checkConnect()){
			AsyncTask<Void, Void, Integer> task = new AsyncTask<Void, Void, Integer>() {
				@Override
				protected Integer doInBackground(Void... params) {
					// The connection is tested again because time can pass between scheduling the
					// task and running it.
					if(!checkConnect())	return 0;
					
					Snapshots.OpenSnapshotResult result = Games.Snapshots.open(
							mGameHelper.getApiClient(), currentSaveName, true).await();
					
					int status = result.getStatus().getStatusCode();
					if(status == 0) {
						//snapshot의 repository로부터 데이터(snapshot)를 정상적으로 열었을 경우
						Snapshot snapshot = result.getSnapshot();
						try {
							// The game receives this text from the background thread, not the UI
							// thread.
							byte[] fileContent	= snapshot.getSnapshotContents().readFully();
							// convert fileContent to your application data format
							String jsonData		= new String(fileContent);
							//cocos2dx로 데이터 전송
							JNIManager.receiveDataString(AppActivity.MESSAGE.LOAD_SAVEDGAME.ordinal(), jsonData);
						} catch (IOException e) {
							e.printStackTrace();
						}
						// discardAndClose releases the snapshot without committing anything; it
						// runs after the read whether or not an IOException was thrown.
						Games.Snapshots.discardAndClose(mGameHelper.getApiClient(), snapshot);
					} else {
						Log.e(TAG, "Error while loading : " + status);
					}
					return status;
				}
				@Override
				protected void onPostExecute(Integer status) {
				}
			};
			task.execute();
		}
	}
	
	/*
	 * Multiplayer methods
	 * */
	public void startQuickGame() {
		// The blocking dialog goes up before create; onRoomCreated dismisses it on failure or
		// swaps it for the cancelable one on success.
		if(checkConnect()){
			showWaitDialog();
			
			//상대 1명 자동매칭
			Bundle am = RoomConfig.createAutoMatchCriteria(1, 1, 0);
			//방을 만든다. 빠른 시작을 위함
			RoomConfig.Builder roomConfigBuilder = makeBasicRoomConfigBuilder();
			roomConfigBuilder.setAutoMatchCriteria(am);
			RoomConfig roomConfig = roomConfigBuilder.build();
			//방 만들고 게임 대기실 진입
			Games.RealTimeMultiplayer.create(mGameHelper.getApiClient(), roomConfig);
		}
	}
	
	public void leftGame() {
		// GIVEUP is sent before leave so the peer gets it while both are still in the room; the
		// leave result arrives in onLeftRoom, which stops the worker.
		if(checkConnect()){
			giveup();
			Games.RealTimeMultiplayer.leave(mGameHelper.getApiClient(), roomUpdateListener, _roomID);
		}
	}
	
	//기권 전송
	public void giveup() {
		// Every one-byte sender stores a MESSAGE ordinal in a signed byte, and the receiver
		// compares that byte with the int ordinal, so these ordinals match only while they stay
		// below 128.
		if(checkConnect() && _participantIDs != null){
			byte[] data = new byte[1];
			data[0] = (byte)AppActivity.MESSAGE.GIVEUP.ordinal();
			
			for(String participantID : _participantIDs) {
				if(!participantID.equals(_myParticipantId)) {
					Games.RealTimeMultiplayer.sendReliableMessage(mGameHelper.getApiClient(), 
							null, 
							data, 
							_roomID, 
							participantID);
				}
			}
		}
	}
	
	//게임 클리어시 
	public void sendGameclear() {
		// Relies on _participantIDs filled by onConnectedToRoom; the peer passes GAMECLEAR on to
		// its game.
		if(checkConnect()){
			byte[] data = new byte[1];
			data[0] = (byte)AppActivity.MESSAGE.GAMECLEAR.ordinal();
			
			for(String participantID : _participantIDs) {
				if(!participantID.equals(_myParticipantId)) {
					Games.RealTimeMultiplayer.sendReliableMessage(mGameHelper.getApiClient(), 
							null, 
							data, 
							_roomID, 
							participantID);
				}
			}
		}
	}
	
	//게임 오버시
	public void sendGameover() {
		// The peer passes GAMEOVER on to its game unchanged.
		if(checkConnect()){
			byte[] data = new byte[1];
			data[0] = (byte)AppActivity.MESSAGE.GAMEOVER.ordinal();
			
			for(String participantID : _participantIDs) {
				if(!participantID.equals(_myParticipantId)) {
					Games.RealTimeMultiplayer.sendReliableMessage(mGameHelper.getApiClient(), 
							null, 
							data, 
							_roomID, 
							participantID);
				}
			}
		}
	}
	
	//다시 하기 보내드리겠음
	public void sendRematch() {
		// Marks the rematch as sent and switches the worker to THREAD_REMATCH; once the peer's
		// REMATCH has also arrived, the worker refreshes map and bomb settings, draws a new level
		// and starts a new SYNCHRO exchange.
		if(checkConnect()){
			byte[] data = new byte[1];
			data[0] = (byte)AppActivity.MESSAGE.REMATCH.ordinal();
			
			for(String participantID : _participantIDs) {
				if(!participantID.equals(_myParticipantId)) {
					Games.RealTimeMultiplayer.sendReliableMessage(mGameHelper.getApiClient(), 
							null, 
							data, 
							_roomID, 
							participantID);
				}
			}
			
			_isSendRematch		= true;
			_threadType			= THREAD_REMATCH;
			debugToast("send rematch");
		}
	}
	
	//게임정보전송(지뢰수, 생명)
	public void sendStatus(int mineCount, int life) {
		if(checkConnect()){
			// Layout: type byte, mineCount split into quotient and remainder by 127, then life.
			// For 300: 300/127 = 2 and 300%127 = 46, and the receiver rebuilds 2*127 + 46 = 300;
			// counts from 0 to 16255 keep the quotient within a byte (16255 gives 127 and 126).
			byte[] data = new byte[4];
			data[0] = (byte)AppActivity.MESSAGE.STATUS.ordinal();
			data[1] = (byte)(mineCount/127);
			data[2] = (byte)(mineCount%127);
			// life is cast to a byte, so only values from -128 to 127 arrive unchanged.
			data[3] = (byte)life;
			
			for(String participantID : _participantIDs) {
				if(!participantID.equals(_myParticipantId)) {
					Games.RealTimeMultiplayer.sendReliableMessage(mGameHelper.getApiClient(), 
							null, 
							data, 
							_roomID, 
							participantID);
				}
			}
		}
	}
	
	/*
	 * Networking methods
	 * */
	private RoomConfig.Builder makeBasicRoomConfigBuilder() {
		// Every room created or joined reports to the same three listeners, so their shared fields
		// always describe the single current room.
		return RoomConfig.builder(roomUpdateListener)
				.setMessageReceivedListener(realtimeMessageReceivedListener)
				.setRoomStatusUpdateListener(roomStatusUpdateListener);
	}
	
	//초대받기
	public void acceptInvite() {
		// Uses the ID stored by the last onInvitationReceived, refuses while a match is playing,
		// and clears the handshake state before joining so old flags cannot start the new match
		// early.
		if(checkConnect() && !_playing) {
			resetData();
			
			RoomConfig.Builder roomConfigBuilder = makeBasicRoomConfigBuilder();
			roomConfigBuilder.setInvitationIdToAccept(_inviteID);
			Games.RealTimeMultiplayer.join(mGameHelper.getApiClient(), roomConfigBuilder.build());
			showWaitDialog();
		}
	}
	
	//국가 코드 반환
	private byte[] getNationalCode() {
		// Returns the national code's bytes followed by one zero byte, since the buffer is one
		// longer than the string; a one-character code thus gives two bytes with the second zero,
		// which the receiver ignores.
		if(!checkConnect())	return null;
		byte[] bytes	= AppActivity.getNationalCode().getBytes();
		
		ByteBuffer buffer	= ByteBuffer.allocate(bytes.length + 1);
		buffer.order(ByteOrder.BIG_ENDIAN);
		buffer.put(bytes);
		
		return buffer.array();
	}
	
	//데이터 전송 (게임모드, 유저레벨, 네트워크버전, 맵레벨, 맥스밤, 국가코드)
	private void sendMyInfo() {
		// SYNCHRO layout, 11 bytes to match the receiver's length check: type, net version, four
		// level bytes, mode, map level, max bomb, then the first two national-code bytes or two
		// zeros.
		byte[] data = new byte[11];
		byte[] bytes = getNationalCode();
		
		data[0] = (byte)AppActivity.MESSAGE.SYNCHRO.ordinal();
		data[1] = _myNetVersion;
		data[2] = _myUserLevel[0];
		data[3] = _myUserLevel[1];
		data[4] = _myUserLevel[2];
		data[5] = _myUserLevel[3];
		data[6] = _myMode;
		data[7] = _myMapLevel;
		data[8] = _myMaxBomb;
		
		if(bytes.length >= 2) {
			data[9] = bytes[0];
			data[10] = bytes[1];
		} else {
			data[9] = 0;
			data[10] = 0;
		}
		
		for(String participant : _participantIDs) {
			if(!participant.equals(_myParticipantId)) {
				Games.RealTimeMultiplayer.sendReliableMessage(mGameHelper.getApiClient(),
						null,
						data,
						_roomID,
						participant);
			}
		}
		// Sending sets only half of the handshake; the worker stays in THREAD_MAPSELECT until the
		// listener also sets _isReceivedInfo.
		_isSendInfo		= true;
		_threadType		= THREAD_MAPSELECT;
	}
	
	//싱크로나이즈 맞춤
	public void sendReadyForStart() {
		// Unlike the other senders it has no checkConnect test; the peer passes READY_FOR_START on
		// to its game.
		byte[] data = new byte[1];
		data[0] = (byte)AppActivity.MESSAGE.READY_FOR_START.ordinal();
		
		for(String participant : _participantIDs) {
			if(!participant.equals(_myParticipantId)) {
				Games.RealTimeMultiplayer.sendReliableMessage(mGameHelper.getApiClient(),
						null,
						data,
						_roomID,
						participant);
			}
		}
	}
	
	/**
	 * Runs on workThread once both info packets are exchanged: a net version mismatch leaves the
	 * room, otherwise the mode is aligned for EASY_MODE, a remaining mode mismatch leaves the
	 * room, and the random levels decide whose map and bomb settings both sides use.
	 */
	private void checkGameStart() {
		if(_myNetVersion != _enemyNetVersion) {
			toast(JNIManager.getStr("INCORRECT_VERSION"));
			debugToast("error diff version");
			Games.RealTimeMultiplayer.leave(mGameHelper.getApiClient(), roomUpdateListener, _roomID);
		} else {
			//한쪽이 EASY_MODE라면 EASY_MODE로 맞춘다
			if(_enemyMode == EASY_MODE) {
				// If the peer chose EASY_MODE this side adopts it and the peer's map level; the
				// next test then copies this side's values into the enemy fields, so the modes
				// match before the mismatch check.
				_myMode		= EASY_MODE;
				_myMapLevel	= _enemyMapLevel;
			}
			
			if(_myMode == EASY_MODE) {
				_enemyMode		= _myMode;
				_enemyMapLevel	= _myMapLevel;
			}
			
			//모드 오류
			if(_myMode != _enemyMode) {
				toast(JNIManager.getStr("INCORRECT_VERSION"));
				debugToast("error diff version");
				Games.RealTimeMultiplayer.leave(mGameHelper.getApiClient(), roomUpdateListener, _roomID);
			} else {
				//유저 레벨이 낮은 쪽의 모드, 맵 정보를 사용한다
				int result	= checkUserLevel();
				
				// The lower level keeps its settings and the higher one adopts them. Example: mine
				// [5,0,0,0] against [3,9,9,9] gives -1, so this side copies the peer's mode, map
				// and bombs, while the peer gets 1 and keeps its own, and both play the same map.
				if(result <= 0) {
					if(result < 0) {
						_myMode			= _enemyMode;
						_myMapLevel		= _enemyMapLevel;
						_myMaxBomb		= _enemyMaxBomb;
					} else {
						//유저 레벨이 같다면
						//내 유저 레벨 새로 생성, 보내기
						_isReceivedInfo	= false;
						// On a tie neither side yields, so a fresh random level is drawn and sent
						// again, and the game waits for the peer's new info. With 127^4 =
						// 260,144,641 possible values, a repeat tie is rare.
						_isSendInfo		= false;
						createUserLevel();
						sendMyInfo();
						return;
					}
				}
				// The match is on: the worker switches to in-game counting and all four handshake
				// flags are cleared, so a rematch starts a fresh exchange.
				_playing			= true;
				
				//게임모드, 맵레벨, 맥스밤
				final byte[] data	= {_myMode, _myMapLevel, _myMaxBomb};
				_threadType			= THREAD_INGAME;
				_isReceivedInfo		= false;
				_isSendInfo			= false;
				_isReceivedRematch	= false;
				_isSendRematch		= false;
				
				DismissWaitDialog();
				// gameStart receives mode, map level and max bomb in that order, on the worker
				// thread.
				JNIManager.gameStart(data);
			}
		}
	}
	
	//유저레벨 비교 (내가 높으면 -1, 낮으면 1, 같으면 0)
	private int checkUserLevel() {
		// Compares the four bytes in order and the first difference decides; each byte is 0..126,
		// so the signed comparison orders them like unsigned values.
		if(_myUserLevel[0] > _enemyUserLevel[0])		return -1;
		else if(_myUserLevel[0] < _enemyUserLevel[0])	return 1;
		else if(_myUserLevel[1] > _enemyUserLevel[1])	return -1;
		else if(_myUserLevel[1] < _enemyUserLevel[1])	return 1;
		else if(_myUserLevel[2] > _enemyUserLevel[2])	return -1;
		else if(_myUserLevel[2] < _enemyUserLevel[2])	return 1;
		else if(_myUserLevel[3] > _enemyUserLevel[3])	return -1;
		else if(_myUserLevel[3] < _enemyUserLevel[3])	return 1;
		
		return 0;
	}
	
	//유저레벨 생성
	private void createUserLevel() {
		// nextInt(127) yields 0..126, so every byte is non-negative as a signed byte.
		Random rnd			= new Random();
		_myUserLevel[0]		= (byte)rnd.nextInt(127);
		_myUserLevel[1]		= (byte)rnd.nextInt(127);
		_myUserLevel[2]		= (byte)rnd.nextInt(127);
		_myUserLevel[3]		= (byte)rnd.nextInt(127);
	}
	
	private void resetData() {
		// Clears the handshake flags, _playing and the peer's version, map, mode and level, so
		// values from an earlier match cannot satisfy the worker's checks or the version test.
		_isSendInfo			= false;
		_isSendRematch		= false;
		_isReceivedInfo		= false;
		_isReceivedRematch	= false;
		_playing			= false;
		_enemyNetVersion	= 0;
		_enemyMapLevel		= 0;
		_enemyMode			= 0;
		
		for(int i=0; i<4; i++)	_enemyUserLevel[i] = 0;
	}
	
	/*
	 * Data Receive method (Data Recieve listner는 모두 listener라는 단어가 붙는 메소드 이다...)
	 * */
	private OnInvitationReceivedListener onInvitationReceivedListener = new OnInvitationReceivedListener() {
		@Override
		public void onInvitationReceived(Invitation inv) {
			// The ID is stored even during a match so acceptInvite can use it later; during a
			// match the player gets only a toast, otherwise the inviter's name goes to the game as
			// RECEIVED_INVITE.
			if(checkConnect()){
				_inviteID = inv.getInvitationId();
				
				String name = inv.getInviter().getDisplayName();
				
				if(_playing) {
					toast(JNIManager.getStr("INVITED_FRIEND"));
				} else {
					//초대자 이름 전달
					JNIManager.receiveDataString(AppActivity.MESSAGE.RECEIVED_INVITE.ordinal(), name);
				}
			}
		}
		
		@Override
		public void onInvitationRemoved(String invID) {
			
		}
	};
	
	//방 생성, 입장, 연결, 퇴장 처리
	private RoomUpdateListener roomUpdateListener = new RoomUpdateListener() {
		@Override
		public void onRoomCreated(int statusCode, Room room) {
			// On failure only the wait dialog is closed; no room ID is kept and no worker starts.
			if(statusCode != 0) {
				//게임입장실패
				toast(JNIManager.getStr("ROOM_CREATE_FAIL"));
				debugToast("roomCreate fail : " + statusCode);
				
				DismissWaitDialog();
			} else {
				// Success path: reset state, load this side's settings from JNIManager, start a
				// worker in THREAD_MAPSELECT that idles until both info flags are set, then open
				// the waiting room whose result returns under RC_WAITROOM.
				_roomID = room.getRoomId();
				debugToast("room create success");
				//roomId에 대한 대기방 인텐트 시작
				resetData();
				_threadEnd			= false;
				_myMapLevel			= (byte)JNIManager.getMapLevel();
				_myMaxBomb			= (byte)JNIManager.getMaxBomb();
				_myMode				= (byte)JNIManager.getMode();
				_myNetVersion		= (byte)JNIManager.getNetworkVersion();
				_threadType			= THREAD_MAPSELECT;
				workThread thread	= new workThread();
				thread.start();
				
				Intent it =  Games.RealTimeMultiplayer.getWaitingRoomIntent(mGameHelper.getApiClient(), room, 0);
				_activity.startActivityForResult(it, RC_WAITROOM);
				
				// The blocking dialog is swapped for a cancelable one whose cancel leaves the room
				// while the handshake is still open.
				DismissWaitDialog();
				showWaitDialogCancelable();
			}
		}
		
		@Override
		public void onRoomConnected(int statusCode, Room room) {
			// A failed connection stops the worker but leaves the room and dialogs as they are.
			if(statusCode != 0) {
				//스레드 종료
				_threadEnd				= true;
				toast(JNIManager.getStr("ROOM_CONNECT_FAIL"));
				debugToast("room connect fail : " + statusCode);
				return;
			} else {
				toast(JNIManager.getStr("CONNECTED"));
				debugToast("room connect success");
			}
		}
		
		@Override
		public void onLeftRoom(int statusCode, String roomId) {
			// Leaving always stops the worker; _playing is cleared only when the leave succeeded.
			_threadEnd				= true;
			if(statusCode != 0) {
				debugToast("room left fail : " + statusCode);
			} else {
				toast(JNIManager.getStr("DISCONNECTED"));
				debugToast("room left success");
				_playing = false;
			}
		}
		
		@Override
		public void onJoinedRoom(int statusCode, Room room) {
			if(statusCode != 0) {
				debugToast("room join fail");
				DismissWaitDialog();
				return;
			} else {
				//초기화작업
				resetData();
				
				// Same setup as onRoomCreated, for the side that joined through an invitation.
				_roomID					= room.getRoomId();
				_threadEnd				= false;
				_myMapLevel				= (byte)JNIManager.getMapLevel();
				_myMaxBomb				= (byte)JNIManager.getMaxBomb();
				_myMode					= (byte)JNIManager.getMode();
				_myNetVersion			= (byte)JNIManager.getNetworkVersion();
				_threadType				= THREAD_MAPSELECT;
				workThread thread		= new workThread();
				
				thread.start();
				
				//대기실로 connet
				Intent it =  Games.RealTimeMultiplayer.getWaitingRoomIntent(mGameHelper.getApiClient(), room, 0);
				_activity.startActivityForResult(it, RC_WAITROOM);
				
				DismissWaitDialog();
				showWaitDialogCancelable();
			}
		}
	};
	
	private RealTimeMessageReceivedListener realtimeMessageReceivedListener = new RealTimeMessageReceivedListener() {
		@Override
		public void onRealTimeMessageReceived(RealTimeMessage rtm) {
			// Dispatches on the first byte; empty packets and packets shorter than their layout
			// are dropped, and unknown types are ignored.
			byte[] data		= rtm.getMessageData();
			
			if(data.length == 0) {
				return;
			}
			
			if(data[0] == AppActivity.MESSAGE.STATUS.ordinal()) {
				if(data.length < 4) {
					return;
				}
				//상대방 상태(지뢰수, 생명)
				int mineCount = data[1]*127 + data[2];
				// Rebuilds the peer's mine count from quotient and remainder as sendStatus split
				// it, and passes type, count and life to the game.
				JNIManager.receiveDataII(data[0], mineCount, data[3]);
			} else if(data[0] == AppActivity.MESSAGE.SYNCHRO.ordinal()) {
				if(data.length < 11) {
					return;
				}
				//상대 네트워크 버전, 유저레벨, 선택맵 
				_enemyNetVersion = data[1];
				// Bytes 2..5 are the peer's random level that checkUserLevel compares.
				System.arraycopy(data, 2, _enemyUserLevel, 0, 4);
				_enemyMode			= data[6];
				_enemyMapLevel		= data[7];
				_enemyMaxBomb		= data[8];
				
				//국가코드 업데이트
				byte[] bytes		= {data[9], data[10]};
				// A code is reported only when both bytes are non-zero, so a missing or
				// one-character code sends nothing; the bytes are decoded with the default
				// charset.
				if(bytes[0] != 0 && bytes[1] != 0) {
					String code		= new String(bytes);
					JNIManager.receiveDataString(AppActivity.MESSAGE.ENEMY_NATIONAL.ordinal(), code);
				}
				// Set after all peer fields are written: the worker reads this volatile flag
				// before using them, so it sees the whole packet.
				_isReceivedInfo		= true;
			} else if(data[0] == AppActivity.MESSAGE.GIVEUP.ordinal()) {
				JNIManager.receiveData(AppActivity.MESSAGE.GIVEUP.ordinal());
			}  else if(data[0] == AppActivity.MESSAGE.REMATCH.ordinal()) {
				// A received request switches the worker even before this side has sent its own;
				// the worker then waits for _isSendRematch.
				_isReceivedRematch	= true;
				_threadType	= THREAD_REMATCH;
			}  else if(data[0] == AppActivity.MESSAGE.GAMECLEAR.ordinal()) {
				JNIManager.receiveData(AppActivity.MESSAGE.GAMECLEAR.ordinal());
			} else if(data[0] == AppActivity.MESSAGE.GAMEOVER.ordinal()) {
				JNIManager.receiveData(AppActivity.MESSAGE.GAMEOVER.ordinal());
			} else if(data[0] == AppActivity.MESSAGE.READY_FOR_START.ordinal()) {
				JNIManager.receiveData(AppActivity.MESSAGE.READY_FOR_START.ordinal());
			}
		}
	};
	
	private RoomStatusUpdateListener roomStatusUpdateListener = new RoomStatusUpdateListener() {
		final int MIN_PLAYERS	= 2;
		
		// Counts participants currently connected to the room; two or more connected gives true.
		boolean shouldStartGame(Room room) {
			int connectedPlayers = 0;
			for(Participant p : room.getParticipants()) {
				if(p.isConnectedToRoom()) {
					connectedPlayers++;
				}
			}
			return connectedPlayers >= MIN_PLAYERS;
		}
		
		@Override
		public void onRoomConnecting(Room room) {}
		
		@Override
		public void onRoomAutoMatching(Room room) {}
		
		@Override
		public void onPeerInvitedToRoom(Room room, List<String> participantIds) {}
		
		@Override
		public void onPeerDeclined(Room room, List<String> participantIds) {
			// Before a match starts a declined invitation ends the room; during a match it is only
			// logged.
			if(!_playing) {
				//게임중이 아니면 방을 나간다
				Games.RealTimeMultiplayer.leave(mGameHelper.getApiClient(), 
						roomUpdateListener, _roomID);
			}
			debugToast("onPeerdeclined");
		}
		
		@Override
		public void onPeerJoined(Room room, List<String> participantIds) {
			//상대방 이름정보를 보내준다.
			String name = room.getParticipant(participantIds.get(0)).getDisplayName();
			// Only the first newly joined participant's display name is sent, as ENEMY_NAME.
			JNIManager.receiveDataString(AppActivity.MESSAGE.ENEMY_NAME.ordinal(), name);
			
		}
		
		@Override
		public void onPeerLeft(Room room, List<String> peersWhoLeft) {
			// The peer left: the worker stops, the match ends and the game hears ENEMY_LEFT; this
			// side makes no leave call here.
			_threadEnd				= true;
			_playing 				= false;
			toast(JNIManager.getStr("ENEMY_LEFT_ROOM"));
			JNIManager.receiveData(AppActivity.MESSAGE.ENEMY_LEFT.ordinal());
		}
		
		@Override
		public void onPeersConnected(Room room, List<String> peers) {
			debugToast("peer connected");
			if(_playing) 	return;
			
			if(shouldStartGame(room)) {
				//싱크로작업필요여기서
			}
		}
		
		@Override
		public void onPeersDisconnected(Room room, List<String> peers) {
			//싱크로 강제로 실패해버린다. 
			JNIManager.receiveData(AppActivity.MESSAGE.ENEMY_LEFT.ordinal());
			// _playing is cleared just before the test, so the leave call always runs when peers
			// disconnect.
			_playing 				= false;
			if(!_playing) {
				//상대방이 나감:(실패)
				Games.RealTimeMultiplayer.leave(mGameHelper.getApiClient(), 
						roomUpdateListener, _roomID);
			}
		}
		
		@Override
		public void onP2PConnected(String participantId) {}
		
		@Override
		public void onP2PDisconnected(String participantId) {}
		
		@Override
		public void onDisconnectedFromRoom(Room room) {
			// Losing the room connection stops the worker and the match, then leaves the room.
			_threadEnd				= true;
			_playing 				= false;
			
			//방과의 연결이 끊겼으므로 방을 나간다.
			Games.RealTimeMultiplayer.leave(mGameHelper.getApiClient(), roomUpdateListener, _roomID);
		}
		
		@Override
		public void onConnectedToRoom(Room room) {
			// Fills the room ID and participant list every sender loops over, and looks up this
			// player's participant ID so the senders skip it.
			_roomID 				= room.getRoomId();
			_participantIDs 		= room.getParticipantIds();
			
			_myParticipantId 		= room.getParticipantId(Games.Players.getCurrentPlayerId(mGameHelper.getApiClient()));
		}
	};
	
	//Wait dialog function
	private void showWaitDialog () {
		// The null test runs on the calling thread, while the dialog is created later on the UI
		// thread.
		if(_waitDialog == null) {
			_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					_waitDialog = ProgressDialog.show(_activity, "", "please wait", true);
				}
			});
		}
	}
	
	//취소가능한 WaitDialog
	private void showWaitDialogCancelable() {
		if(_waitDialog == null) {
			_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					_waitDialog = ProgressDialog.show(_activity, "", "please wait", true);
					// Cancelable so the back key can close it, which runs the listener below.
					_waitDialog.setCancelable(true);
					_waitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							// Cancelling leaves the room only while the handshake is open; once
							// both info packets are exchanged, or a match is playing, cancel just
							// closes the dialog.
							if(checkConnect()) {
								if(_isSendInfo && _isReceivedInfo)	return;
								if(_playing)						return;
								
								resetData();
								_threadEnd	= true;
								Games.RealTimeMultiplayer.leave(mGameHelper.getApiClient(), 
												roomUpdateListener, _roomID);
							}
						}
					});
				}
			});
		}
	}
	
	public void DismissWaitDialog() {
		if(_waitDialog != null) {
			_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Tested again on the UI thread because another posted task may have cleared
					// or replaced the dialog in between.
					if(_waitDialog != null) {
						if(_waitDialog.isShowing()) {
							_waitDialog.dismiss();
						}
					}
					// Cleared even if the dialog was already hidden, so the next show call creates
					// a new one.
					_waitDialog = null;
				}
			});
		}
	}
	
	//Log.i & Toast.makeText (Wrapper functions)
	// Posted to the UI thread, since the match worker thread calls it too.
	private void toast(final String text) {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(_activity, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Only logs at info level; nothing is shown on screen.
	 */
	private void debugToast(String text) {
		Log.i(TAG, text);
	}
	
	//작업쓰레드
	class workThread extends Thread {
		/**
		 * Polls every 100 ms until _threadEnd: map select runs checkGameStart once both info flags
		 * are set, rematch sends new info once both rematch flags are set, in-game only counts
		 * ticks, and any other type ends the thread.
		 */
		final int MAX_PING	= 10;
		int nCnt			= 0;
		
		@Override
		public void run() {
			while(!_threadEnd) {
				try {
					Thread.sleep(100);
					if(_threadType == THREAD_MAPSELECT) {//맵 세팅
						if(_isReceivedInfo && _isSendInfo) {
							checkGameStart();//게임 시작허가
						}
					} else if(_threadType == THREAD_REMATCH) {//다시하기
						// sendMyInfo switches the type to THREAD_MAPSELECT, so this branch runs
						// once per rematch and later ticks wait for the peer's new info.
						if(_isReceivedRematch && _isSendRematch) {
							//맵업데이트
							_myMapLevel		= (byte)JNIManager.getMapLevel();
							_myMaxBomb		= (byte)JNIManager.getMaxBomb();
							createUserLevel();
							//내 정보 전송
							sendMyInfo();
						}
					} else if(_threadType == THREAD_INGAME) {//게임중 카운터
						// One step per tick; the count runs 1 to 10, then resets to 0.
						nCnt++;
						if(nCnt > MAX_PING) {
							nCnt = 0;
						}
					} else {//그 외의 상태면 스레드 종료
						_threadType	= THREAD_NONE;
						_threadEnd	= true;
					}
				} catch(Exception e) {
					// Any exception, including an interrupt during sleep, ends the loop and resets
					// the type to THREAD_NONE.
					e.printStackTrace();
					_threadType	= THREAD_NONE;
					_threadEnd	= true;
				}
			}
		}
	}
}
