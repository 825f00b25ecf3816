/*
 * Shows the models screen. onCreate picks a theme, reads the logged-in user IDs and the paid flag
 * from default shared preferences, inflates model_fragment, appends the models label to the title,
 * then calls loader and bannerLayoutUpdate. A Flurry session runs from onStart to onStop. Managed
 * dialog 1 offers an upgrade and logs the user's choice. Dialog 2 opens the Facebook pop-up with
 * request code 1; onActivityResult logs its result and, on yes, opens the fan page or starts
 * FacebookConnect3.
 */
package com.v1.v1golf2.library;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class ModelsActivity extends BaseFragmentActivity {

	private V1GolfLib application;
	Boolean paidFlag;
	FragmentManager fm;
	String currentSwingID = "";
	String currentStatusID = "";
	/**
	 * Static, so the value read in onCreate is shared by every instance of this class; "0" is
	 * stored when no user is saved.
	 */
	static String Login_String = "0";
	static String Login_String2 = "0";

	SharedPreferences.Editor editor;
	SharedPreferences app_preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		
		super.onCreate(savedInstanceState);

		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
			//do nothing on pre-honeycomb
		}else{
			
			// Packages in this list keep their own theme; the others get Holo.
			if(Consts.appsWithCutomTheme.contains(this.getPackageName())){
			//do nothing, app has a custom theme
			}else{
				// Set after super.onCreate but before setContentView, so the layout is inflated
				// with this theme.
				this.setTheme(android.R.style.Theme_Holo);	
			}
		}
		
		application = (V1GolfLib) this.getApplication();
		app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = app_preferences.edit();

		setContentView(R.layout.model_fragment);

		Login_String = app_preferences.getString("LoggedInUser", "0");
		Login_String2 = app_preferences.getString("LoggedInUser_ISA", "0");
		// Defaults to true, so a device with no stored flag counts as paid.
		paidFlag = app_preferences.getBoolean("PaidFlag", true);
		
		final TextView tv = (TextView) findViewById(R.id.title_text);	
		// API 11 is Honeycomb, the same cutoff as the theme check, so the Holo action bar exists
		// here and the in-layout top menu is hidden instead.
		if(android.os.Build.VERSION.SDK_INT>=11){
			findViewById(R.id.top_menu).setVisibility(View.GONE);
			ActionBar actionBar = getActionBar();
			if(actionBar == null){
				//do nothing if action bar is not found
			}else{
				// For example, if title_text holds "X", the title becomes "X" plus the space_dash
				// string plus the models string.
				actionBar.setTitle(tv.getText() + getString(R.string.space_dash) + getString(R.string.models));
			}
		}else{
			tv.setText(tv.getText() + getString(R.string.space_dash) + getString(R.string.models));		
		}
		loader("");

		
		bannerLayoutUpdate();
	}

	// Do flurry session
	@Override
	public void onStart() {
		super.onStart();
		// Paired with onEndSession in onStop so each visible period forms one Flurry session.
		FlurryAgent.onStartSession(this, getString(R.string.flurry_id));
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);

	}

	// Show Facebook Like Message
	private void newFacebookDialog() {
		Intent intent = new Intent(this, Facebook_PopUp.class);
		// Request code 1 routes the pop-up's result to the matching branch in onActivityResult.
		startActivityForResult(intent, 1);
	}

	// Dialogs
	@Override
	protected Dialog onCreateDialog(int id) {
		// Stays null for ids other than 1, including id 2, which starts an activity instead of
		// building a dialog.
		Dialog dialog = null;
		switch (id) {

		case 1:

			// Not cancelable, so the dialog closes only through Buy or Cancel.
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setTitle(R.string.not_paid_title)
					.setMessage(R.string.not_paid)
					.setCancelable(false)
					.setPositiveButton(R.string.buy_button,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									
									// Same feature key as the Cancel branch, so both choices fall
									// under one Flurry event.
									Map<String, String> informationMap = new HashMap<String, String>();
									informationMap.put("Feature", "Models");
									informationMap.put("Choice", "Yes");

									FlurryAgent.onEvent("Upgrade Dialog",
											informationMap);

									Intent intent = new Intent(
											ModelsActivity.this,
											UpgradeActivity.class);
									ModelsActivity.this.startActivity(intent);

								}
							})
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									
									Map<String, String> informationMap = new HashMap<String, String>();
									informationMap.put("Feature", "Models");
									informationMap.put("Choice", "No");

									FlurryAgent.onEvent("Upgrade Dialog",
											informationMap);

									dialog.dismiss();
								}
							});
			AlertDialog alert = builder.create();
			dialog = alert;
			break;

		case 2:
			// Launches the pop-up activity and returns null.
			newFacebookDialog();
			break;
		}
		return dialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {

		// Result from FacebookConnect3, which is taken no further.
		case 0:
			
			break;
			
		case 1:

			switch (resultCode) {
			// 0 matches Activity.RESULT_CANCELED.
			case (0): {
				// FB dialog cancel

				Map<String, String> informationMap = new HashMap<String, String>();
				informationMap.put("package", this.getPackageName());
				informationMap.put("Choice", "No");

				FlurryAgent.onEvent("Facebook Fan Dialog - With Upgrade",
						informationMap);

				break;
			}
			// 1 matches Activity.RESULT_FIRST_USER, the code this branch reads as yes.
			case (1): {
				// FB dialog yes

				Map<String, String> informationMap = new HashMap<String, String>();
				informationMap.put("package", this.getPackageName());
				informationMap.put("Choice", "Yes");

				FlurryAgent.onEvent("Facebook Fan Dialog - With Upgrade",
						informationMap);
				// A logged-in user goes straight to the fan page in a browser; otherwise
				// FacebookConnect3 is started first.
				if (application.isFacebookLoggedIn()) {

					Uri uri = Uri.parse("https://touch.facebook.com/profile.php?id="
							+ this.getString(R.string.facebook_fanpage));
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					// Clears the viewer from the task when the task is reset, so relaunching the
					// app returns to its own screens.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
					startActivity(intent);

				} else {
					Intent myIntent = new Intent(ModelsActivity.this,
							FacebookConnect3.class);
					startActivityForResult(myIntent, 0);
				}

				break;
			}
			// Result code 2 is logged nowhere and does nothing.
			case (2): {
				break;
			}
			}

			break;

		}

	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
	
		super.onResume();
	}
	
}
