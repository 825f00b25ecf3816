/*
 * Connects the device's Wi-Fi to a camera's network, prompting for a WPA key when no saved
 * configuration matches. On create, a background task records the current network id in last_wifi
 * and starts a scan, or opens an error screen if Wi-Fi is off, while a progress dialog is shown. A
 * receiver is registered for network, scan and supplicant broadcasts while the activity is
 * resumed. The static accessors let other classes in the package read and set the shared flags and
 * call connectToSSID and badKeyDialog. Cancelling a key prompt reconnects to last_wifi when one
 * was recorded, then finishes.
 */
package com.v1.v1golf2.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.flurry.android.FlurryAgent;

import java.net.URL;
import java.util.List;

public class GoProConnectActivity extends Activity {
	/**
	 * Discovery task instance; it is cancelled in onPause and onDestroy.
	 */
	private DiscoverWiFi DiscoverWiFi;

	// Accessors used by the connection state receiver
	static Boolean access$1000(GoProConnectActivity activity) {
		return activity.discoveringCamera;
	}

	/**
	 * Each setter returns the value it wrote, so a call can be used inside an expression.
	 */
	static Boolean access$1002(GoProConnectActivity activity, Boolean discoveringCamera) {
		activity.discoveringCamera = discoveringCamera;
		return discoveringCamera;
	}

	static boolean access$200(GoProConnectActivity activity) {
		return activity.scanError;
	}

	static boolean access$202(GoProConnectActivity activity, boolean scanError) {
		activity.scanError = scanError;
		return scanError;
	}

	/**
	 * Holds -1 until connectToSSID finds a saved network or a key dialog adds one.
	 */
	static int access$300(GoProConnectActivity activity) {
		return activity.myNetwork;
	}

	static void access$400(GoProConnectActivity activity, String s) {
		activity.badKeyDialog(s);
	}

	static boolean access$500(GoProConnectActivity activity) {
		return activity.connectedFlag;
	}

	static boolean access$502(GoProConnectActivity activity, boolean connectedFlag) {
		activity.connectedFlag = connectedFlag;
		return connectedFlag;
	}

	static boolean access$600(GoProConnectActivity activity) {
		return activity.scanComplete;
	}

	static boolean access$602(GoProConnectActivity activity, boolean scanComplete) {
		activity.scanComplete = scanComplete;
		return scanComplete;
	}

	/**
	 * Holds -1 when no network id has been recorded.
	 */
	static int access$700(GoProConnectActivity activity) {
		return activity.last_wifi;
	}

	static void access$800(GoProConnectActivity activity, String s) {
		activity.connectToSSID(s);
	}

	static ProgressDialog access$900(GoProConnectActivity activity) {
		return activity.dialogx;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Starts the analytics session that onStop ends.
		FlurryAgent.onStartSession(this, getString(R.string.flurry_id));
	}

	private EditText input;

	private static final String TAG = "V1";

	@SuppressWarnings("unused")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FlurryAgent.onPageView();
		// Created here so onDestroy can read its window token even when no key dialog was ever
		// shown.
		input = new EditText(this);
		ifilter = new IntentFilter();
		ifilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		ifilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		ifilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		// Any failure starting discovery is swallowed; the task ignores its URL parameters, hence
		// the empty array.
		try {
			DiscoverWiFi = new DiscoverWiFi();
			DiscoverWiFi.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new URL[0]);
		} catch (Exception e) {
		}
	}

    @Override
    protected void onResume() {
        // onPause and onStop set the receiver to null, so it is rebuilt here on each resume.
        if (mConnectionStateReceiver == null)
            mConnectionStateReceiver = new GoProConnectActivityWifiStateReceiver(this);
        registerReceiver(mConnectionStateReceiver, ifilter);
        super.onResume();
    }

    @Override
    protected void onStop() {
        // The null check plus catch keep a second unregister, which throws
        // IllegalArgumentException, from escaping.
        try {
            if (mConnectionStateReceiver != null) {
                unregisterReceiver(mConnectionStateReceiver);
                mConnectionStateReceiver = null;
            }
        } catch (Exception e) {

        }
        FlurryAgent.onEndSession(this);
        super.onStop();
    }

    @Override
    protected void onPause() {
        try {
            if (mConnectionStateReceiver != null) {
                unregisterReceiver(mConnectionStateReceiver);
                mConnectionStateReceiver = null;
            }
        } catch (Exception e) {

        }
        if (DiscoverWiFi != null)
            DiscoverWiFi.cancel(true);
        super.onPause();
    }
    
    @Override
    protected void onDestroy() {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard that a key dialog may have opened.
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        try {
            // Dismisses the discovery progress dialog so it does not outlive the activity's
            // window.
            if (dialogx != null)
                if (dialogx.isShowing())
                    dialogx.dismiss();
        } catch (Exception e) {

        }
        try {
            if (mConnectionStateReceiver != null) {
                unregisterReceiver(mConnectionStateReceiver);
                mConnectionStateReceiver = null;
            }
        } catch (Exception e) {

        }
        if (DiscoverWiFi != null)
            DiscoverWiFi.cancel(true);
        super.onDestroy();
    }
    
	/**
	 * Removes the configuration that failed to enable, then asks for the key again for SSID s.
	 */
	final void badKeyDialog(String s) {
		wifi.removeNetwork(myNetwork);
		AlertDialog.Builder connect_to_wifi_key = new AlertDialog.Builder(this);
		connect_to_wifi_key
				.setTitle(getString(R.string.sony_connect_key));
		connect_to_wifi_key.setMessage(getString(R.string.sony_connect_key_error)+ getString(R.string.sony_connect_key_enter) +  s + getString(R.string.sony_connect_key_enter2));
		// A fresh field is built because the previous one may still be attached to an earlier
		// dialog, and a view can have only one parent.
		input = new EditText(this);
		input.setInputType(129);
		connect_to_wifi_key.setView(input);
		// The tag carries the SSID into the button handlers.
		input.setTag(s);
		connect_to_wifi_key.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
				scanError = false;
				Editable value = input.getText();
				WifiConfiguration wifiConfig = new WifiConfiguration();
				// WifiConfiguration expects quoted strings: SSID Cam1 with key abc becomes "Cam1"
				// and "abc" including the quotes.
				wifiConfig.SSID = "\"" + input.getTag() + "\"";
				wifiConfig.preSharedKey = "\"" + value.toString() + "\"";
				// Marks the network hidden so the device probes for it even if it is not
				// broadcast.
				wifiConfig.hiddenSSID = true;
				wifiConfig.status = WifiConfiguration.Status.ENABLED;
				// Allows WPA-PSK with both TKIP and CCMP ciphers over RSN.
				wifiConfig.allowedGroupCiphers
						.set(WifiConfiguration.GroupCipher.TKIP);
				wifiConfig.allowedGroupCiphers
						.set(WifiConfiguration.GroupCipher.CCMP);
				wifiConfig.allowedKeyManagement
						.set(WifiConfiguration.KeyMgmt.WPA_PSK);
				wifiConfig.allowedPairwiseCiphers
						.set(WifiConfiguration.PairwiseCipher.TKIP);
				wifiConfig.allowedPairwiseCiphers
						.set(WifiConfiguration.PairwiseCipher.CCMP);
				wifiConfig.allowedProtocols
						.set(WifiConfiguration.Protocol.RSN);
				myNetwork = wifi.addNetwork(wifiConfig);
				

				// If enabling fails the dialog opens again, so the user can retry any number of
				// times.
				if (wifi.enableNetwork(myNetwork, true) == false) {
					badKeyDialog((String) input.getTag());
				} else {
					connectedFlag = false;
					// Persists the newly added network.
					wifi.saveConfiguration();
				}
			}

		});
		connect_to_wifi_key.setNegativeButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Cancel clears the scan flags, restarts ConnectToNetwork with last_wifi
						// when one was recorded, and closes the activity.
						scanComplete = false;
						scanError = false;
						if (last_wifi == -1) {
						} else {
						   new ConnectToNetwork(getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, last_wifi);
						}
						finish();
					}
				});
		try{
			// No dialog is shown once the activity is finishing; the catch drops window errors
			// from show.
			if(!isFinishing())
				   connect_to_wifi_key.show();
		} catch(Exception e){
			
		}
	}

	/**
	 * Looks up a saved configuration for SSID s, then switches to it, opens the viewer if already
	 * on it, or asks for a key.
	 */
	final void connectToSSID(String s) {
		Log.d(TAG, "trying to connect to " + s);
		// Fetched again here so the manager is set even if the discovery task never ran.
		wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		List<WifiConfiguration> configuredNetworks = wifi.getConfiguredNetworks();
		for (WifiConfiguration item : configuredNetworks) {
			Log.d(TAG, item.SSID);
			// Saved SSIDs are quoted, so s is wrapped before comparing; the first match wins and,
			// with no match, myNetwork keeps its earlier value.
			if (item.SSID.equals("\"" + s + "\"")) {
				myNetwork=item.networkId;
					break;
			}
		}
		Log.d(TAG, "" + myNetwork);
		// Worked cases: saved and not current → enable and reconnect; saved and current → viewer;
		// not saved (-1) → key prompt.
		if (myNetwork >= 0) {
			WifiInfo wi = wifi.getConnectionInfo();
			if (myNetwork != wi.getNetworkId()) {
				wifi.enableNetwork(myNetwork, true);
				// mConnectMonitor is used only for this reconnect call.
				synchronized (mConnectMonitor) {
					wifi.reconnect();
				}
			} else {
				Intent i = new Intent( GoProConnectActivity.this,
						GoProViewActivity.class);
				// The viewer is opened with whichOne 0 and last_wifi.
				i.putExtra("whichOne", 0);
				i.putExtra("last_wifi", last_wifi);
				startActivity(i);
				finish();
			}

		} else {
			AlertDialog.Builder connect_to_wifi_key = new AlertDialog.Builder(
					GoProConnectActivity.this);
			connect_to_wifi_key
					.setTitle(getString(R.string.sony_connect_key));
			connect_to_wifi_key.setMessage(getString(R.string.sony_connect_key_enter) + s
					+ getString(R.string.sony_connect_key_enter2));
			// Reuses the current input field rather than building a new one as badKeyDialog does.
			input.setInputType(129);
			connect_to_wifi_key.setView(input);
			input.setTag(s);
			connect_to_wifi_key.setPositiveButton(getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
							Editable value = input.getText();
							WifiConfiguration wifiConfig = new WifiConfiguration();
							wifiConfig.SSID = "\"" + input.getTag() + "\"";
							wifiConfig.preSharedKey = "\"" + value.toString()
									+ "\"";
							wifiConfig.hiddenSSID = true;
							wifiConfig.status = WifiConfiguration.Status.ENABLED;
							wifiConfig.allowedGroupCiphers
									.set(WifiConfiguration.GroupCipher.TKIP);
							wifiConfig.allowedGroupCiphers
									.set(WifiConfiguration.GroupCipher.CCMP);
							wifiConfig.allowedKeyManagement
									.set(WifiConfiguration.KeyMgmt.WPA_PSK);
							wifiConfig.allowedPairwiseCiphers
									.set(WifiConfiguration.PairwiseCipher.TKIP);
							wifiConfig.allowedPairwiseCiphers
									.set(WifiConfiguration.PairwiseCipher.CCMP);
							wifiConfig.allowedProtocols
									.set(WifiConfiguration.Protocol.RSN);
							myNetwork = wifi.addNetwork(wifiConfig);
							// Unlike badKeyDialog, success here leaves connectedFlag unchanged.
							if (wifi.enableNetwork(myNetwork, true) == false) {
								badKeyDialog((String) input.getTag());
							} else {
								wifi.saveConfiguration();
							}
						}
					});

			connect_to_wifi_key.setNegativeButton(getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// This cancel path leaves scanComplete and scanError as they are.
							if (last_wifi == -1) {
							} else {
									new ConnectToNetwork(getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, last_wifi);
							}
							finish();
						}
					});
			
			if(!isFinishing())
				   connect_to_wifi_key.show();
		}
	}

	/**
	 * Shows a cancelable progress dialog on the UI thread, where cancelling finishes the activity,
	 * then starts a Wi-Fi scan in the background.
	 */
	private class DiscoverWiFi extends AsyncTask<URL, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            dialogx = new ProgressDialog(GoProConnectActivity.this);
            dialogx.setMessage(getString(R.string.sony_connect_searching));
            dialogx.setCancelable(true);
            dialogx.setOnCancelListener(new OnCancelListener(){

                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                    
                }
                
            });
            try{
                dialogx.show();
            } catch(Exception e){
                e.printStackTrace();
            }
        }

		protected Boolean doInBackground(URL... urls) {
            // When not connected, getNetworkId returns -1, so last_wifi stays -1 and cancel paths
            // skip reconnecting.
            wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            if (wifi.isWifiEnabled()) {
                WifiInfo wi = wifi.getConnectionInfo();
                last_wifi=wi.getNetworkId();
    		        // Scan results arrive later as a SCAN_RESULTS_AVAILABLE broadcast, which the
    		        // filter built in onCreate includes.
    		        wifi.startScan();
            } else {

				// With Wi-Fi off, the error screen gets from=5 and last_wifi, which is still -1 at
				// this point.
				Intent i = new Intent(GoProConnectActivity.this,
						SonyError.class);
				i.putExtra("last_wifi", last_wifi);
				i.putExtra("from", 5);
				startActivity(i);
				finish();
            }
            
		    // onPostExecute does nothing, so the progress dialog stays up until dismissed by
		    // onDestroy or through access$900.
		    return null;
		}

        @Override
        protected void onPostExecute(Boolean result) {
            
        }
	}

	ProgressDialog dialogx;
	int last_wifi=-1;
	WifiManager wifi;
	private String url2;
	private Object mConnectMonitor = new Object();
	private int whichOne;
	boolean scanComplete=false;
	boolean scanError=false;
	boolean connectedFlag=false;
	int myNetwork=-1;
    IntentFilter ifilter;

    /**
     * Built at construction; onResume rebuilds it only after onPause or onStop set it to null.
     */
    private BroadcastReceiver mConnectionStateReceiver = new GoProConnectActivityWifiStateReceiver(this);
    Boolean discoveringCamera=false;
}
