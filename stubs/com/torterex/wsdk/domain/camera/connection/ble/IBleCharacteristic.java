// Stand-in for the GoPro WSDK's IBleCharacteristic (a vendored SDK interface missing from the tree).
package com.torterex.wsdk.domain.camera.connection.ble;

import java.util.UUID;

public interface IBleCharacteristic {
    UUID getUuid();
}
