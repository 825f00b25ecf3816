/*
 * Shows a live video preview from a camera reached over Wi-Fi and lets the user start and stop a
 * timed recording on it. onCreate reads the saved network name and password, turns Wi-Fi on and
 * calls refreshWifi, which either asks the camera to start its preview or steers the device onto
 * the camera's network. WifiReceiver then requests the preview once that network is connected.
 * Every camera command goes through HitCamera, an HTTP GET on a pool thread whose onPostExecute
 * starts playback, starts the countdown or restores the buttons. The countdown runs through
 * MainHandler messages: updateRecordingTime writes the shared static text, and the handler copies
 * it into the time view.
 */
package com.v1.v1golf2.library;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class GoProViewActivityOld extends BaseActivity_Plain {

    public static final String PREFS_NAME = "MyPrefsFile";

    /**
     * Countdown label written by updateRecordingTime and read by the UPDATE_RECORD_VIEW2 case of
     * MainHandler; being static, it is shared by every instance of this activity.
     */
    static String text;
    /**
     * recording is flipped by each capture click, and onPostExecute reads it after the flip;
     * streaming stops WifiReceiver from scheduling a second preview request while one connection
     * stays up.
     */
    Boolean recording, streaming, errorFlag, networkReadyToGo, surfaceReadyToGo;
    private SurfaceHolder vidHolder;
    private static final String TAG = "gopro";
    private MediaPlayer mediaPlayer;

    private LinearLayout loaderHolder;
    private TextView loaderText;
    private RelativeLayout videoHolder;
    private VideoView vidSurface;
    private Button refreshButton, angleBtn, qualityBtn, captureBtn, importBtn;
    /**
     * HLS playlist played by the VideoView; the host comes from a system property with a fixed
     * fallback, and HitCamera repeats the same lookup for each command.
     */
    String vidAddress = "http://" + System.getProperty("gopro.address", "10.5.5.9") + ":8080/live/amba.m3u8";

    private TextView mRecordingTimeView;
    private boolean mRecordingTimeCountsDown = false;
    private long mRecordingStartTime;

    String wifiSSID;
    String wifiPass;
    WifiManager wifiManager;
    WifiReceiver wifiReceiver;

    /**
     * Message codes handled by MainHandler; they only need to differ from one another.
     */
    private static final int STOP_RECORD = 0x4;
    private static final int UPDATE_RECORD_TIME = 0x5;
    private static final int UPDATE_RECORD_VIEW = 0x8;
    private static final int UPDATE_RECORD_VIEW2 = 0x9;

    /**
     * Created during construction on the main thread, so every message below is handled on the UI
     * thread, where touching views is allowed.
     */
    private final Handler mHandler = new MainHandler(this);

    private static class MainHandler extends Handler {
        /**
         * A weak reference lets the activity be collected while messages are still queued; only
         * the UPDATE_RECORD_TIME case checks it for null.
         */
        private final WeakReference<GoProViewActivityOld> mTarget;

        MainHandler(GoProViewActivityOld activity) {
            mTarget = new WeakReference<GoProViewActivityOld>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            GoProViewActivityOld activity = mTarget.get();

            switch (message.what) {

                // Ends the countdown loop: updateRecordingTime re-posts this message itself, so
                // not calling it when the activity is gone or recording is false stops the cycle.
                case UPDATE_RECORD_TIME:

                    if(activity == null) {
                        break;
                    }

                    if (!activity.recording) {
                        break;
                    }

                    try {
                        activity.updateRecordingTime();
                    } catch (Exception e) {
                        break;
                    }

                    break;

                case STOP_RECORD:

                    try {
                        activity.mRecordingTimeView.setVisibility(View.GONE);
                    } catch (Exception e) {
                        break;
                    }

                    break;

                case UPDATE_RECORD_VIEW:
                    activity.mRecordingTimeView.setVisibility(View.VISIBLE);
                    break;

                // Copies the label most recently built by updateRecordingTime, so the view shows
                // the value current when the message is handled.
                case UPDATE_RECORD_VIEW2:
                    activity.mRecordingTimeView.setText(text);
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.gopro_live3);

        recording = false;
        streaming = false;
        errorFlag = false;
        networkReadyToGo = false;
        surfaceReadyToGo = false;

        importBtn = (Button) findViewById(R.id.import_button);
        importBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the file list with whichOne set to 0 and finishes this screen, so Back
                // does not return to the preview.
                Intent intent = new Intent(GoProViewActivityOld.this, GoProFilesActivity.class);
                intent.putExtra("whichOne", 0);
                startActivity(intent);
                finish();
            }
        });

        captureBtn = (Button) findViewById(R.id.capture_button);
        captureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HitCamera modeHit = new HitCamera();
                if (recording) {
                    // Stopping: hides the loader, restores the labels and sends parameter "00";
                    // onPostExecute then stops the timer and re-requests the preview.
                    loaderHolder.setVisibility(View.GONE);
                    loaderText.setText(getString(R.string.loading));
                    captureBtn.setText(getString(R.string.capture));
                    modeHit.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "bacpac", "SH", "00");
                } else {
                    loaderHolder.setVisibility(View.VISIBLE);
                    loaderText.setText(getString(R.string.recording));
                    captureBtn.setText(getString(R.string.stop));
                    // Import stays disabled until a stop completes or a request fails while
                    // recording is false, both handled in onPostExecute.
                    captureBtn.setEnabled(false);
                    importBtn.setEnabled(false);
                    final Runnable r = new Runnable() {
                        public void run() {
                            captureBtn.setEnabled(true);
                        }
                    };
                    Handler handler = new Handler();
                    // Re-enables capture after 4000 ms, so a start cannot be immediately followed
                    // by a stop.
                    handler.postDelayed(r, 4000);
                    modeHit.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "bacpac", "SH", "01");
                }
                // The flip happens before onPostExecute can run, because that callback is queued
                // on this same UI thread; it therefore sees the new state.
                recording = !recording;
            }
        });

        refreshButton = (Button) findViewById(R.id.refresh_button);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vidSurface = (VideoView) GoProViewActivityOld.this
                        .findViewById(R.id.surfaceview_liveview);
                // The click already runs on the UI thread, so this runnable executes at once; it
                // only re-sends the preview command.
                GoProViewActivityOld.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HitCamera modeHit = new HitCamera();
                        modeHit.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "camera", "PV", "02");
                    }
                });

            }
        });

        loaderHolder = (LinearLayout) findViewById(R.id.progressContainer);
        loaderText = (TextView) findViewById(R.id.LoadingText);

        videoHolder = (RelativeLayout) findViewById(R.id.videoHolder);

        vidSurface = (VideoView) findViewById(R.id.surfaceview_liveview);

        mRecordingTimeView = (TextView) findViewById(R.id.recording_time);

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

        // The stored network name and password fall back to defaults; an empty stored value opens
        // the settings dialog instead.
        wifiSSID = settings.getString("wifiSSID", "V1goproV1");
        wifiPass = settings.getString("wifiPass", "WIFI_PASSWORD_PLACEHOLDER");

        if (wifiSSID.equals("")) {
            displaySettingPopup();
        } else if (wifiPass.equals("")) {
            displaySettingPopup();
        }

        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

        wifiManager.getConnectionInfo();

        wifiReceiver = new WifiReceiver();

        if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
            // Wi-Fi must be on before refreshWifi can read the connection or configured networks.
            wifiManager.setWifiEnabled(true);
        }

        refreshWifi();
    }

    /**
     * Records the start time that updateRecordingTime counts from, shows the time view and draws
     * the first value straight away.
     */
    public synchronized void startTimer() {
        Log.d("V1", "in start timer");
        this.mRecordingStartTime = SystemClock.uptimeMillis();
        this.mHandler.sendEmptyMessage(UPDATE_RECORD_VIEW);
        updateRecordingTime();
    }

    public synchronized void stopTimer() {
        this.mHandler.sendEmptyMessage(STOP_RECORD);
    }

    /**
     * Saving writes both fields to the preferences and to wifiSSID and wifiPass, so later
     * HitCamera requests and refreshWifi checks use the new values.
     */
    private void displaySettingPopup() {
        LayoutInflater li = getLayoutInflater();
        View promptsView = li.inflate(R.layout.settings,
                (ViewGroup) GoProViewActivityOld.this.getCurrentFocus());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(promptsView);
        builder.setTitle(R.string.settings);

        final EditText edSSID = (EditText) promptsView.findViewById(R.id.ssidIN);
        final EditText edPass = (EditText) promptsView.findViewById(R.id.pwIN);

        final SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

        edSSID.setText(settings.getString("wifiSSID", "SSID"));
        edPass.setText(settings.getString("wifiPass", "password"));

        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("wifiSSID",  edSSID.getText().toString());
                wifiSSID = edSSID.getText().toString();

                editor.putString("wifiPass",  edPass.getText().toString());
                wifiPass = edPass.getText().toString();
                editor.commit();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds a "Settings" item with group, item id and order all 0.
        menu.add(0, 0, 0, "Settings");
        return (super.onCreateOptionsMenu(menu));
    }

    /**
     * Either asks the camera for its preview when already on its network, or joins that network
     * through the configured list, adding it first when absent.
     */
    protected void refreshWifi() {

        boolean isMatch = false;

        Log.d("V1", "refreshWifi");

        if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
            wifiManager.setWifiEnabled(true);
        }

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        // contains rather than equals is used because the connection info can report the SSID
        // wrapped in quotes.
        if (wifiInfo.getSSID() != null && wifiInfo.getSSID().contains(wifiSSID)) {

            if(wifiInfo.getSSID() == null) {
                return;
            }

            Log.d("V1", "refresh wifi - getssid = " + wifiInfo.getSSID());
            Log.d("V1", "refresh wifi - wifiSSID = " + wifiSSID);

            HitCamera modeHit = new HitCamera();
            modeHit.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "camera", "PV", "02");
        } else {
            // looking for the correct SSID among the configured networks
            List<WifiConfiguration> wifiConfiguration = wifiManager.getConfiguredNetworks();
            if (wifiConfiguration == null) {
                return;
            }

            for (WifiConfiguration check : wifiConfiguration) {
                if (check.SSID == null) {
                    continue;
                } else if (check.SSID.equals("\"" + wifiSSID + "\"")) {
                    Log.d("V1", "reconnecting");
                    wifiManager.disconnect();
                    // Passing true disables the other configured networks, so the device prefers
                    // this one on reconnect.
                    wifiManager.enableNetwork(check.networkId, true);
                    wifiManager.reconnect();
                    isMatch = true;
                    break;
                }
            }

            if (!isMatch) {
                WifiConfiguration gopro = new WifiConfiguration();
                gopro.SSID = "\"" + wifiSSID + "\"";
                gopro.preSharedKey = "\"" + wifiPass + "\"";
                // After a successful add the recursive call finds the new entry in the configured
                // list and connects to it; an add that returns -1 ends here.
                if (wifiManager.addNetwork(gopro) != -1) {
                    refreshWifi();
                }
            }
        }
    }

    private class HitCamera extends AsyncTask<String, Void, String[]> {

        @Override
        protected String[] doInBackground(String... urls) {

            try {
                URL url;

                // The arguments are path segment, command and parameter; onPostExecute reads
                // indexes 1 and 2, so every caller passes three values.
                if (urls[2].equals("")) {
                    url = new URL("http://" + System.getProperty("gopro.address", "10.5.5.9") + "/" + urls[0] + "/" + urls[1]
                            + "?t=" + wifiPass);
                } else {

                    if (urls[0].equals("bacpac")) {
                        // With a non-empty parameter the query gains "&p=%" plus that value; both
                        // branches build the same URL.
                        url = new URL("http://" + System.getProperty("gopro.address", "10.5.5.9") + "/" + urls[0] + "/"
                                + urls[1] + "?t=" + wifiPass + "&p=%" + urls[2]);
                    } else {
                        url = new URL("http://" + System.getProperty("gopro.address", "10.5.5.9") + "/" + urls[0] + "/"
                                + urls[1] + "?t=" + wifiPass + "&p=%" + urls[2]);
                    }

                }

                // the query carries the camera password, so only the path is logged
                Log.d("V1", url.getPath());
                HttpURLConnection urlConnection = (HttpURLConnection) url
                        .openConnection();

                // Five-second connect and read timeouts make an unreachable camera fail quickly,
                // leading to a null result.
                urlConnection.setConnectTimeout(5000);
                urlConnection.setReadTimeout(5000);
                urlConnection.setRequestMethod("GET");

                try {
                    InputStream in = new BufferedInputStream(
                            urlConnection.getInputStream());
                    BufferedInputStream is = new BufferedInputStream(in, 1024);
                    ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
                    // The reply is read in 50-byte chunks into a growing buffer and only logged;
                    // its content does not affect the result.
                    byte buf[] = new byte[50];
                    int read;
                    while ((read = is.read(buf, 0, buf.length)) != -1) {
                        out.write(buf, 0, read);
                    }

                    final String output = new String(out.toByteArray());
                    Log.d("V1", "output = " + output);
                    is.close();
                    in.close();

                } finally {
                    // Runs whether or not reading failed, so the connection is released before any
                    // IOException reaches the outer handler.
                    urlConnection.disconnect();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            // Returning the input arguments tells onPostExecute which command succeeded; null
            // marks a failure.
            return urls;
        }

        protected void onPostExecute(String[] param) {

            // On failure, the timer is stopped and import re-enabled only while recording is
            // false; a failed start leaves both untouched.
            if (param == null) {
                if (!recording) {
                    stopTimer();
                    importBtn.setEnabled(true);
                }
                return;
            }

            if (param[1].equals("SH")) {

                // "01" means recording was started; any other shutter parameter is treated as a
                // stop, after which the preview is requested again.
                if (param[2].equals("01")) {
                    startTimer();
                } else {
                    stopTimer();
                    importBtn.setEnabled(true);
                    HitCamera playHitCamera = new HitCamera();
                    playHitCamera.executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR, "camera", "PV",
                            "02");
                }
            } else if (param[1].equals("VV")) {

            } else if (param[1].equals("PV")) {

                // For the preview command, any parameter other than "00" counts as the preview
                // having started, so playback begins from the playlist address.
                if (param[2].equals("00")) {
                } else {

                    loaderHolder.setVisibility(View.GONE);
                    vidSurface.setVideoURI(Uri.parse(vidAddress));

                    vidSurface.start();
                }
            }
        }

    }

    /**
     * Reacts to Wi-Fi network state changes: shows the loader when the
     * camera network drops and starts the preview once it is connected.
     */
    class WifiReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Delivered for NETWORK_STATE_CHANGED_ACTION; the receiver is registered only between
            // onResume and onPause.
            NetworkInfo mWifiNetworkInfo = intent
                    .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

            Log.v(TAG, "mWifiNetworkInfo: " + mWifiNetworkInfo.toString());

            if (mWifiNetworkInfo.getState() == NetworkInfo.State.DISCONNECTED) {
                if (wifiManager == null) return;
                if (wifiManager.getConnectionInfo() == null) return;
                if (wifiManager.getConnectionInfo().getSSID() == null) return;
                if (wifiManager.getConnectionInfo().getSSID().contains(wifiSSID)) {
                    // A DISCONNECTED state whose info text contains "unknown ssid" is ignored;
                    // otherwise the stream is marked stopped and the loader shown.
                    if (mWifiNetworkInfo.toString().contains("unknown ssid")) {
                    } else {
                        streaming = false;
                        loaderHolder.setVisibility(View.VISIBLE);
                    }
                }
            } else if (mWifiNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                if (wifiManager == null) return;
                if (wifiManager.getConnectionInfo() == null) return;
                if (wifiManager.getConnectionInfo().getSSID() == null) return;

                // Connected to some other network: refreshWifi tries to move the device back to
                // the camera network.
                if (!wifiManager.getConnectionInfo().getSSID().contains(wifiSSID)) {
                    refreshWifi();
                    return;
                }

                if (wifiManager == null) return;
                if (wifiManager.getConnectionInfo() == null) return;
                if (wifiManager.getConnectionInfo().getSSID() == null) return;

                if (wifiManager.getConnectionInfo().getSSID().contains(wifiSSID)) {
                    if (mWifiNetworkInfo.toString().contains("unknown ssid")) {
                    } else {

                        networkReadyToGo = true;

                        Log.d("V1", "WifiReceiver - getssid = " + wifiManager.getConnectionInfo().getSSID());
                        Log.d("V1", "WifiReceiver - wifiSSID = " + wifiSSID);

                        // Each connection starts the preview only once; a disconnect resets
                        // streaming so the next connect can start it again.
                        if (streaming) {
                            return;
                        }

                        streaming = true;

                        Log.d("V1", "WifiReceiver starting media player");

                        Runnable r = new Runnable() {
                            public void run() {
                                HitCamera modeHit = new HitCamera();
                                modeHit.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "camera", "PV", "02");
                            }
                        };
                        Handler handler = new Handler();
                        // The preview command is sent 2000 ms after the connect event rather than
                        // at once.
                        handler.postDelayed(r, 2000);
                    }
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Paired with the registration in onResume, so broadcasts reach the receiver only while
        // the screen is in the foreground.
        unregisterReceiver(wifiReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        registerReceiver(wifiReceiver, new IntentFilter(
                WifiManager.NETWORK_STATE_CHANGED_ACTION));
        super.onResume();
    }

    /**
     * Calculates the correct aspect ratio of a video dependent
     * on screen size and video size, then sets the size
     * of the video holder.
     *
     * @param mediaPlayer The media player; nothing is changed when it is null
     * @param videoWith The width of the video
     * @param videoHeight The height of the video
     */
    private void setFitToFillAspectRatio(MediaPlayer mediaPlayer,
                                         int videoWith, int videoHeight) {

        // Sizes videoHolder to keep the video's aspect ratio: a wide video fills the screen width,
        // otherwise the screen height sets the size.
        if(mediaPlayer == null) {
            return;
        }

        Integer actualScreenWidth =
                getWindowManager().getDefaultDisplay().getWidth();
        Integer actualScreenHeight =
                getWindowManager().getDefaultDisplay().getHeight();

        ViewGroup.LayoutParams layoutParams =
                videoHolder.getLayoutParams();
        if (videoWith > videoHeight) {
            layoutParams.width = actualScreenWidth;
            // Integer division, e.g. a 1920x1080 video on a 1080-pixel-wide screen gives 1080 *
            // 1080 / 1920 = 607 pixels of height.
            layoutParams.height = actualScreenWidth * videoHeight
                    / videoWith;
        } else {
            layoutParams.width = actualScreenHeight * videoWith
                    / videoHeight;
            layoutParams.height = actualScreenHeight;
        }
        videoHolder.setLayoutParams(layoutParams);
    }

    public synchronized void updateRecordingTime() {
        // Calculate the remaining recording time, counting down.

        long now = SystemClock.uptimeMillis();
        // Elapsed time since startTimer, turned into time left out of a 30-second recording and
        // floored at zero.
        long delta = now - this.mRecordingStartTime;
        long deltaAdjusted = delta % 1000;
        int recordTime = 30;

        delta = Math.max(0L, recordTime * 1000 - delta);

        // Rounds up to whole seconds, e.g. 12,345 ms elapsed leaves 17,655 ms, which gives (17655
        // + 999) / 1000 = 18 and the text "00:18".
        long deltaSeconds = (delta + 999) / 1000;
        long deltaMinutes = deltaSeconds / 60;
        long deltaHours = deltaMinutes / 60;
        long deltaDays = deltaHours / 24;
        deltaDays = deltaDays / 365;

        // Keeps only the remainder within each unit, so seconds and minutes stay below 60 before
        // padding.
        deltaSeconds = deltaSeconds - (deltaMinutes * 60);
        deltaMinutes = deltaMinutes - (deltaHours * 60);
        deltaHours = deltaHours - (deltaDays * 24);

        String tempString;

        tempString = Long.toString(deltaSeconds);
        if (tempString.length() >= 2) {
            tempString = tempString;
        } else {
            tempString = "0" + tempString;
        }

        String secondsString = tempString;
        tempString = Long.toString(deltaMinutes);
        if (tempString.length() >= 2) {
            tempString = tempString;
        } else {
            tempString = "0" + tempString;
        }

        text = tempString + ":" + secondsString;

        // An hours field is added only when at least an hour remains, so a 30-second countdown
        // always uses the mm:ss form.
        if (deltaHours > 0) {
            tempString = Long.toString(deltaHours);
            if (tempString.length() >= 2) {
                tempString = tempString;
            } else {
                tempString = "0" + tempString;
            }

            text = tempString + ":" + text;
        }

        this.mHandler.sendEmptyMessage(UPDATE_RECORD_VIEW2);

        if (!this.mRecordingTimeCountsDown) {
            this.mRecordingTimeCountsDown = true;
        }

        // At zero, clicking capture while recording is true sends the stop command; otherwise
        // UPDATE_RECORD_TIME is posted with no delay, and the handler calls this method again
        // while recording is true.
        if (text.equals("00:00")) {
            captureBtn.performClick();
            mHandler.sendEmptyMessage(STOP_RECORD);
        } else {
            this.mHandler.sendEmptyMessage(UPDATE_RECORD_TIME);
        }
    }

}
