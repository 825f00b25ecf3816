/*
 * Joins the phone to a camera's Wi-Fi access point and then locates the camera on that network
 * with SSDP. On create, a background task shows a cancelable progress dialog, records the current
 * network id in last_wifi and starts a Wi-Fi scan, or opens SonyError with from 4 if Wi-Fi is off.
 * connectToSSID enables a saved network for the chosen SSID or prompts for a WPA key, and
 * badKeyDialog re-prompts after a rejected key. searchDevices runs a first SSDP search and falls
 * back to search2, and each found device goes to a capture or import launcher. Static access
 * methods let other classes, such as the Wi-Fi receiver registered in onResume, read and set the
 * shared flags, dialog and SSDP client.
 */
package com.v1.v1golf2.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.flurry.android.FlurryAgent;

import java.net.URL;
import java.util.List;

public class SonyConnectCamera_New extends Activity {

	final private static String TAG = "V1";
	private DiscoverWiFi DiscoverWiFi;
	/**
	 * Lock object; the only place it is held is around wifi.reconnect() in connectToSSID.
	 */
	private Object mConnectMonitor = new Object();
	/**
	 * Scan and connection flags, written through the access methods; both key dialogs in
	 * badKeyDialog reset the scan flags to false before a retry or cancel.
	 */
	boolean scanComplete = false;
	boolean scanError = false;
	boolean connectedFlag = false;
	/**
	 * Network id of the camera's configuration; -1 means none, and connectToSSID treats any value
	 * >= 0 as a saved network to enable.
	 */
	int myNetwork = -1;
	IntentFilter ifilter;
	WifiManager wifi;
	/**
	 * Boxed flag read and written through access$900 and access$902.
	 */
	Boolean discoveringCamera = false;
	/**
	 * Created in onCreate so onDestroy always has a view whose window token can hide the keyboard;
	 * badKeyDialog swaps in a fresh instance.
	 */
	private EditText input;
	/**
	 * Id of the network in use before switching to the camera, or -1; cancel buttons re-enable it
	 * and SonyError receives it.
	 */
	int last_wifi = -1;
	private int whichOne;

	@Override
	public void onStart() {
		super.onStart();
		// Session opened here is closed in onStop.
		FlurryAgent
				.onStartSession(SonyConnectCamera_New.this, this
						.getString(R.string.flurry_id));
	}

	private String url2;
	/**
	 * Progress dialog built in DiscoverWiFi.onPreExecute and dismissed when a search finishes or
	 * in onDestroy.
	 */
	ProgressDialog dialog;
	/**
	 * Must be set, via access$1102, before searchDevices runs, since that method calls it without
	 * a null check.
	 */
	SimpleSsdpClient mSsdpClient;

	// Accessors used by the receiver and thread classes in separate files
	static boolean access$200(SonyConnectCamera_New activity) {
		return activity.scanComplete;
	}

	static boolean access$300(SonyConnectCamera_New activity) {
		return activity.scanError;
	}

	static boolean access$600(SonyConnectCamera_New activity) {
		return activity.connectedFlag;
	}

	static void access$800(SonyConnectCamera_New activity, String whichAP) {
		activity.connectToSSID(whichAP);
	}

	static Boolean access$900(SonyConnectCamera_New activity) {
		return activity.discoveringCamera;
	}

	/**
	 * Setters named with a trailing 02 store the value and return it, so they can be used like an
	 * assignment expression.
	 */
	static Boolean access$902(SonyConnectCamera_New activity,
			Boolean discoveringCamera) {
		activity.discoveringCamera = discoveringCamera;
		return discoveringCamera;
	}

	static SimpleSsdpClient access$1102(SonyConnectCamera_New activity,
			SimpleSsdpClient ssdpClient) {
		activity.mSsdpClient = ssdpClient;
		return ssdpClient;
	}

	static void access$1200(SonyConnectCamera_New activity) {
		activity.searchDevices();
	}

	static boolean access$202(SonyConnectCamera_New activity, boolean scanComplete) {
		activity.scanComplete = scanComplete;
		return scanComplete;
	}

	static boolean access$302(SonyConnectCamera_New activity, boolean scanError) {
		activity.scanError = scanError;
		return scanError;
	}

	static int access$400(SonyConnectCamera_New activity) {
		return activity.myNetwork;
	}

	static void access$500(SonyConnectCamera_New activity, String whichAP) {
		activity.badKeyDialog(whichAP);
	}

	static boolean access$602(SonyConnectCamera_New activity, boolean connectedFlag) {
		activity.connectedFlag = connectedFlag;
		return connectedFlag;
	}

	static int access$700(SonyConnectCamera_New activity) {
		return activity.last_wifi;
	}

	static ProgressDialog access$1000(SonyConnectCamera_New activity) {
		return activity.dialog;
	}

	static ProgressDialog access$1002(SonyConnectCamera_New activity, ProgressDialog dialog) {
		activity.dialog = dialog;
		return dialog;
	}

	static SimpleSsdpClient access$1100(SonyConnectCamera_New activity) {
		return activity.mSsdpClient;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		FlurryAgent.onPageView();
		input = new EditText(this);
		Bundle extras = getIntent().getExtras();
		if (!(extras == null)) {
			// getInt returns 0 when the key is absent, so whichOne stays 0 without the extra.
			whichOne = extras.getInt("whichOne");
		}

		// The receiver registered in onResume listens for these three Wi-Fi broadcasts: network
		// state, finished scans and supplicant state.
		ifilter = new IntentFilter();
		ifilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		ifilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		ifilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);

		try {
			DiscoverWiFi = new DiscoverWiFi();
			// The thread pool executor keeps this task from queuing behind other AsyncTasks; any
			// failure to start is ignored.
			DiscoverWiFi.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new URL[] {});
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		// onPause and onStop null the receiver after unregistering it, so each resume registers a
		// new instance.
		if (mConnectionStateReceiver == null) {
			mConnectionStateReceiver = new SonyConnectCameraNewWifiStateReceiver(this);
		}
		registerReceiver(mConnectionStateReceiver, ifilter);
		super.onResume();
	}

	@Override
	protected void onStop() {
		try {
			// Unregistering a receiver that is not registered throws, so the call is guarded by
			// the null check and the catch, and nulling prevents a second attempt from onDestroy.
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
		if (DiscoverWiFi == null) {

		} else {
			// cancel(true) interrupts the scan task if it is still running.
			DiscoverWiFi.cancel(true);
		}

		super.onPause();
	}

	@Override
	protected void onDestroy() {

		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(input.getWindowToken(), 0);

		try {
			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		} catch (Exception e) {

		}
		try {
			if (mConnectionStateReceiver != null) {
				unregisterReceiver(mConnectionStateReceiver);
				mConnectionStateReceiver = null;
			}
		} catch (Exception e) {

		}

		if (DiscoverWiFi == null) {

		} else {
			DiscoverWiFi.cancel(true);
		}

		super.onDestroy();
	}

	final void badKeyDialog(String whichAP) {

		// Removes the configuration whose key was rejected so the retry adds a clean one.
		wifi.removeNetwork(myNetwork);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(getString(R.string.sony_connect_key));

		String message = getString(R.string.sony_connect_key_error)
				+ getString(R.string.sony_connect_key_enter) + whichAP
				+ getString(R.string.sony_connect_key_enter2);
		alertDialogBuilder.setMessage(message);

		// A fresh EditText is needed because a view can be placed in only one dialog, and the
		// previous one may still hold the old field.
		input = new EditText(this);
		input.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		alertDialogBuilder.setView(input);
		// The tag carries the SSID into the click handler.
		input.setTag(whichAP);
		alertDialogBuilder.setPositiveButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(input.getWindowToken(), 0);

						scanComplete = false;
						scanError = false;
						Editable value = input.getText();

						WifiConfiguration conf = new WifiConfiguration();
						// WifiConfiguration expects the SSID and passphrase wrapped in double
						// quotes; for example SSID Cam becomes "Cam" with the quotes included.
						conf.SSID = "\"" + input.getTag() + "\"";

						conf.preSharedKey = "\"" + value.toString() + "\"";
						// hiddenSSID lets the network be joined even when it does not broadcast
						// its name.
						conf.hiddenSSID = true;
						conf.status = WifiConfiguration.Status.ENABLED;

						// Allows WPA2 (RSN) with either TKIP or CCMP ciphers and a pre-shared key.
						conf.allowedGroupCiphers
								.set(WifiConfiguration.GroupCipher.TKIP);
						conf.allowedGroupCiphers
								.set(WifiConfiguration.GroupCipher.CCMP);
						conf.allowedKeyManagement
								.set(WifiConfiguration.KeyMgmt.WPA_PSK);
						conf.allowedPairwiseCiphers
								.set(WifiConfiguration.PairwiseCipher.TKIP);

						conf.allowedPairwiseCiphers
								.set(WifiConfiguration.PairwiseCipher.CCMP);
						conf.allowedProtocols
								.set(WifiConfiguration.Protocol.RSN);

						myNetwork = wifi.addNetwork(conf);
						// enableNetwork with true also disables every other network; a false
						// result reopens this dialog, so prompting repeats until a key is accepted
						// or the user cancels.
						boolean good = wifi.enableNetwork(myNetwork, true);
						if (!good) {
							badKeyDialog((String) input.getTag());
						} else {
							connectedFlag = true;
							wifi.saveConfiguration();
						}
					} // button click
				});

		alertDialogBuilder.setNegativeButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						scanComplete = false;
						scanError = false;

						// On cancel, switches back to the network that was in use before, if one
						// was recorded.
						if (last_wifi != -1) {
							WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
							wifiManager.enableNetwork(last_wifi, true);
							wifiManager.reconnect();
						}

						finish();
					}
				});

		try {
			// Showing a dialog on a finishing activity fails, so the show is skipped then and any
			// exception is swallowed.
			if (isFinishing()) {

			} else {
				AlertDialog alertDialog = alertDialogBuilder.show();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Search callbacks may arrive off the UI thread, so every UI action in them is posted with
	 * runOnUiThread.
	 */
	final void searchDevices() {
		mSsdpClient.search(new SimpleSsdpClient.SearchResultHandler() {

			@Override
			public void onDeviceFound(final ServerDevice device) {
				Log.d(TAG, ">> Search device found: "
						+ device.getFriendlyName());

				// A friendly name containing DSC-RX launches capture with found true; any other
				// device launches it with found false.
				if (device.getFriendlyName().contains("DSC-RX")) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							launchSampleActivity(device, true);
						}
					});
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							launchSampleActivity(device, false);
						}
					});
				}
			}

			@Override
			public void onFinished() {
				Log.d(TAG, ">> Search finished.");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							if (dialog == null) {
							} else {
								if (dialog.isShowing()) {
									dialog.dismiss();
								}
							}
						} catch (Exception e) {

						}
					}
				});
			}

			@Override
			public void onErrorFinished() {
				Log.d(TAG, ">> Search Error finished.");

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							// The fallback search2 starts only when no search is still running.
							if (mSsdpClient.isSearching()) {

							} else {
								searchDevices2();
							}
						} catch (Exception e) {

						}
					}
				});
			}
		});
	}

	/**
	 * Every device found here goes to the import launcher; an error ends at SonyError with from 3.
	 */
	private void searchDevices2() {
		mSsdpClient.search2(new SimpleSsdpClient.SearchResultHandler() {

			@Override
			public void onDeviceFound(final ServerDevice device) {
				Log.d(TAG,
						">> Search2 device found: " + device.getFriendlyName());

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						launchSampleActivity2(device);
					}
				});
			}

			@Override
			public void onFinished() {
				Log.d(TAG, ">> Search2 finished.");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							if (dialog == null) {
							} else {
								if (dialog.isShowing()) {
									dialog.dismiss();
								}
							}
						} catch (Exception e) {

						}
					}
				});
			}

			@Override
			public void onErrorFinished() {
				Log.d(TAG, ">> Search2 Error finished.");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							if (dialog == null) {
							} else {
								if (dialog.isShowing()) {
									dialog.dismiss();
								}
							}

							Intent i = new Intent(SonyConnectCamera_New.this,
									SonyError.class);
							// SonyError gets last_wifi to restore the earlier network; from 3
							// marks a failed second search, against 4 for Wi-Fi being off.
							i.putExtra("last_wifi", last_wifi);
							i.putExtra("from", 3);
							startActivity(i);
							finish();
						} catch (Exception e) {

						}
					}
				});
			}
		});
	}

	/**
	 * Builds the capture launcher for the device and starts it.
	 */
	private void launchSampleActivity(ServerDevice serverDevice, boolean found) {
		SonyConnectCameraNewCaptureLauncher launcher = new SonyConnectCameraNewCaptureLauncher(
				this, serverDevice, found);
		launcher.start();
	}

	private void launchSampleActivity2(ServerDevice serverDevice) {
		SonyConnectCameraNewImportLauncher launcher = new SonyConnectCameraNewImportLauncher(
				this, serverDevice);
		launcher.start();
	}

	/**
	 * Looks up a saved configuration whose quoted SSID matches whichAP; if found it is enabled and
	 * reconnected, otherwise the user is asked for the key.
	 */
	final void connectToSSID(String whichAP) {
		wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);

		List<WifiConfiguration> list = wifi.getConfiguredNetworks();

		for (WifiConfiguration i : list) {
			// Configured SSIDs are stored with surrounding quotes, so the comparison adds them to
			// whichAP.
			if (i.SSID.equals("\"" + whichAP + "\"")) {
				myNetwork = i.networkId;

				break;
			}
		}

		if (myNetwork >= 0) {
			wifi.enableNetwork(myNetwork, true);
			synchronized (mConnectMonitor) {
				wifi.reconnect();
			}
		} else {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					this);
			alertDialogBuilder
					.setTitle(getString(R.string.sony_connect_key));

			String message = getString(R.string.sony_connect_key_enter)
					+ whichAP + getString(R.string.sony_connect_key_enter2);
			alertDialogBuilder.setMessage(message);

			// Reuses the field created in onCreate for the first prompt.
			input.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			alertDialogBuilder.setView(input);
			input.setTag(whichAP);
			alertDialogBuilder.setPositiveButton(getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(input.getWindowToken(),
									0);
							Editable value = input.getText();

							WifiConfiguration conf = new WifiConfiguration();
							conf.SSID = "\"" + input.getTag() + "\"";

							conf.preSharedKey = "\"" + value.toString() + "\"";
							conf.hiddenSSID = true;
							conf.status = WifiConfiguration.Status.ENABLED;

							conf.allowedGroupCiphers
									.set(WifiConfiguration.GroupCipher.TKIP);
							conf.allowedGroupCiphers
									.set(WifiConfiguration.GroupCipher.CCMP);
							conf.allowedKeyManagement
									.set(WifiConfiguration.KeyMgmt.WPA_PSK);
							conf.allowedPairwiseCiphers
									.set(WifiConfiguration.PairwiseCipher.TKIP);

							conf.allowedPairwiseCiphers
									.set(WifiConfiguration.PairwiseCipher.CCMP);
							conf.allowedProtocols
									.set(WifiConfiguration.Protocol.RSN);

							myNetwork = wifi.addNetwork(conf);
							// A false result goes to badKeyDialog, which first removes this
							// network id.
							if (!wifi.enableNetwork(myNetwork, true)) {
								badKeyDialog((String) input.getTag());
							} else {
								wifi.saveConfiguration();
							}
						} // button click
					});

			alertDialogBuilder.setNegativeButton(getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							if (last_wifi != -1) {
								WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
								wifiManager.enableNetwork(last_wifi, true);
								wifiManager.reconnect();
							}

							finish();
						}
					});

			try {
				if (isFinishing()) {

				} else {
					AlertDialog alertDialog = alertDialogBuilder.show();
				}
			} catch (Exception e) {

			}
		}
	}

	// Remembers the current network and starts a Wi-Fi scan
	private class DiscoverWiFi extends AsyncTask<URL, Integer, Boolean> {

		@Override
		protected void onPreExecute() {
			// Canceling the progress dialog finishes the activity.
			dialog = new ProgressDialog(SonyConnectCamera_New.this);
			dialog.setMessage(getString(R.string.sony_connect_searching));
			dialog.setCancelable(true);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog2) {
					finish();
				}
			});
			try {
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		protected Boolean doInBackground(URL... address) {
			// wifi is first assigned here or in connectToSSID, and badKeyDialog relies on it being
			// set.
			wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);

			if (wifi.isWifiEnabled()) {
				WifiInfo info = wifi.getConnectionInfo();
				// Stores the id of the current network so it can be restored later; getNetworkId
				// gives -1 when not connected.
				last_wifi = info.getNetworkId();
				// Results arrive later as the SCAN_RESULTS_AVAILABLE_ACTION broadcast handled by
				// the receiver.
				wifi.startScan();
			} else {

				Intent i = new Intent(SonyConnectCamera_New.this,
						SonyError.class);
				i.putExtra("last_wifi", last_wifi);
				i.putExtra("from", 4);

				startActivity(i);
				finish();
			}

			return null;
		}

		protected void onPostExecute(Boolean result) {

		}
	}

	/**
	 * First receiver instance; onResume registers it and creates a new one after each unregister.
	 */
	private BroadcastReceiver mConnectionStateReceiver = new SonyConnectCameraNewWifiStateReceiver(
			this);
}
