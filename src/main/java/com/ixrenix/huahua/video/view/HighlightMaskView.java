/*
 * Dims the whole view and cuts clear rectangles over registered views, so only those rows show
 * through the overlay. Each addHighlight call turns a view's window position into a full-width
 * hole. A tap released inside a hole clicks that view, runs its optional action and removes the
 * hole, and the redraw then closes it.
 */
package com.ixrenix.huahua.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.view.MotionEvent;
import android.view.View;

import com.ixrenix.huahua.video.util.DensityUtil;
import com.ixrenix.huahua.video.util.DisplayUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HighlightMaskView extends View {

    private Xfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    private Paint paint;
    private List<Highlight> highlights = new ArrayList<>();

    public HighlightMaskView(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        // Software layering is what lets the CLEAR-mode rectangles erase the dim fill to
        // transparency within this view's own layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void addHighlight(View view, Runnable action, int height) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // The hole spans the full screen width and starts dp(20) below the view's top in window
        // coordinates. For a view at y 300 with height 100 passed in, it covers 300+dp(20) to
        // 400+dp(20). Touch x/y are view-local, so hits line up only when this mask sits at the
        // window origin.
        RectF rect = new RectF(
                0,
                location[1] + DensityUtil.dp(20),
                DisplayUtils.getScreenWidth(getContext()),
                location[1] + DensityUtil.dp(20) + height
        );
        // The radius is always 0 here, so drawRoundRect draws square corners.
        highlights.add(new Highlight(view, rect, 0, action));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.parseColor("#80000000"));
        paint.setXfermode(clearMode);
        for (Highlight highlight : highlights) {
            canvas.drawRoundRect(
                    highlight.rect,
                    highlight.radius,
                    highlight.radius,
                    paint
            );
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Iterator<Highlight> iterator = highlights.iterator();
            while (iterator.hasNext()) {
                Highlight highlight = iterator.next();
                // Every hole containing the release point fires, so overlapping holes all click.
                // Iterator removal keeps the list safe to change mid-loop.
                if (highlight.rect.contains(event.getX(), event.getY())) {
                    highlight.view.performClick();
                    if (highlight.action != null) {
                        highlight.action.run();
                    }
                    iterator.remove();
                    invalidate();
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public static class Highlight {
        public View view;
        public RectF rect;
        public float radius;
        public Runnable action;

        public Highlight(View view, RectF rect, float radius, Runnable action) {
            this.view = view;
            this.rect = rect;
            this.radius = radius;
            this.action = action;
        }
    }
}
