/*
 * Holds one swipe button's settings and builds it as a single centred TextView, the icon drawn
 * above the title; a title size of zero keeps the default size.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the SwipeMenuListView library (not served): one button of a row's swipe menu, a
 * coloured box with an icon over an optional title.
 */
public class SwipeMenuItem {
    private final Context context;
    private Drawable background;
    private int width;
    private int icon;
    private String title;
    private int titleSize;
    private int titleColor;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    /**
     * In pixels.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * In sp.
     */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    int getWidth() {
        return width;
    }

    TextView createView() {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setBackground(background);
        view.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        if (title != null) {
            view.setText(title);
        }
        if (titleSize > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
        }
        view.setTextColor(titleColor);
        return view;
    }
}
