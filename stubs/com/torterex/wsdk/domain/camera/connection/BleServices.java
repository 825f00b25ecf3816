// Stand-in for the GoPro WSDK's BleServices (a vendored SDK enum missing from the tree): the GATT services of a camera.
package com.torterex.wsdk.domain.camera.connection;

import java.util.UUID;

public enum BleServices {
    DeviceInformation("0000180a-0000-1000-8000-00805f9b34fb"),
    GoProAP("b5f90001-aa8d-11e3-9046-0002a5d5c51b");

    private final UUID mUuid;

    BleServices(String uuid) {
        mUuid = UUID.fromString(uuid);
    }

    public UUID getUuid() {
        return mUuid;
    }
}
