/*
 * Offers a full-width centred prompt with two choices. Each choice closes the dialog, reports a
 * string result to the callback and records a tracking event. Showing the dialog also records an
 * event, and the title uses a font loaded from the app's assets.
 */
package com.ixrenix.huahua.video.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ixrenix.huahua.video.EventTracker;
import com.ixrenix.huahua.video.base.BaseDialog;
import com.ixrenix.huahua.video.binding.DialogNewRedPacketBinding;
import com.ixrenix.huahua.video.callback.Callback;
import com.ixrenix.huahua.video.util.DisplayUtils;
import com.ring.mvshow.video.R;

public class NewTaskDialog extends BaseDialog {

    private DialogNewRedPacketBinding binding;

    public NewTaskDialog(Context context, Callback<String> callback) {
        super(context);
        binding = DialogNewRedPacketBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        configureWindow(context);
        binding.cancelButton.setOnClickListener(view -> onCancelClick(callback, view));
        binding.openButton.setOnClickListener(view -> onNewTaskClick(callback, view));
        // Loaded from assets on every construction; 44 is in sp, the unit that
        // TextView.setTextSize(float) uses.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/ttf_special.ttf");
        binding.titleText.setTypeface(typeface);
        binding.titleText.setTextSize(44);
    }

    private void onCancelClick(Callback callback, View view) {
        // Dismisses before calling back, so the callback runs with the dialog already closed;
        // callers tell the two choices apart by "cancel" and "to_new_task".
        dismiss();
        callback.onResult("cancel");
        EventTracker.reportRegisterRedRewardCancel();
    }

    private void onNewTaskClick(Callback callback, View view) {
        dismiss();
        callback.onResult("to_new_task");
        EventTracker.reportRegisterRedRewardClick();
    }

    public void configureWindow(Context context) {
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable());
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            // Clears the decor padding so the content can use the whole screen width set below.
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            // Applies the dialogAnimation style to the window's enter and exit transitions.
            getWindow().setWindowAnimations(R.style.dialogAnimation);
            attributes.width = DisplayUtils.getScreenWidth(context);
            attributes.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.CENTER;
            getWindow().setAttributes(attributes);
        }
    }

    @Override
    public void show() {
        super.show();
        // Logged after the base show(), so the event follows the dialog appearing.
        EventTracker.reportRegisterRedRewardShow();
    }
}
