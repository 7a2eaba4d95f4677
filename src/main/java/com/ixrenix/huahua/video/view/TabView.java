/*
 * A bottom-navigation tab built in code: a centred column with a 24dp icon and a label, plus a red
 * count badge over the frame. Selection is driven by setSelected. The label's ColorStateList and
 * any selector drawable on the icon follow that state. setup sets the icon and text, then calls
 * activate or deactivate. activate also hides the badge, and setDot shows the badge only for a
 * positive count.
 */
package com.ixrenix.huahua.video.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * 底部导航的一个标签：图标（选中态由 selector 决定）、文字和右上角的数字红点。
 */
public class TabView extends FrameLayout {

    private final ImageView icon;
    private final TextView label;
    private final TextView dot;

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        column.addView(icon, new LinearLayout.LayoutParams((int) (24 * density), (int) (24 * density)));
        label = new TextView(context);
        label.setTextSize(11);
        // The first matching state wins: selected gives red, and the empty state set is the grey
        // fallback.
        label.setTextColor(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{0xFFFF4D4F, 0xFF666666}));
        column.addView(label, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        dot = new TextView(context);
        dot.setTextSize(9);
        dot.setTextColor(0xFFFFFFFF);
        dot.setGravity(Gravity.CENTER);
        // A minimum width equal to the 16dp height, with 8dp corners, makes a one-digit badge a
        // circle. Longer counts stretch it into a pill.
        dot.setMinWidth((int) (16 * density));
        dot.setPadding((int) (4 * density), 0, (int) (4 * density), 0);
        GradientDrawable dotBg = new GradientDrawable();
        dotBg.setColor(0xFFFF3B30);
        dotBg.setCornerRadius(8 * density);
        dot.setBackground(dotBg);
        dot.setVisibility(GONE);
        LayoutParams dotParams = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (16 * density),
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Sits at the icon's top right corner.
        dotParams.leftMargin = (int) (20 * density);
        dotParams.topMargin = (int) (2 * density);
        addView(dot, dotParams);
    }

    public void setup(@DrawableRes int iconRes, @StringRes int textRes, boolean active) {
        icon.setImageResource(iconRes);
        label.setText(textRes);
        if (active) {
            activate();
        } else {
            deactivate();
        }
    }

    /**
     * Opening the tab also clears its dot.
     */
    public void activate() {
        setSelected(true);
        dot.setVisibility(GONE);
    }

    public void deactivate() {
        // Losing selection leaves the badge as it is.
        setSelected(false);
    }

    /**
     * A count of 0 or less hides the dot.
     */
    public void setDot(int count) {
        // The text is set even when the badge stays hidden.
        dot.setText(String.valueOf(count));
        dot.setVisibility(count > 0 ? VISIBLE : GONE);
    }
}
