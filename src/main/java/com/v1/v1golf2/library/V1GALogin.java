/*
 * Runs the login screen. It fills the form from the saved email and password, sends them to the
 * LogMeIn task, and on success stores tokens and account ids in the current user and in default
 * shared preferences. A license check then starts in the background, and the next step depends on
 * the app type. A non-pro app goes straight to Dashboard, while a pro app builds a MatrixCursor of
 * the instructor's academies and asks the user to pick one; the chosen row is checked with
 * runProAppCheck and either authorized or answered with a lock-down dialog. The preferences
 * editor, Login_String2 and the myAcademies cursor are shared by these steps, so the cursor must
 * be created and positioned before any picker callback reads it.
 */
package com.v1.v1golf2.library;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;
import com.facebook.widget.LoginButton;
import com.flurry.android.FlurryAgent;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.v1.v1golf2.library.API.LoginService;
import com.v1.v1golf2.library.models.Academy;
import com.v1.v1golf2.library.models.User;
import com.v1.v1golf2.library.permissions.RuntimePermissionUtil;
import com.v1.v1golf2.library.tasks.BuildInstructorAcademyCursor;
import com.v1.v1golf2.library.tasks.LicenseCheckTask;
import com.v1.v1golf2.library.tasks.LogMeIn;
import com.v1.v1golf2.library.util.IabHelper;
import com.v1.v1golf2.library.util.IabResult;
import com.v1.v1golf2.library.util.Inventory;
import com.v1.v1golf2.library.util.NetworkConnectionUtils;
import com.v1.v1golf2.library.util.SkuDetails;
import com.v1.v1golf2.library.util.Utils;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.UserAttributes;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Activity that is the click listener for all of its buttons and the key listener for the password
 * field, so onClick and onKey both dispatch into the same login path.
 */
public class V1GALogin extends BaseActivity implements View.OnClickListener, View.OnKeyListener {
	
	public V1GolfLib application;
	Dialog whatsNew;
	/**
	 * Default preferences, which store the credentials, account ids and flags read by this screen
	 * and written on login.
	 */
	public SharedPreferences app_preferences;
	/**
	 * Shared editor that is replaced in handleLoginButton and the join branch of onClick; later
	 * callbacks commit through whichever editor was assigned last.
	 */
	public SharedPreferences.Editor editor;
	/**
	 * Holds the LoggedInUser id as read in onResume.
	 */
	public String Login_String = "";
	/**
	 * ISA account id, read in onResume and overwritten on a successful login; it is passed to the
	 * academy lookup task and to runProAppCheck.
	 */
	public String Login_String2 = "";
	/**
	 * These defaults are replaced by processLoginSuccess, which stores an empty string for any key
	 * the login map lacks.
	 */
	String accountIdV1ga = "0";
	String fullName = "";
	String accountIdIsa = "0";
	String mobileAcademy = "0";
	String V1GA_Exists = "False";
	String ISA_Exists = "False";
	Button launch;
	Button signUp;
	Button like;
	EditText usernameEditText;
	EditText passwordEditText;
	int wtd;
	LoginButton facebook;
	CheckBox checkboxValue;
	String encodedPassword;
	String currentVersion = "";
	String newVersion = "";
	String currentHTML = "";
	/**
	 * Created fresh in processLoginSuccess for pro apps and filled by
	 * buildAcademyCursorPostExecute; the picker moves it to the tapped row so that authorizeUser
	 * can read columns 1 and 4 to 7.
	 */
	public MatrixCursor myAcademies;
	String currentAcademyID = "";
	IabHelper mHelper;
	/**
	 * Set only in onCreate; handleLoginButton compares it with the entered name to decide whether
	 * the account changed.
	 */
	String savedEmailAddress = "";
	int timeout = 0;
	// stores description, price, title and purchase state of each Play product in the store table
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            if (result.isFailure()) {
                return;
            }

			// Products that have no SkuDetails in the inventory are skipped, so their store rows
			// are left untouched.
			for (String productId : application.googlePlayIDs) {
				SkuDetails skuDetails = inventory.getSkuDetails(productId);
				if (skuDetails != null) {
					ContentValues values = new ContentValues();
					// PurchasedFlag is put only when a purchase exists, so for an unpurchased
					// product that column is absent from the update values.
					if (inventory.getPurchase(productId) != null) {
						values.put("PurchasedFlag", 1);
					}
					values.put("Description", skuDetails.getDescription());
					values.put("Price", skuDetails.getPrice());
					values.put("Title", skuDetails.getTitle());

					// The product id is appended as the last path segment, so each update targets
					// the row of a single product.
					getContentResolver().update(Uri.parse("content://" + getPackageName() + ".library.db/update_store_productid" + "/" +
							productId), values, null, null);
				}
			}
		}
	};

	/**
	 * Facebook lifecycle helper; every activity callback below (create, resume, pause, save,
	 * result, destroy) forwards to it.
	 */
	private UiLifecycleHelper uiHelper;
	protected boolean isPolicyAccepted;

	/**
	 * Sets up the theme, title, policy prompt and form, and clears the stored logged-in ids before
	 * any login can run.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (V1GolfLib) getApplication();

		// Created with a null session callback, so Facebook session changes reach this screen only
		// through getFacebookMeInfo in onResume.
		uiHelper = new UiLifecycleHelper(this, null);
        uiHelper.onCreate(savedInstanceState);

		// On API 11 and later the Holo theme is applied unless the package appears in
		// Consts.appsWithCutomTheme; setTheme has to run before setContentView to take effect.
		if(Build.VERSION.SDK_INT >= 11) {
			if(!Consts.appsWithCutomTheme.contains(getPackageName()))
				setTheme(android.R.style.Theme_Holo);
		}

		setContentView(R.layout.login);
		TextView title = findViewById(R.id.title_text);
		// On API 11 and later the custom top menu is hidden and the action bar shows the layout
		// title followed by the space_dash and login strings; older devices write the same text
		// into the title view instead.
		if(Build.VERSION.SDK_INT >= 11) {
			findViewById(R.id.top_menu).setVisibility(View.GONE);
			ActionBar ab = getActionBar();
			if(ab != null)
				ab.setTitle(title.getText() + getString(R.string.space_dash) + getString(R.string.login));
		} else {
			title.setText(title.getText() + getString(R.string.space_dash) + getString(R.string.login));
		}
		FlurryAgent.onPageView();

		app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		currentAcademyID = app_preferences.getString("AcademyID", "");

		isPolicyAccepted = app_preferences.getBoolean("isPolicyAccepted", false);
		// The policy dialog appears only until the user accepts; acceptance is saved as
		// isPolicyAccepted.
		if(!isPolicyAccepted) {
			initializeInAppPolicy();
		}

		editor = app_preferences.edit();

		// Both stored ids are reset to "0" every time this screen is created and stay "0" until
		// processLoginSuccess writes new values.
		editor.putString("LoggedInUser", "0");
		editor.putString("LoggedInUser_ISA", "0");
		editor.commit();

		launch = findViewById(R.id.login_button);
		signUp = findViewById(R.id.signup_button);
		TextView join = findViewById(R.id.join_tv);
		TextView joinbutton = findViewById(R.id.join_button);
		TextView ForgotPW = findViewById(R.id.forgot_PW);
		like = findViewById(R.id.like);
		facebook = findViewById(R.id.login);
		// The Facebook login button is hidden in all three branches; the like button is shown only
		// when the non-market code is not 1 and a Facebook session is logged in, and otherwise
		// keeps its layout visibility in the last branch.
		if(application.getNonMarketCode() == 1) {
			facebook.setVisibility(View.GONE);
			like.setVisibility(View.GONE);
		} else if(application.isFacebookLoggedIn()) {
			facebook.setVisibility(View.GONE);
			like.setVisibility(View.VISIBLE);
		} else {
			facebook.setVisibility(View.GONE);
		}
		savedEmailAddress = app_preferences.getString("emailAddress", "");
		String savedPassword = app_preferences.getString("password", "");

		// Saved credentials are copied into the form only when they are non-empty, so an empty
		// preference leaves the layout's default text in place.
		usernameEditText = (EditText) findViewById(R.id.txt_username);
		if (savedEmailAddress.equals("")) {
			//do nothing
		}
		else {
			usernameEditText.setText(savedEmailAddress);
		}

		passwordEditText = (EditText) findViewById(R.id.txt_password);
		if (savedPassword.equals("")) {
			//do nothing
		}
		else {
			passwordEditText.setText(savedPassword);
		}
		launch.setOnClickListener(this);
		signUp.setOnClickListener(this);
		facebook.setReadPermissions("email");
		ForgotPW.setOnClickListener(this);
		like.setOnClickListener(this);
		joinbutton.setOnClickListener(this);

		usernameEditText.requestFocus();
		// The username field takes focus, but the soft keyboard stays hidden until the user taps a
		// field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

	}

	@Override
	public void onSaveInstanceState(Bundle savedState) {
		super.onSaveInstanceState(savedState);
		uiHelper.onSaveInstanceState(savedState);
	}

	/**
	 * Returns true at once when the policy is already accepted; otherwise it shows the dialog and
	 * returns false before the user answers. The outcome arrives later in the listener: decline
	 * saves false and returns to Dashboard, accept sets the field and saves true.
	 */
	public boolean initializeInAppPolicy() {
		if(isPolicyAccepted) {
			return true;
		}

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case AlertDialog.BUTTON_NEGATIVE:
						editor.putBoolean("isPolicyAccepted", false);
						editor.apply();
						callPreviousActivity();
						break;

					case AlertDialog.BUTTON_POSITIVE:
						isPolicyAccepted = true;
						editor.putBoolean("isPolicyAccepted", true);
						editor.apply();
						break;
				}
			}
		};

		RuntimePermissionUtil.showInAppPolicyMessage(this, listener);

		return false;
	}

	/**
	 * Returns true only when READ_CONTACTS is already granted; otherwise it requests it with code
	 * 104 and returns false, and the answer arrives in onRequestPermissionsResult.
	 */
	public boolean checkAccountPermission() {
		if(RuntimePermissionUtil.checkPermission(this, android.Manifest.permission.READ_CONTACTS)) {
			return true;
		} else {
			RuntimePermissionUtil.requestPermission(this, new String[]{android.Manifest.permission.READ_CONTACTS}, 104);
		}
		return false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only request code 104 is handled; a grant needs no further action.
		switch (requestCode) {
			case 104:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				} else {
					// The rationale case lets the user ask again or leave for Dashboard; when the
					// system will not show a rationale, for example after "Don't ask again", the
					// else branch offers the app's details page in system settings instead.
					if (shouldShowRequestPermissionRationale(android.Manifest.permission.READ_CONTACTS)) {
						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case AlertDialog.BUTTON_NEGATIVE:
										callPreviousActivity();
										V1GALogin.this.finish();
										break;

									case AlertDialog.BUTTON_POSITIVE:
										RuntimePermissionUtil.requestPermission(V1GALogin.this,new String[]{android.Manifest.permission.READ_CONTACTS}, 104);
										break;
								}
							}
						};

						String message = "Swing Coach needs permission to retrieve your Google Accounts, in order to associate with your Google Play Store account. We do not share your information with other third party organizations";
						RuntimePermissionUtil.showRationaleMessage(this, message, listener);
					} else {
						DialogInterface.OnClickListener listener = (dialog, which) -> {
							switch (which) {
								case AlertDialog.BUTTON_NEGATIVE:
									callPreviousActivity();
									V1GALogin.this.finish();
									break;

								case AlertDialog.BUTTON_POSITIVE:
									Intent intent = new Intent();
									intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
									Uri uri = Uri.parse("package:" + getPackageName());
									intent.setData(uri);
									startActivity(intent);
									break;
							}
						};

						RuntimePermissionUtil.showSettingsMessage(this, getString(R.string.permission_rationale_settings_message_accounts), listener);
					}
				}
				break;
		}
	}

	/**
	 * Opens Dashboard and finishes this screen, so Back does not return to the login form.
	 */
	public void callPreviousActivity() {
		// return to the Dashboard
		Intent intent = new Intent(this, Dashboard.class);
		startActivity(intent);
		this.finish();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	uiHelper.onActivityResult(requestCode, resultCode, data);
    	if (requestCode == 0) {
    		if (resultCode == 1) {
    			String savedEmailAddress = app_preferences.getString("emailAddress", "");
    			String savedPassword = app_preferences.getString("password", "");
    	    	if (savedEmailAddress.equals("")) {
    	    		//do nothing
    	    	}
    	    	else {
    	    		usernameEditText.setText(savedEmailAddress);
    				
    	    	}
        		if (savedPassword.equals("")) {
        			//do nothing
        		}
        		else {
        			passwordEditText.setText(savedPassword);
        		}
            	launch.performClick();
    		}
    	}
		else if(requestCode == 1) {
			Intent intent = new Intent(this, Dashboard.class);
			// CLEAR_TOP with SINGLE_TOP reuses an existing Dashboard instance instead of stacking
			// a new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			Intent mainActivity = new Intent("kill");
			mainActivity.setType("text/plain");
			this.sendBroadcast(mainActivity);
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}

    }
	
	/**
	 * Flurry session start and end bracket the visible lifetime of the screen.
	 */
	public void onStart() {
    	super.onStart();
		FlurryAgent.onStartSession(this, getString(R.string.flurry_id));
    }

    public void onStop() {
    	super.onStop();
		FlurryAgent.onEndSession(this);
    }	
	
	private void addToIntercom() {
		application.registerIntercomUser();
	}
	
	@Override
    protected  void onResume() {
        super.onResume();
        uiHelper.onResume();

    	String savedEmailAddress = app_preferences.getString("emailAddress", "");
		String savedPassword = app_preferences.getString("password", "");
		Login_String = app_preferences.getString("LoggedInUser", "0");
		Login_String2 = app_preferences.getString("LoggedInUser_ISA", "0");

		usernameEditText = (EditText) findViewById(R.id.txt_username);
		if (savedEmailAddress.equals("")) {
			//do nothing
		}
		else {
			usernameEditText.setText(savedEmailAddress);
		}
		
		passwordEditText = (EditText) findViewById(R.id.txt_password);
		if (savedPassword.equals("")) {
			//do nothing
		}
		else {
			passwordEditText.setText(savedPassword);
		}
		// The Enter key listener is attached only here, so it is active only once onResume has
		// run.
		passwordEditText.setOnKeyListener(this);

		if(application.getNonMarketCode() == 1) {
			facebook.setVisibility(View.GONE);
			like.setVisibility(View.GONE);
		} else if(application.isFacebookLoggedIn()) {
    		facebook.setVisibility(View.GONE);
        	like.setVisibility(View.VISIBLE);
			// The Facebook profile is fetched on every resume while a session is logged in.
			getFacebookMeInfo();
    	} else {
			facebook.setVisibility(View.GONE);
    	}
    }
	
	/**
	 * When offline, shows a reconnect dialog and sends nothing. When online, it hides the
	 * keyboard, saves the entered credentials and starts LogMeIn; the result is handled in the
	 * listener callbacks.
	 */
	public void handleLoginButton() {
		if (!NetworkConnectionUtils.isOnline(V1GALogin.this)) {
			Log.d("V1", "login - has internet connection failed");
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				AlertDialog alert = builder.setTitle(getString(R.string.error)).setPositiveButton(getString(R.string.ok), null).setMessage(getString(R.string.network_reconnect)).create();
				if(!isFinishing())
					alert.show();
			}
			catch (Exception e) {
				showToast(e.getMessage());
			}
		}
		else {
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(usernameEditText.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(passwordEditText.getWindowToken(), 0);
			String enteredUserName = usernameEditText.getText().toString();
			String enteredPassword = passwordEditText.getText().toString();
			
			editor = app_preferences.edit();
	    	editor.putString("emailAddress", enteredUserName);
			editor.putString("password", enteredPassword);

			if(savedEmailAddress.equals(enteredUserName)) {

			}
			else if(savedEmailAddress.equals("")) {

			}
			else {
				editor.putBoolean("lockerChanged", true);
			}
	    	// commit writes synchronously, so the credentials are stored before the login task
	    	// starts.
	    	editor.commit();

	    	try {
				// onError and onNetworkError show the same reconnect dialog. The not-found and
				// failed cases offer Join or Forgot Password, which simulate a click on those
				// views and reuse the onClick branches.
				LogMeIn mLoginTask = new LogMeIn(this, new LogMeIn.LoginListener() {
					@Override
					public void onError() {
						Log.d("V1", "login - wtd == 1");
						AlertDialog.Builder builder = new AlertDialog.Builder(V1GALogin.this);
						AlertDialog dialog = builder.setTitle(getString(R.string.error)).setPositiveButton(getString(R.string.ok), null).setMessage(getString(R.string.network_reconnect)).create();
						if(!isFinishing())
							dialog.show();
						return;
					}

					@Override
					public void onNetworkError() {
						Log.d("V1", "login - wtd == 1");
						AlertDialog.Builder builder = new AlertDialog.Builder(V1GALogin.this);
						AlertDialog dialog = builder.setTitle(getString(R.string.error)).setPositiveButton(getString(R.string.ok), null).setMessage(getString(R.string.network_reconnect)).create();
						if(!isFinishing())
							dialog.show();
						return;
					}

					@Override
					public void onUserNotFound(HashMap<String, String> params) {
						final AlertDialog error = new AlertDialog.Builder(V1GALogin.this)
								.setTitle(getString(R.string.error)).setPositiveButton(getString(R.string.ok),null)
								.setNegativeButton(getString(R.string.join), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										TextView join = findViewById(R.id.join_button);
										join.performClick();
									}})
								.setMessage(R.string.Login13).create();
						error.show();
					}

					@Override
					public void onLoginFailed(HashMap<String, String> params) {
						final AlertDialog error = new AlertDialog.Builder(V1GALogin.this)
								.setTitle(getString(R.string.error)).setPositiveButton(getString(R.string.ok),null)
								.setNegativeButton(getString(R.string.Login1), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										TextView forgot = (TextView) findViewById(R.id.forgot_PW);
										forgot.performClick();
									}})
								.setMessage(R.string.Login12).create();
						if(!isFinishing())
							error.show();
					}

					@Override
					public void onSuccess(HashMap<String, String> map, LoginService loginService) {
						// log in succeeded
						User user = application.getCurrentUser();
						processLoginSuccess(user, map, loginService);
					}
				});
				// Username and password go to the task as varargs, in that order.
				mLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, enteredUserName, enteredPassword);
			}
			catch (Exception e) {
				showToast(e.getMessage());
			}
		}
	}
	
	/**
	 * Copies tokens and ids from the login map into the user and preferences, starts the license
	 * check, links swing records to the account, and then branches on the app type.
	 */
	public void processLoginSuccess(User user, HashMap<String, String> userMap, LoginService loginService) {
		// A missing expires_in defaults to "0", so the user gets an expiry value of 0.
		Integer expires_in = Integer.parseInt(userMap.getOrDefault("expires_in", "0"));
		user.setExpiresAt(expires_in);
		String access_token = userMap.getOrDefault("access_token", "");
		user.setAccessToken(access_token);
		String refresh_token = userMap.getOrDefault("refresh_token", "");
		user.setRefreshToken(refresh_token);
		// The login id is taken from the same ISA_Account key that later fills accountIdIsa.
		String loginId = userMap.getOrDefault("ISA_Account", "");
		user.setLoginId(loginId);
		application.setCurrentUser(user, true);

		accountIdV1ga = userMap.getOrDefault("V1GA_Account", "");
		accountIdIsa = userMap.getOrDefault("ISA_Account", "");
		fullName = userMap.getOrDefault("FullName", "");
		V1GA_Exists = userMap.getOrDefault("V1GA_Exists", "");
		ISA_Exists = userMap.getOrDefault("ISA_Exists", "");
		mobileAcademy = userMap.getOrDefault("MA", "");

		// The new ISA id is also copied into Login_String2, because the academy lookup and the pro
		// check read that field and not preferences.
		editor.putString("FullName", fullName);
		editor.putString("LoggedInUser", accountIdV1ga);
		editor.putString("LoggedInUser_ISA", accountIdIsa);
		Login_String2 = accountIdIsa;
		editor.commit();

		HashMap<String, String> FVparams = new HashMap<String, String>();
		FVparams.put("FullName", fullName);
		FVparams.put("V1GA_ID", accountIdV1ga);
		FVparams.put("ISA_ID", accountIdIsa);
		FlurryAgent.onEvent("Logging In", FVparams);

		try {
			// The listener sets userHasPaidFeatures to true when either plus or premium is
			// reported; the task runs asynchronously, and the navigation below does not wait for
			// it.
			LicenseCheckTask.LicenseCheckListener licensecheckListener = (userPlus, userPrem) -> {
				userHasPlus = userPlus;
				userHasPrem = userPrem;
				userHasPaidFeatures = (userHasPlus || userHasPrem);
			};
			User user2 = application.getCurrentUser();
			LicenseCheckTask mLicenseTask = new LicenseCheckTask(licensecheckListener, V1GALogin.this, user2);
			mLicenseTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} catch (Exception e) {
			Log.e("V1", "Failed license check");
    	}


		// Swing records are relinked only when both ids are non-null and not "0"; for example V1GA
		// "123" with ISA "0" leaves them as they are.
		if (accountIdV1ga == null) {
			//do nothing
		}
		else if (accountIdV1ga.equals("0")) {
			//do nothing
		}
		else if (accountIdIsa == null) {
			//do nothing
		}
		else if (accountIdIsa.equals("0")) {
			//do nothing
		}
		else {
			try {
				ContentValues values = new ContentValues();
				values.put("AccountID", accountIdV1ga);
				values.put("AccountID_ISA", accountIdIsa);
				getContentResolver().update(Uri.parse("content://" + getPackageName() + ".library.db/update_swings_accounts"),
						values, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}


		// lockerChanged is set after every successful login, whatever handleLoginButton decided.
		editor.putBoolean("lockerChanged", true);
		editor.commit();

    	Boolean paidFlag = app_preferences.getBoolean("PaidFlag", false);
		
			String caller = getIntent().getStringExtra("caller");
			// Non-pro apps register with Intercom, open Dashboard, send the "kill" broadcast and
			// finish; the academy picker runs only in pro apps.
			if(!Utils.isProApp(this)) {
				addToIntercom();
				Intent intent = new Intent(this, Dashboard.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				Intent mainActivity = new Intent("kill");
				mainActivity.setType("text/plain");
				this.sendBroadcast(mainActivity);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				finish();
			}
			else {
				if(!Utils.isProApp(this)) return; // just an extra check... we should never get here!!!!
				// Column order matters: index 1 is AcademyID, and indexes 4 to 7 are the "1"/"0"
				// flags that authorizeUser saves.
				String[] columns = new String[] {"_id","AcademyID","AcademyName","AcademySport","AcademyYouTube","AcademyFacebook","AcademyTwitter","AcademyMobile"};
				myAcademies = new MatrixCursor(columns);
				// Without the JSON API, academies come from the BuildInstructorAcademyCursor task
				// keyed by the ISA id. With it, they are parsed from the included resources of the
				// login response.
				if (!BuildConfig.useJsonApi) {
					try {
						// show a list of Academy's that the instructor is associated with
						BuildInstructorAcademyCursor.AcademyCursorListener academyCursorListener = new BuildInstructorAcademyCursor.AcademyCursorListener() {

							@Override
							public void onError() {
								final Context ctx = getApplicationContext();
								// Needed to call a Toast since we are off on an AsynchTask
								runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(ctx, ctx.getString(R.string.Upload14), Toast.LENGTH_LONG).show();
									}
								});
							}

							@Override
							public void onNetworkError() {
								final Context ctx = getApplicationContext();
								// Needed to call a Toast since we are off on an AsynchTask
								runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(ctx, ctx.getString(R.string.Upload14), Toast.LENGTH_LONG).show();
									}
								});
							}

							@Override
							public void onSuccess(ArrayList<Academy> academiesTeachingList) {
								buildAcademyCursorPostExecute(academiesTeachingList);
							}

							@Override
							public void onNoResults() {
								buildAcademyCursorPostExecuteNoAcademies();
							}
						};

						BuildInstructorAcademyCursor getInstructorTask = new BuildInstructorAcademyCursor(this, academyCursorListener);
						getInstructorTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Login_String2);
					} catch (Exception e	) {
						Log.e("V1", e.getMessage());
					}
				} else {
					setAcademiesList(user, loginService.included(), loginService.relationships());
					// The branch depends only on whether included is null; setAcademiesList has
					// already cleared and refilled the user's list by this point.
					if(loginService.included() != null) {
						buildAcademyCursorPostExecute(user.getAcademiesTeachingList());
					} else {
						buildAcademyCursorPostExecuteNoAcademies();
					}
				}
    		}
    }

	// fills the user's teaching academies from the resources included in the login response
	private void setAcademiesList(User user, JsonArray jsonIncluded, JsonObject jsonRelationships) {
		// Clearing first keeps a repeated login from appending the same academies twice.
		user.clearAcademiesTeaching();
		// no included resources means no academies
		if (jsonIncluded == null) return;

		for(JsonElement resource : jsonIncluded) {
			JsonObject jsonAcademyData = resource.getAsJsonObject();
			Log.d("V1AAM", "included type is: " + jsonAcademyData.get("type").getAsString());
			// Only resources of type "academy" become academies; any other type is logged and
			// skipped.
			if(!jsonAcademyData.get("type").getAsString().equals("academy")) {
				Log.w("V1AAM", "got included resource that is not of type academy on login: " + jsonAcademyData.get("type").getAsString());
				continue;
			}
			Academy academy = new Academy();
			// id comes from the resource and name from its attributes object.
			JsonObject jsonAttributes = jsonAcademyData.get("attributes").getAsJsonObject();
			academy.AcademyID = jsonAcademyData.get("id").getAsString();
			academy.displayName = jsonAttributes.get("name").getAsString();
			Log.d("V1AAM", jsonAttributes.get("name").getAsString());
			Log.d("V1AAM", jsonAcademyData.get("id").getAsString());

			// sport is read from the resource object, not from attributes; when it is absent
			// SportID becomes "GOLF".
			if(jsonAcademyData.get("sport") != null)
				academy.SportID = jsonAcademyData.get("sport").getAsString();
			else
				academy.SportID = "GOLF";
			user.addAcademyTeaching(academy);
		}
		}

	/**
	 * Requests the Graph "me" object on the active session and sends id, gender, timezone and
	 * locale, together with the stored userAccount, to AddFacebookInfo.
	 */
	private void getFacebookMeInfo() {
    	Session session = Session.getActiveSession();
    	Request.Callback callback = new Request.Callback() {
			public void onCompleted(Response response) {
				final GraphObject object;
				// A missing response, a missing graph object or a missing id ends the callback
				// without sending anything.
				if (response == null) {
					return;
				}
				
				Log.d("V1", "response: " + response.toString());
				
				object = response.getGraphObject();
				if (object == null) {
					return;
				}
				if (object.getProperty("id") == null) {
					return;
				}
				
				String id = (String)object.getProperty("id");
				String gender = (String)object.getProperty("gender");
				// The concatenation turns a missing timezone into the text "null" rather than a
				// null reference.
				String timezone = "" + object.getProperty("timezone");
				String locale = (String)object.getProperty("locale");
				
				try {
					AddFacebookInfo getConvertedSwings = new AddFacebookInfo();
					getConvertedSwings.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							getUsername(), id, gender, timezone, locale);
				} catch (Exception e) {
					return;
				}

			}
    		
    	};
    	Request request = new Request(session, "me", null, HttpMethod.GET, callback);
    	RequestAsyncTask task = new RequestAsyncTask(request);
    	task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    
    /**
     * Sends the Facebook fields as query parameters in the order aid, fb_id, fb_gender,
     * fb_timezone, fb_locale. The values are concatenated as they are, without URL encoding.
     */
    private class AddFacebookInfo extends AsyncTask<String, Void, Long>
    {
    	public AddFacebookInfo()
    	{
    		
    	}

        @Override
        protected Long doInBackground(String... params)
        {	
			try {
				URL url = new URL("https://secure.lessons-portal.example/android/facebook_add.asp" + "?mos=0" + 
					"&aid=" + params[0] +
					"&fb_id=" + params[1] +
					"&fb_gender=" + params[2] +
					"&fb_timezone=" + params[3] +
					"&fb_locale=" + params[4]
				);
				URLConnection connection = url.openConnection();
				// The connection timeout is 3 seconds and the read timeout is 30 seconds.
				connection.setConnectTimeout(3000);
				connection.setReadTimeout(30000);
				// Opening the input stream sends the request; the body is closed without being
				// read, and the task returns null in every case.
				InputStream json = connection.getInputStream();
				json.close();
			} catch (Exception e) {
				return null;
			}
        	return null;
		}

		@Override
		protected void onPostExecute(Long result) {
		
        }

    }
    
     @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(Build.VERSION.SDK_INT >= 11) {
        	fixMenu();
        }
     }
    
    /**
     * Returning false keeps the search key from opening search on this screen.
     */
    public boolean onSearchRequested() {
    	return false;
    }
    
    /**
     * Returns the stored userAccount preference, or null when it has not been saved.
     */
    public String getUsername() {
    	String username = app_preferences.getString("userAccount", null);
    	return username;
    }

	@Override
	public void onDestroy() {
      	super.onDestroy();
		uiHelper.onDestroy();
		// mHelper is disposed only when it is set; a dispose during an async billing operation
		// throws, which is logged, and the field is cleared either way.
		if (mHelper == null) return;
        try {
            mHelper.dispose();
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
        }
        mHelper = null;
    }

	@Override
	public void onClick(View src) {
		if (src.getId() == R.id.login_button) {
				handleLoginButton();
		} else if (src.getId() == R.id.signup_button) {
				Intent i = new Intent(this, V1GAJoin.class);
				startActivity(i);
		} else if (src.getId() == R.id.like) {
				// The like button starts a login and also opens the Facebook fan page in a browser
				// view.
				handleLoginButton();
				FlurryAgent.onEvent("Liking V1 on Facebook");
				String uri = "http://touch.facebook.com/profile.php?id="+getString(R.string.facebook_fanpage);
				Intent fb;
				fb= new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
				fb.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				startActivity(fb);
		} else if (src.getId() == R.id.forgot_PW) {
				// A reset requires a non-empty username; the confirm dialog repeats that name, and
				// ForgotPassword reads the field again when it runs.
				if (usernameEditText.getText().length() > 0) {
					try {
						AlertDialog clearData = new AlertDialog.Builder(this)
								.setTitle(getString(R.string.Login1))
								.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										try {
											ForgotPassword getConvertedSwings = new ForgotPassword();
											getConvertedSwings.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
										} catch (Exception e) {
											return;
										}
									}
							}).setNegativeButton(getString(R.string.cancel), null).setMessage(getString(R.string.Login3) + " " + usernameEditText.getText() + "?").create();
						clearData.show();
					}
					catch (Exception e){	

					} 
				}
				else {
					Toast.makeText(getApplicationContext(), getString(R.string.Login4), Toast.LENGTH_SHORT).show(); 
				}				
		} else if (src.getId() == R.id.join_button) {
				// Saves the typed credentials before leaving and passes them as extras; a non-pro
				// app opens V1GAJoin and a pro app opens V1GAContactMe, both with request code 0,
				// so their results return to onActivityResult.
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(usernameEditText.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(passwordEditText.getWindowToken(), 0);
				String enteredUserName = usernameEditText.getText().toString();
				String enteredPassword = passwordEditText.getText().toString();

				editor = app_preferences.edit();
				editor.putString("emailAddress", enteredUserName);
				editor.putString("password", enteredPassword);
				editor.commit();
				if(!Utils.isProApp(this)) {
					Intent join = new Intent(this, V1GAJoin.class);
					join.putExtra("UserName", enteredUserName);
					join.putExtra("Password", enteredPassword);
					startActivityForResult(join, 0);
				} else {
					Intent join = new Intent(this, V1GAContactMe.class);
					join.putExtra("UserName", enteredUserName);
					join.putExtra("Password", enteredPassword);
					startActivityForResult(join, 0);
				}
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
	    // Acting only on ACTION_UP runs login once per Enter press; returning true consumes the
	    // key so no newline reaches the field.
	    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
	    	handleLoginButton();
	        return true;
	    }
	    return false;
	}
	
    /**
     * Sends the current username, URL-encoded as UTF-8, to the password reset endpoint and returns
     * the response body as text, or "" if any step throws.
     */
    private class ForgotPassword extends AsyncTask<String, Void, String>
	{	
        @Override
        protected String doInBackground(String... msg)
        {
        	String theString = "";
        	try {
	    
		    	URL url = new URL("https://secure.lessons-portal.example/android/password.asp" + "?ForgotEmail=" + URLEncoder.encode(usernameEditText.getText().toString(), "UTF-8"));
		    	Log.d("V1", "https://secure.lessons-portal.example/android/password.asp" + "?ForgotEmail=" + usernameEditText.getText());
		    	URLConnection urlConnection = url.openConnection();
		    	urlConnection.setConnectTimeout(3000);
		    	urlConnection.setReadTimeout(30000);
		    	InputStream is = urlConnection.getInputStream();

		        BufferedInputStream bis = new BufferedInputStream(is);
		        // 50 is only the initial capacity; the buffer grows as each byte read from the
		        // stream is appended.
		        ByteArrayBuffer baf = new ByteArrayBuffer(50);
		        int current = 0;
		        while ((current = bis.read()) != -1) {
		                baf.append((byte) current);
		        }
		    
		        /* Convert the Bytes read to a String. */
		        theString = new String(baf.toByteArray());
		        Log.d("V1", "theString=" + theString);

		    	bis.close();
		    	is.close();
		    	
			} catch (Exception e) {
		        e.printStackTrace();
		    }
        	
        	return theString;
        }

		@Override
		protected void onPostExecute(String msg) {
			// An empty body and "NotSent" both show Login2; any other reply shows Login11.
			if (!msg.equals("")) {
				if (msg.equals("NotSent")) {
					Toast.makeText(getApplicationContext(), getString(R.string.Login2), Toast.LENGTH_SHORT).show(); 
				}
				else {
					Toast.makeText(getApplicationContext(), getString(R.string.Login11), Toast.LENGTH_SHORT).show(); 
				}
			}
			else {
				Toast.makeText(getApplicationContext(), getString(R.string.Login2), Toast.LENGTH_SHORT).show(); 
			}
		}
    }

	/**
	 * Starts the package's V1GALogout action before showing the error, so the account is logged
	 * out while the dialog is visible. OK returns to Dashboard when the screen was opened from it
	 * and otherwise just finishes.
	 */
	public void buildAcademyCursorPostExecuteNoAcademies() {

		// got a successful login, but there are no academies for this user!!
		// display a message to notify user

		// clean things up
		Intent i = new Intent().setAction(getPackageName() + ".V1GALogout");
		startActivity(i);

		AlertDialog academyCursorPostExecuteNoAcademiesDialog = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.error)).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						if(getFromDash()) {
							Intent intent = new Intent(V1GALogin.this, Dashboard.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
							startActivity(intent);
							Intent mainActivity = new Intent("kill");
							mainActivity.setType("text/plain");
							sendBroadcast(mainActivity);
						} else {
							finish();
						}
						overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				}}).setMessage(R.string.v1proLoginError).create();
		try {
			if (!V1GALogin.this.isFinishing())
				academyCursorPostExecuteNoAcademiesDialog.show();
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Appends one cursor row per academy with _id set to its list index, so a picker position
	 * equals a cursor position. Boolean fields are stored as strings; for example an academy with
	 * only YouTube gives "1","0","0","0" in columns 4 to 7.
	 */
	public void buildAcademyCursorPostExecute(ArrayList<Academy> academiesTeachingList) {
		final ArrayList<Academy> pros = academiesTeachingList;
		for (int i = 0; i < pros.size(); i++) {
			myAcademies.addRow(new Object[]{i, pros.get(i).AcademyID, pros.get(i).displayName,
					pros.get(i).SportID, (pros.get(i).hasYoutube ? "1" : "0"),
					(pros.get(i).hasFacebook ? "1" : "0"),
					(pros.get(i).hasTwitter ? "1" : "0"),
					(pros.get(i).isLiteAcademy ? "1" : "0")});
		}
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		alt_bld.setTitle(getString(R.string.Upload2));
		// Cancel logs out; when opened from the dashboard, the logout is started with request code
		// 1 so onActivityResult can continue to Dashboard, and otherwise this screen finishes.
		alt_bld.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				Intent intent = new Intent().setAction(getPackageName() + ".V1GALogout");
				if (getFromDash()) {
					startActivityForResult(intent, 1);
				} else {
					startActivity(intent);
					finish();
				}
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
		// Not cancelable, so the user must pick an academy or press Cancel.
		alt_bld.setCancelable(false);
		// Labels are built in the same order as the cursor rows, keeping item index and row in
		// step.
		String[] items = new String[pros.size()];
		for(int i = 0; i < pros.size(); i++) {
			items[i] = pros.get(i).displayName;
		}
		alt_bld.setItems(items,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						// Moves the cursor to the tapped row and asks runProAppCheck for three
						// flags. A null array or any null element authorizes the user.
						// ["False","True",x] shows the locked dialog, ["False","False","True"]
						// shows the unlocked notice, and every other combination authorizes.
						String hasProAccess[] = null;
						try {
							myAcademies.moveToPosition(item);
							Log.d("V1", "academyID = " + myAcademies.getString(1));
							hasProAccess = application.runProAppCheck(myAcademies.getString(1), Login_String2);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (hasProAccess == null) {
							authorizeUser(dialog);
						}
						else if (hasProAccess[0] == null) {
							authorizeUser(dialog);
						}
						else if (hasProAccess[1] == null) {
							authorizeUser(dialog);
						}
						else if (hasProAccess[2] == null) {
							authorizeUser(dialog);
						}
						else if (hasProAccess[0].equals("False")) {
							if (hasProAccess[1].equals("True")) {
								proAppDialog(true, dialog, item);
							} else if (hasProAccess[0].equals("False")) {
								if (hasProAccess[1].equals("False")) {
									if (hasProAccess[2].equals("True"))
										proAppDialog(false, dialog, item);
									else {
										authorizeUser(dialog);
									}
								} else {
									authorizeUser(dialog);
								}
							} else {
								authorizeUser(dialog);
							}
						} else {
							authorizeUser(dialog);
						}
					}
				});
		alert = alt_bld.create();
		try {
			if (Build.VERSION.SDK_INT >= 11) {
				// Fast scroll is turned off on the item list, which exists from API 11 onward.
				alert.getListView().setFastScrollAlwaysVisible(false);
			}
			if (!isFinishing())
				alert.show();
		} catch (Exception e) {
			return;
		} 
	}

	/**
	 * With lockFlag true the logout starts at once, and OK leads to Dashboard or finishes the
	 * screen. With lockFlag false OK authorizes the user for the chosen academy.
	 */
	public void proAppDialog(boolean lockFlag, DialogInterface dialog, int item) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Page", "LogIn");
		if (lockFlag) {
			Intent i = new Intent().setAction(getPackageName() + ".V1GALogout");
			startActivity(i);
		}
		
		DialogInterface.OnClickListener onClickLockDown = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				if (lockFlag) {
					dialog.dismiss();
					if(getFromDash()) {
						Intent intent = new Intent(getApplicationContext(), Dashboard.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(intent);
						Intent mainActivity = new Intent("kill");
						mainActivity.setType("text/plain");
						sendBroadcast(mainActivity);
					} else {
						finish();
					}
				} else {
					authorizeUser(dialog);
				}
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		};

		AlertDialog v1proLocked = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.error)).setPositiveButton(getString(R.string.ok), onClickLockDown)
				.setNegativeButton(R.string.send_email2,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// replaced after show() so the dialog stays open
					}
				}).create();

		// The message is chosen after create(), so one builder serves both the locked and the
		// unlocked case.
		if (lockFlag) {
			v1proLocked.setMessage(getString(R.string.v1pro_locked_down));
		} else {
			v1proLocked.setMessage(getString(R.string.v1pro_not_locked_down));
		}
		if (!V1GALogin.this.isFinishing()) {
			v1proLocked.show();
			// getButton returns the button only after show(); the new listener opens a mailto
			// composer addressed to sales_sendto with the v1pro email subject.
			v1proLocked.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_SENDTO);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
					intent.setData(Uri.parse("mailto:"+getApplicationContext().getString(R.string.sales_sendto)));
					intent.putExtra(android.content.Intent.EXTRA_SUBJECT,getApplicationContext().getString(R.string.v1pro_email_subject));
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * Relies on myAcademies being positioned at the chosen row by the picker before this call. In
	 * a pro app it records the academy with Intercom, saves the academy id and the four flags as
	 * V1Pro_ preferences, and rebuilds the library. Every path then sends the "kill" broadcast,
	 * opens LockerActivity with fromDash true, clears the fromDash flag and finishes.
	 */
	private void authorizeUser(DialogInterface dialog) {
		dialog.dismiss();
		if (!Utils.isProApp(this)) {

		} else {
			addToIntercom();
			UserAttributes.Builder builder = new UserAttributes.Builder();
			builder.withCustomAttribute("academy_id", myAcademies.getString(1));
			UserAttributes userAttributes = builder.build();
			Intercom.client().updateUser(userAttributes);

			Map<String,Object> academy = new HashMap<String, Object>();
			academy.put("user_id", Login_String2);
			academy.put("academy_id", myAcademies.getString(1));
			Intercom.client().logEvent("android_login", academy);

			editor.putString("V1Pro_AcademyID", myAcademies.getString(1));
			editor.putString("V1Pro_AcademyYouTube", myAcademies.getString(4));
			editor.putString("V1Pro_AcademyFacebook", myAcademies.getString(5));
			editor.putString("V1Pro_AcademyTwitter", myAcademies.getString(6));
			editor.putString("V1Pro_AcademyMobile", myAcademies.getString(7));
			editor.putBoolean("lesson_v1_logo", true);
			// commit runs before buildLibrary, so the new academy preferences are stored when the
			// library is rebuilt.
			editor.commit();
			application.buildLibrary();
		}

		Intent mainActivity = new Intent("kill");
		mainActivity.setType("text/plain");
		this.sendBroadcast(mainActivity);
		Intent LockerActivity = new Intent(V1GALogin.this, LockerActivity.class);
		LockerActivity.putExtra("fromDash", true);
		startActivity(LockerActivity);
		setFromDash(false);
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
