// Stand-in for the Xperia Camera Add-on library class CapturingModeSelectorView (renamed com.sonymobile.camera.addon.*; not served
// by any registry): the mode selector: the panels' scroll view and a get-more button.
package com.velnenor.camera.addon.common.capturingmode.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;

import com.velnenor.camera.addon.common.capturingmode.CapturingModeAttributes;

import java.util.List;

public class CapturingModeSelectorView extends LinearLayout {
    public interface OnSelectModeAttributesListener {
        void onSelectModeAttributes(CapturingModeAttributes attributes);
    }

    public interface OnClickGetMoreButtonListener {
        void onClickGetMoreButton();
    }

    public interface OnOrderCustomizeListener {
        void onStartOrderCustomization(CapturingModeAttributes attributes);

        void onDropToTrashBox(CapturingModeAttributes attributes);

        void onFhinishOrderCustomization(List<CapturingModeAttributes> sortedList);
    }

    private final CapturingModeScrollView mScrollView;
    private final Button mGetMoreButton;
    private OnSelectModeAttributesListener mSelectListener;
    private OnClickGetMoreButtonListener mGetMoreListener;
    private OnOrderCustomizeListener mOrderListener;

    CapturingModeSelectorView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mScrollView = new CapturingModeScrollView(context, null);
        addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        mGetMoreButton = new Button(context);
        mGetMoreButton.setEnabled(false);
        addView(mGetMoreButton);
        mGetMoreButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (mGetMoreListener != null) mGetMoreListener.onClickGetMoreButton();
            }
        });
        mScrollView.setOnClickPanelListener(new CapturingModeScrollView.OnClickPanelListener() {
            public void onClickPanel(CapturingModeAttributes attributes) {
                if (mScrollView.isCustomizing()) {
                    List<CapturingModeAttributes> sorted = mScrollView.finalizeCustomization();
                    if (mOrderListener != null) mOrderListener.onFhinishOrderCustomization(sorted);
                } else if (mSelectListener != null) {
                    mSelectListener.onSelectModeAttributes(attributes);
                }
            }
        });
        mScrollView.setOnLongClickPanelListener(new CapturingModeScrollView.OnLongClickPanelListener() {
            public void onClickPanelLong(CapturingModeAttributes attributes) {
                if (mOrderListener != null && mScrollView.startCustomization(attributes)) {
                    mOrderListener.onStartOrderCustomization(attributes);
                }
            }
        });
    }

    public static CapturingModeSelectorView inflate(Context context) {
        return new CapturingModeSelectorView(context);
    }

    public void setOnSelectModeAttributesListener(OnSelectModeAttributesListener l) { mSelectListener = l; }

    public void setOnClickGetMoreButtonListener(OnClickGetMoreButtonListener l) { mGetMoreListener = l; }

    public void setOnOrderCustomizeListener(OnOrderCustomizeListener l) { mOrderListener = l; }

    public void updateAttributesList(List<CapturingModeAttributes> list) { mScrollView.updateAttributesList(list); }

    public void setCurrentModeAttributes(CapturingModeAttributes attributes) { mScrollView.setCurrentModeAttributes(attributes); }

    public void setActionBarEnabled(boolean enable) { mGetMoreButton.setVisibility(enable ? VISIBLE : GONE); }

    public void setUiOrientation(int degree) { setRotation(degree); }

    public void setGetMoreButtonEnabled(boolean enable) { mGetMoreButton.setEnabled(enable); }

    public void startOpenAnimation() {
        setVisibility(VISIBLE);
        mScrollView.requestOpenAnimation();
    }

    public void startCloseAnimation() {
        mScrollView.requestCloseAnimation(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {}

            public void onAnimationRepeat(Animation animation) {}

            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
            }
        });
    }

    public void announceOpeningTextForAccessibility() { announceForAccessibility(getContentDescription()); }

    public void release() {
        mScrollView.finishAnimationForcibly();
        removeAllViews();
    }
}
