/*
 * Lets the user paste a YouTube link and saves that video into the app's library. The download
 * button's listener pulls a video ID out of the link and sets filename to "<id>.mp4", then starts
 * YouTube_GetURL to look up a stream URL in the background. That task's onPostExecute starts
 * DownloadFile, which shows dialog 0 from onCreateDialog and updates it through onProgressUpdate
 * while copying the stream to disk. When the copy succeeds, a JPEG thumbnail is written, a row is
 * inserted through the app's content provider, and the activity finishes. Because filename is set
 * on click and read by both download steps, it must be assigned before the tasks run.
 */
package com.v1.v1golf2.library;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.provider.MediaStore.Video.Thumbnails;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.v1.v1golf2.library.util.NetworkConnectionUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.apache.http.util.ByteArrayBuffer;

public class YouTubeDownloader extends BaseActivity {
	EditText youTubeURL;
	Button downloadButton;
	ProgressDialog mProgressBar;
	/**
	 * Holds "<videoID>.mp4"; the SwingID column is later derived by dropping its last four
	 * characters.
	 */
	String filename = "";
	/**
	 * Holds the most recently started download task; the field shares its name with the inner
	 * class.
	 */
	DownloadFile DownloadFile;
	private V1GolfLib application;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate and setContentView so that it affects the
		// inflated layout.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if(!Consts.appsWithCutomTheme.contains(getPackageName())){
				setTheme(android.R.style.Theme_Holo);
			}
			ActionBar actionBar = getActionBar();
			if (actionBar != null) {
				actionBar.setDisplayUseLogoEnabled(true);
				// The up arrow enabled here is handled by onOptionsItemSelected as
				// android.R.id.home.
				actionBar.setDisplayHomeAsUpEnabled(true);
			}			
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youtube_download);
		youTubeURL = (EditText) findViewById(R.id.shareURL);
		downloadButton = (Button) findViewById(R.id.download_button);  
		downloadButton.setOnClickListener(new OnClickListener() {		
			// executeOnExecutor below needs API 11, so the lint check is suppressed for this
			// listener.
			@SuppressLint("NewApi")
			public void onClick(View v) {		
	
				if(NetworkConnectionUtils.isOnline(YouTubeDownloader.this)){
					
					// Only text containing "youtube" or "youtu.be" is parsed; anything else gets
					// the error dialog further down.
					if(youTubeURL.getText().toString().contains("youtube") || youTubeURL.getText().toString().contains("youtu.be")){
						
						String youtube = youTubeURL.getText().toString();
						String videoID = "";
						if (youtube.contains("v=")){
							videoID = youtube.split("v=")[1].split("&")[0];
						} else if (youtube.contains("/")){
							String[] youtubeSplit = youtube.split("/");
							if (youtubeSplit.length > 0) videoID = youtubeSplit[youtubeSplit.length - 1];
						}

						if (!videoID.equals("")) {
							filename = videoID + ".mp4";
							try {
								// Any exception from starting the task is swallowed, and the
								// keyboard is still hidden afterwards.
								new YouTube_GetURL().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, videoID);
							} catch (Exception e) {								
							}
							InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						} else {

							AlertDialog.Builder alertDialog = new AlertDialog.Builder(YouTubeDownloader.this)
							.setTitle(getString(R.string.youtube_error))
							.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {			
									dialog.dismiss();
								}})
								.setMessage(getString(R.string.youtube_error_text));
							Dialog dialog = alertDialog.create();
							if (!isFinishing()) {
								dialog.show();
							}

						}
					} else {
						
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(YouTubeDownloader.this)
						.setTitle(getString(R.string.youtube_error))
						.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {			
								dialog.dismiss();
							}})
							.setMessage(getString(R.string.youtube_error_text));
						Dialog dialog = alertDialog.create();
						if (!isFinishing()) {
							dialog.show();
						}
						
					}
					
				} else {
					
					// When the device is offline, pressing OK closes the activity instead of just
					// dismissing the dialog.
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(YouTubeDownloader.this)
					.setTitle(getString(R.string.error))
					.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {			
							finish();
						}})
						.setMessage(getString(R.string.network_reconnect));
					Dialog dialog = alertDialog.create();
					if (!isFinishing()) {
						dialog.show();
					}
					
				}
			
			}
		
		});
		FlurryAgent.onPageView();
		application = (V1GolfLib) getApplication();
	}
	
   /**
    * The home item goes back to Dashboard, and CLEAR_TOP with SINGLE_TOP reuses an existing
    * Dashboard instance rather than stacking a new one. The method returns true for every item.
    */
   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      switch (item.getItemId()) {
         case android.R.id.home:
    		Intent intent = new Intent(this, Dashboard.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        	break;
      }
      return true;
   }  	
	
	@Override
	public void onStart(){
		super.onStart();
		// The analytics session is started here and ended in onStop.
		FlurryAgent.onStartSession(this, getString(R.string.flurry_id));
	}
	
	@Override
	public void onStop(){
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) { 
	      super.onConfigurationChanged(newConfig); 
	}
	
    /**
     * Returning false makes the search key do nothing on this screen.
     */
    @Override
    public boolean onSearchRequested() {
            return false;
    }	
    
    /**
     * Id 0 is the horizontal progress dialog used by DownloadFile. mProgressBar is assigned only
     * here, so onProgressUpdate and onPostExecute rely on showDialog(0) having run first.
     */
    @SuppressWarnings("deprecation")
	@Override
    protected Dialog onCreateDialog(int id) {
    	switch (id) {
        	case 0: {
		        mProgressBar = new ProgressDialog(this);
		        mProgressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		        mProgressBar.setMessage(getString(R.string.DEV4));
		        mProgressBar.setTitle(getString(R.string.DEV5));
		        return mProgressBar;
        	}
        	default:
            	return null;
    	}
    }	

	/**
	 * Takes a video ID and returns a decoded stream URL, or null on any failure.
	 */
	private class YouTube_GetURL extends AsyncTask<String, String, String> {
		protected String doInBackground(String... f_url) {
	         try {
				URL url = new URL("https://www.youtube.com/get_video_info?video_id=" + f_url[0] + "&asv=3&el=detailpage&hl=en_US");
				URLConnection conn = url.openConnection();
				// The connection must open within one second; reads may wait up to thirty seconds.
				conn.setConnectTimeout(1000);
				conn.setReadTimeout(30000);
				InputStream is = conn.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is);
				BufferedReader reader = new BufferedReader(new InputStreamReader(bis, "UTF-8"), 8192);
				ByteArrayBuffer baf = new ByteArrayBuffer(50);
				int current = 0;
				// Reads the whole response one byte at a time; the BufferedInputStream keeps these
				// single-byte reads cheap.
				while((current = bis.read()) != -1){
					baf.append((byte)current);
				}
				// The bytes are decoded with the platform default charset.
				String data = new String(baf.toByteArray());
				// The response is form-encoded key=value pairs joined by '&'. The
				// url_encoded_fmt_stream_map value is itself URL-encoded and holds comma-separated
				// stream entries, each made of '&'-joined fields.
				String[] getData = data.split("&");
				String download_url = null;
		        for (int i=0; i<getData.length; i++){		
		        	if (getData[i].contains("url_encoded_fmt_stream_map")) {
			        	String values = URLDecoder.decode(getData[i], "UTF-8");
			        	String[] valuesArray = values.split(",");
		    			String sig = null;
		        		// Each field is decoded and the text after its first '=' is kept, e.g.
		        		// "quality=medium" gives "medium". download_url keeps the raw,
		        		// still-encoded value and is decoded once at the return. The scan stops at
		        		// the first mp4 entry whose quality is large, medium or low.
		        		for (int j=0; j<valuesArray.length; j++) {
		        			String split = valuesArray[j];
		        			String[] tempArray = split.split("&");
		        			String type = null;
		        			String quality = null;
		        			for (int k=0; k<tempArray.length; k++) {
		        				String decodedString = URLDecoder.decode(tempArray[k], "UTF-8");
		        				if (decodedString.contains("type")) type = decodedString.split("=")[1];
		        				if (decodedString.contains("quality")) quality = decodedString.split("=")[1];
		        				if (decodedString.contains("sig")) sig = decodedString.split("=")[1];
		        				if (decodedString.contains("url")) download_url = tempArray[k].split("=")[1];
		        			}
		        			if (type.contains("video/mp4")) {
		        				if (quality.equals("large")) {
		        					break;
		        				} else if (quality.equals("medium")) {
		        					break;
		        				} else if (quality.equals("low")) {
		        					break;
		        				}
		        			}
		        		}
		        	}
		        }
		        reader.close();
		        bis.close();
		        is.close();
	            return java.net.URLDecoder.decode(download_url, "UTF-8");
	         } catch (Exception e) {
	        	 return null;
	         }
		}
		@Override
		protected void onPostExecute(String url) {
			if (url != null) {
				Log.d("V1", "trying to download " + url);
				DownloadFile = new DownloadFile();
				try {
					DownloadFile.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
				} catch (Exception x) {
					Toast.makeText(getApplicationContext(), getString(R.string.DEV10), Toast.LENGTH_LONG).show();
				}
			} else {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(YouTubeDownloader.this)
				.setTitle(getString(R.string.youtube_error))
				.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {			
						dialog.dismiss();
					}})
					.setMessage(getString(R.string.youtube_error_text));
				Dialog dialog = alertDialog.create();
				if (!isFinishing()) {
					dialog.show();
				}
			}
		}
	}
	
	/**
	 * Copies the stream to filename in the movie directory. The result is true only when the copy
	 * finishes without an exception.
	 */
	private class DownloadFile extends AsyncTask<String, String, Boolean> {
	      @Override
	      protected void onPreExecute() {
	          try {
	        	// Runs on the UI thread before doInBackground, which creates mProgressBar through
	        	// onCreateDialog.
	        	showDialog(0);
	          } catch (Exception x) {}
	      }		
		@Override
		protected Boolean doInBackground(String... f_url) {
	        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(YouTubeDownloader.this);
	        boolean downloadWifiOnly = preferences.getBoolean("wifionly", false);
	        NetworkInfo active = ((ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	        // When the "wifionly" preference is true, the download goes ahead only if the active
	        // network is a connected Wi-Fi network.
	        if (!downloadWifiOnly || (active != null && active.isConnected() && active.getType() == ConnectivityManager.TYPE_WIFI)) {
	        	if (NetworkConnectionUtils.isOnline(YouTubeDownloader.this)) {
	        		try {
		         		URL url = new URL(f_url[0]);
			            URLConnection conexion = url.openConnection();
			            conexion.connect();
			            int filesize = conexion.getContentLength();
						StatFs stat = new StatFs(StorageManager.getMovieDirectory());
						// Both factors are cast to long before multiplying so that the product
						// cannot overflow. For example, 1,000,000 blocks of 4096 bytes is
						// 4,096,000,000 bytes, which is more than an int can hold.
						long bytesAvailable = (long)stat.getAvailableBlocks() * (long)stat.getBlockSize();		            
			            Log.d("V1", "length="+filesize);
			            // A file at least as large as the free space is refused and reported as a
			            // failure.
			            if (filesize >= bytesAvailable) 
			            	return false;
			            InputStream input = new BufferedInputStream(url.openStream(), 32768);
			            OutputStream output = new FileOutputStream(StorageManager.getProperFilePath(filename));
			            byte data[] = new byte[32768];
			            int count = 0;
			            long total = 0;
			            // When the content length is unknown (-1) or zero, no bytes are copied,
			            // but the output file is still created and closed and true is returned.
			            if (filesize > 0) {
			            	long indicator = 0;
				            while ((count = input.read(data)) != -1) {
				                if(isCancelled()) {
				            		break;
				            	}
				            	if(!isCancelled()) {
				            		// indicator records the start time, in whole seconds, when the
				            		// first chunk arrives.
				            		if (total==0) indicator = System.currentTimeMillis()/1000;
					            	total += count;
				            		double totalDouble = (double)total;
				            		double fileSizeDouble = (double)filesize;
							        double kbTransferred = new Long(total/1024).doubleValue();
							        double diff = 0;
							        double speedKbSec = 0;
							        int totalTimeMin = 0;							        
							        // Both times come from integer division by 1000, so diff is a
							        // whole number of seconds and the 0.05 check really means at
							        // least one second has passed.
							        double currentTime = System.currentTimeMillis()/1000;
							        diff = currentTime-indicator;
							        if (diff > 0.05) {
							        	double diffDouble = (double)diff;
							        	// The speed is rounded to one decimal place. For example,
							        	// 2,097,152 bytes after 4 s is 2048 kB / 4 = 512.0 kB/s.
							        	// For a 10,485,760-byte file, 8192 kB remain, which is 16
							        	// s, and (16+59)/60 gives 1 minute at 20%.
							        	speedKbSec = (double) Math.round((totalDouble/1024.0)/diffDouble * 10.0) / 10.0;	
							        	double speedKbSecDouble = (double)speedKbSec;
							        	// remaining time in whole minutes, rounded up
							        	totalTimeMin = (int)((fileSizeDouble - totalDouble)/1024.0/speedKbSecDouble);
							        	totalTimeMin = (int)((totalTimeMin + 59) / 60);
							        	publishProgress(""+(long)((100*totalDouble)/fileSizeDouble), ""+(long)kbTransferred, ""+(long)(filesize/1024), ""+speedKbSec, ""+totalTimeMin);
							        } else {
							        	// During the first second only the percentage is sent. The
							        	// empty-string literals are interned, so
							        	// onProgressUpdate's reference comparison leaves the
							        	// message unchanged.
							        	publishProgress(""+(long)(total*100/filesize), "", "", "", "");
							        }
			            		// A chunk is written only after its progress has been published.
			            		output.write(data, 0, count);
				            	} else {
				            		if(mProgressBar.isShowing()) {
				            			dismissDialog(0);
				            		}
				            	}
				            }		           
			            }
			            // Flushing and closing happen only when no exception was thrown; every
			            // catch returns false.
			            output.flush();
			            output.close();
			            input.close();
		            } catch (OutOfMemoryError o){
		            	return false;
		        	} catch (SocketTimeoutException s) {
		            	return false;
		        	} catch (FileNotFoundException f) {
		            	return false;
		        	} catch (Exception e) {
					    e.printStackTrace();
					    return false;
		            } 			
	        		return true;
	        	}
	        	return false;
	        } else {
	        	return false;
	        }
		}
		
       public void onProgressUpdate(String... progress) {
    	    // progress[0] is a whole percentage from 0 to 100, parsed through float to int.
    	    mProgressBar.setProgress((int)Float.parseFloat(progress[0]));
		    // With the example above, the message reads "2048/10240 kB", then "(512.0 kB/s, <1
		    // min)" on the next line.
		    if (progress[1]!="") mProgressBar.setMessage(progress[1]+"/"+progress[2]+" kB"+"\n"+"("+progress[3]+" kB/s, <"+progress[4]+" min"+")");
       }
 
		@Override
		protected void onPostExecute(Boolean success) {
			
			Date now = new Date();
			// The progress dialog is dismissed first. On failure only a toast is shown and the
			// activity stays open.
			mProgressBar.dismiss();
			if (!success) {
				Toast.makeText(getApplicationContext(), getString(R.string.DEV10), Toast.LENGTH_LONG).show();
				return;
			}
			
			try {
		        // Thumbnail failures, including running out of memory, are only logged, and the
		        // library row is inserted anyway.
		        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(StorageManager.getProperFilePath(filename), Thumbnails.MINI_KIND);
		        FileOutputStream out = null;
		        out = new FileOutputStream(new File(StorageManager.getThumbnail(filename)));
		        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
		        bitmap.recycle();		        
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}	
			
        	// Builds English resources so that the "Imported" label is found whatever the device
        	// language. folder becomes that label's 1-based position, e.g. ["Driver","Imported"]
        	// gives 2, and stays 0 if the label is absent.
        	Configuration conf = getResources().getConfiguration();
            Locale locale = new Locale("en");
            conf.locale = locale;
            DisplayMetrics dm = new DisplayMetrics();		        	
            getWindowManager().getDefaultDisplay().getMetrics(dm);	
            Resources rs = new Resources(getAssets(), dm, conf);
        	int folder = 0;
            
            String[] standardLabels = rs.getStringArray(R.array.labels);
        	for (int i = 0; i <= standardLabels.length-1; i++) {
        		if (standardLabels[i].equals("Imported")) {
        			folder = i + 1;
        			break;
        		}
        	}	            
			
 			ContentValues values = new ContentValues();
	        values.put("SwingID", filename.substring(0, filename.length()-4));   
	        values.put("Path", filename);
	        values.put("Description", getString(R.string.youtube_title));
	        values.put("StatusID", "0");
	        values.put("InstructorName", "1");
	        // Stores the capture time as whole seconds since the epoch, taken from now at the
	        // start of this method.
	        values.put("Date", TimeUnit.SECONDS.convert(now.getTime(), TimeUnit.MILLISECONDS));
	        // The AcademyID column falls back to an empty string when the preference is unset.
	        values.put("AcademyID", app_preferences.getString("V1Pro_AcademyID", ""));
	        values.put("Thumb", StorageManager.getThumbnail(filename));
	        values.put("DeleteFlag", false);
	        values.put("Organize", folder);
	        values.put("SwingType", 7);
	        values.put("AccountID", "0");
	        values.put("AccountID_ISA", "0");
	        values.put("Downloaded_Flag", 0);
	        values.put("Orientation", 0);
	        values.put("StoreID", 0);        
        
	        // The row goes to the create_video path of the content provider whose authority is
	        // this package plus ".library.db". The activity then closes.
	        getContentResolver().insert(Uri.parse("content://" + getPackageName() + ".library.db/create_video"), values);		  
	        finish();
			
		}
	}

}
