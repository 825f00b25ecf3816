/*
 * Receives a camera stream as UDP datagrams and copies them into Segment buffers. start opens two
 * sockets: an outgoing one, from which a single-thread scheduler sends a keepalive datagram to the
 * camera every 2500 ms, and an incoming non-blocking channel bound to the same port and watched by
 * a selector. fill polls that selector in 5 ms waits and stops on any of three conditions: the
 * buffer fills, the thread is interrupted, or a quiet poll follows received data. When no data
 * flows for over two seconds after an earlier delivery, the status listener is told of a socket
 * timeout. start must run before fill reads anything, and stop closes both sockets.
 */
package com.torterex.wsdk.domain.streaming.downloader;

import com.torterex.common.Log;
import com.torterex.wsdk.domain.streaming.contract.IDownloader;
import com.torterex.wsdk.domain.streaming.contract.ISupportsPlaybackReady;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Downloading protocols implemented in this specific class:
 * 1. Non-blocking IO for UDP from camera to client
 */
/*package*/ class UdpDownloader extends BaseDownloader {

    private static final String TAG = "UdpDownloader";

    /**
     * Milliseconds without delivered data, counted only after the first delivery, before
     * onSocketTimeout fires.
     */
    private static final long WRITE_TIMEOUT_WAKEUP_THRESHOLD = 2000L;

    // Udp specific members
    private DatagramChannel mIncomingUdpChannel;
    private Selector mIncomingSelector;
    private ScheduledExecutorService mKeepaliveExecutor;
    private DatagramSocket mOutgoingSocket;
    /**
     * Time of the last fill that delivered data, or of the last timeout notice; it stays 0 until
     * the first delivery, which suppresses timeout notices before any data arrives.
     */
    private long mLastWriteTime;
    /**
     * Never null: setStatusListener substitutes the no-op listener, so fill can call it unchecked.
     */
    private IDownloader.StatusListener mDownloaderStatusListener;

    private static final int CAM_STREAM_CMD_ID_KEEPALIVE = 2;
    /**
     * Delay in milliseconds between the end of one keepalive send and the start of the next.
     */
    private static final int CAM_STREAM_KEEPALIVE_PERIOD = 2500;

    /**
     *
     * @param l the playback ready listener
     */
    public UdpDownloader(ISupportsPlaybackReady.OnPlaybackReadyListener l) {
        super(l);

        // Field initializers, including the no-op listener declared at the end of the class, run
        // before this body, so it is already set here.
        mDownloaderStatusListener = mEmptyDownloaderStatusListener;
    }

    @Override
    public void start() {
        super.start();

        // Start the camera streamer
        startCameraStreamer();
    }

    @Override
    public void stop() {
        super.stop();

        // Stop the camera streamer
        stopCameraStreamer();
    }

    @Override
    public void setStatusListener(IDownloader.StatusListener listener) {
        mDownloaderStatusListener = (listener != null) ?
                listener : mEmptyDownloaderStatusListener;

    }

    private void startCameraStreamer() {
        Log.i(TAG, "startCameraStreamer");
        // Setup errors are only logged; if the incoming side did not open, the selector stays null
        // and fill returns without reading.
        try {
            setupOutgoingSocket();
            setupIncomingSocket();
        } catch (IOException e) {
            Log.w(TAG, "startCameraStreamer", e);
        }
    }

    private void stopCameraStreamer() {
        Log.i(TAG, "stopCameraStreamer");
        teardownOutgoingSocket();
        teardownIncomingSocket();
    }

    @Override
    public void fill(final Segment segment)
            throws IOException, IllegalStateException, InterruptedException {

        // Continue downloading data until we are interrupted or buffer is full
        while (!Thread.currentThread().isInterrupted() &&
                segment != null &&
                segment.size() < segment.buffer().capacity()) {

            // Bail early if incoming udp selector is null
            if (mIncomingSelector == null) {
                break;
            }

            // Check to see if the incoming socket has any data
            mIncomingSelector.select(5);
            final Set<SelectionKey> selectedKeys = mIncomingSelector.selectedKeys();

            // Handle timeout rules
            if (selectedKeys.isEmpty() /* timed out */) {

                // If we have already filled segment - we're done
                if (segment.size() > 0) {
                    break;
                }

                final long writeTimeDiff = System.currentTimeMillis() - mLastWriteTime;
                // E.g. last delivery at t=1000 and a quiet poll at t=3500: the difference of 2500
                // exceeds 2000, so the listener is notified and the clock is reset to 3500,
                // spacing out further notices.
                if (mLastWriteTime > 0 &&
                        writeTimeDiff > WRITE_TIMEOUT_WAKEUP_THRESHOLD) {
                    Log.w(TAG, "timeout writeTimeDiff, " + writeTimeDiff);
                    mDownloaderStatusListener.onSocketTimeout();
                    mLastWriteTime = System.currentTimeMillis();
                }
            }

            // Process any incoming data
            for (final SelectionKey key : selectedKeys) {
                if (key.isReadable()) {
                    // Each receive copies one datagram at the buffer position; if the datagram is
                    // larger than the space left, DatagramChannel.receive silently discards the
                    // excess.
                    mIncomingUdpChannel.receive(segment.buffer());
                }
            }
            // The selector never removes keys from the selected set by itself, so it must be
            // cleared before the next select.
            selectedKeys.clear();
        }

        // Notify any listeners that playback should be ready
        if (segment != null && segment.size() > 0) {
            // Restarts the timeout clock whenever a fill delivers data.
            mLastWriteTime = System.currentTimeMillis();
            notifyPlaybackReady();
        }
    }

    private void setupOutgoingSocket() throws SocketException {
        mOutgoingSocket = new DatagramSocket();

        // A single thread runs the keepalive sends, starting immediately and repeating
        // CAM_STREAM_KEEPALIVE_PERIOD ms after each send ends.
        mKeepaliveExecutor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "gp_keepalive");
            }
        });

        mKeepaliveExecutor.scheduleWithFixedDelay(
                new KeepaliveRunnable(mOutgoingSocket, getCameraAddress(), getUdpPort()),
                0, CAM_STREAM_KEEPALIVE_PERIOD, TimeUnit.MILLISECONDS);
    }

    private void teardownOutgoingSocket() {
        // shutdownNow stops further keepalives before the socket they use is closed.
        mKeepaliveExecutor.shutdownNow();
        mOutgoingSocket.close();
    }

    private void setupIncomingSocket() throws IOException {
        Log.i(TAG, "setupIncomingSocket");
        // Binds to the wildcard address on the same port that the keepalive targets.
        final InetSocketAddress socketAddress = new InetSocketAddress(getUdpPort());
        mIncomingUdpChannel = DatagramChannel.open();
        // Non-blocking mode is required before the channel can be registered with a selector.
        mIncomingUdpChannel.configureBlocking(false);
        Log.i(TAG, "binding to " + socketAddress);
        mIncomingUdpChannel.socket().bind(socketAddress);
        mIncomingSelector = Selector.open();
        mIncomingUdpChannel.register(mIncomingSelector, SelectionKey.OP_READ);
    }

    private void teardownIncomingSocket() {
        Log.i(TAG, "teardownIncomingSocket");
        try {
            mIncomingUdpChannel.close();
            mIncomingSelector.close();
        } catch (Exception e) {
            Log.w(TAG, "teardownIncomingSocket: ignoring exception", e);
        }
    }

    /*package*/ String getCameraAddress() {
        return System.getProperty("gopro.address", "10.5.5.9");
    }

    /*package*/ int getUdpPort() {
        return 8554;
    }

    /**
     * Sends one keepalive datagram per run to the address and port fixed at construction.
     */
    private static class KeepaliveRunnable implements Runnable {
        private final DatagramSocket mOutgoingSocket;
        private final DatagramPacket mKeepalivePacket;
        private final SocketAddress mOutgoingSocketAddress;

        // Keepalive command sent periodically to the camera
        private static final byte[] KEEPALIVE_COMMAND = String.format(Locale.US,
                "_GPHD_:%d:%d:%d:%1f\n", 0, 0, CAM_STREAM_CMD_ID_KEEPALIVE, 0f).getBytes();

        public KeepaliveRunnable(final DatagramSocket socket,
                                 final String goProAddress,
                                 final int goProPort) throws SocketException {
            mOutgoingSocket = socket;
            mOutgoingSocketAddress = new InetSocketAddress(goProAddress, goProPort);
            // The packet is built once and resent on every run.
            mKeepalivePacket = new DatagramPacket(KEEPALIVE_COMMAND,
                    KEEPALIVE_COMMAND.length, mOutgoingSocketAddress);
        }

        @Override
        public void run() {
            try {
                // Keep information flowing from camera to udp receiver
                mOutgoingSocket.send(mKeepalivePacket);
            } catch (IOException e) {
                Log.w(TAG, "sendUdpCommand", e);
            }
        }
    }

    /**
     * Default listener that ignores timeouts; it stands in whenever no listener, or null, has been
     * set.
     */
    private IDownloader.StatusListener mEmptyDownloaderStatusListener =
            new IDownloader.StatusListener() {
                @Override
                public void onSocketTimeout() {
                    // Do nothing
                }
            };
}
