/*
 * Shows the stored swings in an expandable list whose groups are the labels from fetchUsedLabels
 * and whose children are the swings filed under each label, with each group's text giving its name
 * and swing count. Tapping a swing, or choosing View from its long-press menu, starts SwingView
 * inside the hosting ActivityGroup; the same menu offers Play or Analyze, Upload and Delete. The
 * single open group is tracked in expandedGroup, which onPause writes to the storedExpandedGroup
 * preference and onResume reads back and clears, so a return to the screen reopens that group
 * once. The adapter reads the label cursor's Organize column through mGroupIdColumnIndex, which
 * onCreate sets before it builds the adapter.
 */
package com.v1.v1golf2;

import com.v1.v1golf2.library.DownloadEncodedVideo;
import com.v1.v1golf2.library.Upload;
import com.v1.v1golf2.library.ApplicationSettings;
import com.v1.v1golf2.library.NotifyingService;
import android.app.ActivityGroup;
import android.app.ExpandableListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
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
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SimpleCursorTreeAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class V1GALocker_Stored_Exp extends ExpandableListActivity {
	SharedPreferences app_preferences;
	SharedPreferences.Editor editor;
	/**
	 * Last cursor opened by the adapter; getChildrenCursor and bindGroupView both write it, and
	 * each call replaces the previous value.
	 */
	private Cursor cursor2;
	private Cursor labeledSwingsCursor;
	private ExpandableListAdapter mAdapter;
	/**
	 * Index of the Organize column in labeledSwingsCursor; onCreate sets it before the adapter
	 * exists because getChildrenCursor reads it for every group.
	 */
	private int mGroupIdColumnIndex;
	ActivityGroup Daddy; // parent activity group that hosts the launched views
	ProgressDialog myProgressDialog = null;
	private V1Golf application;
	private Cursor mSwingsCursor;
	/**
	 * Logged-in user values loaded in onResume, where an empty preference becomes "0"; the context
	 * menu offers Upload only when either one is not "0".
	 */
	String Login_String = "0";
	String Login_String2 = "0";
	String myRefresh = "";
	/**
	 * Position of the one expanded group, or -1 when none is open; onGroupExpand and
	 * onGroupCollapse keep it current.
	 */
	private int expandedGroup = -1;
	static String ExternalDir; 

	/**
	 * Item ids that onOptionsItemSelected switches on.
	 */
	private static final int MENU_REFRESH = 0;
	private static final int MENU_SETTINGS = 1;
	private static final int MENU_CAPTURE = 2;
	private static final int MENU_TIPS = 4;	
	private static final int MENU_EXIT = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String currentTitle = (String) getTitle(); // get project default title
		setTitle(currentTitle + " - Stored");
		
		/* path of the app's external files directory */
		ExternalDir = Environment.getExternalStorageDirectory() + "/v1golf/Android/data/com.v1.v1golf2/files";     
		
		// The activity must run inside an ActivityGroup or this cast fails; the View action and
		// child taps later start SwingView through this parent's LocalActivityManager.
		Daddy = (ActivityGroup) this.getParent(); // get a handle to the parent activity group

		/** Get a reference to the applications object */
		application = (V1Golf) this.getApplication();
		app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = app_preferences.edit();
		
	    /** Get the labels in use */	
		labeledSwingsCursor = application.getDataHelper().fetchUsedLabels();
		startManagingCursor(labeledSwingsCursor);
		// Throws if the label cursor has no Organize column; the index is reused for every group
		// row the adapter reads.
		mGroupIdColumnIndex = labeledSwingsCursor.getColumnIndexOrThrow("Organize");
	
		 /** Set up our adapter */
		mAdapter = new MyExpandableListAdapter(
		       labeledSwingsCursor,
		       this,
		       android.R.layout.simple_expandable_list_item_1,
		       android.R.layout.simple_expandable_list_item_1,
		       new String[] {"Organize"}, // Labels to bind to the groups
		       new int[] { android.R.id.text1 }, // Fields to put those labels in
		       new String[] {"Description"}, // Labels to bind to each child
		       new int[] { android.R.id.text1 } // Fields to put those labels in
		);
		setListAdapter(mAdapter); // Bind to our new adapter.
		registerForContextMenu(getExpandableListView()); // this allows the long click menu for the list contents
	}

	protected void onPause() {
		app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = app_preferences.edit();
		// Saves the open group so that onResume can reopen it when the screen comes back.
		editor.putInt("storedExpandedGroup", expandedGroup);
		editor.commit();
		Log.d("*********storedExpandedGroup-pause*********",expandedGroup + "");
		super.onPause();
	}	

	protected void onResume() {
		app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = app_preferences.edit();
		Login_String = app_preferences.getString("LoggedInUser", "");
		Login_String2 = app_preferences.getString("LoggedInUser_ISA", "");
		// A missing login value becomes "0", the marker the context menu tests for when deciding
		// whether to show Upload.
		if (Login_String.equals("")) { Login_String = "0"; }
		if (Login_String2.equals("")) { Login_String2 = "0"; }

		expandedGroup = app_preferences.getInt("storedExpandedGroup", -1);

		// A saved position reopens that group; otherwise group 0 is collapsed if the list
		// currently has any child views.
		if(expandedGroup > -1) { 
			if(getExpandableListView().getCount() >= expandedGroup) {
				getExpandableListView().expandGroup(expandedGroup);
			}
		} else {
			if(getExpandableListView().getChildCount() > 0) getExpandableListView().collapseGroup(0);		
		}	
		// Clears the saved value after use, so each saved position is applied once; onPause writes
		// a fresh one before the next resume.
		editor.putInt("storedExpandedGroup", -1); // reset the saved group
		editor.commit();
		// Requery reloads the label rows, so labels and counts changed by other screens show up.
		labeledSwingsCursor.requery();

		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The int is boxed into a Serializable; onRestoreInstanceState reads it back with getInt
		// and expands that group unless it is -1.
		outState.putSerializable("expand", expandedGroup);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if(savedInstanceState.getInt("expand") != -1) getExpandableListView().expandGroup(savedInstanceState.getInt("expand"));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case MENU_REFRESH:
			/** Re-query all captured swings */
			if (mSwingsCursor != null) mSwingsCursor.close();
			mSwingsCursor = application.getDataHelper().fetchAllCaptured();
			mSwingsCursor.requery();
			labeledSwingsCursor.requery();
			return true;
		case MENU_SETTINGS:{
			Intent myIntent = new Intent(this, ApplicationSettings.class);
			V1GALocker_Stored_Exp.this.startActivity(myIntent);					
			return true;
		}
		case MENU_CAPTURE:{
			Intent myIntent = new Intent(this, CaptureVideo2.class);
			V1GALocker_Stored_Exp.this.startActivity(myIntent);					
			return true;
		}		
		case MENU_TIPS:{
			Intent myIntent = new Intent(this, V1GALocker_Tips.class);
			V1GALocker_Stored_Exp.this.startActivity(myIntent);					
			return true;
		}
		case MENU_EXIT:{
			Intent svc = new Intent(this, NotifyingService.class);
			stopService(svc);
			editor.putString("AcademyID", "");  // clean up for the next user who logs in
			editor.putString("LoggedInUser", "");
			editor.putString("LoggedInUser_ISA", "");
			editor.putString("FullName", "");
			editor.putInt("currentNotifications", 0);			
			editor.putInt("swingsExpandedGroup", -1);		
			editor.putInt("storedExpandedGroup", -1);		
			// Commits before System.exit ends the process, so the cleared login and group values
			// are stored for the next start.
			editor.commit();			
			System.exit(0);
			return true;
		}
		}
		return false;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Returns false for every key, so this activity consumes no key events.
		return false;
	}  // no need to do this here

	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		int swing_type;
		ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
		int groupPos = ExpandableListView.getPackedPositionGroup(info.packedPosition);
		int childPos = ExpandableListView.getPackedPositionChild(info.packedPosition);
		super.onCreateContextMenu(menu, v, menuInfo);
		// childPos is -1 when the long-pressed row is a group, so group rows get no menu items.
		if(childPos > -1){
			// The id comes from the adapter, which takes it from the child cursor's _id column.
			Cursor myCursor3 = application.getDataHelper().fetchSwing(getExpandableListAdapter().getChildId(groupPos, childPos));	
			swing_type = myCursor3.getInt(myCursor3.getColumnIndexOrThrow("SwingType"));
			menu.setHeaderTitle("Swing #" + myCursor3.getString(myCursor3.getColumnIndexOrThrow("SwingID")));		
			// Item ids are shared with onContextItemSelected: 1 Delete, 2 Upload, 3 Play or
			// Analyze, 4 View.
			menu.add(0, 1, 0, "Delete");
			// Type 4, or type 9 whose StatusID is "3", is labelled Play; every other swing shows
			// Analyze, and both start the same DownloadEncodedVideo screen.
			if(swing_type == 4 || (swing_type == 9 && myCursor3.getString(myCursor3.getColumnIndexOrThrow("StatusID")).equals("3"))) {
				menu.add(0, 3, 0, "Play");
			} else {
				menu.add(0, 3, 0, "Analyze");
			}
			// Upload needs a logged-in user of either kind and is offered only for swing types 7
			// and 2.
			if(!Login_String.equals("0") || !Login_String2.equals("0")) {
				if(swing_type == 7 || swing_type == 2) {
					menu.add(0, 2, 0, "Upload");
				}
			}
			menu.add(0, 4, 0, "View");
			
			myCursor3.close();										
		}
	}

	public boolean onContextItemSelected(MenuItem item) {
		ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) item.getMenuInfo();
		int groupPos = ExpandableListView.getPackedPositionGroup(info.packedPosition);
		int childPos = ExpandableListView.getPackedPositionChild(info.packedPosition);
		if(item.getItemId() == 4) {  // view child item
			/** Query the selected swing */
			Cursor myCursor = application.getDataHelper().fetchSwing(getExpandableListAdapter().getChildId(groupPos, childPos));
			Intent myIntent = new Intent(this, SwingView.class);
			myIntent.putExtra("SwingID", myCursor.getString(myCursor.getColumnIndexOrThrow("SwingID")));
			myIntent.putExtra("ViewFeeder", 1);
			// Daddy is the parent here.  Use the LocalActivityManager to launch a new activity from here, or killing the child won't kill the parent
			Animation an = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,  0.0f);
			an.setDuration(50);
			an.setInterpolator(new AccelerateInterpolator());		
			// Starts SwingView under the id "Stored" in the parent's LocalActivityManager; the
			// started activity's decor view becomes what the parent shows.
			View nooView = Daddy.getLocalActivityManager().startActivity("Stored", myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
			nooView.setAnimation(an);
			Daddy.setContentView(nooView); // this begins the activity inside the parent						
			myCursor.close();			
			return true;					
		}		
		if(item.getItemId() == 3) {  // play/analyze child item
			/** Query the selected swing */
			Cursor myCursor5 = application.getDataHelper().fetchSwing(getExpandableListAdapter().getChildId(groupPos, childPos));
			// Play and Analyze both pass Path, SwingID, Description and SwingType to
			// DownloadEncodedVideo.
			Intent downloadIntent = new Intent(this, DownloadEncodedVideo.class);
			downloadIntent.putExtra("Path", myCursor5.getString(myCursor5.getColumnIndexOrThrow("Path")));
			downloadIntent.putExtra("SwingID", myCursor5.getString(myCursor5.getColumnIndexOrThrow("SwingID")));
			downloadIntent.putExtra("Description", myCursor5.getString(myCursor5.getColumnIndexOrThrow("Description")));
			downloadIntent.putExtra("SwingType", myCursor5.getInt(myCursor5.getColumnIndexOrThrow("SwingType")));
			startActivity(downloadIntent);			
			myCursor5.close();
			return true;				
		}								
		if(item.getItemId() == 2) {  // upload child item
			/** Query the selected swing */
			Cursor myCursor3 = application.getDataHelper().fetchSwing(getExpandableListAdapter().getChildId(groupPos, childPos));
			Intent myIntent = new Intent(this, Upload.class);
			myIntent.putExtra("SwingID", myCursor3.getString(myCursor3.getColumnIndexOrThrow("SwingID")));
			startActivity(myIntent);
			myCursor3.close();
			return true;				
		}				
		if(item.getItemId() == 1) { // delete child item
			/** Query the selected swing */
			Cursor myCursor4 = application.getDataHelper().fetchSwing(getExpandableListAdapter().getChildId(groupPos, childPos));

			// Every needed value is read here, because the cursor is closed at the end of this
			// branch.
			String SwingID = myCursor4.getString(myCursor4.getColumnIndexOrThrow("SwingID"));
			String modelChecker = myCursor4.getString(myCursor4.getColumnIndexOrThrow("Path"));
			int typeChecker = myCursor4.getInt(myCursor4.getColumnIndexOrThrow("SwingType"));
			/* remove associated files with this swing */
			File myPath1 = new File(Environment.getExternalStorageDirectory() + "/v1golf/Android/data/com.v1.v1golf2/files/" + modelChecker.substring(0,modelChecker.length() - 3) + "pcm");
			myPath1.delete();  // physically delete the file!!	
			File myPath2 = new File(Environment.getExternalStorageDirectory() + "/v1golf/Android/data/com.v1.v1golf2/files/" + modelChecker.substring(0,modelChecker.length() - 3) + "mp4");
			myPath2.delete();  // physically delete the file!!	
			File myPath3 = new File(Environment.getExternalStorageDirectory() + "/v1golf/Android/data/com.v1.v1golf2/files/" + modelChecker.substring(0,modelChecker.length() - 3) + "3gp");
			myPath3.delete(); // physically delete the file!!				
			// Also deletes the file at Path itself, whatever its extension; delete results are not
			// checked, so missing files are passed over.
			File remvSql = new File(Environment.getExternalStorageDirectory() + "/v1golf/Android/data/com.v1.v1golf2/files" + "/" + modelChecker); // the file stored at the swing's path		            	           
			remvSql.delete();

			// Resets the swing's label to 0 through the data helper.
			application.getDataHelper().updateSwing_Label(SwingID, 0);

			// Types 4, 10 and 9 also have their download value reset to 0 through updateSwing_DL.
			if(typeChecker == 4 || typeChecker == 10 || typeChecker == 9){
				application.getDataHelper().updateSwing_DL(SwingID, 0);
			}
			
			if(typeChecker == 9) {
				// For type 9, swingsExpandedGroup is reset to -1, the same value the exit menu
				// item writes.
				editor.putInt("swingsExpandedGroup", -1);
				editor.commit();				
			}
			myCursor4.close();						
			// Requery refreshes the group counts and children after the change.
			labeledSwingsCursor.requery();					
			return true;	
		}
		return super.onContextItemSelected(item);
	} // closing for context menu

	public boolean onChildClick(ExpandableListView l, View v, int groupposition, int childposition, long id) {
		super.onChildClick(l, v, groupposition, childposition, id);

		/** Query the selected swing */
		Cursor myCursor = application.getDataHelper().fetchSwing(getExpandableListAdapter().getChildId(groupposition, childposition));

		Intent myIntent = new Intent(this, SwingView.class);
		myIntent.putExtra("SwingID", myCursor.getString(myCursor.getColumnIndexOrThrow("SwingID")));
		myIntent.putExtra("ViewFeeder", 1);
		// Daddy is the parent here.  Use the LocalActivityManager to launch a new activity from here, or killing the child won't kill the parent
		Animation an = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,  0.0f);
		an.setDuration(50);
		an.setInterpolator(new AccelerateInterpolator());		
		View nooView = Daddy.getLocalActivityManager().startActivity("Stored", myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
		nooView.setAnimation(an);
		Daddy.setContentView(nooView); // this begins the activity inside the parent		
		myCursor.close();

		return true;
	}

	public void onGroupExpand(int groupPosition) {
		// Keeps at most one group open. The old group is collapsed first, and that collapse can
		// reset expandedGroup to -1 through onGroupCollapse, so the new position must be stored
		// afterward. Re-expanding the tracked group changes nothing.
		if(expandedGroup != groupPosition) {
			if(expandedGroup != -1) getExpandableListView().collapseGroup(expandedGroup); 		
			expandedGroup = groupPosition;  // remember the newly expanded group
		}    
	}

	public void onGroupCollapse(int groupPosition) {
		// Any collapse clears the tracked group, including the collapse that onGroupExpand
		// triggers for the old group.
		expandedGroup = -1;
	}

	// Adapter supplying the label groups and their swing rows
	public class MyExpandableListAdapter extends SimpleCursorTreeAdapter {
		/**
		 * Inflater for the rows built in newChildView and newGroupView.
		 */
		private final LayoutInflater mInflater; 
		public MyExpandableListAdapter(Cursor cursor, Context context, int groupLayout,
				int childLayout, String[] groupFrom, int[] groupTo, String[] childrenFrom,
				int[] childrenTo) {
			// Reorders the arguments into the super constructor's order: context, cursor, group
			// layout and bindings, then child layout and bindings.
			super(context, cursor, groupLayout, groupFrom, groupTo, childLayout, childrenFrom,
					childrenTo);
			mInflater = LayoutInflater.from(context);
		}    
		@Override
		protected Cursor getChildrenCursor(Cursor labeledSwingsCursor) {
			// Given the group, we return a cursor for all the children within that group
			if(labeledSwingsCursor.getString(mGroupIdColumnIndex).equals("1")) {
				// An Organize value of "1" is the All group, filled by fetchLabeledSwings; any
				// other value selects the swings that carry that Organize id.
				cursor2 = application.getDataHelper().fetchLabeledSwings();      		
			} else cursor2 = application.getDataHelper().fetchSwingsbyOrganizedID(labeledSwingsCursor.getString(mGroupIdColumnIndex));
			// startManagingCursor ties the child cursor's lifecycle to the activity, and the
			// adapter keeps it as this group's children.
			startManagingCursor(cursor2);
			return cursor2;
		}

		@Override
		public void bindChildView(View view, Context thisContext, Cursor cursor, boolean isLastChild) {
			// The holder is attached by newChildView, which sets the tag before it calls this
			// method.
			ViewHolder holder = (ViewHolder) view.getTag(); 
			int nameCol = cursor.getColumnIndex("Description");
			int nameCol2 = cursor.getColumnIndex("Date");          
			int nameCol3 = cursor.getColumnIndex("Thumb");     			
			String name = cursor.getString(nameCol);
			String name2 = cursor.getString(nameCol2);
			String name3 = cursor.getString(nameCol3);	
			
			// Date holds seconds since the epoch as text; it is parsed as an int and converted to
			// milliseconds before formatting, so "1000" becomes 1,000,000 ms.
			String strDate = (String) DateFormat.format("MM/dd/yyy hh:mm:ss a",  TimeUnit.MILLISECONDS.convert(Integer.parseInt(name2), TimeUnit.SECONDS));
			// Thumb is a file path, and a drawable is built from that file on every bind.
			Drawable drawImg = Drawable.createFromPath(name3);
			holder.icon.setImageDrawable(drawImg);
			holder.text.setText(name);
			holder.text2.setText(strDate);
		} 
		@Override
		public void bindGroupView(View view, Context thisContext, Cursor cursor, boolean isLastChild) {
			GroupHolder holder = (GroupHolder) view.getTag(); 
			int nameCol = cursor.getColumnIndex("Organize");
			String name = cursor.getString(nameCol);
			if(name.equals("1")) {
				// Counts the group's swings with the same queries getChildrenCursor uses; that
				// cursor is closed once its count has been read.
				cursor2 = application.getDataHelper().fetchLabeledSwings();      		
			} else cursor2 = application.getDataHelper().fetchSwingsbyOrganizedID(name);  			
			// Organize is parsed as a number from 1 to 13 to choose the group's name; a
			// non-numeric value throws, and any other number leaves the text unchanged.
			switch(Integer.parseInt(name)) {

			case 1: { 
				holder.text.setText("All (" + cursor2.getCount() + ")");
				break;
			}
			case 2: {
				holder.text.setText("Captured (" + cursor2.getCount() + ")");
				break;
			}
			case 3: {
				holder.text.setText("Down-the-line (" + cursor2.getCount() + ")");
				break;
			}
			case 4: {
				holder.text.setText("Drills (" + cursor2.getCount() + ")");
				break;
			}
			case 5: {
				holder.text.setText("Face-on (" + cursor2.getCount() + ")");
				break;
			}
			case 6: {
				holder.text.setText("Favorites (" + cursor2.getCount() + ")");
				break;
			}
			case 7: {
				holder.text.setText("Imported (" + cursor2.getCount() + ")");
				break;
			}            	
			case 8: {
				holder.text.setText("Irons (" + cursor2.getCount() + ")");
				break;
			}
			case 9: {
				holder.text.setText("Locker (" + cursor2.getCount() + ")");
				break;
			}
			case 10: {
				holder.text.setText("Models (" + cursor2.getCount() + ")");
				break;
			}
			case 11: {
				holder.text.setText("New (" + cursor2.getCount() + ")");
				break;
			}
			case 12: {
				holder.text.setText("Other (" + cursor2.getCount() + ")");
				break;
			}
			case 13: {
				holder.text.setText("Woods (" + cursor2.getCount() + ")");        		
				break;
			}     
			} 
			cursor2.close();
		}

		public View newChildView(Context context, Cursor cursor, boolean isLastChild, ViewGroup parent) {
			// Each child row uses the locker_item_old layout, and the holder caches its three
			// views so that bindChildView needs no findViewById.
			View v = mInflater.inflate(R.layout.locker_item_old, parent, false);
			ViewHolder holder = new ViewHolder();     
			holder.icon = (ImageView) v.findViewById(R.id.icon2);
			holder.text = (TextView) v.findViewById(R.id.firstLine);
			holder.text2 = (TextView) v.findViewById(R.id.secondLine);
			v.setTag(holder);
			bindChildView(v, context, cursor, isLastChild);
			return v;
		}  

		@Override
		public View newGroupView(Context context, Cursor cursor, boolean isExpanded, ViewGroup parent) {
			// Groups use the platform's one-line expandable item layout, with the name and count
			// placed in text1.
			View v = mInflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
			GroupHolder holder = new GroupHolder();
			holder.text = (TextView) v.findViewById(android.R.id.text1);
			v.setTag(holder);  
			bindGroupView(v, context, cursor, isExpanded);
			return v;
		}  
	}  

	/**
	 * Caches a child row's icon and two text lines, stored as the view's tag.
	 */
	static class ViewHolder {
		ImageView icon;
		TextView text;
		TextView text2;
	}

	/**
	 * Caches a group row's single text view, stored as the view's tag.
	 */
	static class GroupHolder {
		TextView text;
	}   
}
