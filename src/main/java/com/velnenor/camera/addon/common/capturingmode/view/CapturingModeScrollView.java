/*
 * Lays out capturing mode panels as a scrolling grid and recycles panel views, so only rows near
 * the visible area are bound to attributes. Each measure pass recomputes columns, rows and
 * container height from the width. updatePanels then binds, positions and animates panels through
 * PanelDataHolder records, whose TransitionPropertys are applied every frame in dispatchDraw. Open
 * and close requests are stored as an AnimationState and only set up in the next onMeasure, once
 * the grid geometry is known. A customization sequence (startCustomization, moveTo calls,
 * prefinishCustomization, then finalizeCustomization) lets one panel be dragged, shifts the others
 * around its drop slot, auto-scrolls near the edges and finally reorders the attributes list.
 */
package com.velnenor.camera.addon.common.capturingmode.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ScrollView;

import com.velnenor.camera.addon.common.CameraLogger;
import com.velnenor.camera.addon.common.capturingmode.CapturingModeAttributes;
import com.v1.v1golf2.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A custom scroll view to display capturing mode panels in a grid layout.
 */
public class CapturingModeScrollView extends ScrollView implements View.OnClickListener,
        CapturingModePanelContainerView.OnGetChildDrawingOrderListener, View.OnLongClickListener {

    private static final String TAG = "CapturingModeScrollView";

    /**
     * requestOpenAnimation and requestCloseAnimation set a REQUESTED_* state, and onMeasure turns
     * it into RUNNING_*. dispatchDraw or finishAnimationForcibly returns the state to NO_ANIMATION
     * once every transition has finished.
     */
    enum AnimationState {
        NO_ANIMATION,
        REQUESTED_OPEN,
        REQUESTED_CLOSE,
        RUNNING_OPEN,
        RUNNING_CLOSE
    }

    /* package */interface OnClickPanelListener {
        /**
         * Called from onClick with the attributes bound to the clicked panel, only when they are
         * non-null.
         */
        public void onClickPanel(CapturingModeAttributes attributes);
    }

    /* package */interface OnLongClickPanelListener {
        // TODO:Add arguments to specify a view and an attributes to the arguments
        public void onClickPanelLong(CapturingModeAttributes attributes);
    }

    /**
     * One shared instance is enough because the comparator holds no state.
     */
    private static final IndexComparator sIndexComparator = new IndexComparator();

    // Add panels to this container view
    private CapturingModePanelContainerView mPanelContainerView;

    /**
     * Attributes in grid order: list position i is drawn at column i % mColumns and row i /
     * mColumns. prefinishCustomization reorders this list in place.
     */
    private final List<CapturingModeAttributes> mAttributesList = new ArrayList<CapturingModeAttributes>();

    /**
     * Holders are never removed, and each holder's view is added to the container exactly once
     * when the holder is created. getChildDrawingOrder indexes this list with the container's
     * drawing positions.
     */
    private final List<PanelDataHolder> mPanelDataHolderList = new ArrayList<PanelDataHolder>();

    /**
     * Natural size of one panel, measured once in the constructor with UNSPECIFIED specs; the grid
     * math uses it as the base cell size.
     */
    private final int mOriginalPanelWidth;

    private final int mOriginalPanelHeigh;

    private final int mTopSpacing;

    private final int mHorizontalSpacing;

    private final int mVerticalSpacing;

    /**
     * Recomputed on every measure pass by updateContentViewLayout and clamped to at least 1, so
     * index / mColumns and index % mColumns never divide by zero.
     */
    private int mColumns;

    private int mRows;

    /**
     * Leftover row width split equally among columns; it widens each column in getmColumnWidth and
     * each panel's text.
     */
    private int mExtendedTextWidth;

    private OnClickPanelListener mOnClickPanelListener;

    private OnLongClickPanelListener mOnLongClickPanelListener;

    private CapturingModeAttributes mCurrentModeAttributes;

    AnimationState mAnimationState = AnimationState.NO_ANIMATION;

    CustomizationState customizationState = CustomizationState.NOT_CUSTOMIZING;

    /**
     * Attributes of the panel being dragged, set in startCustomization and cleared in
     * finalizeCustomization.
     */
    private CapturingModeAttributes mCustomizingAttributes;

    /**
     * Current drag point, matched against the grid by getIndexByPoint; AutoScrollTask compares its
     * y with the view's height.
     */
    private final Point mPoint = new Point();

    private Handler mAutoScrollHandler = new Handler();

    private AutoScrollTask mAutoScrollTask;

    private Animation.AnimationListener mAnimationListener;

    /**
     * Reused hit rectangle, so startCustomization does not allocate one.
     */
    private final Rect mTemp = new Rect();

    /**
     * Moves from NOT_CUSTOMIZING to CUSTOMIZING in startCustomization, then to FINISHING in
     * prefinishCustomization, then back to NOT_CUSTOMIZING in finalizeCustomization. Each step
     * checks the previous state and does nothing otherwise.
     */
    enum CustomizationState {
        NOT_CUSTOMIZING,
        CUSTOMIZING,
        FINISHING,
    }

    /**
     * Pairs one recycled panel view with the list position and attributes it shows and with its
     * position and alpha animation. An index of NO_INDEX marks a free view that may be rebound.
     */
    private static class PanelDataHolder {

        public static final int NO_INDEX = -1;

        public int index = NO_INDEX;

        public View view = null;

        public final TransitionPropertys transition = new TransitionPropertys();

        public CapturingModeAttributes attributes;

        @Override
        public String toString() {
            return "[index=" + index + ", mode name=" + attributes.getModeName() + ", transition=" + transition
                    + ", view={v=" + view.getVisibility() + ", alpha=" + view.getAlpha() + ", " + view.getX() + " x "
                    + view.getY() + "]";
        }
    }

    /**
     * Orders holders by list position, so free holders (NO_INDEX) sort first. Indices range from
     * -1 to the list size, so the subtraction cannot overflow.
     */
    private static class IndexComparator implements Comparator<PanelDataHolder> {
        @Override
        public int compare(PanelDataHolder o1, PanelDataHolder o2) {
            return o1.index - o2.index;
        }
    }

    /**
     * Leverage TransitionPropertys in order to make use of TransitionValue.
     */
    public static class TransitionPropertys extends AnimationUtils.TransitionValues {

        // TODO:Consider managing animation finishing state by using a
        // TransitionValue for
        // improving cohesiveness and reducing the number of calls
        // hasFinished() because of
        // internally calling it by TransitionValue.isTransition().

        private final AnimationUtils.TransitionValue mX = new AnimationUtils.TransitionValue();

        private final AnimationUtils.TransitionValue mY = new AnimationUtils.TransitionValue();

        private final AnimationUtils.TransitionValue mAlpha = new AnimationUtils.TransitionValue();

        /**
         * Registers x, y and alpha with the base class through setValues, and gives all three a
         * duration of 250 with a decelerating interpolator.
         */
        TransitionPropertys() {
            super();
            setValues(mX, mY, mAlpha);

            setDuration(250).setInterpolator(new DecelerateInterpolator());
        }

        /**
         * Set values in this object without affecting animation directly.
         *
         * @param x value that will be set to mX.
         * @param y value that will be set to mY.
         * @param alpha value that will be set to mAlpha.
         */
        void set(final float x, final float y, final float alpha) {
            mX.set(x);
            mY.set(y);
            mAlpha.set(alpha);
        }

        /**
         * Set target values as transition target. If target values are different from current
         * target values, this method run a new transition.
         *
         * @param x target x position
         * @param y target y position
         * @param alpha target alpha
         */
        void updateTarget(final float x, final float y, final float alpha) {
            // A new transition starts only when some target changes, and it starts from each
            // value's current, possibly mid-transition, value. Calling this every pass with the
            // same target therefore never restarts it. For example, a panel at y=300 on its way to
            // y=400 that is retargeted to y=600 continues from 300.
            if (mX.getTarget() != x || mY.getTarget() != y || mAlpha.getTarget() != alpha) {
                mX.setStart(mX.get()).setTarget(x).start();
                mY.setStart(mY.get()).setTarget(y).start();
                mAlpha.setStart(mAlpha.get()).setTarget(alpha).start();
            }
        }

        /**
         * Apply current values which include transitioning values to a specified view.
         *
         * @param view A target view which current values are applied
         */
        void apply(View view) {
            // Called every frame from dispatchDraw; setX and setY move the view without changing
            // its layout position.
            view.setX(mX.get());
            view.setY(mY.get());
            view.setAlpha(mAlpha.get());
        }

        @Override
        public String toString() {
            return "[hasFinished=" + hasFinished() + ": x=" + mX + ", y=" + mY + ", alpha=" + mAlpha + "]";
        }
    }

    /**
     * Constructor
     *
     * @param context the Context the view is running in, through which it can access the current
     *            theme, resources, etc.
     * @param attrs the attributes of the XML tag that is inflating the view.
     */
    public CapturingModeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // This panel is inflated and measured unconstrained only to learn the cell size; it is
        // never added to the hierarchy.
        CapturingModePanelView panelView = CapturingModePanelView.inflate(getContext());
        panelView.measure(
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mOriginalPanelWidth = panelView.getMeasuredWidth();
        mOriginalPanelHeigh = panelView.getMeasuredHeight();

        mTopSpacing = (int) getResources().getDimension(R.bool.atLeastHoneycomb);
        mHorizontalSpacing = (int) getResources().getDimension(R.bool.atLeastHoneycomb);
        mVerticalSpacing = (int) getResources().getDimension(R.bool.atLeastHoneycomb);

        mPanelContainerView = new CapturingModePanelContainerView(context);
        // The container starts with height 0; updateContentViewLayout writes its real height
        // before each measure.
        addView(mPanelContainerView, LayoutParams.MATCH_PARENT, 0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Applies every transition before the children are drawn, and keeps requesting frames
        // until all panels have finished.
        boolean finished = true;

        for (PanelDataHolder holder : mPanelDataHolderList) {
            finished &= holder.transition.hasFinished();
            holder.transition.apply(holder.view);
        }

        if (!finished) {
            invalidate();
        } else {
            // Only a running open or close ends here: the listener fires once and is cleared.
            // Transitions started by scrolling or dragging end without a callback.
            if (isAnimating()) {
                if (mAnimationListener != null) {
                    mAnimationListener.onAnimationEnd(null);
                    mAnimationListener = null;
                }
                mAnimationState = AnimationState.NO_ANIMATION;
            }
        }

        super.dispatchDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        log("onMeasure : " +
                MeasureSpec.getSize(widthMeasureSpec) + " x " + MeasureSpec.getSize(heightMeasureSpec));

        // The previous container size is kept so a changed grid can be detected after this pass.
        int prevWidth = mPanelContainerView.getMeasuredWidth();
        int prevHeight = mPanelContainerView.getMeasuredHeight();
        // Must run before super.onMeasure, so the container is measured with its new layout
        // height.
        updateContentViewLayout(widthMeasureSpec);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int prevChildCount = mPanelContainerView.getChildCount();
        boolean isPositionChanged = !(prevWidth == mPanelContainerView.getMeasuredWidth()
                && prevHeight == mPanelContainerView.getMeasuredHeight());

        // A new width or row count moves every panel straight to its new slot instead of animating
        // it.
        if (isPositionChanged) {
            updatePanels(true, true);
        }

        // updatePanels may have added panel views, and those need measuring, so the pass is
        // repeated.
        if (mPanelContainerView.getChildCount() != prevChildCount) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        // Pending open or close requests are set up here because panel positions depend on
        // mColumns and on the measured height just computed.
        switch (mAnimationState) {

            case REQUESTED_OPEN:
                mAnimationState = AnimationState.RUNNING_OPEN;
                setupOpenAnimation();
                postInvalidate();
                break;

            case REQUESTED_CLOSE:
                mAnimationState = AnimationState.RUNNING_CLOSE;
                setupCloseAnimation();
                postInvalidate();
                break;

            default:
                break;
        }
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec,
            int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

        final int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec,
                getPaddingLeft() +
                        getPaddingRight() + lp.leftMargin + lp.rightMargin + widthUsed, lp.width);

        int childHeightSpec = getChildMeasureSpec(parentHeightMeasureSpec,
                getPaddingTop() +
                        getPaddingBottom() + lp.topMargin + lp.bottomMargin + heightUsed,
                lp.height);

        // A child spec smaller than the scroll view's own height spec is raised to that size,
        // keeping the child's mode, so the panel container is never measured shorter than the
        // viewport. Example: a layout height of 410 in a parent spec of 900 measures the container
        // at 900.
        if (MeasureSpec.getSize(childHeightSpec) < MeasureSpec.getSize(parentHeightMeasureSpec)) {
            int childHeightMode = MeasureSpec.getMode(childHeightSpec);
            childHeightSpec = MeasureSpec.makeMeasureSpec(
                    MeasureSpec.getSize(parentHeightMeasureSpec),
                    childHeightMode);
        }

        child.measure(childWidthMeasureSpec, childHeightSpec);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        log("onScrollChanged()");
        super.onScrollChanged(l, t, oldl, oldt);
        // Binds panels for rows entering the bound window. Transitions already running are not
        // retargeted, because allTransitionsUpdate is false.
        updatePanels(false);
    }

    @Override
    public void onClick(View v) {
        log("onClick()");
        // Maps the clicked view back to its list position through its holder.
        int index = findIndexByView(v);
        CapturingModeAttributes attributes = mAttributesList.get(index);
        if (mOnClickPanelListener != null && attributes != null) {
            mOnClickPanelListener.onClickPanel(attributes);
        }
    }

    @Override
    public int getChildDrawingOrder(ViewGroup group, int childCount, int i) {
        // The i-th child drawn is the view of the i-th holder. Holders are sorted by index, so
        // later grid positions draw over earlier ones.
        return group.indexOfChild(mPanelDataHolderList.get(i).view);
    }

    void setOnClickPanelListener(OnClickPanelListener onClickPanelListener) {
        mOnClickPanelListener = onClickPanelListener;
    }

    void setCurrentModeAttributes(CapturingModeAttributes currentModeAttributes) {
        // The same reference returns early; otherwise updatePanels recomputes the selected state
        // of every bound panel.
        if (mCurrentModeAttributes == currentModeAttributes) {
            return;
        }
        mCurrentModeAttributes = currentModeAttributes;
        updatePanels(false);
    }

    void finishAnimationForcibly() {
        log("finishAnimationForcibly()");
        // Jumps every panel to its final position and alpha, and clears the start delay so a later
        // transition is not held back by the open or close stagger. It then fires any pending
        // listener, as dispatchDraw would.
        for (PanelDataHolder holder : mPanelDataHolderList) {
            holder.transition.finishForcibly();
            holder.transition.setStartDelay(0);
            holder.transition.apply(holder.view);
        }
        if (isAnimating()) {
            if (mAnimationListener != null) {
                mAnimationListener.onAnimationEnd(null);
                mAnimationListener = null;
            }
            mAnimationState = AnimationState.NO_ANIMATION;
        }
    }

    void requestOpenAnimation() {
        log("requestOpenAnimation");
        // Any drag in progress is committed first, so the opening lays out the final order.
        if (isCustomizing()) {
            prefinishCustomization();
            finalizeCustomization();
        }
        // Scrolls to the top so the opening starts from the first rows.
        scrollTo(this.getScrollX(), 0);

        mAnimationState = AnimationState.REQUESTED_OPEN;
        // The layout request makes onMeasure run, which turns REQUESTED_OPEN into a running
        // animation.
        mPanelContainerView.requestLayout();
    }

    void requestCloseAnimation(Animation.AnimationListener listener) {
        log("requestCloseAnimation");
        if (isCustomizing()) {
            prefinishCustomization();
            finalizeCustomization();
        }
        // Pending long presses are cancelled so no long-click callback fires while the panels
        // slide away.
        cancelLongPressDetection();
        // Called from dispatchDraw or finishAnimationForcibly once every panel has finished.
        mAnimationListener = listener;

        mAnimationState = AnimationState.REQUESTED_CLOSE;
        mPanelContainerView.requestLayout();
    }

    void updateAttributesList(List<CapturingModeAttributes> attributeList) {
        log("updateAttributesList()");
        // Copies the given elements; null leaves the list empty. Existing holders keep their
        // bindings until updatePanels compares them with the new list.
        mAttributesList.clear();
        if (attributeList != null) {
            mAttributesList.addAll(attributeList);
        }
        mPanelContainerView.requestLayout();
        log("updateAttributesList : number of item=" + mAttributesList.size());
    }

    private void setupOpenAnimation() {
        log("setupOpenAnimation");
        int delay = 0;
        // Each panel starts one view height below its slot, fully transparent, and rises into
        // place. Delays grow by 15 per holder in index order, so with 12 holders the last one
        // starts at 165.
        for (PanelDataHolder holder : mPanelDataHolderList) {
            int index = getIndexForCustomization(holder.index);

            int positionX = getPositionX(index);
            int positionY = getPositionY(index);

            holder.transition.set(positionX, positionY + getMeasuredHeight(), 0);
            holder.transition.apply(holder.view);

            holder.transition.setStartDelay(delay);
            holder.transition.updateTarget(positionX, positionY, 1);

            delay += 15;
        }
    }

    private void setupCloseAnimation() {
        log("setupCloseAnimation");
        int maxViewCount = mPanelDataHolderList.size();
        // The stagger is reversed: with 12 holders the first waits 180 and the last waits 15, so
        // later grid positions leave first.
        int delay = maxViewCount * 15;

        for (PanelDataHolder holder : mPanelDataHolderList) {
            int index = getIndexForCustomization(holder.index);

            int positionX = getPositionX(index);
            int positionY = getPositionY(index);

            // Each panel snaps to its slot at full alpha, then falls one view height while fading
            // out.
            holder.transition.set(positionX, positionY, 1);
            holder.transition.apply(holder.view);

            holder.transition.setStartDelay(delay);
            holder.transition.updateTarget(positionX, positionY + getMeasuredHeight(), 0);

            delay -= 15;
        }
    }

    private void updateContentViewLayout(int widthMeasureSpec) {
        log("updateContentViewLayout() : Attributes List="
                + mAttributesList);

        // Example: width 1080, spacing 20 and panel width 300 give 1060 available, 1060 / 320 = 3
        // columns, a remainder of 100 and 33 extra per column. Ten attributes then need ceil(10 /
        // 3) = 4 rows.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // One spacing is reserved for the left margin, and each column then takes one panel plus
        // one spacing.
        int availableWidthSize = widthSize - mHorizontalSpacing;

        mColumns = availableWidthSize
                / (mOriginalPanelWidth + mHorizontalSpacing);
        mColumns = Math.max(mColumns, 1);

        mRows = (int) Math.ceil(mAttributesList.size() / (double) mColumns);
        int scrollingLayoutHeight = mTopSpacing + mRows * getRowHeight();

        // The height goes into the container's layout params, which measureChildWithMargins reads
        // as lp.height.
        ViewGroup.LayoutParams params = mPanelContainerView.getLayoutParams();
        params.height = scrollingLayoutHeight;

        int remainedWidth = availableWidthSize
                % (mOriginalPanelWidth + mHorizontalSpacing);
        mExtendedTextWidth = remainedWidth / mColumns;

        // Panels that already exist are widened here; new ones get the width in getView.
        for (PanelDataHolder holder : mPanelDataHolderList) {
            ((CapturingModePanelView) holder.view).setExtendedTextWidth(mExtendedTextWidth);
        }
    }

    private void updatePanels(boolean allPosReset) {
        updatePanels(allPosReset, false);
    }

    /**
     * Binds each list position in the bound window to a holder. A holder whose binding still
     * matches is kept, a free one is rebound, and a new one is created only when none is free.
     * allTransitionsUpdate retargets every bound panel to its slot, and allPositionsReset makes
     * those panels jump instead of animating.
     */
    private void updatePanels(boolean allTransitionsUpdate, boolean allPositionsReset) {

        if (mAttributesList.isEmpty()) {
            CameraLogger.w(TAG, "updatePanels : Attributes list is empty.");
            return;
        }

        boolean addedPanelExists = false;
        int startIndex = getDisplayedPanelFirstIndex();
        int endIndex = getDisplayedPanelLastIndex();

        // Clear an index for views
        // that will not be used in currently updating.
        // A view will be reused and updated.
        for (PanelDataHolder holder : mPanelDataHolderList) {
            // A holder keeps its binding only if its index is inside the window and it still shows
            // the attributes now at that position; any other holder is freed for reuse.
            if (startIndex <= holder.index && holder.index <= endIndex) {
                if (!mAttributesList.get(holder.index).equals(holder.attributes)) {
                    // In a case that attribute list order was changed.
                    holder.index = PanelDataHolder.NO_INDEX;
                }
            } else {
                holder.index = PanelDataHolder.NO_INDEX;
            }
        }

        for (int index = startIndex; index <= endIndex; index++) {
            PanelDataHolder holder = findPanelDataHolderByIndex(index);

            boolean requireAddingHolder = false;
            if (holder == null) {
                // Reusing a view that is not displayed now.
                holder = findPanelDataHolderByIndex(PanelDataHolder.NO_INDEX);
                // Creation is the last resort, so the number of holders grows only to the largest
                // window seen.
                if (holder == null) {
                    holder = new PanelDataHolder();
                    requireAddingHolder = true;
                }
            }

            boolean forcedUpdate = false;
            // Newly bound holders always jump to their slot, because their previous position
            // belonged to another item.
            if (holder.index == PanelDataHolder.NO_INDEX) {
                holder.index = index;
                holder.attributes = mAttributesList.get(index);
                holder.view = getView(index, holder.view);
                // Panel that is not accessible because it is outside a displaying region
                // is set INVISIBLE,
                // but this updated view may be visible. So need to change its visibility to VISIBLE.
                holder.view.setVisibility(VISIBLE);

                forcedUpdate = true;
                addedPanelExists = true;
            }

            if (requireAddingHolder) {
                mPanelDataHolderList.add(holder);

                mPanelContainerView.addView(holder.view,
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                holder.view.setOnClickListener(this);
                holder.view.setOnLongClickListener(this);
            }

            if (allTransitionsUpdate || forcedUpdate) {
                // During a drag the slot comes from getIndexForCustomization, which shifts
                // neighbours around the drop point.
                int modifiedIndex = getIndexForCustomization(index);
                int positionX = getPositionX(modifiedIndex);
                int positionY = getPositionY(modifiedIndex);

                if (forcedUpdate || allPositionsReset) {
                    holder.view.setX(positionX);
                    holder.view.setY(positionY);
                    holder.transition.set(positionX, positionY, 1);
                }

                // This update may start a new transition
                holder.transition.updateTarget(positionX, positionY, 1);
                // A transition just started needs frames; dispatchDraw keeps requesting them until
                // it finishes.
                if (!holder.transition.hasFinished()) {
                    invalidate();
                }
            }

            // Recomputed for each bound panel, so only the panel equal to mCurrentModeAttributes
            // is selected.
            if (holder.attributes.equals(mCurrentModeAttributes)) {
                holder.view.setSelected(true);
            } else {
                holder.view.setSelected(false);
            }
        }

        if (addedPanelExists) {
            // Sort a list in the order of index for setting the correct order of a view which is
            // displayed in a grid.
            Collections.sort(mPanelDataHolderList, sIndexComparator);
        }

        // Set invisible all of PanelViews which are not accessible.
        for (PanelDataHolder holder : mPanelDataHolderList) {
            if (holder.index == PanelDataHolder.NO_INDEX) {
                holder.view.setVisibility(INVISIBLE);
            }
        }
    }

    private View getView(int index, View view) {
        CapturingModePanelView panelView = null;

        // A recycled view already has its extended text width from updateContentViewLayout; only a
        // new view needs it set here.
        if (view == null) {
            panelView = CapturingModePanelView.inflate(getContext());
            panelView.setExtendedTextWidth(mExtendedTextWidth);
        } else {
            panelView = (CapturingModePanelView) view;
        }
        log("index : " + index);
        panelView.setCapturingModeAttributes(mAttributesList.get(index));
        return panelView;
    }

    private int getRowHeight() {
        return mOriginalPanelHeigh + mVerticalSpacing;
    }

    /**
     * Example: 300 + 33 + 20 = 353 per column.
     */
    private int getmColumnWidth() {
        return mOriginalPanelWidth + mExtendedTextWidth + mHorizontalSpacing;
    }

    /**
     * The scroll distance past the first row and the top spacing, never negative, so one row above
     * the viewport stays bound.
     */
    private int getUndisplayedTopAreaHeight() {
        return Math.max(getScrollY() - (getRowHeight() + mTopSpacing), 0);
    }

    /**
     * Example: row height 200, top spacing 10 and scrollY 650 give a hidden height of 440, start
     * row 2, and first index 6 with 3 columns. The result is clamped to the last index, so an
     * empty list yields -1.
     */
    private int getDisplayedPanelFirstIndex() {
        int startRow = getUndisplayedTopAreaHeight() / getRowHeight();
        return Math.min(mAttributesList.size() - 1, startRow * mColumns);
    }

    /**
     * Covers the viewport plus an extra row. Continuing the example with a measured height of 800:
     * (440 + 800 + 200) / 200 = 7, so the last index is 7 * 3 + 2 = 23, clamped to size - 1.
     */
    private int getDisplayedPanelLastIndex() {
        int perRowHeight = getRowHeight();
        int endRow = (getUndisplayedTopAreaHeight() + getMeasuredHeight() + perRowHeight)
                / perRowHeight;
        return Math.min(mAttributesList.size() - 1, (endRow * mColumns) + (mColumns - 1));
    }

    /**
     * Example with 3 columns and a column width of 353: index 4 is in column 1, so x = 353 + 20 =
     * 373.
     */
    private int getPositionX(int index) {
        int column = index % mColumns;
        return column * getmColumnWidth() + mHorizontalSpacing;
    }

    /**
     * Index 4 with 3 columns is in row 1, so y is one row height plus the top spacing.
     */
    private int getPositionY(int index) {
        int row = index / mColumns;
        return row * (mOriginalPanelHeigh + mVerticalSpacing) + mTopSpacing;
    }

    /**
     * Looks up the list position first, then the holder currently bound to that position.
     */
    View findViewByAttributes(CapturingModeAttributes attributes) {
        PanelDataHolder holder = findPanelDataHolderByIndex(findIndexByAttributes(attributes));
        return (holder != null) ? holder.view : null;
    }

    private int findIndexByAttributes(CapturingModeAttributes attributes) {
        return mAttributesList.indexOf(attributes);
    }

    /**
     * Returns NO_INDEX when the view belongs to no holder.
     */
    private int findIndexByView(View v) {
        for (PanelDataHolder holder : mPanelDataHolderList) {
            if (holder.view == v) {
                return holder.index;
            }
        }
        return PanelDataHolder.NO_INDEX;
    }

    private PanelDataHolder findPanelDataHolderByIndex(int index) {
        for (PanelDataHolder holder : mPanelDataHolderList) {
            if (holder.index == index) {
                return holder;
            }
        }
        return null;
    }

    /**
     * States that are requested but not yet set up by onMeasure do not count as animating.
     */
    private boolean isAnimating() {
        return (mAnimationState == AnimationState.RUNNING_OPEN
                || mAnimationState == AnimationState.RUNNING_CLOSE);
    }

    @Override
    public boolean onLongClick(View v) {
        log("onLongClick()");
        int index = findIndexByView(v);
        CapturingModeAttributes attributes = mAttributesList.get(index);
        // Returns true only when a listener received the event; otherwise the view continues its
        // normal handling.
        if (mOnLongClickPanelListener != null && attributes != null) {
            mOnLongClickPanelListener.onClickPanelLong(attributes);
            return true;
        }
        return false;
    }

    void setOnLongClickPanelListener(OnLongClickPanelListener onLongClickPanelListener) {
        mOnLongClickPanelListener = onLongClickPanelListener;
    }

    boolean isCustomizing() {
        return customizationState != CustomizationState.NOT_CUSTOMIZING;
    }

    /**
     * Start customizing for a specified attributes.
     *
     * @param attributes a attributes which is started to be customized.
     * @return true if it started customization successfully,
     *         false if it could not start customization.
     */
    boolean startCustomization(CapturingModeAttributes attributes) {
        if (customizationState != CustomizationState.NOT_CUSTOMIZING) {
            return false;
        }

        // The panel must be bound to a holder to be dragged.
        View view = findViewByAttributes(attributes);
        if (view == null) {
            CameraLogger.e(TAG, "Can not start customization.");
            return false;
        }

        customizationState = CustomizationState.CUSTOMIZING;
        mCustomizingAttributes = attributes;

        // The real panel is hidden for the whole drag.
        view.setVisibility(INVISIBLE);
        view.getHitRect(mTemp);

        // The drag point starts at the panel's centre. It is converted from content coordinates by
        // adding this view's left and top and subtracting the scroll offset.
        mPoint.x = getLeft() + mTemp.centerX() - getScrollX();
        mPoint.y = getTop() + mTemp.centerY() - getScrollY();

        // Starts the auto-scroll loop, which stops itself once the state leaves CUSTOMIZING.
        scheduleAutoScroll();

        return true;
    }

    /**
     * Pre-finish for the customizing before finalizing.
     *
     * @return A list that contains the current order, or null if customization was not being
     *         customized.
     */
    List<CapturingModeAttributes> prefinishCustomization() {
        if (customizationState != CustomizationState.CUSTOMIZING) {
            return null;
        }

        // The state changes before updatePanels, so getIndexForCustomization returns plain indices
        // for the reordered list.
        customizationState = CustomizationState.FINISHING;

        int indexForCustomizing = mAttributesList.indexOf(mCustomizingAttributes);

        if (indexForCustomizing != -1) {
            int indexForMoving = getIndexByPoint(mPoint);
            // Example: [A, B, C, D, E] with B dropped on slot 3 becomes [A, C, D, B, E] after the
            // removal and reinsertion.
            if (indexForMoving != indexForCustomizing && indexForMoving != -1) {
                mAttributesList.remove(indexForCustomizing);
                mAttributesList.add(indexForMoving, mCustomizingAttributes);
            }
        }

        // Every panel is retargeted and animates from its drag-shifted slot to its slot in the new
        // order.
        updatePanels(true);

        View view = getCustomizingView();
        if (view != null) {
            view.setVisibility(INVISIBLE);
            view.setPressed(true); // Set true for fixing its alpha at certain value.
        }

        // The internal list itself is returned, not a copy.
        return mAttributesList;
    }

    /**
     * Finalize to finish customization. This method must be called after calling
     * prefinishCustomization.
     *
     * @return A list that contains the current order, or null if customization was not being
     *         finished.
     */
    List<CapturingModeAttributes> finalizeCustomization() {
        if (customizationState != CustomizationState.FINISHING) {
            return null;
        }

        customizationState = CustomizationState.NOT_CUSTOMIZING;

        // Cancel pressed state which is set to forcibly fix alpha of the customizing view.
        View view = getCustomizingView();
        if (view != null) {
            view.setVisibility(VISIBLE);
            view.setPressed(false);
        }

        mCustomizingAttributes = null;

        return mAttributesList;
    }

    CapturingModeAttributes getCustomizingAttributes() {
        return mCustomizingAttributes;
    }

    Point getCustomizingViewPosition() {
        // While CUSTOMIZING this is the slot where the dragged panel would land now, in content
        // coordinates that are not adjusted for scrolling.
        Point point = new Point();
        int index = findIndexByAttributes(mCustomizingAttributes);
        int modifiedIndex = getIndexForCustomization(index);

        int positionX = getPositionX(modifiedIndex);
        int positionY = getPositionY(modifiedIndex);
        point.x = positionX;
        point.y = positionY;

        return point;
    }

    Bitmap createCustomizingViewCache() {
        Bitmap bitmap = null;
        View view = getCustomizingView();
        if (view == null) {
            return bitmap;
        }

        try {
            // The drawing cache is enabled only long enough to build a bitmap from it, and the
            // finally block disables and destroys it in every case. The result is null when there
            // is no view or no cache, or after an OutOfMemoryError.
            view.setDrawingCacheEnabled(true);
            Bitmap viewCache = view.getDrawingCache();
            if (viewCache != null) {
                bitmap = Bitmap.createBitmap(viewCache);
            }
        } catch (OutOfMemoryError e) {
            CameraLogger.e(TAG, "createCustomizingViewCache()", e);
        } finally {
            view.setDrawingCacheEnabled(false);
            view.destroyDrawingCache();
        }

        return bitmap;
    }

    private void cancelLongPressDetection() {
        // Cancels any pending long press on every panel.
        for (PanelDataHolder holder : mPanelDataHolderList) {
            if (holder.view != null) {
                holder.view.cancelLongPress();
            }
        }
    }

    private View getCustomizingView() {
        return findViewByAttributes(mCustomizingAttributes);
    }

    // Maps a list index to the grid position it occupies while the customizing panel is dragged.
    private int getIndexForCustomization(int index) {
        // Outside CUSTOMIZING every position maps to itself.
        if (customizationState != CustomizationState.CUSTOMIZING) {
            return index;
        }

        int customizingIndex = mAttributesList.indexOf(mCustomizingAttributes);
        if (customizingIndex == -1) {
            return index;
        }

        // A point outside the grid drops the panel at the last slot.
        int moveToNewIndex = getIndexByPoint(mPoint);
        if (moveToNewIndex == -1) {
            moveToNewIndex = mAttributesList.size() - 1;
        }

        if (index == customizingIndex) {
            return moveToNewIndex;
        }

        if (moveToNewIndex == customizingIndex) {
            return index;
        }

        // Example with the dragged panel at 2 and the drop slot at 5: indices 0 to 1 and 6 onward
        // stay put, 3 to 5 shift back to 2 to 4, and 2 goes to 5. Dragging from 5 to 2 instead
        // shifts 2 to 4 forward to 3 to 5.
        if (index < moveToNewIndex && index < customizingIndex) {
            return index;
        }
        if (index <= moveToNewIndex && customizingIndex < index) {
            return index - 1;
        }
        if (moveToNewIndex <= index && index < customizingIndex) {
            return index + 1;
        }

        if (moveToNewIndex <= index && customizingIndex < index) {
            return index;
        }

        return -1;
    }

    /**
     * Move the base point of a touched view for customizing mode modifying the order.
     *
     * @param x touched x position.
     * @param y touched y position.
     */
    void moveTo(int x, int y) {
        if (customizationState != CustomizationState.CUSTOMIZING) {
            return;
        }

        mPoint.x = x;
        mPoint.y = y;
        log("moveTo : newIndex : " + getIndexByPoint(mPoint));
        // Every panel is retargeted, so neighbours animate into their shifted slots as the point
        // moves.
        updatePanels(true);

        // updatePanels makes every newly bound panel visible, which may include the dragged one,
        // so it is hidden again.
        View view = findViewByAttributes(mCustomizingAttributes);
        if (view != null) {
            view.setVisibility(INVISIBLE);
        }
    }

    private int getIndexByPoint(Point point) {
        int row = getRowNumberByPoint(point);
        int col = getmColumnNumberByPoint(point);
        if (row < 0 || col < 0) {
            return -1;
        }

        // Points below the last panel clamp to the last index. Example: 3 columns, row 2 and
        // column 1 give 7, but with 6 attributes the result is 5.
        int lastIndex = mAttributesList.size() - 1;
        int index = mColumns * row + col;
        if (lastIndex < index) {
            return lastIndex;
        }

        return index;
    }

    private int getRowNumberByPoint(Point point) {
        if (point.y < 0) {
            return -1;
        }
        int modifiedY = getScrollY() + point.y;
        if (modifiedY < 0) {
            return -1;
        }
        // Row 0 reaches to half the spacing below it, plus the top spacing. Example: row height
        // 200, vertical spacing 20 and top spacing 10 give a threshold of 200 - 10 + 10 = 200, and
        // a content y of 450 gives (450 + 10 + 10) / 200 = 2.
        int threshold = getRowHeight() - (mVerticalSpacing / 2) + mTopSpacing;
        if (modifiedY < threshold) {
            return 0;
        }

        return (modifiedY + mTopSpacing + (mVerticalSpacing / 2)) / getRowHeight();
    }

    private int getmColumnNumberByPoint(Point point) {
        if (point.x < 0) {
            return -1;
        }

        // Half a spacing is added before dividing by the column width. Example with a column width
        // of 353 and spacing 20: x = 700 gives 710 / 353 = 2.
        return (point.x + (mHorizontalSpacing / 2)) / getmColumnWidth();
    }

    /**
     * Reposts the task every 25 ms while CUSTOMIZING; in any other state the next call drops the
     * task, which ends the loop.
     */
    private void scheduleAutoScroll() {
        if (customizationState == CustomizationState.CUSTOMIZING) {
            if (mAutoScrollTask == null) {
                mAutoScrollTask = new AutoScrollTask(this);
            }
            mAutoScrollHandler.postDelayed(mAutoScrollTask, 25);
        } else {
            mAutoScrollTask = null;
        }
    }

    static void log(Object object) {
    }

    private class AutoScrollTask implements Runnable {

        ScrollView mScrollView;

        public AutoScrollTask(ScrollView scrollView) {
            mScrollView = scrollView;
        }

        @Override
        public void run() {
            // The top and bottom tenths of the view's height are scroll zones: a drag point there
            // scrolls 50 pixels up or down per tick, and anywhere else scrollBy(0, 0) changes
            // nothing. Example: a height of 1000 gives zones below 100 and above 900.
            int scrollRange = mScrollView.getHeight() / 10;
            int scrollY = 0;
            if (mPoint.y < scrollRange) {
                scrollY = -50;
            } else if (mScrollView.getHeight() - scrollRange < mPoint.y) {
                scrollY = 50;
            }
            mScrollView.scrollBy(0, scrollY);

            scheduleAutoScroll();
        }
    }
}
