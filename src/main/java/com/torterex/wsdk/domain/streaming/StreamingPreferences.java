/*
 * Probes device capabilities and caches the results in the default SharedPreferences: whether an
 * H.264 (video/avc) decoder can be created and, on API levels 14 and 15 only, whether a UDP
 * datagram sent over loopback can be received. The probe methods return early once their key is
 * stored, and the getters read the cached flags with fixed defaults for a missing key. The UDP
 * probe runs a receiver and a sender on separate pool threads that coordinate through a lock and
 * condition.
 */
package com.torterex.wsdk.domain.streaming;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaCodec;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;

import com.torterex.common.Log;
import com.torterex.common.VersionUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class StreamingPreferences {

    private static final String PREFS_KEY_UDP_RECEIVE_SUPPORT = "udp_receive_supported";
    private static final String PREFS_KEY_AVC_CODEC_SUPPORT = "avc_codec_supported";
    private static final String PREFS_KEY_TEST_TELEMETRY_VIEW = "pref_key_test_telemetry_view";
    
    public interface JBAvcCodecSupportResult {
        void onJBAvcCodecSupportResult(Boolean avcSupport);
    } 

    /**
     * When a result is already stored, returns without invoking the callback, so callers must not
     * wait on it. Otherwise the callback runs on the calling thread before the result is
     * persisted; below Jelly Bean it receives null and false is stored.
     */
    public static void checkAvcCodecSupported(Context context, JBAvcCodecSupportResult callback) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs.contains(PREFS_KEY_AVC_CODEC_SUPPORT)) {
            return;
        }
        if (VersionUtil.hasJellyBean()) {
            final boolean avcSupport = checkAvcCodecSupportedJellyBean(context);
            callback.onJBAvcCodecSupportResult(avcSupport);
            prefs.edit().putBoolean(PREFS_KEY_AVC_CODEC_SUPPORT, avcSupport).commit();
        } else {
            callback.onJBAvcCodecSupportResult(null);
            prefs.edit().putBoolean(PREFS_KEY_AVC_CODEC_SUPPORT, false).commit();
        }
    }

    /**
     * Support means a decoder for the MIME type can be created; an exception or a null codec
     * counts as unsupported, and a created codec is released at once.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static boolean checkAvcCodecSupportedJellyBean(Context context) {
        MediaCodec avcCodec;
        try {
            avcCodec = MediaCodec.createDecoderByType(StreamingConstants.Video.DEFAULT_MIME);
            if (avcCodec == null) {
                return false;
            } 
        } catch (Exception e) {
            Log.e("Preview", "failed to create MediaCodec "+StreamingConstants.Video.DEFAULT_MIME);
            return false;
        }
        avcCodec.release();
        return true;
    }

    public static void checkUdpReceiveSupported(Context context) {
        try {
            // On any other API level no key is stored, so isUdpReceiveSupported keeps reporting
            // its default of true.
            boolean canTest = (Build.VERSION.SDK_INT == 14 || Build.VERSION.SDK_INT == 15);
            if (!canTest) {
                return;
            }
            final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            if (sharedPref.contains(PREFS_KEY_UDP_RECEIVE_SUPPORT)) {
                return;
            }

            // The condition lets the receiver tell the sender that the port is bound, so the
            // datagram is not sent before anyone listens.
            final Lock lock = new ReentrantLock();
            final Condition waitForBind = lock.newCondition();

            // Four-byte payload, the int split high-order byte first; its content is not checked
            // on receipt.
            final int ip = 0xDEADCAFE;
            final byte[] ipBuf = { (byte) ((ip >>> 24) & 0XFF),
                                   (byte) ((ip >>> 16) & 0XFF),
                                   (byte) ((ip >>> 8)  & 0XFF),
                                   (byte)  (ip         & 0XFF),};
            DatagramChannel incomingUdpChannel;
            DatagramPacket packet;
            DatagramSocket outgoingUdpSocket;
            try {
                // Setup objects
                incomingUdpChannel = DatagramChannel.open();
                // Sender and receiver meet on loopback port 8555; the receiver binds the wildcard
                // address on the same port.
                packet = new DatagramPacket(ipBuf, 0, ipBuf.length, new InetSocketAddress("127.0.0.1", 8555));
                outgoingUdpSocket = new DatagramSocket();
            } catch (IOException e) {
                return;
            }
            // Start the thread
            new AsyncTask<Void, Void, Void>() {
                // Receiver: binds, signals the waiting sender, then blocks until one datagram
                // arrives.
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        InetSocketAddress incomingAddr = new InetSocketAddress(8555);
                        incomingUdpChannel.configureBlocking(true);
                        Log.d("Preview", "checkUdp binding to "+incomingAddr);
                        incomingUdpChannel.socket().bind(incomingAddr);
                        lock.lock();
                        try {
                            waitForBind.signal();
                        } finally {
                            lock.unlock();
                        }
                        ByteBuffer dstBuf = ByteBuffer.allocateDirect(32);
                        Log.d("Preview", "checkUdp receive");
                        incomingUdpChannel.receive(dstBuf);
                        Log.d("Preview", "checkUdp received buffer size "+dstBuf .position());
                        // Any datagram received, even one cut to the 32-byte buffer, records
                        // support as true.
                        sharedPref.edit().putBoolean(PREFS_KEY_UDP_RECEIVE_SUPPORT, true).commit();
                        
                    } catch (IOException e) {
                        // An IOException stores nothing, so the next call repeats the probe; only
                        // an IndexOutOfBoundsException from receive records false.
                        Log.w("Preview", "checkUdp receive IOException", e);
                    } catch (IndexOutOfBoundsException e){

                        Log.w("Preview", "checkUdp receive IndexOutOfBoundsException");
                        sharedPref.edit().putBoolean(PREFS_KEY_UDP_RECEIVE_SUPPORT, false).commit();
                    } finally {
                        // Runs after receive returns or fails; closing the channel also ends the
                        // sender's wait loop if bind failed, since that loop stops once the
                        // channel is closed.
                        if (incomingUdpChannel != null) {
                            try {
                                incomingUdpChannel.close();
                            } catch (IOException ignored) {                           
                            }
                        }
                        if (outgoingUdpSocket != null) {
                            outgoingUdpSocket.close();
                        }
                    }
                    return null;
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            // Sender: runs on a separate pool thread so it proceeds alongside the blocked
            // receiver.
            new AsyncTask<Void,Void,Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    // The loop rechecks isBound rather than trusting the signal alone, because the
                    // receiver may signal before this thread awaits; the one-second timeout bounds
                    // each wait.
                    lock.lock();
                    try {
                        // Await the background thread for the correct notification before sending
                        while (!incomingUdpChannel.socket().isBound() && incomingUdpChannel.isOpen()) {
                            try {
                                waitForBind.await(1, TimeUnit.SECONDS);
                            } catch (InterruptedException e) {
                            }
                        }
                        // The loop also exits when the channel closed unbound; then nothing is
                        // sent.
                        if (!incomingUdpChannel.socket().isBound()) {
                            return null;
                        }
                        Log.d("Preview", "checkUdp send");
                        // Send failures are swallowed, and this thread stores no result.
                        outgoingUdpSocket.send(packet);
                    } catch (IOException e) {
                    } finally {
                        lock.unlock();
                    }
                    return null;
                }

            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Defaults to true when no result is stored, as on API levels other than 14 and 15.
     */
    public static boolean isUdpReceiveSupported(Context context) {
        SharedPreferences sharedPref =
                PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getBoolean(PREFS_KEY_UDP_RECEIVE_SUPPORT, true);
    }

    /**
     * Defaults to false until checkAvcCodecSupported has stored a result.
     */
    public static boolean isAvcCodecSupported(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PREFS_KEY_AVC_CODEC_SUPPORT, false);
    }
    
    /**
     * Defaults to false when the key is absent.
     */
    public static boolean isTelemetryViewEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PREFS_KEY_TEST_TELEMETRY_VIEW, false);
    }
}
