/*
 * Drops the title bar in the constructor, because window features must be requested before any
 * content is set.
 */
package com.ixrenix.huahua.video.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * 自定义弹窗的基类：无标题栏，窗口样式由子类设置。
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
