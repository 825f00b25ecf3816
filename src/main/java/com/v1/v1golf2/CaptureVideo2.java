/*
 * Records a golf swing video and registers it with the app. It first shows an optional notice
 * dialog, which a "do not show" checkbox can switch off through the "CapturePopUp" preference,
 * then starts the system video capture intent. On the DROIDX and DROID2 models it opens the
 * Motorola camcorder app instead and finishes. When capture returns OK, onActivityResult looks up
 * the new video in the media store, writes a JPEG thumbnail to the app folder on external storage,
 * stores a record through the application's data helper and opens AnalyzeActivity. The saved
 * "launched" flag stops a recreated activity from starting a second capture.
 */
package com.v1.v1golf2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class CaptureVideo2 extends Activity {
	
	Intent imageCaptureIntent;
	SharedPreferences app_preferences;
	SharedPreferences.Editor editor;
	
    private V1Golf application;
    

	/**
	 * Request code passed to startActivityForResult and matched in onActivityResult.
	 */
	private static final int VIDEO = 1;

	View layout;
	/**
	 * Set to true just before capture starts and saved in onSaveInstanceState, so that after
	 * recreation onCreate returns early and the pending result reaches this instance.
	 */
	private boolean launched;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		

        application = (V1Golf)this.getApplication();		
		
		app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = app_preferences.edit();
		// The early return skips the dialog and intent setup, so imageCaptureIntent stays null
		// here; the result callback does not use it.
		if (savedInstanceState != null && savedInstanceState.getBoolean("launched")) {
			launched = true;
			return;
		}

		// Defaults to true, so the notice appears until the user ticks the checkbox.
		final boolean ShowPopUp = app_preferences.getBoolean("CapturePopUp", true);
				
		LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
				
		
		if(Build.MODEL.equals("DROIDX") || Build.MODEL.equals("DROID2")){
			layout = inflater.inflate(R.layout.droidx_popup, (ViewGroup)findViewById(R.id.scrollview));
		}else{
			layout = inflater.inflate(R.layout.capture_popup, (ViewGroup)findViewById(R.id.scrollview));
		}
		
		Log.d("****CaptureVideo2******","oncreate");
		
		Dialog whatsNew = new AlertDialog.Builder(this)
         .setTitle("Please Note")
         .setPositiveButton("OK", new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int id) {
            	 // The checkbox is read when OK is clicked, so its final state decides whether the
            	 // preference is cleared.
            	 CheckBox DNSCheck = (CheckBox) layout.findViewById(R.id.do_not_show);            	 
            	 Boolean bHide = DNSCheck.isChecked();
            	 if(bHide){
	        			editor.putBoolean("CapturePopUp", false);
	        	        editor.commit();
            	 }            	
            	 // These Motorola devices use their own camcorder app instead of the capture intent
            	 if(Build.MODEL.equals("DROIDX") || Build.MODEL.equals("DROID2")){
            		 // This path starts the camcorder without asking for a result, so no video
            		 // record or thumbnail is created for it.
            		 finish();
						Intent callCamera= new Intent("android.intent.action.VIEW");
						callCamera.setComponent(new ComponentName("com.motorola.Camera", "com.motorola.Camera.Camcorder"));
						startActivity(callCamera);
			            
            	 }
            	 else{
	            	 launched = true;
	            	 startActivityForResult(imageCaptureIntent, VIDEO);
            	 }
              }
          })
         .setView(layout).setCancelable(false)
         .create();
		// Built after the dialog is created but before it is shown, so the OK handler finds the
		// field set. A quality extra of 1 requests high quality.
		imageCaptureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);  
		imageCaptureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		if(ShowPopUp == true){
            whatsNew.show();
            
		}
		else{
            if(Build.MODEL.equals("DROIDX")|| Build.MODEL.equals("DROID2")){
				finish();
				Intent callCamera = new Intent("android.intent.action.VIEW");
				callCamera.setComponent(new ComponentName("com.motorola.Camera", "com.motorola.Camera.Camcorder"));
				startActivity(callCamera);
			}
			else{
				launched = true;
				startActivityForResult(imageCaptureIntent, VIDEO);        
			}
		

		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("launched", launched);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("****CaptureVideo2******","activity result");
		switch (requestCode) {

		case VIDEO:   
			if (resultCode == RESULT_OK) {
				Date currentTime = new Date();
				ContentResolver cr = getContentResolver();
				Uri contenturi = null;

				Cursor c = null;
				String[] proj = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME};
				String OG_FileName = null;
				Uri returnedUri = (data != null) ? data.getData() : null;
				// A content URI returned by the camera identifies the exact row. Otherwise the
				// ADR6300 model is queried on its "phoneStorage" volume, and every other model on
				// external storage.
				if (returnedUri != null && "content".equals(returnedUri.getScheme())){
					c = cr.query(returnedUri, proj, null, null, null);
				}
				else if (Build.MODEL.equals("ADR6300")){
					contenturi = MediaStore.Video.Media.getContentUri("phoneStorage");
					c = cr.query(contenturi, proj, null, null, null);       
				}
				else{
					c = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null, null, null);      
				}		
				// The last row is taken as the captured video. For a returned URI that is the
				// single matching row; for a whole-collection query it depends on the provider's
				// default order.
				if(c.moveToLast()) {                                                
					int id=c.getInt(0);
					OG_FileName = (c.getString(1));
					Bitmap b = MediaStore.Video.Thumbnails.getThumbnail(cr, id, MediaStore.Images.Thumbnails.MINI_KIND, null);
					// The name must be longer than 4 characters because the last four are removed
					// as the extension, e.g. "swing.mp4" becomes "swing" and the thumbnail becomes
					// "swing.jpg".
					if(b != null && OG_FileName != null && OG_FileName.length() > 4)
					{                        	
						try {					
							File file=new File(Environment.getExternalStorageDirectory() + "/v1golf/Android/data/com.v1.v1golf2/files/" + OG_FileName.substring(0, OG_FileName.length()-4) + ".jpg");                                                

							// JPEG quality 25 keeps thumbnail files small.
							b.compress(Bitmap.CompressFormat.JPEG, 25, new FileOutputStream(file));
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}					                           
						b.recycle();
					}
				}

				c.close();
				if(OG_FileName != null && OG_FileName.length() > 4)
				{
					// The base name is the title and the thumbnail path matches the file written
					// above. The capture time is stored in seconds, e.g. 1,700,000,000,000 ms
					// becomes 1,700,000,000.
					application.getDataHelper().createVideo(OG_FileName.substring(0, OG_FileName.length()-4), OG_FileName, "Captured Video", "0", "1",
							TimeUnit.SECONDS.convert(currentTime.getTime(), TimeUnit.MILLISECONDS), "V1GA", 
							Environment.getExternalStorageDirectory() + "/v1golf/Android/data/com.v1.v1golf2/files/" + OG_FileName.substring(0, OG_FileName.length()-4) + ".jpg",
							2, 2, "0", "0", 1); 	

					Intent e = new Intent(this, AnalyzeActivity.class);
					// The original display name, extension included, is what AnalyzeActivity
					// receives as the path.
					e.putExtra("Encoded_Path", OG_FileName);
					e.putExtra("swing_type", 2);

					e.putExtra("TrimFlag", 1);
					e.putExtra("CaptureFlag", 1);
					startActivity(e);
				}
				else
				{
					// Reached when no row was found or the name was too short to strip an
					// extension; no record is created.
					Toast.makeText(getApplicationContext(), "Unable to save video", Toast.LENGTH_LONG).show();
				}
				
				Log.d("****CaptureVideo2******","finished activity result");
				this.finish();
			}
			else {			 
				// Video capture failed or was cancelled
				Log.d("****CaptureVideo2******","result not ok");
				this.finish();
			}

			break;

		// Any unknown request code also ends the activity, so the activity is never left open
		// without its capture.
		default:
			Log.d("****CaptureVideo2******","result not VIDEO");
			this.finish();
			break;

		}
		
	}
}
