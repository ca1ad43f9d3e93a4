/*
 * Wraps Google Play Games leaderboards behind one static instance, which Init_Resources creates
 * together with a store of scores waiting to be sent. When the player is signed in, showing a
 * leaderboard or reporting a score goes straight to the Games API. Otherwise the request is kept,
 * a leaderboard as a pending flag and a score as the best pending value saved to preferences. A
 * leaderboard request also starts sign-in, and when sign-in succeeds the listener opens the
 * pending board and submits and clears the pending scores. The activity must forward onStart,
 * onStop and onActivityResult, and dialogs and sign-in go through the handler.
 */
package code.System;

import Sources.GameMain;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;
import com.ralrevex.equaltoten.R;

public class GameCenter implements Handler.Callback
{
	/**
	 * Leaderboard selectors for ShowLeaderboard and ReportScore; ReportScore has no case for
	 * kGC_ALL, so such a report does nothing.
	 */
	public static final byte kGC_ALL = 1;
	public static final byte kGC_TIME_MODE = 2;
	public static final byte kGC_ENDLESS_MODE = 3;
	
	/**
	 * Message codes that handleMessage acts on.
	 */
	private static final byte kALERT = 1;
	private static final byte kLOGIN = 2;
	
	private static GameCenter mLOCAL_GameCenter = null;
	private static Reportscore mLOCAL_Reportscore = null; 
	
	private GameHelper mHelper = null;
	private boolean mService_Valid;
	/**
	 * Set when ShowLeaderboard has to start a sign-in; the board opens if sign-in succeeds, and
	 * the request is dropped if it fails.
	 */
	private boolean mIsShowLeaderboard;
	private byte mCurrentType;
	private Handler  mHandler;
	
	public GameCenter(Context context)
	{			
		// The context must be an Activity, as the casts here and in Reportscore require.
		mHelper = new GameHelper((Activity)context, GameHelper.CLIENT_GAMES);	
		mService_Valid = true;
		mIsShowLeaderboard = false;
		mCurrentType = 0;
		
		// mService_Valid stays true unless Play Services is invalid, missing, disabled or needs
		// an update. Only the true state lets leaderboard and score calls through.
		int GooglePlayServicesAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		if(GooglePlayServicesAvailable == ConnectionResult.SERVICE_INVALID
		|| GooglePlayServicesAvailable == ConnectionResult.SERVICE_MISSING
		|| GooglePlayServicesAvailable == ConnectionResult.SERVICE_DISABLED
		|| GooglePlayServicesAvailable == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED)
		{
			mService_Valid = false;
		}
		
		GameHelper.GameHelperListener listener = new GameHelper.GameHelperListener()
	    {
			@Override
			public void onSignInSucceeded()
			{
				// A board requested while signed out is opened now, using the type that
				// ShowLeaderboard stored.
				if(mIsShowLeaderboard)
				{
					switch(mLOCAL_GameCenter.mCurrentType)
					{
					case GameCenter.kGC_ALL:
						mLOCAL_GameCenter.__ShowLeaderboardAll();
						break;
					
					case GameCenter.kGC_TIME_MODE:
						mLOCAL_GameCenter.__ShowLeaderboardTime();
						break;
						
					case GameCenter.kGC_ENDLESS_MODE:
						mLOCAL_GameCenter.__ShowLeaderboardEndless();
						break;
					}
					
					mIsShowLeaderboard = false;	
				}
				
				// Each pending mode is submitted once and reset to 0, then both are saved
				// together, so the stored queue is emptied after a successful sign-in.
				boolean	IsSave = false;
				
				// time
				if(mLOCAL_Reportscore.mIsReportTime)
				{
					mLOCAL_GameCenter.__ReportScoreTime(mLOCAL_Reportscore.mScoreTime);
					mLOCAL_Reportscore.mScoreTime = 0;
					mLOCAL_Reportscore.mIsReportTime = false;
					IsSave = true;
				}
				
				// endless
				if(mLOCAL_Reportscore.mIsReportEndless)
				{
					mLOCAL_GameCenter.__ReportScoreEndless(mLOCAL_Reportscore.mScoreEndless);
					mLOCAL_Reportscore.mScoreEndless = 0;
					mLOCAL_Reportscore.mIsReportEndless = false;
					IsSave = true;
				}
				
				if(IsSave)
				{
					mLOCAL_Reportscore.Save();
				}
			}
	
			@Override
			public void onSignInFailed()
			{		
				mIsShowLeaderboard = false;
			}
	    };
	    
	    mHelper.setup(listener);
	    mHelper.setMaxAutoSignInAttempts(0); //close auto login
	    // The handler binds to the looper of the thread running this constructor, and messages
	    // from __AlertDialog and __ReSignedIn are handled there.
	    mHandler = new Handler(this);
	}
	
	public static void Init_Resources(Context context)
	{
		// The instance is built first; its listener reads mLOCAL_Reportscore, which is only set on
		// the next line.
		mLOCAL_GameCenter = new GameCenter(context);
		mLOCAL_Reportscore = new Reportscore(context);	
	}
	
	public static void Free_Resources()
	{
		// After this every static entry point does nothing, since each checks mLOCAL_GameCenter
		// for null.
		mLOCAL_GameCenter = null;
		mLOCAL_Reportscore = null;
	}
	
	public static void onStart(Context context)
	{
		if(mLOCAL_GameCenter != null)
		{
			mLOCAL_GameCenter.mHelper.onStart((Activity)context);
		}
	}
	
	public static void onStop()
	{
		if(mLOCAL_GameCenter != null)
		{
			mLOCAL_GameCenter.mHelper.onStop();
		}
	}
	
	public static void onActivityResult(int requestCode,int resultCode,Intent data)
	{
		if(mLOCAL_GameCenter != null)
		{
			mLOCAL_GameCenter.mHelper.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	public static void ShowLeaderboard(byte type)
	{
		if(mLOCAL_GameCenter != null)
		{
			// Stored before any check, so the sign-in listener can open the same board later.
			mLOCAL_GameCenter.mCurrentType = type;
			
			if(mLOCAL_GameCenter.mService_Valid)
			{
				if(mLOCAL_GameCenter.mHelper.isSignedIn())
				{
					switch(mLOCAL_GameCenter.mCurrentType)
					{
					case GameCenter.kGC_ALL:
						mLOCAL_GameCenter.__ShowLeaderboardAll();
						break;
					
					case GameCenter.kGC_TIME_MODE:
						mLOCAL_GameCenter.__ShowLeaderboardTime();
						break;
						
					case GameCenter.kGC_ENDLESS_MODE:
						mLOCAL_GameCenter.__ShowLeaderboardEndless();
						break;
					}
				}
				else
				{
					// Without a session the request waits; the posted kLOGIN message starts
					// sign-in, and onSignInSucceeded reads this flag.
					mLOCAL_GameCenter.mIsShowLeaderboard = true;
					__ReSignedIn();
				}
			}
			else
			{
				// Login Alert
				__AlertDialog();
			}
		}
	}
	
	public static void ReportScore(byte type, long score)
	{
		if(mLOCAL_GameCenter != null && mLOCAL_GameCenter.mService_Valid)
		{
			if(mLOCAL_GameCenter.mHelper.isSignedIn())
			{
				switch(type)
				{
				case kGC_TIME_MODE:
					mLOCAL_GameCenter.__ReportScoreTime(score);
					break;
					
				case kGC_ENDLESS_MODE:
					mLOCAL_GameCenter.__ReportScoreEndless(score);
					break;
				}
			}
			else
			{
				// While signed out, only the highest score per mode is kept: reporting 120 and
				// then 90 leaves 120 pending. The flag marks that mode for submission after
				// sign-in.
				switch(type)
				{
				case kGC_TIME_MODE:
					if(score > mLOCAL_Reportscore.mScoreTime)
					{
						mLOCAL_Reportscore.mScoreTime = score;
					}
					mLOCAL_Reportscore.mIsReportTime = true;
					break;
					
				case kGC_ENDLESS_MODE:
					if(score > mLOCAL_Reportscore.mScoreEndless)
					{
						mLOCAL_Reportscore.mScoreEndless = score;
					}
					mLOCAL_Reportscore.mIsReportEndless = true;
					break;
				}
				
				// Saved at once so pending scores outlast a restart; the Reportscore constructor
				// loads them back.
				mLOCAL_Reportscore.Save();
			}
		}
	}
	
	/**
	 * All board screens use request code 1; their results reach the helper only if the activity
	 * passes them to onActivityResult.
	 */
	private void __ShowLeaderboardAll()
	{
		((Activity)GameMain.GetContext()).startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mLOCAL_GameCenter.mHelper.getApiClient()),1);
	}
	
	private void __ShowLeaderboardTime()
	{
		((Activity)GameMain.GetContext()).startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mLOCAL_GameCenter.mHelper.getApiClient(),
		GameMain.GetContext().getString(R.string.leaderboard_time_mode)), 1);
	}
	
	private void __ShowLeaderboardEndless()
	{
		((Activity)GameMain.GetContext()).startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mLOCAL_GameCenter.mHelper.getApiClient(),
		GameMain.GetContext().getString(R.string.leaderboard_endless_mode)), 1);
	}
	
	private void __ReportScoreTime(long score)
	{
		Games.Leaderboards.submitScore(mLOCAL_GameCenter.mHelper.getApiClient(),GameMain.GetContext().getString(R.string.leaderboard_time_mode), score);
	}
	
	private void __ReportScoreEndless(long score)
	{
		Games.Leaderboards.submitScore(mLOCAL_GameCenter.mHelper.getApiClient(),GameMain.GetContext().getString(R.string.leaderboard_endless_mode), score);
	}
	
	private static void __AlertDialog()
	{
		if(mLOCAL_GameCenter != null)
		{
			Message message = new Message();
			message.what = kALERT;
			mLOCAL_GameCenter.mHandler.sendMessage(message);
		}
	}
	
	private static void __ReSignedIn()
	{
		if(mLOCAL_GameCenter != null)
		{
			Message message = new Message();
			message.what = kLOGIN;
			mLOCAL_GameCenter.mHandler.sendMessage(message);
		}
	}

	@Override
	public boolean handleMessage(Message message) 
	{
		switch(message.what)
		{
		case kALERT:
			{
				new AlertDialog.Builder(GameMain.GetContext()).setTitle("Unavailable")
				.setMessage("Player is not signed in").setPositiveButton("OK", null).show();
			}
			break;
			
		case kLOGIN:
			{
				// Checked again because a session may exist by the time the message is handled.
				if(mHelper.isSignedIn()==false)
				{
					mHelper.beginUserInitiatedSignIn();
				}
			}
			break;
		}
		
		return false;
	}
	
	/**
	 * Persists scores that wait for sign-in in the given Activity's private preferences, under
	 * keys starting with GC.
	 */
	private static class Reportscore
	{
		public boolean mIsReportTime = false;
		public long mScoreTime = 0;
		public boolean mIsReportEndless = false;
		public long mScoreEndless = 0;	
		private Context mContext = null;
		
		public Reportscore(Context context)
		{
			mContext = context;
			Load();
		}
		
		public void Load()
		{
			SharedPreferences settings = ((Activity)mContext).getPreferences(Context.MODE_PRIVATE);
			mIsReportTime = settings.getBoolean("GCIsReportTime", false);
			mScoreTime = settings.getLong("GCScoreTime", 0);
			mIsReportEndless = settings.getBoolean("GCIsReportEndless", false);
			mScoreEndless = settings.getLong("GCScoreEndless", 0);
		}
		
		public void Save()
		{		
			SharedPreferences settings = ((Activity)mContext).getPreferences(Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("GCIsReportTime", mIsReportTime);
			editor.putLong("GCScoreTime", mScoreTime);
			editor.putBoolean("GCIsReportEndless", mIsReportEndless);
			editor.putLong("GCScoreEndless", mScoreEndless);
			// commit writes synchronously, so the values are stored when Save returns.
			editor.commit();
		}
	}
}
