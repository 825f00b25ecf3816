/*
 * Moves saved data from an older storage directory to the current one in a background task. The
 * task copies each top-level entry of the old directory into the new one and imports the database
 * file from the new location. It then tries to delete the old directory chain and records
 * "MergedSD" in the preferences before closing the screen. A non-cancelable progress dialog stays
 * up from onPreExecute until onPostExecute.
 */
package com.v1.v1golf2.library;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.flurry.android.FlurryAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MergeData extends BaseActivity {
	private V1GolfLib application;
	private SharedPreferences app_preferences;
	private SharedPreferences.Editor editor;
	static final int CLEAR_DATA = 0;
	AlertDialog mDialog;
	Boolean result_flag = false;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        throw new RuntimeException("do not execute MergeData");
        
    }  

	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, getString(R.string.flurry_id));
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}    
	
	/**
	 * Copies the bytes in 1024-byte chunks. For example, a 2500-byte file takes reads of 1024,
	 * 1024 and 452 bytes, and the next read returns -1, which ends the loop. FileOutputStream
	 * truncates an existing dst, so the target is replaced, not appended to.
	 */
	public void copy(File src, File dst) throws IOException {
	    InputStream in = new FileInputStream(src);
	    OutputStream out = new FileOutputStream(dst);

	    // Transfer bytes from in to out
	    byte[] buf = new byte[1024];
	    int len;
	    while ((len = in.read(buf)) > 0) {
	        out.write(buf, 0, len);
	    }
	    in.close();		   
	    out.close();
	}
	
	/**
	 * Adds up file lengths recursively through subdirectories. For a directory with a 10-byte file
	 * and a subdirectory holding a 5-byte file, it returns 15. A path that does not exist gives 0.
	 */
	private static long dirSize(File dir) 
	{
	    long result = 0;
	    if (dir.exists()) 
	    {
	        File[] fileList = dir.listFiles();
	        for(int i = 0; i < fileList.length; i++) 
	        {
	            // Recursive call if it's a directory
	            if(fileList[i].isDirectory()) 
	            {
	                result += dirSize(fileList[i]);
	            } 
	            else 
	            {
	                // Sum the file size in bytes
	                result += fileList[i].length();
	            }
	        }
	        return result; // return the file size
	    }
	    return 0;
	}    	
	
	/**
	 * Runs the move off the UI thread. The dialog is created from the activity, so the task must
	 * be started while the activity exists.
	 */
	private class SyncDataTask extends AsyncTask<String, String, String> {
		private final ProgressDialog mydialog = new ProgressDialog(MergeData.this);

		@Override
		protected void onPreExecute() {

			mydialog.setMessage(getString(R.string.organize_data));
			mydialog.setCancelable(false);
			
			// Any exception from show is swallowed, so the copy still runs without a visible
			// dialog.
			try
			{
				// Show the dialog...
				mydialog.show();
			}
			catch(Exception e)
			{    					
			}
			
		}

		@Override
		protected String doInBackground(String... args) {
			
			String NewSave = application.getStorageDirectory();
			String OldSave = application.getOldDirectory();
			
    		File newSaveDir = new File(NewSave);
    		File oldSaveDir = new File(OldSave);
    		
    		// Returning early skips the copy and the deletes, but onPostExecute still runs, so
    		// "MergedSD" is recorded and the screen closes.
    		if (!oldSaveDir.exists())
    			return null;
    		
    		Log.d("V1","moving stuff");
    		try
    		{
	    		Log.d("V1","older directory size = "+dirSize(oldSaveDir));
	    		Log.d("V1","older directory last modified = "+oldSaveDir.lastModified());
	    		
	    		// Each entry has its own try, so one failed copy is logged and the rest still run.
	    		// A subdirectory cannot be opened as a FileInputStream, so it ends up in that
	    		// catch.
	    		for (File file : oldSaveDir.listFiles()) 
	 		   	{
	    			String tfile = file.getName();
					try
					{
						File f = new File(oldSaveDir+"/"+tfile);
						copy(f,new File(newSaveDir+"/"+tfile));
	 		   		}
	 		   		catch (Exception e) 
	 		   		{
	 		   			e.printStackTrace();
	 		   			Log.e("V1", "exception", e);
	 		   		}
	 			}
	    		
	    		try
	    		{
	    			// "v1android" is appended straight onto NewSave, and no separator is added
	    			// here.
	    			V1GolfDbContentProvider.mDbHelper.importDatabase(NewSave+"v1android");
	    		}
	 		   	catch (Exception e) 
	 		   	{
	 				e.printStackTrace();
	 				Log.e("V1", "exception", e);
	 		   	}		
	    		
	    		Log.d("V1","newer directory size = "+dirSize(newSaveDir));
	    		Log.d("V1","newer directory last modified = "+newSaveDir.lastModified());
	    		
    		}
    		catch (Exception e) 
	  		{
  				e.printStackTrace();
  				Log.e("V1", "exception", e);
	  		}	 		

    		// File.delete removes only files and empty directories and reports failure as false,
    		// so each result is logged instead of throwing. The calls go from the deepest path up
    		// to v1golf, so a parent can only go once its child is gone.
    		Log.d("V1","deleting old directory");
    		Log.d("V1",""+oldSaveDir.delete());
    		File delme = new File(OldSave+"/v1golf/Android/data/"+getPackageName()+"/");
    		Log.d("V1",""+delme.delete());
    		File delme2 = new File(OldSave+"/v1golf/Android/data/");
    		Log.d("V1",""+delme2.delete());
    		File delme3 = new File(OldSave+"/v1golf/Android/");
    		Log.d("V1",""+delme3.delete());
    		File delme4 = new File(OldSave+"/v1golf/");
    		Log.d("V1",""+delme4.delete());
 			
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			
			
            // The dialog is dismissed only if it is showing, since show may have failed in
            // onPreExecute.
            if ((mydialog == null) || !mydialog.isShowing()) 
            {
            } 
            else 
            {			
				// Close The Dialog
				mydialog.dismiss();
            }
            
            // The flag is set whether or not the copy, import or deletes worked. commit writes it
            // synchronously before the screen closes.
            editor.putBoolean("MergedSD", true);
            editor.commit(); 
            
            finish();
		}
	}	
    
}
