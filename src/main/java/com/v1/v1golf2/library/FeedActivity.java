/*
 * Shows a paged feed of swing items fetched as JSON from a web service in a RecyclerView, with
 * pull-to-refresh, load-more paging and a retry view. initializeData resets paging to rows 0–9 and
 * calls post. Each later page first appends a null placeholder row and then moves first and last
 * on by 10. MyCallback parses the JSON array on OkHttp's thread and then switches to the UI
 * thread: it appends the items and either builds the adapter for the first page or refreshes it
 * for later ones. feedItems, first, last and adapter are shared by the listeners, the delayed
 * runnables and the callbacks. Item actions can register and start a video download, or show a
 * video or comments fragment in rootView, which the back button removes again.
 */
package com.v1.v1golf2.library;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FeedActivity extends BaseFragmentActivity {

    /**
     * Backing list shared with FeedAdapter; while a further page is loading it ends with a null
     * entry.
     */
    private List<FeedJSON> feedItems;
    private RecyclerView rv;
    LinearLayoutManager llm;
    public FeedAdapter adapter;
    protected Handler handler;
    private SwipeRefreshLayout pullToRefreshView;
    /**
     * Inclusive row range of the page most recently requested, sent as the first and last query
     * parameters; pages hold 10 rows, 0–9, then 10–19 and so on.
     */
    int first;
    int last;
    LinearLayout progressContainer;
    LinearLayout retryLayout;
    LinearLayout feedContainer;
    OkHttpClient client;
    /**
     * Account id read once in onCreate from the "LoggedInUser_ISA" preference, defaulting to "0";
     * it is sent with every feed request and stored with downloaded videos.
     */
    String Login_String2;
    SharedPreferences app_preferences;
    private V1GolfLib application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (V1GolfLib) getApplication();
        setContentView(R.layout.activity_feed);
        pullToRefreshView = findViewById(R.id.pull_to_refresh_listview);
        // A pull reloads the feed from the first page, discarding the rows already loaded.
        pullToRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initializeData();
            }
        });
        progressContainer = findViewById(R.id.progressContainer);
        feedContainer = findViewById(R.id.feedContainer);
        retryLayout = findViewById(R.id.retryLayout);
        retryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fireRetry();
            }
        });
        rv = (RecyclerView) findViewById(R.id.rv);
        llm = new LinearLayoutManager(this);
        rv.setLayoutManager(llm);
        rv.setHasFixedSize(true);
        handler = new Handler();
        client = new OkHttpClient();
        app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
        Login_String2=app_preferences.getString("LoggedInUser_ISA","0");
        initializeData();

    }

    /**
     * Resets the range to 0–9, empties the list and detaches the adapter so the old rows vanish,
     * then requests the first page; MyCallback sees first == 0 and builds a new adapter.
     */
    private void initializeData() {
        progressContainer.setVisibility(View.VISIBLE);
        rv.setAdapter(null);
        adapter = null;
        first = 0;
        last = 9;
        feedItems = new ArrayList<>();

        try {
            Call call = post(client,Login_String2,first,last, new MyCallback());
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Called only once the first page has arrived, so the adapter starts with data; its load-more
     * listener fetches each following page.
     */
    private void initializeAdapter(){
         adapter = new FeedAdapter(this, feedItems, rv);

        adapter.setOnLoadMoreListener(new FeedLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // While getRetry is true, scrolling to the end requests no new page.
                if(adapter.getRetry())
                {
                    Log.d("V1","on load more doesn't fire kuz of retry");
                }
                else
                {
                    Log.d("V1","on load more fires");
                    if(adapter != null) {
                        // placeholder item shown as the loading row
                        feedItems.add(null);
                        // The null tail item gives the adapter a loading row; MyCallback removes
                        // it when the response or failure arrives.
                        adapter.notifyItemInserted(feedItems.size() - 1);
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Moves the window on by 10 from the last range, e.g. 0–9 becomes
                            // 10–19, then 20–29.
                            first = last+1;
                            last += 10;

                            try {
                                post(client,Login_String2,first,last, new MyCallback());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        }
                    }, 1000);
                }

            }
        });

        rv.setAdapter(adapter);
    }

    /**
     * Redraws all rows and calls setLoaded so the adapter can ask for another page; only the
     * success path also calls setRetry. Before the first adapter exists it does nothing.
     */
    private void updateAdapter(boolean fail) {
        if(adapter == null) return;
        adapter.notifyDataSetChanged();
        adapter.setLoaded();
        if(fail) {


        }
        else
        {
            adapter.setRetry();
        }
    }

    /**
     * If the video file is not on disk yet, registers it in the local library through the app's
     * content provider with Organize and SwingType set to 9; in every case it then starts
     * DownloadEncodedVideo for the same path and swing.
     */
    void downloadVideo(FeedJSON feedJSON)
    {
        boolean exists = new File(StorageManager.getProperFilePath(feedJSON.path)).exists();
        if(!exists) {
            ContentValues values = new ContentValues();
            values.put("SwingID", feedJSON.swingid);
            values.put("Path", feedJSON.path);
            values.put("Description", feedJSON.desc);
            values.put("StatusID", feedJSON.statusid);
            values.put("InstructorName", feedJSON.instructor);
            values.put("Date", feedJSON.date);
            values.put("AcademyID", feedJSON.academyid);
            // Thumbnail name is derived from the swing id, e.g. swing 123 gives "123_A.jpg".
            values.put("Thumb", feedJSON.swingid + "_A.jpg");
            values.put("DeleteFlag", false);
            values.put("Organize", 9);
            values.put("SwingType", 9);
            values.put("AccountID", Login_String);
            values.put("AccountID_ISA", Login_String2);
            values.put("Downloaded_Flag", 1);
            values.put("Orientation",0);
            values.put("StoreID",0);
            Uri uri_ret = getContentResolver().insert(Uri.parse("content://" + this.getPackageName() + ".library.db/create_video"), values);
        }
        Intent intent = new Intent(this, DownloadEncodedVideo.class);
        intent.putExtra("Path", feedJSON.path);
        intent.putExtra("SwingID", feedJSON.swingid);
        intent.putExtra("Description", feedJSON.desc);
        intent.putExtra("AcademyID", feedJSON.academyid);
        intent.putExtra("SwingType", 9);
        this.startActivity(intent);
    }

    /**
     * Shows the video over the feed in rootView under the tag "video", which onBackPressed looks
     * up to close it; commitAllowingStateLoss lets the commit go through even after the activity
     * state has been saved.
     */
    void openVideo(FeedJSON feedJSON)
    {
        try {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            FeedFragment_Video fragment = FeedFragment_Video.newInstance(feedJSON.path);
            transaction.replace(R.id.rootView, fragment, "video");
            transaction.commitAllowingStateLoss();
        }catch (Exception ignore){
            ignore.printStackTrace();
        }

    }

    /**
     * Same pattern as openVideo, with the comments fragment under the tag "comments".
     */
    void openComments(String swingID, String instructor, int swingid, int date)
    {
        try {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            FeedFragment_Comments fragment = FeedFragment_Comments.newInstance(swingID, instructor, swingid, date);
            transaction.replace(R.id.rootView, fragment, "comments");
            transaction.commitAllowingStateLoss();
        }catch (Exception ignore){
            ignore.printStackTrace();
        }

    }

    /**
     * Repeats the last requested range after one second; first and last are not changed, so a
     * failed first page is asked for again as 0–9.
     */
    void fireRetry(){
        progressContainer.setVisibility(View.VISIBLE);
        retryLayout.setVisibility(View.GONE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Call call = post(client,Login_String2,first,last, new MyCallback());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, 1000);

    }

    /**
     * OkHttp calls these methods off the main thread, so every change to views or to feedItems is
     * posted through runOnUiThread.
     */
    class MyCallback implements Callback {

        @Override
        public void onFailure(final Request request, IOException e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // drop the loading placeholder and step back the page range
                    if(first != 0 && feedItems.size() > 0 && feedItems.get(feedItems.size() - 1) == null){
                        feedItems.remove(feedItems.size() - 1);
                        first -= 10;
                        last -= 10;
                    }
                    updateAdapter(true);
                    pullToRefreshView.setRefreshing(false);
                    // No adapter means the first page never loaded, so the full-screen retry view
                    // replaces the spinner.
                    if(adapter == null) {
                        retryLayout.setVisibility(View.VISIBLE);
                        progressContainer.setVisibility(View.GONE);
                    }
                }
            });

        }

        @Override
        public void onResponse(Response response) throws IOException {

            // drop the loading placeholder added by onLoadMore
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Page 0 never gets a placeholder, because initializeData posts without adding
                    // one.
                    if(first != 0){
                        if(feedItems.size() > 0) {
                            feedItems.remove(feedItems.size() - 1);
                        }
                    }
                }
            });

            // A non-success HTTP status gets the same UI handling as a failure, but the range is
            // not stepped back.
            if (!response.isSuccessful()) {
                // Request not successful
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateAdapter(true);
                        pullToRefreshView.setRefreshing(false);
                        if(adapter == null) {
                            retryLayout.setVisibility(View.VISIBLE);
                            progressContainer.setVisibility(View.GONE);
                        }
                    }
                });

            }
            else{
                String jsondata = response.body().string();

                // A body of exactly "Error" or "]" counts as no data. Any call still tagged "feed"
                // is cancelled, and the retry view is shown even when earlier pages are already on
                // screen.
                if(jsondata.equals("Error") || jsondata.equals("]"))
                {
                    client.cancel("feed");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateAdapter(true);
                            pullToRefreshView.setRefreshing(false);
                            retryLayout.setVisibility(View.VISIBLE);
                            progressContainer.setVisibility(View.GONE);
                        }
                    });

                }
                else
                {
                    Gson gson = new Gson();
                    JsonParser parser = new JsonParser();
                    // Gson maps each array element to a FeedJSON here on the network thread; only
                    // the merge into feedItems happens on the UI thread.
                    JsonArray Jarray = parser.parse(jsondata).getAsJsonArray();

                    final List<FeedJSON> newItems = new ArrayList<>();
                    for (JsonElement json_obj : Jarray) {
                        FeedJSON artist = gson.fromJson(json_obj, FeedJSON.class);
                        newItems.add(artist);
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            feedItems.addAll(newItems);
                            // first == 0 marks a fresh load from onCreate, a refresh or a
                            // first-page retry, which needs a new adapter; later pages only
                            // refresh the existing one.
                            if(first==0){
                                initializeAdapter();
                            }
                            else {
                                updateAdapter(false);
                            }
                            pullToRefreshView.setRefreshing(false);
                            retryLayout.setVisibility(View.GONE);
                            progressContainer.setVisibility(View.GONE);
                            feedContainer.setVisibility(View.VISIBLE);
                        }
                    });

                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows when the activity returns to the foreground; this is skipped before the
        // first page has arrived.
        if(adapter==null) return;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {

        // Back first closes an open video fragment, then an open comments fragment, and leaves the
        // activity only when neither is shown.
        FeedFragment_Video videoFragment = (FeedFragment_Video) getSupportFragmentManager()
                .findFragmentByTag("video");
        if(videoFragment != null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(videoFragment);
            transaction.commit();
            adapter.notifyDataSetChanged();
        }
        else
        {
            FeedFragment_Comments commentsFragment = (FeedFragment_Comments) getSupportFragmentManager()
                    .findFragmentByTag("comments");
            if(commentsFragment != null) {
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.remove(commentsFragment);
                transaction.commit();
                adapter.notifyDataSetChanged();
            }
            else
            {
                super.onBackPressed();
            }
        }
    }

    /**
     * Builds a GET for the given account and range and tags it "feed" so that
     * client.cancel("feed") can stop it. It then enqueues the call, so the callback gets the
     * result on OkHttp's thread. The parameters shadow the fields of the same names.
     */
    Call post(OkHttpClient client, String Login_string, int first, int last, Callback callback) throws IOException {
        Log.d("V1","calling https://www.feed-host.example/academy/include/json_feed2.asp?ISA_AccountID="+Login_string+"&first="+first+"&last="+last);
        Request request = new Request.Builder()
                .url( "https://www.feed-host.example/academy/include/json_feed2.asp?ISA_AccountID="+Login_string+"&first="+first+"&last="+last)
                .tag("feed")
                .build();

        Call call = client.newCall(request);
        call.enqueue(callback);

        return call;
    }

}
