/*
 * Runs a login screen that lives inside an ActivityGroup, which itself sits in a TabActivity. On
 * creation it clears the stored account IDs, fills the credential fields from preferences and
 * starts background tasks. Three of those tasks compare the hash code of a server response with a
 * stored hash and set a "changed" flag; another reads a bundled news asset and shows a "What's
 * New" dialog after a delay. LogMeIn saves or clears the remembered credentials and queries the
 * server, parsing key=value lines into myString, myString2 and fullName. On success its
 * onPostExecute stores those accounts and swaps the group's content to the locker activity. All
 * tasks share the one preferences editor, and touches in two fixed screen regions reopen the news
 * dialog through the gesture detector.
 */
package com.v1.v1golf2;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.apache.http.util.ByteArrayBuffer;

public class V1GALogin extends Activity implements GestureDetector.OnGestureListener{

    String Login_String = "";
    /**
     * Primary account ID parsed from the login reply; "0" means no account, and "Network error"
     * marks a failed request other than a timeout.
     */
    String myString = "0";
    String fullName = "";
    /**
     * Second account ID from the ISA_Account line; "0" means none.
     */
    String myString2 = "0";
    String currentVersion = "";
    String currentHTML = "";
    /**
     * Built in CheckForNews.onPostExecute; stays null if that task never ran.
     */
    Dialog whatsNew;
    /**
     * Set to 1 when the login request times out, which suppresses the incorrect-credentials dialog
     * in onPostExecute.
     */
    int timeout = 0;
    SharedPreferences app_preferences;
    SharedPreferences.Editor editor;
    EditText usernameEditText;
    EditText passwordEditText;
    CheckBox checkboxValue;
    private GestureDetector gestureScanner;
    /**
     * Parent ActivityGroup; dialogs are built on it because this activity is embedded, and after
     * login it hosts the locker view.
     */
    ActivityGroup Daddy;
    ConnectivityManager connec;
    private V1Golf application;
    
    @Override
    public void onCreate(Bundle icicle){
        super.onCreate(icicle);
        setContentView(R.layout.main);
        // This activity must be started inside an ActivityGroup, or this cast throws
        // ClassCastException.
        Daddy = (ActivityGroup)this.getParent();
    	
        // Fed every touch from dispatchTouchEvent, with this activity as listener; of the
        // callbacks, only onDown does anything.
        gestureScanner = new GestureDetector(this);
    	// Must be assigned before the first isNetworkConnected call just below.
    	connec = (ConnectivityManager) getSystemService(this.CONNECTIVITY_SERVICE);
    	if(isNetworkConnected())
    	{
    	// The news dialog is only loaded when a connection existed at creation.
    	new CheckForNews().execute();
    	}
    	
    	app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = app_preferences.edit();
		
		/*
		 * reset accounts from last login
		 */
		editor.putString("AcademyID", "");
		// Clearing these keys here means a previous session's accounts stay unset until LogMeIn
		// stores new ones.
		editor.putString("LoggedInUser", "");
		editor.putString("LoggedInUser_ISA", "");
		editor.commit();

		// Runs whether or not a network is present; its failures are swallowed inside the task.
		new CheckForUpdates().execute();
		new CheckForTips().execute();
		
		 application = (V1Golf) getApplication();

        /* Setup Click listeners */
        final Button launch = (Button)findViewById(R.id.login_button);
        final Button join = (Button)findViewById(R.id.join_button);
        final Button forgot = (Button)findViewById(R.id.forgot_PW);
        
        final String EMAIL = app_preferences.getString("emailAddress","");
        final String PASSWORD = app_preferences.getString("password","");
        
        usernameEditText = (EditText)findViewById(R.id.txt_username);        
        if(!EMAIL.equals("")){usernameEditText.setText(EMAIL);}
        
        passwordEditText = (EditText)findViewById(R.id.txt_password);
        if(!PASSWORD.equals("")){passwordEditText.setText(PASSWORD);}      
        
        checkboxValue = (CheckBox)findViewById(R.id.remember_login);
        // Ticks the box only when both values are stored, which matches LogMeIn saving both or
        // blanking both.
        if(!EMAIL.equals("")&&!PASSWORD.equals("")){checkboxValue.setChecked(true);} 

           launch.setOnClickListener(new Button.OnClickListener() {
            	public void onClick(View viewParam){
                	// A new task per click, since an AsyncTask instance can execute only once.
                	new LogMeIn().execute();
            	}
            	});

            forgot.setOnClickListener(new Button.OnClickListener() {
            	public void onClick(View viewParam){
            		// An email must be typed before the confirmation dialog is offered; otherwise
            		// a short toast asks for one.
            		if(usernameEditText.getText().length() > 0){
            		AlertDialog forgotPW = new AlertDialog.Builder(Daddy)
                    .setTitle("Forgot Password")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        	
                        	final String email = usernameEditText.getText().toString();
                        	// The request runs on a plain worker thread, because Android forbids
                        	// network access on the main thread.
                        	new Thread(new Runnable() {
                        	public void run() {
                        	String result;
                        	try {
                				
                        	    String url = "http://www.lesson-server.example/android/password.asp?ForgotEmail="+URLEncoder.encode(email, "UTF-8");
                        	    URL u = new URL(url);
                        	    URLConnection urlc = (URLConnection) u.openConnection();
                        		urlc.setConnectTimeout(4000);
                        	    InputStream is = urlc.getInputStream();
                        	    BufferedInputStream bis = new BufferedInputStream(is);
           					ByteArrayBuffer baf = new ByteArrayBuffer(50);
           					int current = 0;
           					// Reads one byte at a time into a buffer that starts at 50 bytes and
           					// grows; the bytes are then decoded with the platform default charset.
           					while( (current = bis.read()) != -1){
           					        baf.append((byte)current);
           					}
                          	    			           					
                          	    	String myString = new String(baf.toByteArray());
                          	    	
             						bis.close();
                        	    	is.close();
                          	    	
                          	    	// Only a body of exactly "NotSent" counts as an unknown
                          	    	// address; any other body, including an empty one, reports
                          	    	// success.
                          	    	if(myString.equals("NotSent")){
                          	    		result = "Email address does not exist";
                          	    	}
                          	    	else{
                          	    		result = "Password sent";
                          	    	}
              					}
            					catch (Exception e) {
              						// Any exception, whether encoding, connection or read, ends up
              						// as this message.
              						result = "Unable to reach network. Please reconnect and retry.";
              						
              					}
                        	final String message = result;
                        	// The toast must be shown on the UI thread; duration 0 is
                        	// Toast.LENGTH_SHORT.
                        	runOnUiThread(new Runnable() {
                        	public void run() {
                        	Toast.makeText(getApplicationContext(), message, 0).show();
                        	}
                        	});
                        	}
                        	}).start();
                        }
                    })
                    .setNegativeButton("Cancel", null)
                	.setMessage("Would you like to retrieve the password for "+usernameEditText.getText()+"?")
                    .create();
            		forgotPW.show();
            		}
            		else{Toast.makeText(getApplicationContext(), "Please enter an email address", 0).show();}
            	}
            });
            
            join.setOnClickListener(new Button.OnClickListener() {
            	public void onClick(View viewParam){
            		
            		InputMethodManager imm = (InputMethodManager)getSystemService(
            			      Context.INPUT_METHOD_SERVICE);
            			// Closes the soft keyboard before leaving for the join screen.
            			imm.hideSoftInputFromWindow(usernameEditText.getWindowToken(), 0);
            			imm.hideSoftInputFromWindow(passwordEditText.getWindowToken(), 0);
            			imm.hideSoftInputFromWindow(checkboxValue.getWindowToken(), 0);
            		String sUserName = usernameEditText.getText().toString(); 
            		String sPassword = passwordEditText.getText().toString();
            		
            		// Hands the typed credentials to the join screen as the "UserName" and
            		// "Password" extras.
            		Intent i = new Intent(V1GALogin.this, V1GAJoin.class);
            		i.putExtra("UserName", sUserName);
           			i.putExtra("Password", sPassword);
           			
           			startActivity(i);  
            	}
            	});
            
            usernameEditText.requestFocus();
    }
    
    /**
     * Re-reads preferences on every return, so credentials saved by a login or by another screen
     * appear again; blank stored values leave the fields untouched.
     */
    protected void onResume() {
        super.onResume();
        final String EMAIL = app_preferences.getString("emailAddress","");
        final String PASSWORD = app_preferences.getString("password","");
        usernameEditText = (EditText)findViewById(R.id.txt_username);

        if(!EMAIL.equals("")){usernameEditText.setText(EMAIL);}
        
        passwordEditText = (EditText)findViewById(R.id.txt_password);
        if(!PASSWORD.equals("")){passwordEditText.setText(PASSWORD);}
    }
    
    /**
     * The detector sees each touch first; its result is ignored, so normal dispatch to the views
     * still happens.
     */
    public boolean dispatchTouchEvent(MotionEvent me) {
	    // call this to let the gesture detector inspect the event
	    gestureScanner.onTouchEvent(me);
	    return super.dispatchTouchEvent(me);
	}
    
	/**
	 * Reports every key down as unhandled without calling super, so Activity's own onKeyDown
	 * handling is skipped.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event){
		return false;
	}
	public boolean onKeyUp(int keyCode, KeyEvent event){
		
		// The search key only shows a hint here; every key up is reported as unhandled.
		if(keyCode == KeyEvent.KEYCODE_SEARCH){
			Toast toast = Toast.makeText(getApplicationContext(), "Log in to search your locker", Toast.LENGTH_LONG);
            toast.show();
		}
		return false;
	}

    /*
     * 
     * Private class to make the basic Http request
     * 
     */
    private class LogMeIn extends AsyncTask<String, Void, String>{
    	 /**
    	  * Created on the UI thread when the task is constructed in the click handler, and
    	  * attached to the parent group.
    	  */
    	 private final ProgressDialog dialog = new ProgressDialog(Daddy);
         // can use UI thread here
         protected void onPreExecute() {
             this.dialog.setMessage("Signing In...");
             this.dialog.show();
         }
         
        /**
         * First saves or clears the remembered credentials, then requests the login; the String
         * result is unused, because onPostExecute reads the shared fields instead.
         */
        protected String doInBackground(String... args) {
        	InputMethodManager imm = (InputMethodManager)getSystemService(
      			      Context.INPUT_METHOD_SERVICE);
      			imm.hideSoftInputFromWindow(usernameEditText.getWindowToken(), 0);
      			imm.hideSoftInputFromWindow(passwordEditText.getWindowToken(), 0);
      			imm.hideSoftInputFromWindow(checkboxValue.getWindowToken(), 0);
            String sUserName = usernameEditText.getText().toString(); 
            String sPassword = passwordEditText.getText().toString();
            editor = app_preferences.edit();            
            // Checked stores both values, unchecked blanks both, so onCreate and onResume prefill
            // only remembered logins.
            if (checkboxValue.isChecked()) {                 
            	editor.putString("emailAddress", sUserName);                 
            	editor.putString("password", sPassword);                 
            }    
            else{
            	editor.putString("emailAddress", "");                 
            	editor.putString("password", "");       
            }            
            editor.commit();             
            
            //check login
            
            	if(usernameEditText != null && passwordEditText != null){ 
        		
            	try {

            	    String url = "https://www.lesson-server.example/android/_slogin.asp?Login="+URLEncoder.encode(sUserName.trim(), "UTF-8")+"&Password="+URLEncoder.encode(sPassword.trim(), "UTF-8");
            	    URL u = new URL(url);
            	    URLConnection urlc = (URLConnection) u.openConnection();
               		// Ten-second connect and read limits; exceeding the read limit raises the
               		// SocketTimeoutException handled below.
               		urlc.setConnectTimeout(10000);
               		urlc.setReadTimeout(10000);
            	    InputStream is = urlc.getInputStream();
            	    BufferedInputStream bis = new BufferedInputStream(is);
            	    BufferedReader br = new BufferedReader(new InputStreamReader(bis));
                 
                    String strLine;
                      
          		   // Each line is split on "="; for example, "V1GA_Account=123" sets myString to
          		   // "123", while lines with other keys are ignored and the value ends at the next
          		   // "=". A matching key with no "=" throws ArrayIndexOutOfBoundsException, which
          		   // the generic catch turns into "Network error".
          		   while ((strLine = br.readLine()) != null)   {
            	    	String[] splitArray = strLine.split("=");
            	    	if(splitArray[0].equals("V1GA_Account")){
            	    		myString = splitArray[1];
            	    		}
            	    	else if(splitArray[0].equals("ISA_Account")){
            	    		myString2 = splitArray[1];
               	    		}
            	    	else if(splitArray[0].equals("FullName")){
            	    		fullName = splitArray[1];
               	    		}
          		   }
          		br.close();
					bis.close();
        	    	is.close();
        	    	// If either account is present, the locker list is fetched on this same
        	    	// background thread, so lockerChanged is set before the task finishes.
        	    	if(!myString.equals("0") || !myString2.equals("0")){
        	    		checkForUpdates_Locker(myString, myString2);
        	    	}
			} catch (SocketTimeoutException e) {
				// The toast and the timeout flag must be set on the UI thread; myString keeps
				// whatever it held, so onPostExecute falls to the incorrect-credentials branch,
				// where the flag hides the dialog.
				runOnUiThread(new Runnable() {
			        public void run() {
			        	Toast toast = Toast.makeText(getApplicationContext(), "Logging in timed out.  Please try again.", 1);
	            		toast.show();
			        	timeout = 1;
			        }
			    });
			} catch (Exception e) {
					// onPostExecute recognises this value through its contains("Network") check.
					myString = "Network error";
			}
            }
            else{
            	Dialog about = new AlertDialog.Builder(Daddy)
                .setPositiveButton("ok", null)
                .setMessage(""+checkboxValue.isChecked())
                .create();
            		about.show();
            }
                       
            return null;
        }
        // can use UI thread here
        protected void onPostExecute(final String result) {
           
            // Dismissed only if still showing, which avoids dismissing a dialog that is already
            // gone.
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            
        	 // Connectivity is checked again; if it has been lost, the network error is shown
        	 // whatever the server replied.
        	 if(isNetworkConnected()){
             // Since && binds tighter than ||, success needs at least one ID other than "0";
             // "Network error" also passes, so the next check filters it out.
             if(!myString.equals("0") && !myString.equals(null) || !myString2.equals("0") && !myString2.equals(null)){
            	 if(!myString.contains("Network") && !myString.contains("Host")){
            	 
            	 // Stores the session: AcademyID blanked, the full name and both account IDs
            	 // written for the rest of the app.
            	 editor.putString("AcademyID", "");
            	 editor.putString("FullName", fullName);
            	 
            	 editor.putString("LoggedInUser", myString);
             	 editor.putString("LoggedInUser_ISA", myString2);
             	 
             	// When the livefolder preference is on, the IDs are mirrored into the
             	// LiveFolderUser keys; otherwise those keys are blanked.
             	if(app_preferences.getBoolean("livefolder", false)){
             		
                	 editor.putString("LiveFolderUser", myString);
                 	 editor.putString("LiveFolderUser_ISA", myString2);	
             	}
             	else{
                     	 editor.putString("LiveFolderUser", "");
                     	 editor.putString("LiveFolderUser_ISA", "");
             	}
             	
             	 editor.commit();
             	 
            // Swings are linked only when both accounts are present.
            if(!myString.equals("0") && !myString2.equals("0")){
             	 /*
             	  * Save the swings to your account
             	  */
             	 application.getDataHelper().updateSwings_Accounts(myString, myString2);
            	}
             	
             	Intent i = new Intent(Daddy, V1GALocker_Swings_Exp.class);
             	
             	Log.e("mystring2", myString2);
             	myString2.equals("0");
             		// Starts the locker activity in the group's LocalActivityManager under the
             		// current ID with CLEAR_TOP, then takes its decor view to replace the group's
             		// content, fading it in over 500 ms.
             		View nooView = Daddy.getLocalActivityManager().
	                startActivity(Daddy.getLocalActivityManager().getCurrentId(), i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
             		Animation animation = new AlphaAnimation(0.0f, 1.0f);
                  	animation.setDuration(500);
                   	nooView.setAnimation(animation);
             	
		       	   	// The group's parent must be a TabActivity; the current tab is relabelled
		       	   	// "Locker", the window title is updated, and the host switches to tab 1 and
		       	   	// then ends on tab 0.
		       	   	TabActivity BigDaddy = (TabActivity) Daddy.getParent();
		       	int currentTab = BigDaddy.getTabHost().getCurrentTab();
		       	TextView tabTitle = (TextView)BigDaddy.getTabHost().getTabWidget().getChildTabViewAt(currentTab).findViewById(android.R.id.title);
		       	tabTitle.setText("Locker");	
		       	String currentTitle = getString(R.string.app_name);
		       	BigDaddy.setTitle(currentTitle+" - Locker");
		       	BigDaddy.getTabHost().setCurrentTab(1);
		    	BigDaddy.getTabHost().setCurrentTab(0);
             		Daddy.setContentView(nooView);
         	}
            	 else{
            		 // Reached when myString holds a network or host failure text.
            		 Dialog net_error = new AlertDialog.Builder(Daddy)
                     .setTitle("Error")
                       .setPositiveButton("OK", null)
                       .setMessage("Unable to reach network. Please reconnect and retry.")
                       .create();
                 		net_error.show();
            	 }
             	}
            	 else{
            	
                 Dialog about = new AlertDialog.Builder(Daddy)
                 .setTitle("Error")
                   .setPositiveButton("OK", null)
                   .setMessage("Incorrect Email or Password.\n\nBe sure to get a FREE V1 locker if you do not have one.")
                   .create();
             	
             	// After a timeout the toast has already told the user, so this dialog is skipped.
             	if(timeout ==0)
             		about.show();
             	
            	 }     
         }
        else{
        	Dialog net_error = new AlertDialog.Builder(Daddy)
            .setTitle("Error")
              .setPositiveButton("OK", null)
              .setMessage("Unable to reach network. Please reconnect and retry.")
              .create();
        		net_error.show();
        }    
        }
    }

    
    /**
     * Downloads the tips text and flags "tipsChanged" when its hashCode differs from the stored
     * "tipsHash", which defaults to 0, so any response whose hash is not 0 counts as changed when
     * nothing is stored.
     */
    private class CheckForTips extends AsyncTask<URL, Integer, Long> {

		@Override
		protected Long doInBackground(URL... urls) {
			try {
				String url = "http://www.lesson-server.example/android/tips.asp";
	    	    URL u = new URL(url);
	    	    URLConnection urlc = (URLConnection) u.openConnection();
	       		urlc.setConnectTimeout(4000);
	    	    InputStream is = urlc.getInputStream();
	    	    BufferedInputStream bis = new BufferedInputStream(is);
				ByteArrayBuffer baf = new ByteArrayBuffer(50);
				int current = 0;
				while( (current = bis.read()) != -1){
				        baf.append((byte)current);
				}

				String myString = new String(baf.toByteArray());
				bis.close();
				is.close();
				
				int modelsDrillsHash = app_preferences.getInt("tipsHash", 0);
				
				if(myString.hashCode()!=modelsDrillsHash){	
					editor.putBoolean("tipsChanged", true);
				}
				else{
					editor.putBoolean("tipsChanged", false);
				}
				editor.commit();
				
			} catch(Exception e) {}
			return null;
			
		}
		
		@Override
        protected void onPostExecute(Long result) {

		}
		
    }
    
    /**
     * Fetches the models and drills list for a fixed account; if its hashCode differs from
     * "modelsDrillsHash", every stored model and drill is deleted and "modelsDrillsChanged" is
     * set.
     */
    private class CheckForUpdates extends AsyncTask<URL, Integer, Long> {

		@Override
		protected Long doInBackground(URL... urls) {
			try {
				String url = "http://www.lesson-server.example/android/xml_locker_md.asp?V1GA_AccountID=3233";
	    	    URL u = new URL(url);
	    	    URLConnection urlc = (URLConnection) u.openConnection();
	       		urlc.setConnectTimeout(4000);
	    	    InputStream is = urlc.getInputStream();
	    	    BufferedInputStream bis = new BufferedInputStream(is);
				ByteArrayBuffer baf = new ByteArrayBuffer(50);
				int current = 0;
				while( (current = bis.read()) != -1){
				        baf.append((byte)current);
				}

				String myString = new String(baf.toByteArray());
				bis.close();
				is.close();
				
				int modelsDrillsHash = app_preferences.getInt("modelsDrillsHash", 0);
				
				if(myString.hashCode()!=modelsDrillsHash){
					
					application.getDataHelper().deleteAllModelsDrills();
					editor.putBoolean("modelsDrillsChanged", true);
				}
				else{
					editor.putBoolean("modelsDrillsChanged", false);
				}
				editor.commit();
				
			} catch(Exception e) {}
			return null;
			
		}
		
		@Override
        protected void onPostExecute(Long result) {

		}
		
    }
    
    /**
     * Runs on the caller's thread and is called from LogMeIn.doInBackground; the IDs go into the
     * query unencoded, and "lockerChanged" is set by the same hash comparison used in the other
     * checks.
     */
    private void checkForUpdates_Locker(String AccountID, String ISA_AccountID) {
     	
    	try {
			String url = "http://www.lesson-server.example/android/xml_locker2.asp?V1GA_AccountID="+AccountID+"&ISA_AccountID="+ISA_AccountID;
     	    URL u = new URL(url);
     	    URLConnection urlc = (URLConnection) u.openConnection();
        	urlc.setConnectTimeout(4000);
     	    InputStream is = urlc.getInputStream();
     	    BufferedInputStream bis = new BufferedInputStream(is);
			ByteArrayBuffer baf = new ByteArrayBuffer(50);
			int current = 0;
			while( (current = bis.read()) != -1){
			        baf.append((byte)current);
			}

			String myString = new String(baf.toByteArray());
			bis.close();
			is.close();
			
			int lockerHash = app_preferences.getInt("lockerHash", 0);
			
			if(myString.hashCode()!=lockerHash){
				editor.putBoolean("lockerChanged", true);
			}
			else{
				editor.putBoolean("lockerChanged", false);
			}
			editor.commit();
			
		} catch(Exception e) {
		}
    }
    
    private class CheckForNews extends AsyncTask<URL, Integer, Long> {

		@Override
		protected Long doInBackground(URL... urls) {
			try {
				
				// Reads the bundled asset, not the network, taking "Version" and "HTML" key=value
				// lines; each value ends at the next "=".
				InputStream is = getAssets().open("news.html");
	    	    BufferedInputStream bis = new BufferedInputStream(is);
				 BufferedReader br = new BufferedReader( new InputStreamReader( bis ) );	
        
				 String line;
				
				  while ((line = br.readLine()) != null)   {
		    	    	String[] splitArray = line.split("=");
		    	    	if(splitArray[0].equals("Version")){
		    	    		currentVersion = splitArray[1];
		    	    		}
		    	    	else if(splitArray[0].equals("HTML")){
		    	    		currentHTML = splitArray[1];		    	    		
		    	    		}
		    	    	}
  		br.close();
  		bis.close();
  		is.close();
			} catch(Exception e) {e.getMessage();}
			
			return null;
			
		}
		
		@Override
        protected void onPostExecute(Long result) {

			// Built even when currentHTML is empty; both onDown and showNews check for content
			// before showing.
			whatsNew = new AlertDialog.Builder(Daddy)
            .setTitle("What's New?")
            .setPositiveButton("Close", null)
            .setMessage(Html.fromHtml(currentHTML))
            .create();
			// The Handler is created on the UI thread, so showNews runs there 3000 ms later.
			Handler handler = new Handler(); 
			 
	           handler.postDelayed(new Runnable() { 
	                public void run() { 
					showNews();
	                } 
	           }, 3000); 
		}
		
    }
	
    /**
     * When connected, a touch inside either fixed pixel rectangle reopens the news dialog if news
     * text was loaded; for example, (450, 400) falls in the first box because 425<450<475 and
     * 380<400<420.
     */
    public boolean onDown(MotionEvent event) {
        
    	if(isNetworkConnected()){
    		if((425 < event.getX() && event.getX() < 475 && 380 < event.getY() && event.getY() < 420)||(740 < event.getX() && event.getX() < 780 && 240 < event.getY() && event.getY() < 260)){
    			if(!currentHTML.equals("")){
    			whatsNew.show();
    			}
    		}
    		}
        return false;
    }
    
    /**
     * Types 0 and 1 are ConnectivityManager's mobile and Wi-Fi networks; a connection that is
     * still being made counts as connected.
     */
    private boolean isNetworkConnected() {
    	NetworkInfo mobile = connec.getNetworkInfo(0);
    	NetworkInfo wifi = connec.getNetworkInfo(1);
    	return (mobile != null && mobile.isConnectedOrConnecting()) || (wifi != null && wifi.isConnectedOrConnecting());
    }

    /**
     * Shows the news once per version: if the stored "whatsNewVersion" (default "0.0") differs
     * from the asset version and HTML exists, the dialog opens and that version is recorded. For
     * example, stored "0.0" with asset "1.0.6" shows it, stores "1.0.6" and also sets CapturePopUp
     * to true.
     */
    public void showNews(){
    	String whatsNewVersion = app_preferences.getString("whatsNewVersion","0.0");
        if(!whatsNewVersion.equals(currentVersion)){
        	if(!currentHTML.equals("")){
            whatsNew.show();
            
        	// A fresh editor is taken before these writes.
        	editor = app_preferences.edit();
        	editor.putString("whatsNewVersion",currentVersion);
        	if(currentVersion.equals("1.0.6")){
        		editor.putBoolean("CapturePopUp",true);
        	}
        	editor.commit();
        	}
        }
    }

    /**
     * This and the remaining listener callbacks are required by OnGestureListener; they do
     * nothing, and the boolean ones return false.
     */
    public void onShowPress(MotionEvent e) {

    }

    public boolean onSingleTapUp(MotionEvent e) {

        return false;
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2,float distanceX, float distanceY) {

        return false;
    }


	public void onLongPress(MotionEvent e) {

    }

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        
        return false;
    }	
}
