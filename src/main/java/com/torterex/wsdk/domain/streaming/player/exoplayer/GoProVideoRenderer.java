/*
 * Video renderer with scale-to-fit output that reports its events to the controller on the
 * controller's event handler. Where VersionUtil.hasJellyBeanMR2 is false it refuses codec
 * reconfiguration, so on a format change ExoPlayer releases the codec and creates a new one
 * instead of reusing it; otherwise the library's own decision stands.
 */
package com.torterex.wsdk.domain.streaming.player.exoplayer;

import android.media.MediaCodec;

import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.SampleSource;
import com.torterex.common.VersionUtil;

public class GoProVideoRenderer extends MediaCodecVideoTrackRenderer
{
  public GoProVideoRenderer(SampleSource source, ExoPlayerController listener)
  {
    super(source, MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT, 2000,
          listener.getEventHandler(), listener, 1);
  }

  @Override
  protected boolean canReconfigureCodec(MediaCodec codec, boolean codecIsAdaptive,
                                        MediaFormat oldFormat, MediaFormat newFormat)
  {
    if (VersionUtil.hasJellyBeanMR2())
    {
      return super.canReconfigureCodec(codec, codecIsAdaptive, oldFormat, newFormat);
    }
    else
    {
      return false;
    }
  }
}
