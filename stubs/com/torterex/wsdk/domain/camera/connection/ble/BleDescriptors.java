// Stand-in for the GoPro WSDK's BleDescriptors (a vendored SDK enum missing from the tree).
package com.torterex.wsdk.domain.camera.connection.ble;

import java.util.UUID;

public enum BleDescriptors {
    ClientCharacteristicConfiguration("00002902-0000-1000-8000-00805f9b34fb");

    private final UUID mUuid;

    BleDescriptors(String uuid) {
        mUuid = UUID.fromString(uuid);
    }

    public UUID getUuid() {
        return mUuid;
    }
}
