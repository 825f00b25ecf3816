// Stand-in for the GoPro WSDK's BleReconnectHelper (a vendored SDK class missing from the tree):
// scans for Bluetooth LE advertisements and hands them to a NetworkSearcher.
package com.torterex.wsdk.domain.camera.connection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.ParcelUuid;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BleReconnectHelper {

    public interface NetworkSearcher {
        void onLeScanReceived(BluetoothDevice device, int rssi, List<UUID> uuids, byte[] scanRecord);
        void onLeScanStopped();
    }

    private final Context mContext;
    private BluetoothAdapter mAdapter;
    private ScanCallback mCallback;
    private NetworkSearcher mSearcher;

    public BleReconnectHelper(Context context) {
        mContext = context;
    }

    public boolean init() {
        BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        mAdapter = manager == null ? null : manager.getAdapter();
        return mAdapter != null;
    }

    public boolean isEnabled() {
        return mAdapter != null && mAdapter.isEnabled();
    }

    public void registerNetworkMonitor(final NetworkSearcher searcher) {
        if (!isEnabled() || mAdapter.getBluetoothLeScanner() == null) {
            return;
        }
        mSearcher = searcher;
        mCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                List<UUID> uuids = new ArrayList<UUID>();
                byte[] bytes = null;
                if (result.getScanRecord() != null) {
                    bytes = result.getScanRecord().getBytes();
                    if (result.getScanRecord().getServiceUuids() != null) {
                        for (ParcelUuid uuid : result.getScanRecord().getServiceUuids()) {
                            uuids.add(uuid.getUuid());
                        }
                    }
                }
                searcher.onLeScanReceived(result.getDevice(), result.getRssi(), uuids, bytes);
            }
        };
        mAdapter.getBluetoothLeScanner().startScan(mCallback);
    }

    public void unregisterNetworkMonitor() {
        if (mCallback != null && isEnabled() && mAdapter.getBluetoothLeScanner() != null) {
            mAdapter.getBluetoothLeScanner().stopScan(mCallback);
        }
        if (mSearcher != null) {
            mSearcher.onLeScanStopped();
        }
        mCallback = null;
        mSearcher = null;
    }
}
