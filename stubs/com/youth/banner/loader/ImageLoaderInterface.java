/*
 * Stand-in for Banner 1.4 (not served by any registry): the page image loader contract, written
 * from the app's callers. Banner creates one view per image and asks the loader to fill it.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public interface ImageLoaderInterface<T extends View> extends Serializable {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
