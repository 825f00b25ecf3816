// Stand-in for the GoPro WSDK's DeviceInformationChars (a vendored SDK enum missing from the tree):
// the standard Device Information characteristics.
package com.torterex.wsdk.domain.camera.connection.ble;

import java.util.UUID;

public enum DeviceInformationChars implements IBleCharacteristic {
    ModelNumber("00002a24-0000-1000-8000-00805f9b34fb"),
    SerialNumber("00002a25-0000-1000-8000-00805f9b34fb"),
    FirmwareRevision("00002a26-0000-1000-8000-00805f9b34fb"),
    HardwareRevision("00002a27-0000-1000-8000-00805f9b34fb"),
    SoftwareRevision("00002a28-0000-1000-8000-00805f9b34fb"),
    ManufacturerName("00002a29-0000-1000-8000-00805f9b34fb");

    private final UUID mUuid;

    DeviceInformationChars(String uuid) {
        mUuid = UUID.fromString(uuid);
    }

    public UUID getUuid() {
        return mUuid;
    }
}
