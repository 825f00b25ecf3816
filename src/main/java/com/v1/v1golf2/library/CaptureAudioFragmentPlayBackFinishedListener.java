/*
 * Resets the audio playback controls when an AudioTrack reaches its notification marker. The
 * listener keeps the playback thread it was built for and reaches through it to the owning
 * fragment. On the marker it stops the fragment's playback instance if one exists, then resets the
 * chronometer, the start button and the delete button. Periodic notifications are ignored.
 */
package com.v1.v1golf2.library;

import android.media.AudioTrack;
import android.os.SystemClock;

import org.jacoco.agent.rt.internal_28bab1d.Offline;

class CaptureAudioFragmentPlayBackFinishedListener
  implements AudioTrack.OnPlaybackPositionUpdateListener
{
  private static transient boolean[] $jacocoData;
  /**
   * Route to the fragment whose playback instance and widgets onMarkerReached touches; set once in
   * the constructor.
   */
  final CaptureAudioFragment.PlayBack.PlayBackThread playBackThread;

  CaptureAudioFragmentPlayBackFinishedListener(CaptureAudioFragment.PlayBack.PlayBackThread paramPlayBackThread)
  {
    boolean[] arrayOfBoolean = $jacocoInit();
    this.playBackThread = paramPlayBackThread;
    arrayOfBoolean[0] = true;
  }

  public void onMarkerReached(AudioTrack paramAudioTrack)
  {
    boolean[] arrayOfBoolean = $jacocoInit();
    // With no playback instance there is nothing to stop, but the widget reset below runs in both
    // branches.
    if (this.playBackThread.playBack.fragment.playbackInstance == null)
    {
      arrayOfBoolean[1] = true;
    }
    else
    {
      arrayOfBoolean[2] = true;
      this.playBackThread.playBack.fragment.playbackInstance.stop();
      arrayOfBoolean[3] = true;
    }
    // A base equal to the current elapsed-realtime value makes the chronometer read zero again.
    this.playBackThread.playBack.fragment.mChronometer.setBase(SystemClock.elapsedRealtime());
    arrayOfBoolean[4] = true;
    this.playBackThread.playBack.fragment.mChronometer.setFormat("%s");
    arrayOfBoolean[5] = true;
    this.playBackThread.playBack.fragment.startBtn.setText("Play");
    arrayOfBoolean[6] = true;
    this.playBackThread.playBack.fragment.delBtn.setEnabled(true);
    arrayOfBoolean[7] = true;
  }

  public void onPeriodicNotification(AudioTrack paramAudioTrack)
  {
    $jacocoInit()[8] = true;
  }

  /**
   * Fetches this class's JaCoCo probe array from the offline runtime on first use and caches it in
   * the static field; size 9 covers indices 0 to 8.
   */
  private static boolean[] $jacocoInit()
  {
    boolean[] arrayOfBoolean = $jacocoData;
    if (arrayOfBoolean == null)
    {
      arrayOfBoolean = Offline.getProbes(8749519094227908375L,
          "com/v1/v1golf2/library/CaptureAudioFragment$PlayBack$PlayBackThread$1", 9);
      $jacocoData = arrayOfBoolean;
    }
    return arrayOfBoolean;
  }
}
