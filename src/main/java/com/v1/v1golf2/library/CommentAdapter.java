/*
 * Shows a list of Comment objects in a RecyclerView, one feed_comment row per entry.
 * onCreateViewHolder inflates a row and wraps it in a ViewHolder, which looks up the name, body,
 * date, likes and avatar views once. onBindViewHolder then fills those views from the comment at
 * the given position and starts an asynchronous avatar load through the Universal Image Loader
 * singleton. The adapter reads the same List instance the caller passed in, so changes the caller
 * makes to that list, and clearComments, alter what the adapter reports.
 */
package com.v1.v1golf2.library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

import org.jacoco.agent.rt.internal_28bab1d.Offline;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {
    /**
     * Coverage probe array shared by every instance of the adapter, filled lazily by $jacocoInit.
     */
    private static transient boolean[] $jacocoData;

    /**
     * Empties the list the caller handed to the constructor, so the caller's list is emptied too.
     * Nothing here notifies the RecyclerView, so rows already on screen stay until the adapter is
     * told of the change.
     */
    public void clearComments() {
        boolean[] $jacocoInit = $jacocoInit();
        this.comments.clear();
        $jacocoInit[0] = true;
    }

    private static final String TAG = "GameAdapter";
    /**
     * The list object given to the constructor; getItemCount and onBindViewHolder read it
     * directly, so a bound position must be below its current size.
     */
    private List<Comment> comments;
    private Activity mActivity;
    private Fragment mFragment;
    private DisplayImageOptions options;

    public CommentAdapter(Fragment fragment, Activity activity, List<Comment> list) {
        boolean[] $jacocoInit = $jacocoInit();
        this.mFragment = fragment;
        this.mActivity = activity;
        this.comments = list;
        $jacocoInit[1] = true;
        // Avatars get a corner radius of 500 pixels and are cached on disk but not in memory.
        // resetViewBeforeLoading blanks the view before each load, so a recycled row does not keep
        // showing the previous comment's avatar while the new one arrives.
        this.options = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(500)).cacheOnDisk(true).cacheInMemory(false).resetViewBeforeLoading(true).build();
        $jacocoInit[2] = true;
        $jacocoInit[3] = true;
        $jacocoInit[4] = true;
        $jacocoInit[5] = true;
        $jacocoInit[6] = true;
        $jacocoInit[7] = true;
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        boolean[] $jacocoInit = $jacocoInit();
        // attachToRoot is false: the row takes its layout params from the RecyclerView parent, and
        // RecyclerView adds it itself when the row is shown.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.feed_comment, viewGroup, false);
        $jacocoInit[8] = true;
        $jacocoInit[9] = true;
        ViewHolder viewHolder = new ViewHolder(inflate);
        $jacocoInit[10] = true;
        return viewHolder;
    }

    /**
     * A holder may arrive recycled from another position, so every view in it is overwritten here.
     */
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        boolean[] $jacocoInit = $jacocoInit();
        viewHolder.getName().setText(this.comments.get(i).displayname);
        $jacocoInit[11] = true;
        viewHolder.getText().setText(this.comments.get(i).body);
        $jacocoInit[12] = true;
        viewHolder.getLikes().setText(this.comments.get(i).likes);
        $jacocoInit[13] = true;
        viewHolder.getDate().setText(this.comments.get(i).time);
        $jacocoInit[14] = true;
        if (this.comments.get(i).avatar.startsWith("//")) {
            $jacocoInit[15] = true;
            ImageLoader.getInstance().displayImage("http:" + this.comments.get(i).avatar, viewHolder.getAvatar(), this.options);
            $jacocoInit[16] = true;
        } else {
            ImageLoader.getInstance().displayImage(this.comments.get(i).avatar, viewHolder.getAvatar(), this.options);
            $jacocoInit[17] = true;
        }
        $jacocoInit[18] = true;
    }

    public int getItemCount() {
        boolean[] $jacocoInit = $jacocoInit();
        int size = this.comments.size();
        $jacocoInit[19] = true;
        return size;
    }

    /**
     * Holds the row's child views, found once when the row is created, so each rebinding of a
     * reused row skips the layout search.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private static transient boolean[] $jacocoData;
        private final ImageView commentAvatarView;
        private final TextView commentDateView;
        private final TextView commentLikesView;
        private final TextView commentNameView;
        private final TextView commentTextView;
        private final View myView;

        public ViewHolder(View view) {
            super(view);
            boolean[] $jacocoInit = $jacocoInit();
            $jacocoInit[0] = true;
            this.commentNameView = (TextView) view.findViewById(R.id.commentName);
            $jacocoInit[1] = true;
            this.commentTextView = (TextView) view.findViewById(R.id.commentText);
            $jacocoInit[2] = true;
            this.commentDateView = (TextView) view.findViewById(R.id.commentDate);
            $jacocoInit[3] = true;
            this.commentLikesView = (TextView) view.findViewById(R.id.likes);
            $jacocoInit[4] = true;
            this.commentAvatarView = (ImageView) view.findViewById(R.id.avatar);
            this.myView = view;
            $jacocoInit[5] = true;
        }

        public TextView getName() {
            boolean[] $jacocoInit = $jacocoInit();
            TextView textView = this.commentNameView;
            $jacocoInit[6] = true;
            return textView;
        }

        public TextView getText() {
            boolean[] $jacocoInit = $jacocoInit();
            TextView textView = this.commentTextView;
            $jacocoInit[7] = true;
            return textView;
        }

        public TextView getDate() {
            boolean[] $jacocoInit = $jacocoInit();
            TextView textView = this.commentDateView;
            $jacocoInit[8] = true;
            return textView;
        }

        public TextView getLikes() {
            boolean[] $jacocoInit = $jacocoInit();
            TextView textView = this.commentLikesView;
            $jacocoInit[9] = true;
            return textView;
        }

        public ImageView getAvatar() {
            boolean[] $jacocoInit = $jacocoInit();
            ImageView imageView = this.commentAvatarView;
            $jacocoInit[10] = true;
            return imageView;
        }

        /**
         * Root view of the row, as given to the constructor.
         */
        public View getView() {
            boolean[] $jacocoInit = $jacocoInit();
            View view = this.myView;
            $jacocoInit[11] = true;
            return view;
        }

        /**
         * Returns this class's probe array: the first call fetches it from the JaCoCo runtime and
         * stores it in $jacocoData, and later calls return the stored array.
         */
        private static boolean[] $jacocoInit() {
            boolean[] data = $jacocoData;
            if (data != null) {
                return data;
            }
            boolean[] probes = Offline.getProbes(7413594734314521009L, "com/v1/v1golf2/library/CommentAdapter$ViewHolder", 12);
            $jacocoData = probes;
            return probes;
        }
    }

    /**
     * Same lazy fetch and caching as in ViewHolder, but for the adapter's own probe array.
     */
    private static boolean[] $jacocoInit() {
        boolean[] data = $jacocoData;
        if (data != null) {
            return data;
        }
        boolean[] probes = Offline.getProbes(-5681952646111014433L, "com/v1/v1golf2/library/CommentAdapter", 22);
        $jacocoData = probes;
        return probes;
    }
}
