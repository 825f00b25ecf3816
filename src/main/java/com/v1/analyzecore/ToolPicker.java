/*
 * Builds a drawing toolbar view that inflates its button layout into itself, starts collapsed, and
 * turns button taps into listener callbacks. The tool and colour buttons each build a fresh popup
 * menu on every tap. The popup's click handler matches the chosen title against the same local
 * array used to build the menu, updates the button icon, and reports a tool constant or a colour
 * index. The four action buttons report an Action value directly. The isCollapsed flag is shared
 * by expand and collapse and decides which of them the expand button runs next.
 */
package com.v1.analyzecore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.res.ResourcesCompat;

import com.v1.analyzecore.ui.ActionItem;
import com.v1.analyzecore.ui.DrawObject;
import com.v1.analyzecore.ui.QuickAction3D;

public class ToolPicker extends LinearLayoutCompat{

    /**
     * Values passed to OnActionChosenListener, one per action button; each button wired in
     * inflateLayout sends its own constant.
     */
    public enum Action{
        UNDO,
        ERASE,
        FLIP,
        HELP
    }
    private static final int TRANS_ANIMATION_DURATION = 1000;
    private static final int FADE_ANIMATION_DURATION = 1000;
    private boolean shouldAnimate = true;
    private OnToolChosenListener onToolChosenListener;
    private OnColorChosenListener onColorChosenListener;
    private OnActionChosenListener onActionChosenListener;

    LinearLayoutCompat toolLayout;
    ImageButton btnChooseTool;
    ImageButton btnColor;
    ImageButton btnUndo;
    ImageButton btnErase;
    ImageButton btnFlip;
    ImageButton btnHelp;
    ImageButton btnExpand;
    /**
     * Starts false, but inflateLayout sets it true at the end of construction to match the hidden
     * collapsible tools; the expand button reads it to choose between expand and collapse.
     */
    private boolean isCollapsed = false;

    public ToolPicker(Context context) {
        super(context);
        inflateLayout();
    }

    public ToolPicker(Context context, AttributeSet attrs){
        super(context, attrs);
        inflateLayout();
    }

    public ToolPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    /**
     * Called from each constructor shown, so each instance inflates its own layout and wires its
     * own listeners.
     */
    void inflateLayout(){
        //Inflate tool_picker layout as the XML view of this View
        toolLayout = (LinearLayoutCompat) inflate(getContext(), R.layout.tool_picker, null);
        // The inflate call above passed no parent, so the inflated tree stays detached until this
        // addView makes it a child of this view; the findViewById lookups below search that tree.
        addView(toolLayout);
        // Re-applies the current elevation now that the inner layout exists, so the overridden
        // setElevation can find tool_picker_layout and lift it 10 above this view.
        setElevation(getElevation());

        //Initialize each of the buttons for easy manipulation later
        btnChooseTool = (ImageButton) toolLayout.findViewById(R.id.btnChooseTool);
        btnColor = (ImageButton) toolLayout.findViewById(R.id.btnColor);
        btnUndo = (ImageButton) toolLayout.findViewById(R.id.btnUndo);
        btnErase = (ImageButton) toolLayout.findViewById(R.id.btnErase);
        btnFlip = (ImageButton) toolLayout.findViewById(R.id.btnFlip);
        btnHelp = (ImageButton) toolLayout.findViewById(R.id.btnHelp);
        btnExpand = (ImageButton) toolLayout.findViewById(R.id.btnExpand);

        //Initialize the expand/collapse click listener
        btnExpand.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                //Check if currently collapsed; if so, expand; otherwise, collapse
                if(isCollapsed)
                    expand();
                else
                    collapse();
            }
        });

        //Initialize the tool picker dialog
        btnChooseTool.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openToolMenu();
            }
        });

        //Initialize the color picker dialog
        btnColor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openColorMenu();
            }
        });

        //Setup the undo button
        btnUndo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are dropped when no action listener is registered; the same null check
                // guards the other three action buttons.
                if(onActionChosenListener!=null)
                    onActionChosenListener.onActionChosen(Action.UNDO);
            }
        });

        //Setup the erase button
        btnErase.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onActionChosenListener!=null)
                    onActionChosenListener.onActionChosen(Action.ERASE);
            }
        });

        //Setup the flip button
        btnFlip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onActionChosenListener!=null)
                    onActionChosenListener.onActionChosen(Action.FLIP);
            }
        });

        //Setup the help button
        btnHelp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onActionChosenListener!=null)
                    onActionChosenListener.onActionChosen(Action.HELP);
            }
        });

        //Collapse the tool picker
        toolLayout.findViewById(R.id.collapsible_tools).setVisibility(GONE);
        // Shows the expand icon and sets isCollapsed, so the first tap on btnExpand calls expand()
        // to reveal the tools hidden just above.
        btnExpand.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_navigation_expand, getContext().getTheme()));
        isCollapsed = true;
    }

    /**
     * Reverses collapse by animating the moving layout back to zero translation, but makes the
     * tools visible at once rather than after the animation, then swaps in the collapse icon.
     */
    void expand(){
        final View movingLayout = toolLayout.findViewById(R.id.moving_layout);
        final View collapsibleTools = toolLayout.findViewById(R.id.collapsible_tools);
        movingLayout.animate().translationY(0);
        collapsibleTools.setVisibility(VISIBLE);

        btnExpand.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_navigation_collapse, getContext().getTheme()));
        isCollapsed = false;
    }

    void collapse(){
        final View movingLayout = toolLayout.findViewById(R.id.moving_layout);
        final View collapsibleTools = toolLayout.findViewById(R.id.collapsible_tools);

        //Slide the moving layout up by the height of the collapsible tools, then hide them
        movingLayout.animate().translationY(-collapsibleTools.getHeight()).withEndAction(new Runnable() {
            @Override
            public void run() {
                collapsibleTools.setVisibility(INVISIBLE);
                toolLayout.invalidate();
            }
        });
        // The icon and flag change immediately, before the animation finishes, so a second tap
        // during the slide already calls expand().
        btnExpand.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_navigation_expand, getContext().getTheme()));
        toolLayout.invalidate();
        isCollapsed = true;
    }

    /**
     * Builds a new popup on each call with five entries whose ids run 1 to 5; a selection is
     * matched by title, not id, so titles in shapes must stay unique and in the order the if chain
     * below expects.
     */
    void openToolMenu(){
        final String[] shapes = { "Line", "Circle", "Box", "Pan Zoom", "Move" };

        QuickAction3D quickActionDialog = new QuickAction3D(getContext(), 0);

        ActionItem lineItem = new ActionItem(1, shapes[0], ResourcesCompat.getDrawable(getResources(), R.drawable.ic_tools_line, getContext().getTheme()));
        ActionItem circleItem = new ActionItem(2, shapes[1], ResourcesCompat.getDrawable(getResources(), R.drawable.ic_tools_circle, getContext().getTheme()));
        ActionItem boxItem = new ActionItem(3, shapes[2], ResourcesCompat.getDrawable(getResources(), R.drawable.ic_tools_box, getContext().getTheme()));
        ActionItem panItem = new ActionItem(4, shapes[3], ResourcesCompat.getDrawable(getResources(), R.drawable.ic_tools_hand, getContext().getTheme()));
        ActionItem arrowItem = new ActionItem(5, shapes[4], ResourcesCompat.getDrawable(getResources(), R.drawable.ic_tools_arrow, getContext().getTheme()));

        quickActionDialog.addActionItem(lineItem);
        quickActionDialog.addActionItem(circleItem);
        quickActionDialog.addActionItem(boxItem);
        quickActionDialog.addActionItem(panItem);
        quickActionDialog.addActionItem(arrowItem);

        quickActionDialog.setOnActionItemClickListener(new QuickAction3D.OnActionItemClickListener() {
            @Override
            public void onItemClick(String actionTitle) {
                DrawObject.Tool tool;
                // Comparing from the array side means a null title falls through to TOOL_NONE
                // instead of throwing. Example: tapping Box gives the title Box, which matches
                // shapes[2], so the tool becomes TOOL_BOX and the box icon is shown.
                if(shapes[0].equals(actionTitle)){
                    tool = DrawObject.Tool.TOOL_LINE;
                    btnChooseTool.setImageResource(R.drawable.ic_tools_line);
                }
                else if(shapes[1].equals(actionTitle)){
                    tool = DrawObject.Tool.TOOL_CIRCLE;
                    btnChooseTool.setImageResource(R.drawable.ic_tools_circle);
                }
                else if(shapes[2].equals(actionTitle)){
                    tool = DrawObject.Tool.TOOL_BOX;
                    btnChooseTool.setImageResource(R.drawable.ic_tools_box);
                }
                else if(shapes[3].equals(actionTitle)){
                    tool = DrawObject.Tool.TOOL_PAN;
                    btnChooseTool.setImageResource(R.drawable.ic_tools_hand);
                }
                else if(shapes[4].equals(actionTitle)){
                    tool = DrawObject.Tool.TOOL_ARROW;
                    btnChooseTool.setImageResource(R.drawable.ic_tools_arrow);
                }
                else{
                    // An unmatched title leaves the button icon as it was but still notifies the
                    // listener, with TOOL_NONE.
                    tool = DrawObject.Tool.TOOL_NONE;
                }

                if(onToolChosenListener!=null){
                    onToolChosenListener.onToolChosen(tool);
                }
            }
        });
        // The popup is anchored to the tool button that opened it.
        quickActionDialog.show(btnChooseTool);
    }

    /**
     * Works like openToolMenu, with entry ids 1 to 6, but reports an int that is the position in
     * colors, 0 to 5, not a colour value.
     */
    void openColorMenu(){
        final CharSequence[] colors = {"White", "Red", "Blue", "Yellow", "Green", "Black"};
        final QuickAction3D quickActionDialog = new QuickAction3D(getContext(), 0);

        ActionItem whiteItem = new ActionItem(1, colors[0].toString(), ResourcesCompat.getDrawable(getResources(), R.drawable.circle_color_white, getContext().getTheme()));
        ActionItem redItem = new ActionItem(2, colors[1].toString(), ResourcesCompat.getDrawable(getResources(), R.drawable.circle_color_red, getContext().getTheme()));
        ActionItem blueItem = new ActionItem(3, colors[2].toString(), ResourcesCompat.getDrawable(getResources(), R.drawable.circle_color_blue, getContext().getTheme()));
        ActionItem yellowItem = new ActionItem(4, colors[3].toString(), ResourcesCompat.getDrawable(getResources(), R.drawable.circle_color_yellow, getContext().getTheme()));
        ActionItem greenItem = new ActionItem(5, colors[4].toString(), ResourcesCompat.getDrawable(getResources(), R.drawable.circle_color_green, getContext().getTheme()));
        ActionItem blackItem = new ActionItem(6, colors[5].toString(), ResourcesCompat.getDrawable(getResources(), R.drawable.circle_color_black, getContext().getTheme()));

        quickActionDialog.addActionItem(whiteItem);
        quickActionDialog.addActionItem(redItem);
        quickActionDialog.addActionItem(blueItem);
        quickActionDialog.addActionItem(yellowItem);
        quickActionDialog.addActionItem(greenItem);
        quickActionDialog.addActionItem(blackItem);

        quickActionDialog.setOnActionItemClickListener(new QuickAction3D.OnActionItemClickListener() {
            @Override
            public void onItemClick(String actionTitle) {
                //The chosen color is reported as its index in the colors array
                int color = 0;
                // color starts at 0, so White needs no assignment; an unmatched title also reports
                // 0 but keeps the old icon. Example: Yellow matches colors[3], shows the yellow
                // circle and reports 3.
                if(actionTitle.equals(colors[0].toString())){
                    btnColor.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.circle_color_white, getContext().getTheme()));
                }
                else if(actionTitle.equals(colors[1].toString())) {
                    btnColor.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.circle_color_red, getContext().getTheme()));
                    color = 1;
                }
                else if(actionTitle.equals(colors[2].toString())){
                    btnColor.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.circle_color_blue, getContext().getTheme()));
                    color = 2;
                }
                else if(actionTitle.equals(colors[3].toString())){
                    btnColor.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.circle_color_yellow, getContext().getTheme()));
                    color = 3;
                }
                else if(actionTitle.equals(colors[4].toString())){
                    btnColor.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.circle_color_green, getContext().getTheme()));
                    color = 4;
                }
                else if(actionTitle.equals(colors[5].toString())){
                    btnColor.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.circle_color_black, getContext().getTheme()));
                    color = 5;
                }

                // The listener is called only after the icon is updated, and skipped when no
                // colour listener is set.
                if(onColorChosenListener!=null)
                    onColorChosenListener.onColorChosen(color);
            }

        });
        quickActionDialog.show(btnColor);
    }

    public OnToolChosenListener getOnToolChosenListener(){
        return onToolChosenListener;
    }

    public OnColorChosenListener getOnColorChosenListener(){
        return onColorChosenListener;
    }

    public OnActionChosenListener getOnActionChosenListener(){
        return onActionChosenListener;
    }

    /**
     * Passing null detaches the listener; later menu picks then only update the button icon.
     */
    public void setOnToolChosenListener(OnToolChosenListener onToolChosenListener){
        this.onToolChosenListener = onToolChosenListener;
    }

    public void setOnColorChosenListener(OnColorChosenListener onColorChosenListener){
        this.onColorChosenListener = onColorChosenListener;
    }

    public void setOnActionChosenListener(OnActionChosenListener onActionChosenListener){
        this.onActionChosenListener = onActionChosenListener;
    }

    /**
     * Keeps the inner tool_picker_layout 10 above this view's elevation, so an elevation of 4
     * gives the inner layout 14. Until that view is attached, findViewById returns null and only
     * this view changes; inflateLayout calls this again once the child exists.
     */
    @Override
    public void setElevation(float elevation) {
        super.setElevation(elevation);
        View toolPickerLayout = findViewById(R.id.tool_picker_layout);
        if(toolPickerLayout!=null)
            toolPickerLayout.setElevation(elevation+10);
    }

    public interface OnToolChosenListener{
        /**
         * Receives TOOL_NONE when the popup reports a title not in the tool list.
         */
        void onToolChosen(DrawObject.Tool tool);
    }

    public interface OnColorChosenListener{
        /**
         * color is an index into the menu's colour list: 0 White, 1 Red, 2 Blue, 3 Yellow, 4
         * Green, 5 Black.
         */
        void onColorChosen(int color);
    }

    public interface OnActionChosenListener{
        void onActionChosen(Action action);
    }
}
