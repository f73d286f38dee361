/*
 * Stand-in for Banner 1.4 (not served by any registry): loader base class for ImageView pages,
 * written from the app's callers (GlideImageLoaderBanner extends it and supplies displayImage).
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
