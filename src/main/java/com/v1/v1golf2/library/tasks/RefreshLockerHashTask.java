/*
 * Fetches locker content for the V1GA and ISA account IDs read from default shared preferences
 * when the task is built. Only the String hashCode of the response is stored, under "lockerHash".
 * The task always returns null, and any exception is swallowed, leaving the previously stored hash
 * unchanged.
 */
package com.v1.v1golf2.library.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.v1.v1golf2.library.V1GolfLib;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class RefreshLockerHashTask extends AsyncTask<String, Void, String>{

	private ProgressDialog myProgressDialog;
	String Login_String;
	String Login_String2;
	
	SharedPreferences app_preferences;
	SharedPreferences.Editor editor;
	private V1GolfLib application;
	private Activity context;
	public RefreshLockerHashTask(Activity ctx)
	{
		this.context = ctx;
		this.app_preferences = PreferenceManager.getDefaultSharedPreferences(context);
		this.editor = app_preferences.edit();
		// "0" is used when no user is stored, and that value is still sent in the query.
		this.Login_String = app_preferences.getString("LoggedInUser", "0");
		this.Login_String2 = app_preferences.getString("LoggedInUser_ISA", "0");
		this.application = (V1GolfLib)context.getApplication();
	}
	
	
	@Override
	protected String doInBackground(String... params) {
		try {
			URL url = new URL(
					"https://secure.lockerhost.example/android/xml_locker2.asp?"
							+ "V1GA_AccountID="
							+ Login_String
							+ "&ISA_AccountID="
							+ Login_String2);
			URLConnection conn = url.openConnection();
			// Allows 3 seconds to connect and 30 seconds between reads.
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(30000);
			InputStream inStream = conn.getInputStream();

			BufferedInputStream bufferedIn = new BufferedInputStream(inStream);

			ByteArrayOutputStream byteArrayStream = new ByteArrayOutputStream(
					1024);

			// Copies the stream in 50-byte chunks until read returns -1.
			int size = 50;
			byte[] data = new byte[size];
			int amountRead;
			while ((amountRead = bufferedIn.read(data, 0, size)) != -1) {

				byteArrayStream.write(data, 0, amountRead);
			}

			// Only the hash of the locker content is stored
			String result = new String(byteArrayStream.toByteArray());
			bufferedIn.close();
			inStream.close();

			// This local editor shadows the field of the same name.
			SharedPreferences.Editor editor = this.app_preferences.edit();
			// The bytes were decoded with the platform default charset; different content can
			// still share a hash value.
			editor.putInt("lockerHash", result.hashCode());
			// commit writes synchronously, which runs here on the background thread.
			editor.commit();
		} catch (Exception e) {
		}
		// Callers get no value back; the stored preference is the only output.
		return null;
	}

}
