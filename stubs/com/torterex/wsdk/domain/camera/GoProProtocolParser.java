// Stand-in for the GoPro WSDK's GoProProtocolParser (a vendored SDK class missing from the tree):
// reads the legacy binary replies (big-endian numbers, strings prefixed by their length byte).
package com.torterex.wsdk.domain.camera;

import java.nio.charset.StandardCharsets;

public class GoProProtocolParser {

    public static final int RESULT_IS_OK = 0;

    private final byte[] mData;
    private int mPos = 0;

    public GoProProtocolParser(byte[] data) {
        mData = data != null ? data : new byte[0];
    }

    public int extractResultCode() {
        return mPos < mData.length ? extractUnsignedByte() : -1;
    }

    public byte extractByte() {
        return mPos < mData.length ? mData[mPos++] : 0;
    }

    public short extractUnsignedByte() {
        return (short) (extractByte() & 0xff);
    }

    public int extractShort() {
        return (extractUnsignedByte() << 8) | extractUnsignedByte();
    }

    public long extractInteger() {
        return ((long) extractShort() << 16) | extractShort();
    }

    public String extractString() {
        return extractFixedLengthString(extractUnsignedByte());
    }

    public String extractFixedLengthString(int length) {
        int n = Math.max(0, Math.min(length, mData.length - mPos));
        String s = new String(mData, mPos, n, StandardCharsets.ISO_8859_1);
        mPos += n;
        return s;
    }
}
