package com.v1.analyzecore.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.v1.analyzecore.R;
import com.v1.analyzecore.VideoFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TrimMovieView extends ConstraintLayout {

    /**
     * Path of the movie to show and trim. It must be set through setMoviePath before the first
     * layout pass, because initViews opens the file from it at that point.
     */
    String moviePath;

    private VideoSurface videoSurface;
    private VideoFile video;
    /**
     * The trim window is kept in seconds. initViews resets it to the whole movie, and the seek bar
     * thumbs move each end.
     */
    private float startTrimTime = 0f;
    private float endTrimTime;
    private Button btnPlay;

    /**
     * Gets the path that now holds the trimmed movie, and whether that path is a new file rather
     * than the original.
     */
    public interface OnTrimListener {
        void onTrim(String newPath, boolean saveNew);
    }

    /**
     * Called when the user picks an option in the trim popup.
     * Picks out a new path if a new file is wanted, trims into it off the UI thread and, when the trim succeeds, notifies the listener on the UI thread.
     */
    void doTrim(final boolean newFile) {
        // By default the trim writes back over the movie itself. doTrim(float, float, String)
        // handles that case through a temp file.
        String output = moviePath;

        if (newFile) {
            output = getNewPath(moviePath);
        }

        final String target = output;
        // Copies the bounds now, so a thumb moved while the thread runs cannot change this trim.
        final float from = startTrimTime, to = endTrimTime;
        // FFmpeg.execute blocks until the command ends, so the trim runs on its own thread instead
        // of the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean trimmed = doTrim(from, to, target);

                if (trimmed && trimListener != null) {
                    // post queues the callback on the view's UI thread, so listeners may safely
                    // touch views.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            trimListener.onTrim(target, newFile);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Builds a sibling path in the same folder, named after the current Unix time in whole seconds
     * and keeping the old extension. For example, "/a/clip.mp4" with getTime() at 12345678 ms
     * becomes "/a/12345.mp4".
     */
    private String getNewPath(String path) {
        Date date = new Date();
        String nowTimestamp = "" + TimeUnit.SECONDS.convert(date.getTime(), TimeUnit.MILLISECONDS);

        // Keeps everything up to and including the last slash. If the path has no slash, this part
        // is empty and the whole path counts as the name.
        String path_part = path.substring(0, path.lastIndexOf('/') + 1);
        String name_part = path.substring(path.lastIndexOf('/') + 1);
        // If the name has no dot, lastIndexOf returns -1 and the whole name becomes the extension.
        String extension = name_part.substring(name_part.lastIndexOf('.') + 1);

        String newPath = path_part;
        newPath += nowTimestamp;
        newPath += ".";
        newPath += extension;

        return newPath;
    }

    /**
     * Trims the movie between from and to time into the output path.
     * <p>
     * Output path can be the same as the movie path: the trim then goes into a
     * temporary file whose contents replace the original movie once the trim has succeeded.
     * Answers whether the trimmed movie stands in the output path.
     */
    public boolean doTrim(float from, float to, String output) {
        // Only a path equal as a string to moviePath counts as the in-place case.
        boolean need_cleanup = moviePath.equals(output);
        // 46 is the char code of '.', so the suffix keeps the dot, as in ".mp4". If the path has
        // no dot, substring(-1) throws StringIndexOutOfBoundsException.
        int suffixPos = moviePath.lastIndexOf(46);
        String moviePathSuffix = moviePath.substring(suffixPos);
        String outputSuffix = moviePathSuffix;

        if (need_cleanup) {
            // Turns ".mp4" into "_temp.mp4". The next line then swaps it into the path, so
            // "/x/clip.mp4" becomes "/x/clip_temp.mp4".
            outputSuffix = moviePathSuffix.replace(moviePathSuffix, "_temp" + moviePathSuffix);
            output = moviePath.replace(moviePathSuffix, outputSuffix);
        }

        long startTime = System.currentTimeMillis();
        // Places -ss after -i and gives -t as a length, not an end time. Codecs copy the streams
        // without re-encoding, and -y overwrites any existing output. For example, from 1.5 to 4.0
        // gives "-ss 00:00:01.500 -t 00:00:02.500".
        String[] command = new String[]{"-i", moviePath, "-ss", toHHMMSS(from), "-t", toHHMMSS(to - from),
                "-vcodec", "copy", "-acodec", "copy", "-y", output};

        // A return code of 0 means success. Every other value is treated as failure below, and the
        // original is left untouched.
        int rc = FFmpeg.execute(command);

        long timeTook = System.currentTimeMillis() - startTime;
        Log.d("V1 time", "took " + timeTook + "ms");
        Log.d("V1 command", TextUtils.join(" ", command));
        Log.d("V1 result", "" + rc);

        // The temp file is copied back over the original only after a trim that succeeded.
        if (need_cleanup && rc == 0) {
            File src = new File(output);
            try (InputStream in = new FileInputStream(src);
                 OutputStream out = new FileOutputStream(new File(moviePath))) {
                // Copies in 1 KB chunks. read returns -1 at the end of the stream, which ends the
                // loop.
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                // The temp file is removed only after the full copy. If an IOException occurs, it
                // stays on disk and the method answers false.
                src.delete();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return rc == 0;
    }

    /**
     * Formats seconds as HH:MM:SS.mmm for ffmpeg. Locale.US keeps the decimal separator a dot. For
     * example, 3725.5 gives hour 1, then 125.5 left, minute 2, then 5.5 left, so the result is
     * "01:02:05.500". %06.03f pads the seconds to six characters.
     */
    String toHHMMSS(float timeInSeconds) {
        int hour = (int) (timeInSeconds / 3600f);
        float remainder = timeInSeconds - hour * 3600;
        int minute = (int) (remainder / 60f);
        remainder = remainder - minute * 60;
        return String.format(Locale.US, "%02d:%02d:%06.03f", hour, minute, remainder);
    }

    public void setMoviePath(String path) {
        this.moviePath = path;
    }


    /**
     * Created once per view. A Java Thread can start only once, so it starts on the first Play
     * tap, and later taps only flip its flags.
     */
    PlaybackThread playbackThread;
    private OnTrimListener trimListener;

    /**
     * Paces playback. initViews replaces it with the file's average FPS.
     */
    double fps = 30d;

    public TrimMovieView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        playbackThread = new PlaybackThread();

        // Views are built on the first layout pass, when getWidth has a real value. The listener
        // then removes itself, so this runs only once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Clears any children declared in XML before trim_layout is inflated into this
                // view.
                removeAllViews();
                initViews(getWidth());
                //Remove the listener before proceeding
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The surface's size is known only after its own layout pass, so centering waits
                // for that pass.
                videoSurface.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        //center videoSurface in parent
                        videoSurface.setY((getHeight() - videoSurface.getHeight()) / 2f);
                        videoSurface.setX((getWidth() - videoSurface.getWidth()) / 2f);
                        // We are done with the layout pass, remove listener
                        videoSurface.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        });
    }

    /**
     * Does the same setup as the three-argument constructor.
     */
    public TrimMovieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        playbackThread = new PlaybackThread();
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                removeAllViews();
                initViews(getWidth());
                //Remove the listener before proceeding
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                videoSurface.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        //center videoSurface in parent
                        videoSurface.setY((getHeight() - videoSurface.getHeight()) / 2f);
                        videoSurface.setX((getWidth() - videoSurface.getWidth()) / 2f);
                        // We are done with the layout pass, remove listener
                        videoSurface.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        });
    }

    /**
     * Does the same setup as the three-argument constructor.
     */
    public TrimMovieView(Context context) {
        super(context);
        playbackThread = new PlaybackThread();
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                removeAllViews();
                initViews(getWidth());
                //Remove the listener before proceeding
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                videoSurface.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        //center videoSurface in parent
                        videoSurface.setY((getHeight() - videoSurface.getHeight()) / 2f);
                        videoSurface.setX((getWidth() - videoSurface.getWidth()) / 2f);
                        // We are done with the layout pass, remove listener
                        videoSurface.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        });
    }


    private void initViews(int width) {
        // Opens the movie at moviePath. Its FPS paces playback, and its duration maps thumb
        // positions to seconds.
        video = new VideoFile(moviePath);
        video.openFile();
        fps = video.getAverageFPS();
        float movieDuration = video.getDuration();

        startTrimTime = 0;
        endTrimTime = movieDuration;

        videoSurface = new VideoSurface(getContext());

        inflate(getContext(), R.layout.trim_layout, this);
        videoSurface.setVideo(video);

        addView(videoSurface);

        RangeSeekBar seekbar = findViewById(R.id.seekbar);
        TextView startTimeText = findViewById(R.id.start_time);
        TextView endTimeText = findViewById(R.id.end_time);
        // Shows the time as plain seconds with three decimals in the default locale, unlike the
        // ffmpeg format.
        endTimeText.setText(String.format(Locale.getDefault(), "%6.03f", endTrimTime));

        // Progress runs from 0 to 1000 across the whole movie. For example, 250 on a 20 s movie
        // gives a 5.0 s bound.
        seekbar.setMax(1000);
        seekbar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onProgressChanged(int indexOfThumb, int progress, boolean fromUser) {
                // Ignores changes made by code, so only a user drag moves the trim bounds.
                if (!fromUser) {
                    return;
                }

                // Thumb 0 sets the start; any other index sets the end.
                if (indexOfThumb == 0) {
                    startTrimTime = ((float) progress / 1000f) * movieDuration;
                    startTimeText.setText(String.format(Locale.getDefault(), "%6.03f", startTrimTime));
                } else {
                    Log.d("V1 progress", "Progress is " + progress + ". Max is " + seekbar.getMax());
                    endTrimTime = ((float) progress / 1000f) * movieDuration;
                    endTimeText.setText(String.format(Locale.getDefault(), "%6.03f", endTrimTime));
                }
                // video.seek takes the same 0 to 1000 scale that playNextFrame uses. The preview
                // frame therefore follows the dragged thumb.
                video.seek(progress);
                video.blitToSurface();
            }

            @Override
            public void beginTracking(int indexOfThumb) {
                // Pausing at drag start stops the playback thread from stepping frames while the
                // user seeks.
                pause();
            }

            @Override
            public void stopTracking(int indexOfThumb) {
            }
        });

        Button btnTrim = findViewById(R.id.trim);
        btnTrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup();
            }
        });

        btnPlay = findViewById(R.id.btnPlay);
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap starts the thread and sets it playing. Later taps toggle between
                // play and pause.
                if (!playbackThread.running) {
                    playbackThread.start();
                    playbackThread.play();
                } else {
                    if (playbackThread.isPlaying()) {
                        pause();
                    } else {
                        play();
                    }
                }
            }
        });

        setBackgroundColor(Color.argb(255, 30, 30, 30));
    }

    void play() {
        // The icon shows what the next tap will do, so it shows pause while playing.
        btnPlay.setBackground(getContext().getDrawable(R.drawable.ic_media_pause));
        playbackThread.play();
    }

    void pause() {
        btnPlay.setBackground(getContext().getDrawable(R.drawable.ic_media_play));
        playbackThread.pause();
    }

    /**
     * Item 0 trims in place and item 1 saves a new file. Both go through doTrim(boolean).
     */
    void showPopup() {
        final CharSequence items[] = new CharSequence[]{getContext().getString(R.string.trim_original),
                getContext().getString(R.string.save_new_video)};

        AlertDialog.Builder ad = new AlertDialog.Builder(getContext());
        ad.setTitle(getContext().getString(R.string.select_one));
        ad.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                dialog.cancel();
            }
        });
        ad.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int sel) {
                if (sel == 0) {
                    doTrim(false);
                }
                if (sel == 1) {
                    doTrim(true);
                }
            }
        });

        AlertDialog alert = ad.create();
        alert.show();
    }

    public void setTrimListener(OnTrimListener trimListener) {
        this.trimListener = trimListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing running ends the playback loop once the view leaves the window.
        playbackThread.stopPlayback();
        super.onDetachedFromWindow();
    }

    private class PlaybackThread extends Thread {
        /**
         * These flags are volatile because the UI thread writes them while the playback thread
         * reads them in its loop.
         */
        private volatile boolean playing;
        private volatile boolean running;
        /**
         * Wall-clock time in ms of the last drawn frame. It starts at 0, so the first check passes
         * at once.
         */
        private long lastFrameTime;

        public PlaybackThread() {
            this.setName("PlaybackThread");
        }

        void onFrameTick() {
            playNextFrame();
        }

        /**
         * Reads the position before stepping. Once it reaches endTrimTime, it seeks back to the
         * start, converting seconds to the 0 to 1000 scale. For example, a 5 s start in a 20 s
         * movie gives 250.
         */
        void playNextFrame() {
            double currentPos = video.getPosition();
            video.stepForward();

            if (currentPos >= endTrimTime) {
                int pos = (int) (1000 * startTrimTime / video.getDuration());
                video.seek(pos);
            }

            video.blitToSurface();
        }

        @Override
        public void run() {
            // Loops until stopPlayback. While paused it only rechecks the flag. While playing it
            // draws one frame per frame interval.
            while (running) {
                if (!playing) {
                    continue;
                }

                // Frame interval in whole milliseconds; 30 fps gives 33 ms.
                int sleepTime = (int) (1000.0 / fps);
                long now = System.currentTimeMillis();

                if (now >= lastFrameTime + sleepTime) {
                    if (playing) {
                        onFrameTick();
                        lastFrameTime = now;
                    } else {
                        return;
                    }
                }
            }
        }

        @Override
        synchronized public void start() {
            // running is set before super.start, so the loop sees true on its first check.
            running = true;
            super.start();
        }

        public void play() {
            playing = true;
        }

        public void pause() {
            playing = false;
        }

        public void stopPlayback() {
            running = false;
        }

        /**
         * Counts as playing only while the loop is still running.
         */
        public boolean isPlaying() {
            return playing && running;
        }
    }
}
