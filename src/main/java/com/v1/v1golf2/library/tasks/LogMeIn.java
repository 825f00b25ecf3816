/*
 * Runs a login off the main thread. onPreExecute shows a cancellable progress dialog on the given
 * activity. doInBackground encodes the password and calls either the JSON LoginService or the
 * legacy service, depending on a build flag, then copies account fields from the response map into
 * instance fields. Failures are recorded in shared fields (caughtAuthentication, isTimeout, or
 * myString set to "Network") rather than thrown. onPostExecute dismisses the dialog, drops the
 * activity reference, reads those fields and calls one listener callback.
 */
package com.v1.v1golf2.library.tasks;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.v1.v1golf2.library.API.AuthenticationException;
import com.v1.v1golf2.library.API.LoginService;
import com.v1.v1golf2.library.BaseActivity;
import com.v1.v1golf2.library.BuildConfig;
import com.v1.v1golf2.library.LegacyAPI.LegacyLoginService;
import com.v1.v1golf2.library.R;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.HashMap;

public class LogMeIn extends AsyncTask<String, String, HashMap<String,String>> {

	/**
	 * Callbacks are delivered from onPostExecute, and each run reaches one of them.
	 */
	public interface LoginListener {
        public void onSuccess(HashMap<String,String> map, LoginService api);
        public void onLoginFailed(HashMap<String, String> map);
        public void onUserNotFound(HashMap<String,String> map);
        public void onNetworkError();
        public void onError();
    }
	protected String myString = "";
	protected String myString2="";
	protected String fullName = "";
	protected String V1GA_Exists = "";
	protected String ISA_Exists = "";
	protected String mobileAcademy = "";
	/**
	 * Set to 1 only by the outer IOException handler; any nonzero value sends onNetworkError
	 * before the other checks run.
	 */
	protected int isTimeout = 0;
	private ProgressDialog dialog;
	protected LoginListener cb;
	private BaseActivity uiActivity;
	/**
	 * Set when doLogin throws AuthenticationException; the returned map is then still the empty
	 * one created at the start.
	 */
	protected Boolean caughtAuthentication = false;
	/**
	 * Assigned only on the JSON path, so on the legacy path onSuccess receives null here.
	 */
	private LoginService loginService;

	@Override
	protected void onPreExecute() {

		caughtAuthentication = false;
		dialog  = new ProgressDialog(uiActivity);
		dialog.setMessage(uiActivity.getString(R.string.Login5));
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
		    public void onCancel(DialogInterface dialogInterface) {
		    	Toast.makeText(uiActivity.getApplicationContext(), 
		    			   uiActivity.getString(R.string.login_cancel), 0).show();
		        dialog.dismiss();
		        // A cancelled AsyncTask skips onPostExecute, so no listener callback fires after
		        // the user cancels.
		        cancel(true);
		    }
		});
		
		// show can throw if the activity window is gone; the error is only logged and the login
		// still runs.
		try {
			dialog.show();
		} catch (Exception ex) {

			Log.d("LogMeIn: ", ex.getMessage());
		}
		
	} 
	
	
	protected HashMap<String, String> doInBackground(String... strings) {
		
		// Expects the account ID at index 0 and the password at index 1; fewer arguments throw
		// here, outside the try.
		String accountID = strings[0];
		String pwd = strings[1];

		isTimeout=0;
		HashMap<String, String> map = new HashMap<>();

		try {

			// Trims and then URL-encodes the password, e.g. " a b " becomes "a+b".
			pwd = URLEncoder.encode(pwd.trim(), "utf-8");

			String mManufacturer = "";

			// The device name is only sent for Sony devices
			try {
				// Any reflection failure is swallowed below and leaves mManufacturer empty;
				// manufacturer "Sony" with model "X" gives "Sony X".
				Field field = Build.class.getField("MANUFACTURER");
				String MODEL = Build.MODEL;
				String tmp = field.get(null).toString().toLowerCase();
				if (tmp.contains("sony")) {
					mManufacturer = field.get(null) + " " + MODEL;
				}
			} catch (SecurityException e) {
			} catch (NoSuchFieldException e) {  
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			}

			try {
				LegacyLoginService service = new LegacyLoginService();
				Log.d("V1Login", "uname: " + accountID);

				if (BuildConfig.useJsonApi) {
					loginService = new LoginService();
					map = loginService.doLogin(accountID, pwd);
				} else {
					String packageName = uiActivity.getPackageName();
					map = service.doLogin(accountID, pwd, mManufacturer, packageName);
				}

				// Missing keys become empty strings, which onPostExecute treats the same as "0".
				myString = map.getOrDefault("V1GA_Account", "");
				myString2 = map.getOrDefault("ISA_Account", "");
				fullName = map.getOrDefault("FullName", "");
				V1GA_Exists = map.getOrDefault("V1GA_Exists", "");
				ISA_Exists = map.getOrDefault("ISA_Exists", "");
				mobileAcademy = map.getOrDefault("MA", "");

				Log.d("V1Login", "Got response map");

			} catch (IOException e) {
				Log.d("V1Login", e.getMessage() + "");
				// isTimeout is not set here, but the "Network" marker still routes to
				// onNetworkError through the substring check.
				myString = "Network";
			}
		} catch (AuthenticationException e) {
			caughtAuthentication = true;
		} catch (IOException ex) {
			uiActivity.showToast("Network error.  Taking too long to login.");
			ex.printStackTrace();
			isTimeout=1;
			myString = "Network";
		} catch (Exception ex) {
			uiActivity.showToast(ex.getMessage());
			ex.printStackTrace();
			myString = "Network";
		}
		return map;
	}

    @SuppressWarnings("unchecked")
	@Override
    protected void onPostExecute(HashMap map) {
		
		// Dismiss is wrapped because the dialog's window may already be detached.
		if ((dialog != null) && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception ex) {
			}
		}
		dialog = null;
		// Releases the activity so the finished task no longer holds it.
		uiActivity = null;
		
		 if (map==null) {
			cb.onError();
			cb = null;
			return;
		} 
		 
		if (isTimeout != 0)
		{
			cb.onNetworkError();
			cb = null;
			return;
		}
        
		// A match on any of these substrings in the V1GA value, including the "Network" marker set
		// in doInBackground, counts as a network failure.
		if (myString.contains("operation") || myString.contains("Network") || myString.contains("Host") || myString.contains("Connection"))
		{
			cb.onNetworkError();
			cb = null;
			return;
		}

		// Authentication failure is checked only after the network checks, so a network marker
		// takes precedence.
		if (caughtAuthentication) {
			Log.d("V1Login", "myString=" + myString);
			cb.onLoginFailed(map);
			cb = null;
			return;
		}

		else if((myString.equals("0") || myString.isEmpty()) && (myString2.equals("0") || myString2.isEmpty()) && (V1GA_Exists.equals("True") || ISA_Exists.equals("True"))) {

			// Both account IDs are "0" or empty, but an exists flag equals "True" exactly.
			Log.d("V1Login", "myString=" + myString);

			cb.onLoginFailed(map);
			cb = null;
			return;
		}		

		else if ((myString.equals("0") || myString.isEmpty()) && (myString2.equals("0") || myString2.isEmpty()) && !(V1GA_Exists.equalsIgnoreCase("True") || ISA_Exists.equalsIgnoreCase("True")))
		{
			// Both account IDs are "0" or empty and neither exists flag equals "true" in any case.
			cb.onUserNotFound(map);
			cb = null;
			return;
		}
    	
    	// Reached when the checks above fail, e.g. a nonzero, nonempty V1GA or ISA account ID.
    	cb.onSuccess(map, loginService);
		cb = null;
    
    }
        
    public LogMeIn(BaseActivity ctx, LoginListener listener) {
    	this.uiActivity = ctx;
		this.cb = listener;
    }
}
