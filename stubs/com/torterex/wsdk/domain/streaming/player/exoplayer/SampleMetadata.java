// Stand-in for the GoPro WSDK's SampleMetadata (a vendored SDK class missing from the tree):
// the position, flags and frame index of one video sample.
package com.torterex.wsdk.domain.streaming.player.exoplayer;

import android.media.MediaCodec;

import com.torterex.wsdk.domain.streaming.player.CopyDataInfo;
import com.torterex.wsdk.domain.streaming.player.IEsParser;

class SampleMetadata {
  private final IEsParser.MetadataHolder mEsMetadata = new IEsParser.MetadataHolder();
  private long mPositionUs;
  private int mFlags;
  private int mFrameIndex = -1;

  public IEsParser.MetadataHolder getEsMetadata() { return mEsMetadata; }
  public long getPositionUs() { return mPositionUs; }
  public int getFlags() { return mFlags; }
  public int getFrameIndex() { return mFrameIndex; }

  public void update(CopyDataInfo info)
  {
    mPositionUs = info.getPositionUs();
    mFrameIndex = info.getFrameIndex();
    mFlags = info.isStartOfGop() ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
  }

  public void reset()
  {
    mEsMetadata.reset();
    mPositionUs = 0;
    mFlags = 0;
    mFrameIndex = -1;
  }
}
