/*
 * Shows a centred loading indicator: a square backdrop sized from the screen width, an animated
 * drawable loaded through Fresco on top of it, and a caption pinned just below the image. All
 * sizes come from computeSizes. Every child is built once in the constructor and is not updated
 * afterwards.
 */
package com.ixrenix.huahua.video.view;

import android.content.Context;
import android.net.Uri;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixrenix.huahua.video.util.DensityUtil;
import com.ixrenix.huahua.video.util.DisplayUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ring.mvshow.video.R;

/**
 * 加载中
 */
@SuppressWarnings({"unused", "FieldCanBeLocal"})
public class LoadingView extends ConstraintLayout {

    private int containerWidth;
    private int containerHeight;
    private int imageWidth;
    private int imageHeight;

    private RelativeLayout container;
    private SimpleDraweeView image;
    private TextView label;
    private Context context;

    public LoadingView(@NonNull Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // The context field must be set before computeSizes runs, because that method reads it to
        // get the screen width.
        this.context = context;

        container = new RelativeLayout(context);
        image = new SimpleDraweeView(context);
        label = new TextView(context);
        label.setText("加载中...");
        label.setTextSize(12f);

        // The id lets the caption's constraints below refer to the image; without it, topToBottom
        // and the start/end anchors would point at nothing.
        image.setId(R.id.loading_view_image);

        container.setBackgroundResource(R.drawable.bg_dialog_login);

        // A res-scheme URI whose path is the drawable id lets Fresco load a local resource.
        // Autoplay starts the animation as soon as the image is ready.
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setUri(
                new Uri.Builder()
                        .scheme("res")
                        .path(String.valueOf(R.drawable.ic_loading))
                        .build()
        );
        builder.setAutoPlayAnimations(true);
        image.setController(builder.build());

        // This must run before the LayoutParams below, since the four size fields stay 0 until
        // then. For example, a 1080 px wide screen gives a 324 px square container and a 162 px
        // square image.
        computeSizes();

        LayoutParams containerParams = new LayoutParams(containerWidth, containerHeight);
        containerParams.bottomToBottom = LayoutParams.PARENT_ID;
        containerParams.topToTop = LayoutParams.PARENT_ID;
        containerParams.startToStart = LayoutParams.PARENT_ID;
        containerParams.endToEnd = LayoutParams.PARENT_ID;
        addView(container, containerParams);

        LayoutParams imageParams = new LayoutParams(imageWidth, imageHeight);
        imageParams.bottomToBottom = LayoutParams.PARENT_ID;
        imageParams.topToTop = LayoutParams.PARENT_ID;
        imageParams.startToStart = LayoutParams.PARENT_ID;
        imageParams.endToEnd = LayoutParams.PARENT_ID;
        addView(image, imageParams);

        LayoutParams labelParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        // The caption hangs below the image and is centred on it horizontally. As a result, only
        // the image is vertically centred, not the image and caption together.
        labelParams.topToBottom = R.id.loading_view_image;
        labelParams.startToStart = R.id.loading_view_image;
        labelParams.endToEnd = R.id.loading_view_image;
        labelParams.topMargin = DensityUtil.dpToPx(context, 3);
        addView(label, labelParams);
    }

    private void computeSizes() {
        containerWidth = (int) (DisplayUtils.getScreenWidth(context) * 0.3);
        containerHeight = containerWidth;

        imageWidth = (int) (DisplayUtils.getScreenWidth(context) * 0.15);
        imageHeight = imageWidth;
    }
}
