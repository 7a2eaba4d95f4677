/*
 * Title bar built by inflating a shared layout into this ConstraintLayout, then wiring a back
 * button, a title and a right-hand icon. The title can come from the first TitleBar XML attribute
 * or from the setters. The back button uses the hosting activity's back handling until
 * setBackListener replaces it.
 */
package com.ixrenix.huahua.video.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.ixrenix.huahua.video.base.BaseActivity;
import com.ring.mvshow.video.R;

public class TitleBar extends ConstraintLayout {

    private ImageView backButton;
    private TextView titleView;
    private ImageView moreButton;

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        // With this view as root, inflate attaches the layout and returns this view itself. The
        // cast therefore holds, and the white background lands on the bar.
        ConstraintLayout container = (ConstraintLayout) inflate(context, R.layout.layout_title_bar, this);

        container.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

        backButton = findViewById(R.id.top_bar_back);
        titleView = findViewById(R.id.top_bar_title);
        moreButton = findViewById(R.id.top_bar_more);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
            // Index 0 is the first TitleBar styleable attribute. A resource id of 0 means it was
            // not set, which leaves the layout's own title text. Every obtain must be followed by
            // recycle.
            int title = typedArray.getResourceId(0, 0);
            if (title != 0) {
                titleView.setText(title);
            }
            typedArray.recycle();
        }

        backButton.setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View v) {
        Context context = getContext();
        // Only a BaseActivity context gets back handling; with any other context the default click
        // does nothing.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).onBackPressed();
        }
    }

    /**
     * Only the back arrow is tinted white here; the more icon keeps its own colours.
     */
    public void applyTransparentStyle() {
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        backButton.setColorFilter(Color.WHITE);
    }

    public void setBackListener(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setMoreIcon(@DrawableRes int res) {
        moreButton.setImageResource(res);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(@StringRes int stringRes) {
        titleView.setText(stringRes);
    }

    public void setMoreListener(OnClickListener listener) {
        moreButton.setOnClickListener(listener);
    }
}
