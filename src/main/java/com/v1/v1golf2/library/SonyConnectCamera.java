package com.v1.v1golf2.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.InputType;
import android.util.Log;
import android.webkit.WebView;
import android.widget.EditText;

import com.draratro.mexi.orb.android.client.OrbAndroidWebView;
import com.draratro.mexi.orb.client.ifinterfaces.v1_0.IFInterfacesClient;
import com.draratro.mexi.orb.client.limitapi.v1_0.LimitAPIClient;
import com.draratro.mexi.webapi.MethodTypeHandler;
import com.draratro.mexi.webapi.VersionHandler;

import java.util.List;

/**
 * The first Sony connect screen (HDR-AS over the ORB): joins the camera's Wi-Fi (SonyConnectCameraWifiStateReceiver),
 * finds the camera by SSDP, loads its ORB page and, from its application version and camera function, opens
 * the capture screen (SonyCaptureVideo) or the clip import (SonyNetworkActivity).
 * Nothing starts it: the app starts SonyConnectCamera_New. It holds only what the first commit's
 * SonyConnectCameraWifiStateReceiver, SonyConnectCameraOrbWebView, SonyGetApplicationInfoCallbacks and
 * SonyGetCameraFunctionCallbacks call.
 */
public class SonyConnectCamera extends Activity {

	boolean scanComplete = false;
	boolean scanError = false;
	boolean connectedFlag = false;
	int myNetwork = -1;
	int last_wifi = -1;
	WifiManager wifi;
	LimitAPIClient accessControlClient;
	private SimpleSsdpClient mSsdpClient = new SimpleSsdpClient();
	private ServerDevice device;
	private OrbAndroidWebView orbWebView;
	private IFInterfacesClient cameraClient;
	private final SonyVersionsCallbacks versionsCallback = new SonyVersionsCallbacks();
	private final SonyMethodTypeCallbacks methodTypesCallback = new SonyMethodTypeCallbacks();
	private final SonyGetApplicationInfoCallbacks applicationClient = new SonyGetApplicationInfoCallbacks();
	private final SonyGetCameraFunctionCallbacks cameraFunctionClient = new SonyGetCameraFunctionCallbacks();

	static boolean access$100(SonyConnectCamera a) { return a.scanComplete; }
	static boolean access$102(SonyConnectCamera a, boolean v) { a.scanComplete = v; return v; }
	static boolean access$200(SonyConnectCamera a) { return a.scanError; }
	static boolean access$202(SonyConnectCamera a, boolean v) { a.scanError = v; return v; }
	static int access$300(SonyConnectCamera a) { return a.myNetwork; }
	static void access$400(SonyConnectCamera a, String whichAP) { a.badKeyDialog(whichAP); }
	static boolean access$500(SonyConnectCamera a) { return a.connectedFlag; }
	static boolean access$502(SonyConnectCamera a, boolean v) { a.connectedFlag = v; return v; }
	static int access$600(SonyConnectCamera a) { return a.last_wifi; }
	static void access$700(SonyConnectCamera a, String whichAP) { a.connectToSSID(whichAP); }
	static SimpleSsdpClient access$800(SonyConnectCamera a) { return a.mSsdpClient; }
	static void access$900(SonyConnectCamera a, SimpleSsdpClient client) { new DiscoverCamera(a, client).start(); }
	static OrbAndroidWebView access$1800(SonyConnectCamera a) { return a.orbWebView; }
	static IFInterfacesClient access$2000(SonyConnectCamera a) { return a.cameraClient; }
	static IFInterfacesClient access$2002(SonyConnectCamera a, IFInterfacesClient v) { a.cameraClient = v; return v; }
	static VersionHandler access$2100(SonyConnectCamera a) { return a.versionsCallback; }
	static MethodTypeHandler access$2200(SonyConnectCamera a) { return a.methodTypesCallback; }
	static SonyGetApplicationInfoCallbacks access$2300(SonyConnectCamera a) { return a.applicationClient; }

	final void connectToSSID(String whichAP) {
		for (WifiConfiguration i : (List<WifiConfiguration>) wifi.getConfiguredNetworks()) {
			if (i.SSID.equals("\"" + whichAP + "\"")) {
				myNetwork = i.networkId;
			}
		}
		if (myNetwork >= 0) {
			wifi.enableNetwork(myNetwork, true);
			wifi.reconnect();
		} else {
			keyDialog(whichAP, getString(R.string.sony_connect_key_enter));
		}
	}

	final void badKeyDialog(String whichAP) {
		wifi.removeNetwork(myNetwork);
		keyDialog(whichAP, getString(R.string.sony_connect_key_error) + getString(R.string.sony_connect_key_enter));
	}

	private void keyDialog(final String whichAP, String message) {
		final EditText input = new EditText(this);
		input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		new AlertDialog.Builder(this).setTitle(getString(R.string.sony_connect_key))
				.setMessage(message + whichAP + getString(R.string.sony_connect_key_enter2)).setView(input)
				.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						scanComplete = false;
						scanError = false;
						WifiConfiguration conf = new WifiConfiguration();
						conf.SSID = "\"" + whichAP + "\"";
						conf.preSharedKey = "\"" + input.getText() + "\"";
						conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
						conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
						myNetwork = wifi.addNetwork(conf);
						if (!wifi.enableNetwork(myNetwork, true)) {
							badKeyDialog(whichAP);
						} else {
							connectedFlag = true;
							wifi.saveConfiguration();
						}
					}
				}).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (last_wifi != -1) {
							wifi.enableNetwork(last_wifi, true);
							wifi.reconnect();
						}
						finish();
					}
				}).show();
	}

	/** Application 1.0.0, or a camera in Remote Shooting: the capture screen. */
	void setUpSony_V1() {
		Intent intent = new Intent(this, SonyCaptureVideo.class);
		intent.putExtra("last_wifi", last_wifi);
		intent.putExtra("DLNA_URL", device.getDDUrl());
		intent.putExtra("WebAPI_URL", device.getApiService("camera").getActionListUrl() + "/index.html");
		intent.putExtra("avContent", false);
		startActivity(intent);
		finish();
	}

	/** A newer application: its camera function decides. */
	void setUpSony_V2() {
		cameraFunctionClient.setActivity(this);
		cameraClient.getCameraFunction(cameraFunctionClient);
	}

	/** The camera is in Contents Transfer: the clip import. */
	void setUpSony_Import() {
		Intent intent = new Intent(this, SonyNetworkActivity.class);
		intent.putExtra("last_wifi", last_wifi);
		intent.putExtra("base_url", device.getDDUrl());
		intent.putExtra("DLNA_URL", device.getDDUrl());
		intent.putExtra("WebAPI_URL", device.getApiService("camera").getActionListUrl() + "/index.html");
		startActivity(intent);
		finish();
	}

	/** Finds the camera by SSDP and loads its ORB page. */
	static class DiscoverCamera extends Thread {
		final SonyConnectCamera this$0;
		final SimpleSsdpClient client;

		DiscoverCamera(SonyConnectCamera activity, SimpleSsdpClient client) {
			this.this$0 = activity;
			this.client = client;
		}

		@Override
		public void run() {
			client.search(new SimpleSsdpClient.SearchResultHandler() {
				public void onDeviceFound(final ServerDevice found) {
					this$0.runOnUiThread(new Runnable() {
						public void run() {
							this$0.device = found;
							String url = found.getApiService("camera").getActionListUrl() + "/index.html";
							this$0.orbWebView = new SonyConnectCameraOrbWebView(DiscoverCamera.this, new WebView(this$0), url);
							this$0.orbWebView.load();
						}
					});
				}

				public void onFinished() {
				}

				public void onErrorFinished() {
					Log.d("V1", "no Sony camera answered");
					Intent i = new Intent(this$0, SonyError.class);
					i.putExtra("last_wifi", this$0.last_wifi);
					i.putExtra("from", 3);
					this$0.startActivity(i);
					this$0.finish();
				}
			});
		}
	}
}
