/*
 * Shows a sign-up form and creates an account on a remote server. Pressing the create button reads
 * the fields and checks them locally. If they pass and a mobile or Wi-Fi link is up, a background
 * thread sends them as query parameters and parses key=value reply lines into two shared string
 * fields. A UI-thread step then reads those fields and either shows an error dialog or saves the
 * email and password to default shared preferences and closes. A custom title bar shows the app
 * name and any saved full name.
 */
package com.v1.v1golf2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.regex.Pattern;

public class V1GAJoin extends Activity {
	String Login_String = "";
	/**
	 * Set by the worker thread to the V1GA_Account reply value, or to "Error: " plus an exception
	 * message; read afterwards on the UI thread to choose the outcome.
	 */
	String myString = "";
	/**
	 * Set by the worker thread to the ISA_Account reply value; only the "email taken" branch reads
	 * it.
	 */
	String myString2 = "";
	String currentVersion = "0.0";
	String currentHTML = "";

	Dialog about;
	/**
	 * Queried in the click handler for network types 0 and 1 before any request is sent.
	 */
	ConnectivityManager connec;

	@Override
	public void onCreate(Bundle icicle) {
		// A window feature has to be requested before content is added, so this precedes both
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(icicle);
		setCustomTitle(R.layout.custom_title_1);

		
		setContentView(R.layout.join);

		connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// Make 'Terms and Conditions' a clickable link
		TextView txt = new TextView(this);
		txt = (TextView) findViewById(R.id.tac_check);
		// Matches "terms and conditions" in lower case on word boundaries, with each letter
		// allowed to repeat. Linkify builds each link by appending the matched text to the base
		// string below.
		Pattern wikiWordMatcher = Pattern.compile("\\b[t]+[e]+[r]+[m]+[s]+[ ]+[a]+[n]+[d]+[ ]+[c]+[o]+[n]+[d]+[i]+[t]+[i]+[o]+[n]+[s]\\b");
		String wikiViewURL = "http://www.swing-portal.example/terms.asp#";
		Linkify.addLinks(txt, wikiWordMatcher, wikiViewURL);

		
		final Button create = (Button) findViewById(R.id.create_button);
		create.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText mEdit;

				// Collect all of the inputs
				mEdit = (EditText) findViewById(R.id.fn_box); 			final String sFirstName = mEdit.getText().toString();
				mEdit = (EditText) findViewById(R.id.ln_box); 			final String sLastName = mEdit.getText().toString();
				mEdit = (EditText) findViewById(R.id.txt_username); 	final String sEmail = mEdit.getText().toString();
				mEdit = (EditText) findViewById(R.id.txt_pw); 			final String sPassword = mEdit.getText().toString();
				mEdit = (EditText) findViewById(R.id.txt_conpw); 		final String sConfirmPassword = mEdit.getText().toString();
				mEdit = (EditText) findViewById(R.id.txt_procode); 		final String sProCode = mEdit.getText().toString();

				// Declared final because the request thread reads it; it is sent as "true" or
				// "false".
				CheckBox myCheck = (CheckBox) findViewById(R.id.always_assign); 	final Boolean bAlways = myCheck.isChecked();
					 myCheck = (CheckBox) findViewById(R.id.tac_check); 			Boolean bTerms = myCheck.isChecked();

				// Hide Keyboard
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

				EditText edt;

				// The keyboard is dismissed through each field's window token so it closes
				// whichever field had focus.
				edt = (EditText) findViewById(R.id.fn_box); 		imm.hideSoftInputFromWindow(edt.getWindowToken(), 0);
				edt = (EditText) findViewById(R.id.ln_box); 		imm.hideSoftInputFromWindow(edt.getWindowToken(), 0);
				edt = (EditText) findViewById(R.id.txt_username); 	imm.hideSoftInputFromWindow(edt.getWindowToken(), 0);
				edt = (EditText) findViewById(R.id.txt_pw); 		imm.hideSoftInputFromWindow(edt.getWindowToken(), 0);
				edt = (EditText) findViewById(R.id.txt_conpw); 		imm.hideSoftInputFromWindow(edt.getWindowToken(), 0);
				edt = (EditText) findViewById(R.id.txt_procode); 	imm.hideSoftInputFromWindow(edt.getWindowToken(), 0);

				myCheck = (CheckBox) findViewById(R.id.always_assign); 		imm.hideSoftInputFromWindow(myCheck.getWindowToken(), 0);
				myCheck = (CheckBox) findViewById(R.id.tac_check); 			imm.hideSoftInputFromWindow(myCheck.getWindowToken(), 0);

				// Make sure terms and conditions accepted
				if (!bTerms) {
					Dialog net_error = new AlertDialog.Builder(V1GAJoin.this).setTitle("Error")
							.setPositiveButton("OK", null).setMessage("Please review the terms and conditions.").create();
					net_error.show();
				} 

				// Make sure passwords match
				else if (!sPassword.equals(sConfirmPassword)) {

					Dialog net_error = new AlertDialog.Builder(V1GAJoin.this).setTitle("Error")
							.setPositiveButton("OK", null).setMessage("Passwords must match.").create();
					net_error.show();

				} 
				else if ((connec.getNetworkInfo(0) != null && connec.getNetworkInfo(0).isConnectedOrConnecting())
						|| (connec.getNetworkInfo(1) != null && connec.getNetworkInfo(1).isConnectedOrConnecting())) 
				{

					// Network I/O runs off the UI thread. All dialogs and the finish call are
					// posted back through runOnUiThread.
					new Thread(new Runnable() { public void run() {
					try {

						URL url = new URL("https://www.swing-portal.example/android/new_member_app.asp?"
								+ "Email=" + URLEncoder.encode(sEmail.trim(), "UTF-8")
								+ "&FirstName=" + URLEncoder.encode(sFirstName.trim(), "UTF-8")
								+ "&LastName=" + URLEncoder.encode(sLastName.trim(), "UTF-8")
								+ "&Password=" + URLEncoder.encode(sPassword.trim(), "UTF-8")
								+ "&ConfirmPW=" + URLEncoder.encode(sConfirmPassword.trim(), "UTF-8")
								+ "&AlwaysUseDefault=" + bAlways
								+ "&ProCode=" + URLEncoder.encode(sProCode.trim(), "UTF-8") );
						
						URLConnection ucon = url.openConnection();
						// Limits only how long connecting may take, to 15 seconds. A timeout
						// reaches the SocketTimeoutException handler below.
						ucon.setConnectTimeout(15000);

						InputStream is = ucon.getInputStream();
						BufferedInputStream bis = new BufferedInputStream(is);
						BufferedReader br = new BufferedReader(new InputStreamReader(bis));

						// Read response
						String strLine = "";

						while ((strLine = br.readLine()) != null) {
							// A line such as "V1GA_Account=-1" splits into the key and "-1". Lines
							// with other keys are ignored, and a later line with the same key
							// overwrites the earlier value.
							String[] splitArray = strLine.split("=");

							// Check for V1GA Account
							if (splitArray[0].equals("V1GA_Account")) {
								myString = splitArray[1];
							}
							// Check for ISA Account
							else if (splitArray[0].equals("ISA_Account")) {
								myString2 = splitArray[1];
							}
						}

						// Close buffers
						br.close(); 
						bis.close(); 
						is.close();

					} catch (SocketTimeoutException e) {
						// A timeout shows its own dialog and returns, so the outcome step below
						// never runs for it.
						runOnUiThread(new Runnable() {
							public void run() {
								Dialog net_error = new AlertDialog.Builder(V1GAJoin.this).setTitle("Error")
										.setPositiveButton("OK", null).setMessage("Joining timed out.  Please reconnect and retry.").create();
								net_error.show();
							}
						});
						return;
					} catch (Exception e) {
						// The "Error: " prefix lets the outcome step below pick a dialog from the
						// exception message.
						myString = "Error: " + e.getMessage();
					}

					//
					// Take appropriate action
					//
					runOnUiThread(new Runnable() { public void run() {
					// Branches are tried in order. Both values "-1" means the email is taken, and
					// a V1GA value of "-2" means an incomplete form. A message containing
					// "Network" or "Host" gets the reconnect dialog, and any other "Error: "
					// message gets a generic failure. Every other value counts as success.
					if ( myString.equals("-1") && myString2.equals("-1") ){
						Dialog about = new AlertDialog.Builder(V1GAJoin.this).setTitle("Error").setPositiveButton("OK", null)
								.setMessage("Email address already taken").create();
						about.show();
					} 
					else if ( myString.equals("-2")) {
						Dialog about = new AlertDialog.Builder(V1GAJoin.this).setTitle("Error").setPositiveButton("OK", null)
								.setMessage("Please fill out the entire form").create();
						about.show();
					}
					else if ( myString.contains("Network") || myString.contains("Host") ){
						Dialog about = new AlertDialog.Builder(V1GAJoin.this).setTitle("Error").setPositiveButton("OK", null)
								.setMessage("Unable to reach network. Please reconnect and retry.").create();
						about.show();
					} 
					else if ( myString.startsWith("Error: ") ){
						Dialog about = new AlertDialog.Builder(V1GAJoin.this).setTitle("Error").setPositiveButton("OK", null)
								.setMessage("Unable to create account. Please retry.").create();
						about.show();
					}
					else {
						// On success the untrimmed email and password are stored under
						// "emailAddress" and "password". commit() writes them synchronously before
						// the activity finishes.
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(V1GAJoin.this);
						SharedPreferences.Editor editor = prefs.edit();
						editor.putString("emailAddress", sEmail);
						editor.putString("password", sPassword);
						editor.commit();

						finish();
					}
					} });
					} }).start();

				} 

				// No connection; notify the user
				else {
					Dialog about = new AlertDialog.Builder(V1GAJoin.this).setTitle("Error").setPositiveButton("OK", null).setMessage("Unable to reach network. Please reconnect and retry.").create();
					about.show();
				}

			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the form. The method returns false for every key, so all keys are reported
		// as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			super.finish();
		}

		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	// Build title
	private void setCustomTitle(int layoutResId) {
		try {
			// Reflection looks up the platform's internal title container id. Any failure, such as
			// a missing field or null container, is caught and ignored, leaving the default title.
			int id = Class.forName("com.android.internal.R$id").getField("title_container").getInt(null);
			ViewGroup parent = (ViewGroup) getWindow().findViewById(id);
			parent.removeAllViews(); 
			// Installs the custom title layout; left_text and right_text can only be found after
			// this.
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, layoutResId); 

			TextView left = (TextView) findViewById(R.id.left_text);
			TextView right = (TextView) findViewById(R.id.right_text);

			String currentTitle = getString(R.string.app_name);
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			// The right side is empty when no full name has been saved.
			String savedFullName = prefs.getString("FullName", "");
			right.setText(savedFullName);
			left.setText(currentTitle);
		} catch (Exception e) {
		}
	}

}
