/*
 * Shows the logged-in account's golf swings as an expandable list with one group per StatusID and
 * that status's swings as children, read from the app's local database. Opening the screen with
 * the "lockerChanged" preference set (it defaults to true) starts SelectDataTask, which downloads
 * the server's XML listing, merges it into the database and then builds the adapter. Otherwise the
 * adapter is built at once from local rows. Long-press menus and child clicks copy, delete,
 * assign, analyze, play, view or share a swing, and some of these actions call server pages first.
 * The single expanded group is kept in `expandedGroup` and saved to preferences across pause and
 * resume. A `Login_String` containing "Network" or "Host" is treated everywhere as a
 * connection-failure marker that blocks syncing.
 */
package com.v1.v1golf2;

import com.v1.v1golf2.library.DownloadEncodedVideo;
import com.v1.v1golf2.library.Upload;
import com.v1.v1golf2.library.ApplicationSettings;
import com.v1.v1golf2.library.V1GALogin;
import com.v1.v1golf2.library.NotifyingService;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ExpandableListActivity;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SimpleCursorTreeAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

import org.apache.http.util.ByteArrayBuffer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class V1GALocker_Swings_Exp extends ExpandableListActivity {

	/**
	 * Default shared preferences and one editor for them. Keys used here include lockerChanged,
	 * LoggedInUser, LoggedInUser_ISA, notify, currentNotifications and swingsExpandedGroup.
	 */
	SharedPreferences app_preferences;
	SharedPreferences.Editor editor;
	/**
	 * The parent ActivityGroup. Child screens are started through its LocalActivityManager and
	 * shown with its setContentView, and it is the context for the progress and error dialogs.
	 */
	ActivityGroup Daddy;
	private V1Golf application;
	static String ExternalDir;
	
	/**
	 * Item IDs that onOptionsItemSelected dispatches on.
	 */
	private static final int MENU_REFRESH = 0;
	private static final int MENU_SETTINGS = 1;
    private static final int MENU_CAPTURE = 2;
    private static final int MENU_LOGOUT = 3;
    private static final int MENU_TIPS = 4;
    private static final int MENU_EXIT = 5;
	
    ProgressDialog myProgressDialog = null;
    /**
     * Account ID read from "LoggedInUser" in onCreate and passed to every database query and
     * server request. Text containing "Network" or "Host" is read as a network-failure marker.
     */
    String Login_String = "0";
    String Login_String2 = "0";
    String myRefresh="";
    /**
     * Holds the "currentNotifications" count read in onResume; a positive count makes onResume
     * requery the group list.
     */
    private int dontRefresh = 0;
    /**
     * Position of the one expanded group, or -1 when none is expanded; kept by onGroupExpand and
     * onGroupCollapse.
     */
    private int expandedGroup=-1;
    /**
     * Color states parsed from R.color.list_time and applied to the date line of swings that are
     * not stored locally.
     */
    static ColorStateList csl;
    
    /**
     * One row per StatusID for the current account. The adapter reads a child cursor for each of
     * its rows.
     */
    private Cursor groupCursor;
	/**
	 * Shared by getChildrenCursor and bindGroupView, which both overwrite it.
	 */
	private Cursor cursor2;
	/**
	 * Index of the StatusID column in groupCursor, read by getChildrenCursor to pick each group's
	 * children.
	 */
	private int mGroupIdColumnIndex;
	private ExpandableListAdapter mAdapter;
 
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Expects to run embedded in an ActivityGroup; the cast throws ClassCastException for any
		// other parent.
		Daddy = (ActivityGroup) this.getParent();
		application = (V1Golf) getApplication();
	    ExternalDir = Environment.getExternalStorageDirectory()+"/v1golf/Android/data/com.v1.v1golf2/files";
	    app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = app_preferences.edit();
		
		// A parse failure is only logged, which leaves csl as it was before (null on the first
		// run).
		try {
			XmlResourceParser xpp = getResources().getXml(R.color.list_time);
			csl = ColorStateList.createFromXml(getResources(), xpp);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Both account IDs fall back to an empty string when the preference is missing.
		Login_String = app_preferences.getString("LoggedInUser", "");
		Login_String2 = app_preferences.getString("LoggedInUser_ISA", "");
		
	    // The flag is cleared as soon as the task is started, not when it finishes. In this branch
	    // the adapter is built later, in SelectDataTask.onPostExecute.
	    if(app_preferences.getBoolean("lockerChanged",true)){
	    	new SelectDataTask().execute();
    		editor.putBoolean("lockerChanged",false);
    		editor.commit();
	    }else{
	    	// Local-only path: starts NotifyingService when "notify" is true (the default), then
	    	// binds the list straight from the database.
	    	app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
	        boolean notify = app_preferences.getBoolean("notify", true);
	        if (notify){
	        	Intent k = new Intent(this, NotifyingService.class);
	        	startService(k);
	        }
	    	
	    	groupCursor = application.getDataHelper().fetchStatusIDs(Login_String,Login_String2); //call the function that will return a cursor
	        // Ties the cursor to the activity lifecycle, so it is deactivated and requeried along
	        // with the activity.
	        startManagingCursor(groupCursor); 
	        
			//get the column index of groupcursor
			mGroupIdColumnIndex = groupCursor.getColumnIndexOrThrow("StatusID");
			
			// The from/to arrays go to the superclass, but the overridden bind methods below set
			// the group and child row contents themselves.
			mAdapter = new MyExpandableListAdapter(
					groupCursor,
		        	this,
		        	android.R.layout.simple_expandable_list_item_1,
					android.R.layout.simple_expandable_list_item_1,
		        	new String[] {"StatusID" },
		            new int[] { android.R.id.text1 },
					new String[] { "Description"},
		            new int[] {
							android.R.id.text1 } );
			setListAdapter(mAdapter);
			
	    }
	    // Enables long-press menus on both group and child rows; onCreateContextMenu adds items
	    // only for child rows.
	    registerForContextMenu(getExpandableListView());
        
	}
	
	@Override
	protected void onPause() {
		// Saves the expanded position so onResume can restore it after the user leaves and returns
		// to this tab.
		editor.putInt("swingsExpandedGroup", expandedGroup);
		editor.commit();
	    super.onPause();
	}
	
	@Override
    protected void onResume() {
		super.onResume();
		// Example: with 2 saved, group 2 is expanded again. With -1 saved and child views present,
		// group 0 is collapsed instead.
		expandedGroup = app_preferences.getInt("swingsExpandedGroup", -1);	
		if (expandedGroup>-1){
			// Expands only when the list reports at least as many rows as the saved position.
			if(getExpandableListView().getCount() >= expandedGroup){
				getExpandableListView().expandGroup(expandedGroup);
			}
		}
		else if(getExpandableListView().getChildCount() > 0){
			getExpandableListView().collapseGroup(0);
		}
		// Clears the saved position once it has been applied; onPause writes it again on the next
		// pause.
		editor.putInt("swingsExpandedGroup", -1);
		editor.commit();
		
		// Example: with currentNotifications at 3 and no failure marker, the count is reset to 0
		// and the group cursor requeried so new statuses appear. With a failure marker, an error
		// dialog is shown instead.
		dontRefresh = app_preferences.getInt("currentNotifications",0);
		if(dontRefresh > 0 && !Login_String.contains("Network") && !Login_String.contains("Host")){
			editor.putInt("currentNotifications",0);
			editor.commit();
			if(groupCursor!=null){
				groupCursor.requery();
			}
		}else if(Login_String.contains("Network") || Login_String.contains("Host")){
			Dialog net_error = new AlertDialog.Builder(this)
				.setTitle("Error")
				.setPositiveButton("OK",null)
				.setMessage("Unable to reach network. Please reconnect and retry.")
				.create();
			net_error.show();
		}
		
	}
	
	@Override    
	protected void onSaveInstanceState(Bundle outState) {
		// On a network failure null is saved, so onRestoreInstanceState leaves the value that
		// onCreate read from preferences.
		if(Login_String.contains("Network") || Login_String.contains("Host")){
			outState.putSerializable("Login_String", null);
		}else{
			outState.putSerializable("Login_String", Login_String);	
		}
		// Stored as a boxed Integer; onRestoreInstanceState reads it back with getInt.
		outState.putSerializable("expand", expandedGroup);
	    super.onSaveInstanceState(outState);
	}
	
	public void onRestoreInstanceState(Bundle savedInstanceState) {
	    super.onRestoreInstanceState(savedInstanceState);
	    // Only a non-null saved account ID replaces the current one.
	    if(savedInstanceState.getString("Login_String") != null){
	    	Login_String = savedInstanceState.getString("Login_String");
	    }
	    if(savedInstanceState.getInt("expand")!=-1){
	    	getExpandableListView().expandGroup(savedInstanceState.getInt("expand"));
	    }
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch(item.getItemId()) {
	    case MENU_REFRESH:
	    	Log.d("Locker refresh","true");
	    	// Refresh is refused while the failure marker is set, because the sync would skip the
	    	// server anyway.
	    	if(Login_String.contains("Network") || Login_String.contains("Host")){
	    		Dialog net_error = new AlertDialog.Builder(this)
    				.setTitle("Error")
    				.setPositiveButton("OK",null)
    				.setMessage("Unable to reach network. Please reconnect and retry.")
    				.create();
	    		net_error.show();
	    	}else{
	    		// Setting lockerChanged first makes the re-run onCreate take the SelectDataTask
	    		// branch and reload from the server.
	    		editor.putBoolean("lockerChanged", true);
	    		editor.commit();
	    		onCreate(null);
	    	}
	    	return true;
	    case MENU_SETTINGS:
	    	Intent settingsIntent = new Intent(this, ApplicationSettings.class);
		    startActivity(settingsIntent);
	        return true;
	    case MENU_CAPTURE:
	    	Intent newintent = new Intent(this,CaptureVideo2.class);
	    	startActivity(newintent);
	    	return true;
	    case MENU_LOGOUT:
	    	
	    	// Logout clears the account keys ("0" for the IDs, empty strings elsewhere) so the
	    	// next locker query matches no logged-in user.
	    	app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
			editor = app_preferences.edit();
			editor.putString("AcademyID","");
			editor.putString("LoggedInUser","0");
			editor.putString("LoggedInUser_ISA","0");
			editor.putString("FullName","");
			editor.putInt("currentNotifications", 0);
			editor.commit();
			expandedGroup = -1;
			
	    	Intent notifyIntent = new Intent(this, NotifyingService.class);
	    	// Expects the ActivityGroup itself to be hosted in a TabActivity; the cast throws
	    	// otherwise.
	    	TabActivity BigDaddy = (TabActivity) Daddy.getParent();
	    	
	    	//set the title
			String currentTitle = (String) getString(R.string.app_name);
			BigDaddy.setTitle(currentTitle+" - Login");
	        
			//change the tab text
			((TextView)BigDaddy.getTabHost()
			.getTabWidget()
			.getChildTabViewAt(BigDaddy.getTabHost().getCurrentTab())
			.findViewById(android.R.id.title))
			.setText("Login");
	    	
			
	    	// Stops NotifyingService before switching to the login screen.
	    	stopService(notifyIntent);
	    	Intent intent = new Intent(Daddy, V1GALogin.class);
	    	
			// Starts V1GALogin in the parent group under the current child ID with CLEAR_TOP,
			// takes its window's decor view, and fades it in over 500 ms once it becomes the
			// parent's content.
			View nooView = Daddy.getLocalActivityManager()
	        .startActivity(Daddy.getLocalActivityManager().getCurrentId(), 
	        		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
	        		.getDecorView();
			
			Animation animation = new AlphaAnimation(0.0f, 1.0f);
		    animation.setDuration(500);
		    	
            nooView.setAnimation(animation);
            
	    	// switch tabs back and forth to refresh the TabHost
	    	BigDaddy.getTabHost().setCurrentTab(1);
	    	BigDaddy.getTabHost().setCurrentTab(0);
	    	
	    	Daddy.setContentView(nooView);
	    	
	    	
	    	return true;	
	    case MENU_TIPS:
	        Intent tipsIntent = new Intent(this, V1GALocker_Tips.class);
	        startActivity(tipsIntent);
	        return true;
	    case MENU_EXIT:
	    	// Exit clears the same account keys as logout, plus both saved expanded positions,
	    	// before the process is ended with System.exit.
	    	Intent notify2Intent = new Intent(this, NotifyingService.class);
	        stopService(notify2Intent);
	        editor.putString("AcademyID","");
			editor.putString("LoggedInUser","0");
			editor.putString("LoggedInUser_ISA","0");
			editor.putString("FullName","");
			editor.putInt("currentNotifications", 0);
			editor.putInt("swingsExpandedGroup", -1);
			editor.putInt("storedExpandedGroup", -1);
			editor.commit();
    		System.exit(0);
	        return true;
	    }
	    
	    // Unknown IDs return false so the framework can keep handling the selection.
	    return false;
	}
	

	public boolean onKeyDown(int keyCode, KeyEvent msg) {
	    // key events are not handled here
	    return false;
	}
	
	
	
	@Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        // The packed position carries both indices; the child index is -1 on a group row, so group
        // rows get no menu.
        ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
        int groupPos = ExpandableListView.getPackedPositionGroup(info.packedPosition);
        int childPos = ExpandableListView.getPackedPositionChild(info.packedPosition);
        
        super.onCreateContextMenu(menu, v, menuInfo);
        if(childPos >-1){
        	// getChildId gives the child row's _id, which fetchSwing uses to load the full swing
        	// row.
        	Cursor myCursor3 = application.getDataHelper().fetchSwing(getExpandableListAdapter().getChildId(groupPos, childPos));
	        menu.setHeaderTitle("Swing #" + myCursor3.getString(myCursor3.getColumnIndexOrThrow("SwingID")));
	        // Item IDs 0 to 5 match the cases in onContextItemSelected. Example: a status "3"
	        // swing gets Copy, Delete, Play, Share and View; a status "0" swing gets Copy, Delete,
	        // Assign, Analyze, Share and View.
	        menu.add(0, 0, 0, "Copy");
	        menu.add(0, 1, 0, "Delete");
	        // only new swings can be assigned
	        if(myCursor3.getString(myCursor3.getColumnIndexOrThrow("StatusID")).equals("0")){
	        	menu.add(0, 2, 0, "Assign");
	        }
	        
	        // analyzed swings are played, all others are analyzed
	        if(!myCursor3.getString(myCursor3.getColumnIndexOrThrow("StatusID")).equals("3")){
	        	menu.add(0, 3, 0, "Analyze");
	        }else{
	            menu.add(0, 3, 0, "Play");
	        }
	        menu.add(0, 5, 0, "Share");
	        menu.add(0, 4, 0, "View");
        	myCursor3.close();
        }
		
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) item.getMenuInfo();
        
        int groupPos = ExpandableListView.getPackedPositionGroup(info.packedPosition);
        int childPos = ExpandableListView.getPackedPositionChild(info.packedPosition);
        
        switch(item.getItemId()){
           
        case(0):
        	// Copy: the server page creates the copy, and its reply supplies the new ID, path and
        	// date that the local row needs.
        	Cursor myCursor3 = application.getDataHelper().fetchSwing(getExpandableListAdapter().getChildId(groupPos,childPos));
        	String oldSwingID = myCursor3.getString(myCursor3.getColumnIndexOrThrow("SwingID"));
        	String oldThumb = myCursor3.getString(myCursor3.getColumnIndexOrThrow("Thumb"));
        	String academyID =  myCursor3.getString(myCursor3.getColumnIndexOrThrow("AcademyID"));
        	String newPath = "";
        	String newSwingID="";
        	Long newDate=null;
        
        	InputStream is;
        	try {   
		        //----get the data
        		// The server answers with key=value lines describing the copy, which are parsed here to create a new database entry.
        		URL myURL = new URL("http://www.swinglocker.example/android/_mycopy.asp?AcademyID="+academyID+"&SwingID="+oldSwingID);
	        	URLConnection ucon = myURL.openConnection();
	        	is = ucon.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(is);
                BufferedReader br = new BufferedReader(new InputStreamReader(bis));
                
                String strLine;
                
                while ((strLine = br.readLine()) != null)   {
                	// Example: the line "SwingID=517" sets newSwingID to "517". Only the text
                	// between the first and second "=" is kept, and unknown keys are ignored.
                	String[] splitArray = strLine.split("=");
                	if(splitArray[0].equals("SwingID")){
                		newSwingID = splitArray[1];
                    }else if(splitArray[0].equals("Path")){
                    	newPath = splitArray[1];
                    }else if (splitArray[0].equals("Date")){
                    	// A non-numeric Date throws NumberFormatException. This and any other
                    	// failure in the try block abandon the copy silently.
                    	newDate = Long.parseLong(splitArray[1]);
                    }
                }
                br.close();
                bis.close();
                is.close();
                
                // copy the locally-stored thumbnail for the new swing
    			String newThumb = Environment.getExternalStorageDirectory()+"/v1golf/Android/data/com.v1.v1golf2/files/"+newSwingID+"_V.jpg";
    			// Copies the old thumbnail file in 1024-byte chunks to "<newSwingID>_V.jpg", so
    			// the copy has its own image file.
    			FileInputStream fis = new FileInputStream(oldThumb);
    			OutputStream os = new FileOutputStream(newThumb);
    	  	    byte[] buffer = new byte[1024];
    	  	    int len;
    	  	    while ((len = fis.read(buffer)) > 0){
    	  	    	os.write(buffer, 0, len);
    	  	    }
    	  	    os.flush();
    	  	    os.close();
    	  	    fis.close();
    	  	    
    	  	    // In the argument slot where the sync passes the server's StatusID, the copy
    	  	    // passes "0", which bindGroupView labels "New".
    	  	    application.getDataHelper().createVideo(newSwingID, newPath, myCursor3.getString(myCursor3.getColumnIndexOrThrow("Description")),"0", "NO NAME", newDate, academyID, newThumb, 0, 9, Login_String, Login_String2,0);
        	} catch (Exception e) {
            }
	        // Runs whether or not the copy succeeded, so the list is refreshed either way.
	        myCursor3.close();
	        groupCursor.requery();
		return true;
		
        case(1):

        	Cursor myCursor4 = application.getDataHelper().fetchSwing(getExpandableListAdapter().getChildId(groupPos,childPos));
        	// A Path containing "Models" selects the _myremove page instead of _mydelete.
        	String modelChecker =  myCursor4.getString(myCursor4.getColumnIndexOrThrow("Path"));
        	String academyID2 =  myCursor4.getString(myCursor4.getColumnIndexOrThrow("AcademyID"));
        	
        	
        	try{
        		URL myURL;
	        	if (!modelChecker.contains("Models")){
	        		myURL = new URL("http://www.swinglocker.example/android/_mydelete.asp?AcademyID="+academyID2+"&SwingID="+myCursor4.getString(myCursor4.getColumnIndexOrThrow("SwingID")));
	        	}else{
	        		myURL = new URL("http://www.swinglocker.example/android/_myremove.asp?AcademyID="+academyID2+"&SwingID="+myCursor4.getString(myCursor4.getColumnIndexOrThrow("SwingID")));
	        	}
        		// Opening the input stream sends the request. The reply body is not read, and any
        		// error is ignored, so the local delete always goes ahead.
        		URLConnection ucon = myURL.openConnection();
                InputStream is2 = ucon.getInputStream();
                is2.close();
        	}catch(Exception e){}
        	
        	// Must run before myCursor4 is closed, because the SwingID is read from that cursor.
        	application.getDataHelper().updateSwing_DL( myCursor4.getString(myCursor4.getColumnIndexOrThrow("SwingID")), 0);
            myCursor4.close();
           	// Deletes by the child's _id, then requeries so the group counts and children update.
           	application.getDataHelper().deleteSwing(getExpandableListAdapter().getChildId(groupPos,childPos));
           	groupCursor.requery();
        	
            return true;
        case(2):

        	Cursor myCursor2 = application.getDataHelper().fetchSwing(getExpandableListAdapter().getChildId(groupPos,childPos));
			// Assign hands the SwingID to the Upload screen.
			Intent pageintent2 = new Intent(this,Upload.class);
			pageintent2.putExtra("SwingID", myCursor2.getString(myCursor2.getColumnIndexOrThrow("SwingID")));
			startActivity(pageintent2);
        	myCursor2.close();
            return true;
        case(3):

        	Cursor myCursor5 = application.getDataHelper().fetchSwing(getExpandableListAdapter().getChildId(groupPos,childPos));
        	
        	// Either the mobile or the Wi-Fi network must be connected or connecting; otherwise an
        	// error dialog is shown on the parent's context and nothing is started.
        	ConnectivityManager connec = 
				(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	        // mobile or Wi-Fi
	        if(!((connec.getNetworkInfo(0) != null && connec.getNetworkInfo(0).isConnectedOrConnecting()) || 
	             (connec.getNetworkInfo(1) != null && connec.getNetworkInfo(1).isConnectedOrConnecting()))) {
	             // notify user
	             new AlertDialog.Builder(Daddy)
						.setTitle("Error")
						.setPositiveButton("OK",null)
						.setMessage("Unable to reach network. Please reconnect and retry.")
						.create()
						.show();
	        } else {
		    	Intent pageintent = new Intent(this,DownloadEncodedVideo.class);
		    	pageintent.putExtra("Path", myCursor5.getString(myCursor5.getColumnIndexOrThrow("Path")));
		    	pageintent.putExtra("SwingID", myCursor5.getString(myCursor5.getColumnIndexOrThrow("SwingID")));
		    	pageintent.putExtra("Description", myCursor5.getString(myCursor5.getColumnIndexOrThrow("Description")));
		    	// Passes SwingType 9, the same value the sync passes to createVideo for these
		    	// rows.
		    	pageintent.putExtra("SwingType", 9);//SwingType
		    	startActivity(pageintent);
	        }
        	myCursor5.close();

        	
            return true;  
        case(4):
        	Cursor myCursor = application.getDataHelper().fetchSwing(getExpandableListAdapter().getChildId(groupPos,childPos));
        	Intent i = new Intent(this, SwingView.class);
	        i.putExtra("SwingID", myCursor.getString(myCursor.getColumnIndexOrThrow("SwingID")));
	        i.putExtra("ViewFeeder", 0);
	        i.putExtra("Login_String", Login_String);
			// Starts SwingView in the parent group under the ID "Login" with CLEAR_TOP, and shows
			// its window as the parent's content.
			View nooView = Daddy.getLocalActivityManager().startActivity("Login", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
			
			// The new view slides in from the right while the currently focused view, if any,
			// slides out to the left, each over 50 ms.
			Animation inFromRight = new TranslateAnimation(
		            Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
		            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
			inFromRight.setDuration(50);
			inFromRight.setInterpolator(new AccelerateInterpolator());
            nooView.setAnimation(inFromRight);
            
            Animation outtoLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
			outtoLeft.setDuration(50);
			outtoLeft.setInterpolator(new AccelerateInterpolator());
			View testView = Daddy.getCurrentFocus();
            if(testView != null){
            	testView.setAnimation(outtoLeft);
            }

	        Daddy.setContentView(nooView);
        	myCursor.close();
            return true;
        case (5):
    		Cursor myCursor6 = application.getDataHelper().fetchSwing(getExpandableListAdapter().getChildId(groupPos,childPos));
    		// Shares a plain-text link made from the swing's Path through the system chooser.
    		final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
    		intent.setType("text/plain");
    		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "View My Video");
    		intent.putExtra(android.content.Intent.EXTRA_TEXT, "http://www.swinglocker.example/SwingStore/"+myCursor6.getString(myCursor6.getColumnIndexOrThrow("Path")));
    		startActivity(Intent.createChooser(intent, "Send options"));
        	myCursor6.close();
        	return true;
        }
        
		// IDs that match no case fall through to the superclass.
		return super.onContextItemSelected(item);
	}
	
	
	
	
	
	@Override
	public boolean onChildClick(ExpandableListView l, View v,	int groupposition, int childposition, long id) {
		super.onChildClick(l, v, groupposition, childposition, id);
	    // A tap on a child does the same as the View menu item, but without the outgoing slide
	    // animation.
	    Cursor myCursor = application.getDataHelper().fetchSwing(getExpandableListAdapter().getChildId(groupposition,childposition));
        Intent i = new Intent(this, SwingView.class);
        i.putExtra("SwingID", myCursor.getString(myCursor.getColumnIndexOrThrow("SwingID")));
        i.putExtra("ViewFeeder", 0);
        i.putExtra("Login_String", Login_String);
        
		View nooView = Daddy.getLocalActivityManager().startActivity("Login", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
        Animation inFromRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
			inFromRight.setDuration(50);
			inFromRight.setInterpolator(new AccelerateInterpolator());
            nooView.setAnimation(inFromRight);
         
        Daddy.setContentView(nooView);
        
        myCursor.close();
		// Returning true marks the click as handled.
		return true;
	}

	// only one group is kept expanded at a time
	@Override
	public void onGroupExpand(int groupPosition) {
		
		// Example: group 1 is open and group 2 is expanded. collapseGroup(1) calls
		// onGroupCollapse, which sets -1, and only then is 2 stored, so the collapse must come
		// before the assignment.
		if (expandedGroup != groupPosition) {
			if (expandedGroup != -1) {
		    	getExpandableListView().collapseGroup(expandedGroup);
		    }
		    	expandedGroup = groupPosition;
		}
		return;
	}

	@Override
	public void onGroupCollapse(int groupPosition) {
		// Resets to -1 on any collapse, including the one onGroupExpand triggers before it records
		// the new group.
		expandedGroup = -1;
		return;
	}
	
	/**
	 * Fetches a swing's thumbnail in the background and saves it as a JPEG at the path given. The
	 * first request returns the image's URL as text, and the second downloads the image from that
	 * URL.
	 */
	private class CreateThumbnail extends AsyncTask<String, Integer, Long> {

		// args: thumbnail path, swing id, status id, academy id
		@Override
		protected Long doInBackground(String... args) {
			String image_URL;
			try{
			          // The reply is read one byte at a time into a buffer that starts at 1024
			          // bytes and grows as needed.
			          URL myURL = new URL("http://www.swinglocker.example/android/thumb_swingid2.asp?AcademyID=" + args[3] + "&SwingID=" + args[1] + "&Status=" + args[2]);
			          URLConnection ucon = myURL.openConnection();
			          InputStream is = ucon.getInputStream();
			          BufferedInputStream bis = new BufferedInputStream(is, 1024);
			        
			          ByteArrayBuffer baf = new ByteArrayBuffer(1024);
			          int current = 0;
			          while((current = bis.read()) != -1){
			               baf.append((byte)current);
			          }
			        
			          /* Convert the Bytes read to a String. */
			          image_URL = new String(baf.toByteArray());
			          is.close();
	                  bis.close();
			          baf.clear();
			}catch(Exception e){
				// Any failure leaves image_URL null. new URL(null) then throws, urlz stays null,
				// openStream and compress both throw caught NullPointerExceptions, and no file is
				// written.
				image_URL=null;
			}
			
		    URL urlz = null;
		    try {
		    	urlz = new URL(image_URL);
		    } catch (MalformedURLException e) {
		    	e.printStackTrace();
		    }
		    Bitmap bitmap = null;
		    try {
		    	bitmap = BitmapFactory.decodeStream(urlz.openStream());
		    } catch (IOException e) {
		    	e.printStackTrace();
		    }catch(NullPointerException e){
		    	e.printStackTrace();
		    }
		    
		    try {
		    	// Writes the decoded bitmap at JPEG quality 75 to args[0], the thumbnail path that
		    	// the sync checked for.
		    	bitmap.compress(Bitmap.CompressFormat.JPEG, 75, new FileOutputStream(new File(args[0])));
		    } catch (FileNotFoundException e) {
		    	e.printStackTrace();
		    }catch(NullPointerException e){
		    	e.printStackTrace();
		    }
			// The result is unused and onPostExecute does nothing.
			return null;
		}
		protected void onPostExecute(Long result) {
		 }
	}

	/**
	 * Tree adapter whose groups come from groupCursor and whose children come from one database
	 * query per StatusID. Rows are built from custom layouts, with holders cached in the view
	 * tags.
	 */
	public class MyExpandableListAdapter extends SimpleCursorTreeAdapter {

		private final LayoutInflater mInflater;

		public MyExpandableListAdapter(Cursor cursor, Context context,
				int groupLayout, int childLayout,
				String[] groupFrom, int[] groupTo, String[] childrenFrom,
				int[] childrenTo) {
			// The superclass takes the context first, so the cursor and context arguments are
			// swapped when passed on.
			super(context, cursor, groupLayout, groupFrom, groupTo,
					childLayout, childrenFrom, childrenTo);
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * Called for a group when its children are needed. It reads that row's StatusID through
		 * mGroupIdColumnIndex, which must already be set from the same groupCursor.
		 */
		@Override
		protected Cursor getChildrenCursor(Cursor groupCursor) {
			// Given the group, we return a cursor for all the children within
			// that group

			cursor2 = application.getDataHelper().fetchSwingsbyStatusID(
					groupCursor.getString(mGroupIdColumnIndex),Login_String, Login_String2); // custom function
			Log.d("cursor2 count", "" + cursor2.getCount());
			// Managed by the activity, so the child cursor follows its lifecycle along with
			// groupCursor.
			startManagingCursor(cursor2);
			return cursor2;
		}

		@Override
		public void bindChildView(View view, Context context, Cursor cursor,
				boolean isLastChild) {
			// The ViewHolder was attached by newChildView, so every child row passed here must
			// have been made there.
			ViewHolder viewCache = (ViewHolder) view.getTag();
			
			//get the column indexes of the child cursor
			int academyCol = cursor.getColumnIndex("AcademyID");	
			int descCol = cursor.getColumnIndex("Description");
			int dateCol = cursor.getColumnIndex("Date");
			int thumbCol = cursor.getColumnIndex("Thumb");
			int dlCol = cursor.getColumnIndex("Downloaded_Flag");
			
			String _academy = cursor.getString(academyCol); 
			String _desc =  cursor.getString(descCol); 
			String _date = cursor.getString(dateCol);
			int _dl = cursor.getInt(dlCol);
			
			// Date holds seconds, converted to milliseconds for formatting. Example: "1300000000"
			// becomes 1300000000000 ms. A value over Integer.MAX_VALUE or a non-numeric value
			// throws NumberFormatException.
			String dateString2 =(String) DateFormat.format("MM/dd/yyy hh:mm:ss a", TimeUnit.MILLISECONDS.convert(Integer.parseInt(_date), TimeUnit.SECONDS));
			// createFromPath returns null when the file cannot be decoded, which leaves the icon
			// empty.
			Drawable thumb = Drawable.createFromPath(cursor.getString(thumbCol));
			viewCache.icon.setImageDrawable(thumb);
			viewCache.text.setText(_desc);
			// Downloaded_Flag 1 marks a locally stored swing: "[Stored]" is added in green. Other
			// values use the csl colors.
			if(_dl==1){
				viewCache.text2.setText(dateString2+" [Stored]");
				viewCache.text2.setTextColor(Color.GREEN);
			}else{
				viewCache.text2.setText(dateString2);
				viewCache.text2.setTextColor(csl);
			}
			viewCache.academy.setText(_academy);
		}

		@Override
		public void bindGroupView(View view, Context context, Cursor cursor,
				boolean isLastChild) {
			GroupHolder groupCache = (GroupHolder) view.getTag();
			
			//get the column index of groupcursor
			int statusCol = cursor.getColumnIndex("StatusID");
			// Opens a child query only to count the group's swings and closes it straight away.
			// Example: status "1" with 4 swings shows "Assigned (4)".
			String _status = cursor.getString(statusCol); 
			cursor2 = application.getDataHelper().fetchSwingsbyStatusID(
					_status, Login_String, Login_String2); // custom function
			// A non-numeric status throws. A number other than 0 to 3 leaves the label as it was.
			int checker = Integer.parseInt(_status);
			switch(checker){
			case 0:
				groupCache.text.setText("New (" + cursor2.getCount() + ")");
				break;
			case 1:
				groupCache.text.setText("Assigned (" + cursor2.getCount() + ")");
				break;
			case 2:
				groupCache.text.setText("Accepted (" + cursor2.getCount() + ")");
				break;
			case 3:
				groupCache.text.setText("Analyzed (" + cursor2.getCount() + ")"); 
				break;
			}
			cursor2.close();
		}

		@Override
		public View newChildView(Context context, Cursor cursor,
				boolean isLastChild, ViewGroup parent) {
			// Looks up the row's views once and keeps them in a ViewHolder tag, so bindChildView
			// can skip findViewById, then binds the row straight away.
			final View view = mInflater.inflate(R.layout.locker_item, parent,
					false);
			ViewHolder viewCache = new ViewHolder();
			viewCache.icon = (ImageView) view.findViewById(R.id.icon2);
			viewCache.text = (TextView) view.findViewById(R.id.firstLine);
			viewCache.text2 = (TextView) view
					.findViewById(R.id.secondLine);
			viewCache.academy = (TextView) view
					.findViewById(R.id.academy);
			
			view.setTag(viewCache);
			bindChildView(view, context, cursor,isLastChild);
			return view;
		}

		@Override
		public View newGroupView(Context context, Cursor cursor,
				boolean isExpanded, ViewGroup parent) {
			// Group rows use the platform's one-line expandable layout, with the text view cached
			// in a GroupHolder.
			final View view = mInflater.inflate(android.R.layout.simple_expandable_list_item_1, parent,
					false);
			GroupHolder groupCache = new GroupHolder();
			groupCache.text = (TextView) view.findViewById(android.R.id.text1);
			view.setTag(groupCache);
			bindGroupView(view, context, cursor, isExpanded);
			return view;
		}

	}

	/**
	 * Views of one child row, filled by newChildView and read by bindChildView.
	 */
	static class ViewHolder {
		TextView text2;
		TextView text;
		ImageView icon;
		TextView academy;
	}

	static class GroupHolder {
		TextView text;
	}
	
	/**
	 * Syncs the locker from the server on a background thread, then rebuilds the list on the UI
	 * thread. Error dialogs are raised through runOnUiThread because doInBackground cannot touch
	 * views.
	 */
	private class SelectDataTask extends AsyncTask<String, Void, String> {  
		/**
		 * Made when the task is constructed, using the parent group as its context.
		 */
		private final ProgressDialog dialog = new ProgressDialog(Daddy);
		
		protected void onPreExecute() {
			dialog.setMessage("Loading locker...");
			dialog.show();
	        // Cannot be dismissed by the user; only onPostExecute closes it.
	        dialog.setCancelable(false);
	    }
	  
	    protected String doInBackground(String... args) {
	    	
	    	Boolean newLocker=true;
	    	String currentTag = "";
			String currentSwingID = "";
			String currentPath = "";
			String currentDesc = "";
			String setDesc = "";
			String currentStatusID="";
			String currentInstructor = "";
			String currentAcademy = "";
			String currentThumb = "";
			Long currentDate = null;
			Integer currentCounter=0;
	    	
	    	// With a failure marker the whole sync is skipped, and onPostExecute still builds the
	    	// list from local rows.
	    	if(!Login_String.contains("Network") && !Login_String.contains("Host")){
		    	InputStream is;
			    
	    		Cursor mSwingsCursor_helper2;
			    mSwingsCursor_helper2 = application.getDataHelper().fetchAllVideos(Login_String,9, Login_String2);
			    // When local swings already exist, they are marked first and newLocker becomes
			    // false. The marked rows are deleted after the whole listing parses; an exception
			    // skips that deletion.
			    if(mSwingsCursor_helper2.getCount()>0){
			    	application.getDataHelper().updateSwings_MarkForDeletion(Login_String, Login_String2);
			    	newLocker=false;
			    }
			    mSwingsCursor_helper2.close();
				
				// fetch the locker listing from the server and sync it into the local database
	        	try {   
					URL myURL = new URL("http://www.swinglocker.example/android/xml_locker2.asp?V1GA_AccountID="+Login_String+"&ISA_AccountID="+Login_String2);
			        URLConnection ucon = null;
			        
					ucon = myURL.openConnection();

				    // Only the connect phase is limited to 15 seconds; a timeout lands in the
				    // SocketTimeoutException handler.
				    ucon.setConnectTimeout(15000); // 15 second timeout
		            
			        is = ucon.getInputStream();
	                
		            BufferedInputStream bis = new BufferedInputStream(is);
		            /*
		             * Read bytes to the Buffer until there is nothing more to read(-1).
		             */
		            ByteArrayBuffer baf = new ByteArrayBuffer(50);
		            
		            int current = 0;
		            while((current = bis.read()) != -1){
		            	baf.append((byte)current);
		            }
		            /* Convert the Bytes read to a String. */
		            String myString = new String(baf.toByteArray());
		            
		            bis.close();
		            is.close();
		            
		            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	                factory.setNamespaceAware(true);
	                XmlPullParser xpp = factory.newPullParser();
	                
	                xpp.setInput(new StringReader(myString));
	                int eventType = xpp.getEventType();
	                // currentTag holds the most recent open element and is cleared on each end
	                // tag, so text between elements is not assigned. Each record ends at its
	                // "Academy" element, so Academy must come after the other fields of a record.
	                while (eventType != XmlPullParser.END_DOCUMENT) {
	                	 if(eventType == XmlPullParser.START_TAG) {
	                		 currentTag = xpp.getName();
	                	 } else if(eventType == XmlPullParser.END_TAG) {
	                		 currentTag = "";
	                	 } else if(eventType == XmlPullParser.TEXT) {
		                	if(currentTag.equals("SwingID")){
		                		currentSwingID = xpp.getText();
		                		// Checks whether the swing exists locally. If it does, its local
		                		// Description is kept in setDesc and the update keeps it instead
		                		// of the server's text.
		                		Cursor mSwingsCursor_helper2c = application.getDataHelper().fetchSwingbySwingID(currentSwingID);
		                		currentCounter = mSwingsCursor_helper2c.getCount();
		                		if (currentCounter>0){
		                			setDesc = mSwingsCursor_helper2c.getString(mSwingsCursor_helper2c.getColumnIndexOrThrow("Description")); 
		                		}
		                		mSwingsCursor_helper2c.close();
		                		
		                	}else if(currentTag.equals("Path")){
		                		currentPath = xpp.getText();
		                	}else if (currentTag.equals("Description")){
		                		currentDesc = xpp.getText();
		                	}else if (currentTag.equals("StatusID")){
		                		currentStatusID = xpp.getText();
		                	}else if (currentTag.equals("Instructor")){
		                		currentInstructor = xpp.getText();
		                	}else if (currentTag.equals("Date")){
		                		currentDate = Long.parseLong(xpp.getText());
		                	}else if (currentTag.equals("Academy")){
		                		currentAcademy = xpp.getText();
		                		// Status "3" swings use "<SwingID>_A.jpg" and all others
		                		// "<SwingID>_V.jpg". Example: swing 42 with status 3 gives
		                		// ".../42_A.jpg".
		                		if(!currentStatusID.equals("3")){
		        	        		currentThumb = Environment.getExternalStorageDirectory()+"/v1golf/Android/data/com.v1.v1golf2/files/"+currentSwingID+"_V.jpg";	        	        		
		        	        	}else{
		        	        		currentThumb = Environment.getExternalStorageDirectory()+"/v1golf/Android/data/com.v1.v1golf2/files/"+currentSwingID+"_A.jpg";
		        	        	}
		        	        	// if SD card is present on the device and the thumbnail doesn't exist, fetch and store it
		        	        	if (!(new File(currentThumb)).exists() && Environment.getExternalStorageState().equals("mounted")){
		        	        		new CreateThumbnail().execute(currentThumb,currentSwingID,currentStatusID,currentAcademy);
		        	        	}
		        	        	// A new locker creates every row. Otherwise an existing SwingID is
		        	        	// updated and an unknown one is created.
		        	        	if(newLocker){
			        	        	application.getDataHelper().createVideo(currentSwingID, currentPath, currentDesc,currentStatusID, currentInstructor, currentDate, currentAcademy, currentThumb, 0, 9, Login_String, Login_String2, 0);
		        	        	}else{
		        	        		if(currentCounter>0){
			        	        		Log.d("currentCounter",currentSwingID+"/"+currentCounter);
			        	        		application.getDataHelper().updateSwingbySwingID(currentSwingID, currentPath, setDesc, currentStatusID, currentInstructor, currentDate, currentAcademy, currentThumb, false);
			        	        	}else{
			        	        		Log.d("currentCounter",currentSwingID+"/"+0);
			        	        		application.getDataHelper().createVideo(currentSwingID, currentPath, currentDesc,currentStatusID, currentInstructor, currentDate, currentAcademy, currentThumb, 0, 9, Login_String, Login_String2, 0);
			        	        		
			        	        	}
		        	        	}
		        	        	// Clears the per-record fields so the next record does not inherit
		        	        	// them. currentAcademy and currentThumb are set again at every
		        	        	// Academy element.
		        	        	currentSwingID = "";
		        				currentPath = "";
		        				currentDesc = "";
		        				setDesc = "";
		        				currentStatusID="";
		        				currentInstructor = "";
		        				currentDate = null;
		        				currentCounter = 0;
		                	}
	                	 }
	                	 
	                	 eventType = xpp.next();
	                }
	                
	                // Runs only when the parse loop finished without an exception and rows were
	                // marked at the start.
	                if(!newLocker){
	                	application.getDataHelper().deleteSwings_MarkedForDeletion();
	                }
				}catch (SocketTimeoutException  e ) {
					runOnUiThread(new Runnable() {
						  public void run() {
							  Dialog net_error = new AlertDialog.Builder(Daddy)
							  	.setTitle("Error")
								.setPositiveButton("OK",null)
								.setMessage("Loading of Locker timed out. Please reconnect and use MENU > Refresh to retry.")
								.create();
							  	net_error.show();
						  	}
						});
				}
				catch (RejectedExecutionException e ) {
					runOnUiThread(new Runnable() {
						  public void run() {
							  Toast.makeText(getApplicationContext(), "Loading of Locker continuing in background.", Toast.LENGTH_LONG).show();
								
						  	}
						});
		        }
				catch (Exception e) {
					runOnUiThread(new Runnable() {
						  public void run() {
							  Dialog net_error = new AlertDialog.Builder(Daddy)
							  	.setTitle("Error")
								.setPositiveButton("OK",null)
								.setMessage("Unable to reach network. Please reconnect and use MENU > Refresh to retry.")
								.create();
							  	net_error.show();
						  	}
						});
	            }
	    	}
	        
			return null;
	    }
	  
	    /**
	     * Runs after every sync attempt, including skipped or failed ones, and rebuilds the list
	     * from whatever the database now holds.
	     */
	    protected void onPostExecute(String result) {
	    	groupCursor = application
			.getDataHelper().fetchStatusIDs(Login_String, Login_String2); // custom function
			startManagingCursor(groupCursor);
			Log.d("cursor count", "" + groupCursor.getCount());
			//get the column index of groupcursor 
			mGroupIdColumnIndex = groupCursor
			.getColumnIndexOrThrow("StatusID");
			
			mAdapter = new MyExpandableListAdapter(
				groupCursor,
			 	V1GALocker_Swings_Exp.this,
			 	android.R.layout.simple_expandable_list_item_1,
				android.R.layout.simple_expandable_list_item_1,
			 	new String[] {"StatusID" },
			 	new int[] { android.R.id.text1 },
				new String[] { "Description"},
			 	new int[] {
							android.R.id.text1 } );
			setListAdapter(mAdapter);
			// Closes the progress dialog only if it is still showing, once the new adapter is set.
			if (dialog.isShowing()) {
                dialog.dismiss();
            }
	    	
	    	app_preferences = PreferenceManager.getDefaultSharedPreferences(V1GALocker_Swings_Exp.this);
	        // Starts NotifyingService when "notify" is true (the default), as the local-only path
	        // in onCreate does.
	        boolean notify = app_preferences.getBoolean("notify", true);
	        if (notify){
	        	Intent k = new Intent(V1GALocker_Swings_Exp.this, NotifyingService.class);
	        	startService(k);
	        }
	     }

	}

}
