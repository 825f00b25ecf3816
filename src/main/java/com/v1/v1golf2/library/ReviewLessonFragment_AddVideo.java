/*
 * Lets the user pick several rows returned by the fetch_wrapup_drills provider path and hands the
 * picks back to the host activity. onCreate reads the logged-in user keys from preferences and
 * then starts loader 0. onCreateLoader builds the content query from those keys, and
 * onLoadFinished swaps the resulting cursor into EfficientAdapter, which draws each row with a
 * remotely loaded thumbnail. The add button reads the checked rows from that same cursor into four
 * parallel lists, passes them to the activity captured in onAttach and finishes the activity.
 * CreateThumbnail writes a downloaded image to a local file and reloads the list once the static
 * myCounter is zero.
 */
package com.v1.v1golf2.library;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.SparseBooleanArray;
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
import com.v1.v1golf2.library.util.NetworkConnectionUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class ReviewLessonFragment_AddVideo extends BaseListFragment implements LoaderManager.LoaderCallbacks
{

    String mCurFilter;
    ArrayList<String> listTitles;
    ArrayList<String> listDates;
    ArrayList<String> listURLs;
    ArrayList<String> listThumbs;

    private V1GolfLib application;

    private Button addButton;

    private Button cancelButton;
    EfficientAdapter adapter;
    private FrameLayout viewer = null;

    static ColorStateList csl;
    /**
     * Points at the most recently created instance, since each onCreate overwrites it.
     */
    static ReviewLessonFragment_AddVideo me;
    SharedPreferences app_preferences;
    SharedPreferences.Editor editor;
    /**
     * These are static so onCreateLoader can read them. "0" is also the preference default when
     * nothing is stored, and both values become path segments of the query URI.
     */
    static String Login_String = "0";
    static String Login_String2 = "0";
    Boolean paidFlag;
    Boolean mDualPane;

    /**
     * Set in onAttach from the host activity; the add handler calls it without a null check.
     */
    private OnAddedListener addedListener;
    private static DrawableBackgroundDownloader d;

    /**
     * Implemented by the host activity. The add button uses only the list overload, where index i
     * of every list describes the same checked row.
     */
    public interface OnAddedListener
    {
        public void onAdded(String title, String date, String url, String thumb);

        public void onAdded(ArrayList<String> titles, ArrayList<String> dates, ArrayList<String> urls, ArrayList<String> thumbs);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.application = (V1GolfLib) this.getActivity().getApplication();
        me = this;

        app_preferences = PreferenceManager.getDefaultSharedPreferences(this.getActivity());
        editor = app_preferences.edit();

        // These must be read before initLoader below, because onCreateLoader puts them into the
        // query URI.
        Login_String = app_preferences.getString("LoggedInUser", "0");
        Login_String2 = app_preferences.getString("LoggedInUser_ISA", "0");
        paidFlag = app_preferences.getBoolean("PaidFlag", true);

        listTitles = new ArrayList<String>();
        listDates = new ArrayList<String>();
        listURLs = new ArrayList<String>();
        listThumbs = new ArrayList<String>();

        // The adapter starts with no cursor, and the real one arrives in onLoadFinished. Flags 2
        // is CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER, so the adapter watches its cursor for
        // content changes.
        adapter = new EfficientAdapter(getActivity(), null, 2);
        setListAdapter(adapter);

        // Prepare the loader. Either re-connect with an existing one, or start a new one.
        getLoaderManager().initLoader(0, null, this);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Multiple choice mode is what makes getCheckedItemPositions in the add handler report the
        // user's checks.
        getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        super.onViewCreated(view, savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // viewer is kept across onCreateView calls, so the earlier view is detached from its old
        // parent before a fresh one is inflated.
        if (viewer != null)
        {
            ViewGroup parent = (ViewGroup) viewer.getParent();
            if (parent == null)
            {
            }
            else
            {
                parent.removeView(viewer);
            }
        }

        viewer = (FrameLayout) inflater.inflate(R.layout.reviewlesson_addvideo_fragment, container, false);

        // The layout's own top menu is shown only below API level 11.
        if (Build.VERSION.SDK_INT < 11)
        {
            ((RelativeLayout) viewer.findViewById(R.id.top_menu)).setVisibility(View.VISIBLE);
        }
        else
        {
            ((RelativeLayout) viewer.findViewById(R.id.top_menu)).setVisibility(View.GONE);
        }

        // ------------------------------------------------------------------------------------------------
        addButton = (Button) viewer.findViewById(R.id.add);
        addButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {

                // Walks every position up to the list count. SparseBooleanArray.get returns false
                // for positions never checked, so those rows are skipped.
                int size = getListView().getCount();

                Log.d("V1", "" + size);

                SparseBooleanArray arr = getListView().getCheckedItemPositions();

                String date;

                for (int i = 0; i < size; i++)
                {
                    if (arr.get(i))
                    {
                        // This moves the adapter's shared cursor, the same one bindView reads, and
                        // the column reads below depend on this position.
                        adapter.getCursor().moveToPosition(i);

                        String n = adapter.getCursor().getString(adapter.getCursor().getColumnIndexOrThrow("Date"));

                        // Date holds whole seconds as a string, so "90" becomes 90000 ms. A
                        // non-numeric value makes parseInt throw and aborts the click.
                        long convertSecs = TimeUnit.MILLISECONDS.convert(Integer.parseInt(n), TimeUnit.SECONDS);

                        date = (String) DateFormat.format("MM/dd/yyy hh:mm:ss a", convertSecs);

                        // The four lists are appended together, so one index ties the title, date,
                        // path and thumb of the same row.
                        listTitles.add(adapter.getCursor().getString(adapter.getCursor().getColumnIndexOrThrow("Description")));
                        listDates.add(date);
                        listURLs.add(adapter.getCursor().getString(adapter.getCursor().getColumnIndexOrThrow("Path")));
                        listThumbs.add(adapter.getCursor().getString(adapter.getCursor().getColumnIndexOrThrow("Thumb")));
                    }
                }

                // Hands over the lists, then closes the host activity. overridePendingTransition,
                // called after finish, sets the slide animation for the exit.
                addedListener.onAdded(listTitles, listDates, listURLs, listThumbs);
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_to_bottom);

            }
        });

        // ------------------------------------------------------------------------------------------------
        cancelButton = (Button) viewer.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {

                // Leaves without calling the listener, using the same exit animation as add.
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_to_bottom);

            }
        });

        return viewer;
    }

    /**
     * Caches a row's child views in its tag so rebinding a reused row skips findViewById.
     */
    static class ViewHolder
    {
        TextView text;
        TextView text2;
        TextView text3;
        ImageView icon;
    }

    /**
     * Shared by every instance. Each CreateThumbnail run that finds the device online decrements
     * it, and onPostExecute reloads only when it is zero.
     */
    static int myCounter = 0;

    /**
     * Builds checkable rows from the loader's cursor, reading Description, Date, AcademyID, Thumb
     * and Path by column name.
     */
    private static class EfficientAdapter extends CursorAdapter
    {

        private final LayoutInflater mInflater;

        public EfficientAdapter(Context context, Cursor c, int flags)
        {
            super(context, c, flags);

            mInflater = LayoutInflater.from(context);
            // Replaces the static downloader each time an adapter is built.
            d = new DrawableBackgroundDownloader();
        }

        public void bindView(View view, Context context, Cursor c)
        {

            ViewHolder holder = (ViewHolder) view.getTag();

            // getColumnIndex gives -1 for an absent column, and the reads below assume all five
            // columns exist.
            int colindex1 = c.getColumnIndex("Description");
            int colindex2 = c.getColumnIndex("Date");
            int colindex3 = c.getColumnIndex("AcademyID");
            int colindex4 = c.getColumnIndex("Thumb");
            int colindex5 = c.getColumnIndex("Path");


            String title = c.getString(colindex1);
            String n = c.getString(colindex2);
            String ac = c.getString(colindex3);
            StorageManager.getThumbnail(c.getString(colindex4));
            String pa = c.getString(colindex5);


            // Same seconds-to-milliseconds step as the add handler, formatted here with the short
            // time style.
            long convertSecs = TimeUnit.MILLISECONDS.convert(Integer.parseInt(n), TimeUnit.SECONDS);

            CustomDateFormatter cf = new CustomDateFormatter(convertSecs, CustomDateFormatter.timeFormatType.SHORT);

            String dt = cf.format();


            // Images are cached on disk but not in memory, and icon_x is shown if loading fails.
            DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                    .cacheOnDisk(true)
                    .cacheInMemory(false)
                    .showImageOnFail(R.drawable.icon_x).build();

            // Replaces the path's last three characters with "jpg" on the fixed media host, so
            // "a/b.mp4" becomes "a/b.jpg". A path shorter than three characters makes substring
            // throw.
            ImageLoader.getInstance().displayImage("https://media.example/SwingStore/" + pa.substring(0, pa.length() - 3) + "jpg", holder.icon, displayOptions);

            // The first line joins title, date and academy id, and text2 and text3 also get the
            // date and id on their own.
            holder.text.setText(title + "\n" + dt + " - " + ac);
            holder.text2.setText(dt);
            holder.text3.setText(ac);

        }

        public View newView(Context context, Cursor cursor, ViewGroup parent)
        {

            final View view = mInflater.inflate(R.layout.custom_row_view_check, parent, false);

            ViewHolder holder = new ViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.icon2);
            holder.text = (TextView) view.findViewById(android.R.id.text1);
            holder.text2 = (TextView) view.findViewById(android.R.id.text2);
            holder.text3 = (TextView) view.findViewById(R.id.text3);

            view.setTag(holder);
            // Binding right after creation means the new row already shows the current cursor row.
            bindView(view, context, cursor);

            return view;
        }
    }

    /**
     * params[0] is the local file to write and params[1] the name under the media host. The result
     * passed to onPostExecute is always params[0].
     */
    private class CreateThumbnail extends AsyncTask<String, Void, String>
    {
        @Override
        protected String doInBackground(String... params)
        {
            URL myFileUrl = null;
            // When offline, nothing is downloaded and myCounter is left unchanged.
            if (NetworkConnectionUtils.isOnline(getActivity()))
            {

                String temp = "https://media.example/SwingStore/" + params[1];
                Log.d("V1", temp);

                try
                {
                    myFileUrl = new URL(temp);
                }
                catch (MalformedURLException e)
                {
                    // On a bad URL myFileUrl stays null, so openStream below throws
                    // NullPointerException, which the generic catch logs.
                    e.printStackTrace();
                }

                if (null != temp)
                {
                    Bitmap bmImg = null;

                    try
                    {
                        try
                        {

                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // No downsampling is done, and inPurgeable lets the system reclaim
                            // pixel memory on platforms that honour it.
                            options.inSampleSize = 1;
                            options.inPurgeable = true;

                            bmImg = BitmapFactory.decodeStream(myFileUrl.openStream(), null, options);
                        }
                        catch (OutOfMemoryError e)
                        {
                            e.printStackTrace();
                        }
                        catch (IOException e1)
                        {
                            // Fall back to the app icon when the image cannot be downloaded
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inSampleSize = 1;
                            options.inPurgeable = true;
                            try
                            {
                                bmImg = BitmapFactory.decodeResource(getResources(), R.drawable.icon, options);

                            }
                            catch (Exception ex)
                            {
                            }

                            e1.printStackTrace();
                        }
                        catch (Exception e1)
                        {
                            e1.printStackTrace();
                        }

                        try
                        {
                            // If both decodes failed, bmImg is null and this throws
                            // NullPointerException, which is caught below and leaves the file
                            // unwritten.
                            bmImg.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(new File(params[0])));
                        }
                        catch (FileNotFoundException e)
                        {
                            e.printStackTrace();
                        }
                        catch (NullPointerException e)
                        {
                            e.printStackTrace();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        try
                        {
                            // Frees the bitmap's pixels after saving; a null bitmap throws here
                            // and the error is only logged.
                            bmImg.recycle();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        // Reached after an online attempt even when decoding or saving failed,
                        // because those failures are caught above.
                        myCounter--;
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            return params[0];
        }

        @Override
        protected void onPostExecute(String url)
        {
            // Restarts loader 0 so the list re-queries the provider only once the counter is back
            // at zero. Any exception from restarting, such as when the fragment is no longer
            // attached, is ignored.
            if (myCounter == 0)
            {
                try
                {
                    getLoaderManager().restartLoader(0, null, ReviewLessonFragment_AddVideo.this);
                }
                catch (Exception ex)
                {

                }
            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1)
    {
        String QUERY_URL = "content://" + this.getActivity().getPackageName() + ".library.db/fetch_wrapup_drills/" + Login_String + "/" + Login_String2;

        // No projection, selection or sort order is given, so the provider decides the columns and
        // their order.
        CursorLoader cur = new CursorLoader(getActivity(), Uri.parse(QUERY_URL), null, null, null, null);
        return cur;
    }

    /**
     * The class implements the raw LoaderCallbacks, so this untyped override casts and forwards to
     * the typed overload below.
     */
    @Override
    public void onLoadFinished(Loader loader, Object data)
    {
        onLoadFinished(loader, (Cursor) data);
    }

    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor)
    {
        // swapCursor does not close the previous cursor, because the loader owns and closes it.
        adapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader loader)
    {
        // Drops the adapter's reference before the loader closes the cursor, so no row is bound
        // from a closed cursor.
        adapter.swapCursor(null);
    }

    public void onPause()
    {
        super.onPause();
        // Only a request to collect garbage; the runtime may ignore it.
        System.gc();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        try
        {
            // Fails attachment at once with a clear message when the activity does not implement
            // OnAddedListener.
            addedListener = (OnAddedListener) activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must implement OnAddedListener");
        }
    }
}
