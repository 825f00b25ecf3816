// Stand-in for the Xperia Camera Add-on library class CapturingModePanelContainerView (renamed com.sonymobile.camera.addon.*; not served
// by any registry): the panels' container; its parent decides the drawing order.
package com.velnenor.camera.addon.common.capturingmode.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class CapturingModePanelContainerView extends ViewGroup {
    public interface OnGetChildDrawingOrderListener {
        int getChildDrawingOrder(ViewGroup group, int childCount, int i);
    }

    public CapturingModePanelContainerView(Context context) {
        super(context);
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        return getParent() instanceof OnGetChildDrawingOrderListener
                ? ((OnGetChildDrawingOrderListener) getParent()).getChildDrawingOrder(this, childCount, i) : i;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = getLayoutParams() != null && getLayoutParams().height > 0 ? getLayoutParams().height : 0;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }
}
