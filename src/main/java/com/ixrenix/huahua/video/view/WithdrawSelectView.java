/*
 * Withdrawal option tile: a bold centred label inside a RelativeLayout whose background drawable
 * and text colour switch between normal and selected styles. showGuide starts a shine effect, in
 * which a narrow diagonal colour band from a LinearGradient is slid across the tile. A matrix,
 * updated by the animator on each frame, moves the band, and onDraw paints it over the background.
 * The gradient, matrix and rect exist only after the first non-zero size arrives, so nothing is
 * drawn before that.
 */
package com.ixrenix.huahua.video.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ring.mvshow.video.R;

/**
 * 提现选项框
 */
public class WithdrawSelectView extends RelativeLayout {
    private Paint paint;
    private Shader shader;
    private Matrix matrix;
    /**
     * In sp, since TextView.setTextSize treats a plain number that way.
     */
    private int textSize = 16;
    private Context context;
    private int width = 0;
    private int height = 0;
    private RectF rect;
    private float translateX = 0f;
    private float translateY = 0f;
    private ValueAnimator animator;
    private TextView label;
    private boolean started = false;

    public WithdrawSelectView(
            Context context,
            AttributeSet attrs
    ) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        label = new TextView(context);
        label.setTextSize(textSize);
        label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        label.setTextColor(ContextCompat.getColor(context, R.color.text_grey));
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        label.setLayoutParams(params);
        label.setGravity(Gravity.CENTER);

        addView(label, params);

        // Setting a background also lets this ViewGroup run onDraw, which the shine needs.
        setBackground(ContextCompat.getDrawable(context, R.drawable.bg_withdraw_unselected));

        rect = new RectF();
        paint = new Paint();

        setupAnimator();
    }

    private void setupAnimator() {
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1500);
        // One repeat means the sweep plays twice, 3000 ms in all.
        animator.setRepeatCount(1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percent = (float) animation.getAnimatedValue();
                // The band moves from (-width, 0) at 0, through (0, height/2) at 0.5, to (width,
                // height) at 1. For example, width 400 and height 120 at 0.25 give (-200, 30).
                translateX = 2 * width * percent - width;
                translateY = height * percent;
                if (matrix != null) {
                    matrix.setTranslate(translateX, translateY);
                }
                if (shader != null) {
                    shader.setLocalMatrix(matrix);
                }
                invalidate();
            }
        });
    }

    public void setNormalStyle() {
        setBackground(ContextCompat.getDrawable(context, R.drawable.bg_withdraw_unselected));
        label.setTextColor(ContextCompat.getColor(context, R.color.text_grey));
        invalidate();
    }

    /**
     * Changes only the background and text colour, not View's selected state.
     */
    public void setSelectedStyle() {
        setBackground(ContextCompat.getDrawable(context, R.drawable.bg_withdraw_selected));
        label.setTextColor(ContextCompat.getColor(context, R.color.white));
        invalidate();
    }

    public void showGuide() {
        // started is never reset, so the guide plays once per instance, and onDraw keeps painting
        // the band at its last offset after the animator stops.
        if (started) {
            return;
        }

        if (animator != null) {
            started = true;
            animator.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!started) {
            return;
        }

        // The band is drawn after the background but before the children, so the label stays above
        // it.
        if (matrix != null) {
            canvas.drawRoundRect(rect, 15f, 15f, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // This runs only while width is still 0, so the shader and rect keep the first non-zero
        // size and later resizes do not rebuild them.
        if (width == 0) {
            width = getWidth();
            height = getHeight();
            // The gradient axis runs from the origin to one eighth of the width and one quarter of
            // the height, with transparent ends and three equal middle stops. CLAMP carries the
            // transparent ends outward, so only that band is coloured.
            if (width > 0) {
                // 绘制斜光
                shader = new LinearGradient(
                        0, 0,
                        getMeasuredWidth() / 8, getMeasuredHeight() / 4,
                        new int[]{Color.TRANSPARENT,
                                0xFFFFF380, 0xFFFFF380, 0xFFFFF380, Color.TRANSPARENT},
                        null,
                        Shader.TileMode.CLAMP
                );
                paint.setShader(shader);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                matrix = new Matrix();
                shader.setLocalMatrix(matrix);
                rect.set(0, 0, w, h);
            }
        }
    }


    public void setText(String text) {
        label.setText(text);
    }

    public void setTextSize(int textSize) {
        label.setTextSize(textSize);
    }
}
