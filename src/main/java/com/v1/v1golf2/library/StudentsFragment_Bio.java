/*
 * Shows and edits one student's details (name, email, phone, SMS toggle and headshot) inside
 * StudentsActivity, reading and writing rows through the app's content provider and tracking the
 * selected student in default shared preferences. onCreateView loads a student row, using the ID
 * the activity supplies or else the stored current student, and hands it to popuplateFields.
 * popuplateFields binds the views, sets the select and delete buttons and makes the headshot start
 * a picture. The field myStudentID holds the student on screen, with "-1" marking one not yet
 * saved. The "currentStudent_*" preference keys hold the selected student, and the select,
 * deselect, save and delete paths keep them and the activity banner in step. createNew inserts a
 * row and saveCurrent writes edits back, and both refresh the student list.
 */
package com.v1.v1golf2.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentManager;
import androidx.loader.content.CursorLoader;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;

public class StudentsFragment_Bio extends BaseFragment{
	private FrameLayout viewer = null;
	String myStudentID;
	ImageView headshot;
	String firstName="";
	String lastName="";
	/**
	 * Overwritten in onCreate, so it always points at the most recently created instance.
	 */
	static StudentsFragment_Bio me;
	EditText emailText;
	EditText nameText;
	EditText phoneText;
	ToggleButton smsButton;
	Button selectStudent;
	Button deleteStudent;
	SharedPreferences app_preferences;
	SharedPreferences.Editor editor;
	String currentSwingID="";
	String currentStatusID="";
	FragmentManager fm;
	static ColorStateList csl;
	/**
	 * Both values are read from preferences in onCreate and default to "0"; Login_String2 becomes
	 * the last path segment of the history lookups made when deleting a student.
	 */
	static String Login_String = "0";
	static String Login_String2 = "0";
	Boolean dialogFlag=true;
	int visibleHolder=1;
	String mCurFilter;
	SwipeRefreshLayout pullToRefreshView;
	Boolean mDualPane;
	private static DrawableBackgroundDownloader d;
	private V1GolfLib application;
	static String _lastswingid="";
	Boolean paidFlag;
	static int myCounter=0;

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Log.d("V1", "bio on destroy");
		
		// d is static, so this resets the shared downloader for every instance, and only when one
		// has been set.
		if(d!=null)
		{
			d.Reset();
		}
		
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		me=this;
		
		application = (V1GolfLib)getActivity().getApplication();
		
		// The editor is kept in a field so every handler below writes through it and then commits;
		// "PaidFlag" counts as true when it was never stored.
		app_preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		editor = app_preferences.edit();
		Login_String = app_preferences.getString("LoggedInUser", "0");
		Login_String2 = app_preferences.getString("LoggedInUser_ISA", "0");

		paidFlag=app_preferences.getBoolean("PaidFlag", true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		viewer = (FrameLayout) inflater.inflate(R.layout.students_bio, container, false);

		// The stored current student, or "0" when none is selected.
		String notMe=app_preferences.getString("currentStudent_StudentID","0");

		// An ID from the activity takes priority; the stored selection is loaded only when this is
		// null, and with neither the form stays unbound.
		String myStudent = ((StudentsActivity)getActivity()).getStudentID();
		Cursor cursor=null;
		if(myStudent!=null)
		{
			Uri data_uri = Uri.parse("content://"+getActivity().getPackageName()+".library.db/" + "fetch_student_studentid/" + myStudent);

			cursor = new CursorLoader(getActivity(), data_uri, null, null, null, null).loadInBackground();

			// With no matching row popuplateFields is not called, so the button and text fields
			// stay null until it runs.
			if(cursor.getCount()<=0)
			{

			}
			else
			{
				Log.d("V1", "populate A");
				// The name goes in as "First Last" with one space, and popuplateFields splits it
				// back at that first space; an SMSFlag above 0 checks the toggle.
				popuplateFields(cursor.getString(cursor.getColumnIndexOrThrow("FirstName")) + " " + cursor.getString(cursor.getColumnIndexOrThrow("LastName")),
						cursor.getString(cursor.getColumnIndexOrThrow("Email")), 
						cursor.getString(cursor.getColumnIndexOrThrow("PhoneNumber")), 
						cursor.getInt(cursor.getColumnIndexOrThrow("SMSFlag")), cursor.getString(cursor.getColumnIndexOrThrow("_id")));
			}
				

		}
		else if(notMe.equals("0"))
		{




		}
		else
		{

			Uri data_uri = Uri.parse("content://"+getActivity().getPackageName()+".library.db/" + "fetch_student_studentid/" + notMe);

			cursor = new CursorLoader(getActivity(), data_uri, null, null, null, null).loadInBackground();

			if(cursor.getCount()<=0)
			{

			}
			else
			{
				Log.d("V1", "populate B");
				popuplateFields(cursor.getString(cursor.getColumnIndexOrThrow("FirstName")) + " " + cursor.getString(cursor.getColumnIndexOrThrow("LastName")),
						cursor.getString(cursor.getColumnIndexOrThrow("Email")), 
						cursor.getString(cursor.getColumnIndexOrThrow("PhoneNumber")), 
						cursor.getInt(cursor.getColumnIndexOrThrow("SMSFlag")), cursor.getString(cursor.getColumnIndexOrThrow("_id")));
				((StudentsActivity) getActivity()).currentStudentID=notMe;
			}

			cursor.close();
		}

		// Keeps the soft keyboard hidden when the form first appears.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		return viewer;
	}

	
	/**
	 * Status 0 shows the create label and hides delete. Any other status shows "deselect" when
	 * myStudentID matches the stored selection and "select" when it differs or nothing is stored.
	 * Needs popuplateFields to have bound the buttons first.
	 */
	public void changeBioButton(int status)
	{
		String testing=app_preferences.getString("currentStudent_StudentID","0");

		if(status==0)
		{
			selectStudent.setText(getString(R.string.create_student));
			deleteStudent.setVisibility(View.GONE);
		}
		else
		{


			if(testing.equals("0"))
			{
				selectStudent.setText(getString(R.string.select_student));
			}
			else
			{
				if(myStudentID.equals(testing))
				{
					selectStudent.setText(getString(R.string.deselect_student));
				}
				else
				{
					selectStudent.setText(getString(R.string.select_student));
				}
			}

		}
	}

	public void popuplateFields(String name, String email, String phone, int smsFlag, String newStudentID)
	{
		// Set only when the form already shows the same ID; the typed field values are then kept
		// instead of being overwritten near the end.
		Boolean samePerson=false;
		nameText = ((EditText) viewer.findViewById(R.id.bio_name));
		emailText = ((EditText) viewer.findViewById(R.id.bio_email));
		phoneText = ((EditText) viewer.findViewById(R.id.bio_phone));
		smsButton = ((ToggleButton) viewer.findViewById(R.id.smsSwitch));
		selectStudent = ((Button) viewer.findViewById(R.id.select_student));
		deleteStudent = ((Button) viewer.findViewById(R.id.delete_student));

		
		
		// When a student is already shown, firstName and lastName come from the text typed in the
		// name box, not from the passed name. Example: "Ann Lee Smith" splits into "Ann" and "Lee
		// Smith". A one-word name leaves lastName at its previous value.
		if(myStudentID!=null)
		{
			String tempName=nameText.getText().toString().trim();
			String[] nameSplit=tempName.split(" ", 2);

			if(nameSplit.length>0)
			{
				firstName=nameSplit[0];

				if(nameSplit.length>1)
				{
					lastName=nameSplit[1];
				}
			}

			if(myStudentID.equals(newStudentID))
			{
				samePerson=true;
			}
		}
		else
		{
			String[] nameSplit=name.split(" ", 2);
			
			if(nameSplit.length>0)
			{
				firstName=nameSplit[0];
			
				if(nameSplit.length>1)
				{
					lastName=nameSplit[1];
				}
			}

		}
		
		// Must be set before changeBioButton, which compares it with the stored selection.
		myStudentID=newStudentID;

		// "-1" marks an unsaved student: create label, delete hidden.
		if(newStudentID.equals("-1"))
		{
			changeBioButton(0);
		}
		else
		{
			changeBioButton(1);
		}

		// The dialog gives three outcomes. Yes removes every stored swing of the student and then
		// the student. No removes only the student record. Cancel does nothing.
		deleteStudent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				
				
				AlertDialog.Builder alert = new AlertDialog.Builder(getActivity())
				.setTitle(getString(R.string.delete_student))
				.setMessage(getString(R.string.delete_student_also))
				.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {


					@Override
					public void onClick(DialogInterface dialog, int which) {
		

						Log.d("V1", "BIO - myStudentID = " + myStudentID);
						// Lesson history for this student, with Login_String2 as the second path
						// segment; a null cursor skips the media cleanup.
						Cursor c = new CursorLoader(getActivity(), Uri.parse("content://" + getActivity().getPackageName() + ".library.db/" + "fetch_students_history_lessons/" + myStudentID + "/" + Login_String2), null, null, null, null).loadInBackground();
						if(c==null)
						{
						}
						else
						{
							Log.d("V1", "BIO - Swings Count = " + c.getCount());
							String KEY_PATH;
							// Each row is read and then the cursor is advanced with moveToNext, so
							// the loop runs once per row.
							for(int i=0; i<c.getCount(); i++)
							{
								KEY_PATH = c.getString(c.getColumnIndexOrThrow("Path"));

								
								Log.d("V1", "BIO - KEY_PATH = " + KEY_PATH);
								Log.d("V1", "BIO - KEY_SWINGID = " + c.getString(c.getColumnIndexOrThrow("SwingID")));
								
								// Cuts the last three characters off the path and adds each
								// sibling extension. "swing1.mp4" gives swing1.jpg, .etc, .pcm,
								// .mp4 and .3gp, and then the path itself is deleted. Results of
								// delete() are ignored, so missing files are passed over.
								File file2 = new File(StorageManager.getProperFilePath(KEY_PATH.substring(0, KEY_PATH.length()-3)+"jpg"));
								file2.delete();
								file2 = new File(StorageManager.getProperFilePath(KEY_PATH.substring(0, KEY_PATH.length()-3)+"etc"));
								file2.delete();
								file2 = new File(StorageManager.getProperFilePath(KEY_PATH.substring(0, KEY_PATH.length()-3)+"pcm"));
								file2.delete();
								file2 = new File(StorageManager.getProperFilePath(KEY_PATH.substring(0, KEY_PATH.length()-3)+"mp4"));
								file2.delete();
								file2 = new File(StorageManager.getProperFilePath(KEY_PATH.substring(0, KEY_PATH.length()-3)+"3gp"));
								file2.delete();
								file2 = new File(StorageManager.getProperFilePath(KEY_PATH));
								file2.delete();

	
								// The inbox row is removed by SwingID before the swing row.
								getActivity().getContentResolver().delete(Uri.parse("content://"+getActivity().getPackageName()+".library.db/" + "delete_inbox_swingid/" + c.getString(c.getColumnIndexOrThrow("SwingID"))), null, null);
	
								getActivity().getContentResolver().delete(Uri.parse("content://"+getActivity().getPackageName()+".library.db/" + "delete_swing_swingid/" + c.getString(c.getColumnIndexOrThrow("SwingID"))), null, null);
								c.moveToNext();
							}
							c.close();
						}


						// Same file and row cleanup for the student's video history.
						c = new CursorLoader(getActivity(), Uri.parse("content://" + getActivity().getPackageName() + ".library.db/" + "fetch_students_history_videos/" + myStudentID + "/" + Login_String2), null, null, null, null).loadInBackground();
						if(c==null)
						{
						}
						else
						{
							String KEY_PATH;
							for(int i=0; i<c.getCount(); i++)
							{
								KEY_PATH = c.getString(c.getColumnIndexOrThrow("Path"));

								File file2 = new File(StorageManager.getProperFilePath(KEY_PATH.substring(0, KEY_PATH.length()-3)+"jpg"));
								file2.delete();
								file2 = new File(StorageManager.getProperFilePath(KEY_PATH.substring(0, KEY_PATH.length()-3)+"etc"));
								file2.delete();
								file2 = new File(StorageManager.getProperFilePath(KEY_PATH.substring(0, KEY_PATH.length()-3)+"pcm"));
								file2.delete();
								file2 = new File(StorageManager.getProperFilePath(KEY_PATH.substring(0, KEY_PATH.length()-3)+"mp4"));
								file2.delete();
								file2 = new File(StorageManager.getProperFilePath(KEY_PATH.substring(0, KEY_PATH.length()-3)+"3gp"));
								file2.delete();
								file2 = new File(StorageManager.getProperFilePath(KEY_PATH));
								file2.delete();



								getActivity().getContentResolver().delete(Uri.parse("content://"+getActivity().getPackageName()+".library.db/" + "delete_inbox_swingid/" + c.getString(c.getColumnIndexOrThrow("SwingID"))), null, null);

								getActivity().getContentResolver().delete(Uri.parse("content://"+getActivity().getPackageName()+".library.db/" + "delete_swing_swingid/" + c.getString(c.getColumnIndexOrThrow("SwingID"))), null, null);

								c.moveToNext();
							}
							c.close();
						}
						
						// Runs after the media is gone; it still uses myStudentID to find the row.
						deleteStudent();
	

					}

				}

						)
						.setNeutralButton(getString(R.string.no), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								

								deleteStudent();

							}

						}

								)
								.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {


									@Override
									public void onClick(DialogInterface dialog, int which) {

										
									}

								}

										);

				// Any exception from show() is swallowed, so no dialog appears and nothing is
				// deleted.
				Dialog box = alert.create();
				try{
					box.show();
				} catch(Exception e){
					
				}

			}


		}

				);




		// Paging and tabs are enabled first. Then one of three cases applies: no stored student
		// selects this one, the same student deselects, and a different student switches the
		// selection here. goForward marks the select path.
		selectStudent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				((StudentsActivity)getActivity()).mViewPager.setPagingEnabled(true);
				((StudentsActivity)getActivity()).mTabs.setUsable(true);

				String notMe=app_preferences.getString("currentStudent_StudentID","0");
				Boolean goForward=false;
				if(notMe.equals("0"))
				{
					goForward=true;
				}		
				else if(myStudentID.equals(notMe))
				{
					if (getActivity().getActionBar() == null) {

					}
					else
					{
						getActivity().getActionBar().setTitle(getString(R.string.app_name));
					}

					// Deselect clears all four keys with commit, which writes synchronously before
					// the banner is refreshed; goForward stays false so nothing below runs.
					editor.putString("currentStudent_StudentID", "0");
					editor.putString("currentStudent_Name", "");
					editor.putBoolean("currentStudent_SMS", false);
					editor.putString("currentStudent_Phone", "");
					editor.commit();
					((BaseFragmentActivity) getActivity()).bannerLayoutUpdate();
				}
				else
				{
					goForward=true;
				}

				// the name is only taken over when not deselecting the current student
				if(goForward==true)
				{
					// Re-reads the name box; unlike popuplateFields, a one-word name clears
					// lastName here.
					String tempName=nameText.getText().toString();
					String[] nameSplit=tempName.split(" ", 2);

					if(nameSplit.length>0)
					{
						firstName=nameSplit[0].trim();

						if(nameSplit.length>1)
						{
							lastName=nameSplit[1].trim();
						}
						else
						{
							lastName="";
						}
					}
				}

				if(goForward==true)
				{
					if(myStudentID.equals("-1"))
					{
						if(emailText.getText().toString().isEmpty()==false)
						{
							if(emailText.getText().toString().contains("@")==false || emailText.getText().toString().contains(".")==false)
							{
								

								AlertDialog.Builder alert4 = new AlertDialog.Builder(getActivity())
								.setTitle(getString(R.string.error))
								.setPositiveButton(getString(R.string.ok), null)
								.setMessage(getString(R.string.Join6));

								Dialog box4 = alert4.create();
								try{
									box4.show();
								} catch(Exception e){
									
								}

								goForward=false;

							}
							else
							{
								createNew();
							}
						}
						else
						{
							AlertDialog.Builder alert4 = new AlertDialog.Builder(getActivity())
							.setTitle(getString(R.string.error))
							.setPositiveButton(getString(R.string.ok), null)
							.setMessage(getString(R.string.Join0));

							Dialog box4 = alert4.create();
							try{
								box4.show();
							} catch(Exception e){
								
							}

							goForward=false;

						}

						

					}
				}

				if(goForward==true)
				{


					// Stored name is firstName alone when lastName is empty, otherwise "First
					// Last".
					editor.putString("currentStudent_StudentID", myStudentID);

					if(lastName.equals(""))
					{
						editor.putString("currentStudent_Name", firstName);
					}
					else
					{
						editor.putString("currentStudent_Name", firstName + " " + lastName);
					}

					editor.putBoolean("currentStudent_SMS", smsButton.isChecked());
					editor.putString("currentStudent_Phone", phoneText.getText().toString().trim());
					editor.commit();

					
					((BaseFragmentActivity) getActivity()).bannerLayoutUpdate();
					
					// When the activity was opened with fromWhere set, it returns RESULT_OK and
					// closes right after selection.
					if(((StudentsActivity) getActivity()).fromWhere==null)
					{

					}
					else
					{
						getActivity().setResult(Activity.RESULT_OK);
						getActivity().finish();
					}
				}

				if(goForward==true)
				{

					
					// Now shows "deselect", since the stored ID equals myStudentID.
					changeBioButton(1);
				}
			}


		}

				);


		
		// Looks first for "<id>_headshot.jpg", then for "<passed name>_headshot.jpg", and
		// otherwise shows the placeholder; inSampleSize 1 decodes at full size.
		headshot=((ImageView) viewer.findViewById(R.id.image1));
		File headshotPic = new File(StorageManager.getProperFilePath(myStudentID + "_headshot.jpg"));
		if(headshotPic.exists())
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize=1;          
			options.inPurgeable=true;
			Bitmap original = BitmapFactory.decodeFile(headshotPic.getAbsolutePath(), options);
			headshot.setImageBitmap(original);
		}
		else
		{
			headshotPic = new File(StorageManager.getProperFilePath(name + "_headshot.jpg"));

			if(headshotPic.exists())
			{
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize=1;          
				options.inPurgeable=true;
				Bitmap original = BitmapFactory.decodeFile(headshotPic.getAbsolutePath(), options);
				headshot.setImageBitmap(original);
			}
			else
			{
				headshot.setImageResource(R.drawable.person);
			}
		}


		// Every touch event, down and up alike, calls takePicture; returning false leaves the
		// event unconsumed.
		headshot.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				((StudentsActivity) getActivity()).takePicture(myStudentID);

				return false;
			}

		}

				);
		
		// Fields are rewritten unless the same saved student is reloaded, so typed edits survive a
		// reload of that ID.
		if(samePerson==true && !myStudentID.equals("-1"))
		{
			
			
		}
		else
		{
			nameText.setText(name.trim());
			emailText.setText(email.trim());
			phoneText.setText(phone.trim());
			smsButton.setChecked(smsFlag>0);

			
		}

		// Select is enabled only for a non-null ID other than "0".
		if(myStudentID==null)
			selectStudent.setEnabled(false);
		else if(myStudentID.equals("0") == false)
			selectStudent.setEnabled(true);
		else
			selectStudent.setEnabled(false);

		
	}


	/**
	 * Clears the selection keys and resets the title if the deleted student is the selected one.
	 * It then blanks the detail pane, deletes the row via delete_student/<id> and refreshes the
	 * list fragment. myStudentID itself is left unchanged.
	 */
	private void deleteStudent()
	{
		String notMe=app_preferences.getString("currentStudent_StudentID","0");
		if(notMe.equals("0"))
		{
			
		}		
		else
		{
			if(myStudentID.equals(notMe))
			{
				if (getActivity().getActionBar() == null) {

				}
				else
				{
					getActivity().getActionBar().setTitle(getString(R.string.app_name));
				}

				editor.putString("currentStudent_StudentID", "0");
				editor.putString("currentStudent_Name", "");
				editor.putBoolean("currentStudent_SMS", false);
				editor.putString("currentStudent_Phone", "");
				editor.commit();
				((BaseFragmentActivity) getActivity()).bannerLayoutUpdate();
			}

		}

		((StudentsActivity) getActivity()).showBlank();
		
		getActivity().getContentResolver().delete(Uri.parse("content://"+getActivity().getPackageName()+".library.db/" + "delete_student/" + myStudentID), null, null);

		
		((StudentsFragment_List)getActivity().getSupportFragmentManager().findFragmentById(R.id.students_list_fragment)).refreshLoader();
	}

	/**
	 * Inserts a row from the trimmed name parts and fields, with AccountID_ISA empty, then moves
	 * any headshot saved under the name or under "-1" to the new ID, refreshes the list and shows
	 * delete.
	 */
	public void createNew()
	{
			ContentValues tempCV=new ContentValues();
			tempCV.put("FirstName", firstName.trim());
			tempCV.put("LastName", lastName.trim());
			tempCV.put("Email", emailText.getText().toString().trim());
			tempCV.put("PhoneNumber", phoneText.getText().toString().trim());
			tempCV.put("AccountID_ISA", "");
			tempCV.put("SMSFlag", smsButton.isChecked());
			Uri result = getActivity().getContentResolver().insert(Uri.parse("content://"+getActivity().getPackageName()+".library.db/" + "create_student"), tempCV);

			// The last path segment of the returned URI becomes the new ID, so a URI ending in
			// "/42" gives "42".
			myStudentID = result.getLastPathSegment();

			

			// Trimmed before use, so "Ann" with an empty last name looks for "Ann_headshot.jpg".
			String connectName=firstName + " " + lastName;

			File headshotPic = new File(StorageManager.getProperFilePath(connectName.trim() + "_headshot.jpg"));
			if(!headshotPic.exists())
			{

			}
			else
			{

				File headshotPic2 = new File(StorageManager.getProperFilePath(myStudentID + "_headshot.jpg"));
				headshotPic.renameTo(headshotPic2);
			}

			// Checked after the name-based file, so a picture taken while the ID was still "-1" is
			// also carried over.
			headshotPic = new File(StorageManager.getProperFilePath("-1" + "_headshot.jpg"));
			if(!headshotPic.exists())
			{

			}
			else
			{

				File headshotPic2 = new File(StorageManager.getProperFilePath(myStudentID + "_headshot.jpg"));
				headshotPic.renameTo(headshotPic2);
			}

			((StudentsFragment_List)getActivity().getSupportFragmentManager().findFragmentById(R.id.students_list_fragment)).refreshLoader();

			deleteStudent.setVisibility(View.VISIBLE);
		
	}



	/**
	 * Does nothing while no student is bound. It writes the form to update_student_studentid/<id>,
	 * and when this student is the stored selection it also updates the name, SMS and phone keys
	 * and the banner; the activity list is refreshed last.
	 */
	public void saveCurrent()
	{
		if(myStudentID==null)
		{

		}
		else
		{

			EditText tempName = ((EditText) viewer.findViewById(R.id.bio_name));
			EditText tempEmail = ((EditText) viewer.findViewById(R.id.bio_email));
			EditText tempPhone = ((EditText) viewer.findViewById(R.id.bio_phone));
			ToggleButton tempToggle = ((ToggleButton) viewer.findViewById(R.id.smsSwitch));

			String tempName2=tempName.getText().toString();

			// Limit 2 keeps everything after the first space in LastName, as in "Ann Lee Smith" →
			// "Ann", "Lee Smith".
			String[] nameSplit=tempName2.split(" ", 2);

			String notMe=app_preferences.getString("currentStudent_StudentID","0");

			ContentValues tempCV=new ContentValues();
			if(nameSplit.length>0)
			{
				tempCV.put("FirstName", nameSplit[0].trim());

				if(nameSplit.length>1)
				{
					tempCV.put("LastName", nameSplit[1].trim());

					if(myStudentID.equals(notMe))
					{
						editor.putString("currentStudent_Name", nameSplit[0].trim() + " " + nameSplit[1].trim());
						
					}
				}
				else
				{
					tempCV.put("LastName", "");

					if(myStudentID.equals(notMe))
					{
						editor.putString("currentStudent_Name", nameSplit[0].trim());
						
					}
				}
			}

			// The name put here replaces the one put above before commit, and uses the untrimmed
			// parts: "Ann  Lee" stores "Ann  Lee" rather than "Ann Lee".
			if(myStudentID.equals(notMe))
			{

				if(nameSplit.length>1)
					editor.putString("currentStudent_Name", nameSplit[0] + " " + nameSplit[1]);
				else
					editor.putString("currentStudent_Name", nameSplit[0]);
				editor.putBoolean("currentStudent_SMS", tempToggle.isChecked());
				editor.putString("currentStudent_Phone", tempPhone.getText().toString().trim());
				editor.commit();

				((BaseFragmentActivity) getActivity()).bannerLayoutUpdate();
			}


			tempCV.put("Email", tempEmail.getText().toString().trim());
			tempCV.put("PhoneNumber", tempPhone.getText().toString().trim());
			tempCV.put("SMSFlag", tempToggle.isChecked());
			getActivity().getContentResolver().update(Uri.parse("content://"+getActivity().getPackageName()+".library.db/" + "update_student_studentid/" + myStudentID), tempCV, null, null);

			((StudentsActivity) getActivity()).refreshList();
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		Log.d("V1", "bio on pause");

		// Asks the VM to collect garbage each time the fragment pauses.
		System.gc();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		Log.d("V1", "bio on resume");

		// Reloads the headshot so a newly taken picture shows. The fallback uses the untrimmed
		// text from the name box. Any Exception or OutOfMemoryError is swallowed, which leaves the
		// previous image.
		try{

			headshot=((ImageView) viewer.findViewById(R.id.image1));
			File headshotPic = new File(StorageManager.getProperFilePath(myStudentID + "_headshot.jpg"));
			if(headshotPic.exists())
			{
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize=1;          
				options.inPurgeable=true;
				Bitmap original = BitmapFactory.decodeFile(headshotPic.getAbsolutePath(), options);
				headshot.setImageBitmap(original);
			}
			else
			{
				headshotPic = new File(StorageManager.getProperFilePath(nameText.getText().toString() + "_headshot.jpg"));

				if(headshotPic.exists())
				{
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize=1;          
					options.inPurgeable=true;
					Bitmap original = BitmapFactory.decodeFile(headshotPic.getAbsolutePath(), options);
					headshot.setImageBitmap(original);
				}
				else
				{
					headshot.setImageResource(R.drawable.person);
				}
			}
		}
		catch(OutOfMemoryError e)
		{
			
		}
		catch(Exception e)
		{
			
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request and result codes are ignored; the headshot is always reloaded as in onResume,
		// but here nothing is caught.
		Log.d("V1", "picture taken");

		headshot=((ImageView) viewer.findViewById(R.id.image1));
		File headshotPic = new File(StorageManager.getProperFilePath(myStudentID + "_headshot.jpg"));
		if(headshotPic.exists())
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize=1;          
			options.inPurgeable=true;
			Bitmap original = BitmapFactory.decodeFile(headshotPic.getAbsolutePath(), options);
			headshot.setImageBitmap(original);
		}
		else
		{
			headshotPic = new File(StorageManager.getProperFilePath(nameText.getText().toString() + "_headshot.jpg"));

			if(headshotPic.exists())
			{
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize=1;          
				options.inPurgeable=true;
				Bitmap original = BitmapFactory.decodeFile(headshotPic.getAbsolutePath(), options);
				headshot.setImageBitmap(original);
			}
			else
			{
				headshot.setImageResource(R.drawable.person);
			}
		}
	}

}
