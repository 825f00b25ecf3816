/*
 * Shows one stored golf swing record and lets the user act on it: setUpView loads the row for
 * SwingID through the application's data helper, fills the date, title, thumbnail and description,
 * and wires the play, label, voice memo, upload, share, back and delete buttons. ViewFeeder picks
 * the host for every navigation step: 2 and 3 run as a plain activity that starts or finishes
 * itself, while other values swap the content view of the parent ActivityGroup held in Daddy.
 * onResume rebuilds the whole screen for the current rotation, and onConfigurationChanged calls
 * onResume again. Two AsyncTasks fill MatrixCursors of academies and instructors from server lines
 * of the form key=value. The instructor chooser then either assigns on the server or adds the
 * choice to uploadIntent.
 */
package com.v1.v1golf2;

import com.v1.v1golf2.library.DownloadEncodedVideo;
import com.v1.v1golf2.library.Upload;
import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.TimeUnit;

public class SwingView extends Activity {
	/**
	 * Copied from the record's SwingType column. Types 2, 7, 9 and 10 change the play and upload
	 * buttons, and only 9 shows the share button.
	 */
	int SwingType;
	String SwingPath;
	private V1Golf application;
	Intent downloadIntent;
	Intent uploadIntent;
	Button back;
	Button share;
	Button upload;
	Button choose;
	AlertDialog alert;
	EditText descText;
	/**
	 * Key for every data helper call. It is filled from saved state first, then from the intent
	 * extra, and setUpView replaces it with the URI host when one is present.
	 */
	String SwingID = null;
	Cursor myCursor;
	/**
	 * Besides the two values named in onCreate, 2 and 3 mean the screen runs on its own rather
	 * than inside Daddy. setUpView sets 3 when the intent carries a URI.
	 */
	Integer ViewFeeder = null;
    Drawable image = null;
    ImageView imgView;
    DisplayMetrics dm;
    int height;
    int width;
    RelativeLayout.LayoutParams myRel;
    Button voice_memo;
    /**
     * One-based index into the label names held in the Organize column. 0 or less means the label
     * picker and memo button are hidden.
     */
    Integer selectedLabel;
    TextView tv2;
    String hold;
    SharedPreferences app_preferences = null;
    /**
     * Filled by BuildAcademyCursor and replaced on each run.
     */
    MatrixCursor myAcademies;
    /**
     * Filled by BuildInstructorCursor and read by its chooser dialog.
     */
    MatrixCursor myInstructors;
    String academyAssign;
    /**
     * "0" stands for no logged-in account. onResume also maps an empty stored value to "0".
     */
    String Login_String = "0";
    String Login_String2 = "0";
    int academiesCount = 0;
    /**
     * Set in setUpView from getParent. Non-standalone navigation starts child activities through
     * its LocalActivityManager and shows their decor view.
     */
    ActivityGroup Daddy;
    TabActivity BigDaddy;
    SharedPreferences.Editor editor;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
        app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Editor kept open so the screen can reset both expanded-group preferences whenever the
		// swing lists change.
		editor = app_preferences.edit();
	    
	    //setup SwingID
		SwingID = (savedInstanceState == null) ? null : (String) savedInstanceState.getSerializable("SwingID");
		if (SwingID == null)
	    {
			Bundle extras = getIntent().getExtras(); 
			SwingID = (extras != null) ? extras.getString("SwingID"): null;
	    }
		
		//setup ViewFeeder (incoming value 0=Locker, 1=Stored)
		ViewFeeder = (savedInstanceState == null) ? null : (Integer) savedInstanceState.getSerializable("ViewFeeder");
        if (ViewFeeder == null)
        {
            Bundle extras = getIntent().getExtras(); 
            // getInt yields 0 when the key is absent, so extras without ViewFeeder fall into the
            // Locker path.
            ViewFeeder = extras != null ? extras.getInt("ViewFeeder"): null;
        }
	}
	/**
	 * Relaunches this screen's own intent. Standalone modes start it again. Mode 1 runs it inside
	 * Daddy under the "Stored" id, and any other value uses "Locker", with CLEAR_TOP so the group
	 * replaces the old copy.
	 */
	protected void onRestart() {
		Intent intent = getIntent();
		if (ViewFeeder == 2 || ViewFeeder == 3) 
		{
			startActivity(intent);
		}
		else if (ViewFeeder == 1) 
		{
			View nooView = Daddy.getLocalActivityManager()
					.startActivity("Stored", intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP))
					.getDecorView();
			Daddy.setContentView(nooView);
			
		}
		else
		{
			View nooView = Daddy
					.getLocalActivityManager()
					.startActivity("Locker",
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP))
					.getDecorView();
			Daddy.setContentView(nooView);
		
		}

		// calling the super class onRestart method.
		super.onRestart();
	}	
	
	@Override
	protected void onResume() {
        app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
        Login_String = app_preferences.getString("LoggedInUser","0");
        Login_String2 = app_preferences.getString("LoggedInUser_ISA","0");
        
        // An empty stored login counts as logged out, so the "0" checks in setUpView and
        // BuildAcademyCursor still apply.
        if (Login_String.equals("")) { Login_String = "0"; }
        if (Login_String2.equals("")) { Login_String2 = "0"; }
        	
        Log.d("SwingView","Login_String: "+Login_String);
        Log.d("SwingView","Login_String2: "+Login_String2);
        
        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        // Rotations 1 and 3 are the 90 and 270 degree turns and select the landscape layout. 0 and
        // 2 give portrait.
        int orientx = display.getOrientation();
        
        if (orientx !=1 && orientx !=3) {
            setUpView("port",1);
        } else {
        	setUpView("land",1);
        }

	    super.onResume();
	}

	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    // setUpView calls setContentView again, so every view and listener is rebuilt for the new
	    // layout.
	    onResume();
	}
	
	/**
	 * Opens the address and returns whatever URL.getContent yields for its content type. Malformed
	 * addresses and I/O errors go to the caller.
	 */
	public Object fetch(String address) throws MalformedURLException,IOException {
	    URL url = new URL(address);
	    Object content = url.getContent();
	    return content;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In standalone modes Back finishes the activity. With no ViewFeeder it runs the back
		// button, which saves the description and calls goBack. The method returns false for every
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (ViewFeeder == 2 || ViewFeeder == 3) {
				finish();
			} 
			else if (ViewFeeder == null) {
				back.performClick();
			}
		}
		return false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored with putSerializable to match the getSerializable reads in onCreate.
		outState.putSerializable("SwingID", SwingID);
		outState.putSerializable("ViewFeeder",ViewFeeder);
	}
	
	/**
	 * Builds the screen for Orient "land" or, for any other string, portrait, then loads the swing
	 * row and attaches all button handlers.
	 */
	private void setUpView(String Orient, Integer Sender) {
		final Button PlayVid;

		Intent ulintent = getIntent();
		Uri data = ulintent.getData();

		//Opened from an external link: the host carries the SwingID
		if (data!=null) {
			SwingID = data.getHost();
			// From here on the standalone branches are used for dialogs, memo recording, Back and
			// goBack.
			ViewFeeder = 3;
		}

	    if (Orient.equals("land")) {
	    	setContentView(R.layout.swingviewland);	    	
	        } else {
	        	setContentView(R.layout.swingview);
	        }
		
		Daddy = (ActivityGroup) this.getParent();
		ScrollView scrollview=(ScrollView)findViewById(R.id.scrollview);
		scrollview.setHorizontalScrollBarEnabled(false);

		application = (V1Golf)getApplication();
		
    if(SwingID!=null)
    {
		// The columns below are read without a move call, so the returned cursor must already sit
		// on the swing's row.
		myCursor = application.getDataHelper().fetchSwingbySwingID(SwingID);

		// A missing record resets both expanded-group preferences to -1 and leaves through goBack
		// before any view is filled.
		if (myCursor.getCount() == 0) {
			//Swing record is missing
			
    		editor.putInt("swingsExpandedGroup", -1);
    		editor.putInt("storedExpandedGroup", -1);
    		editor.commit();				
			goBack();
		} else {
			//Swing record is available
			SwingType = myCursor.getInt(myCursor.getColumnIndexOrThrow("SwingType"));
			SwingPath = myCursor.getString(myCursor.getColumnIndexOrThrow("Path"));	
		
	    	TextView tv = new TextView(this);
	    	tv = (TextView)findViewById(R.id.swing_date);
	    	// The Date column holds seconds as text and is turned into milliseconds for
	    	// DateFormat; for example, "1300000000" becomes 1300000000000 ms. A value past the int
	    	// range makes parseInt throw.
	    	String dateString = (String) DateFormat.format("MM/dd/yyy hh:mm:ss a", TimeUnit.MILLISECONDS.convert(Integer.parseInt(myCursor.getString(myCursor.getColumnIndexOrThrow("Date"))), TimeUnit.SECONDS));
			tv.setText(dateString);
	
				PlayVid = (Button) findViewById(R.id.play_video);
			// Types 10, 2 and 7, and type 9 unless StatusID is "3", relabel the play button. It
			// reads "Compare" once a first swing is saved under Compare_FirstSwing, and "Analyze"
			// otherwise.
			if (SwingType == 10 || SwingType == 2 || SwingType == 7 || (SwingType == 9 && !myCursor.getString(myCursor.getColumnIndexOrThrow("StatusID")).equals("3"))) {									
				if (app_preferences.getString("Compare_FirstSwing", "").equals("")) {
					PlayVid.setText("Analyze");
				} else {
					PlayVid.setText("Compare");
				}
			}
			// Carries path, id, description and type to the player screen the play button opens.
			downloadIntent = new Intent(this, DownloadEncodedVideo.class);
			downloadIntent.putExtra("Path", SwingPath);
			downloadIntent.putExtra("SwingID", SwingID);
			
			downloadIntent.putExtra("Description", myCursor.getString(myCursor.getColumnIndexOrThrow("Description")));
			downloadIntent.putExtra("SwingType", SwingType);		
				
				PlayVid.setOnClickListener(new View.OnClickListener() {
					   public void onClick(View v) {
						   startActivity(downloadIntent);
						   // With external storage mounted ("mounted" is MEDIA_MOUNTED), a click
						   // on back 2000 ms later saves the description and navigates this screen
						   // away behind the player.
						   if (Environment.getExternalStorageState().equals("mounted")) {
						   new Handler().postDelayed(new Runnable() {
							   public void run()
							   {
								   back.performClick();
							   }
							   }, 2000L);
					   }

					}
		
				});
		
			//Get swing/video thumbnail
	        Log.d("state:", Environment.getExternalStorageState());
	        // The thumbnail is loaded only from mounted storage. If createFromPath cannot decode
	        // the file it returns null, and the image view keeps its layout size.
	        if (Environment.getExternalStorageState().equals("mounted")) {    	                	
	        	image = Drawable.createFromPath(myCursor.getString(myCursor.getColumnIndexOrThrow("Thumb")));
	    
	        	if (image!=null) {
	        		imgView = new ImageView(this);
	        		imgView = (ImageView)findViewById(R.id.image1);
	        		imgView.setImageDrawable(image);
	
	        		dm = new DisplayMetrics();
	        		getWindowManager().getDefaultDisplay().getMetrics(dm);
	        		  
	
	        		//configure thumbnail size
	        		if (Orient.equals("land")) { 
	        			// Landscape fixes the height to screen height / 3.1 and scales the width
	        			// by the image's aspect. A 720 px screen gives 232, and a 320x240 image
	        			// then gets width 232*320/240 = 309.
	        			height = (int)(dm.heightPixels/(3.1));
	        			width = height * image.getIntrinsicWidth() / image.getIntrinsicHeight();
	        			myRel = new RelativeLayout.LayoutParams(width, height);
	        		} else {
	        		// Portrait fixes the width to screen width / 1.75 and centers it. A 480 px
	        		// screen gives 274, and a 320x240 image then gets height 274*240/320 = 205
	        		// after integer division.
	        		width = (int)(dm.widthPixels/(1.75));
	        		height = width * image.getIntrinsicHeight() / image.getIntrinsicWidth();
	        		myRel = new RelativeLayout.LayoutParams(width, height);
	        		myRel.addRule(RelativeLayout.CENTER_HORIZONTAL);
	        		}
	        		imgView.setLayoutParams(myRel);
			
	        	}
	        }
			
	    	tv2 = new TextView(this);
	    	tv2 = (TextView)findViewById(R.id.swing_title);
	    	hold = myCursor.getString(myCursor.getColumnIndexOrThrow("Description"));
	    	selectedLabel = myCursor.getInt(myCursor.getColumnIndexOrThrow("Organize"));
	    
	        // Organize stores index + 1, so 1 maps to "(None)", 13 to "Woods", and 0 means no
	        // label.
	        final CharSequence[] items = {"(None)","Captured","Down-the-line","Drills","Face-on","Favorites","Imported","Irons","Locker","Models","New","Other","Woods"};
	            
	        choose = (Button) findViewById(R.id.spinner1); 
	        
	        // Only a labelled swing gets the label picker and memo button. Otherwise the branch
	        // below hides both.
	        if (selectedLabel>0)
	        {
	            // Organize 6 picks items[5], so the title becomes the description plus " -
	            // Favorites". Organize 1 picks "(None)", and the title is the bare description.
	            if (!items[selectedLabel-1].equals("(None)"))
		        {
		        	tv2.setText(hold + " - " + items[selectedLabel-1] );
		        }
	            else
	            {
	            	tv2.setText(hold);
	            }
		        
		        // The listener reads the alert field at click time, so it can be attached before
		        // the dialog is built below.
		        choose.setOnClickListener(new View.OnClickListener() {
		               public void onClick(View v) {
		            	   alert.show();
		               }
		        });            
	    
	        //CREATE SPINNER DIALOG
	        AlertDialog.Builder builder;
	    
	        // Standalone modes build dialogs on this activity. Embedded modes build them on Daddy.
	        if (ViewFeeder == 2 || ViewFeeder == 3) 
			{
	        	builder = new AlertDialog.Builder(this);
			}
			else
			{
				builder = new AlertDialog.Builder(Daddy); 
			}

	        builder.setTitle("Choose a label:");
	        
	        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	                    dialog.cancel();
	               }
	        });
	        // Preselects the current label. A choice writes item + 1 back to Organize, refreshes
	        // the title and resets both expanded-group preferences.
	        builder.setSingleChoiceItems(items, selectedLabel-1, new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int item) {
	            	   
	            	   if (selectedLabel>0) {
		            	   application.getDataHelper().updateSwing_Label(SwingID,item+1);
		            	   selectedLabel = item+1;
		            	   
		            	   if (!items[selectedLabel-1].equals("(None)"))
		            	   {
		            		   tv2.setText(hold + " - " + items[selectedLabel-1] );
		            	   }
		            	   else
		            	   {
		            		   tv2.setText(hold);
		            	   }
	            	   
	            	   dialog.dismiss();	            	   
	            	   editor.putInt("swingsExpandedGroup", -1);
	            	   editor.putInt("storedExpandedGroup", -1);
	            	   editor.commit();
	            	   }
	               }  
	        });
	        alert = builder.create();
	    
	        //CREATE VOICE MEMO BUTTON
	        voice_memo = (Button) findViewById(R.id.record_audio);
	        voice_memo.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View viewParam) {
	        		// Standalone mode starts the memo recorder normally. Embedded mode runs it
	        		// inside Daddy under the "Stored" id with the SwingID extra, and slides it in
	        		// over the current view.
	        		if (ViewFeeder == 2 || ViewFeeder == 3) {
	        			Intent audioIntent = new Intent(SwingView.this, CaptureAudio2.class).putExtra("ViewFeeder", ViewFeeder);
	        			startActivity(audioIntent);
	        		}
	        		else
	        		{
	        			Intent audioIntent = new Intent(SwingView.this, CaptureAudio2.class).putExtra("ViewFeeder", ViewFeeder);
	            		audioIntent.putExtra("SwingID", SwingID);
	        			View nooView = Daddy.getLocalActivityManager()
	        					.startActivity("Stored", audioIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
	        					.getDecorView();
	        			
	                	// The new view moves from one parent width to the right (+1.0) to 0, and
	                	// the focused old view moves from 0 to -1.0. Both take 50 ms with an
	                	// accelerating curve.
	                	TranslateAnimation inFromRight = new TranslateAnimation(
	                	        Animation.RELATIVE_TO_PARENT,  +1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
	                	        Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
	                	);
	                	inFromRight.setDuration(50);
	                	inFromRight.setInterpolator(new AccelerateInterpolator());
	                	nooView.setAnimation(inFromRight);
	                	
	            		TranslateAnimation outtoLeft = new TranslateAnimation(
	                        Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  - 1.0f,
	                        Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
	                	);
	                
	                	outtoLeft.setDuration(50);
	                	outtoLeft.setInterpolator(new AccelerateInterpolator());
	                	// The view that Daddy has in focus gets the outgoing animation just before
	                	// Daddy's content is replaced.
	                	View testView = Daddy.getCurrentFocus();
	                	testView.setAnimation(outtoLeft);
	                	Daddy.setContentView(nooView);
	        		}
	            }
	        });
	        
        }
        else
        {
        	// Unlabelled swing: plain title, with no label picker and no memo button.
        	tv2.setText(hold);
        	choose = (Button) findViewById(R.id.spinner1);
        	choose.setVisibility(View.GONE);
        	//CREATE VOICE MEMO BUTTON
	        voice_memo = (Button) findViewById(R.id.record_audio);
	        voice_memo.setVisibility(View.GONE);	        
	    }
			
		//CREATE UPLOAD BUTTON
		upload = (Button) findViewById(R.id.upload_video);
		// Upload is hidden when both login ids are "0". Otherwise it shows for types 7 and 2, and
		// for type 9 only with StatusID "0", which is relabelled "Assign".
		if (Login_String.equals("0") && Login_String2.equals("0")) {
			upload.setVisibility(View.GONE);
		} else if ((myCursor.getInt(myCursor.getColumnIndexOrThrow("SwingType")) == 7) || (myCursor.getInt(myCursor.getColumnIndexOrThrow("SwingType")) == 2) || ((myCursor.getInt(myCursor.getColumnIndexOrThrow("SwingType")) == 9) && myCursor.getString(myCursor.getColumnIndexOrThrow("StatusID")).equals("0"))) {
			//CREATE UPLOAD USED BUTTON
			if (myCursor.getInt(myCursor.getColumnIndexOrThrow("SwingType")) == 9) {
				upload.setText("Assign");					
			}
			upload.setOnClickListener(new View.OnClickListener() {
				   public void onClick(View v) {
					   // Kept in a field because BuildInstructorCursor's chooser adds assignment
					   // extras to this same intent, so a click must create it before that path
					   // runs.
					   uploadIntent = new Intent(SwingView.this, Upload.class);
					   uploadIntent.putExtra("SwingID", SwingID);
			            startActivity(uploadIntent);			            
				   }
			});
						
		} else {upload.setVisibility(View.GONE);}
		// Prefilled from the record. The back button writes the edited text back.
		descText = (EditText) findViewById(R.id.desc_box);
		descText.setText(myCursor.getString(myCursor.getColumnIndexOrThrow("Description")));
		// Keeps the soft keyboard closed when the screen opens, even though the description box is
		// editable.
		this.getWindow().setSoftInputMode(
			      WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}	
    }
	
		if (myCursor != null) {
			// From here on only the SwingType and SwingPath fields are used, which is why delete
			// fetches its own cursor.
			myCursor.close();
		}
		
		
		//CREATE SHARE BUTTON
		share = (Button) findViewById(R.id.share);
		// Only type 9 can be shared. The text is a fixed site address with SwingPath appended.
		if (SwingType==9) {
			share.setOnClickListener(new View.OnClickListener() {
			    public void onClick(View viewParam){
			    	Intent sendIntent = new Intent(Intent.ACTION_SEND);
		    		sendIntent.setType("text/plain");
		    		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "View My Video");
		    		sendIntent.putExtra(Intent.EXTRA_TEXT, "http://www.swinglibrary.example/SwingStore/"+SwingPath);
		    		startActivity(Intent.createChooser(sendIntent, "Send options"));	
			    }
			});
		} else {
			share.setVisibility(View.GONE);
		}
		
		//CREATE BACK BUTTON
		back = (Button) findViewById(R.id.back_button);
		back.setOnClickListener(new View.OnClickListener() {
			    public void onClick(View viewParam){
			    	// Saves whatever is in the description box before leaving, for every caller of
			    	// back.performClick.
			    	application.getDataHelper().updateSwing_Desc(SwingID,descText.getText().toString());						
		            	goBack();	
			    }
		});

		//Create Delete Video button
        Button delete_video = (Button) findViewById(R.id.delete_video);
        delete_video.setOnClickListener(new View.OnClickListener() { 
            public void onClick(View viewParam) {
            	// New cursor because the record cursor above is already closed.
            	Cursor myCursor4 = application.getDataHelper().fetchSwingbySwingID(SwingID);
            	String modelChecker = SwingPath;
            	String academyID = myCursor4.getString(myCursor4.getColumnIndexOrThrow("AcademyID"));            	
            	int typeChecker=myCursor4.getInt(myCursor4.getColumnIndexOrThrow("SwingType"));
            	
            	// Removes the companion file whose name swaps the last three characters for "3gp",
            	// so "abc.mp4" becomes "abc.3gp". File.delete just returns false when the file is
            	// missing.
            	File file2 = new File(Environment.getExternalStorageDirectory() + "/v1golf/Android/data/com.v1.v1golf2/files/" + modelChecker.substring(0,modelChecker.length()-3) +"3gp");
            	file2.delete();
            	File file = new File(Environment.getExternalStorageDirectory() + "/v1golf/Android/data/com.v1.v1golf2/files/" + modelChecker);
            	file.delete();
            	// Types 4 and 10 also get their DL value reset to 0 through updateSwing_DL.
            	if (typeChecker==4 || typeChecker==10) {
            		application.getDataHelper().updateSwing_DL(SwingID,0);
            	}
            	
    			// Modes 0 and 2 notify the server first, using the remove endpoint when the path
    			// contains "Models" and the delete endpoint otherwise, then delete the row
    			// locally. Mode 1 only clears the label to 0. Other modes only lose the files.
    			if (ViewFeeder == 0 || ViewFeeder == 2) 
    			{
                	URL myURL = null;
                	try {
                		if (!modelChecker.contains("Models")) {
                			myURL = new URL("http://www.swinglibrary.example/android/_mydelete.asp?AcademyID="+academyID+"&SwingID="+myCursor4.getString(myCursor4.getColumnIndexOrThrow("SwingID")));
                		} else {
                			myURL = new URL("http://www.swinglibrary.example/android/_myremove.asp?AcademyID="+academyID+"&SwingID="+myCursor4.getString(myCursor4.getColumnIndexOrThrow("SwingID")));
                		}
                		// The response is opened and closed unread. Any failure is swallowed, so
                		// the local row is still deleted when the server is unreachable.
                		URLConnection ucon = myURL.openConnection(); 
                		InputStream is = ucon.getInputStream();
                		is.close();
                	} catch (Exception e) { }
            		application.getDataHelper().deleteSwingbySwingID(SwingID);
					myCursor4.close();
    			} else if (ViewFeeder == 1) {
    				application.getDataHelper().updateSwing_Label(SwingID,0);
            	}
            	// Leaves through the back button, which also saves the description.
            	back.performClick();
            }                
        });
	}
	
	/**
	 * Mode 0 shows the swings list inside Daddy under the "Login" id, and mode 1 shows the stored
	 * list under "Stored". Both slide in from the left over 50 ms. Every other mode finishes the
	 * activity.
	 */
	public void goBack() {
        
        if (ViewFeeder == 0) {
        	Intent i = new Intent(this, V1GALocker_Swings_Exp.class);       	
        	
        	View nooView = Daddy.getLocalActivityManager()
					.startActivity("Login", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
					.getDecorView();
        	
        	TranslateAnimation inFromLeft = new TranslateAnimation(
                	Animation.RELATIVE_TO_PARENT,  -1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
                	Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
                	);
        	
        	inFromLeft.setDuration(50);
        	inFromLeft.setInterpolator(new AccelerateInterpolator());
        	nooView.setAnimation(inFromLeft);
        	Daddy.setContentView(nooView);
        } else if (ViewFeeder == 1) {
        	Intent i = new Intent(this, V1GALocker_Stored_Exp.class);       	
        	
        	View nooView = Daddy.getLocalActivityManager()
					.startActivity("Stored", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
					.getDecorView();
        	
        	TranslateAnimation inFromLeft = new TranslateAnimation(
                	Animation.RELATIVE_TO_PARENT,  -1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
                	Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
                	);
        	
        	inFromLeft.setDuration(50);
        	inFromLeft.setInterpolator(new AccelerateInterpolator());
        	nooView.setAnimation(inFromLeft);
        	Daddy.setContentView(nooView);
        } else {finish();}
	}
	
	protected void onDestroy() {
        super.onDestroy();
    if (image!=null) {
        // Detaches the thumbnail drawable from its view so it no longer calls back into this
        // destroyed screen.
        image.setCallback(null);
    }
	}
	
	/**
	 * Takes an academy id in strings[0] and a direct-assign flag in strings[1], builds the
	 * instructor cursor, and hands the same array to onPostExecute for the chooser.
	 */
	public class BuildInstructorCursor extends AsyncTask<String, String, String[]> {
		ProgressDialog instdialog;
		
		protected void onPreExecute() {
			if (ViewFeeder == 2 || ViewFeeder == 3) 
			{
				instdialog = new ProgressDialog(SwingView.this);
			}
			else
			{
				instdialog = new ProgressDialog(Daddy);
			}
				instdialog.setMessage("Loading instructors...");
				instdialog.show();
				// Cannot be dismissed by the user, so it stays until onPostExecute closes it.
				instdialog.setCancelable(false);
		}
		
		protected String[] doInBackground(String... strings) {
			String strLine2;
			String[] splitArray2;
			String[] CURSOR_COLUMNS2={"_id","InstructorID","InstructorName"};
			
			myInstructors= new MatrixCursor(CURSOR_COLUMNS2);
			// Load instructor options to cursor
			//No "Leave Unassigned" option when strings[1] is "1"
			if (!strings[1].equals("1")) {
				// The extra row carries InstructorID "-1", and its _id of -1 stays clear of the
				// 0-based server rows.
				Object[] rowObject={-1,"-1","Leave Unassigned"};
				myInstructors.addRow(rowObject);
			}
			try {
				URL myUrl2 = new URL("http://www.swinglibrary.example/android/academies_pros.asp?AccountID="+Login_String2+"&AcademyID="+strings[0]);
				URLConnection myUrlConnection2 = myUrl2.openConnection();
				InputStream is2 = myUrlConnection2.getInputStream();
				BufferedInputStream bis2 = new BufferedInputStream(is2);             
				BufferedReader br2 = new BufferedReader(new InputStreamReader(bis2,"UTF-8"), 8192);       
				int i=0;
        
				// Each line like "42=Name" becomes a row with the text before and after the first
				// "=". A line without "=" throws, and the catch ends the read while keeping the
				// rows added so far.
				while ((strLine2 = br2.readLine()) != null) {
					splitArray2 = strLine2.split("=");
					Object[] rowObject={i,splitArray2[0],splitArray2[1]};
					i++;
					myInstructors.addRow(rowObject);
				}              
				br2.close();
				bis2.close();
				is2.close();
			} catch (Exception e) { }
			
			return strings;
		}
		
		protected void onPostExecute(final String[] result) {
			if (instdialog.isShowing()) {
				instdialog.dismiss();
			}
			AlertDialog.Builder builder2;
			
			 if (ViewFeeder == 2 || ViewFeeder == 3) 
		        {
		        	builder2 = new AlertDialog.Builder(SwingView.this);
		        }
		        else
		        {
		        	builder2 = new AlertDialog.Builder(Daddy); 
		        }
			
			builder2.setTitle("Choose an instructor:");        
			builder2.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			// Lists the InstructorName column with nothing preselected. Cursor column 1 is
			// InstructorID and column 2 is InstructorName.
			builder2.setSingleChoiceItems(myInstructors, -1, "InstructorName", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					// Flag "1" assigns at once on a background thread. Academy "V1GA" uses one
					// host with Login_String, and any other academy uses a second host with
					// Login_String2 and the academy id.
					if (result[1].equals("1")) {
						// Moving the shared cursor before the thread starts lets the thread read
						// the chosen row's id and name.
						myInstructors.moveToPosition(item);
						//Assign directly on the server
						new Thread(new Runnable() { public void run() {
						try {
							URL myURL;
						
							if (result[0].equals("V1GA")) 
								{
								myURL = new URL("http://www.swinglibrary.example/_myassign2.asp?SwingID="+SwingID+"&InstructorID="+myInstructors.getString(1)+"&AccountID= "+Login_String);
								}
							else 
								{
								myURL = new URL("http://www.coachingportal.example/_myassign2.asp?SwingID="+SwingID+"&InstructorID="+myInstructors.getString(1)+"&AccountID= "+Login_String2+"&AcademyID="+result[0]);
								}
							URLConnection ucon = myURL.openConnection();    
							InputStream is = ucon.getInputStream();
							is.close();
							final String assigned = "Swing assigned to " + result[0] + " instructor " + myInstructors.getString(2);
							// Toasts must be shown on the UI thread, and the toast only appears
							// after the request succeeded.
							runOnUiThread(new Runnable() { public void run() {
							Toast.makeText(getApplicationContext(), assigned, Toast.LENGTH_LONG).show();
							} });
						} catch (Exception e) {e.printStackTrace(); }
						} }).start();
					} else {
						// Without the flag the choice goes into uploadIntent, and the Upload
						// screen starts with it.
						myInstructors.moveToPosition(item);
						dialog.dismiss();
						uploadIntent.putExtra("AssignInstructor", myInstructors.getString(1));
						uploadIntent.putExtra("AssignAcademy", result[0]);
						uploadIntent.putExtra("AssignInstructorName", myInstructors.getString(2));			            
						startActivity(uploadIntent);
					}
				}
			});
			AlertDialog alert = builder2.create();
			alert.show();
		}
	}

		/**
		 * Keeps the upload button disabled while academies load. It adds a fixed -2 row when
		 * Login_String is set and a -1 "ALL" row when Login_String2 is set, then appends the
		 * server's key=value lines.
		 */
		public class BuildAcademyCursor extends AsyncTask<URL, Integer, Long> {
			@Override
			protected void onPreExecute() {
				upload.setEnabled(false);
	        }
			
			@Override
			protected Long doInBackground(URL... url) {

				String strLine2;
				String[] splitArray2;
				String[] CURSOR_COLUMNS={"_id","AcademyID","AcademyName"};
				
				myAcademies= new MatrixCursor(CURSOR_COLUMNS);
				if (!Login_String.equals("0")) {
					Object[] rowObject={-2,"V1GA","Fairway Club"};
					myAcademies.addRow(rowObject);					
				}
				if (!Login_String2.equals("0")) {
					Object[] rowObject={-1,"ALL","Coaching Network"};
					myAcademies.addRow(rowObject);					
				}
				
				try {
					URL myUrl = new URL("http://www.swinglibrary.example/android/academies.asp?AccountID="+Login_String2);
					URLConnection myUrlConnection = myUrl.openConnection();
					InputStream is = myUrlConnection.getInputStream();
					BufferedInputStream bis = new BufferedInputStream(is);             
					BufferedReader br = new BufferedReader(new InputStreamReader(bis,"UTF-8"), 8192);       
					int i=0;
        
					while ((strLine2 = br.readLine()) != null) {
						splitArray2 = strLine2.split("=");
						Object[] rowObject={i,splitArray2[0],splitArray2[1]};
						i++;
						myAcademies.addRow(rowObject);
					}              
					br.close();
					bis.close();
					is.close();
				} catch (Exception e) { }
				
				
				// Returns no value. onPostExecute only re-enables the upload button and reads the
				// cursor field.
				return null;
			}
		
			@Override
			protected void onPostExecute(Long result) {
				upload.setEnabled(true);
				// The count includes the fixed rows. Both logins plus three server lines give 5.
				academiesCount = myAcademies.getCount();
			}
	}
}
