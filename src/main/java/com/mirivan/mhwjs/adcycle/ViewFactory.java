/*
 * Builds one ad ImageView for a URL: a positive ismall inflates the centre layout, zero or a
 * negative value the banner layout, and ImageLoader.LoaderNetAD is then asked to load the URL into
 * it. Any exception from that call is printed, and the inflated view is returned anyway.
 */
package com.mirivan.mhwjs.adcycle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.mirivan.mhwjs.R;
import com.mirivan.mhwjs.utils.ImageLoader;

/**
 * 通过图片url生成相应的ImageView，供ADCycle使用
 */
public class ViewFactory {

    /**
     * Overwritten on every getImageView call, so it only ever refers to the view built most
     * recently.
     */
    public static ImageView imageView = null;

    @SuppressLint("InflateParams")
    public static ImageView getImageView(Context context, String url, int ismall) {
        imageView = null;
        if (ismall > 0) {
            imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.my_ad_view_center, null);
        } else {
            imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.my_ad_view_banner, null);
        }

        try {
            ImageLoader.LoaderNetAD(context, url, imageView);
        } catch (Exception ee) {
            ee.printStackTrace();
        }

        return imageView;
    }
}
