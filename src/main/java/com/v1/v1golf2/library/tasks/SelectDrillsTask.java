/*
 * Refreshes the local drill list from the server in the background. It builds a request URL from
 * app and account values and reads the whole XML reply into a string. Once the reply parses to its
 * end, it deletes every drill row and re-inserts one row per LockerRecord whose Instructor matches
 * a fixed value. Text events fill locals and the activity's currentSwingID and currentStatusID,
 * which are written out and reset when each LockerRecord closes. On success the reply's hash is
 * saved to preferences and "1" is returned; on failure an error dialog is posted and null is
 * returned, which onPostExecute uses to choose the next step.
 */
package com.v1.v1golf2.library.tasks;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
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
 * The params passed to execute are not read; the result string is only checked for null in
 * onPostExecute.
 */
public class SelectDrillsTask extends AsyncTask<String, Void, String> {
	
    private LibraryActivity libraryActivity;
    /**
     * Sent as the PurchaseAccount query value when the package check in doInBackground does not
     * match.
     */
    private String Login_String2;
    
    /**
     * Keeps the activity for its preferences, content resolver and shared per-record fields, and
     * keeps account_string for the request URL.
     */
    public SelectDrillsTask(LibraryActivity libraryActivity, String account_string) {
		super();		
		this.libraryActivity = libraryActivity;
		Login_String2 = account_string;
	}
	
	@Override
	protected String doInBackground(String... params)
	{		
		
		Log.d("V1", "loading drills");
		// Cleared first because the parser loop uses these activity fields as its per-record
		// state.
		libraryActivity.currentSwingID="";
		libraryActivity.currentStatusID="";
		
		URL url;
		String myURL = "";
		String Path = "";
		String Date = "";
		String AcademyID = "";
		String Description = "";
		String Thumb= "";
		String StoreID = "";
		
		// Boxed so it can be reset to null between records; it is stored as is in the Date column.
		Long inDate = null;
		
		Boolean deleteFlag = false;
		Boolean insert = false;
		Integer SwingSet=0;
		String AccountID="0";
		String AccountID_ISA="0";
		Integer Downloaded_Flag = 0;
		
		// Empty when no AcademyID preference is set, and then sent as an empty AcademyID
		// parameter.
		String account = libraryActivity.app_preferences.getString("AcademyID","");
			
		try 
		{				

			
			Context c = libraryActivity;
			// Both branches build the same query and differ only in PurchaseAccount. Here it comes
			// from Utils.getPurchasedAccount; otherwise it comes from the constructor's account
			// string.
			if (c.getPackageName().equals("com.v1sports.v1baseball"))				
			{					 								
				String appCode = Utils.getAppCode(c);
				String sportId = Utils.getSportId(c);
				String accountId = Utils.getModelsAccount(c);
				String purchaseInfo = Utils.getPurchasedAccount(c);				
				myURL = "https://secure.v1golfacademy.com/android/xml_locker_md_new2.asp?App="+appCode;				
				myURL = myURL+"&SportID=" + sportId;
				myURL = myURL+"&ModelsAccount=" + accountId;
				myURL = myURL + "&AcademyID=" + account;
				myURL = myURL +"&PurchaseAccount=" + purchaseInfo;				
				url = new URL(myURL);
			} 
			else
			{
				String appCode = Utils.getAppCode(c);
				String sportId = Utils.getSportId(c);
				String accountId = Utils.getModelsAccount(c);
				
				myURL = "https://secure.v1golfacademy.com/android/xml_locker_md_new2.asp?App="+appCode;
				myURL = myURL+"&SportID="+sportId;
				myURL = myURL + "&ModelsAccount="+accountId;
				myURL = myURL+"&AcademyID="+account+"&PurchaseAccount="+Login_String2;
				url = new URL(myURL);
			}			
					
		    URLConnection ucon = url.openConnection();
		    // Allows 3 s to connect and 30 s per read; either timeout raises
		    // SocketTimeoutException, which the first catch handles.
		    ucon.setConnectTimeout(3000);
		    ucon.setReadTimeout(30000);
	
		    //
		    // Define InputStreams to read from the URLConnection.
		    // uses 1KB read buffer
		    //
		    InputStream is = ucon.getInputStream();
		    // Uses a 1 KB buffered stream over the connection; the body is fully copied before the
		    // streams are closed.
		    BufferedInputStream bis = new BufferedInputStream(is, 1024);  
		    ByteArrayOutputStream baf = new ByteArrayOutputStream(1024);
		   
		    int current = 0;
		    // Reads in 50-byte chunks until read returns -1. For example, a 120-byte reply arrives
		    // as 50, 50 and 20 and is appended in order, so the whole body is in memory before
		    // parsing.
		    byte[] bbuff = new byte[50];
		    while((current = bis.read(bbuff, 0, bbuff.length)) != -1)
		    { 
		    	baf.write(bbuff,0, current);		    			    
		    }		    
		    
		    // Decoded with the platform default charset.
		    String tempstr = new String(baf.toByteArray());	
		    
			bis.close();
			is.close();
			
		    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();        	  
	        factory.setNamespaceAware(true);
	        XmlPullParser xpp = factory.newPullParser();
	        
	        String text = "";
	        
	        String LockerRecord = "";
	        xpp.setInput(new StringReader(tempstr));
	        // This first pass only walks the whole document. A malformed reply throws here, before
	        // the delete below, so existing drills are left untouched.
	        while (xpp.next() != XmlPullParser.END_DOCUMENT) { }
	        
			// delete all drills
			libraryActivity.getContentResolver().delete(Uri.parse("content://"+ libraryActivity.getPackageName() +".library.db/delete_all_drill/"), null, null);
	        
	        // The second pass over the same string does the real work, restarting the parser from
	        // the beginning. All drill rows are already deleted by now, so an exception during
	        // this pass leaves only the records inserted so far.
	        xpp.setInput(new StringReader(tempstr));
	        int eventType = xpp.getEventType();
	        while (eventType != XmlPullParser.END_DOCUMENT) {
	                // Cancelling stops the loop, but rows already inserted stay, and the
	                // preference update below still runs and "1" is returned.
	                if (isCancelled())
	                        break;         
	                if (!isCancelled()) {
	                        if(eventType == XmlPullParser.START_TAG) 
	                        {
	                                // Remembers the latest start tag; each following text event is
	                                // routed to a field by this name.
	                                LockerRecord = xpp.getName();                        
	                        } 
	                        else if(eventType == XmlPullParser.TEXT) 
	                        {
	                                text = xpp.getText();
	                                if (LockerRecord.equals("SwingID"))
	                                {	                                	
	                                		libraryActivity.currentSwingID = text;	                                	
	                                }
	                                else if (LockerRecord.equals("Path"))
	                                {
	                                    Path = text;	                                       	                            
	                                }
	                                else if (LockerRecord.equals("Description"))
	                                {
	                                    Description = text;	                                    
	                                }
	                                else if (LockerRecord.equals("StatusID"))
	                                {
	                                		libraryActivity.currentStatusID = text;
	                                }
	                                else if (LockerRecord.equals("Instructor"))
	                                {
	                                	// Only records with this Instructor value are inserted;
	                                	// all other records are parsed and then dropped at their
	                                	// end tag.
	                                	if (text.equals("iPhone Models"))
	                                	{                                		
	                                		insert=true;
	                                	}
	                                }
	                                else if (LockerRecord.equals("Date"))
	                                {
	                                		Date=text;
	                                		// A non-numeric Date throws NumberFormatException,
	                                		// which the generic catch turns into the error dialog
	                                		// and a null result.
	                                		inDate = Long.parseLong(Date);                                        
	                                }
	                                else if (LockerRecord.equals("Academy"))
	                                {
	                                	AcademyID=text;                                	
	                                }
	                                else if (LockerRecord.equals("StoreID"))
	                                {              	
	                                    StoreID = text;
	                                }	                    
	                        } 
	                        else if(eventType == XmlPullParser.END_TAG) 
	                        {
	                        	// The closing LockerRecord tag is the point where the collected
	                        	// fields become one row.
	                        	if ("LockerRecord".equals(xpp.getName()))
	                        	{	                                    
	                        		// The thumbnail name comes from the swing id; for example,
	                        		// SwingID 123 gives 123_drill.jpg.
	                        		Thumb = libraryActivity.currentSwingID + "_drill.jpg";
	                        		
	                        		if (insert)
	                        		{
	                        			// Replaces the last three characters of Path with mp4, so
	                        			// clips/a.mov becomes clips/a.mp4. A Path shorter than
	                        			// three characters throws and ends the task through the
	                        			// generic catch.
	                        			String videoPath = Path.substring(0, Path.length() - 3);
	                        			videoPath = videoPath + "mp4";
	                        			
	                        			String filePath = StorageManager.getProperFilePath(videoPath);
	                        			
	                        			// Both branches insert the same columns except
	                        			// Downloaded_Flag. An existing local file gives 1 plus an
	                        			// extra Organize update; a missing file gives 0.
	                        			if (new File(filePath).exists())
	                        			{
	                        				 Downloaded_Flag = 1;
	                        				 
	                        				 ContentValues values = new ContentValues();
	                        				 
	                        				 values.put("SwingID", libraryActivity.currentSwingID);
	                        				 values.put("Path", Path);
	                        				 values.put("Description", Description);
	                        				 values.put("StatusID", "0");
	                        				 values.put("InstructorName", "1");
	                        				 values.put("Date", inDate);
	                        				 values.put("AcademyID", AcademyID);
	                        				 values.put("Thumb", Thumb);
	                        				 values.put("DeleteFlag", deleteFlag);
	                        				 values.put("Organize", SwingSet);
	                        				 values.put("SwingType", 4);
	                        				 values.put("AccountID", AccountID);
	                        				 values.put("AccountID_ISA", AccountID_ISA);
	                        				 values.put("Downloaded_Flag", Downloaded_Flag );
	                        				 values.put("Orientation", 0);
	                        				 values.put("StoreID", StoreID);
	                        				 
	                        				 Uri createUri = Uri.parse("content://"+ libraryActivity.getPackageName() +".library.db/create_video");
	                        				 // Rows go through the activity's content provider,
	                        				 // whose authority is the package name plus
	                        				 // .library.db.
	                        				 libraryActivity.getContentResolver().insert(createUri, values );
	                            					
                        				 ContentValues cv4 = new ContentValues();
                        				 cv4.put("Organize", 4);
                        				 
                        				 Uri updateUri = Uri.parse("content://"+ libraryActivity.getPackageName() +".library.db/update_swing_misc/"+libraryActivity.currentSwingID);
                        				 // Sets Organize to 4 on the row just created, matched by
                        				 // the same SwingID.
                        				 libraryActivity.getContentResolver().update(updateUri, cv4, null, null);                        				 
	                        			}
	                        			else
	                        			{
	                        				Downloaded_Flag = 0;
	                        				
	                        				ContentValues values = new ContentValues();
                       				 
                       				 		values.put("SwingID", libraryActivity.currentSwingID);
                       				 		values.put("Path", Path);
                       				 		values.put("Description", Description);
                       				 		values.put("StatusID", "0");
                       				 		values.put("InstructorName", "1");
                       				 		values.put("Date", inDate);
                       				 		values.put("AcademyID", AcademyID);
                       				 		values.put("Thumb", Thumb);
                       				 		values.put("DeleteFlag", deleteFlag);
                       				 		values.put("Organize", SwingSet);
                       				 		values.put("SwingType", 4);
                       				 		values.put("AccountID", AccountID);
                       				 		values.put("AccountID_ISA", AccountID_ISA);
                       				 		values.put("Downloaded_Flag", Downloaded_Flag );
                       				 		values.put("Orientation", 0);
                       				 		values.put("StoreID", StoreID);
                       				 
                       				 		Uri createUri = Uri.parse("content://"+ libraryActivity.getPackageName() +".library.db/create_video");
                       				 		libraryActivity.getContentResolver().insert(createUri, values );
	                        				
	                        			}
	                        		}
	                        		
	                        		//reset data
	                        		libraryActivity.currentSwingID = "";
	                        		libraryActivity.currentStatusID="";
	                        		// Clearing insert means the next record is judged only on its
	                        		// own Instructor, so one matching record cannot cause later
	                        		// records to be inserted.
	                        		insert=false;
	                        		
   								 	Path = "";
   								  Date = "";
   								  Description = "";
   								  Thumb= "";
   								  StoreID = "";
   								  
   								  inDate = null;
   								  
   								  SwingSet = 0;
   								  
   								  AccountID = "0";
   								  AccountID_ISA = "0";

   								  AcademyID = "";  
	                        		                        		                        		
	                        	}	                            
	                        }	                        	                    
	                        // The parser only advances on the non-cancelled path.
	                        eventType = xpp.next();
	                }
	                else
	                {
	                        // cancelled between the checks: notify and finish loading
	                        libraryActivity.runOnUiThread(new Runnable() 
	                        {
	                            public void run() 
	                            {
	                                Toast.makeText(libraryActivity.getApplicationContext(), libraryActivity.getString(R.string.Drills2), Toast.LENGTH_LONG).show();
	                                onPostExecute(null);
	                            }
	                        });
	                        eventType = XmlPullParser.END_DOCUMENT;
	                }
	        }   

		    SharedPreferences.Editor editor = libraryActivity.app_preferences.edit();
		    // Stores the reply's String.hashCode and clears modelsDrillsChanged. This runs after a
		    // full parse or a cancelled loop, never after an exception, because both catches
		    // return first.
		    editor.putInt("modelsDrillsHash", tempstr.hashCode());
		    editor.putBoolean("modelsDrillsChanged", false);
		    // commit writes synchronously; this method runs on the background thread.
		    editor.commit();
	        
		}
		catch (SocketTimeoutException e)
		{
			// Dialogs must be built on the UI thread, so the timeout message is posted there while
			// the task returns null at once.
			libraryActivity.runOnUiThread(new Runnable() 
			{
			    public void run() 
			    {
			        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(libraryActivity);
			
			        Dialog dialog = alertDialogBuilder.setTitle(libraryActivity.getString(R.string.error))
			        	        .setPositiveButton(libraryActivity.getString(R.string.ok), null)
			        	        .setMessage (libraryActivity.getString(R.string.Drills3)).create();
								// Any exception from show is swallowed, so a failed display cannot
								// crash the UI thread.
								try { dialog.show(); }catch(Exception e){}
			    }
			});
			
			return null;
		}	
		catch (Exception e)
		{
			// Any other failure, such as a parse, number-format or provider error, shows the
			// generic drills error instead.
			libraryActivity.runOnUiThread(new Runnable() 
			{
			    public void run() 
			    {
			        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(libraryActivity);
			
			        Dialog dialog = alertDialogBuilder.setTitle(libraryActivity.getString(R.string.error))
			        	        .setPositiveButton(libraryActivity.getString(R.string.ok), null)
			        	        .setMessage (libraryActivity.getString(R.string.Drills4)).create();
								try { dialog.show(); }catch(Exception e){}				        	    
			    }
			});
			
			return null;
		}
		
		// A non-null result tells onPostExecute that the load succeeded.
		return "1"; 
	}
	
	/**
	 * Runs on the UI thread after doInBackground. A successful load chains into
	 * startV1GPModelsTask only when the package id matches the one compared here; a null result or
	 * any other package ends loading with finishLoad.
	 */
	protected void onPostExecute(String result) 
	{
		if (!libraryActivity.getPackageName().equals("com.v1.v1golf2"))
		{
			libraryActivity.finishLoad();
		}
		else
		{
			if (result != null) libraryActivity.startV1GPModelsTask();
			else libraryActivity.finishLoad();
		}			
	}
}
