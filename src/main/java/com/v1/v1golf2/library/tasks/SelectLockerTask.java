/*
 * Syncs the signed-in user's swing-video locker from a remote XML listing into the app's content
 * provider, as a background task. onPreExecute reads the two account IDs on the UI thread, and
 * doInBackground then uses them to mark existing rows, download the listing and parse it record by
 * record. Each record is inserted or updated depending on whether its movie file is on disk and
 * whether rows already existed. Network and parse failures are reported with a dialog posted to
 * the main thread.
 */
package com.v1.v1golf2.library.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.v1.v1golf2.library.R;
import com.v1.v1golf2.library.StorageManager;
import com.v1.v1golf2.library.V1GolfLib;
import com.v1.v1golf2.library.util.NetworkConnectionUtils;
import com.v1.v1golf2.library.util.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.TimeZone;

import org.apache.http.util.ByteArrayBuffer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class SelectLockerTask extends AsyncTask<String, Integer, String>{

	/**
	 * Account IDs captured in onPreExecute before doInBackground runs; both default to "0" when
	 * the preference is absent and are used in every provider URI and in the request query string.
	 */
	private String Login_String = "";
	private String Login_String2 = "";
	
	
	/**
	 * Supplies the context, the shared preferences and editor, and the strings used for dialogs.
	 */
	private V1GolfLib application;
	
	public SelectLockerTask(V1GolfLib app){
		application = app;
	}

	@Override
	protected void onPreExecute() {
		
		// Read here rather than in doInBackground so both IDs are fixed before any provider or
		// network call uses them.
		Login_String = application.app_preferences.getString("LoggedInUser", "0");
		Login_String2 = application.app_preferences.getString("LoggedInUser_ISA", "0");
	}

	@Override
	protected String doInBackground(String... params) {
		// Stays true only when the device is online and the stored-video query returns no rows, or
		// fails or returns null; that selects the plain insert path below and skips the final
		// delete.
		boolean new_element = false;
		if( NetworkConnectionUtils.isOnline(application.getApplicationContext()) == true ){
			
			new_element = true;
			
			// videos already stored for this account get marked before the locker is synced
			try {
				Cursor cursor = application.getApplicationContext().getContentResolver().query(Uri.parse("content://"+application.getApplicationContext().getPackageName()+".library.db/fetch_all_video/"+Login_String+"/"+Login_String2), null, null, null, null);
				if( cursor != null ){
					if( cursor.getCount() > 0 ){
						// Once rows are marked, new_element becomes false, so records later go
						// through update-or-insert and the delete at the end of parsing runs.
						application.getApplicationContext().getContentResolver().update(Uri.parse("content://"+application.getApplicationContext().getPackageName()+".library.db/update_swings_mark/"+Login_String+"/"+Login_String2), null, null, null);
						new_element = false;
					}
					cursor.close();
				}
			}
			catch(Exception e){
				e.printStackTrace();
			}
			
			try {
				URL url = new URL("https://locker-service.example/android/xml_locker2.asp?V1GA_AccountID="+Login_String+"&ISA_AccountID="+Login_String2);
				URLConnection ucon = url.openConnection();
				// Connection setup fails after 3 seconds, but a slow response may stream for up to
				// 30 seconds before a SocketTimeoutException reaches the first catch.
				ucon.setConnectTimeout(3000);
				ucon.setReadTimeout(30000);
				InputStream is = ucon.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is);

				// The buffer grows as bytes are appended one at a time until read returns -1; 50
				// is only the starting capacity.
				ByteArrayBuffer baf = new ByteArrayBuffer(50);
				int current = 0;
				
				while ((current = bis.read()) != -1) {
					baf.append((byte) current);
				}
				// Decoded with the platform default charset, and the hash of this whole text is
				// stored in preferences before parsing begins.
				String xmlData = new String(baf.toByteArray());
				application.editor.putInt("lockerHash", xmlData.hashCode()).commit();
				
				bis.close();
				is.close();
				
				XmlPullParserFactory factory = null;

				// Create new parser instance
				factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser  parser = factory.newPullParser();
				parser.setInput(new StringReader(xmlData));

				int eventType = parser.getEventType();
				
				// The current element name, which TEXT events use to pick which field receives
				// their text.
				String tag = "";
				Long date = null;
				// Per-record fields; they keep their values across child elements and are cleared
				// only when a LockerRecord element closes.
				String swingID = "", description = "", statusID = "", instructor = "", path = "", academyID = "";

				// Checking isCancelled between events stops parsing early, but the delete step
				// after the loop still runs if new_element is false.
				while(eventType != XmlPullParser.END_DOCUMENT && !isCancelled())
				{
					switch(eventType)
					{
						case XmlPullParser.START_DOCUMENT:
							break;
						case XmlPullParser.END_DOCUMENT:
							break;
						case XmlPullParser.START_TAG:
							tag = parser.getName();
							break;
						case XmlPullParser.TEXT:
							if (tag.equals("SwingID")){
								swingID = parser.getText();	
							}
							else if (tag.equals("Path")){
								path = parser.getText();	
							}
							else if (tag.equals("Description")){
								description = parser.getText();	
							}
							else if (tag.equals("StatusID")){
								statusID = parser.getText();	
							}
							else if (tag.equals("Instructor")){
								instructor = parser.getText();	
							}
							else if (tag.equals("Date")){
								// shift the server timestamp by four hours, plus one more outside daylight saving time
								date = Long.parseLong(parser.getText());
								// Treated as seconds: for a server value of 1000, this gives
								// 15400, and if that moment is outside daylight time in the
								// default zone, 18800.
								date = date + (60*60*4);
								long daylight = 0;
								
								// The check multiplies by 1000 because Date expects milliseconds.
								if( TimeZone.getDefault().inDaylightTime( new Date(date * 1000) ) == false )
									daylight = 60*60;
								
								date += daylight;
							}
							else if (tag.equals("SportID")){

							}
							else if (tag.equals("Academy")){
								academyID = parser.getText();
							}
							break;
						case XmlPullParser.END_TAG:
							// Clearing the tag means whitespace text between closing and opening
							// tags matches no branch and leaves fields untouched.
							tag = "";
							if("LockerRecord".equals(parser.getName())){
								// Records with a status of 4 or more are skipped; an empty or
								// non-numeric StatusID throws here and ends the whole sync through
								// the general catch.
								if( Integer.parseInt( statusID ) < 4 ){
									
									Cursor cursor = application.getApplicationContext().getContentResolver().query(Uri.parse("content://"+application.getApplicationContext().getPackageName()+".library.db/fetch_swing_swingid/"+swingID+"/"+ academyID), null, null, null, null);
									
									Integer swings_count = cursor.getCount();
									
									// Starts as the stored description; for example, a stored
									// "Drive" against a server "Drive [Unbilled]" becomes the
									// server text, while matching markers keep the stored value.
									String description1 = "";
									if( swings_count > 0 ){
										description1 = cursor.getString(cursor.getColumnIndexOrThrow("Description"));
										// take the server description when only one of them is marked unbilled
										if( description.contains("[Unbilled]") && !description1.contains("[Unbilled]") ){
											description1 = description;
										}
										else if( description1.contains("[Unbilled]") && !description.contains("[Unbilled]") ){
											description1 = description;
										}	
									}
									
									cursor.close();
									
									String thumb = "";
									// Status 3 selects the _A thumbnail and every other status the
									// _V one, e.g. swing 42 with status 1 gives 42_V.jpg.
									if( !statusID.equals("3"))
										thumb = swingID+"_V.jpg";
									else
										thumb = swingID+"_A.jpg";
									
									File mp4_file = new File( StorageManager.getMovieDirectory() + path );
									// Falls back to the same name with its last three characters
									// replaced, so "a/b.mov" is looked up as "a/b.mp4".
									if( mp4_file.exists() == false )
										mp4_file = new File( StorageManager.getMovieDirectory() + path.substring(0, path.length() - 3) + "mp4" );
									
									if( mp4_file.exists() == false ){
										// No rows existed before this sync, so the record is
										// always inserted as not downloaded.
										if( new_element == true ){
											// In the pro app, any status other than 3 is stored as
											// 0; the same rule is repeated in each branch below.
											if( Utils.isProApp(application.getApplicationContext()) == true ){
												if( statusID.equals("3")  )
													statusID = "3";
												else
													statusID = "0";
											}
											
											ContentValues values = new ContentValues();
											values.put("SwingID", swingID);
											values.put("Path", path);
											values.put("Description", description);
											values.put("StatusID", statusID);
											values.put("InstructorName", instructor );
											values.put("Date", date );
											values.put("AcademyID", academyID );
											values.put("Thumb", thumb );
											values.put("DeleteFlag", false );
											values.put("Organize", 0 );
											values.put("SwingType", 9 );
											values.put("AccountID", Login_String );
											values.put("AccountID_ISA", Login_String2 );
											values.put("Downloaded_Flag", 0 );
											values.put("Orientation", 0 );
											values.put("StoreID", 0);

											application.getApplicationContext().getContentResolver().insert(Uri.parse("content://"+application.getApplicationContext().getPackageName()+".library.db/create_video"), values );
										}
										else{
											
											// Rows existed for this account, so a row matching
											// this swing is updated in place, keeping its account
											// fields and flags, while a swing not yet stored gets
											// a fresh insert.
											if( swings_count > 0 ){
												if( Utils.isProApp(application.getApplicationContext()) == true ){
													if( statusID.equals("3")  )
														statusID = "3";
													else
														statusID = "0";
												}
												ContentValues values = new ContentValues();
												values.put("Path", path);
												values.put("Description", description1);
												values.put("StatusID", statusID);
												values.put("InstructorName", instructor );
												values.put("Date", date );
												values.put("AcademyID", academyID );
												values.put("Thumb", thumb );
												values.put("DeleteFlag", false );
												
												// Writing DeleteFlag false here, combined with the
												// row count on swingID and academyID, decides which
												// rows the final delete step leaves alone.
												application.getApplicationContext().getContentResolver().update(Uri.parse("content://"+ application.getApplicationContext().getPackageName()+".library.db/update_swing_swingid/"+swingID), values, null, null);
											}
											else{
												
												if( Utils.isProApp(application.getApplicationContext()) == true ){
													if( statusID.equals("3")  )
														statusID = "3";
													else
														statusID = "0";
												}
												
												ContentValues values = new ContentValues();
												values.put("SwingID", swingID);
												values.put("Path", path);
												values.put("Description", description);
												values.put("StatusID", statusID);
												values.put("InstructorName", instructor );
												values.put("Date", date );
												values.put("AcademyID", academyID );
												values.put("Thumb", thumb );
												values.put("DeleteFlag", false );
												values.put("Organize", 0 );
												values.put("SwingType", 9 );
												values.put("AccountID", Login_String );
												values.put("AccountID_ISA", Login_String2 );
												values.put("Downloaded_Flag", 0 );
												values.put("Orientation", 0 );
												values.put("StoreID", 0);

												application.getApplicationContext().getContentResolver().insert(Uri.parse("content://"+application.getApplicationContext().getPackageName()+".library.db/create_video"), values );
											}
										}
									}else{
										if( Utils.isProApp(application.getApplicationContext()) == true ){
											if( statusID.equals("3")  )
												statusID = "3";
											else
												statusID = "0";
										}
										// When the movie file is present, the row is inserted with
										// Downloaded_Flag 1 whatever new_element is, then Organize
										// is set to 9 through a separate update.
										ContentValues values = new ContentValues();
										values.put("SwingID", swingID);
										values.put("Path", path);
										values.put("Description", description);
										values.put("StatusID", statusID);
										values.put("InstructorName", instructor );
										values.put("Date", date );
										values.put("AcademyID", academyID );
										values.put("Thumb", thumb );
										values.put("DeleteFlag", false );
										values.put("Organize", 0 );
										values.put("SwingType", 9 );
										values.put("AccountID", Login_String );
										values.put("AccountID_ISA", Login_String2 );
										values.put("Downloaded_Flag", 1 );
										values.put("Orientation", 0 );
										values.put("StoreID", 0);

										application.getApplicationContext().getContentResolver().insert(Uri.parse("content://"+application.getApplicationContext().getPackageName()+".library.db/create_video"), values );
										
										ContentValues values2 = new ContentValues();
										values2.put("Organize", 9 );
										application.getApplicationContext().getContentResolver().update(Uri.parse("content://"+application.getApplicationContext().getPackageName()+".library.db/update_swing_misc/"+swingID), values2, null, null );

									}
								}

								// Resetting after each record keeps values from one LockerRecord
								// from leaking into the next one when a child element is missing.
								date = null;
								swingID = ""; description = ""; statusID = ""; instructor = ""; path = ""; academyID = "";
							}
							break;
					}
					eventType = parser.next();
				}
				
				if( new_element == false ){
					// Runs only after rows were marked at the start, so the provider can remove
					// marked rows that this sync did not touch.
					application.getApplicationContext().getContentResolver().delete(Uri.parse("content://"+application.getApplicationContext().getPackageName()+".library.db/delete_swings_mark/"), null, null);
				}
			}
			catch(SocketTimeoutException e2){
				if (application.getApplicationContext() == null) 
					return null;
				// UI work must happen on the main looper, so the dialog is posted there instead of
				// being built on this background thread.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
		            public void run() {
		                AlertDialog alertDialog = new AlertDialog.Builder(application).setTitle( application.getString(R.string.error)).setPositiveButton(application.getString(R.string.ok), null).setMessage( application.getString(R.string.Locker3) ).create();
		                // Showing a dialog from the application context can throw, so the same
		                // message falls back to a long Toast.
		                try{alertDialog.show();}catch(Exception e){Toast.makeText(application, application.getString(R.string.Locker3), Toast.LENGTH_LONG).show();}
		            }
		        });
			}
			catch(Exception e2){

				e2.printStackTrace();
				
				if (application.getApplicationContext() == null) 
					return null;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
		            public void run() {
		                AlertDialog alertDialog = new AlertDialog.Builder(application).setTitle( application.getString(R.string.error)).setPositiveButton(application.getString(R.string.ok), null).setMessage( application.getString(R.string.Drills4) ).create();
		                try{alertDialog.show();}catch(Exception e){Toast.makeText(application, application.getString(R.string.Drills4), Toast.LENGTH_LONG).show();}
		            }
		        });
			}
			
		}
		else{

			// Offline devices skip both the marking step and the download and only get the
			// reconnect message.
			if (application.getApplicationContext() == null) 
				return null;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
	            public void run() {
	                AlertDialog alertDialog = new AlertDialog.Builder(application).setTitle( application.getString(R.string.error)).setPositiveButton(application.getString(R.string.ok), null).setMessage( application.getString(R.string.network_reconnect) ).create();
	                try{alertDialog.show();}catch(Exception e){Toast.makeText(application, application.getString(R.string.network_reconnect), Toast.LENGTH_LONG).show();}
	            }
	        });
		}
			
		// Results reach the provider and the dialogs, so the task result is always null and
		// onPostExecute has nothing to handle.
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
	}
}
