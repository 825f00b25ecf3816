/*
 * Thins the rate at which samples read from a SampleExtractor are shown. After each successful
 * read it compares the time since the last shown sample with the configured frames-per-seconds
 * rate and flags samples that come too early as decode only, so they still pass through the
 * decoder but are not displayed. The limiter is off while the rate is the MATCH_INPUT sentinel.
 */
package com.torterex.wsdk.domain.streaming.player.exoplayer;

import android.os.SystemClock;

import com.google.android.exoplayer.MediaFormatHolder;
import com.google.android.exoplayer.SampleHolder;
import com.google.android.exoplayer.SampleSource;
import com.torterex.common.Log;

import java.io.IOException;

/**
 * Limits the rate at which samples are passed on for decoding and display by marking
 * surplus samples as decode only
 */
class FrameRateSampleSource extends SampleExtractorSampleSource
{
  public static final String TAG = "FrameRateSampleSource";

  /**
   * The sentinel is compared by identity; another FrameRate(0, 0) is not MATCH_INPUT, and
   * setFrameRate rejects it.
   */
  public static final FrameRate MATCH_INPUT = new FrameRate(0, 0);

  private FrameRate mFrameRate = MATCH_INPUT;
  /**
   * Clock time of the last sample left for display; it starts at 0, so the first limited sample is
   * normally shown.
   */
  private long mLastElapsedMs;

  public FrameRateSampleSource(SampleExtractor sampleSouce, int trackCount)
  {
    super(sampleSouce, trackCount);
  }

  public void setFrameRate(FrameRate fps) throws IllegalArgumentException
  {
    if (fps == MATCH_INPUT)
    {
      Log.d(TAG, "MATCH_INPUT");
      mFrameRate = MATCH_INPUT;
    }
    else
    {
      if ((fps.frames == 0) || (fps.seconds == 0))
      {
        throw new IllegalArgumentException("invalid frames or seconds");
      }
      mFrameRate = new FrameRate(fps.frames, fps.seconds);
      Log.d(TAG, "f/ms, " + fps.frames + "," + fps.msecs);
    }
  }

  @Override
  public int readData(int track, long positionUs, MediaFormatHolder formatHolder,
                      SampleHolder sampleHolder, boolean onlyReadDiscontinuity) throws IOException
  {
    // Cleared first because the holder is reused across reads and a skipped sample would otherwise
    // leave the flag set.
    sampleHolder.decodeOnly = false;

    // Fill sampleHolder data and metadata if sample available
    int ret = super.readData(track, positionUs, formatHolder, sampleHolder, onlyReadDiscontinuity);

    /* Frame Rate Limiter is active and sample read was successful */
    FrameRate frameRate = mFrameRate;
    if ((ret == SampleSource.SAMPLE_READ) && (frameRate != MATCH_INPUT))
    {
      long nowMs = SystemClock.elapsedRealtime();
      long elapsedMs = nowMs - mLastElapsedMs;
      if (elapsedMs >= 0L)
      {
        // With 15 frames per 1 second (msecs 1000), 50 ms elapsed gives 750/1000 = 0, so the
        // sample is decode only; 70 ms gives 1050/1000 = 1, so it is shown and the clock resets.
        // Shown samples are thus at least msecs/frames apart, about 67 ms here.
        sampleHolder.decodeOnly = (elapsedMs * frameRate.frames) / frameRate.msecs < 1L;
      }
      if (!sampleHolder.decodeOnly)
      {
        mLastElapsedMs = nowMs;
      }
    }
    return ret;
  }

  public static class FrameRate
  {
    public final int frames;
    public final int seconds;
    public final long msecs;

    public FrameRate(int frames, int seconds)
    {
      this.frames = frames;
      this.seconds = seconds;
      // Long arithmetic keeps large second counts from overflowing int.
      this.msecs = seconds * 1000L;
    }
  }
}
