// Stand-in for the Cast Companion Library's DataCastManager (the library is not served; a Chromecast is
// a device): it keeps its consumers and the messages sent, and is connected only once a device is
// given with connect(), which nothing here does.
package com.google.android.libraries.cast.companionlibrary.cast;

import com.google.android.libraries.cast.companionlibrary.cast.callbacks.DataCastConsumerImpl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DataCastManager {
    private static DataCastManager instance;
    private final List<DataCastConsumerImpl> consumers = new ArrayList<>();
    private final List<String> sent = new ArrayList<>();
    private boolean connected;

    public static synchronized DataCastManager getInstance() {
        if (instance == null) instance = new DataCastManager();
        return instance;
    }

    public void connect(String applicationStatus) {
        connected = true;
        for (DataCastConsumerImpl consumer : consumers) {
            consumer.onApplicationConnected(null, null, applicationStatus, true);
            consumer.onApplicationStatusChanged(applicationStatus);
        }
    }

    public boolean isConnected() { return connected; }

    public void addDataCastConsumer(DataCastConsumerImpl consumer) { consumers.add(consumer); }

    public void removeDataCastConsumer(DataCastConsumerImpl consumer) { consumers.remove(consumer); }

    public void sendDataMessage(String message, String namespace) throws IOException {
        if (!connected) throw new IOException("no cast device connected");
        sent.add(namespace + " " + message);
    }

    public List<String> getSentMessages() { return sent; }
}
