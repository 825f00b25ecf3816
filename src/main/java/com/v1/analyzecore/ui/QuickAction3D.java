package com.v1.analyzecore.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

// A popup of action items (icon above title) beside an anchor view; orientation 0 lays them in a row, 1 in a column.
public class QuickAction3D {
    public interface OnActionItemClickListener {
        void onItemClick(String title);
    }

    private final Context context;
    private final LinearLayout track;
    private final PopupWindow window;
    private OnActionItemClickListener listener;

    public QuickAction3D(Context context, int orientation) {
        this.context = context;
        track = new LinearLayout(context);
        track.setOrientation(orientation == 1 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        track.setBackgroundColor(Color.argb(230, 30, 30, 30));
        window = new PopupWindow(track, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
    }

    public void addActionItem(final ActionItem item) {
        TextView view = new TextView(context);
        view.setText(item.getTitle());
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setPadding(6, 8, 6, 8);
        view.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(item.getTitle());
                window.dismiss();
            }
        });
        track.addView(view);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        window.showAsDropDown(anchor);
    }
}
