/*
 * Arranges one or more MovieSurface children either side by side or stacked on top of each other
 * at half opacity, and tracks which one is selected. Measuring picks each child's size for the
 * current compare mode and also installs each child's click listener, so clicks change the
 * selection. The selected movie is the only one given the shared seek bar, and in overlay mode the
 * only one allowed to pan and zoom. Switching the selection moves the playing state across: the
 * old movie is paused and the new one resumes if the old one was playing.
 */
package com.v1.analyzecore.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.v1.analyzecore.R;

import java.util.ArrayList;

public class MovieLayout extends ViewGroup {
    /**
     * Children in the order they were added; selection indexes and the click-to-cycle logic use
     * this order.
     */
    ArrayList<MovieSurface> movies = new ArrayList<MovieSurface>(2);
    public static final int COMPARE_NONE = 0;
    public static final int COMPARE_SxS = 1;
    public static final int COMPARE_OVERLAY = 2;
    /**
     * Chooses overlay measuring and layout only for COMPARE_OVERLAY; any other value, including
     * COMPARE_NONE, uses the side-by-side path.
     */
    public int compareMode = COMPARE_SxS;
    private SeekBar seekBar;
    private View helper;
    /**
     * Set during measuring and read by onLayout, so layout relies on a measure pass having run
     * first.
     */
    private boolean isLandscape;
    /**
     * Orientation given to every new MovieSurface; 1 is one of the values MovieSurface treats as
     * sideways.
     */
    private int defaultOrientation = 1;
    MovieSurface selectedMovie;

    public MovieLayout(Context context) {
        super(context);
    }

    /**
     * Each file is added and selected in turn, so the last filename ends up selected.
     */
    public MovieLayout(Context context, String... filenames) {
        this(context);
        for (String file : filenames)
            addMovie(file);
    }

    private void addMovie(String filename) {
        MovieSurface movie = new MovieSurface(getContext(), filename, defaultOrientation);
        addView(movie);
        movies.add(movie);
        selectMovie(movie);
    }

    public MovieLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure is followed by setMeasuredDimension with the raw spec sizes, so the
        // layout always takes the full offered size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (compareMode == COMPARE_OVERLAY)
            measureOverlay(width, height);
        else
            measureSxS(width, height);
        if (helper != null)
            helper.measure(widthMeasureSpec, heightMeasureSpec);

    }

    /**
     * Every movie fills the whole area at 50% alpha so the movies show through each other. A click
     * moves the selection to the next index, wrapping around; with 2 movies and index 1 selected,
     * (1 + 1) % 2 = 0. Panning is switched off for all movies and then on for the selected one
     * only. If nothing is selected yet, the last movie is chosen.
     */
    private void measureOverlay(int width, int height) {
        for (int i = 0; i < movies.size(); i++) {
            MovieSurface movie = movies.get(i);
            movie.setAlpha(0.5f);
            measureChild(movie, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            movie.setOnMovieClickListener(new MovieSurface.OnMovieClickListener() {
                @Override
                public void onMovieClick() {
                    int nextMovie = (movies.indexOf(selectedMovie) + 1) % movies.size();
                    selectedMovie.enablePanning = false;
                    selectMovie(nextMovie);
                    selectedMovie.enablePanning = true;
                }
            });
            movie.enablePanning = false;
            if (selectedMovie == null)
                selectMovie(movies.size() - 1);
        }
        if (selectedMovie != null)
            selectedMovie.enablePanning = true;
    }

    private void measureSxS(int width, int height){
        // With 2 movies in a 1920x1080 area the layout is landscape and each child gets 960x1080;
        // in 1080x1920 each gets 1080x960. Math.max keeps the divisor at least 1 when there are no
        // movies.
        isLandscape = width > height;
        int numCameras = Math.max(1, movies.size());
        if (isLandscape)
            width = width / numCameras;
        if (!isLandscape)
            height = height / numCameras;
        for (int i = 0; i < movies.size(); i++) {
            MovieSurface movie = movies.get(i);
            measureChild(movie, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            final int finalI = i;
            // finalI captures this child's index, so a click selects the movie that was tapped.
            movie.setOnMovieClickListener(new MovieSurface.OnMovieClickListener() {
                @Override
                public void onMovieClick() {
                    selectMovie(finalI);
                }
            });
            movie.setClickable(true);
        }
    }

    /**
     * Adds the help view above the movies; a tap on it removes it from the layout.
     */
    public void showHelp() {
        helper = inflate(getContext(), R.layout.helper, null);
        addView(helper);
        helper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeView(helper);
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (compareMode == COMPARE_OVERLAY)
            layoutOverlay(l, t, r, b);
        else
            layoutSxS(l, t, r, b, !isLandscape);
        if (helper != null)
            helper.layout(0, 0, r - l, b - t);
    }

    private void layoutSxS(int l, int t, int r, int b, boolean vertical) {
        if (vertical)
            layoutVertical(l, t, r, b);
        else
            layoutHorizontal(l, t, r, b);
    }

    /**
     * Kept in a field so that movies selected later are also given the seek bar.
     */
    void giveSeekbar(SeekBar seekbar) {
        this.seekBar = seekbar;
        if (selectedMovie != null)
            selectedMovie.giveSeekbar(seekbar);
    }

    /**
     * Stacks movies from the top using each child's measured height, so positions depend on
     * measureSxS having split the height.
     */
    private void layoutVertical(int l, int t, int r, int b) {
        for (int i = 0, top = t;  i < movies.size();  i++) {
            MovieSurface movie = movies.get(i);
            int bottom = top + movie.getMeasuredHeight();
            movie.layout(l, top, r, bottom);
            top = bottom;
        }
    }

    /**
     * Places movies left to right using each child's measured width, each at the full height.
     */
    private void layoutHorizontal(int l, int t, int r, int b) {
        for (int i = 0, left = l;  i < movies.size();  i++) {
            MovieSurface movie = movies.get(i);
            int right = left + movie.getMeasuredWidth();
            movie.layout(left, t, right, b);
            left = right;
        }
    }

    private void layoutOverlay(int l, int t, int r, int b) {
        for (int i = 0; i < movies.size(); i++) {
            MovieSurface movie = movies.get(i);
            movie.layout(l, t, r, b);
        }
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside movies.
     */
    public void selectMovie(int movieIndex) {
        selectMovie(movies.get(movieIndex));
    }

    /**
     * Pausing before switching keeps only one movie playing; if the new movie is the same one, it
     * is paused and then resumed.
     */
    public void selectMovie(MovieSurface movie) {
        boolean wasPlaying = false;
        if (selectedMovie != null) {
            wasPlaying = selectedMovie.isPlaying();
            selectedMovie.pause();
        }
        selectedMovie = movie;
        selectedMovie.giveSeekbar(seekBar);
        if (wasPlaying)
            selectedMovie.play();
    }
}
