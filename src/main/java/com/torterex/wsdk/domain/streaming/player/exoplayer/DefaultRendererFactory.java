/*
 * Supplies a video-only renderer factory: each call wraps the given sample source in a new
 * GoProVideoRenderer that reports to the controller.
 */
package com.torterex.wsdk.domain.streaming.player.exoplayer;

import com.google.android.exoplayer.SampleSource;

public class DefaultRendererFactory implements IVideoRendererFactory
{
  @Override
  public GoProVideoRenderer createVideoRenderer(SampleSource sampleSource, ExoPlayerController listener)
  {
    return new GoProVideoRenderer(sampleSource, listener);
  }
}
