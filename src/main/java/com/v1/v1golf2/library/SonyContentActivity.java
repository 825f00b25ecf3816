package com.v1.v1golf2.library;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratro.mexi.orb.android.client.OrbAndroidWebView;
import com.draratro.mexi.orb.client.ifinterfaces.v1_0.IFInterfacesClient;
import com.draratro.mexi.orb.client.limitapi.v1_0.LimitAPIClient;
import com.draratro.mexi.webapi.MethodTypeHandler;
import com.draratro.mexi.webapi.VersionHandler;

import org.cybergarage.upnp.Device;

/**
 * The camera found over DLNA in Contents Transfer (old ORB path): shows the device and, once the camera's ORB
 * page has answered, offers to go back to shooting: the camera function is set to Remote Shooting and its
 * status polled until IDLE, then the screen closes.
 */
public class SonyContentActivity extends Activity {

	LimitAPIClient accessControlClient;
	private IFInterfacesClient cameraClient;
	private OrbAndroidWebView orbWebView;
	private int last_wifi = -1;
	private Button disconnectButton;
	private final SonyVersionsCallbacks versionsCallback = new SonyVersionsCallbacks();
	private final SonyMethodTypeCallbacks methodTypesCallback = new SonyMethodTypeCallbacks();
	private final SonyGetApplicationInfoCallbacks applicationClient = new SonyGetApplicationInfoCallbacks();
	private final SonySetCameraFunctionCallbacks setCameraFunctionHandler = new SonySetCameraFunctionCallbacks();
	private final SonyGetEvent getEventHandler = new SonyGetEvent();
	private final BroadcastReceiver wifiReceiver = new SonyContentActivityWifiLostReceiver(this);

	static IFInterfacesClient access$700(SonyContentActivity a) { return a.cameraClient; }
	static IFInterfacesClient access$702(SonyContentActivity a, IFInterfacesClient v) { a.cameraClient = v; return v; }
	static OrbAndroidWebView access$800(SonyContentActivity a) { return a.orbWebView; }
	static VersionHandler access$900(SonyContentActivity a) { return a.versionsCallback; }
	static MethodTypeHandler access$1000(SonyContentActivity a) { return a.methodTypesCallback; }
	static SonyGetApplicationInfoCallbacks access$1100(SonyContentActivity a) { return a.applicationClient; }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		String webApiUrl = extras == null ? null : extras.getString("WebAPI_URL");
		if (extras != null) {
			last_wifi = extras.getInt("last_wifi", -1);
		}
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView name = new TextView(this);
		Device device = SonyDeviceData.getInstance().getSelectedDevice();
		name.setText(device == null ? "" : device.getFriendlyName());
		layout.addView(name);
		disconnectButton = new Button(this);
		disconnectButton.setText(R.string.capture);
		disconnectButton.setEnabled(false);
		layout.addView(disconnectButton);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new SonyContentActivityJsAlertChromeClient(this, this));
		layout.addView(webView);
		setContentView(layout);
		registerReceiver(wifiReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
		if (webApiUrl != null) {
			orbWebView = new SonyContentActivityOrbWebView(this, webView, webApiUrl);
			orbWebView.load();
		}
	}

	/** The camera answered: the button takes it back to Remote Shooting. */
	void setUpDisconnect() {
		disconnectButton.setEnabled(true);
		disconnectButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				disconnectButton.setEnabled(false);
				setCameraFunctionHandler.setActivity(SonyContentActivity.this);
				cameraClient.setCameraFunction("Remote Shooting", setCameraFunctionHandler);
			}
		});
	}

	void flipCamera() {
		getEventHandler.setActivity(this);
		cameraClient.getEvent(false, getEventHandler);
	}

	void flipCamera2() {
		finish();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(wifiReceiver);
		if (cameraClient != null) {
			cameraClient.close();
		}
		if (last_wifi != -1) {
			WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			wifiManager.enableNetwork(last_wifi, true);
			wifiManager.reconnect();
		}
		super.onDestroy();
	}
}
