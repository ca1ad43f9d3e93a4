// Stand-in for the Play Games sign-in helper, a sign-in service that is not rebuilt here: signing
// in always succeeds at once, and nothing leaves the device.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {
	public static final int CLIENT_GAMES = 1;

	public interface GameHelperListener {
		void onSignInSucceeded();

		void onSignInFailed();
	}

	private final GoogleApiClient mApiClient = new GoogleApiClient();
	private GameHelperListener mListener;
	private boolean mIsSignedIn;
	private int mMaxAutoSignInAttempts = 3;
	private int mAutoSignInAttempts;

	public GameHelper(Activity activity, int clients) {
	}

	public void setup(GameHelperListener listener) {
		mListener = listener;
	}

	public void setMaxAutoSignInAttempts(int max) {
		mMaxAutoSignInAttempts = max;
	}

	/**
	 * Signs in by itself while automatic attempts remain.
	 */
	public void onStart(Activity activity) {
		if (!mIsSignedIn && mAutoSignInAttempts < mMaxAutoSignInAttempts) {
			mAutoSignInAttempts++;
			beginUserInitiatedSignIn();
		}
	}

	public void onStop() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public boolean isSignedIn() {
		return mIsSignedIn;
	}

	public void beginUserInitiatedSignIn() {
		mIsSignedIn = true;
		mListener.onSignInSucceeded();
	}

	public GoogleApiClient getApiClient() {
		return mApiClient;
	}
}
