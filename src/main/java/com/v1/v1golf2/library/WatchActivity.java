/*
 * Runs a watch screen with one button that acts as a remote control for a peer device over the
 * Wearable message API. onCreate builds and connects a GoogleApiClient. Once onConnected registers
 * this activity as a message listener and sets isConnected, a button tap toggles started and sends
 * "/start" to every connected node from a background task. Incoming messages drive the button:
 * "/START_ME" and "/STOP_ME" swap the record icon, "show" paints a received image across the whole
 * button while not started, and "/DELETE_ME" closes the screen. onStop unregisters the listener
 * and disconnects, and the sensor callbacks log readings and keep the latest event with a positive
 * first value.
 */
package com.v1.v1golf2.library;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.wearable.view.WatchViewStub;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import java.io.InputStream;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

public class WatchActivity extends Activity implements
    SensorEventListener,
    MessageApi.MessageListener,
    GoogleApiClient.ConnectionCallbacks {

  public static final String START_ACTIVITY_PATH = "/start/MainActivity";

  private RelativeLayout mLayout;
  private ImageButton mButton;

  GoogleApiClient mGoogleApiClient;

  private SensorManager mSensorManager;
  private Sensor mGyroSensor;
  private Sensor mAccelSensor;
  private Sensor mMagneticSensor;
  private Sensor mLinearSensor;

  /**
   * Last sensor event whose first value was above zero, kept by onSensorChanged.
   */
  SensorEvent mSensorEvent;
  /**
   * True only between onConnected and onStop; button taps are ignored while it is false.
   */
  private boolean isConnected = false;
  Node node;

  /**
   * Recording state as seen by this screen: flipped by each tap and set outright by START_ME and
   * STOP_ME messages. While it is true, incoming show images are dropped.
   */
  boolean started = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    // The connection result arrives in onConnected. Failures are only logged, which leaves
    // isConnected false so the button stays inert.
    mGoogleApiClient = new GoogleApiClient.Builder(this)
        .addConnectionCallbacks(this)
        .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
          @Override
          public void onConnectionFailed(ConnectionResult connectionResult) {
            Log.d("V1", "onConnectionFailed: " + connectionResult);
          }
        })
        .addApi(Wearable.API)
        .build();
    mGoogleApiClient.connect();


    // mLayout and mButton exist only after the stub inflates its layout, so every button helper
    // below needs this callback to have run first.
    final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
    stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
      @Override
      public void onLayoutInflated(WatchViewStub stub) {
        Log.d("V1","layout inflated");
        mLayout = (RelativeLayout) stub.findViewById(R.id.bgLayout);
        mButton = (ImageButton) stub.findViewById(R.id.text);
        // Starts in the not-recording look, centred and at its own size.
        setNotRecordingButton();
        mButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Log.d("V1","clicked button");

            if(isConnected) {
              Vibrator myVib = (Vibrator)  getSystemService(Context.VIBRATOR_SERVICE);
              // A 25 ms buzz as tap feedback; skipped when no vibrator service is returned.
              if(myVib != null) myVib.vibrate(25);

              // Toggled locally before the send. The icon itself only changes when the peer
              // answers with START_ME or STOP_ME.
              started = !started;

              // sendStartMessage blocks on await(), so it runs on an AsyncTask instead of the UI
              // thread.
              new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                  sendStartMessage();
                  return null;
                }
              }.execute();


            }
          }
        });
      }
    });
  }

  /**
   * Sends the same "/start" message with no payload to each connected node, for both starting and
   * stopping. With no connected nodes the loop sends nothing. It must run off the UI thread
   * because getConnectedNodes is awaited.
   */
  private void sendStartMessage() {
    Log.d("V1", "send start messge");
    final NodeApi.GetConnectedNodesResult rawNodes =
        Wearable.NodeApi.getConnectedNodes(mGoogleApiClient).await();

    for (final Node node : rawNodes.getNodes()) {
      Log.v("V1", "Node: " + node.getId());
      PendingResult<MessageApi.SendMessageResult> result = Wearable.MessageApi.sendMessage(mGoogleApiClient, node.getId(), "/start", null);
      result.setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
        @Override
        public void onResult(MessageApi.SendMessageResult sendMessageResult) {

          if(!sendMessageResult.getStatus().isSuccess()) {
            Log.e("V1", "ERROR: failed to send Message: " + sendMessageResult.getStatus());

          }
          Log.v("V1", "Our callback is done.");
          // peerNode is set to the node whose send finished, whether or not the send succeeded.
          // With several nodes it ends as whichever callback ran last.
          peerNode = node;
        }
      });
    }
  }

  private Node peerNode;

  @Override
  public void onConnected(Bundle bundle) {
    // Listener registration waits for the connection; onStop removes it again.
    Wearable.MessageApi.addListener(mGoogleApiClient, this);
    Log.d("V1","on connected");
    isConnected =true;
  }

  @Override
  public void onConnectionSuspended(int i) {
    Log.d("V1","on connected suspended");

  }

  @Override
  public void onMessageReceived(MessageEvent messageEvent) {
    // The Scanner reads the first whitespace-separated token of the path. next() throws
    // NoSuchElementException for an empty or blank path, before any check below runs.
    Scanner s = new Scanner(messageEvent.getPath());
    s.next();

    // Paths are matched exactly, so "show" needs no leading slash while the control paths have
    // one. A path matching none of them is ignored.
    if(messageEvent.getPath().equals("/START_ME")) {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          started = true;
          setRecordingButton();
        }
      });
    }
    if(messageEvent.getPath().equals("/STOP_ME")) {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          started = false;
          setNotRecordingButton();
        }
      });
    }
    if(messageEvent.getPath().equals("/DELETE_ME")) {
      finish();
    }
    // Images are shown only while not started, so a preview never covers the stop icon.
    if(messageEvent.getPath().equals("show") && !started) {
      byte[] data = messageEvent.getData();
      // Decodes the whole payload; decodeByteArray returns null when the bytes are not an image.
      final Bitmap bmpSmall = BitmapFactory.decodeByteArray(data, 0, data.length);
      setBitmap(bmpSmall);
    }
  }


  /**
   * Stretches the button to MATCH_PARENT, uses the bitmap as its background and clears the icon.
   * setRecordingButton and setNotRecordingButton undo this by clearing the background and
   * re-centring at wrap size.
   */
  public void setBitmap(final Bitmap bmp) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        Drawable d = new BitmapDrawable(getResources(), bmp);
        RelativeLayout.LayoutParams myLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mButton.setLayoutParams(myLayout);
        mButton.setBackgroundDrawable(d);
        mButton.setImageDrawable(null);
      }
    });
  }

  /**
   * Shows the stop icon with no background, centred at its own size.
   */
  public void setRecordingButton() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        mButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_ic_video_record_stop));
        mButton.setBackgroundDrawable(null);
        RelativeLayout.LayoutParams myLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        myLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
        mButton.setLayoutParams(myLayout);
      }
    });
  }


  /**
   * Same layout as setRecordingButton, but with the record icon.
   */
  public void setNotRecordingButton() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        mButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_ic_video_record));
        mButton.setBackgroundDrawable(null);
        RelativeLayout.LayoutParams myLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        myLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
        mButton.setLayoutParams(myLayout);
      }
    });
  }




  /**
   * Blocks up to 1000 ms for a connection and then waits for the asset's descriptor, so it must be
   * called off the UI thread. Returns null on a failed connect or an unknown asset, and throws for
   * a null asset.
   */
  public Bitmap loadBitmapFromAsset(Asset asset) {
    if (asset == null) {
      throw new IllegalArgumentException("Asset must be non-null");
    }
    ConnectionResult result =
        mGoogleApiClient.blockingConnect(1000, TimeUnit.MILLISECONDS);
    if (!result.isSuccess()) {
      return null;
    }
    // convert asset into a file descriptor and block until it's ready
    InputStream assetInputStream = Wearable.DataApi.getFdForAsset(
        mGoogleApiClient, asset).await().getInputStream();
    // Disconnects the same client used for messaging, after the stream has already been obtained.
    mGoogleApiClient.disconnect();

    if (assetInputStream == null) {
      Log.w("V1", "Requested an unknown Asset.");
      return null;
    }
    // decode the stream into a bitmap
    return BitmapFactory.decodeStream(assetInputStream);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Reconnects after onStop disconnected; on first launch onCreate has already started a
    // connect.
    mGoogleApiClient.connect();
    mSensorManager = ((SensorManager) getSystemService(SENSOR_SERVICE));

    // Only the linear acceleration sensor is looked up here, and only its availability is logged.
    mLinearSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
    if(mLinearSensor == null) {
      Log.d("V1","TYPE_LINEAR_ACCELERATION sensor is null");
    } else {
      Log.d("V1","TYPE_LINEAR_ACCELERATION sensor is not null");
    }


  }

  @Override
  protected void onStop() {
    super.onStop();
    // The listener is removed before disconnecting. isConnected then blocks taps until the next
    // onConnected.
    Wearable.MessageApi.removeListener(mGoogleApiClient, this);
    mGoogleApiClient.disconnect();
    isConnected = false;
  }

  @Override
  public void onSensorChanged(SensorEvent sensorEvent) {
    Log.d("V1", "sensor type: " + sensorEvent.sensor.getStringType());
    // Each of the four sensor types logs its x, y and z values; any other type only logs its type
    // name.
    if(sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
      Log.d("V1","sensorEvent.values[0]: " + sensorEvent.values[0]);
      Log.d("V1","sensorEvent.values[1]: " + sensorEvent.values[1]);
      Log.d("V1","sensorEvent.values[2]: " + sensorEvent.values[2]);

    } else if (sensorEvent.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
      Log.d("V1","sensorEvent.values[0]: " + sensorEvent.values[0]);
      Log.d("V1","sensorEvent.values[1]: " + sensorEvent.values[1]);
      Log.d("V1","sensorEvent.values[2]: " + sensorEvent.values[2]);
    } else if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
      Log.d("V1","sensorEvent.values[0]: " + sensorEvent.values[0]);
      Log.d("V1","sensorEvent.values[1]: " + sensorEvent.values[1]);
      Log.d("V1","sensorEvent.values[2]: " + sensorEvent.values[2]);
    } else if (sensorEvent.sensor.getType() == Sensor.TYPE_LINEAR_ACCELERATION) {
      Log.d("V1","sensorEvent.values[0]: " + sensorEvent.values[0]);
      Log.d("V1","sensorEvent.values[1]: " + sensorEvent.values[1]);
      Log.d("V1","sensorEvent.values[2]: " + sensorEvent.values[2]);
    }

    // Keeps the event only when its first value is positive. For values[0] = 0.4 it replaces
    // mSensorEvent; for -0.4 or 0 the previous event stays.
    if (sensorEvent.values[0] > 0)
      mSensorEvent = sensorEvent;
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int i) {
    Log.d("V1","accuracy changed: " + i);
  }
}
