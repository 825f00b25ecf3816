/*
 * Registers an account with an academy in the background, then opens the Upload screen for the
 * stored swing. The request sends the account ID and the first execute argument as the academy ID,
 * and reads the whole response only to log it. On success the argument array itself becomes the
 * result, so its first two entries are saved as the new academy ID and name. If any exception
 * occurs, nothing is saved, but navigation to Upload and finishing the activity still happen.
 */
package com.v1.v1golf2.library.tasks;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.v1.v1golf2.library.Upload;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class AddAcademy extends AsyncTask<String, Integer, String []> {
	
	private String Login_String2, swing_id;
	private Activity activity;
	private SharedPreferences.Editor editor;
	
	public AddAcademy(String L, String swing_id, SharedPreferences.Editor editor, Activity activity) {
		this.Login_String2 = L;
		this.swing_id = swing_id;
		this.editor = editor;
		this.activity = activity;
	}
	
    @Override
    protected String[] doInBackground(String... links) {
    	
    	try {

    		URL url = new URL("https://secure.lessons.example/android/academies_add.asp" +
    				"?AccountID=" + Login_String2 +
    				"&AcademyID=" + links[0]);
			URLConnection connection = url.openConnection();
			InputStream is = connection.getInputStream();
			BufferedInputStream isw = new BufferedInputStream(is, 65536);
			ByteArrayOutputStream currentline = new ByteArrayOutputStream(65536);
			byte[] webByte = new byte[50];
			int current = 0;
			// Reads 50 bytes at a time until read returns -1, collecting everything in memory
			// before it becomes one string.
			while((current = isw.read(webByte, 0, webByte.length)) != -1) {
				currentline.write(webByte, 0, current);
			}
			String response = new String(currentline.toByteArray());

			Log.d("V1", response);
			is.close();
			isw.close();
    	} catch (Exception e) {
    		e.printStackTrace();
    		return null;
    	}
    	// Handing the caller's arguments back lets onPostExecute reach the academy name without
    	// parsing the response.
    	return links;
    }

    @Override
    protected void onPostExecute(String... result) {
    	Intent i = new Intent(activity, Upload.class);
		i.putExtra("SwingID", swing_id);

		// A null result means the request threw, so the preferences are left as they were.
		if (result == null || result.equals("XXX")) {
				
		} else {
			// This needs at least two execute arguments, in the order academy ID then academy
			// name.
			editor.putString("new_academyid", result[0]);
			editor.putString("new_academyname", result[1]);
			editor.commit();
		}
    	
		activity.startActivity(i);
		activity.finish();
    }
}
