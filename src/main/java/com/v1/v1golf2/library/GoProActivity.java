/*
 * Shows a live video stream from a camera reachable over HTTP next to a WebView listing of its
 * recorded files, and turns a tap on an MP4 link into a local download, a database record and a
 * hand-off to trimming or analysis. onCreate loads the listing and registers for surface events,
 * surfaceCreated prepares a MediaPlayer on the stream asynchronously, and onPrepared starts it
 * after a delay. A link tap starts DownloadFile, which shows the progress dialog, copies the file
 * in the background, then on the main thread calls importMovie and movingOn. The mediaPlayer and
 * mProgressBar fields are shared between these callbacks.
 */
package com.v1.v1golf2.library;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.v1.v1golf2.library.util.Utils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@SuppressWarnings({"ResultOfMethodCallIgnored"})
public class GoProActivity extends BaseActivity_Plain implements SurfaceHolder.Callback, OnPreparedListener {
	
	private static final int SHOW_IMPORT = 6;	
    // HLS playlist URL on port 8080; the host comes from the "gopro.address" system property,
    // falling back to a fixed default address.
    String vidAddress = "http://" + System.getProperty("gopro.address", "10.5.5.9") + ":8080/live/amba.m3u8";
    // Directory URL whose HTML listing the WebView shows, so each recorded file appears as a
    // clickable link.
    String filesAddress = "http://" + System.getProperty("gopro.address", "10.5.5.9") + ":8080/videos/DCIM/Camera/";
    private static final String TAG = "gopro";
	public static final String PREFS_NAME = "MyPrefsFile";
    
    ProgressDialog mProgressBar;
    // Dialog id passed to showDialog and dismissDialog; onCreateDialog builds the progress bar
    // only for this id.
    static final int PROGRESS_DIALOG = 0;    
    
    private MediaPlayer mediaPlayer;
    private SurfaceHolder vidHolder;
    private SurfaceView vidSurface;
    private WebView fileList;

	private V1GolfLib application;

    
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gopro_livefiles);
		
		application = (V1GolfLib)getApplication();
				
        fileList = (WebView) findViewById(R.id.webView);
        fileList.loadUrl(filesAddress);
        fileList.setWebViewClient(new MyWebViewClient());
        
        // Lifts every StrictMode thread-policy check for the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
		
        vidSurface = (SurfaceView)findViewById(R.id.surfView);
        vidHolder = vidSurface.getHolder();
        // Playback setup waits for surfaceCreated, because the MediaPlayer needs a live surface to
        // draw on.
        vidHolder.addCallback(this);  
        
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(final int id)
	{
	switch (id) {
	case PROGRESS_DIALOG:
	// mProgressBar is assigned only here, so onProgressUpdate and onPostExecute depend on
	// showDialog(PROGRESS_DIALOG) having run first.
	mProgressBar = new ProgressDialog(this);
	// Not cancelable, so the dialog stays up until onPostExecute dismisses it.
	mProgressBar.setCancelable(false);
	mProgressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	return mProgressBar;
	default:
	return null;
	}
	}
	
	private class MyWebViewClient extends WebViewClient {
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
    		Log.d("V1", "CLICKED URL = " + url);
    		
    		// Takes the last three characters as the extension, e.g. ".../GOPR0001.MP4" gives
    		// "MP4", which matches ignoring case.
    		String fileType = url.substring((url.length() - 3), url.length());
            Log.d("V1", "File Type=" + fileType);	    		
    		if (fileType.equalsIgnoreCase("mp4")){
    			String fcm = StorageManager.getProperFilePath("goprotest.mp4");
    			
                DownloadFile mDownloadTask = new DownloadFile();
                // Argument order read by DownloadFile: URL, destination path, file name, a time
                // string, an empty value, "yes" to continue after import, and the landscape flag.
                // The pool executor lets this run alongside other AsyncTasks.
                mDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,url,fcm,"goprotest.mp4","00:05","","yes","False");
                
    		}
    		
    		
    		
	        // Returning true keeps the WebView from navigating to any clicked link, MP4 or not.
	        return true;
	    }
	}
	
    private void importMovie (String filePath, String fileName, String thumbPath)
    {
        Configuration config2;
        
		final String iso2LangCode = Locale.getDefault().getLanguage().substring(0, 2).toLowerCase();              		
		//========================FORCE ENGLISH CODE===============================//
		config2 = getResources().getConfiguration();
		// Reads the label array in English so "Imported" is found whatever the device language is;
		// the locale is set back to the saved code afterward.
		config2.locale = new Locale("en");
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Resources androidResources = new Resources(getAssets(), dm, config2);

		int organizeID = 0;
		String[] Organize_Names = androidResources.getStringArray(R.array.labels);
		//Get Imported Organize value
		for (int m = 0; m <= Organize_Names.length-1; m++){
			if (Organize_Names[m].equals("Imported")){
				// Organize ids are 1-based, so "Imported" at index 3 gives 4; if it is absent,
				// organizeID stays 0.
				organizeID = m+1;
				break;
			}
		}
		config2 = getResources().getConfiguration();
		config2.locale = new Locale(iso2LangCode);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		androidResources = new Resources(getAssets(), dm, config2);	     		        			
		//========================END CHECK FOR ENGLISH MODE!=========================//
		
        try{	        	
        	//ADD TO DATABASE
			Date now = new Date();    			            
			ContentValues addVideo = new ContentValues();
			addVideo.put("SwingID", filePath.substring(0, filePath.length() - 4));
			addVideo.put("Path", filePath);
			addVideo.put("Description", getString(R.string.imported_video));
			addVideo.put("StatusID", "0");
			addVideo.put("InstructorName", "1");
			// Stores seconds since the epoch, e.g. 1,500,000 ms becomes 1500.
			addVideo.put("Date", TimeUnit.SECONDS.convert(now.getTime(), TimeUnit.MILLISECONDS));
			if (Utils.isProApp(this)){
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
				// Pro builds use the stored academy id, or the default academy when none is saved.
				addVideo.put("AcademyID", prefs.getString("V1Pro_AcademyID", getString(R.string.default_academy)));				
			}
			else{
				addVideo.put("AcademyID", getString(R.string.default_academy));
			}
			addVideo.put("Thumb", StorageManager.getProperFilePath(filePath.substring(0, filePath.length() - 4) + ".jpg"));
			addVideo.put("DeleteFlag", false);
			addVideo.put("Organize", organizeID);
			addVideo.put("SwingType", 7);
			addVideo.put("AccountID", "0");
			addVideo.put("AccountID_ISA", "0");
			addVideo.put("Downloaded_Flag", 1);
			addVideo.put("Orientation", 0);
			addVideo.put("StoreID", 0);
			// The content URI is built from the app package name, so the insert goes to this app's
			// own provider.
			getContentResolver().insert(Uri.parse("content://" + getPackageName() + ".library.db/create_video"), addVideo);
        }
        catch (Exception e){
    		e.printStackTrace();
    		// On any failure the user sees the import error and the activity closes.
    		Toast.makeText(getApplicationContext(), getString(R.string.Import5), Toast.LENGTH_SHORT).show();
    		finish();
    		return;
        }	        	        	        	        	
    }
    
    
	// Returns the argument array unchanged on success and null on any caught failure;
	// onPostExecute reads indices 2 to 6 from it.
	private class DownloadFile extends AsyncTask<String, String, String[]>  
	{

        @Override  
        protected void onPreExecute() {    
     	   Map<String, String> params = new HashMap<String, String>();
     	   // Logs an analytics event with an empty parameter map.
     	   FlurryAgent.onEvent("Sony - Transfer Video", params);
           try{
               // If showDialog throws, the exception is swallowed and the download still runs.
               showDialog(PROGRESS_DIALOG);
           }
           catch(Exception e)
           {
        	   return;
           }
        }  
  
        @Override  
        protected String[] doInBackground(String... args) 
        {  
              
        	
            try {

                //setup to download the latest file
                URL url = new URL(args[0]);

                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                urlConnection.setRequestMethod("GET");

                //set up output stream
                FileOutputStream fileOutput = new FileOutputStream(args[1]);

                // this will be useful so that you can show a typical 0-100% progress bar
                URL fileURL = new URL(args[0]); 
                
                // The bytes are read through a second connection made by getContent, while
                // urlConnection supplies only the content length.
                InputStream inputStream =(InputStream) fileURL.getContent();
                int totalSize = urlConnection.getContentLength();
                long downloadedSize = 0;
                byte[] buffer = new byte[1024 * 16];

                int bufferLength = 0; //used to store a temporary size of the buffer


                while ( (bufferLength = inputStream.read(buffer)) > 0 ) 
                {
                    downloadedSize += bufferLength;
                    // Percent complete as a whole number, e.g. 16384 of 65536 bytes gives "25".
                    String str = ""+((downloadedSize*100)/totalSize);
                    publishProgress(str);
                    //add the data in the buffer to the file in the file output stream (the file on the sd card
                    fileOutput.write(buffer, 0, bufferLength);
                }
               
               fileOutput.flush();
               //close the output stream when complete //
               fileOutput.close();
               inputStream.close();
            }
            catch (OutOfMemoryError e)
            {
            	e.printStackTrace();
            	return null;
            }
	        catch (SocketTimeoutException e) {
	        	e.printStackTrace();  
	        	return null;
	        }
	        catch (FileNotFoundException e) {
	        	e.printStackTrace();  
	        	return null;
	        }
            catch (Exception e) {
            	e.printStackTrace();
            	return null;
            }
        	// Reached only after the file is written and both streams are closed.
        	return args;
    }
    

            
            @Override  
            public void onProgressUpdate(String... progress) {  
                // The percent string is parsed as a float and then truncated to an int for the
                // bar.
                mProgressBar.setProgress((int) Float.parseFloat(progress[0]));
            }  
  
            // Once the file is downloaded  
            @Override  
            protected void onPostExecute(String[] result) {  
                // Dismisses only while showing, since dismissing a dialog that is not showing can
                // fail.
                if(mProgressBar.isShowing()){  
                    dismissDialog(PROGRESS_DIALOG);
                }
                if (result == null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.Import5), Toast.LENGTH_SHORT).show();
                    return;
                }
            	importMovie(result[2],result[3],result[4]);

            	if (result[5].equals("yes")){
                    // For the shown call this passes "goprotest.mp4", "00:05" and "False", so
                    // movingOn takes its AnalyzeActivity branch.
                    movingOn(result[2],result[3],result[6]);
            	}
            }           

	}


	@Override
	public void onPrepared(final MediaPlayer arg0) {
		Log.d("V1", "prepared");
		
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                Log.d("V1", "starting");

               // Starts only if this is still the current player; surfaceDestroyed nulls the
               // field, and a new surface would replace it, so a stale callback does nothing.
               if (mediaPlayer == arg0) {
                   mediaPlayer.start();
               }

            }

        };
        // Delays the start by 5000 ms after preparation.
        handler.postDelayed(runnable, 5000);
		
        

		
	}
	
    private void movingOn (String filePath, String thumbPath, String landscape)
    {
    
    	Intent i;

    	
		// Sends the clip to TrimVideo when the size string is "1920x1080" or the landscape flag is
		// "True"; otherwise it goes straight to AnalyzeActivity.
		if (thumbPath.equals("1920x1080") || landscape.equals("True")){
			i = new Intent(this, TrimVideo.class);
			i.putExtra("swing_type", 7);//from import
			i.putExtra("Encoded_Path", filePath);
	    	i.putExtra("desc", getString(R.string.imported_video));
	    	i.putExtra("fromCapture", false);
	    	i.putExtra("fromImport", true);
	    	i.putExtra("fromSony", true);
			startActivity(i);
			finish();
		}
		else{
			i = new Intent(this, AnalyzeActivity.class);	
			i.putExtra("Encoded_Path", filePath);	
			i.putExtra("Trim_Start", 0.0f);
			// A trim window from 0 to 1000 with TrimFlag 0 passes the whole clip untrimmed.
			i.putExtra("Trim_Finish", 1000.0f);
			i.putExtra("TrimFlag", 0);
			i.putExtra("TrimOrientation", 0);
			i.putExtra("swing_type", 2);						
			i.putExtra("desc", getString(R.string.captured_video));
			
			startActivity(i);
			finish();
		}    
    }


	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
		  try {
			  Log.d("V1", "surface created");
			  mediaPlayer = new MediaPlayer();  
		      mediaPlayer.setDisplay(vidHolder);  
		      mediaPlayer.setDataSource(vidAddress);  
		      mediaPlayer.setOnPreparedListener(this);
		      mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		      // Prepares without blocking; onPrepared is called once the stream is ready.
		      mediaPlayer.prepareAsync();
        }
		  catch (Exception e) 
	  		{
	  			// On failure the error is only logged and no playback starts.
	  			e.printStackTrace();
	  		}
		  		
	}


	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}


	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mediaPlayer != null) {
			// Releasing here and nulling the field stops the delayed start in onPrepared from
			// touching a released player.
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
    

}
