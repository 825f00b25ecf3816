package com.torterex.wsdk.domain.camera.connection;

import com.torterex.common.GPTextUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Arrays;

public class WolMagicPacket {
    private final String mMacAddress;
    private final String mIp;
    private final int mPort;

    public WolMagicPacket(final String macAddress, final String cameraIp, final int port) {
        mMacAddress = macAddress;
        mIp = cameraIp;
        mPort = port;
    }

    /**
     * sends magic packet of WoL
     * 
     * @return the mac address octets joined with ':'
     */
    public String send() throws UnknownHostException, SocketException, IOException, IllegalArgumentException {
        // Only octets 0 to 5 are read: fewer throw ArrayIndexOutOfBoundsException and non-hex
        // throws NumberFormatException. "ff" parses to 255, which casts to byte -1 (0xFF).
        final String[] macOctets = GPNetworkUtils.validateMac(mMacAddress);

        final byte[] macBytes = new byte[6];
        for (int i = 0; i < 6; i++) {
            macBytes[i] = (byte) Integer.parseInt(macOctets[i], 16); // parse in base 16
        }

        // 6 sync bytes of 0xFF plus 16 copies of the 6-byte MAC: 6 + 96 = 102.
        final byte[] bytes = new byte[102];

        // first 6 bytes are FF
        for (int i = 0; i < 6; i++) {
            bytes[i] = (byte) 0xff;
        }

        // then the mac address repeated 16 times
        // so we start at index 6 and write up to index 102
        // i.e. 6 + 16*6 index < 102
        for (int i = 6; i < bytes.length; i += 6) {
            System.arraycopy(macBytes, 0, bytes, i, 6);
        }

        final InetAddress address = InetAddress.getByName(mIp);
        final DatagramPacket packet = new DatagramPacket(bytes, bytes.length, address, mPort);
        // Bound to an ephemeral local port. Closed in finally even when send throws.
        final DatagramSocket socket = new DatagramSocket();
        try {
            socket.send(packet);
        } finally {
            socket.close();
        }
        return GPTextUtil.join(Arrays.asList(macOctets), ":");
    }
}
