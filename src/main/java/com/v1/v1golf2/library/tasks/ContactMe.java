/*
 * Submits a contact form in the background: the constructor stores the four user-entered fields,
 * onPreExecute shows a progress dialog, doInBackground posts those fields plus the device's
 * display language and country as a URL-encoded form to a Google Forms response endpoint, and
 * onPostExecute reads the submitted flag to show a failure or success toast. The task ignores its
 * execute arguments and returns null, so the outcome passes only through the submitted field,
 * which the background step writes and the UI step reads afterwards.
 */
package com.v1.v1golf2.library.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.v1.v1golf2.library.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class ContactMe extends AsyncTask<String, String, String> {

	Activity activity;
	private final ProgressDialog dialog;
	private String TAG = "V1ProContactMe";
	private String sFirstName, sLastName, sPhone, sEmail;
	/**
	 * Set only by submitInfo; it stays false if the server answers with an error status or the
	 * request throws.
	 */
	private boolean submitted = false;
	
	public ContactMe(Activity act, String FirstName, String LastName, String Email,
			String Phone) {
		this.activity = act;

		dialog = new ProgressDialog(activity);
		
		sFirstName = FirstName;
		sLastName = LastName;
		sEmail = Email;
		sPhone = Phone;
		
	}

	@Override
	protected void onPreExecute() {
		dialog.show();
		dialog.setTitle(R.string.submitting_form);
	}

	@Override
	protected String doInBackground(String... args) {
	    
		submitInfo(sFirstName, sLastName, sEmail, sPhone);
		
		return null;
	}

	@Override
	protected void onPostExecute(final String success) {
		// Any exception from dismiss is swallowed so that the result toast below is still shown.
		if ((dialog != null) && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } 
            catch (Exception e) { }
        }
				
		if (!submitted) {
			Toast.makeText(activity.getApplicationContext(), "The form could not be submitted. Please try again.", Toast.LENGTH_LONG).show();
			return;
		}
		Toast.makeText(activity.getApplicationContext(), R.string.form_submitted, Toast.LENGTH_LONG).show();
		
		// Only a successful submission closes the activity; on failure it stays open so the user
		// can submit again.
		activity.finish();
	}
	
	private void submitInfo(String sFirstName, String sLastName, String sEmail, String sPhone) {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost("https://docs.google.com/forms/d/FORM_ID/formResponse");
		
		// Both names are rendered in the default locale's language, e.g. a device set to French in
		// France sends France and français.
		String sCountry = Locale.getDefault().getDisplayCountry();
		String sLanguage = Locale.getDefault().getDisplayLanguage();
		
		// Add all of the data to post
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("entry.422928683", sFirstName));
		nameValuePairs.add(new BasicNameValuePair("entry.45880439", sLastName));
		nameValuePairs.add(new BasicNameValuePair("entry.588974741", sEmail));
		nameValuePairs.add(new BasicNameValuePair("entry.2084746268", sPhone));
		nameValuePairs.add(new BasicNameValuePair("entry.565000718", sLanguage));
		nameValuePairs.add(new BasicNameValuePair("entry.55552673", sCountry));
		
		try {
			// If encoding fails, the entity is left unset and the request below is still sent.
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		} 
		catch (UnsupportedEncodingException e) {
			Log.e(TAG, "An error has occurred", e);
		}

		// Any status below 400 counts as success, so a 302 redirect also sets submitted; a thrown
		// exception leaves it false.
		try {
			// Execute HTTP Post Request
			submitted = httpclient.execute(httppost).getStatusLine().getStatusCode() < 400;
			
			
		} 
		catch (ClientProtocolException e1) {
			Log.e(TAG, "client protocol exception", e1);
		} 
		catch (IOException e2) {
			Log.e(TAG, "io exception", e2);
		}
	}
}
