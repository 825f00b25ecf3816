/*
 * Downloads a file over HTTP to a local path, then registers it as an imported video.
 * doInBackground streams args[0] into the file at args[1], publishing percent progress that
 * onProgressUpdate pushes into the shared progress dialog. onPostExecute dismisses that dialog,
 * inserts a video row through the app's content provider using args[2] to args[4], and when
 * args[5] is "yes" starts a LoadingContent task with args[2], args[3] and args[6]. Callers
 * therefore pass at least seven strings, and the activity must build the dialog for
 * PROGRESS_DIALOG because this task only shows and dismisses it by id.
 */
package com.v1.v1golf2.library.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.v1.v1golf2.library.R;
import com.v1.v1golf2.library.StorageManager;
import com.v1.v1golf2.library.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DownloadFile extends AsyncTask<String, String, String[]> {
	Activity activity;
    private ProgressDialog progressDialog;
    private String myDirectory;
    /**
     * Id given to the activity's showDialog and dismissDialog; it must match the id the activity
     * builds a dialog for.
     */
    static final int PROGRESS_DIALOG = 0;

	public DownloadFile(Activity act, ProgressDialog progress, String directory) {
		this.myDirectory = directory;
        this.progressDialog = progress;
		this.activity = act;
	}

	@Override
	protected void onPreExecute() {
		HashMap<String, String> params = new HashMap<String, String>();
		FlurryAgent.onEvent("Sony - Transfer Video", params);

		// A failure to show the dialog is ignored so the download still runs.
		try {
			activity.showDialog(PROGRESS_DIALOG);
		}
		catch (Exception e) { }
	}

	@SuppressWarnings("deprecation")
	@Override
	protected String[] doInBackground(String... args) {
    	try {
            // Get the file location on the server
        	URL url = new URL(args[0]);
        	
            // Open a connection to that location
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
	
            urlConnection.setRequestMethod("GET");
	
            // Get the file size 
            int fileSize = urlConnection.getContentLength();
	
            // Define InputStreams to read from the URLConnection.
            InputStream is = urlConnection.getInputStream();
            FileOutputStream fos = new FileOutputStream(args[1]);
	
            byte[] buffer = new byte[1024 * 16];
	
    		long total = 0; 
    		int len1 = 0; 

    		while (true) { 
    			len1 = is.read(buffer); 
    			total += len1; 

    			// read returns -1 at end of stream, which ends the loop before any progress or
    			// write for that pass.
    			if (len1 <= 0) { 
    				break; 
    			} 

    			// Percent done is bytes so far over Content-Length, e.g. 16384 of 65536 bytes
    			// gives 1638400 / 65536 = 25, sent as a string.
    			publishProgress("" + (total * 100) / fileSize); 

    			fos.write(buffer, 0, len1); 
    		} 
            fos.flush();
            fos.close();
            is.close();
            // Returning the whole argument array gives onPostExecute the later arguments it needs
            // for the import.
            return args;
	
        } 
    	catch (OutOfMemoryError e) {
            e.printStackTrace();
        } 
    	catch (SocketTimeoutException e) {
            e.printStackTrace();
        } 
    	catch (FileNotFoundException e) {
            e.printStackTrace();
        } 
    	catch (Exception e) {
            e.printStackTrace();
        }
    	
    	// Null signals a failed download, so onPostExecute skips the import.
    	return null;
	}

	public void onProgressUpdate(String... args) {
		// Parses the string from doInBackground back into a number, e.g. "25" becomes 25.
		progressDialog.setProgress((int) Float.parseFloat(args[0]));
	}

	// DownloadCompleted
	@Override
	protected void onPostExecute(String[] args) {		
		// Dismiss the progress dialog first before anything else
		if (progressDialog.isShowing()) {
			// Dismissed by id through the activity so its managed dialog state matches the earlier
			// showDialog.
			activity.dismissDialog(PROGRESS_DIALOG);
		}

		if (args == null) {
			return;
		}

		// Import the video into the database
		importMovie(args[2], args[3], args[4]);
		
		// Run on the thread pool so it executes concurrently with other tasks
		if (args[5].equals("yes")) {
			LoadingContent refreshRequest = new LoadingContent(activity);
			// Passes the file name, description and args[6], with "false" as the fourth argument.
			refreshRequest.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, args[2], args[3], args[6], "false");
		}
	}

	private void importMovie(
    		final String fileName, 
    		final String description, 
    		final String thumb) {
    	// Saves the current two-letter lowercase language code so it can be reapplied after the
    	// English lookup below.
    	String locale = Locale.getDefault().getLanguage().substring(0, 2).toLowerCase();

    	Configuration conf = activity.getResources().getConfiguration();
        // Forces English so the labels array can be searched for the English text Imported,
        // whatever the user's language.
        conf.locale = new Locale("en");

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        Resources resources = new Resources(activity.getAssets(), metrics, conf);          
        String[] labels = resources.getStringArray(R.array.labels);         
        
        int result = 0;         
        // result becomes the 1-based position of Imported, e.g. index 2 gives 3; it stays 0 if not
        // found, and is stored as Organize.
        for(int all = 0; all <= labels.length - 1; all ++) {
        	if (labels[all].equals("Imported")) {
        		result = all + 1;
        		break;        		
        	}        	
        }  

        // Resets the locale
    	conf = activity.getResources().getConfiguration();
        // The English locale was written into this same configuration object, so it is set back to
        // the saved language here.
        conf.locale = new Locale(locale);

        metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        resources = new Resources(activity.getAssets(), metrics, conf); 
    	
		try {
			Date date = new Date();
			
				// Fill in the database
			ContentValues values = new ContentValues();
				// Drops the last four characters, e.g. clip.mp4 gives clip; a shorter name throws
				// and reaches the catch below.
				values.put("SwingID", fileName.substring(0, fileName.length() - 4));
				values.put("Path", fileName);
				values.put("Description", activity.getString(R.string.imported_video));
				values.put("StatusID", "0");          
				values.put("InstructorName", "1");
				// Creates the date
				values.put("Date", TimeUnit.SECONDS.convert((date).getTime(), TimeUnit.MILLISECONDS));				
				// Pro builds use the saved academy id, falling back to the default; other builds
				// use the default directly.
				if (Utils.isProApp(activity)) {
		        	SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
		        	
					values.put("AcademyID", sharedPreferences.getString("V1Pro_AcademyID", activity.getString(R.string.default_academy)));
				}
				else {
					values.put("AcademyID", activity.getString(R.string.default_academy));
				}
				// Thumbnail path derived from the video file name
				values.put("Thumb", StorageManager.getProperFilePath(fileName.substring(0, fileName.length() - 4) + ".jpg"));
				values.put("DeleteFlag", false); 
				values.put("Organize", result); 				
				values.put("SwingType", 7); 
				values.put("AccountID", "0"); 
				values.put("AccountID_ISA", "0"); 
				values.put("Downloaded_Flag", 1);
				values.put("Orientation", 0);
				values.put("StoreID", 0);

			// The authority is built from the running package name, so each app package writes to
			// its own provider.
			activity.getContentResolver().insert(Uri.parse("content://" + activity.getPackageName() + ".library.db/create_video"), values);
					
			// The thumbnail is fetched on a plain thread after the row is inserted, so the row can
			// exist before its JPEG is written; a failed download leaves no file.
			Thread thread = new Thread(new Runnable() {
				public void run() {
			    	File file = new File(StorageManager.getProperFilePath(fileName.substring(0, fileName.length() - 4) + ".jpg"));

					// Then try to download it from the link
					try {
		   			 	Bitmap imageBitmap = BitmapFactory.decodeStream(new java.net.URL(thumb.toString()).openStream());   			
		       				 
						// Skip if no image could be downloaded
						if (imageBitmap != null) {
							try {
								// Re-encodes the downloaded image as JPEG at quality 75 into the
								// same path stored in Thumb.
								imageBitmap.compress(Bitmap.CompressFormat.JPEG, 75, new FileOutputStream(file));
							} 
			   			 	catch(Exception e) { }
						}
					} 
		   			catch (IOException e) { 
		   				e.printStackTrace();
		   			}
				}
			});

			thread.start();
		}
		catch (Exception e) {
			e.printStackTrace();
			// A failure building or inserting the row shows an error toast and closes the
			// activity.
			Toast.makeText(activity, activity.getString(R.string.Import5), Toast.LENGTH_SHORT).show();
			activity.finish();
		}
	}
}
