package com.v1.v1golf2.library;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;

import androidx.fragment.app.Fragment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/** A voice memo for a swing (argument SwingID): records the microphone to SwingID.pcm (16-bit mono, 11025 Hz), plays it back, deletes it. */
public class CaptureAudioFragment extends Fragment {
	static final int FREQUENCY = 11025;

	AudioTrack playbackInstance;
	Chronometer mChronometer;
	Button startBtn;
	Button delBtn;
	File recording;
	private volatile boolean isRecording;
	private PlayBack playBack;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.record_audio, container, false);
		recording = new File(StorageManager.getGenericDirectory(getActivity()), getArguments().getString("SwingID") + ".pcm");
		mChronometer = (Chronometer) view.findViewById(R.id.chronometer);
		startBtn = (Button) view.findViewById(R.id.bgnBtn);
		delBtn = (Button) view.findViewById(R.id.delete_button);
		view.findViewById(R.id.back_button).setOnClickListener(v -> getParentFragmentManager().beginTransaction().remove(this).commit());
		startBtn.setText(recording.exists() ? "Play" : "Record");
		delBtn.setVisibility(recording.exists() ? View.VISIBLE : View.INVISIBLE);
		delBtn.setOnClickListener(v -> {
			recording.delete();
			startBtn.setText("Record");
			delBtn.setVisibility(View.INVISIBLE);
		});
		startBtn.setOnClickListener(v -> {
			String label = startBtn.getText().toString();
			if (label.equals("Record")) {
				startBtn.setText("Stop");
				restartChronometer();
				mChronometer.start();
				isRecording = true;
				new Thread(this::record).start();
			} else if (label.equals("Stop")) {
				isRecording = false;
				mChronometer.stop();
				startBtn.setText("Play");
				delBtn.setVisibility(View.VISIBLE);
			} else if (label.equals("Play")) {
				startBtn.setText(" Stop ");
				delBtn.setEnabled(false);
				restartChronometer();
				mChronometer.start();
				playBack = new PlayBack(this);
				playBack.start();
			} else {
				playBack.stop();
				mChronometer.stop();
				restartChronometer();
				startBtn.setText("Play");
				delBtn.setEnabled(true);
			}
		});
		return view;
	}

	private void restartChronometer() {
		mChronometer.setBase(SystemClock.elapsedRealtime());
		mChronometer.setFormat("%s");
	}

	@Override
	public void onDestroyView() {
		isRecording = false;
		if (playBack != null) {
			playBack.stop();
		}
		super.onDestroyView();
	}

	/** Writes the microphone's samples to the recording while isRecording holds. */
	private void record() {
		int minBufferSize = AudioRecord.getMinBufferSize(FREQUENCY, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, FREQUENCY, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
		short[] buffer = new short[minBufferSize];
		try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(recording)))) {
			recorder.startRecording();
			while (isRecording) {
				int read = recorder.read(buffer, 0, buffer.length);
				for (int i = 0; i < read; i++) {
					out.writeShort(buffer[i]);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			recorder.stop();
			recorder.release();
		}
	}

	/** Plays the recording once; the track tells the fragment at its end. */
	static class PlayBack {
		final CaptureAudioFragment fragment;
		private PlayBackThread thread;
		private boolean stopped;
		private boolean writing;

		PlayBack(CaptureAudioFragment fragment) {
			this.fragment = fragment;
		}

		void start() {
			thread = new PlayBackThread(this);
			thread.start();
		}

		synchronized void stop() {
			stopped = true;
			AudioTrack track = fragment.playbackInstance;
			if (track != null) {
				track.stop();
				if (!writing) {
					track.release();
				}
				fragment.playbackInstance = null;
			}
		}

		static class PlayBackThread extends Thread {
			final PlayBack playBack;

			PlayBackThread(PlayBack playBack) {
				this.playBack = playBack;
			}

			@Override
			public void run() {
				File file = playBack.fragment.recording;
				short[] music = new short[(int) (file.length() / 2)];
				try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
					for (int i = 0; i < music.length; i++) {
						music[i] = in.readShort();
					}
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
				AudioTrack track;
				synchronized (playBack) {
					if (playBack.stopped) {
						return;
					}
					track = new AudioTrack(AudioManager.STREAM_MUSIC, FREQUENCY, AudioFormat.CHANNEL_OUT_MONO,
							AudioFormat.ENCODING_PCM_16BIT, Math.max(music.length * 2, 2), AudioTrack.MODE_STREAM);
					playBack.fragment.playbackInstance = track;
					track.setNotificationMarkerPosition(Math.max(music.length, 1));
					track.setPlaybackPositionUpdateListener(new CaptureAudioFragmentPlayBackFinishedListener(this));
					track.play();
					playBack.writing = true;
				}
				track.write(music, 0, music.length);
				synchronized (playBack) {
					playBack.writing = false;
					if (playBack.stopped) {
						track.release();
					}
				}
			}
		}
	}
}
