/*
 * Reassembles incoming chunks of H.264 data into whole samples and queues them for a reader. write
 * copies each chunk into a segment taken from the output pool; when a chunk starts a new frame,
 * the previous segment is closed, parsed for dimensions when its frame index is 0, and moved to
 * the filled side. read, peekTimeUs and getTrackFormat work on the head of that queue, and read
 * returns each segment to the empty side. Per-sample timing, flags and dimensions live in
 * mSampleMetadata, indexed by segment id.
 */
package com.torterex.wsdk.domain.streaming.player.exoplayer;

import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.MediaFormatHolder;
import com.google.android.exoplayer.SampleHolder;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.TrackInfo;
import com.torterex.common.Log;
import com.torterex.common.VersionUtil;
import com.torterex.wsdk.domain.streaming.ByteBufferPool;
import com.torterex.wsdk.domain.streaming.downloader.Segment;
import com.torterex.wsdk.domain.streaming.player.CopyDataInfo;
import com.torterex.wsdk.domain.streaming.player.H264EsParser;
import com.torterex.wsdk.domain.streaming.player.IEsParser;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Writes and reads video samples from a ByteBufferPool implementation
 *
 * Currently handles a single video track only
 */
public class SampleExtractor
{
  public static final String TAG = "SampleExtractor";

  private static final int DEFAULT_INPUT_BUFFER_SIZE = 84992;

  private final MediaFormatHolder mCurrentSampleFormat;
  private TrackInfo[] mTrackInfos;

  private final H264EsParser mH264EsParser = new H264EsParser();
  /**
   * Time of the newest finalized sample; -1 until one exists and again after prepare.
   */
  long mLastBufferedPositionUs = -1;

  private final ByteBufferPool mSourceBufferPool;
  private final ByteBufferPool mOutputSamples;
  /**
   * Segment write is filling; it becomes readable only when the next start-of-frame chunk arrives,
   * so the latest frame waits for its successor.
   */
  private Segment mPartialSample;
  /**
   * Indexed by Segment.id(), so metadataCount must exceed every id the output pool hands out.
   */
  private final SampleMetadata[] mSampleMetadata;

  public SampleExtractor(int metadataCount, ByteBufferPool sourceBufferPool,
                         ByteBufferPool outputSamples)
  {
    mSourceBufferPool = sourceBufferPool;
    mOutputSamples = outputSamples;
    mSampleMetadata = new SampleMetadata[metadataCount];
    for (int ii = 0; ii < metadataCount; ++ii)
    {
      mSampleMetadata[ii] = new SampleMetadata();
    }
    mCurrentSampleFormat = new MediaFormatHolder();
  }

  public void prepare()
  {
    // Declares one H.264 track of duration -1 per getTrackCount; getTrackInfo needs this to have
    // run first.
    mLastBufferedPositionUs = -1;
    // currently only expect H.264 tracks
    int trackCount = getTrackCount();
    mTrackInfos = new TrackInfo[trackCount];
    for (int ii = 0; ii < trackCount; ++ii)
    {
      mTrackInfos[ii] = new TrackInfo("video/avc", -1L);
    }
  }

  public int getSampleTrackIndex()
  {
    return 0;
  }

  public int getTrackCount()
  {
    return 1;
  }

  public TrackInfo getTrackInfo(int track)
  {
    return mTrackInfos[track];
  }

  public MediaFormat getTrackFormat(int track)
  {
    // Null until a sample is queued.
    if (mOutputSamples.getFilledCount() == 0)
    {
      return null;
    }
    // Dimensions come from the head sample's parsed metadata; if it has none or they match the
    // last ones, the previous format is returned unchanged, and that may be null.
    updateFormat(mSampleMetadata[mOutputSamples.peekFilled().id()].getEsMetadata(), mCurrentSampleFormat);
    return mCurrentSampleFormat.format;
  }

  public void write(CopyDataInfo dataInfo)
  {
    try
    {
      Segment segment = dataInfo.getSegment();
      // A release pill only hands the source segment back to the source pool; for ordinary chunks
      // write copies the bytes and does not return the source segment.
      if (dataInfo.isReleasePill())
      {
        segment.clear();
        mSourceBufferPool.putEmpty(segment);
        return;
      }
      if (mPartialSample == null)
      {
        mPartialSample = mOutputSamples.takeEmpty();
      }
      if (Thread.currentThread().isInterrupted())
      {
        Log.i(TAG, "interrupted " + Thread.currentThread().getName());
        return;
      }
      // A new frame closes the current one only if it holds data, so a start-of-frame chunk into
      // an empty segment just starts filling it.
      if (dataInfo.isStartOfFrame() && mPartialSample.buffer().position() > 0)
      {
        // A sample whose header cannot be parsed is discarded and its segment recycled.
        if (!finalizeSample(mPartialSample))
        {
          releaseSample(mPartialSample);
        }
        mPartialSample = mOutputSamples.takeEmpty();
      }
      // If interrupted here, the fresh segment stays as mPartialSample for the next call.
      if (Thread.currentThread().isInterrupted())
      {
        Log.i(TAG, "interrupted " + Thread.currentThread().getName());
        return;
      }

      int size = dataInfo.getSize();
      // Overflow is cut off rather than failing: 5000 bytes into a segment with 3000 left copies
      // 3000 and drops the rest of this chunk.
      if (size > mPartialSample.buffer().remaining())
      {
        Log.w(TAG, "truncating size of copy old/new, " + size + ","
                   + mPartialSample.buffer().remaining());
        size = mPartialSample.buffer().remaining();
      }
      copy(segment.buffer(), dataInfo.getOffset(), size, mPartialSample.buffer());

      // Metadata comes from the chunk that starts the frame; continuation chunks only add bytes.
      if (dataInfo.isStartOfFrame())
      {
        initializeSample(mPartialSample, dataInfo);
      }
    }
    catch (InterruptedException e)
    {
      // Restores the interrupt status that the exception cleared, so the owning thread still sees
      // it.
      Thread.currentThread().interrupt();
      Log.i(TAG, "SampleExtractor.write interrupted");
    }
    catch (Exception e)
    {
      Log.e(TAG, "SampleExtractor.write", e);
    }
  }

  public int read(SampleHolder sampleHolder)
  {
    int ret = SampleSource.NOTHING_READ;

    Segment segment = null;
    try
    {
      if (mOutputSamples.getFilledCount() == 0)
      {
        return SampleSource.NOTHING_READ;
      }
      segment = mOutputSamples.takeFilled();
      SampleMetadata metadata = mSampleMetadata[segment.id()];

      if (sampleHolder.data != null)
      {
        // Copies from position 0 to the limit set in finalizeSample, so the holder's buffer needs
        // that much room.
        sampleHolder.data.put(segment.buffer());
        sampleHolder.size = segment.buffer().limit();
      }
      else
      {
        // Without a data buffer the sample is still consumed and recycled, and NOTHING_READ is
        // returned.
        sampleHolder.size = 0;
      }
      sampleHolder.timeUs = metadata.getPositionUs();
      sampleHolder.flags = metadata.getFlags();
      ret = (sampleHolder.size > 0) ? SampleSource.SAMPLE_READ : SampleSource.NOTHING_READ;
    }
    catch (InterruptedException e)
    {
      Thread.currentThread().interrupt();
      Log.w(TAG, "read", e);
      sampleHolder.size = 0;
    }
    finally
    {
      if (segment != null)
      {
        // Runs on every path, so each taken sample goes back to the empty side with its metadata
        // reset, whether or not it was delivered.
        releaseSample(segment);
      }
    }
    return ret;
  }

  public long peekTimeUs()
  {
    Segment segment = mOutputSamples.peekFilled();
    if (segment == null)
    {
      // -1 signals an empty queue.
      return -1L;
    }

    return mSampleMetadata[segment.id()].getPositionUs();
  }

  public int getSampleCount()
  {
    return mOutputSamples.getFilledCount();
  }

  public long getBufferedPositionUs()
  {
    return mLastBufferedPositionUs;
  }

  // ////////////////////////////////////////////////////////////////////////////////////////////////
  // Private Members
  // ////////////////////////////////////////////////////////////////////////////////////////////////

  /**
   * Updates the metadata of the partial sample from the start-of-frame data info
   *
   * @param segment sample being filled
   * @param dataInfo start-of-frame data info
   */
  private void initializeSample(Segment segment, CopyDataInfo dataInfo)
  {
    mSampleMetadata[mPartialSample.id()].update(dataInfo);
  }

  private boolean finalizeSample(Segment segment)
  {
    // The flip below makes the written bytes readable: the limit becomes the byte count and the
    // position 0. The Buffer casts bind these calls to the methods declared on Buffer rather than
    // ByteBuffer's covariant overrides, which some Android runtimes lack.
    ByteBuffer buffer = segment.buffer();
    ((Buffer) buffer).flip();
    SampleMetadata metadata = mSampleMetadata[segment.id()];
    // Only samples with frame index 0 are parsed for width and height.
    if (metadata.getFrameIndex() == 0)
    {
      try
      {
        mH264EsParser.parse(buffer, metadata.getEsMetadata());
      }
      catch (BufferUnderflowException e)
      {
        Log.w(TAG, "parse es pos/lim, " + buffer.position() + "," + buffer.limit(), e);
        // Returning false keeps the sample out of the queue; write then releases it.
        return false;
      }
      catch (IOException e)
      {
        Log.w(TAG, "parse es pos/lim, " + buffer.position() + "," + buffer.limit(), e);
        return false;
      }
    }
    ((Buffer) buffer).position(0);
    // The position was rewound to 0 just above because parsing moves it, and read copies from
    // position 0 to the limit.
    mOutputSamples.putFilled(segment);
    mLastBufferedPositionUs = metadata.getPositionUs();
    return true;
  }

  private void releaseSample(Segment segment)
  {
    mSampleMetadata[segment.id()].reset();
    segment.clear();
    mOutputSamples.putEmpty(segment);
  }

  private static boolean updateFormat(IEsParser.MetadataHolder esMetadata, MediaFormatHolder format)
  {
    // Zero width or height means nothing was parsed; the format is left as is.
    if (esMetadata.width == 0 || esMetadata.height == 0)
    {
      return false;
    }

    // Rebuilt only when the size changes, so the same MediaFormat object is returned for
    // consecutive samples of equal size.
    if (format.format == null || format.format.width != esMetadata.width
        || format.format.height != esMetadata.height)
    {
      format.format = createVideoFormat(esMetadata.width, esMetadata.height);
      return true;
    }

    return false;
  }

  private static MediaFormat createVideoFormat(int width, int height)
  {
    // The maximum input size is passed only when VersionUtil.hasJellyBeanMR2 is true, otherwise 0.
    return MediaFormat.createVideoFormat("video/avc",
                                         VersionUtil.hasJellyBeanMR2() ? DEFAULT_INPUT_BUFFER_SIZE : 0,
                                         width, height, null);
  }

  private int copy(ByteBuffer srcBuffer, int offset, int size, ByteBuffer destBuffer)
      throws InterruptedException
  {
    // A read-only view leaves the source buffer's position and limit untouched. The limit is set
    // before the position because a position may not exceed the limit: with the view's limit at
    // 1000, setting position 1200 first would throw.
    ByteBuffer buf = srcBuffer.asReadOnlyBuffer();
    ((Buffer) buf).limit(offset + size);
    ((Buffer) buf).position(offset);
    // write has already trimmed size to the destination's remaining space, so this put cannot
    // overflow.
    destBuffer.put(buf);
    return size;
  }
}
