/*
 * Shows the outbox for the instructor whose id is stored under the "LoggedInUser_ISA" preference,
 * loading the rows through a CursorLoader over a content URI built from the package name and that
 * id. onCreate reads the preferences, onActivityCreated creates the adapter and starts loader 1,
 * and onResume restarts loader 0. onCreateLoader ignores the id, so both loaders run the same
 * query. The adapter binds each row's names, description, date, academy, sport and thumbnail, and
 * writes a JPEG thumbnail from the video when none exists yet. Row clicks pass SwingID and
 * AcademyID to the host activity, which onAttach requires to implement OnInboxSelectedListener.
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
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

public class InboxFragment_Out extends BaseListFragment implements LoaderManager.LoaderCallbacks{
    private OnInboxSelectedListener inboxSelectedListener;
    /**
     * Set in onCreate, so it holds the most recently created instance.
     */
    static InboxFragment_Out me;
    /**
     * Static and shared by every adapter; each EfficientAdapter constructor replaces it.
     */
    private static DrawableBackgroundDownloader downloader;

    SwipeRefreshLayout pullToRefreshView;
    String mCurFilter;
    FragmentManager fm;
    EfficientAdapter mAdapter;
	static String Login_String = "0";
    /**
     * Defaults to "0" when the preference is absent; it forms the last path segment of the outbox
     * URI.
     */
    static String Login_String2 = "0";
    static int myCounter=0;
    SharedPreferences app_preferences;
    SharedPreferences.Editor editor;
    Boolean mDualPane;
    String statusID;
    private V1GolfLib application;
    private FrameLayout viewer = null;
    Boolean dialogFlag = true;
    Boolean paidFlag;


    public interface OnInboxSelectedListener {
        public void onInboxSelected(String id, String videoId, Integer viewType);
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        me = this;
        application = (V1GolfLib)getActivity().getApplication();
        app_preferences = PreferenceManager.getDefaultSharedPreferences(this.getActivity());
        editor = app_preferences.edit();

		Login_String = app_preferences.getString("LoggedInUser", "0");
        Login_String2 = app_preferences.getString("LoggedInUser_ISA", "0");
        paidFlag = app_preferences.getBoolean("PaidFlag", true);
	}

    /**
     * Restarting drops the old loader and calls onCreateLoader again, so the query picks up the
     * current Login_String2.
     */
    public void refreshLoader(){getLoaderManager().restartLoader(0, null, this);}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept in a field because onLoadFinished looks up the progress and tab views inside it.
        viewer = (FrameLayout)inflater.inflate(R.layout.list_view4,container,false);

        return viewer;
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Single choice lets setItemChecked in onListItemClick highlight only the clicked row.
		this.getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
		// Starts with no cursor until the first load finishes; flags value 2 is
		// CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER.
		mAdapter = new EfficientAdapter(getActivity(), null, 2);
		setListAdapter(mAdapter);

        registerForContextMenu(getListView());

        getLoaderManager().initLoader(1, null, this);

	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
        // The shared cursor must sit on the clicked row before its columns are read;
        // getColumnIndexOrThrow throws if SwingID or AcademyID is absent.
        mAdapter.getCursor().moveToPosition(position);
        inboxSelectedListener.onInboxSelected(mAdapter.getCursor().getString(mAdapter.getCursor().getColumnIndexOrThrow("SwingID")),mAdapter.getCursor().getString(mAdapter.getCursor().getColumnIndexOrThrow("AcademyID")), 4) ;
		getListView().setItemChecked(position, true);
	}

    @Override
    public void onResume() {
        super.onResume();

        // A failed restart is only printed, so resume continues.
        try {
            getLoaderManager().restartLoader(0, null, this);
        } catch (Exception e) {e.printStackTrace();}

        // These reads follow the restart above, so the loader it built used the values held before
        // them.
        Login_String = app_preferences.getString("LoggedInUser", "0");
        Login_String2 = app_preferences.getString("LoggedInUser_ISA", "0");

        // Runs the outbox query on the calling thread and closes the cursor after reading its
        // count.
        CursorLoader cl = new CursorLoader(getActivity(), Uri.parse("content://" + getActivity().getPackageName() + ".library.db/fetch_outbox_instructor/" + Login_String2), null, null, null, null);
        Cursor c = cl.loadInBackground();
        if (c != null) {
            int x = c.getCount();
            c.close();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // For example, with Login_String2 "42" the URI ends in
        // ".library.db/fetch_outbox_instructor/42".
        CursorLoader cl = new CursorLoader(getActivity(), Uri.parse("content://" + getActivity().getPackageName() + ".library.db/fetch_outbox_instructor/" + Login_String2), null, null, null, null);
        return cl;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // Bridges the raw LoaderCallbacks signature to the typed overload below.
        onLoadFinished(loader, (Cursor) data);
    }

    public void onLoadFinished(Loader<Cursor> loader, Cursor data){
        // Shows the new rows, then hides the progress container and reveals the tab layout.
        mAdapter.swapCursor(data);
        LinearLayout pageBody = (LinearLayout) viewer.findViewById(R.id.progressContainer);

        RelativeLayout pageBody2 = (RelativeLayout) viewer.findViewById(R.id.tab_layout);

        pageBody.setVisibility(View.GONE);

        pageBody2.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoaderReset(Loader loader){mAdapter.swapCursor(null);}

    static class ViewHolder {
        TextView text;
        TextView text2;
        TextView academy;
        TextView swingid;
        ImageView icon;
    }
	
	/**
	 * Static nested class, so it reaches shared state only through the static downloader.
	 */
	private static class EfficientAdapter extends CursorAdapter {
		private final LayoutInflater mInflater;

		public EfficientAdapter(Context context, Cursor cursor, int flags){
			super(context,cursor,flags);
			mInflater = LayoutInflater.from(context);
            downloader = new DrawableBackgroundDownloader();
		}

		@Override
		public void bindView(View view, Context context, Cursor c) {
            ViewHolder holder = (ViewHolder) view.getTag();

            // getColumnIndex returns -1 for a missing column, which makes the matching getter
            // throw; the catch below then leaves the rest of the row unbound.
            int t1Column = c.getColumnIndex("FirstName");
            int t2Column = c.getColumnIndex("LastName");
            int t3Column = c.getColumnIndex("Description");
            int t4Column = c.getColumnIndex("DateAccept");
            int t5Column = c.getColumnIndex("SwingID");
            int t6Column = c.getColumnIndex("AcademyID");
            int t7Column = c.getColumnIndex("SportID");
            int t8Column = c.getColumnIndex("Thumb");
            int t9Column = c.getColumnIndex(BaseColumns._ID);
            int t10Column = c.getColumnIndex("Path");

            try {
                String firstname = c.getString(t1Column);
                String lastname = c.getString(t2Column);

                String desc = c.getString(t3Column);
                // DateAccept is read as whole seconds.
                int time = c.getInt(t4Column);
                String swingid = c.getString(t5Column);
                String academy = c.getString(t6Column);
                String sport = c.getString(t7Column);
                String thumb = c.getString(t8Column);
                // The stored Thumb value is mapped to a file path before the existence check.
                thumb = StorageManager.getThumbnail(thumb);
                int id = c.getInt(t9Column);
                String path = c.getString(t10Column);

                // Converts seconds to milliseconds for the formatter, e.g. 1000 s becomes
                // 1,000,000 ms.
                long t = TimeUnit.MILLISECONDS.convert(time, TimeUnit.SECONDS);
                CustomDateFormatter df = new CustomDateFormatter(t, CustomDateFormatter.timeFormatType.SHORT);
                String time2 = df.format();



                File file = new File(thumb);
                if (file.exists()) {
                    try {
                        // An OutOfMemoryError while loading is swallowed and the icon keeps
                        // whatever it showed.
                        downloader.loadDrawable(thumb, holder.icon, null);

                    } catch (OutOfMemoryError E) {
                    }

                } else {
                    DisplayImageOptions options;
                    DisplayImageOptions.Builder doptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(false).resetViewBeforeLoading(true);
                    options = doptions.build();
                    // No cached thumbnail yet: render one from the video and save it
                    try {
                        // If createVideoThumbnail returns null, compress throws and the generic
                        // catch below logs it.
                        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(StorageManager.getProperFilePath(path), MediaStore.Video.Thumbnails.MINI_KIND);
                        FileOutputStream thumbOut = new FileOutputStream(new File(thumb));
                        try {
                            // JPEG quality 75 out of 100.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, thumbOut);
                        } finally {
                            // Closes the stream even when compress throws.
                            thumbOut.close();
                        }
                        // Frees the bitmap's pixel memory once it has been written to disk.
                        bitmap.recycle();
                    } catch (OutOfMemoryError e) {
                        Log.d("V1", "out of memory - capture thumb");
                        e.printStackTrace();
                    } catch (Exception e) {
                        Log.d("V1", "other exception - capture thumb");
                        e.printStackTrace();
                    }
                    try {
                        // Loads from the thumbnail path whether or not writing it succeeded.
                        downloader.loadDrawable(thumb, holder.icon, null);
                    } catch (OutOfMemoryError E) {
                    }

                }

                // Description on the first line, formatted date on the second.
                holder.text2.setText(desc + "\n" + time2);
                // Only when both names are null does the row show the unassigned label.
                if (firstname == null && lastname == null)
                    holder.text.setText(context.getString(R.string.v1pro_unassigned));
                else
                    holder.text.setText(firstname + " " + lastname);


                // A null academy throws here and lands in the catch below.
                holder.academy.setText(academy.trim() + "/" + sport);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			// Not attached to the parent because the ListView adds the row itself.
			final View view = mInflater.inflate(R.layout.locker_item, parent, false);
			ViewHolder holder = new ViewHolder();
			
			holder.icon = (ImageView) view.findViewById(R.id.icon2);
			holder.text = (TextView) view.findViewById(R.id.firstLine);
			holder.text2 = (TextView) view.findViewById(R.id.secondLine);
            holder.academy = (TextView) view.findViewById(R.id.academy);
            holder.swingid = (TextView) view.findViewById(R.id.swingid);

			// The tag must be set before bindView, which reads the holder from it.
			view.setTag(holder);
            bindView(view, context, cursor);
			return view;
		}
	}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try{
            // The host activity must implement the listener; if it does not, attaching fails with
            // a ClassCastException.
            inboxSelectedListener = (OnInboxSelectedListener)activity;
        } catch (ClassCastException e){
            throw new ClassCastException(activity.toString() + " must implement OnLockerSelectedListener");

        }
    }
}
