package com.v1.v1golf2.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shows the camera's live view: reads the liveview stream (HTTP GET of the URL startLiveview answered) packet
 * by packet, an 8-byte common header, a 128-byte payload header holding the JPEG size (3 bytes) and the
 * padding size, then the JPEG and its padding, and draws each JPEG on the surface.
 */
public class SimpleStreamSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = SimpleStreamSurfaceView.class.getSimpleName();

    private volatile boolean mWhileFetching = false;
    private HttpURLConnection mConnection;
    private Thread mFetchThread;

    public SimpleStreamSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public synchronized boolean start(final String streamUrl) {
        if (streamUrl == null || mWhileFetching) {
            return false;
        }
        mWhileFetching = true;
        mFetchThread = new Thread() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(streamUrl).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    mConnection = connection;
                    DataInputStream in = new DataInputStream(connection.getInputStream());
                    byte[] commonHeader = new byte[8];
                    byte[] payloadHeader = new byte[128];
                    while (mWhileFetching) {
                        in.readFully(commonHeader);
                        if ((commonHeader[0] & 0xff) != 0xff || commonHeader[1] != 0x01) {
                            throw new IOException("unexpected liveview packet");
                        }
                        in.readFully(payloadHeader);
                        int jpegSize = ((payloadHeader[4] & 0xff) << 16) | ((payloadHeader[5] & 0xff) << 8)
                                | (payloadHeader[6] & 0xff);
                        int paddingSize = payloadHeader[7] & 0xff;
                        byte[] jpeg = new byte[jpegSize];
                        in.readFully(jpeg);
                        in.skipBytes(paddingSize);
                        draw(BitmapFactory.decodeByteArray(jpeg, 0, jpegSize));
                    }
                } catch (IOException e) {
                    if (mWhileFetching) {
                        Log.w(TAG, "liveview: " + e.getMessage());
                    }
                } finally {
                    synchronized (SimpleStreamSurfaceView.this) {
                        if (mFetchThread == this) {
                            stop();
                        }
                    }
                }
            }
        };
        mFetchThread.start();
        return true;
    }

    public synchronized void stop() {
        mWhileFetching = false;
        if (mConnection != null) {
            mConnection.disconnect();
            mConnection = null;
        }
    }

    public boolean isStarted() {
        return mWhileFetching;
    }

    private void draw(Bitmap frame) {
        if (frame == null) {
            return;
        }
        Canvas canvas = getHolder().lockCanvas();
        if (canvas == null) {
            return;
        }
        canvas.drawColor(Color.BLACK);
        float scale = Math.min((float) getWidth() / frame.getWidth(), (float) getHeight() / frame.getHeight());
        int w = (int) (frame.getWidth() * scale);
        int h = (int) (frame.getHeight() * scale);
        int left = (getWidth() - w) / 2;
        int top = (getHeight() - h) / 2;
        canvas.drawBitmap(frame, null, new Rect(left, top, left + w, top + h), null);
        getHolder().unlockCanvasAndPost(canvas);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stop();
    }
}
