// Stand-in for the GoPro WSDK's H264TrackParser (a vendored SDK class missing from the tree):
// finds the sequence parameter set in an H.264 access unit and reads the picture size from it.
package com.torterex.wsdk.domain.streaming.player.h264;

import java.nio.ByteBuffer;

public class H264TrackParser {

    private int mWidth;
    private int mHeight;
    private byte[] mRbsp;
    private int mBit;

    public int getWidth() { return mWidth; }
    public int getHeight() { return mHeight; }

    public void parse(ByteBuffer packet) {
        ByteBuffer buf = packet.duplicate();
        int zeros = 0;
        while (buf.hasRemaining()) {
            int b = buf.get() & 0xff;
            if (zeros >= 2 && b == 1 && buf.hasRemaining() && (buf.get(buf.position()) & 0x1f) == 7) {
                buf.get();
                readSps(buf);
                return;
            }
            zeros = (b == 0) ? zeros + 1 : 0;
        }
    }

    private void readSps(ByteBuffer buf) {
        // drop the emulation prevention bytes (00 00 03)
        byte[] out = new byte[buf.remaining()];
        int n = 0, zeros = 0;
        while (buf.hasRemaining()) {
            int b = buf.get() & 0xff;
            if (zeros >= 2 && b == 3) { zeros = 0; continue; }
            out[n++] = (byte) b;
            zeros = (b == 0) ? zeros + 1 : 0;
        }
        mRbsp = out;
        mBit = 0;
        int profile = bits(8);
        bits(16); // constraint flags, level
        ue(); // seq_parameter_set_id
        int chromaFormat = 1;
        if (profile == 100 || profile == 110 || profile == 122 || profile == 244 || profile == 44
                || profile == 83 || profile == 86 || profile == 118 || profile == 128) {
            chromaFormat = ue();
            if (chromaFormat == 3) bits(1);
            ue(); ue(); bits(1); // bit depths, qpprime
            if (bits(1) == 1) {
                for (int i = 0; i < (chromaFormat != 3 ? 8 : 12); i++) {
                    if (bits(1) == 1) skipScalingList(i < 6 ? 16 : 64);
                }
            }
        }
        ue(); // log2_max_frame_num
        int pocType = ue();
        if (pocType == 0) {
            ue();
        } else if (pocType == 1) {
            bits(1); ue(); ue();
            int cycle = ue();
            for (int i = 0; i < cycle; i++) ue();
        }
        ue(); bits(1); // max_num_ref_frames, gaps
        int widthMbs = ue() + 1;
        int heightMaps = ue() + 1;
        int frameMbsOnly = bits(1);
        if (frameMbsOnly == 0) bits(1);
        bits(1); // direct_8x8_inference
        int cropX = 0, cropY = 0;
        if (bits(1) == 1) {
            int unitX = chromaFormat == 0 || chromaFormat == 3 ? 1 : 2;
            int unitY = (chromaFormat == 1 ? 2 : 1) * (2 - frameMbsOnly);
            cropX = (ue() + ue()) * unitX;
            cropY = (ue() + ue()) * unitY;
        }
        mWidth = widthMbs * 16 - cropX;
        mHeight = (2 - frameMbsOnly) * heightMaps * 16 - cropY;
    }

    private void skipScalingList(int size) {
        int last = 8, next = 8;
        for (int j = 0; j < size && next != 0; j++) {
            int delta = ue();
            delta = (delta & 1) == 1 ? (delta + 1) / 2 : -(delta / 2); // se(v)
            next = (last + delta + 256) % 256;
            last = next == 0 ? last : next;
        }
    }

    private int ue() {
        int leadingZeros = 0;
        while (bits(1) == 0 && leadingZeros < 32) leadingZeros++;
        return (1 << leadingZeros) - 1 + (leadingZeros > 0 ? bits(leadingZeros) : 0);
    }

    private int bits(int count) {
        int v = 0;
        for (int i = 0; i < count; i++) {
            int index = mBit >> 3;
            int bit = index < mRbsp.length ? (mRbsp[index] >> (7 - (mBit & 7))) & 1 : 0;
            v = (v << 1) | bit;
            mBit++;
        }
        return v;
    }
}
