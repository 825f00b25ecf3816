/*
 * Shows a full-screen TrimMovieView for the movie named in the intent, and keeps the swing type
 * and trim orientation extras for subclasses, both 0 when missing. Subclasses hand in a trim
 * listener after onCreate has created the view.
 */
package com.v1.analyzecore;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.v1.analyzecore.ui.TrimMovieView;

public abstract class BaseTrimActivity extends AppCompatActivity {
    private TrimMovieView trimView;
    protected int swingType;
    protected int trimOrientation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String moviePath = intent.getStringExtra("moviePath");
        swingType = intent.getIntExtra("swing_type", 0);
        trimOrientation = intent.getIntExtra("trim_orientation", 0);

        trimView = new TrimMovieView(this);
        trimView.setMoviePath(moviePath);

        trimView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        this.setContentView(trimView);

        // Fires on every layout pass and only writes a debug log line.
        trimView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Log.d("V1 test", "OnGlobalLayout running");
            }
        });
    }

    protected void setOnTrimListener(TrimMovieView.OnTrimListener listener) {
        // Valid only after onCreate, since trimView is null before it.
        trimView.setTrimListener(listener);
    }
}
