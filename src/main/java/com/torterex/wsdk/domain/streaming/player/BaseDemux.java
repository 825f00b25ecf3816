package com.torterex.wsdk.domain.streaming.player;

import com.torterex.common.Log;
import com.torterex.wsdk.domain.streaming.contract.IDemux;
import com.torterex.wsdk.domain.streaming.downloader.Segment;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;

/**
 * Splits a segment's buffer into copy records for each PID. The subclass parse() reads from the
 * buffer position and must move it forward.
 */
abstract class BaseDemux implements IDemux {

    public static final String TAG = BaseDemux.class.getSimpleName();

    private static final boolean MOCK_COPY_DATA_QUEUE = false;

    // Offset from the start of the PES header to the PTS flag byte
    private static final int PES_HEADER_FIELD_OFFSET_PTS_FLAG = 7;

    private static final int BYTEMASK = 0x000000FF;
    private final DemuxFilter mFilters[];
    private int mFrameIdx;

    protected interface IParser {
        void parse(Segment segment) throws IllegalArgumentException, IOException;
    }

    public BaseDemux(DemuxFilter filters[]) {
        mFilters = filters;
        resetFrameIndex();
    }

    @Override
    public void process(Segment segment) {
        // The release pill always goes to the first filter's queue, so at least one filter is
        // required.
        BlockingQueue<CopyDataInfo> copyQueue = mFilters[0].getCopyQueue();

        try {
            // Each parse() call must consume bytes, otherwise this loop never ends.
            while(segment.buffer().remaining() > 0) {
                parse(segment);
            }
        } catch (Exception exc) {
            Log.w(TAG, "process: segment id, " + segment.id(), exc);
        } finally {
            // Offered even after an exception, so the consumer gets exactly one release pill per
            // segment.
            copyQueue.offer(CopyDataInfo.newReleasePill(segment));
        }
    }

    protected int getUint8(ByteBuffer byteBuffer) {
        // The mask turns a signed byte into 0..255, so 0xF0 reads as 240 and not -16.
        return (((int)(byteBuffer.get()) & BYTEMASK));
    }

    protected int getUint16(ByteBuffer byteBuffer) {
        int b0,b1;
        b0 = getUint8(byteBuffer) << 8;
        b1 = getUint8(byteBuffer);
        return b0 | b1;
    }

    protected long getUint32(ByteBuffer byteBuffer) {
        long b0,b1,b2,b3;
        // Cast to long before the shift, so a top byte of 0x80 or more does not give a negative
        // int.
        b0 = (long) getUint8(byteBuffer) << 24;
        b1 = getUint8(byteBuffer) << 16;
        b2 = getUint8(byteBuffer) << 8;
        b3 = getUint8(byteBuffer);
        return b0 | b1 | b2 | b3;
    }

    protected int getFrameIndex() {
        return mFrameIdx;
    }

    protected void resetFrameIndex() {
        // -1 means no payload start seen yet. Packets before the first start flag are dropped.
        mFrameIdx = -1;
    }

    abstract protected void parse(Segment segment) throws IllegalArgumentException, IOException;

    /**
     * The first filter with a matching PID wins. Returns null for PIDs with no filter, and those
     * packets are skipped.
     */
    private DemuxFilter getFilter(int pid) {
        for (DemuxFilter filter : mFilters) {
            if (filter.getPid() == pid)
                return filter;
        }
        return null;
    }

    /**
     * MPEG2 Transport Stream is a stream of packets of 188 byte length
     * Packet ID (PID) is used to distinguish video/audio elementary streams
     *
     * 1. Check sync byte of 0x47 at the start of each packet
     * 2. parse packet header for PID
     * 3. forward to appropriate elementary stream parser
     * @remaining - size of the transport stream data to parse
     */
    protected void parseTs(Segment segment, int remaining, boolean endGop, boolean endFrame)
            throws BufferUnderflowException, IllegalArgumentException, IOException {
        final int MPEG2_TS_PKT_SIZE = 188; // in bytes
        final int MPEG2_TS_SYNC_BYTE = 0x47;
        int pktStart;

        ByteBuffer byteBuffer = segment.buffer();

        //parse for valid payload
        while (remaining >= MPEG2_TS_PKT_SIZE) {
            // Kept so the next packet is found from here, however much the parsers consumed.
            pktStart = byteBuffer.position();

            int syncByte = getUint8(byteBuffer);
            if (syncByte != MPEG2_TS_SYNC_BYTE)
                throw new IllegalArgumentException("invalid MPEG2_TS_SYNC_BYTE, id, " + segment.id());

            int hdrByteHi = getUint8(byteBuffer);
            int hdrByteLo = getUint8(byteBuffer);
            int hdrCtrl = getUint8(byteBuffer);
            boolean err = (hdrByteHi & 0x80) != 0;
            boolean start = (hdrByteHi & 0x40) != 0;
            // PID is 13 bits: the low 5 bits of byte 1 and all of byte 2. For example, 0x41 0x00
            // gives PID 0x100 with the start flag set.
            int pid = ((hdrByteHi&0x1F)<<8) | (hdrByteLo&0xFF);
            boolean adptOvld = (hdrCtrl & 0x20) != 0;
            boolean payload = (hdrCtrl & 0x10) != 0;
            int cntr = (hdrCtrl & 0x0F);

            if (err)
                throw new IllegalArgumentException("transport error");

            DemuxFilter filter = getFilter(pid);
            if (filter != null) {
                filter.checkContinuityCounter(cntr);

                if (adptOvld) {
                    // This length byte does not count itself, so the skip lands on the payload.
                    final int adaptationLength = getUint8(byteBuffer);
                    ((Buffer) byteBuffer).position(byteBuffer.position() + adaptationLength);
                }
                if (payload) {
                    if (start) {
                        // Each payload start opens a new frame. The first start moves the index
                        // from -1 to 0.
                        mFrameIdx++;
                    }
                    if (mFrameIdx >= 0) {
                        // Passes the bytes left in this 188-byte packet. With no adaptation field
                        // that is 188 - 4 = 184.
                        parsePes(segment, MPEG2_TS_PKT_SIZE + pktStart - byteBuffer.position(), mFrameIdx, endGop, start, endFrame, filter);
                    }
                }
            }

            // advance to next packet
            ((Buffer) byteBuffer).position(pktStart += MPEG2_TS_PKT_SIZE);
            remaining -= MPEG2_TS_PKT_SIZE;
        }

        // A tail shorter than one packet is skipped by moving to the buffer limit.
        if (remaining > 0 && remaining < MPEG2_TS_PKT_SIZE) {
            Log.w(TAG, "malformed last packet segid/pos/rem, " + segment.id() + "," +  byteBuffer.position() + "," + byteBuffer.remaining());
            ((Buffer) byteBuffer).position(byteBuffer.limit());
        }
    }

    /**
     * Parse PES info, set offsets to elementary stream, and publish stream buffer to appropriate queue
     * The PTS timestamp is 33 bits spread over 5 bytes:
     *
     * bits 32-30: first byte, bits 3-1; marker bit: bit0
     * bits 29-15: second byte and third byte bits 7-1; marker bit: bit0
     * bits 14-0:  fourth byte and fifth byte bits 7-1; marker bit: bit0
     *
     * 1. compute pts
     * 2. assume beginning of PES header @esOffset prior to invoking
     * 3. @extraVideoData - payload size of the transport packet; @esOffset and size are moved past the PES header on start of frame
     */
    private void parsePes(Segment segment, int extraVideoData, int frameIdx, boolean endGop, boolean startFrame, boolean endFrame, DemuxFilter filter)
            throws IllegalArgumentException, IOException {
        long pts = -1;
        final ByteBuffer byteBuffer = segment.buffer();
        int esOffset = byteBuffer.position();
        int esDataSize = extraVideoData;
        if (startFrame) {
            ((Buffer) byteBuffer).position(esOffset + PES_HEADER_FIELD_OFFSET_PTS_FLAG);
            // Only the PTS bit is checked; DTS is not read.
            boolean ptsPresent = ((getUint8(byteBuffer) & 0x80) != 0);
            final int headerDataLength = getUint8(byteBuffer);

            int origEsOffset = esOffset;
            if (ptsPresent) {
                int pts0 = getUint8(byteBuffer);
                int pts1 = getUint8(byteBuffer);
                int pts2 = getUint8(byteBuffer);
                int pts3 = getUint8(byteBuffer);
                int pts4 = getUint8(byteBuffer);
                // Each of the three marker bits must be 1.
                if ((pts0 & 0x1) == 0 || (pts2 & 0x1) == 0 || (pts4 & 0x1) == 0) {
                    throw new IllegalArgumentException("pts boundary bits, id/frm/esStart/esSize, "
                            + segment.id() + "," + frameIdx+","+esOffset+",0");
                }
                long pts32 = ((pts0 >> 1) & 0x7);
                long pts15 = (pts1 << 8) | pts2;
                pts15 >>= 1;
                long pts00 = ((pts3 << 8) | pts4);
                pts00 >>= 1;
                // Example: bytes 0x21 0x00 0x03 0x00 0x03 give (1 << 15) | 1 = 32769.
                pts = (pts00 | (pts15 << 15) | (pts32 << 30) | ((pts32 >> 2) << 32));
            }

            // ES data follows the 9 fixed header bytes plus headerDataLength. With length 5 that
            // is offset 14, leaving 184 - 14 = 170 bytes.
            esOffset += PES_HEADER_FIELD_OFFSET_PTS_FLAG + 2/*flag+length*/ + headerDataLength;
            esDataSize -= (esOffset - origEsOffset);
        }

        // A negative size means the PES header ran past this packet. The exception stops the whole
        // segment in process().
        if (esOffset >= 0 && esDataSize >= 0)
        {
            // The record points into the segment buffer. pts stays -1 unless a PTS was read.
            filter.getCopyQueue().offer(new CopyDataInfo(segment, esOffset, esDataSize, frameIdx, endGop, startFrame, endFrame, pts));
        } else {
            throw new IllegalArgumentException("dropping segment, id/frm/esStart/esSize, " + segment.id() + "," + frameIdx+","+esOffset+","+esDataSize);
        }
    }
}
