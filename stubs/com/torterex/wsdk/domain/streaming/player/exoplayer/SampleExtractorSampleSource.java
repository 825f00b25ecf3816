// Stand-in for the GoPro WSDK's SampleExtractorSampleSource (a vendored SDK class missing from the tree):
// an ExoPlayer SampleSource reading formats and samples from a SampleExtractor.
package com.torterex.wsdk.domain.streaming.player.exoplayer;

import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.MediaFormatHolder;
import com.google.android.exoplayer.SampleHolder;
import com.google.android.exoplayer.SampleSource;

import java.io.IOException;

public class SampleExtractorSampleSource implements SampleSource
{
  private final SampleExtractor mSampleExtractor;
  private final MediaFormat[] mSentFormats;

  public SampleExtractorSampleSource(SampleExtractor sampleExtractor, int trackCount)
  {
    mSampleExtractor = sampleExtractor;
    mSentFormats = new MediaFormat[trackCount];
  }

  @Override
  public int readData(int track, long positionUs, MediaFormatHolder formatHolder,
                      SampleHolder sampleHolder, boolean onlyReadDiscontinuity) throws IOException
  {
    if (onlyReadDiscontinuity)
    {
      return NOTHING_READ;
    }
    MediaFormat format = mSampleExtractor.getTrackFormat(track);
    if (format == null)
    {
      return NOTHING_READ;
    }
    if (format != mSentFormats[track])
    {
      mSentFormats[track] = format;
      formatHolder.format = format;
      return FORMAT_READ;
    }
    return mSampleExtractor.read(sampleHolder);
  }
}
