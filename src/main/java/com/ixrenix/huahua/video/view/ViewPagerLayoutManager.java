/*
 * A LinearLayoutManager that pages one item at a time. It attaches a PagerSnapHelper to its
 * RecyclerView and reports page events to one OnViewPagerListener. A child-attach listener reports
 * the first page and every page that leaves the screen. onScrollStateChanged reports the snapped
 * page once scrolling stops. The scroll overrides record the last scroll step, whose sign tells
 * whether a released page was left going forward or back. Attach and detach add and remove the
 * helper and the child listener together.
 */
package com.ixrenix.huahua.video.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 整页翻动的列表：一次停在一页上，并告诉监听第一页就绪、哪页被选中、哪页被划走。
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnViewPagerListener listener;
    /**
     * The last scroll offset; positive means moving on to later pages.
     */
    private int drift;

    private final RecyclerView.OnChildAttachStateChangeListener attachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(@NonNull View view) {
                    // The first page laid out into an empty list.
                    if (listener != null && getChildCount() == 1) {
                        listener.onInitComplete();
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(@NonNull View view) {
                    if (listener != null) {
                        // drift >= 0 counts zero as forward, so a page detached without any scroll
                        // is reported as moving on.
                        listener.onPageRelease(drift >= 0, getPosition(view));
                    }
                }
            };

    public ViewPagerLayoutManager(Context context, int orientation) {
        // reverseLayout is false, so positions grow downward or to the right.
        super(context, orientation, false);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // The detach path passes null to undo this, so a later attach starts fresh.
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(attachListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(attachListener);
        snapHelper.attachToRecyclerView(null);
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE && listener != null) {
            // findSnapView returns null when there are no children, so no page is reported in that
            // case.
            View snapView = snapHelper.findSnapView(this);
            if (snapView != null) {
                int position = getPosition(snapView);
                // For example, with 10 items, position 9 reports isBottom true.
                listener.onPageSelected(position, position == getItemCount() - 1);
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The step is stored before scrolling; only its sign is read later.
        drift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Horizontal lists use the same drift field, with a positive dx meaning toward later
        // pages.
        drift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks arrive on the thread that runs RecyclerView layout and scrolling.
     */
    public interface OnViewPagerListener {
        /**
         * The first page is laid out.
         */
        void onInitComplete();

        /**
         * A page left the screen; isNext is true when the list moved on to later pages.
         */
        void onPageRelease(boolean isNext, int position);

        /**
         * A page settled on screen; isBottom is true for the last page.
         */
        void onPageSelected(int position, boolean isBottom);
    }
}
