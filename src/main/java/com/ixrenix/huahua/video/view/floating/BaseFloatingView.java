/*
 * Base for overlays placed inside an Activity's content frame rather than in a separate window.
 * The constructor creates the container. setContentView swaps the container's single child.
 * display adds the container at the bottom of android.R.id.content, sized by getWidth and
 * getHeight, then calls onAttached. dismiss removes the container from its parent. Subclasses
 * override the size methods and the onAttached hook.
 */
package com.ixrenix.huahua.video.view.floating;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 悬浮窗：持有一个容器，display() 时以 getWidth() x getHeight() 的大小贴在 Activity 内容区底部，
 * dismiss() 时移除。容器本身不拦截触摸，只有内容视图响应点击。
 */
public abstract class BaseFloatingView {
    protected Context context;
    protected FrameLayout container;

    public BaseFloatingView(Context context) {
        this.context = context;
        container = new FrameLayout(context);
    }

    public void setContentView(View view) {
        container.removeAllViews();
        container.addView(view);
    }

    protected int getWidth() {
        // By default the overlay spans the full width and is as tall as its content.
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 容器加入窗口后调用。
     */
    protected void onAttached() {
    }

    /**
     * 显示悬浮窗；已显示时不重复添加。
     */
    public void display() {
        // A non-Activity context has no content frame to use, so display does nothing in that
        // case.
        if (container.getParent() != null || !(context instanceof Activity)) {
            return;
        }
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        // Because it is added last, the container draws above the rest of the content.
        content.addView(container, new FrameLayout.LayoutParams(getWidth(), getHeight(), Gravity.BOTTOM));
        onAttached();
    }

    public void dismiss() {
        // The instanceof check is also false for a null parent, so dismissing a hidden overlay
        // does nothing.
        if (container.getParent() instanceof ViewGroup) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
    }
}
