/*
 * Uploads a recorded swing video, with its screenshot (.jpg) and voice memo (.pcm), to an FTP
 * server, then registers it with an HTTP request and updates the local files and database.
 * onCreate reads the intent extras and prefers an .mp4 sibling of the given file if one exists. It
 * then starts one of two AsyncTasks, each with its own progress dialog: UploadFile when the
 * academy is "V1GA", otherwise UploadFile_ISA for the partner server. Each task streams the three
 * files in order over the shared ftpClient field and publishes one cumulative progress figure. Its
 * onPostExecute then calls newupload.asp, reads SwingID and NewName from the reply, copies or
 * renames the local files to those names and records them through the application's data helper.
 * The activity finishes when that registration thread ends, on failure, on Cancel or on Back.
 */
package com.v1.v1golf2;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.URL;

import org.apache.commons.net.ftp.FTPClient;

public class UploadVideo extends Activity {

	/**
	 * Shared by both dialog ids, so it holds whichever dialog was built last; onProgressUpdate in
	 * either task writes to it, so it must be created by showDialog before the task runs.
	 */
	private ProgressDialog mProgressBar;
	SharedPreferences app_preferences;
	SharedPreferences.Editor editor;
	/**
	 * Assigned by whichever upload task runs, at the start of its doInBackground, and null until
	 * then; onKeyDown uses it to log out and disconnect when Back is pressed.
	 */
	FTPClient ftpClient;

	String path = "";	//Full Video path
	String filename = "";	//File name of Video to upload
	/**
	 * Derived in onCreate by replacing the last three characters of filename with "mp4", so
	 * "swing.3gp" becomes "swing.mp4".
	 */
	String mp4_filename = "";	//File name of Video to upload (.mp4)
	String desc = "";	//Description text
	String Login_String = "";	//logged in user
	String Login_String2 = "";	//logged in user at ISA
	
	//Want to Assign
	String AssignAcademy = "";
	/**
	 * Instructor id as a string; "-1" means no assignment. Any other value is sent as AssignTo and
	 * triggers the assignment toast.
	 */
	String AssignInstructor = "";
	/**
	 * Arrives as "Last, First" and is flipped in onCreate to "First Last" for the assignment
	 * toast.
	 */
	String AssignInstructorName = "";
	
	/**
	 * The two dialog ids passed to showDialog; onCreateDialog builds the same progress dialog for
	 * each, but its Cancel button stops a different task.
	 */
	static final int PROGRESS_DIALOG = 0;
	static final int PROGRESS_DIALOG2 = 1;
	static final String UPLOAD_FAILED = "Upload failed. Please try again.";
	
	private V1Golf application; // Custom Application Object
	
	/**
	 * Task handles kept so the Cancel buttons can reach them; only the one chosen in onCreate is
	 * created, and the other stays null.
	 */
	UploadFile UploadFile;
	UploadFile_ISA UploadFile_ISA;
	
    //######################################################
    //  Initialization
    //######################################################

    @Override	//Initialize.
	public void onCreate(Bundle savedInstanceState) {  	
    	
    	// Must run before any content is set on the window, or the custom title feature cannot be
    	// applied by setCustomTitle.
    	requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    	super.onCreate(savedInstanceState);
	
    	//Set Title
		setCustomTitle(R.layout.custom_title_1);
		
		application = (V1Golf) getApplication();
		
		Bundle getBundleExtras = getIntent().getExtras();
	    // The Path extra is a bare file name relative to the app's files folder on external
	    // storage; its last three characters are treated as the extension throughout.
	    filename = getBundleExtras.getString("Path");
	    mp4_filename = filename.substring(0, filename.length()-3) + "mp4";
	    
    	app_preferences = PreferenceManager.getDefaultSharedPreferences(UploadVideo.this);
    	editor = app_preferences.edit();
        
        Log.d("UploadVideo-precheck", filename);
        
        //If an mp4 version of the file exists, use that name
        if((new File(Environment.getExternalStorageDirectory()+ "/v1golf/Android/data/com.v1.v1golf2/files/" + mp4_filename)).exists()){
        	// When both exist, the .mp4 name wins and is the one the task uploads, names remotely
        	// and later renames or copies.
        	filename = mp4_filename;
        }
        
        Log.d("UploadVideo-postcheck", filename);
    	
		
    	//Intent Extras
		desc = getBundleExtras.getString("Description");	
		AssignAcademy = getBundleExtras.getString("AssignAcademy");	
		AssignInstructor = getBundleExtras.getString("AssignInstructor");	
		AssignInstructorName = getBundleExtras.getString("AssignInstructorName");	
		//Flip instructor name
		if(!AssignInstructor.equals("-1")){
			String [] NameFlipper = AssignInstructorName.split(",");
			AssignInstructorName = NameFlipper[1].trim() + " "+ NameFlipper[0].trim();
		}
		
		// Login_String is the account for the main server and Login_String2 for the partner
		// server; both are later passed to the data helper, but each task receives only its own as
		// the remote account name.
		SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
     	Login_String = app_preferences.getString("LoggedInUser", "");
     	Login_String2 = app_preferences.getString("LoggedInUser_ISA", "");
		
		// The argument order here fixes the Options indexes the tasks read: 0 file name, 1
		// description, 2 login, and for the partner task 3 the academy, which becomes the siteid.
		if (AssignAcademy.equals("V1GA")){
			showDialog(PROGRESS_DIALOG);
			UploadFile = new UploadFile();
			UploadFile.execute(filename, desc, Login_String);
		}
		//ISA Assignment
		else{
			showDialog(PROGRESS_DIALOG2);
			UploadFile_ISA = new UploadFile_ISA();
			UploadFile_ISA.execute(filename, desc, Login_String2, AssignAcademy);
		}
		
	}
	
    //######################################################
    //  Lifecycle
    //######################################################
	
	@Override    
	protected void onDestroy() {
        super.onDestroy();
	}

	//######################################################
    //  Progress Dialog
    //######################################################
    
    @Override
    protected Dialog onCreateDialog(int id) {
    	// showDialog calls this once per id and caches the result. Both cases build a horizontal
    	// bar with a 0 to 100 default range; any other id returns null.
    	Dialog dialog;
        switch(id) {
        case PROGRESS_DIALOG:
	    	mProgressBar = new ProgressDialog(UploadVideo.this);
	    	mProgressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	    	mProgressBar.setTitle("Uploading Video");
	    	mProgressBar.setMessage("Please Wait\nPreparing");
	    	mProgressBar.setButton("Cancel", new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int item)
			      {
	    				// cancel(true) interrupts the running task, and finish closes the activity
	    				// right away without waiting for the FTP session to end.
	    				UploadFile.cancel(true);
	    				UploadVideo.this.finish();
			      }
			 });
	    	dialog = mProgressBar;
	    	break;
	    case PROGRESS_DIALOG2:
	    	mProgressBar = new ProgressDialog(UploadVideo.this);
	    	mProgressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	    	mProgressBar.setTitle("Uploading Video");
	    	mProgressBar.setMessage("Please Wait\nPreparing");
	    	mProgressBar.setButton("Cancel", new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int item)
			      {
	    				UploadFile_ISA.cancel(true);
	    				UploadVideo.this.finish();
			      }
			 });
	    	dialog = mProgressBar;
	    	break;
	    default:
	        dialog = null;
        }
        return dialog;
    }
    
    /**
     * Only Back is handled. If an FTP session exists, logout and disconnect run on a new thread,
     * because they do network I/O, which Android does not allow on the UI thread. Other keys
     * return false without calling super.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
      boolean handled = false;

      if (keyCode == KeyEvent.KEYCODE_BACK ) {
    	  
    	if (ftpClient != null) {
    	new Thread(new Runnable() { public void run() {
    	try {
    		ftpClient.logout();
    	    ftpClient.disconnect();
    	} catch (IOException e) {e.printStackTrace();}
    	} }).start();
    	}

	  	UploadVideo.this.finish();
        // super runs after finish, so the default Back handling still takes place and decides the
        // returned value.
        handled = super.onKeyDown(keyCode, event);
      }

      return handled;
    }


    //Shows a toast from either upload thread
    private void toastOnUiThread(final String text) {
    	// The registration code in onPostExecute runs on a plain Thread, which cannot show a Toast
    	// itself, so the toast is posted to the UI thread; when called from the UI thread it runs
    	// at once.
    	runOnUiThread(new Runnable() { public void run() {
    		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
    	} });
    }

    //######################################################
    //  GUI Settings
    //######################################################
    
    private void setCustomTitle(int layoutResId) {
		 // Finds the platform's internal title_container view by reflection, clears it and
		 // installs the given layout as the title. It then fills the left text with the app name
		 // and the right text with the stored FullName. Any exception, such as the internal field
		 // being absent, is swallowed and the default title stays.
		 try {
	            Class<?> androidInternalRClass = Class.forName("com.android.internal.R$id");
	            Field titleField = androidInternalRClass.getField("title_container");
	            int titleFieldValue = (Integer) titleField.get(null);
	            ViewGroup titleContainer = (ViewGroup) getWindow().findViewById(titleFieldValue);
	            titleContainer.removeAllViews();
	            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, layoutResId);
	            
	            TextView LeftText = (TextView) findViewById(R.id.left_text);
	    	    TextView RightText = (TextView) findViewById(R.id.right_text);
	    	    
	    	    String LeftString = getString(R.string.app_name);
	    	    
	    	    SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
                String RightString = app_preferences.getString("FullName", "");
                
     	        RightText.setText(RightString);
     	        LeftText.setText(LeftString);
		 }
		 catch (Exception e) {}
	 }
	
    //######################################################
    //  Background Thread
    //######################################################

	//Start Background Thread to communicate with FTP server
	private class UploadFile extends AsyncTask<String, String, String[]> {
		   	 
		/**
		 * Runs off the UI thread. Returns Options on success, or null if anything fails before the
		 * server confirms the video. A failure while sending the screenshot or memo still returns
		 * Options, so the swing is registered without them.
		 */
		@Override
		protected String[] doInBackground(String... Options) {
			boolean videoStored = false;	//once the video is stored, the swing is registered even without its screenshot or voice memo
			try{
				
				// Kept in the activity field rather than a local so that Back can close this
				// session.
				ftpClient = new FTPClient();
				ftpClient.connect(InetAddress.getByName("www.upload-main.example"));
				ftpClient.login("FTP_USERNAME", "FTP_PASSWORD");
				ftpClient.changeWorkingDirectory("/Upload/");
				ftpClient.setFileType(org.apache.commons.net.ftp.FTP.BINARY_FILE_TYPE);
				ftpClient.enterLocalPassiveMode();
				// Set after connect, so they govern the transfers and replies that follow rather
				// than the connect call above.
				ftpClient.setConnectTimeout(10000);
				ftpClient.setDefaultTimeout(10000);
				ftpClient.setSoTimeout(10000);
				ftpClient.setDataTimeout(10000);
				
				//**************************
				//**** UPLOAD VIDEO ****
				//**************************
				
				FileInputStream fis = new FileInputStream(Environment.getExternalStorageDirectory()+ "/v1golf/Android/data/com.v1.v1golf2/files/" + Options[0]);
				
				//Create Video File Pointer
	        	File url2 = new File(Environment.getExternalStorageDirectory()+ "/v1golf/Android/data/com.v1.v1golf2/files/" + Options[0]);
	        	// The screenshot and memo share the video's base name with jpg and pcm extensions;
	        	// their sizes are summed with the video's so one percentage covers all three
	        	// uploads.
	        	File url3 = new File(Environment.getExternalStorageDirectory()+ "/v1golf/Android/data/com.v1.v1golf2/files/" + Options[0].substring(0,Options[0].length()-3)+"jpg");
	        	File url4 = new File(Environment.getExternalStorageDirectory()+ "/v1golf/Android/data/com.v1.v1golf2/files/" + Options[0].substring(0,Options[0].length()-3)+"pcm");
	        	
	        	//Get Video File size
	            long lenghtOfFile = url2.length();
	            // File.length() gives 0 for a missing file, so a missing screenshot or memo only
	            // lowers the total here; opening it later is what fails.
	            long lenghtOfScreenshot = url3.length();
	            long lenghtOfMemo = url4.length();
	            
	            BufferedInputStream buffIn = new BufferedInputStream(fis);
	    	    byte[] data = new byte[1024];
	    	    // total is never reset, so it counts bytes across all three loops and drives the
	    	    // single progress bar.
	    	    long total = 0;
	    	    int count;
	    	    long start_time = 0;
	    	    
	    	    // The remote name is "AD" + login + "." + local extension, e.g. login 42 with
	    	    // swing.mp4 gives AD42.mp4; the screenshot and memo become AD42.jpg and AD42.pcm.
	    	    OutputStream os = ftpClient.storeFileStream("AD"+Options[2]+"."+Options[0].substring(Options[0].length()-3,Options[0].length()));
	    	    
	    	    while ((count = buffIn.read(data)) != -1) {
	    	    	
	    	    	//Set Start Time after first data block is compiled
	    	    	if (total==0){
        	    		// Whole-second resolution; set on the first block only, and reused by the
        	    		// later loops so the rate covers the whole upload.
        	    		start_time = System.currentTimeMillis()/1000;
        	    	}

	    	    	total += count;
	    	    	
	    	    	// i is the size of all three files in kB and j the kB sent so far; both are
	    	    	// shown as "j/i kB".
	    	    	int i = (int) ((lenghtOfFile+lenghtOfScreenshot+lenghtOfMemo)/1024);
    	    		int j = (int) total/1024;

    	    		long current_time = (System.currentTimeMillis()/1000) - start_time;
    	    		// current_time is in whole seconds, so the rate and estimate appear only once
    	    		// at least one full second has passed; before that only the bar and title
    	    		// change.
    	    		if (current_time > 0.05){
	    	    		double sps = total/1024.0/current_time;
	    	    		double sps_out = Math.round(sps * 10) / 10.0;
	    	    		// Example: files totalling 3,072,000 bytes (3000 kB), with 1,024,000 sent
	    	    		// after 4 s, give sps 250.0 kB/s and 2000 kB left, so sec_left is 8,
	    	    		// min_left is (8+59)/60 = 1 and the percentage is 33.
	    	    		int sec_left = (int)(((lenghtOfFile+lenghtOfScreenshot+lenghtOfMemo)-total)/1024.0/sps_out);
	    	    		int min_left = (sec_left+59)/60;
	    	    		// The argument order is fixed by onProgressUpdate: percent, sent kB, total
	    	    		// kB, rate, minutes left, and the label of the file being sent.
	    	    		publishProgress(""+total*100/(lenghtOfFile+lenghtOfScreenshot+lenghtOfMemo),(j)+"",(i)+"",sps_out+"",min_left+"","Video");
    	    		}
    	    		else{
    	    			publishProgress(""+total*100/(lenghtOfFile+lenghtOfScreenshot+lenghtOfMemo),"","","","","Video");
    	    		}
    	     		      	    		
	    	    	// writing to file
	    	        os.write(data, 0, count);
	    	    }
	    	 
	    	    os.flush();
	    	    os.close();
	    	    // storeFileStream leaves the STOR command open. completePendingCommand reads the
	    	    // server's final reply, so it must follow closing the stream, and only its
	    	    // confirmation sets videoStored.
	    	    if (!ftpClient.completePendingCommand()) throw new IOException("Upload not completed");
	    	    videoStored = true;
	    	    buffIn.close();
				fis.close();
				
				//**************************
				//**** UPLOAD SCREENSHOT-JPG ****
				//**************************
				ftpClient.changeWorkingDirectory("/Upload/");
				ftpClient.setFileType(org.apache.commons.net.ftp.FTP.BINARY_FILE_TYPE);
				ftpClient.enterLocalPassiveMode();
				// A missing .jpg throws here; because videoStored is already true, the catch
				// returns Options and the memo upload and logout are skipped.
				FileInputStream fis1 = new FileInputStream(Environment.getExternalStorageDirectory()+ "/v1golf/Android/data/com.v1.v1golf2/files/" + Options[0].substring(0,Options[0].length()-3)+"jpg");
				
				BufferedInputStream buffIn1 = new BufferedInputStream(fis1);
				os = ftpClient.storeFileStream("AD"+Options[2]+".jpg");
				while ((count = buffIn1.read(data)) != -1) {
	    	    	total += count;
	    	    	
	    	    	int i = (int) ((lenghtOfFile+lenghtOfScreenshot+lenghtOfMemo)/1024);
    	    		int j = (int) total/1024;

    	    		long current_time = (System.currentTimeMillis()/1000) - start_time;
    	    		// No seconds guard here, since start_time was set during the video loop.
    	    		double sps = total/1024.0/current_time;
    	    		double sps_out = Math.round(sps * 10) / 10.0;
    	    		int sec_left = (int)(((lenghtOfFile+lenghtOfScreenshot+lenghtOfMemo)-total)/1024.0/sps_out);
    	    		int min_left = (sec_left+59)/60;
    	    		publishProgress(""+total*100/(lenghtOfFile+lenghtOfScreenshot+lenghtOfMemo),(j)+"",(i)+"",sps_out+"",min_left+"","Screenshot");
    	     		      	    		
	    	    	// writing to file
	    	        os.write(data, 0, count);
	    	    }
	    	 
	    	    os.flush();
	    	    os.close();
	    	    if (!ftpClient.completePendingCommand()) throw new IOException("Upload not completed");
	    	    buffIn1.close();
				fis1.close();
	
				//**************************
				//**** UPLOAD VOICE MEMO-PCM ****
				//**************************
				ftpClient.changeWorkingDirectory("/Upload/");
				ftpClient.setFileType(org.apache.commons.net.ftp.FTP.BINARY_FILE_TYPE);
				ftpClient.enterLocalPassiveMode();
				// A missing .pcm throws here and is handled like a missing screenshot:
				// registration still goes ahead.
				FileInputStream fis2 = new FileInputStream(Environment.getExternalStorageDirectory()+ "/v1golf/Android/data/com.v1.v1golf2/files/" + Options[0].substring(0,Options[0].length()-3)+"pcm");
				
				BufferedInputStream buffIn2 = new BufferedInputStream(fis2);
				os = ftpClient.storeFileStream("AD"+Options[2]+".pcm");
				while ((count = buffIn2.read(data)) != -1) {
	    	    	total += count;
	    	    	
	    	    	int i = (int) ((lenghtOfFile+lenghtOfScreenshot+lenghtOfMemo)/1024);
    	    		int j = (int) total/1024;

    	    		long current_time = (System.currentTimeMillis()/1000) - start_time;
    	    		double sps = total/1024.0/current_time;
    	    		double sps_out = Math.round(sps * 10) / 10.0;
    	    		int sec_left = (int)(((lenghtOfFile+lenghtOfScreenshot+lenghtOfMemo)-total)/1024.0/sps_out);
    	    		int min_left = (sec_left+59)/60;
    	    		publishProgress(""+total*100/(lenghtOfFile+lenghtOfScreenshot+lenghtOfMemo),(j)+"",(i)+"",sps_out+"",min_left+"","Voice Memo");
    	     		      	    		
	    	    	// writing to file
	    	        os.write(data, 0, count);
	    	    }
	    	 
	    	    os.flush();
	    	    os.close();
	    	    if (!ftpClient.completePendingCommand()) throw new IOException("Upload not completed");
	    	    buffIn2.close();
				fis2.close();
	    	    
	    	    // Reached only when all three transfers succeed; on an exception the session is
	    	    // left for Back or the system to close.
	    	    ftpClient.logout();
				ftpClient.disconnect();
				
			}catch(Exception e){
				// Returning null tells onPostExecute to report failure; after the video is
				// confirmed, errors fall through to return Options.
				if (!videoStored) return null;
			}
			
			return (Options);	//0-Path, 1-Desc, 2-LoggedInUser, 3-SiteID (3 and above ISA Only);
		}
		
		//Update progress on the UI Thread
		public void onProgressUpdate(String... progress) {
			// progress[0] is a whole-number percentage string, matching the dialog's default
			// maximum of 100.
			mProgressBar.setProgress((int) Float.parseFloat(progress[0]));
			mProgressBar.setTitle("Uploading "+progress[5]);

			// Empty fields come from the first-second case and leave the earlier message in place.
			if (progress[1] != ""){
				mProgressBar.setMessage(progress[1] + "/" + progress[2] + " kB\n" + "(" + progress[3] + " kB/s, <" + progress[4] + " min)");
			}
		}
		
		//When Upload is complete
		protected void onPostExecute(final String[] uploadPath) {
		   	
			//Remove ProgressBar
			dismissDialog(PROGRESS_DIALOG);
			
			// Null comes only from a failure before the video was confirmed; nothing is registered
			// and the activity closes.
			if (uploadPath == null) {
				toastOnUiThread(UPLOAD_FAILED);
				UploadVideo.this.finish();
				return;
			}
			
			// The registration request, the file copies and the database update do network and
			// disk I/O, so they run on a new thread. The activity finishes at its end whether or
			// not they succeed.
			new Thread(new Runnable() { public void run() {
			
			String MyField = uploadPath[1];
			String MyField2 = uploadPath[2]; //loggedinuser
			
			// Only spaces are escaped in the description before it goes into the query string.
			String MyUpdatedField = MyField.replace(" ", "%20");
			
			try {
				URL myURL;
				
				//Want to Assign this swing
				if (!AssignInstructor.equals("-1")){
					// The file parameter repeats the remote video name built in doInBackground, so
					// the server can find the upload; AssignTo is sent only when an instructor is
					// chosen.
					myURL = new URL("http://www.upload-main.example/newupload.asp?Assign=1&AssignTo="+AssignInstructor+"&desc="+MyUpdatedField+"&file=AD"+MyField2+"."+uploadPath[0].substring(uploadPath[0].length()-3,uploadPath[0].length())+"&account="+MyField2);
				}
				else{
					myURL = new URL("http://www.upload-main.example/newupload.asp?desc="+MyUpdatedField+"&file=AD"+MyField2+"."+uploadPath[0].substring(uploadPath[0].length()-3,uploadPath[0].length())+"&account="+MyField2);
				}
				
				InputStream is = myURL.openConnection().getInputStream(); 
				BufferedInputStream bis = new BufferedInputStream(is);
				BufferedReader br = new BufferedReader(new InputStreamReader(bis));
				
				String newSwingID="";
				String newPath="";
				// The reply is read as key=value lines; only SwingID and NewName are kept, a later
				// line overrides an earlier one, and other lines are ignored. If neither key
				// appears, both stay empty.
				for(;;){
					String strLine = br.readLine(); 	//Read Each Line of the output
					if (strLine == null){
						break;
					}
					String[] splitArray = strLine.split("=");
					if(splitArray[0].equals("SwingID")){
						newSwingID = splitArray[1];
					}
					else if(splitArray[0].equals("NewName")){
						newPath = splitArray[1];
					}
				}
				
				br.close();
	        	bis.close();
	        	is.close();
				
	        	String oldThumbnail = Environment.getExternalStorageDirectory()+ "/v1golf/Android/data/com.v1.v1golf2/files/" + uploadPath[0].substring(0,uploadPath[0].length()-3)+"jpg";
	        	File oldThumbFile = new File(oldThumbnail);
	        	// The thumbnail is stored as "<SwingID>_V.jpg", e.g. SwingID 981 gives 981_V.jpg.
	        	File newThumbFile = new File(Environment.getExternalStorageDirectory()+ "/v1golf/Android/data/com.v1.v1golf2/files/" + newSwingID +"_V.jpg");
	        	
	        	FileInputStream fis = new FileInputStream(oldThumbFile);
	        	OutputStream os =  new FileOutputStream(newThumbFile);
	        	
	        	byte[] buffer = new byte[1024];
	        	int len;
	            
	            // Copied rather than renamed, so the original .jpg and video stay under their old
	            // names alongside the new copies.
	            while((len = fis.read(buffer)) > 0) {
	                os.write(buffer, 0, len); 
	            }
	            os.flush();
	            os.close();
	            fis.close();
	            
	        	File oldVideoFile = new File(Environment.getExternalStorageDirectory()+ "/v1golf/Android/data/com.v1.v1golf2/files/" + uploadPath[0]);
	    		// newPath is the NewName value from the reply, used as a file name in the same
	    		// folder.
	    		File newVideoFile = new File(Environment.getExternalStorageDirectory()+ "/v1golf/Android/data/com.v1.v1golf2/files/" + newPath);
	    		
	    		FileInputStream fis1 = new FileInputStream(oldVideoFile);
	    		OutputStream os1 =  new FileOutputStream(newVideoFile);
	            
	            buffer = new byte[1024];

	            while((len = fis1.read(buffer)) > 0) {
	                os1.write(buffer, 0, len);
	            }
	            os1.flush();
	            os1.close();
	            fis1.close();
	    		
				//Update database with new FileName
				application.getDataHelper().updateUploadbySwingID(uploadPath[0].substring(0,uploadPath[0].length()-4), newSwingID, newPath, MyField, "0", ""+Math.abs(Integer.parseInt(AssignInstructor)),AssignAcademy,newThumbFile.toString(),Login_String,Login_String2);
				if (!AssignInstructor.equals("-1")){
					toastOnUiThread("Swing assigned to " + AssignAcademy + " instructor " + AssignInstructorName);
				}
			} catch (Exception e) {
				toastOnUiThread(UPLOAD_FAILED);
			}
			
			// Called from this worker thread; finish may be called from any thread.
			UploadVideo.this.finish();
			} }).start();
		}

	}
	
	//Start Background Thread to communicate with FTP server
	private class UploadFile_ISA extends AsyncTask<String, String, String[]> {
		   	 
		/**
		 * Same sequence as UploadFile but against the partner server. Options also carries the
		 * academy at index 3, which becomes the siteid in the registration request.
		 */
		@Override
		protected String[] doInBackground(String... Options) {
			boolean videoStored = false;	//once the video is stored, the swing is registered even without its screenshot or voice memo
			try{
				
				// Kept in the activity field, as in UploadFile, so Back can close this session.
				ftpClient = new FTPClient();
				ftpClient.connect(InetAddress.getByName("www.upload-partner.example"));
				ftpClient.login("FTP_USERNAME", "FTP_PASSWORD");
				ftpClient.changeWorkingDirectory("/Upload/");
				ftpClient.setFileType(org.apache.commons.net.ftp.FTP.BINARY_FILE_TYPE);
				ftpClient.enterLocalPassiveMode();
				ftpClient.setConnectTimeout(10000);
				ftpClient.setDefaultTimeout(10000);
				ftpClient.setSoTimeout(10000);
				ftpClient.setDataTimeout(10000);
				
				//**************************
				//**** UPLOAD VIDEO ****
				//**************************
				
				FileInputStream fis = new FileInputStream(Environment.getExternalStorageDirectory()+ "/v1golf/Android/data/com.v1.v1golf2/files/" + Options[0]);
				
				//Create Video File Pointer
	        	File url2 = new File(Environment.getExternalStorageDirectory()+ "/v1golf/Android/data/com.v1.v1golf2/files/" + Options[0]);
	        	File url3 = new File(Environment.getExternalStorageDirectory()+ "/v1golf/Android/data/com.v1.v1golf2/files/" + Options[0].substring(0,Options[0].length()-3)+"jpg");
	        	File url4 = new File(Environment.getExternalStorageDirectory()+ "/v1golf/Android/data/com.v1.v1golf2/files/" + Options[0].substring(0,Options[0].length()-3)+"pcm");
	        	
	        	//Get Video File size
	            long lenghtOfFile = url2.length();
	            long lenghtOfScreenshot = url3.length();
	            long lenghtOfMemo = url4.length();
	            
	            BufferedInputStream buffIn = new BufferedInputStream(fis);
	    	    byte[] data = new byte[1024];
	    	    long total = 0;
	    	    int count;
	    	    long start_time = 0;
	    	    
	    	    OutputStream os = ftpClient.storeFileStream("AD"+Options[2]+"."+Options[0].substring(Options[0].length()-3,Options[0].length()));
	    	    
	    	    while ((count = buffIn.read(data)) != -1) {
	    	    	
	    	    	//Set Start Time after first data block is compiled
	    	    	if (total==0){
        	    		start_time = System.currentTimeMillis()/1000;
        	    	}

	    	    	total += count;
	    	    	
	    	    	int i = (int) ((lenghtOfFile+lenghtOfScreenshot+lenghtOfMemo)/1024);
    	    		int j = (int) total/1024;

    	    		long current_time = (System.currentTimeMillis()/1000) - start_time;
    	    		if (current_time > 0.05){
	    	    		double sps = total/1024.0/current_time;
	    	    		double sps_out = Math.round(sps * 10) / 10.0;
	    	    		int sec_left = (int)(((lenghtOfFile+lenghtOfScreenshot+lenghtOfMemo)-total)/1024.0/sps_out);
	    	    		int min_left = (sec_left+59)/60;
	    	    		publishProgress(""+total*100/(lenghtOfFile+lenghtOfScreenshot+lenghtOfMemo),(j)+"",(i)+"",sps_out+"",min_left+"","Video");
    	    		}
    	    		else{
    	    			publishProgress(""+total*100/(lenghtOfFile+lenghtOfScreenshot+lenghtOfMemo),"","","","","Video");
    	    		}
    	     		      	    		
	    	    	// writing to file
	    	        os.write(data, 0, count);
	    	    }
	    	 
	    	    os.flush();
	    	    os.close();
	    	    // As in UploadFile, only this confirmation sets videoStored, which decides between
	    	    // null and Options in the catch below.
	    	    if (!ftpClient.completePendingCommand()) throw new IOException("Upload not completed");
	    	    videoStored = true;
	    	    buffIn.close();
				fis.close();
				
				//**************************
				//**** UPLOAD SCREENSHOT-JPG ****
				//**************************
				ftpClient.changeWorkingDirectory("/Upload/");
				ftpClient.setFileType(org.apache.commons.net.ftp.FTP.BINARY_FILE_TYPE);
				ftpClient.enterLocalPassiveMode();
				FileInputStream fis1 = new FileInputStream(Environment.getExternalStorageDirectory()+ "/v1golf/Android/data/com.v1.v1golf2/files/" + Options[0].substring(0,Options[0].length()-3)+"jpg");
				
				BufferedInputStream buffIn1 = new BufferedInputStream(fis1);
				os = ftpClient.storeFileStream("AD"+Options[2]+".jpg");
				while ((count = buffIn1.read(data)) != -1) {
	    	    	total += count;
	    	    	
	    	    	int i = (int) ((lenghtOfFile+lenghtOfScreenshot+lenghtOfMemo)/1024);
    	    		int j = (int) total/1024;

    	    		long current_time = (System.currentTimeMillis()/1000) - start_time;
    	    		double sps = total/1024.0/current_time;
    	    		double sps_out = Math.round(sps * 10) / 10.0;
    	    		int sec_left = (int)(((lenghtOfFile+lenghtOfScreenshot+lenghtOfMemo)-total)/1024.0/sps_out);
    	    		int min_left = (sec_left+59)/60;
    	    		publishProgress(""+total*100/(lenghtOfFile+lenghtOfScreenshot+lenghtOfMemo),(j)+"",(i)+"",sps_out+"",min_left+"","Screenshot");
    	     		      	    		
	    	    	// writing to file
	    	        os.write(data, 0, count);
	    	    }
	    	 
	    	    os.flush();
	    	    os.close();
	    	    if (!ftpClient.completePendingCommand()) throw new IOException("Upload not completed");
	    	    buffIn1.close();
				fis1.close();
	
				//**************************
				//**** UPLOAD VOICE MEMO-PCM ****
				//**************************
				ftpClient.changeWorkingDirectory("/Upload/");
				ftpClient.setFileType(org.apache.commons.net.ftp.FTP.BINARY_FILE_TYPE);
				ftpClient.enterLocalPassiveMode();
				FileInputStream fis2 = new FileInputStream(Environment.getExternalStorageDirectory()+ "/v1golf/Android/data/com.v1.v1golf2/files/" + Options[0].substring(0,Options[0].length()-3)+"pcm");
				
				BufferedInputStream buffIn2 = new BufferedInputStream(fis2);
				os = ftpClient.storeFileStream("AD"+Options[2]+".pcm");
				while ((count = buffIn2.read(data)) != -1) {
	    	    	total += count;
	    	    	
	    	    	int i = (int) ((lenghtOfFile+lenghtOfScreenshot+lenghtOfMemo)/1024);
    	    		int j = (int) total/1024;

    	    		long current_time = (System.currentTimeMillis()/1000) - start_time;
    	    		double sps = total/1024.0/current_time;
    	    		double sps_out = Math.round(sps * 10) / 10.0;
    	    		int sec_left = (int)(((lenghtOfFile+lenghtOfScreenshot+lenghtOfMemo)-total)/1024.0/sps_out);
    	    		int min_left = (sec_left+59)/60;
    	    		publishProgress(""+total*100/(lenghtOfFile+lenghtOfScreenshot+lenghtOfMemo),(j)+"",(i)+"",sps_out+"",min_left+"","Voice Memo");
    	     		      	    		
	    	    	// writing to file
	    	        os.write(data, 0, count);
	    	    }
	    	 
	    	    os.flush();
	    	    os.close();
	    	    if (!ftpClient.completePendingCommand()) throw new IOException("Upload not completed");
	    	    buffIn2.close();
				fis2.close();
	    	    
	    	    ftpClient.logout();
				ftpClient.disconnect();
				
			}catch(Exception e){
				// Null means failure before the video was confirmed; later errors still return
				// Options for registration.
				if (!videoStored) return null;
			}
			
			return (Options);	//0-Path, 1-Desc, 2-LoggedInUser, 3-SiteID
		}
		
		//Update progress on the UI Thread
		public void onProgressUpdate(String... progress) {
			mProgressBar.setProgress((int) Float.parseFloat(progress[0]));
			mProgressBar.setTitle("Uploading "+progress[5]);

			if (progress[1] != ""){
				mProgressBar.setMessage(progress[1] + "/" + progress[2] + " kB\n" + "(" + progress[3] + " kB/s, <" + progress[4] + " min)");
			}
		}
		
		//When Upload is complete
		protected void onPostExecute(final String[] uploadPath) {
		   	
			//Remove ProgressBar
			dismissDialog(PROGRESS_DIALOG2);
			
			// Same failure path as UploadFile: toast, then close without contacting the server.
			if (uploadPath == null) {
				toastOnUiThread(UPLOAD_FAILED);
				UploadVideo.this.finish();
				return;
			}
			
			new Thread(new Runnable() { public void run() {
			
			String MyField = uploadPath[1];
			String MyField2 = uploadPath[2]; //loggedinuser
			// The academy value from onCreate, sent as siteid.
			String MyField3 = uploadPath[3]; //SiteID
			
			String MyUpdatedField = MyField.replace(" ", "%20");
			
			try {
				URL myURL;
				
				//Want to Assign this swing
				if (!AssignInstructor.equals("-1")){
					// In the assigning request siteid is not sent; only the unassigned request
					// below includes it.
					myURL = new URL("http://www.upload-partner.example/newupload.asp?Assign=1&AssignTo="+AssignInstructor+"&desc="+MyUpdatedField+"&file=AD"+MyField2+"."+uploadPath[0].substring(uploadPath[0].length()-3,uploadPath[0].length())+"&account="+MyField2);
				}
				else{
					myURL = new URL("http://www.upload-partner.example/newupload.asp?desc="+MyUpdatedField+"&file=AD"+MyField2+"."+uploadPath[0].substring(uploadPath[0].length()-3,uploadPath[0].length())+"&account="+MyField2+"&siteid="+MyField3);
				}
				
				InputStream is = myURL.openConnection().getInputStream(); 
				BufferedInputStream bis = new BufferedInputStream(is);
				BufferedReader br = new BufferedReader(new InputStreamReader(bis));
				
				String newSwingID="";
				String newPath="";
				for(;;){
					String strLine = br.readLine(); 	//Read Each Line of the output
					if (strLine == null){
						break;
					}
					String[] splitArray = strLine.split("=");
					if(splitArray[0].equals("SwingID")){
						newSwingID = splitArray[1];
					}
					else if(splitArray[0].equals("NewName")){
						newPath = splitArray[1];
					}
				}
				
				br.close();
	        	bis.close();
	        	is.close();
				
	        	String oldThumbnail = Environment.getExternalStorageDirectory()+ "/v1golf/Android/data/com.v1.v1golf2/files/" + uploadPath[0].substring(0,uploadPath[0].length()-3)+"jpg";
	        	File oldThumbFile = new File(oldThumbnail);
	        	File newThumbFile = new File(Environment.getExternalStorageDirectory()+ "/v1golf/Android/data/com.v1.v1golf2/files/" + newSwingID +"_V.jpg");
	        	
	        	// Moved rather than copied, unlike UploadFile. renameTo returns false instead of
	        	// throwing, so a failed move does not reach the catch and the database still
	        	// records the new names.
	        	oldThumbFile.renameTo(newThumbFile);
	            
	        	File oldVideoFile = new File(Environment.getExternalStorageDirectory()+ "/v1golf/Android/data/com.v1.v1golf2/files/" + uploadPath[0]);
	    		File newVideoFile = new File(Environment.getExternalStorageDirectory()+ "/v1golf/Android/data/com.v1.v1golf2/files/" + newPath);
	    		
	    		// After a successful move the video exists only under newPath.
	    		oldVideoFile.renameTo(newVideoFile);
	    		
				//Update database with new FileName
				application.getDataHelper().updateUploadbySwingID(uploadPath[0].substring(0,uploadPath[0].length()-4), newSwingID, newPath, MyField, "0", ""+Math.abs(Integer.parseInt(AssignInstructor)),AssignAcademy,newThumbFile.toString(),Login_String,Login_String2);
				if (!AssignInstructor.equals("-1")){
					toastOnUiThread("Swing assigned to " + AssignAcademy + " instructor " + AssignInstructorName);
				}
			} catch (Exception e) {
				toastOnUiThread(UPLOAD_FAILED);
			}
			
			// The activity closes after registration on this path too, whatever its outcome.
			UploadVideo.this.finish();
			} }).start();
		}

	}
	
}
