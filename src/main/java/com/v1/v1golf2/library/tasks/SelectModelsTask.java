/*
 * Downloads an XML list of model swings on a background thread, issues a bulk delete of model rows
 * through the app's content provider, and then parses the response into video rows. Text inside a
 * tag is stored under the name of the last opened tag, and each closing LockerRecord tag writes
 * the collected values and resets them. After a normal parse the response hash is saved to
 * preferences, "1" is returned, and onPostExecute starts a SelectDrillsTask. On a timeout or any
 * other exception, an error dialog is posted to the UI thread and null is returned, so the drills
 * task is not started.
 */
package com.v1.v1golf2.library.tasks;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.v1.v1golf2.library.LibraryActivity;
import com.v1.v1golf2.library.R;
import com.v1.v1golf2.library.StorageManager;
import com.v1.v1golf2.library.util.Utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The String parameters and progress type go unused; the result is "1" on success and null on
 * failure.
 */
public class SelectModelsTask extends AsyncTask<String, String, String> {

	private LibraryActivity libraryActivity;
	/**
	 * Only used to store the response hash at the end; the AcademyID is read from the activity's
	 * own preferences instead.
	 */
	private SharedPreferences app_preferences;
	/**
	 * Sent as PurchaseAccount for every package except baseball, and handed on to
	 * SelectDrillsTask.
	 */
	private String loginString;
	
	public SelectModelsTask(LibraryActivity libraryActivity, String loginString, SharedPreferences app_preferences) {
		super();
		this.libraryActivity = libraryActivity;
		this.app_preferences = app_preferences;
		this.loginString = loginString;
	}

	@Override
	protected void onPreExecute() {
		Log.d("V1", "loading models");
	}
	
	protected String doInBackground(String... message) {
		
		int event;
		String text = "";
    	
    	// These activity fields hold the swing and status IDs of the record being parsed, so they
    	// are cleared before any record is read.
    	libraryActivity.currentSwingID = "";
		libraryActivity.currentStatusID = "";
		
		// Only records whose Instructor text is exactly "NO NAME" set this flag, and only flagged
		// records are inserted.
		Boolean noNameInstructorFlag = false;
		
		Boolean deleteFlag = false;
		Integer organize = 0;
		
		String currentConsultantAcademyID = libraryActivity.app_preferences.getString("AcademyID", "");
		
		//URL for read from file on Internet
		URL url;

		//Reader to read XML
		XmlPullParserFactory factory;
		XmlPullParser parser;
		
		// Fixed value written for every inserted row; the Instructor tag only sets the flag and
		// never changes this.
		String InstructorName = "1";
		Long Date = null;
		// Used only when the media file already exists locally; the other branch writes 0 instead.
		int Downloaded_Flag = 1;
		String AcademyID = "";
		String Thumb = "";
		String Path = "";
		String Description = "";
		
		String StoreID = "";
		
		// Written as SwingType on insert, and also copied into Organize by the follow-up update.
		Integer SwingType = 10;
		
		
		try
		{
        	// The baseball package takes PurchaseAccount from Utils; every other package uses
        	// loginString.
        	if (libraryActivity.getPackageName().equals("com.v1sports.v1baseball")) // if baseball
        		url = new URL("https://secure.vendor.example/android/xml_locker_md_new2.asp?App=" + Utils.getAppCode(libraryActivity) + "&SportID=" + Utils.getSportId(libraryActivity) + "&ModelsAccount=" + Utils.getModelsAccount(libraryActivity) + "&AcademyID=" + currentConsultantAcademyID + "&PurchaseAccount=" + Utils.getPurchasedAccount(libraryActivity));
        	else
        		url = new URL("https://secure.vendor.example/android/xml_locker_md_new2.asp?App=" + Utils.getAppCode(libraryActivity) + "&SportID=" + Utils.getSportId(libraryActivity) + "&ModelsAccount=" + Utils.getModelsAccount(libraryActivity) + "&AcademyID=" + currentConsultantAcademyID + "&PurchaseAccount=" + loginString);
        	
        	Log.d("V1", url.toString());

            URLConnection urlConnection = url.openConnection();
            // Connecting for longer than 3 s or stalling on a read for 30 s throws
            // SocketTimeoutException, which is handled by the first catch below.
            urlConnection.setConnectTimeout(3000);
            urlConnection.setReadTimeout(30000);
            InputStream input = urlConnection.getInputStream();	            
            
            BufferedInputStream bufferedInputStream = new BufferedInputStream(input, 1024);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(1024);
            // The whole body is buffered in memory in 50-byte reads before parsing starts.
            byte[] buffer2 = new byte[50];
            int bytesRead = 0;
            while ((bytesRead = bufferedInputStream.read(buffer2, 0, buffer2.length)) != -1) 
            {
                byteArrayOutputStream.write(buffer2, 0, bytesRead);
            }
            byte[] bytesReceived = byteArrayOutputStream.toByteArray();
            
            // Decoded with the platform default charset.
            String streamString = new String(bytesReceived);
            
            bufferedInputStream.close();
            input.close();
            //failures while clearing the old models are ignored
            try
            {
    		// The golf2 package uses a different delete URI from other packages. Because the
    		// delete comes after the download, a failed download leaves the existing rows in
    		// place.
    		if ( libraryActivity.getPackageName().equals("com.v1.v1golf2") )
    		{
    			libraryActivity.getContentResolver().delete(Uri.parse("content://" + libraryActivity.getPackageName() + ".library.db/delete_all_model_nonv1gp/"), null, null);
    		}
    		else
    		{
    			libraryActivity.getContentResolver().delete(Uri.parse("content://" + libraryActivity.getPackageName() + ".library.db/delete_all_model/"), null, null);
    		}
            }
            catch (Exception e)
            {
            }
            
	        //pull XML parser object
    		factory = XmlPullParserFactory.newInstance();
    		// With namespaces on, getName returns the local tag name that the switch below
    		// compares against.
    		factory.setNamespaceAware(true);
    		parser = factory.newPullParser();
        
    		//define Reader and link it to the downloaded text
    		parser.setInput(new StringReader(streamString));
        
    		//get initial event to being for loop
    		event = parser.getEventType();
    		
    		// Name of the most recently opened tag; every TEXT event is assigned to whichever
    		// field matches it.
    		String tempVideoSettings = "";
    		
    		// Ends at the end of the document, or when the task is cancelled, through the else
    		// branch below.
    		for ( ; event != XmlPullParser.END_DOCUMENT && isCancelled() != true; ) 
    		{
    			//BIG IF-THEN-ELSE for all XML tags
    			if ( isCancelled() != true )
    			{
    				switch (event)
    				{
    					case XmlPullParser.START_TAG:
    					{
    						tempVideoSettings = parser.getName();
    						break;
    					}
    					
    					case XmlPullParser.TEXT:
    					{
    						if (tempVideoSettings.equals("SwingID"))
    							libraryActivity.currentSwingID = parser.getText();
    						else if (tempVideoSettings.equals("Path"))
    							Path = parser.getText();
    						else if (tempVideoSettings.equals("Description"))
    							Description = parser.getText();
    						else if (tempVideoSettings.equals("StatusID"))
    							libraryActivity.currentStatusID = parser.getText();
    						else if (tempVideoSettings.equals("Instructor"))
    						{
    							text = parser.getText();
    							if (text.equals("NO NAME"))
    							{
    								noNameInstructorFlag = true;
    							}
    						}
    						else if (tempVideoSettings.equals("Date"))
    							Date = Long.parseLong(parser.getText());
    						else if (tempVideoSettings.equals("Academy"))
    							AcademyID = parser.getText();
    						else if (tempVideoSettings.equals("StoreID"))
    							StoreID = parser.getText();
    						break;
    					}
    					
    					case XmlPullParser.END_TAG:
    					{  
    						
    					     if (XmlPullParser.END_TAG == event) 
    					     {
    					        if("LockerRecord".equals(parser.getName())) 
    					        { 
    					        	// For example, SwingID "123" gives "123_model.jpg".
    					        	Thumb = libraryActivity.currentSwingID + "_" + "model" + ".jpg";
    					        	
    					        	if (noNameInstructorFlag)
    					        	{
    					        		boolean mediaExists = false;
    					
    					        		// Whether the resolved local file exists decides the
    					        		// Downloaded_Flag value and whether the Organize update
    					        		// follows.
    					        		String properFilePath = StorageManager.getProperFilePath(Path);
    					        		
    					        		File inFile = new File(properFilePath);					
    									if (inFile.exists())	
    										mediaExists = true;
    					        	
    					        		if (mediaExists)
    					        		{
    					        			//create entry in database
    					    				ContentValues videoValues = new ContentValues();
    					    				videoValues.put("SwingID", libraryActivity.currentSwingID);
    					    				videoValues.put("Path", Path);
    					    				videoValues.put("Description", Description);
    					    		        videoValues.put("StatusID", "0");
    					    		        videoValues.put("InstructorName", InstructorName);
    					    		        videoValues.put("Date", Date);
    					    		        videoValues.put("AcademyID", AcademyID);
    					    		        videoValues.put("Thumb", Thumb);
    					    		        videoValues.put("DeleteFlag", deleteFlag);
    					    		        videoValues.put("Organize", organize);
    					    		        videoValues.put("SwingType", SwingType);
    					    		        videoValues.put("AccountID", "0");
    					    		        videoValues.put("AccountID_ISA", "0");
    					    		        videoValues.put("Downloaded_Flag", Downloaded_Flag);
    					    		        videoValues.put("Orientation", 0);
    					    		        videoValues.put("StoreID", StoreID);
    					    		        // Inserted with Organize 0, then the update below sets
    					    		        // Organize to SwingType, which is 10, for this swing
    					    		        // ID.
    					    		        libraryActivity.getContentResolver().insert(Uri.parse("content://" + libraryActivity.getPackageName() + ".library.db/create_video"), videoValues);
    					    		        
    					    		        ContentValues fixupContentValues2 = new ContentValues();
    						                fixupContentValues2.put("Organize", SwingType);
    						                libraryActivity.getContentResolver().update(Uri.parse("content://" + libraryActivity.getPackageName() + ".library.db/update_swing_misc/" + libraryActivity.currentSwingID), fixupContentValues2, null, null);
    					        		}
    					        		else
    					        		{
    					        			//create entry in database
    					    				ContentValues videoValues = new ContentValues();
    					    				videoValues.put("SwingID", libraryActivity.currentSwingID);
    					    				videoValues.put("Path", Path);
    					    				videoValues.put("Description", Description);
    					    		        videoValues.put("StatusID", "0");
    					    		        videoValues.put("InstructorName", InstructorName);
    					    		        videoValues.put("Date", Date);
    					    		        videoValues.put("AcademyID", AcademyID);
    					    		        videoValues.put("Thumb", Thumb);
    					    		        videoValues.put("DeleteFlag", deleteFlag);
    					    		        videoValues.put("Organize", organize);
    					    		        videoValues.put("SwingType", SwingType);
    					    		        videoValues.put("AccountID", "0");
    					    		        videoValues.put("AccountID_ISA", "0");
    					    		        // Media is not on the device yet, so the row is marked
    					    		        // as not downloaded and Organize keeps 0.
    					    		        videoValues.put("Downloaded_Flag", 0);
    					    		        videoValues.put("Orientation", 0);
    					    		        videoValues.put("StoreID", StoreID);
    					    		        libraryActivity.getContentResolver().insert(Uri.parse("content://" + libraryActivity.getPackageName() + ".library.db/create_video"), videoValues);
    					        		}
    					        	}						        	
    								
    								//reset values for next entry
    								libraryActivity.currentSwingID = "";
    								// Reset after every LockerRecord, inserted or not, so values
    								// from one record cannot carry into the next.
    								libraryActivity.currentStatusID = "";
    								noNameInstructorFlag = false;
    								Path = "";
    								Description = "";
    								Date = null;
    								AcademyID = "";
    						        StoreID = "";
    						        Thumb = "";
    					        }
    					     }
    					     
    					     break;
    					} //end END_TAG                
    				}
    	        	//rolls to next event in xml
    	        	event = parser.next();
    			}
    			else
    			{
    				//cancelled while parsing: notify and stop the loop
    				libraryActivity.runOnUiThread(new Runnable() {
        				// Called on the UI thread with null, so onPostExecute returns at once and
        				// no drills task starts.
        				public void run() {
        					Toast.makeText(libraryActivity.getApplicationContext(), libraryActivity.getString(R.string.Models2), Toast.LENGTH_LONG).show();
        	        		onPostExecute( null );
        				}
        			});
    				
    				// Forces the loop to exit; execution then falls through to the preference save
    				// and returns "1". Since the task is cancelled, AsyncTask calls onCancelled
    				// instead of onPostExecute.
    				event = XmlPullParser.END_DOCUMENT;
    			}
    		}
        				        	
        	//save the response hash to shared preferences
        	SharedPreferences.Editor editor = app_preferences.edit();
    		// Stores the String hash of the exact response body and clears the changed flag.
    		editor.putInt( "modelsDrillsHash", streamString.hashCode() );
    		editor.putBoolean( "modelsDrillsChanged", false );
    		editor.commit();
    		
    		// A non-null result makes onPostExecute start the drills task.
    		return "1";
		}
        catch (SocketTimeoutException e)
		{
			// Timeout case: shows the Models3 message. A failure to show the dialog, such as when
			// the activity is no longer showing, is swallowed.
			libraryActivity.runOnUiThread(new Runnable() {
				public void run() {
		    		AlertDialog.Builder builder = new AlertDialog.Builder(libraryActivity)
					.setTitle(libraryActivity.getString(R.string.error))
					.setPositiveButton(libraryActivity.getString(R.string.ok), null)
					.setMessage(libraryActivity.getString(R.string.Models3));
					Dialog dialog = builder.create();

					try
					{
						dialog.show();
					}
					catch(Exception e)
					{
						// dialog could not be shown
					}
				}
			});
	    	
	    	// Null tells onPostExecute to skip the drills task.
	    	return null;
		}
    	catch (Exception e)
    	{
    		// Covers every other failure, including XML parse errors and a bad Date value, and
    		// shows the Drills4 message instead.
    		libraryActivity.runOnUiThread(new Runnable() {
				public void run() {
					try 
					{
					    AlertDialog.Builder builder = new AlertDialog.Builder(libraryActivity)
					    .setTitle(libraryActivity.getString(R.string.error))
					    .setPositiveButton(libraryActivity.getString(R.string.ok), null)
					    .setMessage(libraryActivity.getString(R.string.Drills4));
					    Dialog dialog = builder.create();
					    dialog.show();
					} 
					catch (Exception e) 
					{
						// dialog could not be shown
					}
				}
			});

	    	return null;
    	}
	}
	
	protected void onPostExecute( String message ) 
	{
		// Null marks a failed download, so drills are not loaded.
		if ( message == null )
		{
			return;
		}
		
		SelectDrillsTask selectDrillsTask = new SelectDrillsTask(libraryActivity, loginString);
		try 
		{
        	// The thread-pool executor lets the drills task run in parallel instead of waiting
        	// behind other tasks on the default serial executor.
        	selectDrillsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }
		catch (Exception e) 
		{
        	Log.e("TAG", e.getMessage());
        	return;
        }
	}
}
