/*
 * Finds the framework dimension status_bar_height by name at run time and converts it to whole
 * pixels.
 */
package com.ixrenix.huahua.video.common.utils;

import android.content.Context;

public class StatusBarUtils {

    /**
     * 系统状态栏高度（px），取不到时为 0。
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
