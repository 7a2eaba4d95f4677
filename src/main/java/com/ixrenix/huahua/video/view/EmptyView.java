/*
 * Builds an empty-state placeholder in code: a fixed icon and a caption inside a FrameLayout, both
 * centred and then pushed apart vertically by margins. Callers can change only the caption's text
 * and colour, and the icon stays as set at construction.
 */
package com.ixrenix.huahua.video.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ring.mvshow.video.R;

public class EmptyView extends FrameLayout {

    private TextView messageView;

    public EmptyView(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        ImageView image = new ImageView(getContext());
        image.setImageResource(R.drawable.ic_empty);
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.CENTER;
        // With centre gravity, the bottom margin lifts the icon and the caption's top margin below
        // lowers the text. Both are raw pixels, not dp, so the gap between them varies with screen
        // density.
        params.bottomMargin = 200;
        addView(image, params);

        messageView = new TextView(getContext());
        messageView.setTextSize(14f);
        messageView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_grey_light));
        LayoutParams messageParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        messageParams.gravity = Gravity.CENTER;
        messageParams.topMargin = 150;
        addView(messageView, messageParams);
    }

    public void setText(String text) {
        messageView.setText(text);
    }

    public void setTextColor(@ColorInt int color) {
        messageView.setTextColor(color);
    }
}
