package com.torterex.wsdk.domain.streaming;

public class LtpConstants {
    
    public static final int DEFAULT_SEGMENT_SIZE_MAX = 75200;

    public static final int LTP_HEADER_SIZE = 12;           // LTP header size
    public static final int LTP_PAYLOAD_SIZE = 1316;
    /**
     * 1316 + 12 = 1328 bytes; the payload holds 1316 / 188 = 7 TS packets.
     */
    public static final int LTP_DATAGRAM_SIZE = (LTP_PAYLOAD_SIZE + LTP_HEADER_SIZE);
    public static final int LTP_NUM_TS_PACKETS_PER_DATAGRAM = LTP_PAYLOAD_SIZE/StreamingConstants.MPEG2_TS_PACKET_SIZE; // HeroCamera broadcasts 7 transport stream packets per LTP datagram.
    
}
