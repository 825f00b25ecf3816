package com.torterex.wsdk.domain.streaming.player.exoplayer;

import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.SampleSource;

/**
 * Implementing this adds one track in slot 0. The controller sends the output surface only to this
 * renderer type.
 */
public interface IVideoRendererFactory extends IRendererFactory
{
  /**
   * Creates video renderer
   * @param sample source of the samples to render
   * @param listener controller receiving the renderer events
   * @return renderer
   */
  public MediaCodecVideoTrackRenderer createVideoRenderer(SampleSource sample,
                                                          ExoPlayerController listener);
}
