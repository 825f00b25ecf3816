/*
 * Feeds a RecyclerView with swing-video entries from a shared list, choosing for each row between
 * a content card, a retry row and a progress spinner. A null entry stands for the spinner, and a
 * non-null entry whose description is "RETRY" stands for the retry row. The constructor hooks a
 * scroll listener that asks the load-more listener for more once the last visible row is within
 * five rows of the end, then blocks further requests until setLoaded is called. Creating a retry
 * row sets a flag that also blocks them until setRetry clears it. Clicks are forwarded to methods
 * on the hosting FeedActivity, and updateCommentSummary and updateRating edit entries in place and
 * redraw.
 */
package com.v1.v1golf2.library;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FeedAdapter extends RecyclerView.Adapter {
   /**
    * The caller's list is kept by reference, so entries the caller adds show up once the adapter
    * is notified, and every adapter position indexes straight into it.
    */
   List<FeedJSON> feedItems;
    Activity mActivity;

    /**
     * Set when a retry row's holder is created; while true the scroll listener returns at once.
     */
    boolean retryFlag = false;
    /**
     * Refreshed from the layout manager on each scroll event before the threshold test.
     */
    int totalItemCount,lastVisibleItem;
    /**
     * When the last visible position is this many rows or fewer from the end, more items are
     * requested.
     */
    int visibleThreshold = 5;
    /**
     * True from the moment a load is requested until setLoaded, so scrolling during one load does
     * not call onLoadMore again.
     */
    boolean loading;
    FeedLoadMoreListener onLoadMoreListener;

    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder.
     */
    private final int VIEW_RETRY = 2;
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    FeedAdapter(FeedActivity a,List<FeedJSON> feedItem,RecyclerView recyclerView) {
        feedItems = feedItem;
        mActivity = a;

        // With any other layout manager no scroll listener is installed, so load-more never fires.
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();



        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


                if (retryFlag) {
                    return;
                }

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();


                    if (loading) {
                        return;
                    }

                    // With 30 items and last visible position 24, 30 > 24 + 5 holds and nothing
                    // happens; at position 25, 30 > 30 is false and a load is requested.
                    if (totalItemCount > lastVisibleItem + visibleThreshold) {

                    } else {
                        if(onLoadMoreListener==null){

                        }
                        else {
                            onLoadMoreListener.onLoadMore();
                        }
                        // The flag is set even when no listener is registered, so later scrolls
                        // stay blocked until setLoaded.
                        loading = true;

                    }

            }
        });

    }

    public static class FeedItemViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        TextView feedDesc;
        TextView feedInstructor;
        TextView feedLikes;
        TextView feedComments;
        TextView feedReply;
        TextView feedReplyDate;
        ImageView feedThumb;
        ImageView feedPlay;
        ImageView feedDownload;
        RelativeLayout clickLayout;

        FeedItemViewHolder(View itemView) {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.cv);
            feedDesc = (TextView) itemView.findViewById(R.id.feed_desc);
            feedInstructor = (TextView) itemView.findViewById(R.id.feed_instructor);
            feedLikes = (TextView) itemView.findViewById(R.id.feed_likes);
            feedComments = (TextView) itemView.findViewById(R.id.feed_comments);
            feedReply = (TextView) itemView.findViewById(R.id.feed_reply);
            feedReplyDate = (TextView) itemView.findViewById(R.id.feed_reply2);
            feedThumb = (ImageView) itemView.findViewById(R.id.feed_thumbnail);
            feedPlay = (ImageView) itemView.findViewById(R.id.playbtn);
            feedDownload = (ImageView) itemView.findViewById(R.id.downloadbtn);

            clickLayout = (RelativeLayout) itemView.findViewById(R.id.clickLayout);

        }
    }class MyClickListener implements View.OnClickListener {
        /**
         * A new listener is made on each bind, so a recycled card always points at the entry
         * currently bound to it.
         */
        private FeedJSON feedItem;
        public MyClickListener(FeedJSON feedItem){
            this.feedItem = feedItem;
        }
        @Override
        public void onClick(View view) {
            ((FeedActivity)mActivity).openVideo(feedItem);
        }
    }

    /**
     * Sends the captured entry to the activity's download action; it is attached only while the
     * local video file is missing.
     */
    class MyClickListener4 implements View.OnClickListener {
        private FeedJSON feedItem;
        public MyClickListener4(FeedJSON feedItem){
            this.feedItem = feedItem;
        }
        @Override
        public void onClick(View view) {
            ((FeedActivity)mActivity).downloadVideo(feedItem);
        }
    }

    /**
     * Row shown for null entries.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }


    /**
     * Row shown for a "RETRY" entry; its clickLayout is wired to fireRetry.
     */
    public static class RetryViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout clickLayout;

        public RetryViewHolder(View v) {
            super(v);
            clickLayout = (RelativeLayout) v.findViewById(R.id.clickLayout);

        }
    }



    class MyClickListener2 implements View.OnClickListener {
        private String swingid;
        private String likes;
        /**
         * Holds the adapter position passed in, not a number of comments.
         */
        private int commentNumber;
        private int rating;

        public MyClickListener2(String swingid,String likes,int position,int rating){
        this.likes = likes;
            this.swingid=swingid;
            commentNumber = position;
            this.rating=rating;

        }
        @Override
        public void onClick(View view) {
            ((FeedActivity)mActivity).openComments(swingid,likes,commentNumber,rating);
        }
    }

    /**
     * Holds no state; a click on any retry row calls fireRetry.
     */
    class MyClickListener3 implements View.OnClickListener {

        MyClickListener3(){
        }
        @Override
        public void onClick(View view) {
            ((FeedActivity)mActivity).fireRetry();
        }
    }

    /**
     * The comment count must be a decimal integer string or parseInt throws; "4" becomes "5". The
     * last reply is then stamped with the current time and the "FullName" preference, empty if
     * unset, and every row is redrawn.
     */
    public void updateCommentSummary(int n){
        SharedPreferences pref2 = PreferenceManager.getDefaultSharedPreferences(mActivity );

        int cnt = Integer.parseInt(feedItems.get(n).comments);
        cnt++;
        feedItems.get(n).comments = cnt+"";
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ssZZZZ");
        Date curDate = new Date(System.currentTimeMillis()) ;
        String date = dateFormat.format(curDate);
        feedItems.get(n).lastreplydate = date;
        feedItems.get(n).lastreplyname = pref2.getString("FullName","")+"";
        this.notifyDataSetChanged();
    }

    /**
     * onBindViewHolder parses this string with Integer.parseInt, so it must be an integer string.
     */
    public void updateRating (int position,String rating){
        feedItems.get(position).rating = rating;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {

        // The first two rows are always shown as feed items
        if((position==0 || position==1) && feedItems.get(position)!=null){
            return VIEW_ITEM;
        }

        // From here a non-null entry is a retry row only when desc equals "RETRY" exactly, and a
        // null entry gives the spinner.
        if(feedItems.get(position)!=null) {
            if (feedItems.get(position).desc.equals("RETRY")) {
                return VIEW_RETRY;
            }
            else {
                return VIEW_ITEM;
            }
        }else{
            return VIEW_PROG;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Creating the holder, not binding it, sets retryFlag, so the scroll listener stays paused
        // until setRetry.
        if(i==VIEW_RETRY){
            retryFlag = true;
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.feed_retry, viewGroup, false);
            RetryViewHolder pvh = new RetryViewHolder(itemView);
            return pvh;

        }else if (i==VIEW_ITEM) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.feed_item, viewGroup, false);
            FeedItemViewHolder pvh = new FeedItemViewHolder(itemView);
            return pvh;
        } else {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.progressbar_item, viewGroup, false);
            ProgressViewHolder pvh = new ProgressViewHolder(itemView);
            return pvh;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof FeedItemViewHolder) {

        FeedItemViewHolder feedItemViewHolder = (FeedItemViewHolder)holder;

            feedItemViewHolder.feedDesc.setText(feedItems.get(position).desc);
            String loc = feedItems.get(position).path;

            // The thumbnail checks the entry's path as given, while the download button below
            // checks the path from StorageManager.getProperFilePath.
            File localFile = new File(loc);


            // Images are cached on disk only, and a recycled view is cleared before its new image
            // loads.
            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                    .cacheOnDisk(true)
                    .cacheInMemory(false)
                    .resetViewBeforeLoading(true)
                    .build();

            ImageLoader imageLoader = ImageLoader.getInstance();
            if (!localFile.exists()) {
                imageLoader.displayImage("https://secure.swingcoach.example/android/thumb_swingid4.asp?AcademyID=" + feedItems.get(position).academyid + "&SwingID=" + feedItems.get(position).swingid + "&Status=" + feedItems.get(position).statusid, feedItemViewHolder.feedThumb, defaultOptions);
            } else {
                imageLoader.displayImage("file://" + localFile.getAbsolutePath(), feedItemViewHolder.feedThumb, defaultOptions);
            }

            feedItemViewHolder.feedInstructor.setText("Instructor: " + feedItems.get(position).instructor);
            // An academy id of "SKIPME" hides clickLayout and skips the likes, comments, reply
            // lines and all click listeners for that row.
            if (feedItems.get(position).academyid.equals("SKIPME")) {
                feedItemViewHolder.clickLayout.setVisibility(View.GONE);

            } else {

                feedItemViewHolder.clickLayout.setVisibility(View.VISIBLE);
                feedItemViewHolder.feedLikes.setText("Likes: " + feedItems.get(position).likes);
                feedItemViewHolder.feedComments.setText("Comments: " + feedItems.get(position).comments);

                // Reply lines appear only when the count string is not "0"; the stored date is
                // parsed with a numeric zone offset and shown as abbreviated month, day and year.
                // If parsing throws, both reply views stay visible with the text they already
                // held.
                if (!feedItems.get(position).comments.equals("0")) {
                    feedItemViewHolder.feedReply.setVisibility(View.VISIBLE);
                    feedItemViewHolder.feedReplyDate.setVisibility(View.VISIBLE);
                    try {
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

                        Date date = df.parse(feedItems.get(position).lastreplydate);
                        SimpleDateFormat dateFor = new SimpleDateFormat("MMM dd, yyyy");
                        String value = dateFor.format(date);
                        ((FeedItemViewHolder) holder).feedReply.setText("Last Reply By " + feedItems.get(position).lastreplyname);
                        ((FeedItemViewHolder) holder).feedReplyDate.setText("Last Reply On " + value);
                    } catch (Exception eee) {

                    }
                } else {
                    // INVISIBLE rather than GONE keeps their space, so the card keeps the same
                    // height either way.
                    feedItemViewHolder.feedReply.setVisibility(View.INVISIBLE);
                    feedItemViewHolder.feedReplyDate.setVisibility(View.INVISIBLE);
                }

                feedItemViewHolder.feedPlay.setOnClickListener(new MyClickListener(feedItems.get(position)));

                // The download button shows only while no file exists at the resolved path.
                localFile = new File(StorageManager.getProperFilePath(feedItems.get(position).path));
                if (!localFile.exists()) {
                    feedItemViewHolder.feedDownload.setVisibility(View.VISIBLE);
                    feedItemViewHolder.feedDownload.setOnClickListener(new MyClickListener4(feedItems.get(position)));
                } else {
                    feedItemViewHolder.feedDownload.setVisibility(View.INVISIBLE);
                }

                // The rating must parse as an integer here, or binding throws
                // NumberFormatException.
                feedItemViewHolder.clickLayout.setOnClickListener(new MyClickListener2(feedItems.get(position).swingid, feedItems.get(position).likes, position, Integer.parseInt(feedItems.get(position).rating)));
            }
        }else if (holder instanceof RetryViewHolder){
            ((RetryViewHolder) holder).clickLayout.setOnClickListener(new MyClickListener3());
        } else {
            ((ProgressViewHolder)holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {

        // The count includes spinner and retry placeholders, since they are entries in the same
        // list.
        return feedItems.size();
    }

    /**
     * Lets scrolling request the next batch again once the current one has been handled.
     */
    public void setLoaded() {
        loading = false;
    }

    /**
     * Clears the flag set when a retry row was created, so the scroll listener resumes its checks.
     */
    public void setRetry(){
        retryFlag = false;

    }

    public boolean getRetry() {
        return retryFlag;
    }

    /**
     * A null listener is allowed; the scroll listener then only sets loading.
     */
    public void setOnLoadMoreListener(FeedLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }




}
