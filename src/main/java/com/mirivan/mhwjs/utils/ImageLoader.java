/*
 * Loads images into ImageView widgets through Glide. Network loads first pass the URL through
 * DataServer.getBaseUrl, so site-relative paths resolve against URL_BASE, while resource loads
 * skip both memory and disk caches.
 */
package com.mirivan.mhwjs.utils;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mirivan.mhwjs.R;

/**
 * Glide加载框架加载图片
 */
public class ImageLoader {

    /**
     * 加载网络图片
     *
     * @param mContext  上下文
     * @param url       图片网址
     * @param imageView 显示图片的容器
     */
    public static void LoaderNet(Context mContext, String url, ImageView imageView) {
        // Uses the launcher icon as the error image, the same drawable as the placeholder.
        LoaderNet(mContext, url, imageView, R.mipmap.launcher);
    }

    /**
     * 加载网络图片
     *
     * @param mContext  上下文
     * @param url       图片网址
     * @param imageView 显示图片的容器
     */
    public static void LoaderNet(Context mContext, String url, ImageView imageView, @DrawableRes int errorId) {
        // Turns /path into URL_BASE + /path; a null url stays null and a malformed base gives an
        // empty string.
        String absoluteUrl = DataServer.getBaseUrl(DataServer.URL_BASE, url);
        Glide.with(mContext).load(absoluteUrl)
                .dontAnimate()  //去除Glide加载时默认的加载动画
                .placeholder(R.mipmap.launcher)   //占位图
                .error(errorId)  //加载错误图
                .into(imageView);   //显示图片的容器
    }

    public static void LoaderRID(Context mContext, @DrawableRes int resId, ImageView imageView) {
        // Defaults the error image to ic_loading, which also serves as the placeholder.
        LoaderRID(mContext, resId, imageView, R.mipmap.ic_loading);
    }

    /**
     * 加载资源图片
     *
     * @param mContext  上下文
     * @param resId     图片资源ID
     * @param imageView 显示图片的容器
     */
    public static void LoaderRID(Context mContext, @DrawableRes int resId, ImageView imageView, @DrawableRes int errorId) {
        // No caching at either level, so every call decodes the resource again.
        Glide.with(mContext)
                .load(resId)
                .dontAnimate()  //去除Glide加载时默认的加载动画
                .placeholder(R.mipmap.ic_loading)   //占位图
                .error(errorId)  //加载错误图
                .skipMemoryCache(true)  //不缓存到内存
                .diskCacheStrategy(DiskCacheStrategy.NONE)  //不缓存到SD卡
                .into(imageView);   //显示图片的容器
    }

    /**
     * 加载图片，
     */
    public static void LoaderNetAD(Context mContext, String url, ImageView imageView) {
        // Resolves the URL the same way as LoaderNet, but with no placeholder and ic_ad as the
        // error image.
        String absoluteUrl = DataServer.getBaseUrl(DataServer.URL_BASE, url);
        Glide.with(mContext).load(absoluteUrl)
                .error(R.drawable.ic_ad)  //加载错误图
                .listener(new RequestListener<String, GlideDrawable>() {   //监听图片加载成功 或者 失败 或者 显示到 View
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;  //返回false为没有处理
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(imageView);   //显示图片的容器
    }
}
