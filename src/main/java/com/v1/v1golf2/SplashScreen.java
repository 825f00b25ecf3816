/*
 * Shows the splash layout with a custom title bar and makes sure the local media folder exists. If
 * that folder is missing or the model/drill query returns no rows, it resets the stored
 * model/drill counters. After a one-second delay it clears the stored expanded-group positions,
 * then runs two network checks in turn on a background thread before opening the locker activity
 * on the UI thread. Each check downloads a text document, compares its String hashCode with a hash
 * held in preferences, and stores a changed flag. Both checks write through the shared editor
 * field.
 */
package com.v1.v1golf2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

public class SplashScreen extends Activity 
{
	/**
	 * Delay in milliseconds before the posted runnable runs.
	 */
	private int SPLASH_DISPLAY_TIME = 1000;
	private Cursor mSwingsCursor;
    SharedPreferences app_preferences;
    SharedPreferences.Editor editor;
    private V1Golf application;
    ProgressDialog myProgressDialog = null;
    

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.splash);
        setCustomTitle(R.layout.custom_title_1);
        
        application = (V1Golf) getApplication();
        File screenshotDirectory = new File("/sdcard/v1golf/");
        
        // Only the row count of this cursor is used, and it is closed once the check below is
        // done.
        mSwingsCursor = application.getDataHelper().fetchAllModelDrills("0",10, "0");

        app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = app_preferences.edit();
        
        // Either condition resets the stored hash to 0. A later download whose text has a nonzero
        // hashCode will then set modelsDrillsChanged to true.
        if (!screenshotDirectory.exists() || mSwingsCursor.getCount() == 0)
        {
            editor.putInt("modelsDrillsHash",0);
            editor.putInt("modelsCount",0);
            editor.putInt("drillsCount",0);
            editor.commit();
        	
        	screenshotDirectory.mkdirs();
        	
			try {
				// An empty .nomedia file tells the Android media scanner to skip this folder. A
				// failure here is only printed and does not stop startup.
				FileWriter f=new FileWriter("/sdcard/v1golf/.nomedia");
				f.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
        
        mSwingsCursor.close();

        // New Handler to start the Menu-Activity and close this Splash-Screen after some seconds.
        new Handler().postDelayed(new Runnable()
        {
            public void run()
            {
            	editor = app_preferences.edit();
            	// Both positions are set to -1 before the next screen opens.
            	editor.putInt("swingsExpandedGroup",-1);
            	editor.putInt("storedExpandedGroup",-1);
            	editor.commit();
            	
            	// the checks read from the network, so they run on a thread of their own
            	new Thread(new Runnable() { public void run() {
            	// The checks run in sequence. Each catches its own exceptions, so a network
            	// failure still lets the next screen open.
            	checkForUpdates();
            	checkForTips();
            	
            	runOnUiThread(new Runnable() { public void run() {
                Intent mainIntent = new Intent(SplashScreen.this,V1GALocker.class);
                SplashScreen.this.startActivity(mainIntent);
                SplashScreen.this.finish();
                // Called right after startActivity and finish so the fade animations replace the
                // default transition.
                overridePendingTransition(R.anim.mainfadein, R.anim.splashfadeout);
            	} });
            	} }).start();
            }
        }, SPLASH_DISPLAY_TIME);
    }

    private void checkForUpdates()
    {
    	try
		{
			//Get file from the Internet
			URL url = new URL("http://www.swingacademy.example/android/xml_locker_md.asp?V1GA_AccountID=3233");
			URLConnection ucon = url.openConnection();
			InputStream is = ucon.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);

			ByteArrayBuffer baf = new ByteArrayBuffer(50);
			int current = 0;

			// Reads one byte at a time until end of stream (-1). The buffer grows past its initial
			// 50-byte capacity as needed.
			while ((current = bis.read()) != -1) {
				baf.append((byte) current);
			}
			bis.close();
			is.close();

			// The bytes are decoded with the platform default charset before hashing.
			String myString = new String(baf.toByteArray());
			
            int modelsDrillsHash = app_preferences.getInt("modelsDrillsHash",0);
			
            // A mismatch marks the models/drills data as changed. On any exception the previous
            // flag value stays unchanged.
            if (myString.hashCode() != modelsDrillsHash)
            {
            	editor.putBoolean("modelsDrillsChanged",true);
            }
            else
            {
            	editor.putBoolean("modelsDrillsChanged",false);
            }
            
            editor.commit();
		}
		catch (Exception e) 
		{
		}
    }
    
    private void checkForTips()
    {
    	try
		{
			//Get file from the Internet
			URL url = new URL("http://www.swingacademy.example/android/tips.asp");
			URLConnection ucon = url.openConnection();
			InputStream is = ucon.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);

			ByteArrayBuffer baf = new ByteArrayBuffer(50);
			int current = 0;

			while ((current = bis.read()) != -1) {
				baf.append((byte) current);
			}
			bis.close();
			is.close();

			String myString = new String(baf.toByteArray());
			
            // Reads the value stored under the tipsHash key, with 0 when absent.
            int modelsDrillsHash = app_preferences.getInt("tipsHash",0);
			
            if (myString.hashCode() != modelsDrillsHash)
            {
            	editor.putBoolean("tipsChanged",true);
            }
            else
            {
            	editor.putBoolean("tipsChanged",false);
            }
            
            editor.commit();
		}
		catch (Exception e) 
		{
		}
    }
    
    private void setCustomTitle(int value) 
    {
    	try{
			// Looks up the internal title_container id through reflection. Any failure, such as a
			// missing field or a null container, ends the method through the catch below.
			int titleContainerId = (Integer) Class.forName(
					"com.android.internal.R$id").getField("title_container").get(null);

			ViewGroup titleContainer = (ViewGroup)getWindow().findViewById(titleContainerId);  
			titleContainer.removeAllViews(); // get rid of junk

			// set custom layout
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,value);
			TextView leftText = (TextView) findViewById(R.id.left_text);
			String currentTitle = getString(R.string.app_name);
			leftText.setText(currentTitle);
    	} 
		catch(Exception e) 
		{
			return;
		}
    }
    
    /**
     * Every key press returns false without calling the superclass, so the activity's default key
     * handling does not run while the splash shows.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
