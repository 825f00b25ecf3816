// Stand-in for the GoPro WSDK's GPNetworkUtils (a vendored SDK class missing from the tree).
package com.torterex.wsdk.domain.camera.connection;

import java.util.Locale;

public class GPNetworkUtils {

    /**
     * @return the six octets of a MAC address ("aa:bb:cc:dd:ee:ff" or with '-'), as two lower-case hex digits each
     * @throws IllegalArgumentException if it is not a MAC address
     */
    public static String[] validateMac(String mac) {
        String[] parts = mac == null ? new String[0] : mac.trim().split("[:-]");
        if (parts.length != 6) {
            throw new IllegalArgumentException("not a MAC address: " + mac);
        }
        for (int i = 0; i < parts.length; i++) {
            if (!parts[i].matches("[0-9a-fA-F]{1,2}")) {
                throw new IllegalArgumentException("not a MAC address: " + mac);
            }
            parts[i] = String.format(Locale.ENGLISH, "%02x", Integer.parseInt(parts[i], 16));
        }
        return parts;
    }
}
