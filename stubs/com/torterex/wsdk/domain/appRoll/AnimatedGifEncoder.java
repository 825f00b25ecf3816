// Stand-in for the GoPro WSDK's AnimatedGifEncoder (a vendored SDK class missing from the tree):
// writes an animated GIF89a, each frame mapped to a fixed 3-3-2 bit colour palette and LZW-coded.
package com.torterex.wsdk.domain.appRoll;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class AnimatedGifEncoder {

    private OutputStream mOut;
    private int mRepeat = -1;
    private int mDelayCs = 0;
    private boolean mFirstFrame = true;

    public void setRepeat(int iter) { mRepeat = iter; }

    public void setDelay(int ms) { mDelayCs = Math.round(ms / 10.0f); }

    public boolean start(OutputStream os) {
        mOut = os;
        mFirstFrame = true;
        try {
            mOut.write("GIF89a".getBytes("US-ASCII"));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean addFrame(Bitmap image) {
        if (mOut == null || image == null) return false;
        try {
            int w = image.getWidth(), h = image.getHeight();
            if (mFirstFrame) {
                writeShort(w); writeShort(h);
                mOut.write(0xF7); mOut.write(0); mOut.write(0); // global table of 256 colours
                for (int i = 0; i < 256; i++) {
                    mOut.write(((i >> 5) & 7) * 255 / 7);
                    mOut.write(((i >> 2) & 7) * 255 / 7);
                    mOut.write((i & 3) * 255 / 3);
                }
                if (mRepeat >= 0) { // NETSCAPE2.0 loop extension
                    mOut.write(new byte[]{0x21, (byte) 0xFF, 0x0B});
                    mOut.write("NETSCAPE2.0".getBytes("US-ASCII"));
                    mOut.write(3); mOut.write(1); writeShort(mRepeat); mOut.write(0);
                }
                mFirstFrame = false;
            }
            mOut.write(new byte[]{0x21, (byte) 0xF9, 4, 0});
            writeShort(mDelayCs);
            mOut.write(0); mOut.write(0);
            mOut.write(0x2C); writeShort(0); writeShort(0); writeShort(w); writeShort(h); mOut.write(0);
            int[] pixels = new int[w * h];
            image.getPixels(pixels, 0, w, 0, 0, w, h);
            byte[] indexed = new byte[pixels.length];
            for (int i = 0; i < pixels.length; i++) {
                int p = pixels[i];
                indexed[i] = (byte) ((((p >> 16) & 0xff) >> 5) << 5 | (((p >> 8) & 0xff) >> 5) << 2 | ((p & 0xff) >> 6));
            }
            writeLzw(indexed);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean finish() {
        if (mOut == null) return false;
        try {
            mOut.write(0x3B);
            mOut.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            mOut = null;
        }
    }

    private void writeShort(int v) throws IOException {
        mOut.write(v & 0xff);
        mOut.write((v >> 8) & 0xff);
    }

    /** LZW with 8-bit minimum code size; the table starts over when it holds 4096 codes. */
    private void writeLzw(byte[] data) throws IOException {
        final int clear = 256, end = 257;
        mOut.write(8);
        mCodes = new ByteArrayOutputStream();
        mAcc = 0;
        mAccBits = 0;
        java.util.HashMap<Integer, Integer> table = new java.util.HashMap<Integer, Integer>();
        int next = end + 1;
        mSize = 9;
        emit(clear, next);
        int prefix = -1;
        for (byte b : data) {
            int c = b & 0xff;
            if (prefix < 0) { prefix = c; continue; }
            Integer known = table.get((prefix << 8) | c);
            if (known != null) { prefix = known; continue; }
            emit(prefix, next);
            if (next < 4096) {
                table.put((prefix << 8) | c, next++);
            } else {
                emit(clear, next);
                table.clear();
                next = end + 1;
                mSize = 9;
            }
            prefix = c;
        }
        if (prefix >= 0) emit(prefix, next);
        emit(end, next);
        if (mAccBits > 0) mCodes.write(mAcc & 0xff);
        byte[] bytes = mCodes.toByteArray();
        for (int off = 0; off < bytes.length; off += 255) {
            int n = Math.min(255, bytes.length - off);
            mOut.write(n);
            mOut.write(bytes, off, n);
        }
        mOut.write(0);
    }

    private ByteArrayOutputStream mCodes;
    private int mAcc, mAccBits, mSize;

    private void emit(int code, int next) {
        mAcc |= code << mAccBits;
        mAccBits += mSize;
        while (mAccBits >= 8) { mCodes.write(mAcc & 0xff); mAcc >>>= 8; mAccBits -= 8; }
        if (next > (1 << mSize) - 1 && mSize < 12) mSize++;
    }
}
