package com.v1.v1golf2.library;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ListView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

/**
 * Lists the folders (labels in use) with their video counts. Picking a folder that has videos
 * notifies the host activity.
 */
public class StoredFragment extends ListFragment  implements LoaderManager.LoaderCallbacks {

	// The SimpleCursorAdapter that will display the folders.
	SimpleCursorAdapter mAdapter;
	String mCurFilter;
    Boolean mDualPane;
    Integer organizedID;
	SharedPreferences app_preferences;
	SharedPreferences.Editor editor;
	private V1GolfLib application;
	String Login_String = "0"; 
	String Login_String2 = "0";
	Boolean paidFlag;
	
	// Container Activity must implement this interface
				public interface OnStoredSelectedListener {
					public void onStoredSelected(Integer SwingID, String SwingUID);
				}
				private OnStoredSelectedListener storedSelectedListener;
	    
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    application = (V1GolfLib) getActivity().getApplication();
	    app_preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Unset preferences default to "0" for both login values and true for PaidFlag.
        Login_String  = app_preferences.getString("LoggedInUser", "0");
        Login_String2 = app_preferences.getString("LoggedInUser_ISA", "0");
        paidFlag      = app_preferences.getBoolean("PaidFlag", true);
	    // Retained across configuration changes, so fields set here survive activity recreation.
	    this.setRetainInstance(true);
	}
				
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
		organizedID = (savedInstanceState == null) ? null : (Integer) savedInstanceState.getSerializable("Organize");
		if (organizedID == null){
			Bundle extras = getActivity().getIntent().getExtras();
			organizedID = extras != null ? extras.getInt("Organize") : null;
		}
        // Give some text to display if there is no data.  In a real
        // application this would come from a resource.
        setEmptyText("No Videos");

        setHasOptionsMenu(true);

        // Find out if we are in dual pane mode.
        Fragment fragment = getFragmentManager().findFragmentById(R.id.stored_detail_fragment);
        // Dual pane when the detail fragment is part of this layout. Only then are rows
        // activatable with single choice.
        mDualPane = fragment != null && fragment.isInLayout();
        
        if (mDualPane){
        // Create an empty adapter we will use to display the loaded data.
        mAdapter = new SimpleCursorAdapter(getActivity(),
                R.layout.simple_list_item_activated_1, null,
                new String[] { "OrganizeName", "Count" }, new int[] { android.R.id.text1, R.id.textCount }, 0);
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        }else{
        	 mAdapter = new SimpleCursorAdapter(getActivity(),
                     R.layout.simple_list_item_1, null,
                     new String[] { "OrganizeName", "Count" }, new int[] { R.id.textLabel, R.id.textCount }, 0);
            }
        
        setListAdapter(mAdapter);
        // The first row starts out checked.
        getListView().setItemChecked(0, true);
        registerForContextMenu(getListView());
        // Start out with a progress indicator.
        setListShown(false);

        // Prepare the loader.  Either re-connect with an existing one,
        // or start a new one.
        getLoaderManager().initLoader(0, null, this);
    }
    
    @Override
	public void onResume(){
    	super.onResume();
    	try{
    		// Restarted on every resume so counts reflect changes made on other screens. Any
    		// exception from the restart is swallowed.
    		getLoaderManager().restartLoader(0, null, this);
    	}catch (Exception e){
    		// a failed restart is ignored
    	}
    }

   

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    public void refreshLoader(){
    	getLoaderManager().restartLoader(0, null, this);
    }
    public boolean onQueryTextChange(String newText) {
        // Called when the action bar search text has changed.  Update
        // the search filter, and restart the loader to do a new query
        // with this filter.
        String newFilter = !TextUtils.isEmpty(newText) ? newText : null;
        // An empty search text is stored as null, meaning no filter.
        mCurFilter = newFilter;
        getLoaderManager().restartLoader(0, null, this);
        return true;
    }

    @Override 
    public void onListItemClick(ListView l, View v, int position, long id) {
    	mAdapter.getCursor().moveToPosition(position);
        	// Folders with a count of zero cannot be picked: the click neither notifies the host
        	// nor checks the row.
        	if (mAdapter.getCursor().getInt(mAdapter.getCursor().getColumnIndexOrThrow("Count")) > 0) {
                storedSelectedListener.onStoredSelected(mAdapter.getCursor().getInt(mAdapter.getCursor().getColumnIndexOrThrow("Organize")), mAdapter.getCursor().getString(mAdapter.getCursor().getColumnIndexOrThrow("OrganizeName")));

                getListView().setItemChecked(position,true);
        	}
    }

    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Queries the app's own content provider, whose authority is built from the package name.
        // The rows are expected to carry Organize, OrganizeName and Count columns.
        return new CursorLoader( getActivity(),
        		Uri.parse("content://" + getActivity().getPackageName() + ".library.db/fetch_used_labels2"),            // Table to query
        		null,
        		null,
                null,
                null);          // Use the default sort order
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The raw LoaderCallbacks type delivers an Object, so it is forwarded to the typed
        // overload.
        onLoadFinished(loader, (Cursor) data);
    }

    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Swap the new cursor in.  (The framework will take care of closing the
        // old cursor once we return.)
        mAdapter.swapCursor(data);
        
        int activatedPosition = getListView().getCheckedItemPosition();
        // After a reload, a checked row past the first is reported to the host again. If the list
        // shrank below it, selection falls back to row 0. For example, with row 5 checked and 3
        // rows loaded, row 0 is checked and reported if its count is above zero.
        if (activatedPosition > 0) {
        	
        	if (activatedPosition >= mAdapter.getCursor().getCount()) { 
        		activatedPosition = 0;
        		getListView().setItemChecked(0,true);
        	}
        	boolean moved = mAdapter.getCursor().moveToPosition(activatedPosition);

        	if (moved && mAdapter.getCursor().getInt(mAdapter.getCursor().getColumnIndexOrThrow("Count")) > 0){
	        	 storedSelectedListener.onStoredSelected(mAdapter.getCursor().getInt(mAdapter.getCursor().getColumnIndexOrThrow("Organize")), mAdapter.getCursor().getString(mAdapter.getCursor().getColumnIndexOrThrow("OrganizeName")));
        	}
        } else if (activatedPosition == 0) { //First row checked
        	// A checked first row is only re-checked, not reported to the host.
        	activatedPosition = 0;
    		getListView().setItemChecked(activatedPosition,true);
        }
        
        // The list should now be shown.
        if (isResumed()) {
            setListShown(true);
        } else {
            setListShownNoAnimation(true);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // This is called when the last Cursor provided to onLoadFinished()
        // above is about to be closed.  We need to make sure we are no
        // longer using it.
        mAdapter.swapCursor(null);
    }
    
	@Override
	public void onAttach(Activity activity) {
		// nothing fancy required but any infrastructure that takes place on
		// attach should always be done here
		super.onAttach(activity);

		try {
			// The host activity must implement OnStoredSelectedListener. Otherwise attaching fails
			// with a ClassCastException that names the activity.
			storedSelectedListener = (OnStoredSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnStoredSelectedListener");
		}
	}
}
