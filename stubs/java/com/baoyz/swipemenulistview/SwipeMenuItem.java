// A small stand-in written for this project, replacing the unavailable SwipeMenuListView library.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** One button of a swipe menu: a title on a background, of a fixed width. */
public class SwipeMenuItem {

    private Drawable background;
    private int width;
    private String title;
    private int titleColor = 0xff000000;
    private int titleSize = 16;

    public SwipeMenuItem(Context context) {
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    /** Width in pixels. */
    public void setWidth(int width) {
        this.width = width;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    /** Size in sp. */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }
}
