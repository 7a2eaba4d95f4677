/*
 * Small centred dialog whose image runs a frame animation while it is shown. show starts the
 * animation and onStop stops it, so the animation stays in step across repeated show and dismiss.
 */
package com.ixrenix.huahua.video.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ixrenix.huahua.video.base.BaseDialog;
import com.ring.mvshow.video.R;

public class LoadingDialog extends BaseDialog {
    private AnimationDrawable loadingAnimation;

    public LoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_loading);
        ImageView ivLoading = findViewById(R.id.loading_image);
        // The cast requires the layout's image drawable to be an AnimationDrawable; any other
        // drawable type throws ClassCastException here.
        loadingAnimation = (AnimationDrawable) ivLoading.getDrawable();
        getWindow().setBackgroundDrawable(new ColorDrawable());
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Wrap-content on both axes keeps the window only as big as the spinner image.
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        // Passing 0 removes the window enter and exit animations, so the spinner appears and
        // disappears at once.
        getWindow().setWindowAnimations(0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        loadingAnimation.stop();
    }

    @Override
    public void show() {
        super.show();
        // The animation starts only after super.show, so it runs on a view that is already
        // attached.
        loadingAnimation.start();
    }
}
