/*
 * Shows a centred dialog that plays an animated drawable through Fresco and closes from its cancel
 * view. Nothing reports back to a caller.
 */
package com.ixrenix.huahua.video.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ixrenix.huahua.video.base.BaseDialog;
import com.ixrenix.huahua.video.binding.DialogPushBinding;
import com.ixrenix.huahua.video.util.DensityUtil;
import com.ixrenix.huahua.video.util.DisplayUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.ring.mvshow.video.R;

public class PushExplainDialog extends BaseDialog {

    private DialogPushBinding binding;

    public PushExplainDialog(Context context) {
        super(context);
        binding = DialogPushBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        configureWindow(context);
        // Builds a res: URI whose path is the drawable's resource id, the form Fresco uses for app
        // resources; auto-play starts the animation as soon as the image loads.
        AbstractDraweeController build = Fresco.newDraweeControllerBuilder()
                .setUri(new Uri.Builder().scheme("res")
                        .path(String.valueOf(R.drawable.ic_push_explain))
                        .build()).setAutoPlayAnimations(true)
                .build();
        binding.pushCover.setController(build);
        binding.pushDialogCancel.setOnClickListener(v -> onCloseClick(v));
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    public void configureWindow(Context context) {
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable());
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            // Narrower margin than the 80 dp used elsewhere: if dp2px gives 180 px for 60 dp, a
            // 1080 px screen yields 900 px.
            attributes.width = DisplayUtils.getScreenWidth(context) - DensityUtil.dp2px(context, 60f);
            attributes.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.CENTER;
            getWindow().setAttributes(attributes);
        }
    }

}
