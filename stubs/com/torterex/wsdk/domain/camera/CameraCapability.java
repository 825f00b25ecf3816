// Stand-in for the GoPro WSDK's CameraCapability (a vendored SDK enum missing from the tree).
package com.torterex.wsdk.domain.camera;

import java.util.EnumSet;

public enum CameraCapability {
    CAMERA_ROLL,
    OTA_UPDATABLE,
    PAIRABLE,
    HAS_LTP,
    HI_LIGHT;

    /**
     * Reads the capability bit field of a /camera/cc reply: bit n of the bytes from offset on
     * (least significant bit first) stands for the n-th capability.
     */
    public static EnumSet<CameraCapability> parseCapabilities(byte[] data, int offset) {
        EnumSet<CameraCapability> result = EnumSet.noneOf(CameraCapability.class);
        for (CameraCapability capability : values()) {
            int index = offset + capability.ordinal() / 8;
            if (index < data.length && (data[index] & (1 << (capability.ordinal() % 8))) != 0) {
                result.add(capability);
            }
        }
        return result;
    }
}
