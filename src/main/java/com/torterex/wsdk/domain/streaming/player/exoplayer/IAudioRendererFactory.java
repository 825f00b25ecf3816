package com.torterex.wsdk.domain.streaming.player.exoplayer;

import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.SampleSource;

/**
 * Implementing this adds one track. The controller puts the audio renderer after the video one.
 */
public interface IAudioRendererFactory extends IRendererFactory
{
  /**
   * Creates audio renderer
   * @param sample source of the samples to render
   * @param listener controller receiving the renderer events
   * @return renderer
   */
  public MediaCodecAudioTrackRenderer createAudioRenderer(SampleSource sample, ExoPlayerController listener);
}
