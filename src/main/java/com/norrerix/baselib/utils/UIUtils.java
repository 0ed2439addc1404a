/*
 * Converts dp to px and reads the screen width from the application context's display metrics.
 */
package com.norrerix.baselib.utils;

/**
 * 尺寸工具，使用应用的屏幕参数
 */

public class UIUtils {

    private UIUtils() {
    }

    /**
     * dp转px，四舍五入
     */
    public static int dp2px(int dp) {
        float density = AppUtils.context.getResources().getDisplayMetrics().density;
        // At density 2.75, 10 dp gives 27.5 + 0.5 = 28.0, so the result is 28.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 屏幕宽度，单位px
     */
    public static int getScreenWidth() {
        return AppUtils.context.getResources().getDisplayMetrics().widthPixels;
    }
}
