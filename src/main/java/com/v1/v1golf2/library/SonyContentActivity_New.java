package com.v1.v1golf2.library;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The clips on the camera in Contents Transfer mode (avContent getContentList), one page each; a page's
 * button imports its clip into the locker. Leaving puts the camera back into Remote Shooting.
 */
public class SonyContentActivity_New extends Activity {

    private static final String TAG = SonyContentActivity_New.class.getSimpleName();

    private SimpleRemoteApi mRemoteApi;
    private int last_wifi = -1;
    final List<JSONObject> mContents = new ArrayList<JSONObject>();
    private MyPagerAdapter mAdapter;

    static SimpleRemoteApi access$000(SonyContentActivity_New activity) {
        return activity.mRemoteApi;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            last_wifi = extras.getInt("last_wifi", -1);
        }
        V1GolfLib application = (V1GolfLib) getApplication();
        mRemoteApi = new SimpleRemoteApi(application.getTargetServerDevice());
        ViewPager pager = new ViewPager(this);
        mAdapter = new MyPagerAdapter();
        pager.setAdapter(mAdapter);
        setContentView(pager);
        new Thread() {
            @Override
            public void run() {
                loadContents();
            }
        }.start();
    }

    private void loadContents() {
        try {
            JSONObject replyJson = mRemoteApi.getContentList("storage:memoryCard1");
            if (SimpleRemoteApi.isErrorReply(replyJson)) {
                Log.w(TAG, "getContentList: error reply.");
                return;
            }
            JSONArray list = replyJson.getJSONArray("result").getJSONArray(0);
            final List<JSONObject> contents = new ArrayList<JSONObject>();
            for (int i = 0; i < list.length(); i++) {
                contents.add(list.getJSONObject(i));
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mContents.clear();
                    mContents.addAll(contents);
                    mAdapter.notifyDataSetChanged();
                }
            });
        } catch (IOException e) {
            Log.w(TAG, "getContentList: IOException: " + e.getMessage());
        } catch (JSONException e) {
            Log.w(TAG, "getContentList: JSON format error.");
        }
    }

    /** Downloads the clip at {@code position} and adds it to the locker. */
    final void importContent(int position) {
        final JSONObject content = mContents.get(position);
        new Thread() {
            @Override
            public void run() {
                try {
                    JSONObject original = content.getJSONObject("content").getJSONArray("original").getJSONObject(0);
                    String fileName = original.getString("fileName");
                    String filePath = StorageManager.getProperFilePath(fileName);
                    InputStream in = new URL(original.getString("url")).openStream();
                    FileOutputStream out = new FileOutputStream(filePath);
                    byte[] buffer = new byte[1024 * 16];
                    for (int n; (n = in.read(buffer)) > 0;) {
                        out.write(buffer, 0, n);
                    }
                    out.close();
                    in.close();
                    importMovie(fileName);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), getString(R.string.imported_video), Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (IOException e) {
                    Log.w(TAG, "import: IOException: " + e.getMessage());
                } catch (JSONException e) {
                    Log.w(TAG, "import: JSON format error.");
                }
            }
        }.start();
    }

    private void importMovie(String filePath) {
        int organizeID = Arrays.asList(getResources().getStringArray(R.array.labels)).indexOf("Imported") + 1;
        ContentValues addVideo = new ContentValues();
        addVideo.put("SwingID", filePath.substring(0, filePath.length() - 4));
        addVideo.put("Path", filePath);
        addVideo.put("Description", getString(R.string.imported_video));
        addVideo.put("StatusID", "0");
        addVideo.put("InstructorName", "1");
        addVideo.put("Date", TimeUnit.SECONDS.convert(new Date().getTime(), TimeUnit.MILLISECONDS));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        addVideo.put("AcademyID", prefs.getString("V1Pro_AcademyID", getString(R.string.default_academy)));
        addVideo.put("Thumb", StorageManager.getProperFilePath(filePath.substring(0, filePath.length() - 4) + ".jpg"));
        addVideo.put("DeleteFlag", false);
        addVideo.put("Organize", organizeID);
        addVideo.put("SwingType", 7);
        addVideo.put("AccountID", "0");
        addVideo.put("AccountID_ISA", "0");
        addVideo.put("Downloaded_Flag", 1);
        addVideo.put("Orientation", 0);
        addVideo.put("StoreID", 0);
        getContentResolver().insert(Uri.parse("content://" + getPackageName() + ".library.db/create_video"), addVideo);
    }

    @Override
    protected void onDestroy() {
        new SonyContentActivityNewRemoteShootingRestorer(this).start();
        if (last_wifi != -1) {
            WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            wifiManager.enableNetwork(last_wifi, true);
            wifiManager.reconnect();
        }
        super.onDestroy();
    }

    /** One page per clip: its thumbnail and the import button. */
    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mContents.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            LinearLayout page = new LinearLayout(SonyContentActivity_New.this);
            page.setOrientation(LinearLayout.VERTICAL);
            final ImageView thumb = new ImageView(SonyContentActivity_New.this);
            page.addView(thumb, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            Button importButton = new Button(SonyContentActivity_New.this);
            importButton.setText(R.string.importer);
            importButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    importContent(position);
                }
            });
            page.addView(importButton);
            container.addView(page);
            final String thumbnailUrl = mContents.get(position).optJSONObject("content") == null ? null
                    : mContents.get(position).optJSONObject("content").optString("thumbnailUrl", null);
            if (thumbnailUrl != null) {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            InputStream in = new URL(thumbnailUrl).openStream();
                            Drawable drawable = Drawable.createFromStream(in, "thumbnail");
                            in.close();
                            runOnUiThread(new SonyContentActivityNewThumbnailSetter(thumb, drawable));
                        } catch (IOException e) {
                            Log.w(TAG, "thumbnail: IOException: " + e.getMessage());
                        }
                    }
                }.start();
            }
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
