/*
 * Draws a horizontal progress bar with three layers: a solid background, a vertically graded fill,
 * and an optional row of slanted stripes over the fill. The fill's right edge is
 * progress/maxProgress of the view width. Colors come from XML attributes in the constructor or
 * from setColors. The gradient shader is rebuilt in onSizeChanged, and setProgress triggers a
 * redraw through invalidate.
 */
package com.ixrenix.huahua.video.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.ring.mvshow.video.R;

public class StripeProgressView extends View {


    private int maxProgress = 100;
    private int progress = 0;


    public StripeProgressView(Context context) {
        this(context, null);
    }

    public void setColors(int bgColor,int start,int end){
        backgroundColor = bgColor;
        gradientStartColor = start;
        gradientEndColor = end;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background rectangle and stripe shape are built lazily on the first draw, once the
        // view has a size. The rect starts at x = -10, so its left edge sits outside the view.
        if (backgroundRect == null || backgroundRect.isEmpty()) {
            backgroundRect = new RectF(-10, 0, getWidth(), getHeight());
            // Parallelogram leaning right, 20px wide at each edge: its bottom runs from x 0 to 20
            // and its top from 20 to 40.
            stripePath = new Path();
            stripePath.moveTo(0, getHeight());
            stripePath.lineTo(20, getHeight());
            stripePath.lineTo(40, 0);
            stripePath.lineTo(20, 0);
            stripePath.close(); // 绘制完成，闭合path
        }




        // 背景
        paint.setShader(null);
        // The shader is cleared just above because a shader overrides the paint color, and the
        // shared paint still holds the gradient from the previous draw.
        paint.setColor(backgroundColor);
        canvas.drawRect(backgroundRect, paint);

        // 渐变区域
        paint.setShader(gradientShader);
        // Example: width 200 and progress 50 of 100 give right = 100, so the fill spans -10..100
        // and is 110px wide.
        progressRect.set(-10,0,progress * 1.0f * getWidth()/maxProgress,getHeight());

        // At full progress a square-ended rect fills to the right edge; otherwise the right end is
        // rounded with a radius of half the height.
        if(progress == maxProgress){
            canvas.drawRect(progressRect,paint);
        }else {
            canvas.drawRoundRect(progressRect,getHeight()/2f,getHeight()/2f,paint);
        }

        // 条纹
        if (showStripes) {
            paint.setShader(null);
            canvas.save();
            paint.setColor(stripeColor);
            // Each stripe takes a 40px period, and the first starts 20px in. With the 110px fill
            // above, (110 - 20) / 40 = 2.25 truncates to 2 stripes, at x 20..60 and 60..100.
            int stripeCount = (int) ((progressRect.width() - 20) / 40);
            for (int i = 0; i < stripeCount; i++) {
                canvas.translate(20, 0);
                canvas.drawPath(stripePath, paint);
                canvas.translate(20, 0);
            }
            // Undoes the accumulated translations so later drawing uses the original origin.
            canvas.restore();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        gradientShader = new LinearGradient(0, 0,
                0, h,
                gradientStartColor,
                gradientEndColor, Shader.TileMode.CLAMP);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    /**
     * Only values above maxProgress are clamped; any other value is stored as given.
     */
    public void setProgress(int p) {
        progress = p;
        if (progress > maxProgress) {
            progress = maxProgress;
        }
        invalidate();
    }

    private Paint paint = new Paint();
    private Shader gradientShader;
    private RectF backgroundRect;
    private RectF progressRect = new RectF();
    private int backgroundColor;

    private int stripeColor;
    private boolean showStripes = false;
    private Path stripePath;

    private int gradientStartColor;
    private int gradientEndColor;

    public StripeProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StripeProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.ROUND);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StripeProgressView);

        // Attributes are read by raw index in the styleable array, and each falls back to the
        // shown default when absent.
        backgroundColor = ta.getColor(0, Color.WHITE);
        stripeColor = ta.getColor(3, Color.parseColor("#99FFFFFF"));
        gradientStartColor = ta.getColor(4, Color.parseColor("#FFF5DA"));
        gradientEndColor = ta.getColor(1, Color.parseColor("#FFE28D"));
        showStripes = ta.getBoolean(2, false);

        ta.recycle();

    }
}
