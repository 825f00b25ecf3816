/*
 * Lets the user open one swing video, downloading it first if needed. The launching intent
 * supplies Path, SwingID, Description and SwingType. onCreate works out the local file name from
 * the swing type and the file extension, and opens a viewer at once when the file is already on
 * the device. Otherwise it either downloads through the DownloadFile task, or asks the server
 * whether the video is encoded and queues it if not. The fields set in onCreate are shared state:
 * the task and the dialog handlers read them later, so onCreate must fill them before any download
 * starts.
 */
package com.v1.v1golf2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadEncodedVideo extends Activity {

	/**
	 * Application object whose data helper provides every swing and queue database operation used
	 * here.
	 */
	private V1Golf application;
	DownloadFile DownloadFile;
	ProgressDialog mProgressBar;
	/**
	 * Boxed swing type from the intent; each comparison such as type == 10 unboxes it.
	 */
	Integer type = null;

	/**
	 * Local target of the download; the cancel handlers and the task's error path delete it to
	 * drop a partial file.
	 */
	File file = null;
	
	String path = "", filename = "", desc = "";
	String swing_id = "";
	String swing_status = "";
	String encoded_filename = "";
    private NotificationManager mNM;

	/**
	 * Filled from the server's Encoded= and MediaID= response lines; each stays "" when its line
	 * is absent.
	 */
	String encode_status = "";
	String encode_mediaid = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		application = (V1Golf) getApplication();
		mNM = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
	
		Bundle extras = getIntent().getExtras();

		// Everything depends on external storage; when it is not mounted the activity only shows a
		// toast and closes.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {		
			
			path = Environment.getExternalStorageDirectory() + "/v1golf/Android/data/com.v1.v1golf2/files/";

			filename = extras.getString("Path");
			
			swing_id = extras.getString("SwingID");
			
			desc = extras.getString("Description");
			
			Cursor myCursor = application.getDataHelper()
			.fetchSwingbySwingID(swing_id);

		
			// The StatusID is kept so that a type 9 swing whose status is not "3" opens in
			// AnalyzeActivity instead of ViewVideo.
			swing_status = myCursor.getString(myCursor.getColumnIndexOrThrow("StatusID"));

			myCursor.close();
			
			type = extras.getInt("SwingType");

			Log.d("DEV-flename", filename);
			
			// The last three characters are taken as the extension, so filename must have at least
			// three characters or substring throws. For example, type 4 with "abc.mov" gives
			// "abc.mp4", type 9 with "x.avi" stays unchanged, and type 3 with "clip.mov" gives
			// "clip.3gp".
			if (  ( type == 10) || ( type == 9 && filename.substring(filename.length() - 3, filename.length()).equals("avi") ) ) {
				encoded_filename = filename;
			} else if ( type == 4 ||( type == 9 && filename.substring(filename.length() - 3, filename.length()).equals("mp4") )) {
				encoded_filename = filename.substring(0, filename.length() - 3) + "mp4";
			} else {
				encoded_filename = filename.substring(0, filename.length() - 3) + "3gp"; 				
			}	
			
			Log.d("DEV-encfilename", encoded_filename);
			
			// FileOutputStream does not create parent directories, so the Models folder must exist
			// before a file is written into it.
			if (encoded_filename.contains("Models/")) {
				new File(Environment.getExternalStorageDirectory() + "/v1golf/Android/data/com.v1.v1golf2/files/Models/").mkdirs();
			}
			

			file = new File(path + encoded_filename);

			// Check if file already exists
			if (file.exists() || type == 2 || type == 7) {
				finish();
				Intent viewIntent = null;
				if (type == 10 || type == 2 || type == 7 || (type == 9 && !swing_status.equals("3"))) {
					viewIntent = new Intent(this, AnalyzeActivity.class);
					viewIntent.putExtra("swing_type", type);
				} else {
					viewIntent = new Intent(this, ViewVideo.class);
				}
				viewIntent.putExtra("Encoded_Path", encoded_filename);
				
				// Mark as downloaded in the DB
				if (type == 4 || type == 10 || type == 9) {
					application.getDataHelper()
					.updateSwing_DL(swing_id, 1);
					application.getDataHelper().updateSwing_Label(swing_id, type);
				}
				
				startActivity(viewIntent);
			} else {

				ConnectivityManager connec = (ConnectivityManager) this
						.getSystemService(Context.CONNECTIVITY_SERVICE);

				// Check that we are connected to internet
				if ((connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
						.isConnectedOrConnecting() == false && connec
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
						.isConnectedOrConnecting() == false)) {

					new AlertDialog.Builder(this).setTitle("Error")
							.setPositiveButton("OK", null)
							.setMessage(
									"Unable to reach network. Please reconnect and retry.")
							.create().show();

				} else {

					// These cases need no server-side encoding, so they download directly. Types
					// 10 and 4 come from the mobile media host; type 9 mp4 or avi files come from
					// the SwingStore path.
					if (type == 10 || type == 4 || (type == 9 && encoded_filename.substring(encoded_filename.length() - 3, encoded_filename.length()).equals("mp4")) ||  (type == 9 && encoded_filename.substring(encoded_filename.length() - 3, encoded_filename.length()).equals("avi")) ) {
						// Download file it doesn't need encoding
						showDialog(PROGRESS_DIALOG);
						DownloadFile = new DownloadFile();
						if (type == 10 || type == 4) {
							DownloadFile.execute("http://mobile-media.example/" + encoded_filename);
						}
						else {
							DownloadFile.execute("http://www.video-site.example/SwingStore/" + encoded_filename);
						}

					} else {

						// Check if it is encoded, on a thread of its own (no network on the main thread)
						Thread check = new Thread(new Runnable() { public void run() {
						// Runs on a worker thread. join() below blocks the UI thread until it
						// ends, and join also makes the two fields written here visible to the
						// code that reads them afterwards. Any failure is swallowed, which leaves
						// encode_status unequal to "True".
						try {
							URL myFileUrl = new URL(
									"http://www.video-site.example/android/encode.asp?Path="
											+ filename);

							// Check if already encoded
							InputStream is = myFileUrl.openConnection()
									.getInputStream();
							BufferedInputStream bis = new BufferedInputStream(
									is);

							// Save values
							BufferedReader br = new BufferedReader(
									new InputStreamReader(bis));
							String strLine = "";
							while ((strLine = br.readLine()) != null) {
								// Each response line is split as key=value. A line with a
								// different key is ignored.
								String[] splitArray = strLine.split("=");

								if (splitArray[0].equals("Encoded")) {
									encode_status = splitArray[1];
								} else if (splitArray[0].equals("MediaID")) {
									encode_mediaid = splitArray[1];
								}

							}

							// close the connection
							br.close();
							bis.close();
							is.close();

						} catch (Exception e) {
						}
						} });
						check.start();
						try {
							check.join();
						} catch (InterruptedException e) {
						}

						// Check if already encoded
						if (encode_status.equals("True")) {

							// Delete from DB queue if it is actually encoded
							application.getDataHelper()
									.deleteQueuedItembySwingID(swing_id);

							// Start Download
							showDialog(PROGRESS_DIALOG);
							DownloadFile = new DownloadFile();
							if (type == 2 || type == 7) {
								DownloadFile
										.execute("http://www.video-site.example/SwingStore/"
												+ encoded_filename);
							} else {
								DownloadFile
										.execute("http://encoded-media.example/"
												+ encoded_filename);
							}

						} else {

							// Check if it is already in queue for encoding
							Cursor queueCheck = application.getDataHelper()
									.fetchQueuedItembySwingID(swing_id);
							// An existing queue row means the swing was already submitted, so only
							// a message is shown and nothing is added to the queue.
							if (queueCheck.getCount() > 0) {
								new AlertDialog.Builder(this)
										.setTitle("Encoding")
										.setPositiveButton("OK",
												new DialogInterface.OnClickListener() {

													public void onClick(
															DialogInterface dialog,
															int item) {

														DownloadEncodedVideo.this
																.finish();

													}
												})
										.setMessage(
												"Your video is already queued for encoding.  You will be notified when encoding has completed.")
										.create().show();

							} else {

								new AlertDialog.Builder(this)
										.setTitle("Encoding")
										.setPositiveButton("OK",
												new DialogInterface.OnClickListener() {

													public void onClick(
															DialogInterface dialog,
															int item) {

														DownloadEncodedVideo.this
																.finish();

													}
												})
										.setMessage(
												"Your video is now being encoded.  You will be notified when encoding has completed.")
										.create().show();

								// Add to queue to be downloaded when ready
								application.getDataHelper().createQueuedItem(
										encode_mediaid, encoded_filename,
										swing_id, type);

								// Automatically check encoding queue
								SharedPreferences app_preferences = PreferenceManager
										.getDefaultSharedPreferences(this);
								// The notify preference defaults to true, so the background
								// NotifyingService starts unless the user has turned it off.
								if (app_preferences.getBoolean("notify", true)) {
									Intent notifyIntent = new Intent(this,
											NotifyingService.class);
									startService(notifyIntent);
								}

							}

							queueCheck.close();

						}

					}

				}

			}
		} else {
			finish();
			Toast.makeText(getApplicationContext(),
					"Please unmount phone before continuing.",
					Toast.LENGTH_LONG).show();
		}

	}

	// detect back button push
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		// Only the back key is handled: it closes the progress dialog and the activity. Any other
		// key returns false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mProgressBar != null && mProgressBar.isShowing()) {
				dismissDialog(PROGRESS_DIALOG);
			}
			finish();
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}

	// Dialog
	static final int PROGRESS_DIALOG = 0;
	/**
	 * Set by Hide so that onPostExecute, finding the dialog closed, posts a notification instead
	 * of opening a viewer.
	 */
	Boolean hide_flag = false;

	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {

		case PROGRESS_DIALOG:
			mProgressBar = new ProgressDialog(this);
			mProgressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressBar.setMessage("Please Wait\nConnecting...");
			mProgressBar.setTitle("Downloading Video");
			// Cancelling the dialog (for example with back) has the same effect as the Cancel
			// button: stop the task, delete the partial file and close.
			mProgressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {

				public void onCancel(DialogInterface dialog) {

					DownloadFile.cancel(true);
					file.delete();
					DownloadEncodedVideo.this.finish();
				}
			});
			// Hide closes the dialog and the activity but lets the download keep running in the
			// background.
			mProgressBar.setButton(DialogInterface.BUTTON_POSITIVE, "Hide",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							hide_flag = true;
							dialog.dismiss();
							finish();
						}
					});
			mProgressBar.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							DownloadFile.cancel(true);
							file.delete();
							finish();
						}
					});

			dialog = mProgressBar;
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	 /**
	  * Posts a sound-and-vibrate notification with a blue light (300 ms on, 1000 ms off) that
	  * clears when tapped. Tapping relaunches this activity with the swing's type, id and path.
	  * The unique data URI keeps each PendingIntent distinct, and the fixed id 0 replaces any
	  * earlier notification.
	  */
	 private void showNotification2(int iconId, String desc, String swingid, String path, Integer swingtype) {
	 CharSequence text = desc + " has finished downloading.";
	
	 // Set the icon, scrolling text and timestamp
	 Notification notification = new Notification(iconId, "Video Downloaded",
	 System.currentTimeMillis());
	
	 notification.defaults = Notification.DEFAULT_SOUND |
     Notification.DEFAULT_VIBRATE;
	 notification.ledARGB = Color.BLUE;
	 notification.ledOnMS = 300;
	 notification.ledOffMS = 1000;
	
	 notification.flags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;
	
	 // The PendingIntent to launch our activity if the user selects this
	 // notification
	 PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new
	 Intent(this, DownloadEncodedVideo.class)
	 .setData(Uri.parse("foobar://" +
	 SystemClock.elapsedRealtime())).putExtra("SwingType", swingtype).putExtra("SwingID", swingid).putExtra("Path",
 	 		path),
	 0);
	
	 // Set the info for the views that show in the notification panel.
	 notification.setLatestEventInfo(this,
	 getText(R.string.notify_title3), text, contentIntent);
	
	 // Send the notification.
	 mNM.notify(0, notification);
	 }
	
	 @Override
     public boolean onSearchRequested() {
         // Returning false suppresses the search UI on this screen.
         return false;
     }
	
	/**
	 * Streams a URL into path + encoded_filename and publishes progress strings to the dialog. It
	 * returns "Error" on any exception and null on success.
	 */
	private class DownloadFile extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... url) {

			try {

				URL url2 = new URL(url[0]);
				URLConnection conexion = url2.openConnection();
				conexion.connect();

				// this will be useful so that you can show a tipical 0-100% progress bar
				int lenghtOfFile = conexion.getContentLength();

				// download the file
				InputStream input = new BufferedInputStream(url2.openStream(), 64 * 1024);
				OutputStream output = new FileOutputStream(path + encoded_filename);
				
				byte data[] = new byte[64 * 1024];

				long total = 0;

				long start_time = 0, curr_time =0, diff=0, k1 = 0, k2 = 0, sec = 0,sec_out = 0, min_out = 0;
				double kps = 0, kps_out = 0;

				int count;
				while ( (count = input.read(data)) != -1 ) {

					// Canceled
					if (isCancelled()) {
						if (mProgressBar.isShowing()) {
							Log.d("V1: DEV: ", "Download: Stopped");
							dismissDialog(PROGRESS_DIALOG);
						}
					} else {
					
						// Start
						if (total == 0){
							// The timer starts just before the first chunk is counted.
							start_time = System.currentTimeMillis()/1000;
						}
						
						total += count;
	
						k1 = lenghtOfFile / 1024;
						k2 = total / 1024;
							
						// Times are whole seconds, so diff > 0.05 means at least one full second
						// has passed; before that, only the percentage is published.
						curr_time = System.currentTimeMillis()/1000;
	
						diff = curr_time - start_time;
						
						if ( diff > 0.05){
							
							// kB/s
							kps =  (double)total/1024.0/diff ;
							kps_out = Math.round(kps*10.0)/10.0;
							
							sec = (int) ((lenghtOfFile-total)/1024.0 / kps_out);
							
							// seconds --> minutes/
							min_out = (sec + 59) / 60;
							
							// publishing the progress....
							// after this onProgressUpdate will be called
							publishProgress("" + (long) ((total * 100) / lenghtOfFile),k2+"",k1+"",kps_out+"",min_out+"");
						} else {
							publishProgress("" + (long) ((total * 100) / lenghtOfFile),"","","","");
						}
	
						// writing data to file
						output.write(data, 0, count);
					}
				}

				// flushing output
				output.flush();

				// closing streams
				output.close();
				input.close();
				
			} catch (Exception e) {
				// Removes the partial file so that a later visit does not treat it as complete and
				// skip the download.
				file.delete();
				return "Error";
			}
			return null;

		}

		// Start DL
		public void onProgressUpdate(String... args) {
			// args[0] is the integer percent. args[1] is empty while no speed figure exists, and
			// the message only changes once it has one.
			mProgressBar.setProgress((int) Float.parseFloat(args[0]));
			if (args[1] != "") {
				mProgressBar.setMessage(args[1] + "/" + args[2] + " kB\n("+ args[3] + " kB/s, <" + args[4] + " min)");
			}
		}

		// Finished DL
		@Override
		protected void onPostExecute(String result) {

			// A non-null result means the download failed. AsyncTask does not call onPostExecute
			// after cancel, so a cancelled task never reaches here.
			if (result != null) {
				if (mProgressBar.isShowing()) {
					dismissDialog(PROGRESS_DIALOG);
				}
				Toast.makeText(getApplicationContext(), "Download failed. Please try again.", Toast.LENGTH_LONG).show();
				finish();
			} else if (mProgressBar.isShowing()) {
				if (type == 4 || type == 10 || type == 9) {
					application.getDataHelper().updateSwing_DL(swing_id, 1);
				}

				dismissDialog(PROGRESS_DIALOG);
				application.getDataHelper().updateSwing_Label(swing_id, type);
				finish();
				Intent viewIntent = null;
				if (type == 10 || (type == 9 && !swing_status.equals("3"))) {
					viewIntent = new Intent(DownloadEncodedVideo.this, AnalyzeActivity.class);
				} else {
					viewIntent = new Intent(DownloadEncodedVideo.this, ViewVideo.class);
				}
				viewIntent.putExtra("swing_type", type);
				viewIntent.putExtra("Encoded_Path", encoded_filename);

				startActivity(viewIntent);

			} else if (hide_flag) {

				if (type == 4 || type == 10 || type == 9) {
					application.getDataHelper().updateSwing_DL(swing_id, 1);
				}
				application.getDataHelper().updateSwing_Label(swing_id, type);

				showNotification2(R.drawable.icon_2, desc, swing_id, filename, type);

			}

		}

	}

}
