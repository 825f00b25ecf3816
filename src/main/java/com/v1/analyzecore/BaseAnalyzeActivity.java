/*
 * Hosts the movie analysis screen. onCreate reads the movie paths and a description from the
 * intent, making a relative path absolute with the app directory. It lets the subclass read the
 * intent before the MovieView exists, then builds the view with one or two movies and fills the
 * top layout with it. The menu button opens a dialog listing the subclass's items, and the chosen
 * text goes back to onItemSelected. The subclass also supplies help and an upgrade dialog.
 */
package com.v1.analyzecore;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.StatFs;
import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.v1.analyzecore.ui.MovieView;

import java.util.ArrayList;

public abstract class BaseAnalyzeActivity extends FragmentActivity {
    protected String desc;
    protected MovieView movieView;
    /**
     * comparePath stays empty unless the intent carries movie2Path, which canCompare relies on.
     */
    protected String moviePath = "";
    protected String comparePath = "";
    protected boolean isTwoMovie;
    private ConstraintLayout topLayout;
    ImageButton btnMenu;
    /**
     * Compared with getFreeSpace, which also counts megabytes.
     */
    public static final int MIN_FREE_SPACE = 200; // in megabytes

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_analyze);

        Intent intent = getIntent();
        moviePath = intent.getStringExtra("moviePath");
        // A second movie is chosen by the presence of the extra, not by its value.
        isTwoMovie = intent.hasExtra("movie2Path");
        desc = intent.getStringExtra("desc");

        // need an absolute path
        if (moviePath.charAt(0) != '/') {
            moviePath = StorageManager.getAppDirectory(getApplicationContext()) + moviePath;
        }

        if (isTwoMovie) {
            comparePath = intent.getStringExtra("movie2Path");
        }

        // Runs before movieView is created, so subclasses must not touch the view here.
        onIntentReceived(intent);

        if (isTwoMovie) {
            movieView = new MovieView(this, new String[]{moviePath, comparePath});
        }
        else {
            movieView = new MovieView(this, new String[]{moviePath});
        }

        topLayout = findViewById(R.id.top_layout);
        topLayout.addView(movieView, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));

        btnMenu = findViewById(R.id.btnMenu);
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });

    }

    protected abstract void showUpgradeDialog();

    protected abstract void onItemSelected(String item);

    protected abstract void onIntentReceived(Intent intent);

    protected abstract ArrayList<String> getMenuItems();

    void showMenu() {
        final ArrayList<String> menuItems = getMenuItems();
        new AlertDialog.Builder(this)
                .setCancelable(true)
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setItems(menuItems.toArray(new String[menuItems.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String item = menuItems.get(which);
                        onItemSelected(item);
                    }
                })
                .create().show();
    }

    protected abstract void help();

    protected void done() {
        finish();
    }

    protected void erase() {
        movieView.erase();
    }

    protected void compare() {
        if (canCompare()) {
            // Toggles between compare modes 1 and 2; any other mode is left as it is.
            if (movieView.movieLayout.compareMode == 1) {
                movieView.changeCompareMode(2);
            } else if (movieView.movieLayout.compareMode == 2) {
                movieView.changeCompareMode(1);
            }
        } else {
            showUpgradeDialog();
        }
    }

    public long getFreeSpace() {
        StatFs stat = new StatFs(moviePath);
        // Available blocks times block size is in bytes; dividing twice by 1024 gives whole
        // megabytes.
        return (stat.getAvailableBlocksLong() * stat.getBlockSizeLong()) / 1024 / 1024;
    }

    public boolean canRecord() {
        // Recording needs more than 200 MB free on the volume holding the movie.
        return getFreeSpace() > MIN_FREE_SPACE;
    }

    public boolean canCompare() {
        // Paid users can always compare; others only when a second movie was passed in.
        return Utils.isPaid || (comparePath != null && !comparePath.isEmpty()) ;
    }
}
