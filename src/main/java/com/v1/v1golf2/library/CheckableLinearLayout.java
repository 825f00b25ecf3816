/*
 * Lets a LinearLayout act as a Checkable list row by forwarding its checked state to a
 * CheckedTextView child, found once inflation finishes. Until then, or if no such child exists,
 * isChecked returns false and setChecked and toggle do nothing.
 */
package com.v1.v1golf2.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

public class CheckableLinearLayout extends LinearLayout implements Checkable {

	public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only direct children are scanned, and if several are CheckedTextViews the last one found
        // is kept.
        int count = getChildCount();
        for(int i=0; i<count; i++) {
            final View v = getChildAt(i);
            if (v instanceof CheckedTextView) {
            	_checkbox = (CheckedTextView) v;
            }
        }
    }       

    // ------------ Checkable interface

    private CheckedTextView _checkbox;

    @Override
    public boolean isChecked() {
        return _checkbox != null ? _checkbox.isChecked() : false;
    }

    @Override
    public void setChecked(boolean checked) {
        if (_checkbox != null) {
            _checkbox.setChecked(checked);
        }
    }

    @Override
    public void toggle() {
        if (_checkbox != null) {
            _checkbox.toggle();
        }
    }        
}
