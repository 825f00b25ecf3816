/*
 * Shows one student's history videos as a list, loaded by a CursorLoader from the app's content
 * provider. The query URI is built from the student ID and the stored "LoggedInUser_ISA"
 * preference value. onCreate reads preferences and resolves the student, onActivityCreated builds
 * the adapter and starts loader 0, and onResume, refreshLoader and updateCursor restart that
 * loader so the list follows later changes. The nested adapter binds each row to a description and
 * to a date or store title, and writes a thumbnail file when it is missing before handing it to
 * the shared background downloader. Tapping a row looks up that swing and passes its SwingID and
 * AcademyID, with mode 1, to the host activity's listener.
 */
package com.v1.v1golf2.library;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.v1.v1golf2.library.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

public class StudentsFragment_HistoryVideos extends BaseListFragment implements LoaderManager.LoaderCallbacks<Cursor> {
	private V1GolfLib application;
	boolean mDualPane;
	/**
	 * When set, onLoadFinished moves the new cursor to this position and then clears it back to
	 * null.
	 */
	Integer selectedPosition = null;
	private OnVideoSelectedListener videoSelectedListener;
	/**
	 * Shared by the fragment and the static adapter; each onCreate and each adapter construction
	 * replaces it with a new instance.
	 */
	static private DrawableBackgroundDownloader downloader;
	String studentID;
	SharedPreferences app_preferences;
	EfficientAdapter mAdapter;
	/**
	 * Static reference to the most recently created instance, assigned in onCreate.
	 */
	static StudentsFragment_HistoryVideos me;
	String Login_String = "0";
	/**
	 * Used as the last path segment of the loader URI; "0" until preferences are read.
	 */
	String Login_String2 = "0";

	Boolean paidFlag;

	String mCurFilter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		me = this;
		application = (V1GolfLib) getActivity().getApplication();
		app_preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		Login_String = app_preferences.getString("LoggedInUser", "0");
		Login_String2 = app_preferences.getString("LoggedInUser_ISA", "0");
		paidFlag = app_preferences.getBoolean("PaidFlag", true);

		downloader = new DrawableBackgroundDownloader();
		// The host must be a StudentsActivity or this cast throws.
		studentID = ((StudentsActivity)getActivity()).getStudentID();
		// Fall back to the stored current student when the activity has none
		if(studentID == null && !app_preferences.getString("currentStudent_StudentID", "0").equals("0")) {
			studentID = app_preferences.getString("currentStudent_StudentID", "0");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setEmptyText(getString(R.string.no_videos));
		setHasOptionsMenu(true);

		Fragment students_list_fragment = (Fragment) getFragmentManager()
				.findFragmentById(R.id.students_list_fragment);
		// Dual pane is true only when the students list fragment exists and sits in the current
		// layout.
		mDualPane = students_list_fragment == null ? false : students_list_fragment.isInLayout();
		// The adapter starts with no cursor; onLoadFinished supplies one.
		mAdapter = new EfficientAdapter(getActivity(), null,
				CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
		setListAdapter(mAdapter);
		final ListView lv = getListView();

		registerForContextMenu(lv);
		// The list stays hidden until the first load finishes.
		setListShown(false);

		// Prepare the loader. Either re-connect with an existing one,
		// or start a new one.
		getLoaderManager().initLoader(0, null, this);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Login values are read again so a login change made while paused reaches the next query;
		// any exception here is dropped so resume still completes.
		try{
			Login_String = app_preferences.getString("LoggedInUser", "0");
			Login_String2 = app_preferences.getString("LoggedInUser_ISA", "0");
			refreshLoader();
		}catch(Exception e){

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		System.gc();
		if (downloader != null) {
			// Resetting the shared downloader when the fragment leaves the foreground.
			downloader.Reset();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try {
			videoSelectedListener = (OnVideoSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
                    + " must implement OnVideoSelectedListener");
		}
	}
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

		// The row id comes from the adapter's cursor and selects a single swing.
		Uri swings = Uri.parse("content://" + getActivity().getPackageName() + ".library.db/fetch_swing/"+getListAdapter().getItemId(position));

		// Calling loadInBackground directly runs the query synchronously on the calling thread.
		Cursor swingsc = new CursorLoader(getActivity(), swings, null, null,
				null, null).loadInBackground();

		// The listener is only called when the lookup returns at least one row; otherwise only a
		// log line is written.
		if(swingsc.getCount() > 0){
			videoSelectedListener.onVideoSelected(swingsc.getString(swingsc.getColumnIndexOrThrow("SwingID")), swingsc.getString(swingsc.getColumnIndexOrThrow("AcademyID")), 1);
		}else{
			Log.d("V1","cant find swing");
		}
		
		
		swingsc.close();
	}

	//Interface for callback
	public interface OnVideoSelectedListener {

		/** Called when a list item is selected */
		public void onVideoSelected(String videoID, String academyID, Integer videoMode);

	}

	/**
	 * The new ID is stored first, so the restarted loader's onCreateLoader builds its URI from it.
	 */
	public void updateCursor(String theStudentID){
		studentID = theStudentID;
		try{
			getLoaderManager().restartLoader(0, null, this);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// This is called when a new Loader needs to be created. There is
		// only one Loader, so we don't care about the ID.
		Uri baseUri;
		// With studentID "42" and Login_String2 "7", the path ends in
		// fetch_students_history_videos/42/7; a null studentID is written as the text "null".
		baseUri = Uri.parse("content://" + getActivity().getPackageName() + ".library.db/fetch_students_history_videos/"+studentID+"/"+Login_String2);

		// Now create and return a CursorLoader that will take care of
		// creating a Cursor for the data being displayed.
		return new CursorLoader(getActivity(), baseUri,
				null, null, null, null);
	}

	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor){
		// Swap the new cursor in.  (The framework will take care of closing the
		// old cursor once we return.)
		mAdapter.swapCursor(cursor);
		// Restoring the pending position has to happen after swapCursor, because it moves the
		// newly swapped cursor.
		if(selectedPosition != null){
			mAdapter.getCursor().moveToPosition(selectedPosition);
			selectedPosition = null;
		}

		// The list should now be shown.
		if (isResumed()) {
			setListShown(true);
		} else {
			setListShownNoAnimation(true);
		}

		((StudentsActivity)getActivity()).hidePreview();
	}
	public void onLoaderReset(Loader<Cursor> loader) {
		// This is called when the last Cursor provided to onLoadFinished()
		// above is about to be closed.  We need to make sure we are no
		// longer using it.
		mAdapter.swapCursor(null);
	}

	/**
	 * restartLoader drops the previous loader, so the query URI is rebuilt from the current field
	 * values.
	 */
	public void refreshLoader(){
		getLoaderManager().restartLoader(0, null, this);
	}

	/**
	 * Static nested class, so it reaches the fragment's state only through the static downloader.
	 */
	private static class EfficientAdapter extends CursorAdapter {
		private final LayoutInflater mInflater;

		public EfficientAdapter(Context context, Cursor c, int flags)
		{
			super(context, c, flags);
			mInflater = LayoutInflater.from(context);
			mContext = context;
			downloader = new DrawableBackgroundDownloader();
		}

		@Override
		public void bindView(View view, final Context context, final Cursor cursor) {
			ViewHolder holder = (ViewHolder) view.getTag();
			// Column indexes are looked up on every bind because the cursor can change between
			// swaps.
			final int pathColumn = cursor.getColumnIndex("Path");
			final int descColumn = cursor.getColumnIndex("Description");
			final int dateColumn = cursor.getColumnIndex("Date");
			final int thumbColumn = cursor.getColumnIndex("Thumb");
			final int typeColumn = cursor.getColumnIndex("SwingType");
			final int storeColumn = cursor.getColumnIndex("StoreID");
			final int orientationColumn = cursor.getColumnIndex("Orientation");
	
			// The whole bind sits in this try; any exception leaves the row with whatever had been
			// set before the failure.
			try{
				
			final String path = cursor.getString(pathColumn);
			final String desc = cursor.getString(descColumn);
			final String date = cursor.getString(dateColumn);
			String thumblocation = StorageManager.getThumbnail(cursor.getString(thumbColumn));
			int mediaType = cursor.getInt(typeColumn);
			int orientation = cursor.getInt(orientationColumn);
			String storeID = cursor.getString(storeColumn);
			String swingDate;

			// A store ID of "0" with swing type 10 or 4 shows the "included" string; other types
			// show the Date column. That column is parsed as seconds, so "1000" becomes 1,000,000
			// ms, and a non-integer value throws and ends the bind.
			if(storeID != null && storeID.equals("0")){
                if(mediaType == 10 || mediaType == 4)
                    swingDate = context.getString(R.string.included);
                else
					swingDate = (String) DateFormat.format("MM/dd/yyy hh:mm:ss a", TimeUnit.MILLISECONDS.convert(Integer.parseInt(date), TimeUnit.SECONDS));
			}else{
				// Any other store ID, including null (written as "null"), queries the store table:
				// the store Title is shown if a row exists, otherwise the formatted date.
				Uri store = Uri.parse("content://" + context.getPackageName() + ".library.db/fetch_store/"+storeID+"/");
				Cursor storec = new CursorLoader(context, store, null, null,
						null, null).loadInBackground();
				if(storec != null){
					if(storec.getCount() == 0){
						swingDate = (String) DateFormat.format("MM/dd/yyy hh:mm:ss a", TimeUnit.MILLISECONDS.convert(Integer.parseInt(date), TimeUnit.SECONDS));
					}else{
						swingDate = storec.getString(storec.getColumnIndexOrThrow("Title"));
					}
					storec.close();
				}else{
					swingDate = (String) DateFormat.format("MM/dd/yyy hh:mm:ss a", TimeUnit.MILLISECONDS.convert(Integer.parseInt(date), TimeUnit.SECONDS));
				}
			}

			//check and see if thumb doesnt exist
			if(new File(thumblocation).exists() == false){

				// The thumbnail is created from the video as a mini-kind bitmap, written as a JPEG
				// at quality 75 with the stream closed in finally, then recycled and rotated by
				// the row's orientation; failures are only logged.
				try{

					Bitmap bm = ThumbnailUtils.createVideoThumbnail(StorageManager.getProperFilePath(path), MediaStore.Video.Thumbnails.MINI_KIND);

					FileOutputStream thumbOut = new FileOutputStream(new File(thumblocation));
					try {
						bm.compress(Bitmap.CompressFormat.JPEG, 75, thumbOut);
					} finally {
						thumbOut.close();
					}

					bm.recycle();
					Utils.rotateThumb(orientation, thumblocation);
				}catch(OutOfMemoryError e){
					Log.d("V1","out of memory - capture thumb");
					e.printStackTrace();

				}catch(Exception e){
					Log.d("V1","other exception - capture thumb");
					e.printStackTrace();
					//when there is a problem, we just move on
				}

				// The downloader is asked to load the thumbnail whether or not writing it
				// succeeded.
				try{
					downloader.loadDrawable(thumblocation, holder.icon, null);
				}catch(OutOfMemoryError e){
				}
			}else{

				try{
					downloader.loadDrawable(thumblocation, holder.icon, null);
				}catch(OutOfMemoryError e){
				}
			}

			// The separator is always hidden in this list.
			holder.separator.setVisibility(View.GONE);
			holder.text.setText(desc);
			holder.text2.setText(swingDate);
	
			}catch(Exception e){
				
			}
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			// The ViewHolder is stored in the view's tag, which bindView reads back.
			final View view = mInflater.inflate(R.layout.locker_item_old, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.separator = (TextView) view.findViewById(R.id.separator);
			holder.icon = (ImageView) view.findViewById(R.id.icon2);
			holder.text = (TextView) view.findViewById(R.id.firstLine);
			holder.text2 = (TextView) view.findViewById(R.id.secondLine);

			view.setTag(holder);
			bindView(view, context, cursor);
			return view;
		}
	} 
	
	/**
	 * Caches the row's child views so bindView avoids repeated findViewById calls.
	 */
	static class ViewHolder {
		TextView separator;
		ImageView icon;
		TextView text;
		TextView text2;
	}
}
