/*
 * Lists the logged-in user's lesson videos from the app's content provider and lets the user pick
 * one, which is reported to the host activity. onCreate reads two user ids from default shared
 * preferences into static fields, then starts loader 0, whose onCreateLoader builds the content
 * URI from them; results reach EfficientAdapter through swapCursor. The adapter fills each row
 * with a description, a formatted date and a thumbnail taken from a local file, generated from the
 * video, or fetched over HTTPS depending on swing type. A row tap reads its Path and calls
 * OnAddedListener, which onAttach requires the host to implement.
 */
package com.v1.v1golf2.library;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.v1.v1golf2.library.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class RecordLessonFragment_AddVideo extends BaseListFragment implements LoaderManager.LoaderCallbacks<Cursor> {
	
	
	ArrayList<String> listTitles;
	ArrayList<String> listDates;
	ArrayList<String> listURLs;
	
	String mCurFilter;
	Boolean mDualPane;
	SharedPreferences app_preferences;
	SharedPreferences.Editor editor;
	Boolean paidFlag;

	private FrameLayout viewer = null;
	static ColorStateList csl;
	private Button addButton, cancelButton;
	
	private static DrawableBackgroundDownloader d = null;
	

		
	/**
	 * Set in onAttach from the host activity.
	 */
	private OnAddedListener addedListener;
	// Callback for when a video is picked from the list.
	public interface OnAddedListener {
		public void onAdded(String compareFile);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (V1GolfLib) getActivity().getApplication();
	    app_preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
	    editor = app_preferences.edit();	  
	    // Both ids default to "0" and are read before initLoader runs, because onCreateLoader
	    // builds the URI path from these static fields.
	    Login_String = app_preferences.getString("LoggedInUser", "0"); //fetch user;
	    Login_String2 = app_preferences.getString("LoggedInUser_ISA", "0"); //fetch user;
	    paidFlag = app_preferences.getBoolean("PaidFlag", true);

		listTitles = new ArrayList();
		listDates = new ArrayList();
		listURLs = new ArrayList();
	    
	    // Starts with no cursor; flag 2 is CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER. Rows
	    // appear once onLoadFinished swaps in the loaded cursor.
	    adapter = new EfficientAdapter(getActivity(), null, 2);
	    setListAdapter(adapter);
	    getLoaderManager().initLoader(0, null, this);
	    
	  }
	
	@Override public void onViewCreated(View view, Bundle savedInstanceState) {
		getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		super.onViewCreated(view, savedInstanceState);
	}

	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    // If a view from an earlier onCreateView is still attached, it is detached from its parent
	    // before a freshly inflated layout replaces it.
	    if (viewer != null) {
	        ViewGroup parent = (ViewGroup) viewer.getParent();
	        if (parent != null) {
	            parent.removeView(viewer);
	        }
	    }
	    	
	        viewer = (FrameLayout) inflater.inflate(R.layout.recordlesson_addvideo_fragment, container, false);

	        RelativeLayout top_menu = (RelativeLayout) viewer.findViewById(R.id.top_menu);
	        // The top menu is hidden and shown again only below Honeycomb.
	        top_menu.setVisibility(RelativeLayout.GONE);
	        
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { 
 
	       	} else {
	       		top_menu.setVisibility(RelativeLayout.VISIBLE);
	       	}
	    
	    
	    addButton = (Button) viewer.findViewById(R.id.add);
	    // Rows are picked by a single tap in onListItemClick, and the add button is hidden.
	    addButton.setVisibility(View.GONE);
	
		cancelButton = (Button) viewer.findViewById(R.id.cancel);
		// Cancel closes the host without calling setResult, so the caller receives the default
		// RESULT_CANCELED.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getActivity().finish();
		    	getActivity().overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_to_bottom);
			}
		});
	    

	    return viewer;	   
	}
	
	
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Log.d("V1", "Login_STring = "+Login_String);
		Log.d("V1", "Login_STring2 = "+Login_String2);

		return new CursorLoader(getActivity(), Uri.parse("content://"+getActivity().getPackageName()+".library.db/fetch_lesson_videos/"+Login_String+"/"+Login_String2),
				null, null, null, null);
		
		
	}
	
	
	 public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		 // swapCursor leaves the old cursor open, since the loader owns and closes the cursors it
		 // delivers.
		 adapter.swapCursor(data);
	 }
	 
	 public void onLoaderReset(Loader<Cursor> loader) {
		 adapter.swapCursor(null);
	 }
	 

	private static class EfficientAdapter extends CursorAdapter {
	  private final LayoutInflater mInflater;
	  
	  
	  
	  public EfficientAdapter(Context context, Cursor cursor, int flags) {
		  super(context, cursor, flags);
		  mInflater = LayoutInflater.from(context);
		  // Each new adapter replaces the shared static downloader that bindView uses for local
		  // thumbnails.
		  d = new DrawableBackgroundDownloader();
		  
		  
	  }

	  /**
	   * The bindView method is used to bind all data to a given view
	   * such as setting the text on a TextView.
	   */
	  @Override
	  public void bindView(View view, Context context, Cursor cursor) {
	    // The holder was attached as the view's tag in newView; column indexes are looked up by
	    // name on every bind.
	    ViewHolder holder = (ViewHolder) view.getTag();
	    
	    int pathColumn = cursor.getColumnIndex("Path");
		int titleColumn = cursor.getColumnIndex("SwingID");
		int descColumn = cursor.getColumnIndex("Description");
		int dateColumn = cursor.getColumnIndex("Date");
		int thumbColumn = cursor.getColumnIndex("Thumb");
		int typeColumn = cursor.getColumnIndex("SwingType");
		int cidColumn = cursor.getColumnIndex("AcademyID");
		int sidColumn = cursor.getColumnIndex("StoreID");
		int oriColumn = cursor.getColumnIndex("Orientation");
		
		
		
		String path = cursor.getString(pathColumn);

		String thumb = StorageManager.getThumbnail(cursor.getString(thumbColumn));
		String title = cursor.getString(titleColumn);
		String desc = cursor.getString(descColumn);
		String date = cursor.getString(dateColumn);
		String thumb2 = StorageManager.getThumbnail(cursor.getString(thumbColumn));
		int type = cursor.getInt(typeColumn);
		String cid = cursor.getString(cidColumn);
		String sid = cursor.getString(sidColumn);
		int ori = cursor.getInt(oriColumn);

		// Date column holds seconds since the epoch
		String date2 = (String) DateFormat.format("MM/dd/yyy hh:mm:ss a", TimeUnit.MILLISECONDS.convert(Integer.parseInt(date), TimeUnit.SECONDS));
		
	    // A thumbnail file already on disk is loaded directly, and an OutOfMemoryError there is
	    // caught so one row cannot stop the list from drawing.
	    File thumbFile = new File(thumb2);
		if (thumbFile.exists()) {
			try {
				d.loadDrawable(thumb2, holder.icon, null);
			} catch (OutOfMemoryError e) {
				
			}
		} else {
	    
		    // Remote loads cache on disk only and clear the ImageView first, so a recycled row
		    // does not show the previous row's image while loading.
		    DisplayImageOptions options;
		    options = new DisplayImageOptions.Builder()
		    .cacheOnDisk(true)
		    .cacheInMemory(false)
		    .resetViewBeforeLoading(true)
		    .build();
		    
				// Types 2 and 7 are built locally: a MINI_KIND frame from the video is saved as
				// JPEG at quality 75 to thumb2, the stream is closed in finally, the bitmap
				// recycled, and the file rotated by the Orientation value.
				if (type == 2 || type == 7) {
					// Generate a local thumbnail from the video file, then show it
					try {
						Bitmap bmThumb;
						bmThumb = ThumbnailUtils.createVideoThumbnail(StorageManager.getProperFilePath(path),
										  MediaStore.Video.Thumbnails.MINI_KIND);
						FileOutputStream thumbOut = new FileOutputStream(new File(
								thumb2));
						try {
							bmThumb.compress(Bitmap.CompressFormat.JPEG, 75, thumbOut);
						} finally {
							thumbOut.close();
						}
						bmThumb.recycle();
						Utils.rotateThumb(ori, thumb2);
					} catch (OutOfMemoryError e) {
						Log.d("V1", "out of memory - capture thumb");
						e.printStackTrace();
					} catch (Exception e) {
						Log.d("V1", "other exception - capture thumb");
						e.printStackTrace();
					}
					// Runs even when generation failed, after the error has been logged.
					try {
						d.loadDrawable(thumb2, holder.icon, null);
					} catch (OutOfMemoryError ep) {
						
					}
					
				} else if (type == 4) {
					// Types 4 and 10 fetch the thumb value under the SwingStore path; every other
					// type asks the server by AcademyID and SwingID with Status=0.
					ImageLoader.getInstance().displayImage("https://www.v1golfacademy.com/SwingStore/"+thumb, holder.icon, options);

				}else if (type == 10) {
					ImageLoader.getInstance().displayImage("https://www.v1golfacademy.com/SwingStore/"+thumb, holder.icon, options);
					
				} else {
					ImageLoader.getInstance().displayImage("https://secure.v1golfacademy.com/android/thumb_swingid3.asp?AcademyID="+cid+"&SwingID="+title+"&Status=0", holder.icon, options);
					
				}
		    
		}
		    
		holder.text.setText(desc);
		holder.text2.setText(date2);
		// The academy label is hidden but keeps its space in the row layout.
		holder.academy.setVisibility(View.INVISIBLE);
	  } //end bindView
	
	  @Override
	  public View newView(Context context, Cursor cursor, ViewGroup parent) {
	    final View view = mInflater.inflate(R.layout.locker_item, parent, false);
	    ViewHolder holder = new ViewHolder();
	    
	    holder.icon = (ImageView) view.findViewById(R.id.icon2);
	    holder.text = (TextView) view.findViewById(R.id.firstLine);
	    holder.text2 = (TextView) view.findViewById(R.id.secondLine);
	    holder.academy = (TextView) view.findViewById(R.id.academy);

	    view.setTag(holder);
	    
	    // The new row is bound right away, after the holder that bindView reads from the tag has
	    // been set.
	    bindView(view, context, cursor);
	    
	    return view;
	  }
	 
	  
	}
	
	static class ViewHolder {
	  TextView text;
	  TextView text2;
	  TextView academy;
	  ImageView icon;
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Cursor positions match list positions because the adapter is backed directly by this
		// cursor; getColumnIndexOrThrow throws if the result has no Path column.
		adapter.getCursor().moveToPosition(position);
		
		addedListener.onAdded(adapter.getCursor().getString(adapter.getCursor().getColumnIndexOrThrow("Path")));
		
	}
	

	EfficientAdapter adapter;
	private V1GolfLib application;
	static String Login_String = "0";
	static String Login_String2 = "0";
	static int myCounter = 0;

	
	@Override
	public void onPause() {
		super.onPause();
		System.gc();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Make sure that our owner implements the OnAddedListener interface
		try {
			// A host that does not implement the interface fails here at attach time, with the
			// activity's description in the message.
			addedListener = (OnAddedListener) activity;
			
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnAddedListener");
		}          
	}
	



}
