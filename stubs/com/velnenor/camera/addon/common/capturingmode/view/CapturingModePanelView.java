// Stand-in for the Xperia Camera Add-on library class CapturingModePanelView (renamed com.sonymobile.camera.addon.*; not served
// by any registry): one mode's panel: its label.
package com.velnenor.camera.addon.common.capturingmode.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnenor.camera.addon.common.capturingmode.CapturingModeAttributes;

public class CapturingModePanelView extends LinearLayout {
    private final TextView mLabel;

    CapturingModePanelView(Context context) {
        super(context);
        mLabel = new TextView(context);
        addView(mLabel);
    }

    public static CapturingModePanelView inflate(Context context) {
        return new CapturingModePanelView(context);
    }

    public void setCapturingModeAttributes(CapturingModeAttributes attributes) {
        setTag(attributes);
        mLabel.setText(attributes.getModeName());
    }

    public void setExtendedTextWidth(int width) {
        mLabel.setMinWidth(width);
    }
}
