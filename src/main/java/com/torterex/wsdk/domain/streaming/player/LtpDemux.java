/*
 * Demultiplexes segments made of fixed 1328-byte LTP datagrams, each a 12-byte header followed by
 * MPEG2-TS packets. It is a two-state machine kept in mParser across calls and segments. The
 * scanner looks for a datagram whose offset field is 0. The full parser then handles one datagram
 * per call and passes its payload to parseTs. A zero payload size or a parse error sends it back
 * to scanning. BaseDemux.process keeps calling parse while the buffer has bytes left.
 */
package com.torterex.wsdk.domain.streaming.player;

import com.torterex.common.Log;
import com.torterex.wsdk.domain.streaming.downloader.Segment;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

class LtpDemux extends BaseDemux {
    public static final String TAG = LtpDemux.class.getSimpleName();

    // size of one LTP datagram in bytes
    private static final int LTP_DATAGRAM_SIZE = 1328;

    /**
     * Both parsers keep no state of their own; only the mParser reference changes.
     */
    private final IParser START_OF_SEGMENT_PARSER = new StartOfSegmentParser();
    private final IParser FULL_LTP_PARSER = new FullLtpParser();
    private IParser mParser;

    public LtpDemux(DemuxFilter[] filters) {
        super(filters);
        mParser = START_OF_SEGMENT_PARSER;
    }

    @Override
    protected void parse(Segment segment) throws IllegalArgumentException, IOException {
        mParser.parse(segment);
    }

    private class StartOfSegmentParser implements IParser {
        @Override
        public void parse(Segment segment) throws IllegalArgumentException, IOException {
            ByteBuffer byteBuffer = segment.buffer();
            // Reads each header in place and, if it does not match, jumps a whole datagram ahead;
            // on a match it rewinds to the datagram start, so the full parser reads the same
            // header again.
            while(byteBuffer.remaining() > 0) {
                int pos = byteBuffer.position();
                if (parseStartOfSegment(byteBuffer)) {
                    ((Buffer) byteBuffer).position(pos);
                    mParser = FULL_LTP_PARSER;
                    break;
                }
                ((Buffer) byteBuffer).position(pos + LTP_DATAGRAM_SIZE);
            }
        }

        private boolean parseStartOfSegment(ByteBuffer byteBuffer) {

            int ltpProtocolVer = byteBuffer.get();
            int segmentId = byteBuffer.get();
            int reserved = byteBuffer.get();
            int dataWidth = getUint8(byteBuffer);
            long ddbTimeStamp = getUint32(byteBuffer);
            int datagramOffset = getUint16(byteBuffer);
            int datagramPayloadSize = getUint16(byteBuffer);

            // Only the offset field decides; the other fields are read just to step past the
            // header bytes.
            return (datagramOffset ==0);
        }
    }

    private class FullLtpParser implements IParser {
        @Override
        public void parse(Segment segment) throws IllegalArgumentException, IOException {


            ByteBuffer byteBuffer = segment.buffer();

            // pos is the datagram start; the finally block always moves to pos + 1328, however
            // much parseTs consumed, which keeps the reads aligned to datagrams.
            int pos = byteBuffer.position();
            try {
                // Bit 1 marks end of frame and bit 0 end of GOP; for example, 0x03 sets both.
                int expWadc = getUint8(byteBuffer);
                boolean endOfFrame = ((expWadc>>1) & 0x1) > 0;
                boolean endOfGop = (expWadc & 0x1) > 0;
                int segmentId = byteBuffer.get();
                int reserved = byteBuffer.get();
                int dataWidth = getUint8(byteBuffer);
                long ddbTimeStamp = getUint32(byteBuffer);
                int datagramOffset = getUint16(byteBuffer);
                int datagramPayloadSize = getUint16(byteBuffer);
                // Offset 0 starts a new frame group, so the next payload-start packet becomes
                // frame 0.
                if (datagramOffset ==0)
                    resetFrameIndex();

                // Goes back to scanning; the finally block still skips this datagram.
                if (datagramPayloadSize == 0) {
                    Log.w(TAG, "datagram_payload_size == 0");
                    mParser = START_OF_SEGMENT_PARSER;
                    return;
                }

                // The payload size sets how many bytes parseTs walks in 188-byte packets, starting
                // right after the 12-byte header.
                parseTs(segment, datagramPayloadSize, endOfGop, endOfFrame);

            } catch (BufferUnderflowException exc) {
                Log.w(TAG, "BufferUnderflowException segment id, " + segment.id());
                mParser = START_OF_SEGMENT_PARSER;
                // Underflow is rethrown as IllegalArgumentException so process logs it; both catch
                // paths go back to scanning first.
                throw new IllegalArgumentException(exc.getMessage());
            } catch (IllegalArgumentException exc) {
                Log.w(TAG, "IllegalArgumentException segment id, " + segment.id());
                mParser = START_OF_SEGMENT_PARSER;
                throw exc;
            } finally {
                ((Buffer) byteBuffer).position(pos + LTP_DATAGRAM_SIZE);
            }
        }
    }
}
