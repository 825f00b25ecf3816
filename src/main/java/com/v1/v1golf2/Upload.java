/*
 * Lets a logged-in user send a stored swing to an academy instructor, either by uploading it or,
 * for some academy swings, by assigning it directly. onCreate loads the swing row, prepares the
 * upload Intent and starts one of two background tasks. BuildAcademyCursor fills an academy list
 * and shows a picker, whose choice starts BuildInstructorCursor. BuildInstructorCursor fills an
 * instructor list and shows a second picker, which either starts the upload screen with assignment
 * extras or sends an assignment request on a worker thread. The shared fields alert, myAcademies,
 * myInstructors and z carry state between these steps.
 */
package com.v1.v1golf2;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.BaseColumns;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

/**
 * Every path ends in finish(), so this screen exists only to route one swing and then close.
 */
public class Upload extends Activity {

   	private V1Golf application;
   	String hold;
  	String SwingPath;
  	String SwingID = null;
  	Button back, upload, choose, voice_memo;
    TextView tv2;
    Intent z;
    /**
     * Not read or assigned in the code shown here.
     */
    ActivityGroup Daddy;
    TabActivity BigDaddy;
    int SwingType;
    DisplayMetrics dm;
    int width, height;
    EditText descText;
    ImageView imgView;
    /**
     * Not read or assigned in the code shown here.
     */
    Integer ViewFeeder = null;
    Drawable image;
    Cursor myCursor;
	Intent m;
	SharedPreferences app_preferences = null;
	SharedPreferences.Editor editor;

	String Login_String = "";
	String Login_String2 = "";
	
	MatrixCursor myInstructors;
    MatrixCursor myAcademies;
	/**
	 * Holds whichever picker is currently shown, academy or instructor, so the back key can cancel
	 * it.
	 */
	AlertDialog alert;
	DialogInterface dialog_handle;
	RelativeLayout.LayoutParams myRel;
	Integer selectedLabel;
	int academiesCount = 0;
	String academyAssign;
	/**
	 * Mirrors the "new_academyid" preference; "-1" means no academy is pending.
	 */
	String new_academyID = "-1";
	
	public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
			app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
			
			editor = app_preferences.edit();
			
			application = (V1Golf)getApplication();
			
			// Both logins default to "0", which the code treats as logged out; at least one must
			// differ from "0" for anything to happen.
			Login_String = app_preferences.getString("LoggedInUser", "0");
			Login_String2 = app_preferences.getString("LoggedInUser_ISA", "0");
			Bundle extras = getIntent().getExtras(); 
			
			new_academyID = app_preferences.getString("new_academyid", "-1");
			
			// A saved SwingID wins over the Intent extra, so a recreated activity keeps the same
			// swing.
			SwingID = savedInstanceState == null ? null : (String) savedInstanceState.getSerializable("SwingID");
			
			if(SwingID == null) {
				SwingID= extras != null ? extras.getString("SwingID") : null;
			}
			
			myCursor = application.getDataHelper().fetchSwingbySwingID(SwingID);
			// Every value needed later is read here or inside the branch below, because the cursor
			// is closed at the end of this method and the background tasks never touch it.
			SwingPath = myCursor.getString(myCursor.getColumnIndexOrThrow("Path"));	

			if ((!(Login_String.equals("0")) || !(Login_String2.equals("0")))) {

				
				// Only swing types 7 and 2, and type 9 whose StatusID is "0", go on to an upload
				// or assignment; for any other swing this branch is empty and the screen just
				// stays open.
				if (!(myCursor.getInt(myCursor.getColumnIndexOrThrow("SwingType"))==7) && !(myCursor.getInt(myCursor.getColumnIndexOrThrow("SwingType"))==2) &&
						!((myCursor.getInt(myCursor.getColumnIndexOrThrow("SwingType"))==9) && (myCursor.getString(myCursor.getColumnIndexOrThrow("StatusID")).equals("0")))) {	            	
				}
				else {
					
					
					// z is built before any task starts because the instructor picker's non-direct
					// path adds assignment extras to it and launches it.
					z = new Intent(this, UploadVideo.class);
					z.putExtra("Path", SwingPath);						
					z.putExtra("Description", myCursor.getString(myCursor.getColumnIndexOrThrow("Description")));
					z.putExtra("Thumb", myCursor.getString(myCursor.getColumnIndexOrThrow("Thumb")));
					// A pending academy id takes priority and is cleared at once (reset to "-1")
					// so it is used only once; its instructors load with flag "0", which means
					// upload rather than direct assign.
					if (!new_academyID.equals("-1")) {
						editor.putString("new_academyid", "-1");
						editor.commit();
						academyAssign = new_academyID;
						new BuildInstructorCursor().execute(academyAssign, "0");
					}
					else {
						// Type 9 swings already carry an AcademyID, so the academy picker is
						// skipped and flag "1" makes the instructor choice assign the swing
						// immediately.
						if (myCursor.getInt(myCursor.getColumnIndexOrThrow("SwingType")) == 9) {
							academyAssign = myCursor.getString(myCursor.getColumnIndexOrThrow("AcademyID"));
							new BuildInstructorCursor().execute(academyAssign, "1");
						}
						else {
							new BuildAcademyCursor().execute();
							Log.d("upload.java", "path:" + SwingPath);
							Log.d("upload.java", "desc:" + myCursor.getString(myCursor.getColumnIndexOrThrow("Description")));
						}
					}
				}				
			}		
			myCursor.close();
	}

	/**
	 * Back finishes the activity and cancels any showing picker; returning false leaves the key
	 * unconsumed for every key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		switch (keyCode) {
	        case KeyEvent.KEYCODE_BACK:
	            finish();
	            Log.d("upload.java", "back");
	    		if (alert != null && alert.isShowing()) {
	    			Log.d("upload.java", "cancel");
	    			alert.cancel();
	    		}	            	            
	            break;
	    }
		return false;
	}
	
	/**
	 * Builds the academy list off the UI thread and shows it as a single-choice dialog once
	 * loading ends.
	 */
	public class BuildAcademyCursor extends AsyncTask<URL, Integer, Long> {
		
	    ProgressDialog instdialog2;
		
	    @Override
		protected void onPreExecute() {
	    	instdialog2 = new ProgressDialog(Upload.this);
	        instdialog2.setMessage("Loading academies...");
	        instdialog2.show();
	   	}
	    @Override
		protected Long doInBackground(URL... urls) {
	    	try {
	    		
            	String[] CURSOR_COLUMNS = new String[] {
            	        BaseColumns._ID,
            	        "AcademyID",
            	        "AcademyName"
            	};

            	// Row ids follow a fixed scheme: -3 is the "(Add a New Academy)" entry with
            	// AcademyID "XXX", -2 appears only with a personal login, -1 only with the ISA
            	// login, and server rows count up from 0. With both logins and two server lines,
            	// the list has 5 rows.
            	myAcademies = new MatrixCursor(CURSOR_COLUMNS);
            	
    			Object[] rowObject = {-3, "XXX", "(Add a New Academy)"}; 
    			myAcademies.addRow(rowObject);
            	
            	if (!Login_String.equals("0")){
        			Object[] rowObject1 = {-2, "V1GA", "V1 Golf Academy"}; 
        			myAcademies.addRow(rowObject1);
            	}            	            	
            	if (!Login_String2.equals("0")){
            			Object[] rowObject1 = {-1, "ALL", "V1 Sports Academy"}; 
            			myAcademies.addRow(rowObject1);
            	}            	

	    		try {
	    			// The academy list is fetched with the ISA account id, even when only the
	    			// personal login is set.
	    			URL url = new URL("http://www.portal-a.example/android/academies.asp?AccountID=" + Login_String2);
	    			URLConnection ucon = url.openConnection();
	    			InputStream is = ucon.getInputStream();
	    			BufferedInputStream bis = new BufferedInputStream(is);
	    			
	    			BufferedReader br = 
	    	            new BufferedReader(new InputStreamReader(bis, "UTF-8"), 8192);
	    			
	    			String strLine = null;
	    			
	    	        int i = 0;
	    			
	    			// each line is "AcademyID=AcademyName"
	    			while ((strLine = br.readLine()) != null)   {
	    				
	    				// A line "12=Name" becomes row {0, "12", "Name"}. A line with no "="
	    				// throws on splitArray[1], which ends reading in the catch below; rows
	    				// already added stay.
	    				String[] splitArray = strLine.split("=");
	    				Object[] rowObject2 = {i, splitArray[0], splitArray[1]};
	    				i++;
	    				
	    				try {
	    					myAcademies.addRow(rowObject2);
	    				} catch (Exception e) {
	    					break;
	    				}
	    				
	    			}
	    			//Close the streams
	    			br.close();
	    			bis.close();
	    			is.close();
	    		} catch (Exception e) {
	    		}
	    	    
	    	    
	    	} catch (Exception e) {
	        	
			}
	    	
			return null;
	    }
	    @Override
		protected void onPostExecute(Long result) {
	    	if (instdialog2.isShowing()) { 
	    		instdialog2.dismiss(); 
	    	}

			// Not read anywhere in the code shown here.
			academiesCount = myAcademies.getCount();
			
		    AlertDialog.Builder builder = new AlertDialog.Builder(Upload.this);
		    builder.setTitle("Choose an academy:");
		    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int id) {
		            dialog.cancel();
		            finish();		
		        }
		    });
		    // Without cancel-on-outside-touch, the user can only leave through a choice, the
		    // Cancel button or the back key.
		    builder.setCancelable(false);
		    builder.setSingleChoiceItems(myAcademies, -1, "AcademyName", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int item) {
					myAcademies.moveToPosition(item);
					dialog.dismiss();
					// Column 1 is AcademyID; the "XXX" row opens the academy search screen with
					// this swing instead of loading instructors.
					if (myAcademies.getString(1).equals("XXX")) {
					    Intent z = new Intent(Upload.this, AcademySearch.class);
					    z.putExtra("swing_id", SwingID);
					    startActivity(z);
			            finish();
					}
					else {
						// A chosen academy always uses flag "0", so its instructor choice goes
						// through the upload screen.
						new BuildInstructorCursor().execute(myAcademies.getString(1), "0");
					}		
		        }
		    });
		    
		    alert = builder.create();
		    alert.show();
    	}
	}
	/**
	 * strings[0] is the academy id and strings[1] the flag ("1" = assign directly, otherwise
	 * upload). The same array is returned so onPostExecute gets both values as result.
	 */
	public class BuildInstructorCursor extends AsyncTask<String, String, String[]> {

	    ProgressDialog instdialog;
		
	    @Override
		protected void onPreExecute() {
	    	instdialog = new ProgressDialog(Upload.this);
	        instdialog.setMessage("Loading instructors...");
	        instdialog.show();
	   	}
	    @Override
		protected String[] doInBackground(String... strings) {
	    	try {

            	String[] CURSOR_COLUMNS2 = new String[] {
            	        BaseColumns._ID,
            	        "InstructorID",
            	        "InstructorName"
            	};

            	myInstructors = new MatrixCursor(CURSOR_COLUMNS2);
            	
    			// Only the upload path offers "Leave Unassigned" (instructor id "-1"); a direct
    			// assignment must name a real instructor.
    			if (!strings[1].equals("1")) {
	    			Object[] rowObject = {-1, "-1", "Leave Unassigned"}; 
	    			myInstructors.addRow(rowObject);
    			}
    			
    			Log.d("loginstring2", Login_String2);
    			Log.d("academyid", strings[0]);

	    		try {
	    			URL url;
	    			
	    			// the V1GA academy is queried with the personal account id
	    			if (strings[0].equals("V1GA")) {
	    				// The V1GA academy id uses the personal account id; all others use the ISA
	    				// account id.
	    				url = new URL("http://www.portal-a.example/android/academies_pros.asp?AccountID=" + Login_String + "&AcademyID=" + strings[0]);
	    			}
	    			else {
	    				url = new URL("http://www.portal-a.example/android/academies_pros.asp?AccountID=" + Login_String2 + "&AcademyID=" + strings[0]);
	    			}
	    			
	    			URLConnection ucon = url.openConnection();
	    			InputStream is = ucon.getInputStream();
	    			BufferedInputStream bis = new BufferedInputStream(is);
	    			
	    			BufferedReader br = 
	    	            new BufferedReader(new InputStreamReader(bis, "UTF-8"), 8192);
	    			
	    			String strLine = null;
	    			
	    	        int i = 0;
	    			
	    			while ((strLine = br.readLine()) != null)   {
	    				
	    				// Each line is "InstructorID=InstructorName"; unlike the academy loop,
	    				// there is no per-row guard, so any failure ends reading in the catch
	    				// below.
	    				String[] splitArray = strLine.split("=");
	    				
	    				Object[] rowObject2 = {i, splitArray[0], splitArray[1]};
	    				
	    				i++;
	    				myInstructors.addRow(rowObject2);
	    			}
	    			//Close the streams
	    			br.close();
	    			bis.close();
	    			is.close();
	    		} catch (Exception e) {
    			}
	    	} catch (Exception e) {
			}
			return strings;
	    }
	    @Override
		protected void onPostExecute(final String[] result) {
	    	
	    	if (instdialog.isShowing()) { 
	    		instdialog.dismiss(); 
	    	}
	    
		    AlertDialog.Builder builder2 = new AlertDialog.Builder(Upload.this);
		    builder2.setTitle("Choose an instructor:");
		    builder2.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int id) {
		            dialog.cancel();
		            finish();		
		        }
		    });
		    builder2.setCancelable(false);
		    builder2.setSingleChoiceItems(myInstructors, -1, "InstructorName",
	           new DialogInterface.OnClickListener() {

	            public void onClick(DialogInterface dialog, int item) {
					// "1" means the swing belongs to an academy and is assigned right away
	            		if (result[1].equals("1")) {
		   					myInstructors.moveToPosition(item);
		   					new Thread(new Runnable() { public void run() {
		   					try {

		       		    		URL myURL;
		       		    		if (result[0].equals("V1GA")) {
		       		    			// The V1GA id goes to one host with the personal account id;
		       		    			// any other academy goes to a second host with the ISA account
		       		    			// id plus AcademyID.
		       		    			myURL = new URL("http://www.portal-a.example/_myassign2.asp?SwingID=" + SwingID + "&InstructorID=" + myInstructors.getString(1) + "&AccountID= " + Login_String);
		       		    		}
		       		    		else {
		       		    			myURL = new URL("http://www.portal-b.example/_myassign2.asp?SwingID=" + SwingID + "&InstructorID=" + myInstructors.getString(1) + "&AccountID= " + Login_String2 + "&AcademyID=" + result[0]);
		       		    		}

		       		    		URLConnection ucon = myURL.openConnection();
		       		    		
		       	
		       		    		InputStream is = ucon.getInputStream();
		       		    		is.close();
		       					
				    			final String assigned = "Swing assigned to " + result[0] + " instructor " + myInstructors.getString(2);
				    			// The toast is posted back to the UI thread because this code runs
				    			// on the worker thread.
				    			runOnUiThread(new Runnable() { public void run() {
				    			Toast.makeText(getApplicationContext(), assigned, Toast.LENGTH_LONG).show();
				    			} });
		   					} catch (Exception e) {
		   						e.printStackTrace();
		   					}
		   					} }).start();
	            		}
	            		else {
							myInstructors.moveToPosition(item);
							dialog.dismiss();
							Log.d("upload.java", "name:" + myInstructors.getString(2));
							Log.d("upload.java", "academy:" + result[0]);
							Log.d("upload.java", "insstid:" + myInstructors.getString(1));
		                	// Column 1 is the instructor id and column 2 the name; these extras
		                	// tell the upload screen whom to assign once the video is sent.
		                	z.putExtra("AssignInstructor", myInstructors.getString(1));
		                	z.putExtra("AssignAcademy", result[0]);
		                	z.putExtra("AssignInstructorName", myInstructors.getString(2));
		                	startActivity(z);
	            		}
	            		
	            		// The activity finishes on both paths; in the direct case this happens
	            		// while the assignment thread may still be running.
	            		finish();
	           	}
	            
	        });
		    
		    // Overwriting alert here makes the back key cancel the instructor picker, because the
		    // academy picker has already been dismissed.
		    alert = builder2.create();
		    alert.show();
    	}
	}
}
