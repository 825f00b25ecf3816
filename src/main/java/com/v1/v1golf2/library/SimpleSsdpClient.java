package com.v1.v1golf2.library;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.util.HashSet;
import java.util.Set;

/**
 * SSDP discovery: sends an M-SEARCH to the multicast group and reads the answers' LOCATION, the URL of each
 * device's description. search() looks for the Scalar WebAPI cameras; search2() for any UPnP media server
 * (the cameras that only serve their clips over DLNA). The system properties "sony.ssdp.host" and
 * "sony.ssdp.port" point the search elsewhere than 239.255.255.250:1900.
 */
public class SimpleSsdpClient {

    /** Receives the devices found, then the end of the search. */
    public interface SearchResultHandler {
        void onDeviceFound(ServerDevice device);

        void onFinished();

        void onErrorFinished();
    }

    private static final String TAG = SimpleSsdpClient.class.getSimpleName();
    private static final int SEARCH_TIMEOUT = 4000;

    private boolean mSearching = false;

    public boolean isSearching() {
        return mSearching;
    }

    public boolean search(SearchResultHandler handler) {
        return search("urn:schemas-sony-com:service:ScalarWebAPI:1", true, handler);
    }

    public boolean search2(SearchResultHandler handler) {
        return search("urn:schemas-upnp-org:device:MediaServer:1", false, handler);
    }

    private synchronized boolean search(final String st, final boolean cameraOnly, final SearchResultHandler handler) {
        if (mSearching) {
            return false;
        }
        mSearching = true;
        new Thread() {
            @Override
            public void run() {
                String host = System.getProperty("sony.ssdp.host", "239.255.255.250");
                int port = Integer.getInteger("sony.ssdp.port", 1900);
                String request = "M-SEARCH * HTTP/1.1\r\nHOST: " + host + ":" + port + "\r\n"
                        + "MAN: \"ssdp:discover\"\r\nMX: 1\r\nST: " + st + "\r\n\r\n";
                Set<String> found = new HashSet<String>();
                DatagramSocket socket = null;
                try {
                    socket = new DatagramSocket();
                    socket.setSoTimeout(SEARCH_TIMEOUT);
                    byte[] data = request.getBytes("UTF-8");
                    socket.send(new DatagramPacket(data, data.length, new InetSocketAddress(host, port)));
                    byte[] buffer = new byte[1024];
                    while (true) {
                        DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
                        try {
                            socket.receive(reply);
                        } catch (SocketTimeoutException e) {
                            break;
                        }
                        String location = header(new String(reply.getData(), 0, reply.getLength(), "UTF-8"), "LOCATION");
                        if (location == null || !found.add(location)) {
                            continue;
                        }
                        ServerDevice device = ServerDevice.fetch(location);
                        if (device != null && (!cameraOnly || device.hasApiService("camera"))) {
                            handler.onDeviceFound(device);
                        } else {
                            found.remove(location);
                        }
                    }
                } catch (IOException e) {
                    Log.w(TAG, "search: " + e);
                } finally {
                    if (socket != null) {
                        socket.close();
                    }
                    mSearching = false;
                }
                if (found.isEmpty()) {
                    handler.onErrorFinished();
                } else {
                    handler.onFinished();
                }
            }
        }.start();
        return true;
    }

    private static String header(String message, String name) {
        for (String line : message.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) {
                return line.substring(colon + 1).trim();
            }
        }
        return null;
    }
}
