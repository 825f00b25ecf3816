/*
 * Drives an ExoPlayer over one sample source, building a video and/or an audio renderer depending
 * on which factory interfaces the supplied factory implements. prepare() creates the player and
 * builds the renderers, while surfaceReady() supplies the output surface; whichever comes second
 * triggers ExoPlayer.prepare, because maybePreparePlayer waits for both built renderers and a
 * valid surface. The surface reaches the video renderer as a player message, blocking when the
 * surface is being destroyed. Player state changes go to a replaceable listener, video size
 * changes go to the metadata observer, and the constructor's handler is exposed for renderers to
 * post their events on.
 */
package com.torterex.wsdk.domain.streaming.player.exoplayer;

import android.media.MediaCodec;
import android.os.Handler;
import android.view.Surface;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.TrackRenderer;
import com.torterex.common.Log;
import com.torterex.wsdk.domain.streaming.contract.ICanvasHolder;
import com.torterex.wsdk.domain.streaming.contract.IVideoMetadataObserver;

public class ExoPlayerController implements ExoPlayer.Listener, MediaCodecVideoTrackRenderer.EventListener
{
  public static final String TAG = "ExoPlayerController";

  /**
   * Build states gate surface and track pushes: both act only once the renderers are BUILT.
   */
  private static final int RENDERER_BUILDING_STATE_IDLE = 1;
  private static final int RENDERER_BUILDING_STATE_BUILDING = 2;
  private static final int RENDERER_BUILDING_STATE_BUILT = 3;

  /**
   * True once ExoPlayer.prepare has run for the current renderers; it is reset on each rebuild, so
   * prepare runs once per build even when the surface is replaced.
   */
  private boolean mPlayerPrepared;
  private final IVideoMetadataObserver mVideoMetadataObserver;

  private int rendererBuildingState;

  private final IRendererFactory mRendererFactory;
  private final SampleSource mSampleExtractor;
  private ExoPlayer mExoPlayer;
  private ICanvasHolder mCanvasHolder;
  /**
   * Slots are filled video first, then audio, and each slot index doubles as the renderer index
   * passed to setRendererEnabled.
   */
  private final TrackRenderer[] mRenderers;

  private final Handler mEventHandler;

  public ExoPlayerController(SampleSource sampleSource, IVideoMetadataObserver videoListener,
                             IRendererFactory render, Handler listener)
  {
    mEventHandler = listener;
    mVideoMetadataObserver = videoListener;
    mRendererFactory = render;
    mSampleExtractor = sampleSource;
    // Track count follows the factory's interfaces: a factory implementing only
    // IVideoRendererFactory, such as DefaultRendererFactory, gives 1, and one implementing both
    // gives 2.
    int trackCount = (render instanceof IVideoRendererFactory) ? 1 : 0;
    trackCount += (render instanceof IAudioRendererFactory) ? 1 : 0;
    mRenderers = new TrackRenderer[trackCount];

    rendererBuildingState = RENDERER_BUILDING_STATE_IDLE;
  }

  public ExoPlayerController(SampleExtractor sampleExtractor, IVideoMetadataObserver videoListener,
                             IRendererFactory render, Handler listener)
  {
    mEventHandler = listener;
    mVideoMetadataObserver = videoListener;
    mRendererFactory = render;
    int trackCount = (render instanceof IVideoRendererFactory) ? 1 : 0;
    trackCount += (render instanceof IAudioRendererFactory) ? 1 : 0;
    // The raw extractor is wrapped as a SampleSource with the same track count as the renderer
    // array.
    mSampleExtractor = new SampleExtractorSampleSource(sampleExtractor, trackCount);
    mRenderers = new TrackRenderer[trackCount];

    rendererBuildingState = RENDERER_BUILDING_STATE_IDLE;
  }

  public void prepare()
  {
    // The player is sized to the renderer array, with zero minimum buffer and rebuffer durations;
    // resume, pause, seekTo and the getters use mExoPlayer, so they need prepare() to have run
    // first and release() not yet.
    mExoPlayer = ExoPlayer.Factory.newInstance(mRenderers.length, 0, 0);
    mExoPlayer.addListener(this);

    preparePlayer();
  }

  public void resume()
  {
    Log.i(TAG, "resume");
    mExoPlayer.setPlayWhenReady(true);
  }

  public void pause()
  {
    Log.i(TAG, "pause");
    mExoPlayer.setPlayWhenReady(false);
  }

  public void release()
  {
    Log.i(TAG, "release");
    // Release may be called before prepare or more than once.
    if (mExoPlayer != null)
    {
      mExoPlayer.release();
      mExoPlayer = null;
    }
    for (int ii = 0; ii < mRenderers.length; ++ii)
    {
      mRenderers[ii] = null;
    }
  }

  public void seekTo(long timeMs)
  {
    mExoPlayer.seekTo(timeMs);
  }

  public Handler getEventHandler()
  {
      return mEventHandler;
  }

  private Surface getSurface()
  {
    return (mCanvasHolder != null) ? mCanvasHolder.getSurface() : null;
  }

  private void blockingClearSurface()
  {
    // Dropping the holder first makes getSurface return null, so the pushed message clears the
    // renderer's surface.
    mCanvasHolder = null;
    pushSurface(true);
  }

  private void preparePlayer()
  {
    // On a rebuild the running player is stopped before its renderers are replaced.
    if (rendererBuildingState == RENDERER_BUILDING_STATE_BUILT)
    {
      mExoPlayer.stop();
    }
    mPlayerPrepared = false;
    // BUILDING makes pushSurface and pushTrackSelection ignore calls while the slots are being
    // filled.
    rendererBuildingState = RENDERER_BUILDING_STATE_BUILDING;
    int ii = 0;
    if (mRendererFactory instanceof IVideoRendererFactory)
    {
      mRenderers[ii++] = ((IVideoRendererFactory) mRendererFactory)
          .createVideoRenderer(mSampleExtractor, this);
    }
    if (mRendererFactory instanceof IAudioRendererFactory)
    {
      mRenderers[ii++] = ((IAudioRendererFactory) mRendererFactory)
          .createAudioRenderer(mSampleExtractor, this);
    }
    rendererBuildingState = RENDERER_BUILDING_STATE_BUILT;
    // If surfaceReady already ran this completes preparation; otherwise it logs and waits for
    // surfaceReady.
    maybePreparePlayer();
  }

  private void pushSurface(boolean blockForSurfacePush)
  {
    // Before the renderers are built there is nothing to send to; surfaceReady relies on
    // maybePreparePlayer to push the surface later.
    if (rendererBuildingState != RENDERER_BUILDING_STATE_BUILT)
    {
      return;
    }

    if (mExoPlayer == null)
    {
      Log.w(TAG, "pushSurface: null player");
      return;
    }

    // Null when no canvas holder is set, which tells the renderer to drop its surface.
    Surface surface = getSurface();

    // Found by type, so the slot order does not matter; with an audio-only factory nothing is
    // sent.
    TrackRenderer videoRenderer = getVideoRenderer();
    if (videoRenderer != null)
    {
      // message 1 sets the output surface of the video renderer
      if (blockForSurfacePush)
      {
        // Block to ensure the surface is not accessed after it is destroyed.
        mExoPlayer.blockingSendMessage(videoRenderer, 1, surface);
      }
      else
      {
        mExoPlayer.sendMessage(videoRenderer, 1, surface);
      }
    }
  }

  /**
   * The type is a renderer index into mRenderers, not a media track type.
   */
  private void pushTrackSelection(int type, boolean allow)
  {
    Log.i(TAG, "pushTrackSelection type/state/allow, " + type + "," + rendererBuildingState + ","
               + allow);
    if (rendererBuildingState != RENDERER_BUILDING_STATE_BUILT)
    {
      return;
    }

    if (mExoPlayer == null)
    {
      Log.w(TAG, "pushTrackSelection: null player");
      return;
    }

    mExoPlayer.setRendererEnabled(type, allow);
  }

  /**
   * prepares the player once all renderers are built and a valid surface is available
   */
  private void maybePreparePlayer()
  {
    Log.i(TAG, "maybePreparePlayer");

    final Surface surface = (mCanvasHolder != null) ? mCanvasHolder.getSurface() : null;
    Log.i(TAG, "surface, " + ((surface != null) ? surface.toString() : "null"));

    // Any empty slot means preparePlayer has not built the renderers yet, as when surfaceReady is
    // called before prepare(); the method then returns and preparePlayer calls it again.
    for (TrackRenderer renderer : mRenderers)
    {
      if (renderer == null)
      {
        Log.i(TAG, "maybePreparePlayer: supported renderer not yet constructed");
        return;
      }
    }

    // A missing or invalid surface defers everything until the next surfaceReady call.
    if ((surface != null) && surface.isValid())
    {
      // The surface is sent before ExoPlayer.prepare so the video renderer has an output from the
      // start; on later surface changes only this push runs, because mPlayerPrepared stays true.
      pushSurface(false);

      if (!mPlayerPrepared)
      {
        // enable all tracks
        for (int ii = 0; ii < mRenderers.length; ++ii)
        {
          // Indexes 0 and 1 follow the video-then-audio fill order from preparePlayer.
          pushTrackSelection(ii, true);
        }
        Log.i(TAG, "ExoPlayer.prepare");
        mExoPlayer.prepare(mRenderers);

        mPlayerPrepared = true;
      }
    }
    else
    {
      Log.i(TAG, "maybePreparePlayer: not ready yet");
    }
  }

  private void onError(Exception exception)
  {
    Log.e(TAG, "Playback failed", exception);
  }

  /**
   * Returns the first MediaCodecVideoTrackRenderer, such as GoProVideoRenderer, or null when none
   * is built or after release.
   */
  private TrackRenderer getVideoRenderer()
  {
    for (TrackRenderer r : mRenderers)
    {
      if (r instanceof MediaCodecVideoTrackRenderer)
      {
        return r;
      }
    }
    return null;
  }

  private TrackRenderer getAudioRenderer()
  {
    for (TrackRenderer r : mRenderers)
    {
      if (r instanceof MediaCodecAudioTrackRenderer)
      {
        return r;
      }
    }
    return null;
  }

  /**
   * The default listener does nothing, so onPlayerStateChanged can forward without a null check.
   */
  private ExoPlayer.Listener mExoPlayerListener = new ExoPlayer.Listener()
  {
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playerState)
    {

    }

    @Override
    public void onPlayerError(ExoPlaybackException e)
    {

    }

    @Override
    public void onPlayWhenReadyCommitted()
    {

    }
  };

  public void setOnPlayerEventListener(ExoPlayer.Listener listener)
  {
    // A null argument is ignored and the current listener stays.
    if(listener != null)
    {
      mExoPlayerListener = listener;
    }
  }

  // ////////////////////////////////////////////////////////////////////////////////////////////////
  // ExoPlayer.Listener

  @Override
  public void onPlayerStateChanged(boolean playWhenReady, int playbackState)
  {
    // Only state changes are forwarded; errors go to onError, which logs them and does not pass
    // them to this listener.
    mExoPlayerListener.onPlayerStateChanged(playWhenReady, playbackState);
    if (playbackState == ExoPlayer.STATE_ENDED)
    {
      Log.w(TAG, "onPlayerStateChanged STATE_ENDED");
    }
  }

  @Override
  public void onPlayerError(ExoPlaybackException error)
  {
    onError(error);
  }

  @Override
  public void onPlayWhenReadyCommitted()
  {
  }

  // ////////////////////////////////////////////////////////////////////////////////////////////////
  // MediaCodecVideoTrackRenderer.EventListener

  @Override
  public void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio)
  {
    Log.i(TAG, "onVideoSizeChanged res w/h, " + width + "," + height);
    // Only width and height reach the observer; the pixel aspect ratio is not passed on.
    mVideoMetadataObserver.onVideoResolution(width, height);
  }

  @Override
  public void onDroppedFrames(int count, long elapsedMs)
  {
    Log.v(TAG, "Dropped frames count/elapse, " + count + "," + elapsedMs);
  }

  @Override
  public void onDrawnToSurface(Surface surface)
  {

  }

  @Override
  public void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e)
  {

  }

  @Override
  public void onCryptoError(MediaCodec.CryptoException e)
  {

  }

  public void surfaceReady(ICanvasHolder canvasHolder)
  {
    Log.i(TAG, "surfaceReady");
    mCanvasHolder = canvasHolder;

    // Sends the surface if the renderers already exist and is ignored otherwise;
    // maybePreparePlayer then pushes it once everything is in place.
    pushSurface(false);

    maybePreparePlayer();
  }

  public void surfaceDestroyed()
  {
    Log.i(TAG, "surfaceDestroyed");
    // mPlayerPrepared stays set, so a later surfaceReady only pushes the new surface without
    // preparing again.
    blockingClearSurface();
  }

  public long getCurrentPosition()
  {
    return mExoPlayer.getCurrentPosition();
  }

  public boolean isPlaying()
  {
    // Idle, buffering and ended states count as not playing even when playWhenReady is set.
    return (mExoPlayer.getPlaybackState() == ExoPlayer.STATE_READY) && mExoPlayer.getPlayWhenReady();
  }

  public long getDuration()
  {
    return mExoPlayer.getDuration();
  }
}
