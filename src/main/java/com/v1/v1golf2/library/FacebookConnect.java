/*
 * Toggles the app's Facebook connection from a title-less screen: a stored, still-valid session is
 * logged out, and otherwise an authorization dialog is started. Outcomes come back through
 * listener callbacks, and SessionListener reacts to the resulting SessionEvents by saving or
 * clearing the stored session and closing the screen. Callbacks from the asynchronous logout
 * request are posted through mHandler onto the thread that ran onCreate. Each launch also sends a
 * Flurry event saying which way it went.
 */
package com.v1.v1golf2.library;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.flurry.android.FlurryAgent;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

public class FacebookConnect extends Activity {

	private Facebook mFacebook;
	/**
	 * Created in onCreate, so runnables posted to it run on the main thread.
	 */
	private Handler mHandler;
	/**
	 * Registered for both auth and logout events, so SessionEvents drives every successful close
	 * of this screen.
	 */
	private SessionListener mSessionListener = new SessionListener();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mHandler = new Handler();

		mFacebook = new Facebook(getString(R.string.facebook_app_id));
		// Restoring must come before isSessionValid, so that the saved token decides whether this
		// launch logs out or logs in.
		SessionStore.restore(mFacebook, this);
		SessionEvents.addAuthListener(mSessionListener);
		SessionEvents.addLogoutListener(mSessionListener);

		/////////FLURRY ANALYTICS//////////////
		FlurryAgent.onPageView();

		// InOut is 0 for a logout and 1 for a login.
		if (mFacebook.isSessionValid()) {

			Log.d("V1", "FB Session is Valid");

			HashMap<String, String> localParams = new HashMap<String, String>();
			localParams.put("InOut", "0");
			FlurryAgent.onEvent("Facebook Connect", localParams);

			// The fan flag is reset before the request is sent, so it is false even if the logout
			// later fails.
			SessionEvents.onLogoutBegin();
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(FacebookConnect.this);
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("isFan", false);
			editor.commit();
			AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(mFacebook);
			mAsyncRunner.logout(this, new LogoutRequestListener());
		} // if
		else {

			Log.d("V1", "FB Session is Invalid");
			Log.d("V1", "FB ID = " + getString(R.string.facebook_app_id));

			HashMap<String, String> localParams = new HashMap<String, String>();
			localParams.put("InOut", "1");
			FlurryAgent.onEvent("Facebook Connect", localParams);

			// The outcome reaches LoginDialogListener, possibly by way of onActivityResult.
			mFacebook.authorize(this, new LoginDialogListener());
		}  // else
	} // onCreate

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("V1", "hello");
		// Hands the activity result to the SDK so it can finish the authorize flow and call the
		// dialog listener.
		mFacebook.authorizeCallback(requestCode, resultCode, data);
	} // onActivityResult

	@Override
	public void onStart() {
		super.onStart();
		// Flurry----------------------------------------------------------------
		FlurryAgent.onStartSession(this, getString(R.string.flurry_id));
	}

	@Override
	public void onStop() {
		super.onStop();
		// Flurry----------------------------------------------------------------
		FlurryAgent.onEndSession(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen; every key returns false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			super.finish();
			finish();
			Log.d("V1", "FB back");
		}
		return false;
	} // onKeyDown

	private final class LoginDialogListener implements Facebook.DialogListener {
		public void onComplete(Bundle values) {
			// Leads to SessionListener.onAuthSucceed, which saves the session and finishes.
			SessionEvents.onLoginSuccess();
			Log.d("V1", "A");
		}

		public void onFacebookError(FacebookError error) {
			SessionEvents.onLoginError(error.getMessage());
			Log.d("V1", "B");

			Toast.makeText(getApplicationContext(),
					getString(R.string.error_facebook), Toast.LENGTH_LONG).show();
			finish();
		}

		public void onError(DialogError error) {
			SessionEvents.onLoginError(error.getMessage());
			Log.d("V1", "C");

			Toast.makeText(getApplicationContext(),
					getString(R.string.error_facebook), Toast.LENGTH_LONG).show();
			finish();
		}

		public void onCancel() {
			// This exact text is what SessionListener.onAuthFail compares against.
			SessionEvents.onLoginError("Action Canceled");
			Log.d("V1", "D");

			// Flurry----------------------------------------------------------------
			HashMap<String, String> localParams = new HashMap<String, String>();
			localParams.put("Cancelled", "1");
			FlurryAgent.onEvent("Facebook Connect", localParams);
			finish();
		}
	} // LoginDialogListener

	private class LogoutRequestListener implements AsyncFacebookRunner.RequestListener {
		public void onComplete(String response, Object state) {
			// The runner reports from a background thread, so the event is posted to the main
			// thread.
			mHandler.post(new Runnable() {
				public void run() {
					SessionEvents.onLogoutFinish();
				}
			});
		}

		public void onIOException(IOException e, Object state) {
			failed();
		}

		public void onFileNotFoundException(FileNotFoundException e, Object state) {
			failed();
		}

		public void onMalformedURLException(MalformedURLException e, Object state) {
			failed();
		}

		public void onFacebookError(FacebookError e, Object state) {
			failed();
		}

		/** As a failed login does: tells the user and closes the screen. */
		private void failed() {
			mHandler.post(new Runnable() {
				public void run() {
					Toast.makeText(getApplicationContext(),
							getString(R.string.error_facebook), Toast.LENGTH_LONG).show();
					finish();
				}
			});
		}
	} // LogoutRequestListener

	private class SessionListener implements SessionEvents.AuthListener, SessionEvents.LogoutListener {
		public void onAuthSucceed() {
			SessionStore.save(mFacebook, FacebookConnect.this);
			// Hands result code 0 back to the caller.
			FacebookConnect.this.setResult(0);
			FacebookConnect.this.finish();
		}

		public void onAuthFail(String error) {
			Log.d("V1", "Login Failed: " + error);
			// A null error is ignored; other errors are left to LoginDialogListener, which already
			// shows a toast and finishes.
			if (error == null) {
				;
			} else if (error.equals("Action Canceled")) {
				FacebookConnect.this.finish();
			}
		}

		public void onLogoutBegin() {
			Log.d("V1", "Logging out...");
		}

		public void onLogoutFinish() {
			// Clearing the store means the next launch restores no session and takes the login
			// branch.
			SessionStore.clear(FacebookConnect.this);
			Log.d("V1", "You have logged out! ");
			FacebookConnect.this.finish();
		}

	} // SessionListener
}
