/*
 * Static helpers that load an image from any source Glide accepts into an ImageView. Each one
 * first clears the view's earlier request, then caches the transformed result on disk. They differ
 * only in the thumbnail, the scaling and the shape transform.
 */
package com.example.jk.makemoney.util.imageutils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class GlideImageLoader {

    //加载图片，先显示缩略图
    public static void displayImage(Context context, Object path, ImageView imageView) {
        // Clearing cancels any pending load bound to this view, so a recycled view does not
        // briefly show, or later receive, an image requested for an earlier row.
        Glide.clear(imageView);//不加载上一次加载的图片
        // The 0.1 thumbnail first shows a copy at one tenth of full size while the full image is
        // still loading.
        Glide.with(context)
                .load(path)
                .thumbnail(0.1f)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(imageView);
    }

    //加载图片
    public static void displayImageTwo(Context context, Object path, ImageView imageView) {
        Glide.clear(imageView);//不加载上一次加载的图片
        Glide.with(context)
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(imageView);
    }

    //加载圆形图
    public static void displayRoundImage(Context context, Object path, ImageView imageView) {
        Glide.clear(imageView);//不加载上一次加载的图片
        Glide.with(context)
                .load(path)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .transform(new GlideCircleTransform(context))
                .into(imageView);
    }

    //加载普通图片不压缩
    public static void displayImageChahe(Context context, Object path, ImageView imageView) {
        // Behaves like displayImage, with fitCenter scaling added.
        Glide.clear(imageView);//不加载上一次加载的图片
        Glide.with(context)
                .load(path)
                .thumbnail(0.1f)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .fitCenter()
                .into(imageView);
    }


    //加载圆角图
    public static void displayRoundImage5(Context context, Object path, ImageView imageView) {
        Glide.clear(imageView);//不加载上一次加载的图片
        Glide.with(context)
                .load(path)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .transform(new CornersTransform(context, 10.0f))
                .into(imageView);
    }
}
