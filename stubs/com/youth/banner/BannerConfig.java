/*
 * Stand-in for Banner 1.4 (not served by any registry): the one style constant the app uses,
 * written from the app's callers.
 */
package com.youth.banner;

public class BannerConfig {
    /** Style with a row of round page dots along the bottom edge. */
    public static final int CIRCLE_INDICATOR = 1;
}
