/*
 * Stand-in for Banner 1.4 (not served by any registry): page tap listener, written from the app's
 * callers. position is the 0-based index into the list given to Banner.setImages.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
