package com.v1.v1golf2.library;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import org.cybergarage.upnp.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the UPnP media servers (the cameras that serve their clips over DLNA): the device at the "base_url"
 * description when one is given, else those that answer an SSDP search. Keeps them in SonyDeviceData and
 * broadcasts "<package>.NEW_DEVICES_FOUND".
 */
public class SonyDLNAService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String baseUrl = intent == null ? null : intent.getStringExtra("base_url");
		if (baseUrl != null) {
			new Thread() {
				@Override
				public void run() {
					List<Device> devices = new ArrayList<Device>();
					add(devices, baseUrl);
					found(devices);
				}
			}.start();
		} else {
			final List<Device> devices = new ArrayList<Device>();
			new SimpleSsdpClient().search2(new SimpleSsdpClient.SearchResultHandler() {
				public void onDeviceFound(ServerDevice device) {
					add(devices, device.getDDUrl());
				}

				public void onFinished() {
					found(devices);
				}

				public void onErrorFinished() {
					found(devices);
				}
			});
		}
		return START_NOT_STICKY;
	}

	private static void add(List<Device> devices, String location) {
		try {
			devices.add(new Device(location));
		} catch (Exception e) {
			Log.w("V1", "no device description at " + location + ": " + e);
		}
	}

	private void found(List<Device> devices) {
		SonyDeviceData.getInstance().setDevices(devices.iterator());
		sendBroadcast(new Intent(getPackageName() + ".NEW_DEVICES_FOUND").setPackage(getPackageName()));
	}
}
