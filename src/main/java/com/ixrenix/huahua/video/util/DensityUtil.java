/*
 * Converts between dp and px and reports screen size, either from a given Context's display
 * metrics or, in the methods without one, from Resources.getSystem(). dpToPx and dp only forward
 * to dp2px.
 */
package com.ixrenix.huahua.video.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * dp 与 px 换算及屏幕尺寸。不带 Context 的方法使用系统的显示参数。
 */
public class DensityUtil {

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        // Adding 0.5 rounds to nearest for positive input: 3 dp at density 2.75 is 8.25, plus 0.5
        // gives 8.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp(float dp) {
        return dp2px(dp);
    }

    public static int pxToDp(Context context, float px) {
        // The same rounding the other way: 10 px at density 3 is 3.33, plus 0.5 gives 3.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }
}
