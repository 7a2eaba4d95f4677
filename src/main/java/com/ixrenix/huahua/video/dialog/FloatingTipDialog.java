/*
 * Shows a centred dialog with a bobbing card, which hands this dialog to the callback when tapped,
 * and a cancel view that dismisses it. The card's translation animation is built in the
 * constructor, started in onStart and cancelled by the internal dismiss listener, which then
 * forwards to dismissListener if one is set. Nothing here fires without a tap.
 */
package com.ixrenix.huahua.video.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import com.ixrenix.huahua.video.base.BaseDialog;
import com.ixrenix.huahua.video.binding.DialogRedPacketOpenedBinding;
import com.ixrenix.huahua.video.callback.Callback;
import com.ixrenix.huahua.video.util.DensityUtil;
import com.ixrenix.huahua.video.util.DisplayUtils;

public class FloatingTipDialog extends BaseDialog {

    private DialogRedPacketOpenedBinding binding;
    private ObjectAnimator floatAnimator;
    private OnDismissListener dismissListener;

    public FloatingTipDialog(Context context, Callback<Dialog> callback) {
        super(context);
        binding = DialogRedPacketOpenedBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        configureWindow(context);
        binding.card.setOnClickListener(view -> onConfirmClick(callback, view));
        binding.cancel.setOnClickListener(view -> onCloseClick(view));
        // Set through super so that this cleanup listener is the one the dialog holds.
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (floatAnimator != null)
                    floatAnimator.cancel();
                if (dismissListener != null)
                    dismissListener.onDismiss(dialog);
            }
        });
        // Bobs the card down 15 px and back every 1.5 s, until dismissal cancels it.
        floatAnimator = ObjectAnimator.ofFloat(binding.card, "translationY",
                0, 15, 0);
        floatAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        floatAnimator.setDuration(1500);
        floatAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Started only once the dialog is showing, not at construction.
        floatAnimator.start();
    }

    private void onConfirmClick(Callback callback, View view) {
        // The dialog stays open; the callback receives it and can dismiss it.
        callback.onResult(this);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    public FloatingTipDialog setBodyText(String text) {
        binding.content.setText(text);
        return this;
    }

    public void configureWindow(Context context) {
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable());
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            // Width is the screen width less 80 dp; height wraps the content.
            attributes.width = DisplayUtils.getScreenWidth(context) - DensityUtil.dp2px(context, 80f);
            attributes.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.CENTER;
            getWindow().setAttributes(attributes);
        }
    }
}
