// Stand-in for the GoPro WSDK's GoProAPChars (a vendored SDK enum missing from the tree):
// the characteristics of the camera's Wi-Fi access point service.
package com.torterex.wsdk.domain.camera.connection.ble;

import java.util.UUID;

public enum GoProAPChars implements IBleCharacteristic {
    SSID("b5f90002-aa8d-11e3-9046-0002a5d5c51b"),
    Password("b5f90003-aa8d-11e3-9046-0002a5d5c51b"),
    Power("b5f90004-aa8d-11e3-9046-0002a5d5c51b"),
    State("b5f90005-aa8d-11e3-9046-0002a5d5c51b");

    private final UUID mUuid;

    GoProAPChars(String uuid) {
        mUuid = UUID.fromString(uuid);
    }

    public UUID getUuid() {
        return mUuid;
    }
}
