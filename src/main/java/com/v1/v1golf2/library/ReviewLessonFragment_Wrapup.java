/*
 * Shows and edits an ordered wrap-up list of lesson videos for the review-lesson screen. The rows
 * live in listTitles and are drawn by MyCustomBaseAdapter inside a drag-sort list. Rows are seeded
 * from backups held by the host ReviewLessonActivity or added through addItem and addMultiple,
 * then reordered by dragging and removed by clicking. Each drop or removal is copied onto the
 * host's other adapter when there is one, so the two views stay in step. The list can be stored in
 * or cleared from shared preferences as JSON and loaded back, and the remember checkbox starts
 * checked when a saved list exists. The add button either refreshes the video locker first or
 * opens the add-video screen directly.
 */
package com.v1.v1golf2.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.loader.content.CursorLoader;

import com.google.gson.Gson;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.v1.v1golf2.library.tasks.RefreshLockerTask;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ReviewLessonFragment_Wrapup extends BaseListFragment {
	
    /**
     * Wraps the same list object as listTitles, so code that changes listTitles in place is shown
     * after notifyDataSetChanged, and the adapter's remove and insert change listTitles.
     */
    MyCustomBaseAdapter adapter;
    private static DrawableBackgroundDownloader downloader;
    ArrayList<SearchResults> listTitles;
    static ColorStateList csl;
    private FrameLayout viewer =null;
    
    private int selectedVideo;
    private OnAddedListener addedListener ;
    
	/**
	 * Static, so every instance shares them; onCreate sets them from preferences with "0" as the
	 * default, and the add button builds its content URI from them.
	 */
	static String Login_String="0", myDirectory="", Login_String2="0";
	private V1GolfLib application;
	SharedPreferences app_preferences;
	SharedPreferences.Editor editor;
	CheckBox remember;
	
	public boolean initialCheckState;
	
	Boolean paidFlag;
	
	Boolean mDualPane;
	String mCurFilter;
	
    private DragSortListView mDslv;
    private DragSortController mController;

    /**
     * Read by buildController when the view is created, so changes only take effect for views
     * built afterwards.
     */
    public int dragStartMode = DragSortController.ON_DOWN;
    public boolean removeEnabled = true;
    public int removeMode = DragSortController.CLICK_REMOVE;
    public boolean sortEnabled = true;
    public boolean dragEnabled = true;
    
    static int myCounter=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (V1GolfLib) getActivity().getApplication();
	    myDirectory = application.getStorageDirectory();
		app_preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		editor = app_preferences.edit();
		Login_String = app_preferences.getString("LoggedInUser", "0");
		Login_String2 = app_preferences.getString("LoggedInUser_ISA", "0");
		
		paidFlag = app_preferences.getBoolean("PaidFlag",true);
		
        listTitles = new ArrayList<SearchResults>();
        
        // A non-empty saved wrap-up makes the checkbox start checked; saveWrapup(false) stores an
        // empty string, so the next onCreate reads false.
        String testString = app_preferences.getString("savedWrapup",""); 
        if(testString.equals(""))
        	initialCheckState=false;
        else
        	initialCheckState=true;
        
        // Seeds from the swipe backup only while the list is empty, copying it into a new list;
        // the dual-pane backup below is used only if the list is still empty, so the swipe backup
        // wins when both exist.
        ArrayList<SearchResults> backupSwipeWrapup = ((ReviewLessonActivity)getActivity()).retrieveSwipeWrapup();
        if(backupSwipeWrapup==null) {
        	//Do Nothting
        }
        else if(listTitles.size()!=0) {
        	//Do Nothting
        }
        else if(backupSwipeWrapup.size()>0) {
        	listTitles = new ArrayList<SearchResults>(backupSwipeWrapup);
        }
        
        ArrayList<SearchResults> backupDualPaneWrapup = ((ReviewLessonActivity)getActivity()).retrieveDualPaneWrapup();
        if(backupDualPaneWrapup==null) {
        	//Do Nothting
        }
        else if(listTitles.size()!=0) {
        	//Do Nothting
        }
        else if(backupDualPaneWrapup.size()>0) {
        	listTitles = new ArrayList<SearchResults>(backupDualPaneWrapup);
        }
        
        // Built after seeding so that it wraps the final listTitles instance rather than the one
        // replaced above.
        adapter = new MyCustomBaseAdapter(getActivity(), R.layout.custom_row_view, listTitles);
        
        // The retained fragment keeps listTitles and the adapter across configuration changes
        // without running onCreate again, so onViewCreated reseeds only an empty list.
        setRetainInstance(true);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((ReviewLessonActivity)getActivity()).tryToAdd();
    }
    
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
    	// Remembers the tapped row; the list is in single-choice mode, so at most one row is
    	// checked.
    	selectedVideo = position;
        super.onListItemClick(l, v, position, id);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    
    	// Repeats the seeding from onCreate but fills the existing list with addAll, because the
    	// adapter already holds that list object and a new one would not be shown.
    	ArrayList<SearchResults> backupSwipeWrapup = ((ReviewLessonActivity)getActivity()).retrieveSwipeWrapup();
    	if(backupSwipeWrapup==null) {
    		//Do Nothting
    	}
    	else if(listTitles.size()!=0) {
    		//Do Nothting
    	}
    	else if(backupSwipeWrapup.size()>0) {
    		listTitles.addAll(backupSwipeWrapup);
    	}
    	
    	ArrayList<SearchResults> backupDualPaneWrapup = ((ReviewLessonActivity)getActivity()).retrieveDualPaneWrapup();
    	if(backupDualPaneWrapup==null) {
    		//Do Nothting
    	}
    	else if(listTitles.size()!=0) {
    		//Do Nothting
    	}
    	else if(backupDualPaneWrapup.size()>0) {
    		listTitles.addAll(backupDualPaneWrapup);
    	}
    	
        // Set only once, so a retained adapter is reused when the view is rebuilt.
        if (getListAdapter() == null) {
        	setListAdapter(adapter);
        }

        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        super.onViewCreated(view, savedInstanceState);
    }
    
    //code to add to list
    public void addItem(String Name, String Date, String URL,String Thumb)
    {
        SearchResults searchResults = new SearchResults();
        searchResults.setName( Name);
        searchResults .setDate(Date);
        searchResults .setURL(URL);
        searchResults .setThumb(Thumb);
       
        // New rows go to the end of the list, after any seeded or dragged rows.
        listTitles.add(searchResults);
        adapter.notifyDataSetChanged();
    }
    
    public void addMultiple(ArrayList<String> Name, ArrayList<String> Date, ArrayList<String> URL,ArrayList<String> Thumb)
    {
   
    	// Treats the four lists as parallel and loops over Name's size, so the other three need at
    	// least that many entries; the adapter is notified once, after every row is added.
    	for(int i=0;i<Name.size();i++)
    	{
    		SearchResults searchResults = new SearchResults();
    		searchResults.setName(Name.get(i));
    		searchResults .setDate(Date.get(i));
    		searchResults.setURL(URL.get(i));
    		searchResults .setThumb(Thumb.get(i));
    		listTitles.add(searchResults);
    	}
    	adapter.notifyDataSetChanged();
    }
    
    public ArrayList<SearchResults> getWrapup() {
    	
    	// Returns the live list, not a copy, so callers see later drags and removals.
    	return listTitles;
    	
    }
    
    public void saveWrapup(boolean saveFlag) {
    	
    	Gson gson = new Gson();
    	// The whole list is serialized every time, but the JSON is stored only when saveFlag is
    	// true; false writes an empty string, which clears the saved list.
    	String jsonText = gson.toJson(listTitles);
    	
    	if(saveFlag)
    		editor.putString("savedWrapup", jsonText);
    	else
    		editor.putString("savedWrapup", "");
    	
    	// commit writes synchronously, so initialCheckState and loadWrapup see the new value right
    	// away.
    	editor.commit();
    	
    }
    
    public void loadWrapup() {
    	
    	try {
    	
    	Gson gson = new Gson();
    	// With nothing saved the string is empty and Gson returns null; the exception that follows
    	// is swallowed below and the current rows stay as they were.
    	String json = app_preferences.getString("savedWrapup", "");
    	
    	// The type token gives Gson the element type, so it builds SearchResults objects instead
    	// of generic maps.
    	Type listType = new ReviewLessonFragmentWrapupSearchResultsListTypeToken(this).getType();
    	ArrayList<SearchResults> listTitles = (ArrayList<SearchResults>) new Gson().fromJson(json, listType);
    	
    	for(int i=0;i<listTitles.size();i++) {
    		SearchResults test = listTitles.get(i);
    	}
    	// Clears and refills the field in place instead of assigning the local list, so the
    	// adapter keeps pointing at the list it shows.
    	this.listTitles.clear();
    	this.listTitles.addAll(listTitles);
    	adapter.notifyDataSetChanged();
    	
    	}
    	catch(Exception e) {
    	}
    	
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
    	// A view kept from an earlier creation is detached from its old parent before a new one is
    	// inflated.
    	if (viewer != null) {
	        ViewGroup parent = (ViewGroup) viewer.getParent();
	        if (parent != null) {
	        	parent.removeView(viewer);
	        }
    	}
    	viewer = (FrameLayout)inflater.inflate(R.layout.reviewlesson_wrapup_fragment, container, false);
    	
    	RelativeLayout topmenu = (RelativeLayout) viewer.findViewById(R.id.top_menu);
    	// The top menu is hidden unless the device runs below Honeycomb.
    	topmenu.setVisibility(View.GONE );
    	
    		   if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB){
    		    
    	    	   topmenu.setVisibility(View.VISIBLE );
    		   }
    	
        // Uses android.R.id.list so that the list-fragment base class finds this same view through
        // getListView.
        mDslv = (DragSortListView) viewer.findViewById(android.R.id.list);
       
        // One controller serves both as the float-view manager for the dragged row and as the
        // touch listener that starts drags and click-removes.
        mController = buildController(mDslv);
        mDslv.setFloatViewManager(mController);
        mDslv.setOnTouchListener(mController);
        mDslv.setDragEnabled(dragEnabled);
        mDslv.setDropListener(onDrop);
        mDslv.setRemoveListener(onRemove);
        
        Button add = (Button) viewer.findViewById(R.id.add);
        add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				    
				    // Counts the user's videos through the content provider, using both login ids
				    // from preferences; the cursor is closed as soon as it has been counted.
				    Cursor cursor = new CursorLoader(getActivity(), Uri.parse("content://" + getActivity().getPackageName() + ".library.db" + "/fetch_all_video/" + Login_String  + "/" + Login_String2), null, null, null, null).loadInBackground();
				    
				    int cnt=0;
			        if (cursor != null){
			    	   cnt = cursor.getCount();
			    	   cursor.close();
			        }
				   
				    // An empty locker, or the lockerChanged flag, starts a refresh whose
				    // onPostExecute opens the add-video screen; otherwise that screen opens at
				    // once with the same extras. An exception while starting the task is
				    // swallowed, so nothing opens.
				    if(cnt==0 || app_preferences.getBoolean("lockerChanged", false)) {
				    	
				    	RefreshLockerTask_Locker locker = new RefreshLockerTask_Locker(getActivity());
				    	try {
				    		locker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[] {});
				    	}
				    	catch(Exception e) {
				    	}
				    }
				    else {

						Intent share_intent = new Intent(getActivity(), ReviewLessonActivity_AddVideo.class);
						share_intent.putExtra("StatusID", "3");
						share_intent.putExtra("StatusIDName", "My Lessons & Drills");
	    	  
	    	        	startActivityForResult(share_intent, 0);
	    	       
	    	        	 getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
				    }
				
			}
		});

		// Stays null until the view exists, which is why onResume checks it first.
		remember = (CheckBox) viewer.findViewById(R.id.remember_wrapup);
        
    	return viewer;
    }
    
    public CheckBox getCheckbox() {
    	return remember;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        // Copies the checked state of the host's other checkbox when there is one, so both panes
        // agree; otherwise it uses the state read from preferences in onCreate.
        if(remember!=null) {
	        CheckBox cb = ((ReviewLessonActivity)getActivity()).getOtherCheckbox();
	        
	        if(cb!=null)
	        	remember.setChecked(cb.isChecked());
	        else
	        	remember.setChecked(initialCheckState);
        
        }
    
    }

    /**
     * Sets the handle and remove-button ids that rows must contain, then applies the public flags.
     */
    public DragSortController
    buildController(DragSortListView dslv) {
        DragSortController controller = new DragSortController(dslv);
        controller.setDragHandleId(R.id.drag_handle);
        controller.setClickRemoveId(R.id.click_remove);
        controller.setRemoveEnabled(removeEnabled);
        controller.setSortEnabled(sortEnabled);
        controller.setDragInitMode(dragStartMode);
        controller.setRemoveMode(removeMode);
        return controller;
    }

    /**
     * Fragments need an empty public constructor so that the system can recreate them.
     */
    public ReviewLessonFragment_Wrapup() {
    }

    private DragSortListView.DropListener onDrop =
        new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                // A drop onto its own position does nothing. Example: rows [A,B,C] with drop(0,2)
                // remove A to give [B,C], then insert it at 2 to give [B,C,A]; the same indices
                // are then applied to the other adapter, which therefore has to hold the rows in
                // the same order.
                if (from != to) {
                    SearchResults item = adapter.getSearchResult(from);
                    adapter.remove(item);
                    adapter.insert(item, to);
                    
                    MyCustomBaseAdapter otherAdapter = ((ReviewLessonActivity)getActivity()).getOtherAdapter();
                    if(otherAdapter==null) {
                    	//Do Nothing
                    } else {
                    	item = otherAdapter.getSearchResult(from);
                    	otherAdapter.remove(item);
                    	otherAdapter.insert(item, to);
                    }
                }
            }
        };

    private DragSortListView.RemoveListener onRemove =
            new DragSortListView.RemoveListener() {
                @Override
                public void remove(int which) {
                	
                		// The row whose name equals the host's desc cannot be removed; getView
                		// also hides its remove button. Other rows are removed here and at the
                		// same index in the other adapter.
                		String str = adapter.getSearchResult(which).getName();
                	
	                	if(str.equals(((ReviewLessonActivity)getActivity()).desc)){
		                	
		                		//Do Nothing
		                	
	                	}
	                	else {
	                    
		                	adapter.remove(adapter.getSearchResult(which));
		                	
		                	MyCustomBaseAdapter otherAdapter = ((ReviewLessonActivity)getActivity()).getOtherAdapter();
		                	
	                    if(otherAdapter==null) {
	                    	//Do Nothng
	                    }
	                    else {
	                    	otherAdapter.remove(otherAdapter.getSearchResult(which));
	                    }
	                    
	                    adapter.notifyDataSetChanged();
                	}
                }
            };

    	/**
    	 * searchArrayList is the same list handed to the ArrayAdapter superclass, so getCount,
    	 * getSearchResult and the inherited remove and insert all work on one list.
    	 */
    	public class MyCustomBaseAdapter extends ArrayAdapter {
    		private ArrayList<SearchResults> searchArrayList;
    		private LayoutInflater mInflater;

    		public MyCustomBaseAdapter(Context context, int textViewResourceId,ArrayList<SearchResults> searchlist)
    		{
    			super(context,textViewResourceId,searchlist);
    			searchArrayList = searchlist;
    			mInflater = LayoutInflater.from(context);
    			downloader = new DrawableBackgroundDownloader();

    		}

    		@Override
       		public int getCount() {
    			return searchArrayList.size();
    		}

    		public SearchResults getSearchResult(int position) {
    			return searchArrayList.get(position);
    		}

    		@Override
    		public long getItemId(int position) {
    			// Row ids are simply positions, so an id changes whenever a row moves.
    			return position;
    		}

    		@Override
    		public Object getItem(int position) {
    			return getSearchResult(position);
    		}

    		@Override
    		public View getView(int position, View convertView, ViewGroup parent) {
    			ViewHolder holder;
    			// Finds the child views once per new row and keeps them in the tag; recycled rows
    			// reuse them.
    			if (convertView == null) {
    				
    				convertView = mInflater.inflate(R.layout.custom_row_view, null);
    				
    				holder = new ViewHolder();
    				holder.txtName = (TextView) convertView.findViewById(R.id.name);
    				holder.txtDate = (TextView) convertView.findViewById(R.id.date);
    				
    				holder.icon = (ImageView) convertView.findViewById(R.id.icon2);
    				
    				holder.removeButton = (ImageView) convertView.findViewById(R.id.click_remove);
    				
    				convertView.setTag(holder);
    			} 
    			
    			else {
    				holder = (ViewHolder) convertView.getTag();
    			}
    			holder.txtName.setText(searchArrayList.get(position).getName());
    			holder.txtDate.setText(searchArrayList.get(position).getDate());

    			String url;
            	String tempStr = searchArrayList.get(position).getURL();
            	// Builds the thumbnail path by replacing the last three characters of the video
            	// URL with "jpg", e.g. "clip_lesson.mp4" gives "clip_lesson.jpg".
            	url = tempStr.substring(0, tempStr.length() - 3) + "jpg";
            	try{
                	// Paths that contain "_lesson" are prefixed with the storage directory and
                	// loaded as local files; all others are loaded from the remote store.
                	if(url.contains("_lesson")){
                		String firstPart =url.substring(0,7) ;
                		if(firstPart.equals("/v1golf")){
                			url = myDirectory + url;
                		}
                		else{
                			url = myDirectory + url;
                		}
                	}
                	
                	// Thumbnails are cached on disk but not in memory; an OutOfMemoryError is
                	// caught, so that row just shows no image.
                	DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(false).build();
                	if(url.contains("_lesson"))
                		ImageLoader.getInstance().displayImage("file://"+url , holder.icon,options);
                	else
                		ImageLoader.getInstance().displayImage("https://www.swingvideos.example/SwingStore/" + url , holder.icon,options);

                	}catch(OutOfMemoryError ex){}
           
            	SearchResults searchResults = searchArrayList.get(position);
            	
            	// The visibility is set in both branches because recycled rows may still carry the
            	// previous row's state.
            	if(searchResults .getName().equals(((ReviewLessonActivity)getActivity()).desc)){
            		
            		holder.removeButton.setVisibility(View.GONE);
            	}
            	else{
            		holder.removeButton.setVisibility(View.VISIBLE);
            	}

    			return convertView;
    		}

    		class ViewHolder {
    			TextView txtName;
    			TextView txtDate;
    			ImageView icon;
    			ImageView removeButton;
    		}
    	}

    /**
     * The host activity must implement this; onAttach enforces it with a cast.
     */
    public interface OnAddedListener {
	      public void onAdded(String name, String date, String url,String thumb);
	      public void onAdded(ArrayList<String> name, ArrayList<String> date, ArrayList<String> url,ArrayList<String> thumb);
    }
	
	//set up asynctask
	public class RefreshLockerTask_Locker extends RefreshLockerTask
	{
	
		public RefreshLockerTask_Locker(Activity activity)
		{
			super(activity);	
		}
		
		/**
		 * Runs the base refresh handling first, then clears lockerChanged before the isAdded
		 * check, so the flag is reset even if the fragment has already been detached.
		 */
		@Override
		protected void onPostExecute(String result){
			
			super.onPostExecute(result);
			
			editor.putBoolean("lockerChanged", false);
			editor.commit();
			
			// Without this check getActivity could be null and opening the add-video screen would
			// fail.
			if (!isAdded()) return;
			
			Intent share_intent = new Intent(getActivity(), ReviewLessonActivity_AddVideo.class);
			share_intent.putExtra("StatusID", "3");
			share_intent.putExtra("StatusIDName", "My Lessons & Drills");
	    	  
	        	startActivityForResult(share_intent, 0);
	       
	        	getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
		}
	}
	
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
        	// A host that does not implement the interface fails at attach time, with a message
        	// naming the activity.
        	addedListener = (OnAddedListener) activity; // the host activity must implement this interface
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnAddedListener");
        }
    }
	
}
