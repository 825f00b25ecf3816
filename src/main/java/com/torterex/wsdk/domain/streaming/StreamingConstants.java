package com.torterex.wsdk.domain.streaming;

public class StreamingConstants {

    /**
     * The sync byte should be available at the start of each packet.
     */
    public static final int MPEG2_TS_SYNC_BYTE = 0x47;
    /**
     * This indicates that the PTS field is currently unspecified
     */
    public static final long INVALID_PTS = -1;
    /**
     * This is part of the fixed packet size length. The packet is comprised of a 4 byte header followed by a packet
     * payload
     */
    public static final int MPEG2_TS_PACKET_SIZE = 188;
    
    /**
     * Default packet identifiers for the video, audio and telemetry streams; each fits the 13-bit
     * PID field.
     */
    public static enum TransportStreamPid {
        DEFAULT_VIDEO(0x1011),
        DEFAULT_AUDIO(0x1100),
        DEFAULT_TELEMETRY(0x200);
        private int mPid;
        private TransportStreamPid(int pid) {
            mPid = pid;
        }
        public int pid() {
            return mPid;
        }
    }

    /**
     * Recommended defaults to give to the MediaCodec encoder.  
     */
    public class Video {
        /**
         * Sizes are in pixels; DEFAULT_MIME is also the type StreamingPreferences probes for an
         * AVC decoder.
         */
        public static final String DEFAULT_MIME = "video/avc";
        public static final int DEFAULT_WIDTH = 432;
        public static final int DEFAULT_HEIGHT = 240;
        public static final int MAX_WIDTH = 1080;
        public static final int MAX_HEIGHT = 720;
    }
}
