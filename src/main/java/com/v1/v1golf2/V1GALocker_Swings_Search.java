/*
 * Shows the signed-in user's stored swing videos whose description matches a search query, and
 * lets the user copy, delete, play, share or open each one. onCreate reads the login strings from
 * default shared preferences, takes the query from an ACTION_SEARCH intent, loads matching rows
 * through the application's data helper and binds them with a cursor adapter, or shows a single
 * placeholder row when nothing matches. The same mSwingsCursor is requeried after a copy or
 * delete, and in onResume when preferences report pending notifications, so the list follows
 * database changes. Each context-menu action fetches the selected row again by its list id and
 * closes that cursor when done.
 */
package com.v1.v1golf2;

import com.v1.v1golf2.library.DownloadEncodedVideo;
import com.v1.v1golf2.library.ApplicationSettings;
import com.v1.v1golf2.library.NotifyingService;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;

import org.xmlpull.v1.XmlPullParserException;

public class V1GALocker_Swings_Search extends ListActivity {

    
	/**
	 * Search-result cursor, assigned only in onCreate's search branch; the adapter, onResume and
	 * the copy and delete actions all requery this same instance.
	 */
	private Cursor mSwingsCursor;
	/**
	 * Options-menu item ids, matched by the switch in onOptionsItemSelected.
	 */
	private static final int MENU_BACK = 0;
    private static final int MENU_SETTINGS = 1;
    private static final int MENU_EXIT = 2;
    ProgressDialog myProgressDialog = null;
    ActivityGroup Daddy;
    /**
     * Read from the LoggedInUser preference; besides being passed to queries, it is checked for
     * the text "Network" or "Host" to detect a stored connection error instead of a user.
     */
    String Login_String = "";
    String Login_String2 = "";
    String myRefresh = "";
    private V1Golf application;
    /**
     * Holds the currentNotifications count read in onResume; a positive value triggers a requery.
     */
    private int dontRefresh = 0;
    SharedPreferences app_preferences;
    String query;
    /**
     * Static so the static EfficientAdapter can colour non-stored rows; stays null if the XML in
     * onCreate fails to parse.
     */
    static ColorStateList colorStates;
    static String ExternalDir;
    
    protected void onCreate(Bundle icicle) {
		
    	// The custom title feature must be requested before super.onCreate and before any content
    	// is set, or setFeatureInt in setCustomTitle has no title area to fill.
    	requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(icicle);
		setCustomTitle(R.layout.custom_title_1);
		
		ExternalDir = Environment.getExternalStorageDirectory() + "/v1golf/Android/data/com.v1.v1golf2/files";
		
		application = (V1Golf) getApplication();
		
		// Get the default app preferences
  		app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		Login_String = app_preferences.getString("LoggedInUser", "");
		Login_String2 = app_preferences.getString("LoggedInUser_ISA", "");
		
        try {
          	 // Builds the colour state list used for the date line of rows that are not stored;
          	 // parse errors are only logged.
          	 XmlResourceParser xpp = getResources().getXml(R.color.list_time);
             colorStates =  ColorStateList.createFromXml(getResources(),xpp);
    	 	} catch (XmlPullParserException e) {
    	 		e.printStackTrace();
    	 	} catch (IOException e) {
				e.printStackTrace();
			}
		
    	// Get the intent, verify the action and get the query 
    	// Check for an intent search
        Intent intent = getIntent();
        // A search launch carries the typed text in the QUERY extra; any other launch gets the -78
        // marker, which the check below treats as having no query.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
        	query = intent.getStringExtra(SearchManager.QUERY);
        } 
        else {
        	query = "-78";
        }
        
        // Only search when there is a query and a logged in user
		if ( !query.equals("-78") & ( (!Login_String.equals("")) || (!Login_String.equals("")) ) ) { 
			
			// User searched the locker so pull only load the cursor with desc searches
			mSwingsCursor = application.getDataHelper().fetchSwingsbyDesc(query, Login_String, Login_String2);
			// Ties the cursor to the activity lifecycle so it is deactivated and requeried with
			// the activity's stop and restart.
			startManagingCursor(mSwingsCursor);
		
			// Check if we have any videos
			if (mSwingsCursor.getCount() == 0) {
				
				// This exact text is what onListItemClick compares against to ignore taps on the
				// placeholder, so the two strings must stay identical.
				String[] mStrings = { "No videos found." };
					  
				//instantiate arrayadapter
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,mStrings);
					  
				//set listadapter
				setListAdapter(adapter);   
			}
			else {
				EfficientAdapter adapter = new EfficientAdapter(this,mSwingsCursor);
				
				setListAdapter(adapter);
				// The context menu is registered only when real rows are shown, so the placeholder
				// row never offers swing actions.
				registerForContextMenu(getListView());
			}
		}
        else {
    		// With no query or no login the activity shows a hint and closes itself without
    		// showing a list.
    		Toast.makeText(getApplicationContext(), "Log in to search your locker", Toast.LENGTH_LONG).show();
    		finish();
    	}
        
        
	}
	
	 /**
	  * Consumes the notification counter: when it is positive and the login holds no network
	  * error, it is reset and the list requeried; otherwise a network error in Login_String
	  * produces an error dialog.
	  */
	 protected void onResume() {
		    super.onResume();
		    // Check for new messages
		    
		    
			dontRefresh = app_preferences.getInt("currentNotifications", 0);
			
			// If we have new messages
			// And the session is still valid
			if ( (dontRefresh > 0) & (!Login_String.contains("Network")) & (!Login_String.contains("Host")) ) {
				
				// Set new message max to 0
				SharedPreferences.Editor editor = app_preferences.edit();
	    		// Resetting the count to 0 means the next resume skips the requery until new
	    		// notifications raise it again; commit writes synchronously.
	    		editor.putInt("currentNotifications", 0);
	    		editor.commit();
	    		
		 	    // Requery the cursor so that the user always has good data
				mSwingsCursor.requery();
			}
			
			
		    
			else { 
				
	         	if ( (Login_String.contains("Network")) || (Login_String.contains("Host")) )  {
	       	         	Dialog net_error = new AlertDialog.Builder(this)
	       	         	.setTitle("Error")
	       	         	.setPositiveButton("OK", null)
	       	         	.setMessage("Unable to reach network. Please reconnect and retry.")
	       	         	.create();
	       	         	
	       	         	net_error.show();
		        }
			}
	}
	
	 /**
	  * Saves Login_String, or null when it carries a network error, so a restored activity never
	  * restores the error text as a login.
	  */
	 @Override
	protected void onSaveInstanceState(Bundle outState) {
	    // Save the login unless it holds a network error
		if ( (Login_String.contains("Network")) || (Login_String.contains("Host")) )  {
	    
			outState.putSerializable("Login_String", null);
		}
		else
		{
			outState.putSerializable("Login_String", Login_String);
		}
		
	    super.onSaveInstanceState(outState);
	}
	
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {

		super.onRestoreInstanceState(savedInstanceState);
		
		// A null saved value leaves the login read from preferences in onCreate unchanged.
		String savedLogin = savedInstanceState.getString("Login_String");
		if (savedLogin != null) {
			Login_String = savedLogin;
		}
	}
	
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Adds Back, Settings and Exit, in that order.
		menu.add(0, MENU_BACK, 0,R.string.back).setIcon(R.drawable.ic_menu_revert);
		menu.add(0, MENU_SETTINGS, 0,R.string.settings).setIcon(R.drawable.ic_menu_preferences);
		menu.add(0, MENU_EXIT, 0, "Exit").setIcon(R.drawable.ic_menu_close_clear_cancel);
		
		return true;
    }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) 
		{
			case MENU_BACK:
				finish();
				return true;
			
			case MENU_SETTINGS:
				
				Intent settingsActivity = new Intent(this,
				ApplicationSettings.class);
				startActivity(settingsActivity);
				return true;
				
			case MENU_EXIT:
				// Exit stops the notification service, resets the stored session values and kills
				// the process; the login keys are set to "0" rather than cleared.
				Intent serviceIntent = new Intent(this, NotifyingService.class);
				stopService(serviceIntent);
				// Clear shared preferences
				app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
				SharedPreferences.Editor editor = app_preferences.edit();
				
				editor.putString("AcademyID", "");
				editor.putString("LoggedInUser", "0");
				editor.putString("LoggedInUser_ISA", "0");
				editor.putString("FullName", "");
				editor.putInt("currentNotifications", 0);
				// -1 is stored for both expanded-group keys.
				editor.putInt("swingsExpandedGroup", -1);
				editor.putInt("storedExpandedGroup", -1);
				editor.commit();
		  		System.exit(0);
		  		return true;
		    
		}

		// Unhandled item ids report false so the framework can process them.
		return false;
	}
	
	 @Override
	    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	        // The menu is registered on the ListView, so menuInfo is always an
	        // AdapterContextMenuInfo giving the pressed position.
	        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
	        super.onCreateContextMenu(menu, v, menuInfo);

			String swingId;
			
	        // Read the swing ID for a heading
			Cursor c = application.getDataHelper().fetchSwing(getListAdapter().getItemId(info.position));
			// Loads the row only to show its SwingID in the menu header; the cursor is closed at
			// the end of the method.
			swingId = c.getString(c.getColumnIndexOrThrow("SwingID"));
			
			menu.setHeaderTitle("Swing #" + swingId);
			
			// Item ids 0 Copy, 1 Delete, 3 Play, 5 Share and 4 View are the cases handled in
			// onContextItemSelected.
			menu.add(0, 0, 0, "Copy"); 
			
	        menu.add(0, 1, 0, "Delete");
	        menu.add(0, 3, 0, "Play");
	        
	        menu.add(0, 5, 0, "Share");
	        
	        menu.add(0, 4, 0, "View");
			
			c.close();
	    }
	 
	 @Override
	    public boolean onContextItemSelected(MenuItem item) {
	        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
	        
	        Cursor c;
	        String swingInfo;
	        String line;
	        String thumbPath;
	        String oldThumbPath;
	        
	        switch (item.getItemId()) {
	        
	        case 0:
	        	
	        	// Read in all current information
	    		c = application.getDataHelper().fetchSwing(getListAdapter().getItemId(info.position));
	    		swingInfo = c.getString(c.getColumnIndexOrThrow("SwingID"));
	    		oldThumbPath = c.getString(c.getColumnIndexOrThrow("Thumb"));
	    		InputStream in;
	    		URL myURL;
	    		BufferedReader reader;
	    		BufferedInputStream bis;
	    		Long newDate = null;
	    		
				try {
					// Asks the server to copy the swing; the reply is read as key=value lines
					// giving the new SwingID, Path and Date.
					myURL = new URL("http://www.swinglocker.example/android/_mycopy.asp?SwingID=" + swingInfo);
					in = myURL.openConnection().getInputStream();
			    	
			    	bis = new BufferedInputStream(in);
					reader = new BufferedReader(new InputStreamReader(bis));
					String newSwingID = "";
					String newPath = "";
		    		
		    		while ((line = reader.readLine( )) != null ) {
		    			// Splits each reply line on "=", so "SwingID=123" gives parts[0] "SwingID"
		    			// and parts[1] "123"; a line without "=" throws and is reported through
		    			// the catch below.
		    			String[] parts = line.split("="); 
		    			
		    			if (parts[0].equals("SwingID")) {newSwingID = parts[1];}
		    			else if (parts[0].equals("Path")) {newPath = parts[1];}
		    			else if (parts[0].equals("Date")) {newDate = Long.parseLong(parts[1]);}
		    			
		    		}
		    		
		    		reader.close();
		    		bis.close();
		    		in.close();
		    		// The copy's thumbnail is named after the new id, so SwingID 123 becomes
		    		// files/123_V.jpg.
		    		String newThumb = Environment.getExternalStorageDirectory() + "/v1golf/Android/data/com.v1.v1golf2/files/" + newSwingID + "_V.jpg";
		    		String oldThumb = oldThumbPath;
		    		
		    		// Copies the old thumbnail to the new path in 1024-byte chunks until read
		    		// returns no more bytes.
		    		FileInputStream fis = new FileInputStream(oldThumb);
		    		OutputStream os = new FileOutputStream(newThumb);
		    		byte[] buffer = new byte[1024];
		    		int bytesRead;
		    		
		    		while ((bytesRead = fis.read(buffer)) > 0) {
		    			os.write(buffer, 0, bytesRead);
		    		}
		    		
		    		os.flush();
		    		os.close();
		    		fis.close();
		    		
		    		// Create a new db entry for the new file
		    		// IE insert the entry 
		    		application.getDataHelper().createVideo(newSwingID, newPath, c.getString(c.getColumnIndexOrThrow("Description")), "0", "NO NAME", newDate, 
		    				"V1GA", newThumb, 0, 9, Login_String, Login_String2, 0);
					
					
				} catch (Exception e) {
					// Any network, parse or file error ends up here and shows a retry message; the
					// cursor is still closed below.
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "Unable to copy the video. Please retry.", Toast.LENGTH_LONG).show();
				}
				
	    		
	        	c.close();
	        	
	        	// Requery so the copy appears if its description matches the search.
	        	mSwingsCursor.requery();
	        	
	            return true;
	        	
	        case 1:
	        	
	        	// Read the swing id for deletion
	        	c = application.getDataHelper().fetchSwing(getListAdapter().getItemId(info.position));
	        	swingInfo = c.getString(c.getColumnIndexOrThrow("Path"));
	        	thumbPath = c.getString(c.getColumnIndexOrThrow("Thumb"));
	        	
	        	// The local video name is the stored Path with its last three characters replaced,
	        	// so "abc.mp4" becomes files/abc.3gp.
	        	File video = new File(Environment.getExternalStorageDirectory() + "/v1golf/Android/data/com.v1.v1golf2/files/" + swingInfo.substring(0, swingInfo.length() - 3) + "3gp");
            	// The boolean results of both deletes are ignored, so a missing file does not stop
            	// the rest of the deletion.
            	video.delete();
            	
            	File thumb = new File(thumbPath);
            	thumb.delete();
	        	
				try {
					
					// Paths containing "Models" use a different server request than ordinary
					// swings.
					if ( !swingInfo.contains("Models")) {
						myURL = new URL("http://www.swinglocker.example/android/_mydelete.asp?SwingID=" + c.getString(c.getColumnIndexOrThrow("SwingID")));
					}
					else { myURL = new URL("http://www.swinglocker.example/android/_myremove.asp?SwingID=" + c.getString(c.getColumnIndexOrThrow("SwingID"))); }
					// The stream is opened only to send the request and closed at once; errors are
					// swallowed so the local deletion still runs offline.
					myURL.openConnection().getInputStream().close();
				} catch (Exception e) {
				}
				
				
	        	// Runs before c is closed because the SwingID argument is read from c.
	        	application.getDataHelper().updateSwing_DL(c.getString(c.getColumnIndexOrThrow("SwingID")), 0);
	        	
	        	c.close();
	        	
	        	// Deletes the database row by the adapter's item id, which for this cursor adapter
	        	// is the row id.
	        	application.getDataHelper().deleteSwing(getListAdapter().getItemId(info.position));
	        	 
	        	mSwingsCursor.requery();
	        	
	            return true;
	            
	        case 3:
	        	
	        	c = application.getDataHelper().fetchSwing(getListAdapter().getItemId(info.position));
	        	           		
	    	    // Create our intent to play the video
	    	    Intent myIntent = new Intent(this, DownloadEncodedVideo.class);
	    	    // Passes the Path, SwingID and Description to DownloadEncodedVideo.
	    	    myIntent.putExtra("Path", c.getString(c.getColumnIndexOrThrow("Path")));
	    	    myIntent.putExtra("SwingID", c.getString(c.getColumnIndexOrThrow("SwingID")));
	    	    myIntent.putExtra("Description", c.getString(c.getColumnIndexOrThrow("Description")));
	    	    
				startActivity(myIntent);
					
				c.close();
	            
	            return true;
	            
	            
	        case 4:
	        	
	        	c = application.getDataHelper().fetchSwing(getListAdapter().getItemId(info.position));
				
				// Launch the swing view activity
	            Intent viewIntent = new Intent(this, SwingView.class);
	            // Hands all row fields the viewer needs as extras, taken from the freshly fetched
	            // row.
	            viewIntent.putExtra("SwingID", c.getString(c.getColumnIndexOrThrow("SwingID")));
	            viewIntent.putExtra("Path", c.getString(c.getColumnIndexOrThrow("Path")));
	            viewIntent.putExtra("Description", c.getString(c.getColumnIndexOrThrow("Description")));
	            viewIntent.putExtra("StatusID", c.getString(c.getColumnIndexOrThrow("StatusID")));
	            viewIntent.putExtra("InstructorName", c.getString(c.getColumnIndexOrThrow("InstructorName")));
	            viewIntent.putExtra("Date", c.getString(c.getColumnIndexOrThrow("Date")));
	            viewIntent.putExtra("AcademyID", c.getString(c.getColumnIndexOrThrow("AcademyID")));
	            startActivity(viewIntent);
	        	
	            c.close();
	            
	            return true;
	            
	        case 5:
	        	
	        	c = application.getDataHelper().fetchSwing(getListAdapter().getItemId(info.position));
	        	
	        	// Share a link to the video
	        	Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
	        	// Offers a plain-text link built from the swing's Path through the system chooser.
	        	shareIntent.setType("text/plain");
	        	shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "View My Video");
	        	shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "http://www.swinglocker.example/SwingStore/" + c.getString(c.getColumnIndexOrThrow("Path")) );
	        	startActivity(Intent.createChooser(shareIntent, "Send options"));
				
	        	c.close();
				
	            return true;

	        }
	        // Unknown item ids fall through to the default handling.
	        return super.onContextItemSelected(item);
	    }
	  
	  
	  @Override
	    protected void onListItemClick(ListView l, View v, int position, long id) {
	        super.onListItemClick(l, v, position, id);

	        // For the placeholder list the item is the "No videos found." string; for the cursor
	        // adapter the item's text never equals it, so only real rows open the viewer.
	        if (!getListAdapter().getItem(position).toString().equals("No videos found.")) {
	        	
				// Read in the selected swing
				
				Cursor c = application.getDataHelper().fetchSwing(getListAdapter().getItemId(position));
				
				// Launch the swing view activity
	            Intent i = new Intent(this, SwingView.class);
	            // Unlike the View menu action, only SwingID, a ViewFeeder value of 2 and the login
	            // are passed here.
	            i.putExtra("SwingID", c.getString(c.getColumnIndexOrThrow("SwingID")));
	            i.putExtra("ViewFeeder", 2);
	            
	            i.putExtra("Login_String", Login_String);
	            startActivity(i);
	        
	        }
	    }
	  
	  
	  /* Effecient Adapter */
	  private static class EfficientAdapter extends CursorAdapter {
	    	
	        /**
	         * Created once from the activity context and reused by newView for every row.
	         */
	        private final LayoutInflater mInflater;
	    		
	        public EfficientAdapter(Context context, Cursor c) {
	            super(context,c);
	            mInflater = LayoutInflater.from(context);
	        }
	        
	        // The bindView method is used to bind all data to a given view
	        // such as setting the text on a TextView.
			@Override
			public void bindView(View view2, Context context, Cursor c) {
				
				// All we have to do is get the ViewHolder we attached to the view,
				// and update the view with the current data in the cursor
				ViewHolder holder2 = (ViewHolder)view2.getTag();
				
				
				int academyCol, descCol, dateCol, thumbCol, downloadedCol;
				String acad, desc, date2;
				int dl;
				
				// Columns are looked up by name on every bind.
				academyCol = c.getColumnIndex("AcademyID");
				descCol = c.getColumnIndex("Description");
				dateCol = c.getColumnIndex("Date");
	        	thumbCol = c.getColumnIndex("Thumb");
	        	downloadedCol = c.getColumnIndex("Downloaded_Flag");
	        	
	        			
	        	acad = c.getString(academyCol);
				desc = c.getString(descCol);
	        	date2 = c.getString(dateCol);
	        	dl = c.getInt(downloadedCol);
	        
	        	// The Date column holds whole seconds as text; Integer.parseInt reads it and it is
	        	// scaled to milliseconds, so "1000" becomes 1000000 ms before formatting. Text
	        	// that is not an int throws here.
	        	date2 = (String) android.text.format.DateFormat.format("MM/dd/yyy hh:mm:ss a",
	        			java.util.concurrent.TimeUnit.MILLISECONDS.convert(Integer.parseInt(date2), 
	    			    java.util.concurrent.TimeUnit.SECONDS));
	        	
	        	// The thumbnail is decoded from its file path on every bind, on the UI thread.
	        	Drawable d = Drawable.createFromPath(c.getString(thumbCol));
	        	
	        	holder2.icon.setImageDrawable(d);
				holder2.text.setText(desc);
				
				// Rows with Downloaded_Flag 1 get " [Stored]" appended and green text; all others
				// use colorStates.
				if (dl == 1) {
		        	
	        		
					holder2.text2.setText(date2 + " [Stored]");
					holder2.text2.setTextColor(Color.GREEN);
		        	
		    	}
				else {
					holder2.text2.setText(date2);
					holder2.text2.setTextColor(colorStates);
				}
				holder2.academy.setText(acad);
				
			}
	        
	        
			 @Override
			 public View newView(Context context, Cursor c, ViewGroup parent) {
			 
				 //Inflate a view with the correct layout for the list item
				 View view = mInflater.inflate(R.layout.locker_item, parent, false);
				 
				 // By setting the tag of a view, we make it easy to not have to 
				 // recalculate attributes such as location of a textview, etc.
				 // Since the list view item layout won't be changing, we don't 
				 // need to make this calculation more than once!
				 
				 //Now we are going to create a holder class. Our holder class 
				 //is just a simple way of keeping all of our calculations in one 
				 //place so that our code is more efficient. Sorta like memoizing!
				
				 ViewHolder holder = new ViewHolder();
				 holder.icon = (ImageView) view.findViewById(R.id.icon2);
				 holder.academy = (TextView) view.findViewById(R.id.academy);
				 holder.text = (TextView) view.findViewById(R.id.firstLine);
				 holder.text2 = (TextView) view.findViewById(R.id.secondLine);
				 // bindView reads this tag back, so every view it receives must come from newView.
				 view.setTag(holder);
				 
				 //Bind our data to the newly created view.
				 bindView(view, context, c);
				 return view;
			 }
			 
	    }
	  
	  /**
	   * Caches the row's child views so bindView does not repeat findViewById.
	   */
	  static class ViewHolder {
	        TextView text;
	        TextView text2;
	        TextView academy;
	        ImageView icon;
	  }

	  
	  /**
	   * Reaches the platform's internal title_container id by reflection, empties it, installs the
	   * given layout and fills it with the app name plus " - Search Results" on the left and the
	   * saved FullName on the right. Any failure is ignored and the default title remains. It also
	   * sets app_preferences, which onCreate assigns again afterward.
	   */
	  private void setCustomTitle(int myLayout) {
		  try {
			  Class<?> clazz = 
				  Class.forName("com.android.internal.R$id");
			  java.lang.reflect.Field titleContainer = 
			  clazz.getField("title_container");
			  int intTitleContainer = titleContainer.getInt(null);
			  ViewGroup vg = 
			  (ViewGroup)getWindow().findViewById(intTitleContainer);
			  vg.removeAllViews();
			  getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, myLayout);
			  TextView tvTitleLeft = 
			  (TextView)findViewById(R.id.left_text);
			  TextView tvTitleRight=(TextView)findViewById(R.id.right_text);
			  String appTitle = this.getString(R.string.app_name);
			  tvTitleLeft.setText(appTitle + " - Search Results");
			  app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
			  String savedFullName = app_preferences.getString("FullName", "");
			  tvTitleRight.setText(savedFullName);
			  
			  
		  } catch (Exception e) {
			  //no-op
		  }
	  }

}
