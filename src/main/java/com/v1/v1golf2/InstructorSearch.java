/*
 * Lets the user pick an instructor for the swing named by the "swing_id" extra. onCreate starts
 * two background downloads, and each one parses text lines split on '='. The first fills
 * academy_name, which backs an autocomplete field that stays disabled until that download ends.
 * The second fills the myInstructors cursor for the stored login ids and builds a single-choice
 * dialog that the "existing" button shows. Picking an item leaves the cursor positioned on that
 * row; cancelling the dialog finishes the activity.
 */
package com.v1.v1golf2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.MatrixCursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Spinner;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class InstructorSearch extends Activity {
	
	private static final String LINEONE = "1";
	private static final String LINETWO = "2";
	List<String> academy_name = new ArrayList<String>();
	List<String> instructors = new ArrayList<String>();
    AlertDialog alert;
	Spinner s1;
	AutoCompleteTextView textView;
	private static final String[] CURSOR_COLUMNS = { "_id", LINEONE, LINETWO };
	String Login_String = "0";
	String Login_String2 = "0";
	SharedPreferences app_preferences = null;
	SharedPreferences.Editor editor;
	String swing_id;
	MatrixCursor cursor = new MatrixCursor(CURSOR_COLUMNS);
	/**
	 * Built on a worker thread by BuildOldInstructorCursor and read in its onPostExecute. After a
	 * pick, its current position marks the chosen row.
	 */
	MatrixCursor myInstructors = null;

	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instructor_search);
        // This local hides the field of the same name, so only editor and the two login strings
        // are kept from it.
        SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(this);

        
		editor = app_preferences.edit();
		
		Intent myIntent = getIntent();
		Bundle b = myIntent.getExtras();
		swing_id = b.getString("swing_id");
		// Both ids default to "0" when no user is stored, and they are sent as-is in the second
		// task's query string.
		Login_String = app_preferences.getString("LoggedInUser", "0");
		Login_String2 = app_preferences.getString("LoggedInUser_ISA", "0");

        new BuildNewInstructorCursor().execute();
        new BuildOldInstructorCursor().execute();

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.dropdown_item, academy_name);

		textView = (AutoCompleteTextView) findViewById(R.id.edit);
		// The field stays disabled until BuildNewInstructorCursor's onPostExecute, so suggestions
		// are only offered after academy_name has been filled.
		textView.setEnabled(false);
		textView.setAdapter(adapter);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int height = dm.heightPixels;
		// Caps the suggestion list at a third of the screen height; for example, 1920 pixels gives
		// 640.
		textView.setDropDownHeight(height/3);
		
        Button existing = (Button)this.findViewById(R.id.existing);
        existing.setOnClickListener(new View.OnClickListener(){
        	public void onClick(View v){
            	// alert stays null until BuildOldInstructorCursor finishes, so a press before then
            	// does nothing.
            	if (alert != null) {
            		alert.show();
            	}
            }
        });

        Button v1ga = (Button)this.findViewById(R.id.v1ga);
        v1ga.setOnClickListener(new View.OnClickListener(){
        	public void onClick(View v){
            }
        });
        
        Button isa = (Button)this.findViewById(R.id.isa);
        isa.setOnClickListener(new View.OnClickListener(){
        	public void onClick(View v){
            }
        });

	}
	
	/**
	 * Shows a non-cancelable progress dialog, downloads the academy list into academy_name, then
	 * dismisses the dialog and enables the autocomplete field.
	 */
	public class BuildNewInstructorCursor extends AsyncTask<URL, Integer, Long> {
    	
		ProgressDialog instdialog2;
        protected void onPreExecute() {
        	instdialog2 = new ProgressDialog(InstructorSearch.this);
        	instdialog2.setMessage("Loading instructors...");
        	instdialog2.show();  	
        	instdialog2.setCancelable(false);
        }

        protected Long doInBackground(URL...urls) {

			try {
				//the web address
				URL lc = new URL("http://www.lessonsite.example/android/instructor_search.asp");
				
				URLConnection ucon = lc.openConnection();
				InputStream is = ucon.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is);
				String strLine;
				String UTF8 = "UTF-8";
				int BUFFER_SIZE = 8192;
				BufferedReader br = new BufferedReader(new InputStreamReader(bis, UTF8), BUFFER_SIZE);
				String[] splitArray = null;
				String helper="";
				// Each line needs at least four '='-separated fields, and the first field is
				// dropped. For example, "7=A=B=C" becomes "A \n B \n C". A shorter line throws
				// inside the try, which ends the loop but keeps the rows already added.
				while(((strLine = br.readLine()) != null))   {
					splitArray = strLine.split("=");
					helper = splitArray[1]+" \n "+splitArray[2]+" \n "+splitArray[3];
					academy_name.add(helper);
				}
				//close the reader and streams
				br.close();
				bis.close();
				is.close();
			} catch (Exception e) {
			}

			return null;
		}

		protected void onPostExecute(Long result) {
			// Guarded so dismiss runs only while the dialog is still on screen.
			if (instdialog2.isShowing()) {
				instdialog2.dismiss();
         	}

        	textView.setEnabled(true);
		}
    }
	
	/**
	 * Downloads the instructors linked to the stored account ids into myInstructors, then builds
	 * the choice dialog from that cursor.
	 */
	public class BuildOldInstructorCursor extends AsyncTask<URL, Integer, Long> {
	    	
	        protected Long doInBackground(URL...urls) {

	        	String[] CURSOR_COLUMNS = { "_id", "InstructorName", "AcademyName", "helper" };

	    		//create the container for the data
	    		myInstructors = new MatrixCursor(CURSOR_COLUMNS);

				try {
					//the web address
					URL lc = new URL("http://www.lessonsite.example/android/instructor_students.asp?V1GA_AccountID="+Login_String+"&ISA_AccountID="+Login_String2);
					
					URLConnection ucon = lc.openConnection();
					InputStream is = ucon.getInputStream();
					BufferedInputStream bis = new BufferedInputStream(is);
					String strLine;
					String UTF8 = "UTF-8";
					int BUFFER_SIZE = 8192;
					BufferedReader br = new BufferedReader(new InputStreamReader(bis, UTF8), BUFFER_SIZE);
					String[] splitArray = null;
					int i=0;
					String helper="";
					while(((strLine = br.readLine()) != null))   {
						splitArray = strLine.split("=");
						// For example, "3=A=B" becomes the row {0, "A", "B", "A\nB"}. The _id is a
						// counter from 0 in line order, not the first field.
						helper = splitArray[1]+"\n"+splitArray[2];
						Object[] temp = new Object[] {i,splitArray[1],splitArray[2],helper};
						i++;
						myInstructors.addRow(temp);	
					}
					//close the reader and streams
					br.close();
					bis.close();
					is.close();
				} catch (Exception e) {
				}

				return null;
			}

			protected void onPostExecute(Long result) {
				AlertDialog.Builder builder = new AlertDialog.Builder(InstructorSearch.this);
				builder.setTitle("Choose an instructor:");
				builder.setCancelable(false);
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		    	    public void onClick(DialogInterface dialog, int id) {
		    	         dialog.cancel();
		    	         finish();
		    	    }
		    	});
				// -1 preselects nothing, and the "helper" column supplies each item's label. A
				// click moves myInstructors to the clicked row so its position identifies the
				// choice.
				builder.setSingleChoiceItems(myInstructors, -1, "helper",new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int item) {
						myInstructors.moveToPosition(item);
						dialog.dismiss();
				    }
				});

				alert = builder.create();
			}
	    }

}
