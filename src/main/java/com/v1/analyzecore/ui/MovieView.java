/*
 * A ConstraintLayout that stacks a full-size MovieLayout, an inflated control bar (seek bar, play
 * and frame-step buttons) and a ToolPicker pinned to the right edge. Control and picker events go
 * to movieLayout.selectedMovie, except draw tool and color, which go to every MovieSurface in
 * movieLayout.movies. Each constructor must create movieLayout before calling initViews, because
 * initViews adds it as the first child and hands it the seek bar. The chosen playback speed is
 * stored in the default SharedPreferences under "selectedSpeed_rate" as an integer percentage. The
 * class can also combine all movies into one bitmap for casting.
 */
package com.v1.analyzecore.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.mediarouter.app.MediaRouteButton;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.v1.analyzecore.R;
import com.v1.analyzecore.ToolPicker;

public class MovieView extends ConstraintLayout {

    /**
     * Opaque dark grey (alpha 255, red, green and blue 30), applied in initViews behind the
     * movies.
     */
    public static final int backgroundColor = Color.argb(255,30,30,30);


    /**
     * Shared by all instances; read only by servicesConnected.
     */
    static GoogleApiAvailability availability = new GoogleApiAvailability();

    public MovieLayout movieLayout;


    /**
     * Set by changeCompareMode: true only for mode 2, false for modes 0 and 1.
     */
    public boolean overlay;

    private SeekBar seekBar;
    private ImageButton btnPlay, btnStepForward, btnStepBack;
    private MediaRouteButton mediaRouteButton;

    /**
     * One popup reused by showHelpPopup, which dismisses it first if it is already showing.
     */
    PopupWindow popup = new PopupWindow(getContext());

    ToolPicker picker;





    public MovieView(Context context) {
        super(context);
        movieLayout = new MovieLayout(getContext());
        initViews();
    }

    public MovieView(Context context, int compareType, String... files) {
        super(context);
        movieLayout = new MovieLayout(getContext(), files);
        initViews();
    }

    /**
     * Delegates with compareType 0.
     */
    public MovieView(Context context, String... fileNames) {
        this(context, 0, fileNames);
    }


    /**
     * Removes each movie view from this layout before storing the mode. An invalid mode throws
     * only after those views are removed and the new compareMode is already stored.
     */
    public void changeCompareMode(int compareMode) {
        for (int i = 0; i < movieLayout.movies.size(); i++)
            removeView(movieLayout.movies.get(i));
        movieLayout.compareMode = compareMode;
        // 0 = none, 1 = side by side, 2 = overlay
        switch (compareMode) {
            case 0:
                overlay = false;
                break;
            case 1:
                overlay = false;
                break;
            case 2:
                overlay = true;
                break;
            default:
                throw new IllegalArgumentException(compareMode + " is not a valid compare mode. " +
                        "Use COMPARE_NONE, COMPARE_SxS, or COMPARE_OVERLAY");
        }
        // Asks movieLayout to lay out again so it can arrange its movies under the new
        // compareMode.
        movieLayout.requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs on every measure pass, so the control bar keeps an elevation of 100 and draws above
        // the movie surfaces added before it. The picker uses the same value.
        findViewById(R.id.control_constraint_layout).setElevation(100);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public void closeMovie(int movieIndex) {
        // Drops the entry from the list and from this layout, so the two stay in step.
        View toRemove = movieLayout.movies.remove(movieIndex);
        removeView(toRemove);
    }

    public void close() {
        // Walks from the last index down, because each removal shifts later entries left; a
        // forward loop would skip every other movie.
        for (int i = movieLayout.movies.size() - 1; i >= 0; i--)
            closeMovie(i);
    }

    public void erase() {
        // Acts only on the selected movie, while setDrawTool reaches all of them.
        getSelectedMovie().erase();
    }

    public void setDrawTool(DrawObject.Tool tool) {
        for (int i = 0; i < movieLayout.movies.size(); i++)
            movieLayout.movies.get(i).setDrawTool(tool);
    }

    public void playMovie() {
        movieLayout.selectedMovie.play();
        // The icon swap follows the state change so the button shows the action a tap will take
        // next; btnPlay exists only after initViews.
        btnPlay.setImageResource(R.drawable.ic_media_pause);
    }

    public void pauseMovie() {
        movieLayout.selectedMovie.pause();
        btnPlay.setImageResource(R.drawable.ic_media_play);
    }

    public boolean isPlayingMovie() {
        return movieLayout.selectedMovie.isPlaying();
    }

    public void initViews() {
        // Fills this layout and is constrained to all four parent edges.
        ConstraintLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.rightToRight = LayoutParams.PARENT_ID;
        params.leftToLeft = LayoutParams.PARENT_ID;
        params.topToTop = LayoutParams.PARENT_ID;
        params.bottomToBottom = LayoutParams.PARENT_ID;
        // Added before the control bar is inflated, so the later children draw over the movies.
        addView(movieLayout, params);
        setBackgroundColor(backgroundColor);

        // Inflating with this as root attaches the control views directly here, which lets the
        // findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.movie_view, this);

        seekBar = findViewById(R.id.seekbar);
        btnPlay = ((ImageButton) findViewById(R.id.btnPlay));
        btnPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles on the player's actual state rather than on the icon.
                if(movieLayout.selectedMovie.isPlaying())
                    pauseMovie();
                else
                    playMovie();
            }
        });

        btnPlay.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {

                // The labels double as keys: the click listener matches an item's title against
                // these strings to pick a percentage.
                final CharSequence[] playback_speeds = {"100% (1/1)", "75% (3/4)", "67% (2/3)", "50% (1/2)", "33% (1/3)", "25% (1/4)"};
                // Loads the saved percentage and turns it into a factor, with 100 as the default;
                // a saved 50 becomes 0.5f, and only item3 then gets the checked icon.
                movieLayout.selectedMovie.playbackSpeed = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("selectedSpeed_rate", 100) / 100f;

                ActionItem item0 = new ActionItem();
                item0.setTitle(playback_speeds[0].toString());
                // Each item gets the checked icon only when the current speed equals its factor,
                // so at most one is marked as on.
                if(movieLayout.selectedMovie.playbackSpeed == 1f)
                    item0.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.radiobutton_on_background, getContext().getTheme()));
                else
                    item0.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.radiobutton_off_background, getContext().getTheme()));
                ActionItem item1 = new ActionItem();
                item1.setTitle(playback_speeds[1].toString());
                if(movieLayout.selectedMovie.playbackSpeed == .75)
                    item1.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.radiobutton_on_background, getContext().getTheme()));
                else
                    item1.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.radiobutton_off_background, getContext().getTheme()));
                ActionItem item2 = new ActionItem();
                item2.setTitle(playback_speeds[2].toString());
                if(movieLayout.selectedMovie.playbackSpeed == .67f)
                    item2.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.radiobutton_on_background, getContext().getTheme()));
                else
                    item2.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.radiobutton_off_background, getContext().getTheme()));
                ActionItem item3 = new ActionItem();
                item3.setTitle(playback_speeds[3].toString());
                if(movieLayout.selectedMovie.playbackSpeed == .5)
                    item3.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.radiobutton_on_background, getContext().getTheme()));
                else
                    item3.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.radiobutton_off_background, getContext().getTheme()));
                ActionItem item4 = new ActionItem();
                item4.setTitle(playback_speeds[4].toString());
                if(movieLayout.selectedMovie.playbackSpeed == .33f)
                    item4.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.radiobutton_on_background, getContext().getTheme()));
                else
                    item4.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.radiobutton_off_background, getContext().getTheme()));
                ActionItem item5 = new ActionItem();
                item5.setTitle(playback_speeds[5].toString());
                if(movieLayout.selectedMovie.playbackSpeed == .25)
                    item5.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.radiobutton_on_background, getContext().getTheme()));
                else
                    item5.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.radiobutton_off_background, getContext().getTheme()));
                QuickAction3D beamMgr = new QuickAction3D(getContext(), 1);

                beamMgr.addActionItem(item0);
                beamMgr.addActionItem(item1);
                beamMgr.addActionItem(item2);
                beamMgr.addActionItem(item3);
                beamMgr.addActionItem(item4);
                beamMgr.addActionItem(item5);

                beamMgr.setOnActionItemClickListener(new QuickAction3D.OnActionItemClickListener() {
                    @Override
                    public void onItemClick(String title) {
                        // A title that matches no label leaves the speed as it is, but the block
                        // below still saves it.
                        if(title.equals(playback_speeds[0].toString()))
                            movieLayout.selectedMovie.setPlaybackSpeed(100);
                        else if(title.equals(playback_speeds[1].toString()))
                            movieLayout.selectedMovie.setPlaybackSpeed(75);
                        else if(title.equals(playback_speeds[2].toString()))
                            movieLayout.selectedMovie.setPlaybackSpeed(67);
                        else if(title.equals(playback_speeds[3].toString()))
                            movieLayout.selectedMovie.setPlaybackSpeed(50);
                        else if(title.equals(playback_speeds[4].toString()))
                            movieLayout.selectedMovie.setPlaybackSpeed(33);
                        else if(title.equals(playback_speeds[5].toString()))
                            movieLayout.selectedMovie.setPlaybackSpeed(25);

                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
                        SharedPreferences.Editor editor = prefs.edit();
                        // Turns the factor back into a percentage by truncating the product; 0.5f
                        // gives 50. apply() writes in the background, so the call doesn't block.
                        editor.putInt("selectedSpeed_rate", (int)(movieLayout.selectedMovie.playbackSpeed * 100));
                        editor.apply();
                    }
                });

                beamMgr.show(v);
                return true;
            }
        });
        // Progress runs from 0 to 1000 and is passed unchanged to seek.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Reacts only to drags, so progress that other code sets does not seek back into
                // the movie.
                if(fromUser) {
                    movieLayout.selectedMovie.seek(progress);
                    movieLayout.selectedMovie.updateTimer();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Playback is paused while the thumb is held and is not resumed when the touch
                // ends.
                pauseMovie();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        btnStepForward = (ImageButton)findViewById(R.id.btnStepForward);
        btnStepBack = (ImageButton)findViewById(R.id.btnStepBack);

        btnStepForward.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap pauses and then moves one frame; the false argument steps forward, and the
                // step-back button passes true.
                pauseMovie();
                movieLayout.selectedMovie.playNextFrame(false);
            }
        });
        btnStepForward.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press plays continuously and then installs a touch listener that pauses
                // when the finger lifts. The listener stays on the button, so later ACTION_UP
                // events on it pause as well.
                pauseMovie();
                playMovie();
                btnStepForward.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if(motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
                            pauseMovie();
                        }
                        // Returning false leaves the event to the button's own handling, so the
                        // click and long-click logic still run.
                        return false;
                    }
                });
                // Returning false does not consume the long press, so Android also delivers the
                // button's normal click when the finger lifts.
                return false;
            }
        });

        btnStepBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseMovie();
                movieLayout.selectedMovie.playNextFrame(true);
            }
        });
        btnStepBack.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                pauseMovie();
                // Reverses direction before playing so the movie runs backward while held. Lifting
                // the finger pauses it and sets the direction back to forward.
                movieLayout.selectedMovie.reverse();
                playMovie();
                btnStepBack.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if(motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
                            pauseMovie();
                            movieLayout.selectedMovie.setPlayForward();
                        }
                        return false;
                    }
                });
                return false;
            }
        });


        // Given the same elevation as the control bar so it sits above the movies.
        picker = new ToolPicker(getContext());
        picker.setElevation(100);


        LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Only the right edge is constrained; the picker wraps its content.
        param.rightToRight = LayoutParams.PARENT_ID;
        picker.setOnActionChosenListener(new ToolPicker.OnActionChosenListener() {
            @Override
            public void onActionChosen(ToolPicker.Action action) {
                // Undo, erase and flip affect only the selected movie. HELP is the last case, so
                // it needs no break.
                switch(action) {
                    case UNDO:
                        movieLayout.selectedMovie.undo();
                        break;
                    case ERASE:
                        movieLayout.selectedMovie.erase();
                        break;
                    case FLIP:
                        movieLayout.selectedMovie.flip();
                        break;
                    case HELP:
                        showHelpPopup();
                }
            }
        });
        picker.setOnColorChosenListener(new ToolPicker.OnColorChosenListener() {
            @Override
            public void onColorChosen(int color) {
                // Color and tool are pushed to every movie so that all surfaces draw alike.
                for (int i = 0; i < movieLayout.movies.size(); i++)
                    movieLayout.movies.get(i).setDrawColor(color);
            }
        });
        picker.setOnToolChosenListener(new ToolPicker.OnToolChosenListener() {
            @Override
            public void onToolChosen(DrawObject.Tool tool) {
                for (int i = 0; i < movieLayout.movies.size(); i++)
                    movieLayout.movies.get(i).setDrawTool(tool);
            }
        });
        addView(picker, param);

        // Called last, after the seek bar's range and listener are set.
        movieLayout.giveSeekbar(seekBar);
    }

    public boolean isComparing() {
        // More than one loaded movie counts as comparing.
        return movieLayout.movies.size() > 1;
    }


    public MovieSurface getSelectedMovie() {
        return movieLayout.selectedMovie;
    }


    /////////////////////////////
    // MEDIA PLAYER METHODS    //
    /////////////////////////////
    public void start() {
        // Start and stop forward to the selected movie only.
        movieLayout.selectedMovie.start();
    }

    public void stop() {
        movieLayout.selectedMovie.stop();
    }




    /////////////////////
    // UTILITY METHODS //
    /////////////////////
    public void showHelp() {
        movieLayout.showHelp();
    }
    private void showHelpPopup() {
        if(popup.isShowing())
            popup.dismiss();
        // Builds a new WebView and Close button each time; they replace the popup's previous
        // content.
        LinearLayoutCompat layout = new LinearLayoutCompat(getContext());
        WebView view = new WebView(getContext());
        view.setVerticalScrollBarEnabled(true);
        view.setHorizontalScrollBarEnabled(true);
        // Loads a help page bundled in the app's assets.
        view.loadUrl("file:///android_asset/tools_help.html");
        view.setId(View.generateViewId());
        Button close = new Button(getContext());
        close.setText("Close");
        close.setId(View.generateViewId());
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        layout.addView(view);
        layout.addView(close);
        popup.setContentView(layout);
        // Centered over this view. Touchable and focusable are set after showing.
        popup.showAtLocation(this, Gravity.CENTER, 0, 0);
        popup.setTouchable(true);
        popup.setFocusable(true);
    }

    public Bitmap getCastingBitmap() {
        // Both bitmaps match this view's size, so createBitmap throws IllegalArgumentException
        // before the view has a nonzero width and height.
        Bitmap b = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        // Video frames are copied first, each at its own offset.
        for(int i = 0; i < movieLayout.movies.size(); i++) {
            drawMovieSurface(movieLayout.movies.get(i), canvas);
        }

        Bitmap b2 = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(b2);
        // movieLayout's normal drawing is rendered into a second bitmap and painted over the
        // frames, so whatever it draws ends up on top.
        movieLayout.draw(canvas2);
        canvas.drawBitmap(b2, 0, 0, new Paint());

        return b;
    }

    public void stopCasting() {
    }

    void drawMovieSurface(MovieSurface movieSurface, Canvas canvas) {
        VideoSurface videoSurface = movieSurface.viewImage;
        // Requests the frame at its displayed size, truncated to whole pixels; a 400 by 300
        // surface scaled by 1.5 gives a 600 by 450 bitmap.
        Bitmap bm = videoSurface.getBitmap(
                (int)(videoSurface.getWidth() * videoSurface.getScaleX()),
                (int)(videoSurface.getHeight() * videoSurface.getScaleY()));
        int[] loc1 = new int[2];
        videoSurface.getLocationInSurface(loc1);
        int[] loc2 = new int[2];
        getLocationInSurface(loc2);
        // The surface's position is made relative to this view: a surface at (120, 80) inside a
        // view at (0, 60) is drawn at (120, 20).
        int xLocInWindow = loc1[0] - loc2[0];
        int yLocInWindow = loc1[1] - loc2[1];
        canvas.drawBitmap(bm, xLocInWindow, yLocInWindow, new Paint());
    }

    public static boolean servicesConnected(Context context) {
        // True only for ConnectionResult.SUCCESS; any other result code gives false.
        return (availability.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS);
    }
}
