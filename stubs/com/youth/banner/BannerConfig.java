// Stand-in for the youth banner library: indicator styles of Banner.
package com.youth.banner;

/** Values for {@link Banner#setBannerStyle(int)}. */
public class BannerConfig {
    /** No indicator. */
    public static final int NOT_INDICATOR = 0;
    /** A row of dots, one per picture, the current one highlighted. */
    public static final int CIRCLE_INDICATOR = 1;

    private BannerConfig() {
    }
}
