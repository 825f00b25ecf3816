/*
 * Fragment holding the wrap-up controls for a reviewed lesson: a description box, sharing toggles,
 * and buttons to discard, send or save to the outbox. Send and save do the same core work. Each
 * writes an ASX playlist built from the host activity's wrap-up list, stores the description on
 * the swing row, and looks up the student for the swing. It then inserts or updates an inbox row
 * and finishes the host. Send also starts UploadVideo. The host must be a ReviewLessonActivity,
 * and preferences loaded in onCreate feed the toggle setup and pro-app check in onCreateView.
 */
package com.v1.v1golf2.library;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentManager;
import androidx.loader.content.CursorLoader;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.flurry.android.FlurryAgent;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ReviewLessonFragment_Controls extends BaseFragment {
	/**
	 * paidFlag comes from the "PaidFlag" preference and defaults to true when the key is absent.
	 */
	Boolean mDualPane,paidFlag;
    String mCurFilter;
    /**
     * Root view kept across view recreation because the instance is retained; onCreateView
     * detaches it from its old parent before inflating a replacement.
     */
    private FrameLayout viewer=null;
    FragmentManager fm;
    /**
     * Static handle to the most recently created instance, set in onCreate and shared by every
     * instance of the class.
     */
    static ReviewLessonFragment_Controls me;
    String currentSwingID="";
    String currentStatusID="";
    int visibleHolder=1;
    private V1GolfLib application;
    Boolean dialogFlag=true;
    EditText descBox;
    /**
     * False when the layout hides the whole social block; send and save then take the SMS choice
     * from the "currentStudent_SMS" preference instead of the sms toggle alone.
     */
    private Boolean isSMSvisible=true;
    
    
    private ToggleButton youtube;
    private ToggleButton facebook;
    private ToggleButton twitter;
    private ToggleButton sms;

    static ColorStateList csl;
    Button sendButton;
    Button discardButton;
    /**
     * Static downloader shared across instances and reset in onDestroy when it is non-null.
     */
    private static DrawableBackgroundDownloader d;

    /**
     * Static, so every instance shares it; it starts as "0" and is overwritten from preferences in
     * onCreate. Login_String2 is the value sent and stored as the instructor ID.
     */
    static String Login_String = "0";
    static String Login_String2 = "0";
    static String _lastswingid="";
    static int myCounter=0;
    
    
    SwipeRefreshLayout pullToRefreshView;
    SharedPreferences app_preferences;
    SharedPreferences.Editor editor;
    
    
    
    /**
     * Clears the shared downloader when this fragment is destroyed so it does not keep work across
     * screens.
     */
    public void onDestroy() {
   	 	super.onDestroy();
	     if (d!=null) {
	    	 d.Reset();
	     }
    }

    
    @SuppressLint("NewApi")
	@Override
    public void onCreate(Bundle savedInstanceState) {
	 	 super.onCreate(savedInstanceState);
      	 me=this;
      	 
		 application = (V1GolfLib) getActivity().getApplication();
		 app_preferences=PreferenceManager.getDefaultSharedPreferences(getActivity());
	     editor = app_preferences.edit();
	     Login_String=app_preferences.getString("LoggedInUser", "0");
	  	 Login_String2=app_preferences.getString("LoggedInUser_ISA", "0");
	  	 paidFlag=app_preferences.getBoolean("PaidFlag", true);
    
        
        setRetainInstance(true);


    }

    /**
     * Records an analytics event, then shows an error dialog whose message depends on _lock. With
     * _lock true, pressing OK also disables sendButton, so this must only be called after
     * onCreateView has assigned that button. Exceptions thrown while showing are swallowed.
     */
    private void proAppDialog(boolean _lock) {
	    Map<String, String> flurryParams = new HashMap<String, String>();
	    flurryParams.put("Page", "WrapUp");
	    FlurryAgent.onEvent("Pro App Dialog", flurryParams);
    	
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(R.string.error)
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
		 	{
	            public void onClick(final DialogInterface dialog, final int did)
	            {
	                dialog.dismiss();
	                if (_lock)
	                	sendButton.setEnabled(false);
	            }
		 	})
			.setNegativeButton(R.string.send_email2, new Dialog.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {

				}});
		// true selects the locked-down message, false the message for an account that is not
		// locked down.
		if (_lock==true) {
			builder.setMessage(R.string.v1pro_locked_down);
		} else {
			builder.setMessage(R.string.v1pro_not_locked_down);			
		}
		AlertDialog alert = builder.create();

		// Show the dialog
		try {
			// Skipping show on a finishing activity avoids attaching a window to an activity that
			// is going away.
			if(!getActivity().isFinishing()) {
		    	alert.show();

			    // getButton returns the button only after show, hence this order. Replacing the
			    // button's click listener bypasses the dialog's built-in dismiss, so tapping it
			    // opens an email compose screen while the dialog stays open.
			    Button hidemButton = alert.getButton(Dialog.BUTTON_NEGATIVE);
			    hidemButton.setOnClickListener(new View.OnClickListener() {

		            public void onClick(View view) {
		            	Intent emailIntent2 = new Intent();
		            	emailIntent2.setAction(Intent.ACTION_SENDTO);
		            	emailIntent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		            	// A mailto URI with ACTION_SENDTO limits the chooser to email apps; the
		            	// subject comes from a string resource.
		            	emailIntent2.setData(Uri.parse("mailto:"+getString(R.string.sales_sendto)));
		            	emailIntent2.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.v1pro_email_subject));
		            	startActivity(emailIntent2);
		            	
		            }
		        });
			}
		} catch (Exception e) {
			
		}
    }

	@SuppressLint("NewApi")
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
      // A retained fragment may still own the old view; adding it to a new parent while it has one
      // would throw, so it is removed first.
      if (viewer != null) {
        ViewGroup parent = (ViewGroup) viewer.getParent();
        if (parent != null)
          parent.removeView(viewer); // detach the retained view before inflating a new one
      }
      viewer = (FrameLayout) inflater.inflate(R.layout.reviewlesson_controls_fragment, group, false);    

      RelativeLayout topMenu=(RelativeLayout)viewer.findViewById(R.id.top_menu);
		topMenu.setVisibility(RelativeLayout.GONE);
		// The in-fragment top menu is shown only below API 11 and stays hidden on newer systems.
		if (Build.VERSION.SDK_INT < 11)
			topMenu.setVisibility(RelativeLayout.VISIBLE);
      
      // Keeps the soft keyboard closed when the screen opens, even though descBox is editable.
      getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

      descBox=(EditText)viewer.findViewById(R.id.desc_box);


	  youtube = (ToggleButton) viewer.findViewById(R.id.youtube_switch);
	  facebook = (ToggleButton) viewer.findViewById(R.id.facebook_switch);
	  twitter = (ToggleButton) viewer.findViewById(R.id.twitter_switch);
	  sms = (ToggleButton) viewer.findViewById(R.id.sms_switch);


	  // A tag set on the youtube toggle in the layout marks a variant without sharing controls:
	  // the whole social row is hidden and isSMSvisible becomes false, so none of the toggle rules
	  // below are installed.
	  if (youtube.getTag()!=null) {
          LinearLayout ll = (LinearLayout) viewer.findViewById(R.id.social_layout);
          ll.setVisibility(View.GONE);
          
          isSMSvisible=false;
		  
	  } else {
	  
		  // When the academy YouTube preference is missing (default "0"), all three sharing
		  // toggles are disabled; otherwise they keep their layout state.
		  if (!app_preferences.getString("V1Pro_AcademyYouTube", "0").equals("0")) {
			  
		  } else {
			  youtube.setEnabled(false);
			  twitter.setEnabled(false);
			  facebook.setEnabled(false);
		  }
		  
		  
		  // Facebook sharing stays disabled without an academy Facebook setting. With one,
		  // checking facebook forces youtube on and locks it.
		  if (app_preferences.getString("V1Pro_AcademyFacebook", "0").equals("0")) {
			  facebook.setEnabled(false);
		  } else {
			  facebook.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton button,
							boolean isChecked) {
						// youtube is unlocked only when both facebook and twitter are off.
						// Example: check facebook, so youtube is checked and disabled. Check
						// twitter too, and it stays locked. Uncheck facebook while twitter is on,
						// and it is still locked. Uncheck twitter as well, and youtube becomes
						// enabled but stays checked.
						if (!isChecked && !twitter.isChecked()) {
							youtube.setEnabled(true);
						} else {
							youtube.setChecked(true);
							youtube.setEnabled(false);
						}
					}  
		          });
		  }
	      
		  if (app_preferences.getString("V1Pro_AcademyTwitter", "0").equals("0")) {
			  twitter.setEnabled(false);
		  } else {
		      // Mirror of the facebook listener, testing facebook's state instead, so the two
		      // together keep youtube locked while either is on.
		      twitter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton button,
							boolean isChecked) {
						if (!isChecked && !facebook.isChecked()) {
							youtube.setEnabled(true);
						} else {
							youtube.setChecked(true);
							youtube.setEnabled(false);
						}
					}  
		          });
		  }
		  
	      
		  // The SMS toggle is hidden unless the current student allows SMS. isSMSvisible stays
		  // true here, so a hidden toggle still counts as visible for the SMS logic in send and
		  // save.
		  if (!app_preferences.getBoolean("currentStudent_SMS", false)) {
			  sms.setVisibility(ToggleButton.GONE); 			  
		  }
	  }
	  
  		discardButton=(Button)viewer.findViewById(R.id.discard_lesson);
	    // Discard only asks for confirmation here; the deletions happen in the dialog's positive
	    // button.
	    discardButton.setOnClickListener(new OnClickListener() {
	    	  @Override
	    	  public void onClick(View paramView) {
              	discardLesson();

	    	  }
	     });	
	    
	    sendButton=(Button)viewer.findViewById(R.id.send_now);
	    sendButton.setOnClickListener(new OnClickListener() {
	    	  @Override
	    	  public void onClick(View paramView) {
	    		// Packs the sharing toggles into a bit mask: youtube adds 1, facebook 2 and
	    		// twitter 4. Example: youtube and twitter checked gives 1 + 4 = 5. The result goes
	    		// to UploadVideo as fb_fanpage and into the inbox row as Social.
	    		int defaultFanpage=0;
	    		if (youtube.isChecked()) {
	    			defaultFanpage+=1;
	    		} else {
	    			defaultFanpage+=0;
	    		}
	    		if (facebook.isChecked()) {
	    			defaultFanpage+=2;
	    		} else {
	    			defaultFanpage+=0;
	    		}
	    		if (twitter.isChecked()) {
	    			defaultFanpage+=4;
	    		} else {
	    			defaultFanpage+=0;
	    		}
	    		  
		    	String contents = "<ASX VERSION=\"3.0\">\n"+
                    	  	  "<BASE HREF=\"http://www.lessonhost.example/store/\"/>\n";
              	// The description text is inserted into the TITLE element exactly as typed.
              	contents = contents + "<TITLE>" + descBox.getText() + "</TITLE>\n";

              	((ReviewLessonActivity)getActivity()).handleCheckbox();
	      	      ArrayList a = ((ReviewLessonActivity)getActivity()).getWrapup();
              	// A playlist file is written only when the wrap-up list has at least two entries.
              	// A null, empty or single-entry list skips the file, and sending still goes on.
              	if (a==null) {
              		
              	} else if (a.size()<=1) {
              		
              	} else {
              		  int i = 0;
	                	  for (i = 0; i < a.size(); i++)
	                	  {
	                		  contents =  contents + "<ENTRY>\n";
	                		  contents =  contents + "<TITLE>" + ((SearchResults)a.get(i)).getName() + "</TITLE>\n";
	              		  	// The entry pointing at this lesson's own recording is referenced as
	              		  	// "lesson.wmv". Every other entry keeps its own URL, resolved against
	              		  	// the BASE address.
	              		  	if (((SearchResults)a.get(i)).getURL().equals(((ReviewLessonActivity)getActivity()).currentSwingID+".mp4")  ){
	              		  		contents =  contents + "<REF HREF=\"lesson.wmv\"/>\n";	
	              		  	} else {
	              		  		contents =  contents + "<REF HREF=\"" + ((SearchResults)a.get(i)).getURL() + "\"/>\n";
	              		  	}
	              		  	contents =  contents + "</ENTRY>\n";
	                	  }
	
	                	  contents =  contents + "</ASX>\n";
	
	                	  // The playlist is stored under the swing ID with a .wvx extension, in
	                	  // the path chosen by StorageManager.
	                	  String fname = StorageManager.getProperFilePath(((ReviewLessonActivity)getActivity()).currentSwingID+".wvx");
	
	              	// Write failures are only printed, and the upload goes ahead without the
	              	// playlist.
	              	try {
	    				  File stat = new File(fname);
	    				  BufferedWriter out = new BufferedWriter(new FileWriter(stat));
	    				  out.write(contents);
	    				  out.close();  			
	    		  		} catch (FileNotFoundException e) {
	    				  	e.printStackTrace();
	    		  		} catch (IOException e) {
	    				  	e.printStackTrace();
	    		  		}
	
	                	  Log.d("V1",contents);

	                }	  
	                	  
	                Log.d("V1", "swing id="+((ReviewLessonActivity)getActivity()).currentSwingID);
	                Log.d("V1", "description="+descBox.getText());
	                Log.d("V1", "instructor="+Login_String2);
	                Log.d("V1", "sportID="+getString(R.string.sportID));

	    			// The description is saved on the swing row before the student lookup, so it
	    			// is stored even if no student is found.
	    			ContentValues initialValues = new ContentValues();
					initialValues.put("Description", descBox.getText().toString());
					getActivity().getContentResolver().update(Uri.parse("content://"+getActivity().getPackageName()+".library.db/update_swing_misc/"+((ReviewLessonActivity)getActivity()).currentSwingID), initialValues, null, null);

					// loadInBackground is called directly here, so the query runs synchronously on
					// the UI thread and blocks until it returns.
					final Cursor mCursor=  new CursorLoader(getActivity(), Uri.parse("content://"+getActivity().getPackageName()+".library.db/fetch_student_swingid/"+((ReviewLessonActivity)getActivity()).currentSwingID), null, null, null, null).loadInBackground();

					if (mCursor==null) {
						
					} else {
						// With no matching row, the method only logs and the screen stays open;
						// the cursor is still closed below.
						if (mCursor.getCount()>0) {
							// The path is the bare swing ID plus .mp4, not resolved through
							// StorageManager as the playlist path is.
							String fullPath=((ReviewLessonActivity)getActivity()).currentSwingID+".mp4";
            				Log.d("V1", "academyID="+mCursor.getString(mCursor.getColumnIndexOrThrow("AcademyID")));
            				Log.d("V1", "student name="+mCursor.getString(mCursor.getColumnIndexOrThrow("FirstName"))+" "+mCursor.getString(mCursor.getColumnIndexOrThrow("LastName")));
            				Log.d("V1", "student email="+mCursor.getString(mCursor.getColumnIndexOrThrow("Email")));
	                		
                        	// Everything UploadVideo needs is passed as extras: the video,
                        	// description, instructor, academy, student contact details and the
                        	// sharing mask.
                        	Intent intent = new Intent(getActivity(), UploadVideo.class);
                        	intent.putExtra("Path", fullPath); 
                        	intent.putExtra("Description",  descBox.getText().toString());
                        	intent.putExtra("AssignInstructor", Login_String2);          
                        	intent.putExtra("AssignAcademy", mCursor.getString(mCursor.getColumnIndexOrThrow("AcademyID")));          
                        	intent.putExtra("isLesson", true); 
                        	intent.putExtra("distanceFlag",((ReviewLessonActivity)getActivity()).distanceFlag);
                        	intent.putExtra("swing_id",((ReviewLessonActivity)getActivity()).currentSwingID);
                        	intent.putExtra("sport_id",getString(R.string.sportID)); 
                        	intent.putExtra("student_name",mCursor.getString(mCursor.getColumnIndexOrThrow("FirstName"))+" "+mCursor.getString(mCursor.getColumnIndexOrThrow("LastName")));
                        	intent.putExtra("student_email",mCursor.getString(mCursor.getColumnIndexOrThrow("Email")));
                            // The phone number is attached when the SMS toggle is checked. It is
                            // also attached when the sharing controls are hidden and the student
                            // allows SMS. When the controls are visible but the toggle is off, no
                            // phone is sent.
                            if (sms.isChecked()) {
                                intent.putExtra("student_phone",mCursor.getString(mCursor.getColumnIndexOrThrow("PhoneNumber")));
                            } else {
                            	if (isSMSvisible) {
                                    
                            	} else {
                                	if (app_preferences.getBoolean("currentStudent_SMS", false)) {
                                        intent.putExtra("student_phone",mCursor.getString(mCursor.getColumnIndexOrThrow("PhoneNumber")));
                                	}  
                            	}
                            }
                        	intent.putExtra("fb_fanpage",defaultFanpage);
                        	
                        	startActivity(intent); 
        	                        	
        		    		// One timestamp is used for both DateUpload and DateAccept. It is
        		    		// converted from milliseconds to whole seconds by truncation, for
        		    		// example 1,500,999 ms becomes 1,500 s.
        		    		Date currentTime = new Date();
        		    	    long l = currentTime.getTime();
        		    	    
                        	// The inbox row is touched only when the swing ID is non-blank and the
                        	// student has a non-empty academy ID; otherwise control goes straight
                        	// to finishing the activity.
                        	if (((ReviewLessonActivity)getActivity()).currentSwingID==null) {
                        		
                        	} else {
	                        	if (((ReviewLessonActivity)getActivity()).currentSwingID.trim().length()<=0) {
	                        		
	                        	} else { 
	                        		if (mCursor.getString(mCursor.getColumnIndexOrThrow("AcademyID"))==null) {
	                            		
	                            	} else {
	                            		if (mCursor.getString(mCursor.getColumnIndexOrThrow("AcademyID")).length()<=0) {
	                                		
	                                	} else {
	                                		// The inbox lookup drops the last seven characters of
	                                		// the swing ID and adds the academy ID, so the ID must
	                                		// be at least seven characters long. Only when that
	                                		// lookup finds no row is a full inbox row inserted.
	                                		final Cursor mCursor3=  new CursorLoader(getActivity(), Uri.parse("content://"+getActivity().getPackageName()+".library.db/fetch_inbox_swingid/"+((ReviewLessonActivity)getActivity()).currentSwingID.substring(0, ((ReviewLessonActivity)getActivity()).currentSwingID.length()-7)+"/"+mCursor.getString(mCursor.getColumnIndexOrThrow("AcademyID"))), null, null, null, null).loadInBackground();	
	                                		if ((mCursor3 == null) || (mCursor3.getCount() <=0)){
				             	            	ContentValues initialValues2 = new ContentValues();
				             	            	initialValues2.put("InstructorID", Login_String2);
				                                initialValues2.put("LessonFlag", 1);
				                                initialValues2.put("Path", ((ReviewLessonActivity)getActivity()).currentSwingID+".mp4");
				                                initialValues2.put("SwingID", ((ReviewLessonActivity)getActivity()).currentSwingID);
				                                initialValues2.put("AcademyID", mCursor.getString(mCursor.getColumnIndexOrThrow("AcademyID")));
				                                initialValues2.put("StudentID", mCursor.getString(mCursor.getColumnIndexOrThrow("_id")));
				                                initialValues2.put("Description", descBox.getText().toString());
				                                initialValues2.put("DateUpload", TimeUnit.SECONDS.convert(l, TimeUnit.MILLISECONDS));
				                                initialValues2.put("DateAccept", TimeUnit.SECONDS.convert(l, TimeUnit.MILLISECONDS));
				                                initialValues2.put("SportID", getString(R.string.sportID));
				                                initialValues2.put("Thumb", mCursor.getString(mCursor.getColumnIndexOrThrow("Thumb")));
				                                initialValues2.put("InstructorName", app_preferences.getString("FullName", ""));
				                                initialValues2.put("Social",defaultFanpage);
                                                // SMSFlag follows the toggle while the sharing
                                                // controls are shown. When they are hidden, a
                                                // student with SMS enabled always gets true, and
                                                // otherwise the toggle state is stored.
                                                if (isSMSvisible) {
                                                    initialValues2.put("SMSFlag",sms.isChecked());
                                                } else {
	                                                if (app_preferences.getBoolean("currentStudent_SMS", false)) {
	                                                    initialValues2.put("SMSFlag",true);
	                                                } else {
	                                                    initialValues2.put("SMSFlag",sms.isChecked());
	                                                }
                                                }
				                                // DistanceFlag in the inbox row is always false,
				                                // whatever distanceFlag value was passed to
				                                // UploadVideo.
				                                initialValues2.put("DistanceFlag",false);
				                                getActivity().getContentResolver().insert(Uri.parse("content://"+getActivity().getPackageName()+".library.db/create_inbox"), initialValues2);
				             	        	    
				                				
					            	    	} else {
					            	    		// An existing inbox row only gets its path, lesson
					            	    		// flag and swing ID refreshed; its description,
					            	    		// dates and social settings are left as they were.
					            	    		ContentValues initialValues2 = new ContentValues();
					            	    		initialValues2.put("Path", ((ReviewLessonActivity)getActivity()).currentSwingID+".mp4");
					            	    		initialValues2.put("LessonFlag", 1);
					            	    		initialValues2.put("SwingID", ((ReviewLessonActivity)getActivity()).currentSwingID);
					            	    		getActivity().getContentResolver().update(Uri.parse("content://"+getActivity().getPackageName()+".library.db/update_inbox_swingid/"+((ReviewLessonActivity)getActivity()).currentSwingID.substring(0, ((ReviewLessonActivity)getActivity()).currentSwingID.length()-7)), initialValues2, null, null);
					            	    		mCursor3.close();
					            	    	}
			                            	
			                            }		
	                        		}
	                        		
	                        	}
                        	}

                        	//report back to whatever called me
						 getActivity().setResult(Activity.RESULT_CANCELED);
						 // The host returns RESULT_CANCELED right after UploadVideo is started.
						 // The slide animation must be set after finish to replace the default
						 // transition.
						 getActivity().finish();
						 getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
						} else {
						 Log.d("V1", "cant find swing");
						}
						
						// The student cursor is closed whether or not a row was found.
						mCursor.close();

					}
	    	  }
	    });
	    
	    Button save_outbox=(Button)viewer.findViewById(R.id.save_outbox);
	    save_outbox.setOnClickListener(new OnClickListener() {
	    	  @Override
	    	  public void onClick(View paramView) {
	    		  saveToOutbox();
	    	  }
	    });
		    
	  	// The pro-app check returns an array whose first three entries are read as "True"/"False"
	  	// strings, and any null entry skips all dialogs.
	  	String[] proappStatus2=application.runProAppCheck(app_preferences.getString("V1Pro_AcademyID", ""), Login_String2);
		if (proappStatus2==null) {
			
		} else if (proappStatus2[0]==null) {
			
		} else if (proappStatus2[1]==null) {
			
		} else if (proappStatus2[2]==null) {
			
		} else {
			// When the first flag is "True", no dialog is shown. With "False","True" in the first
			// two, the locked dialog is shown and OK disables send. With "False","False","True",
			// the unlocked dialog is shown. Any other combination shows nothing.
			if (proappStatus2[0].equals("False")) {
				if(proappStatus2[1].equals("True")) {
					proAppDialog(true);
				} else {
				}
				if (proappStatus2[0].equals("False")) {  
					if (proappStatus2[1].equals("False")) {
						if (proappStatus2[2].equals("True")) {
							proAppDialog(false);
						} else {
							
						}
					}
				}
			} 
		}    
      
      return viewer;
    }


    /**
     * Asks for confirmation before deleting the lesson. The dialog is not cancelable, so only Yes
     * or No closes it.
     */
    private void discardLesson() {

		AlertDialog.Builder builder=new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.are_you_sure_title))
		.setMessage(R.string.ays_discard)
		.setCancelable(false)
	    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
	           public void onClick(final DialogInterface dialog, final int id) {
	
            	// The name is built as swing ID plus ".mp4"; cutting its last three characters
            	// leaves "ID." so each extension below can be appended. The local fm hides the
            	// FragmentManager field of the same name.
            	String tmpPhotoName =((ReviewLessonActivity)getActivity()).currentSwingID+".mp4";
            	File fp=new File(StorageManager.getProperFilePath(tmpPhotoName.substring(0,tmpPhotoName.length()-3)+"jpg"));
            	// File.delete returns false when a file is absent, so missing companions are
            	// skipped quietly and deletion continues.
            	fp.delete(); 
            
            	File fm=new File(StorageManager.getProperFilePath(tmpPhotoName.substring(0,tmpPhotoName.length()-3)+"etc"));
            	fm.delete(); 
                
            	File fm2=new File(StorageManager.getProperFilePath(tmpPhotoName.substring(0,tmpPhotoName.length()-3)+"pcm"));
            	fm2.delete(); 
            	
            	File fm3=new File(StorageManager.getProperFilePath(tmpPhotoName.substring(0,tmpPhotoName.length()-3)+"mp4"));
            	fm3.delete(); 

            	File fm4=new File(StorageManager.getProperFilePath(tmpPhotoName.substring(0,tmpPhotoName.length()-3)+"3gp"));
            	fm4.delete(); 

            	// This is the same ID.mp4 path as fm3, so the second delete finds nothing when the
            	// first succeeded.
            	File fm5=new File(StorageManager.getProperFilePath(tmpPhotoName));
            	fm5.delete(); 

            	
            	// The swing's database row is removed after its files. The host then finishes with
            	// result code 1, which lets the caller tell a discard apart from the
            	// RESULT_CANCELED returned by send and save.
            	getActivity().getContentResolver().delete(Uri.parse("content://"+getActivity().getPackageName()+".library.db/delete_swing_swingid/"+((ReviewLessonActivity)getActivity()).currentSwingID), null, null);
            	getActivity().setResult(1);
            	getActivity().finish();
            	getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	        	
	           }
	    }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener()
	    {
	            public void onClick(final DialogInterface dialog, final int which)
	            {
	                dialog.dismiss();
	            }
	    });


		AlertDialog alert = builder.create();

		// Show the dialog
		try {
		    // Exceptions from showing the dialog, such as a host that is already gone, are
		    // swallowed, and nothing is deleted.
		    alert.show();
		} catch (Exception e) {
			
		}



    }
    
    /**
     * Repeats the send path: sharing mask, playlist for two or more wrap-up entries, description
     * update, and insert or update of the inbox row. It does not start UploadVideo or pass a phone
     * number.
     */
    private void saveToOutbox() {
    	int defaultFanpage=0;
		if (youtube.isChecked()) {
			defaultFanpage+=1;
		} else {
			defaultFanpage+=0;
		}
		if (facebook.isChecked()) {
			defaultFanpage+=2;
		} else {
			defaultFanpage+=0;
		}
		if (twitter.isChecked()) {
			defaultFanpage+=4;
		} else {
			defaultFanpage+=0;
		}
		 
		String contents = "<ASX VERSION=\"3.0\">\n"+
    	  	  "<BASE HREF=\"http://www.lessonhost.example/store/\"/>\n";
    	contents = contents + "<TITLE>" + descBox.getText() + "</TITLE>\n";

    	((ReviewLessonActivity)getActivity()).handleCheckbox();
      // As in send, a null, empty or single-entry wrap-up list leaves no .wvx file.
      ArrayList a = ((ReviewLessonActivity)getActivity()).getWrapup();
    	if (a==null) {
    		
    	} else if (a.size()<=1) {
    		
    	} else {
    		  int i = 0;
          	  for (i = 0; i < a.size(); i++)
          	  {
          		  contents =  contents + "<ENTRY>\n";
          		  contents =  contents + "<TITLE>" + ((SearchResults)a.get(i)).getName() + "</TITLE>\n";
        		  	if (((SearchResults)a.get(i)).getURL().equals(((ReviewLessonActivity)getActivity()).currentSwingID+".mp4")  ){
        		  		contents =  contents + "<REF HREF=\"lesson.wmv\"/>\n";	
        		  	} else {
        		  		contents =  contents + "<REF HREF=\"" + ((SearchResults)a.get(i)).getURL() + "\"/>\n";
        		  	}
        		  	contents =  contents + "</ENTRY>\n";
          	  }

          	  contents =  contents + "</ASX>\n";

          	  String fname = StorageManager.getProperFilePath(((ReviewLessonActivity)getActivity()).currentSwingID+".wvx");

        	try {
				  File stat = new File(fname);
				  BufferedWriter out = new BufferedWriter(new FileWriter(stat));
				  out.write(contents);
				  out.close();  			
		  		} catch (FileNotFoundException e) {
				  	e.printStackTrace();
		  		} catch (IOException e) {
				  	e.printStackTrace();
		  		}

          	  Log.d("V1",contents);

          }	  
          	  
          Log.d("V1", "swing id="+((ReviewLessonActivity)getActivity()).currentSwingID);
          Log.d("V1", "description="+descBox.getText());
          Log.d("V1", "instructor="+Login_String2);
          Log.d("V1", "sportID="+getString(R.string.sportID));

			ContentValues initialValues = new ContentValues();
			initialValues.put("Description", descBox.getText().toString());
			getActivity().getContentResolver().update(Uri.parse("content://"+getActivity().getPackageName()+".library.db/update_swing_misc/"+((ReviewLessonActivity)getActivity()).currentSwingID), initialValues, null, null);

			final Cursor mCursor=  new CursorLoader(getActivity(), Uri.parse("content://"+getActivity().getPackageName()+".library.db/fetch_student_swingid/"+((ReviewLessonActivity)getActivity()).currentSwingID), null, null, null, null).loadInBackground();

			if (mCursor==null) {
				
			} else {
				// No row for the swing means nothing is queued; the method only logs and the
				// screen stays open.
				if (mCursor.getCount()>0) {
      				Log.d("V1", "academyID="+mCursor.getString(mCursor.getColumnIndexOrThrow("AcademyID")));
      				Log.d("V1", "student name="+mCursor.getString(mCursor.getColumnIndexOrThrow("FirstName"))+" "+mCursor.getString(mCursor.getColumnIndexOrThrow("LastName")));
      				Log.d("V1", "student email="+mCursor.getString(mCursor.getColumnIndexOrThrow("Email")));
      				Log.d("V1", "student id="+mCursor.getString(mCursor.getColumnIndexOrThrow("_id")));

		        		Date currentTime = new Date();
		    	    long l = currentTime.getTime();
		    	    
            		// Unlike send, this lookup runs without checking for a blank swing ID or
            		// academy ID. The ID still needs at least seven characters, or the substring
            		// throws.
            		final Cursor mCursor3=  new CursorLoader(getActivity(), Uri.parse("content://"+getActivity().getPackageName()+".library.db/fetch_inbox_swingid/"+((ReviewLessonActivity)getActivity()).currentSwingID.substring(0, ((ReviewLessonActivity)getActivity()).currentSwingID.length()-7)+"/"+mCursor.getString(mCursor.getColumnIndexOrThrow("AcademyID"))), null, null, null, null).loadInBackground();	
            		if ((mCursor3 == null) || (mCursor3.getCount() <=0)){
                		ContentValues initialValues2 = new ContentValues();
                		initialValues2.put("InstructorID", Login_String2);
                        initialValues2.put("LessonFlag", 1);
                        initialValues2.put("Path", ((ReviewLessonActivity)getActivity()).currentSwingID+".mp4");
                        initialValues2.put("SwingID", ((ReviewLessonActivity)getActivity()).currentSwingID);
                        initialValues2.put("AcademyID", mCursor.getString(mCursor.getColumnIndexOrThrow("AcademyID")));
                        initialValues2.put("StudentID", mCursor.getString(mCursor.getColumnIndexOrThrow("_id")));
                        initialValues2.put("Description", descBox.getText().toString());
                        initialValues2.put("DateUpload", TimeUnit.SECONDS.convert(l, TimeUnit.MILLISECONDS));
                        initialValues2.put("DateAccept", TimeUnit.SECONDS.convert(l, TimeUnit.MILLISECONDS));
                        initialValues2.put("SportID", getString(R.string.sportID));
                        initialValues2.put("Thumb", mCursor.getString(mCursor.getColumnIndexOrThrow("Thumb")));
                        initialValues2.put("InstructorName", app_preferences.getString("FullName", ""));
                        initialValues2.put("Social",defaultFanpage);
                        // Same SMSFlag rule as send: the toggle while the controls are shown, or
                        // true for an SMS-enabled student when they are hidden.
                        if (isSMSvisible) {
                            initialValues2.put("SMSFlag",sms.isChecked());
                        } else {
	                        if (app_preferences.getBoolean("currentStudent_SMS", false)) {
	                            initialValues2.put("SMSFlag",true);
	                        } else {
	                            initialValues2.put("SMSFlag",sms.isChecked());
	                        }
                        }
                        initialValues2.put("DistanceFlag",false);
                        getActivity().getContentResolver().insert(Uri.parse("content://"+getActivity().getPackageName()+".library.db/create_inbox"), initialValues2);
            	        
        				
	            	} else {
	            		ContentValues initialValues2 = new ContentValues();
	            		initialValues2.put("Path", ((ReviewLessonActivity)getActivity()).currentSwingID+".mp4");
	            		initialValues2.put("LessonFlag", 1);
	            		initialValues2.put("SwingID", ((ReviewLessonActivity)getActivity()).currentSwingID);
	            		// The update is keyed only by the shortened swing ID, while the lookup
	            		// above also used the academy ID.
	            		getActivity().getContentResolver().update(Uri.parse("content://"+getActivity().getPackageName()+".library.db/update_inbox_swingid/"+((ReviewLessonActivity)getActivity()).currentSwingID.substring(0, ((ReviewLessonActivity)getActivity()).currentSwingID.length()-7)), initialValues2, null, null);
	            		mCursor3.close();
	            	}

				//report back to whatever called me
				 getActivity().setResult(Activity.RESULT_CANCELED);
				 getActivity().finish();
				 getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			
			} else {
				 Log.d("V1", "cant find swing");


			}
			mCursor.close();

			}
    }
    
    @Override
   	public void onPause() {
   		  super.onPause();
   		  // Only asks the runtime for a collection; the VM may ignore the request.
   		  System.gc();
    }
    
    @Override
   	 public void onResume() {
   		  super.onResume();
    	  // descBox is null until onCreateView has run, so nothing is copied then.
    	  if (descBox==null) {
    		  
    	  } else {
    		  Log.d("V1","this desc box = "+descBox.getText());
    		  // The host's other description field wins on resume: its text overwrites this box,
    		  // keeping both views in step. Nothing changes when the host has no such field.
    		  EditText otherBox=((ReviewLessonActivity)getActivity()).getOtherDesc();
    		  if (otherBox==null) {
        		  
        	  } else {
	    		  Log.d("V1","other desc box = "+otherBox.getText());
	         	  descBox.setText(otherBox.getText());
        	  }
    	  }
    	  
   	 }
}
