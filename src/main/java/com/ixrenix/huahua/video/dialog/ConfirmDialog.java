/*
 * Non-cancelable centred dialog with a close button and a confirm button. Confirming calls the
 * callback with an empty string and then closes. Showing the dialog reports a display event.
 */
package com.ixrenix.huahua.video.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ixrenix.huahua.video.util.DisplayUtils;
import com.ixrenix.huahua.video.util.DensityUtil;
import com.ixrenix.huahua.video.base.BaseDialog;
import com.ixrenix.huahua.video.EventTracker;
import com.ixrenix.huahua.video.binding.DialogCalendarPermissionBinding;
import com.ixrenix.huahua.video.callback.Callback;

public class ConfirmDialog extends BaseDialog {
    private DialogCalendarPermissionBinding binding;

    public ConfirmDialog(Context context, Callback<String> callback) {
        super(context);
        binding = DialogCalendarPermissionBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        applyWindowLayout(context);
        binding.calendarClose.setOnClickListener(this::onCloseClick);
        // The lambda captures the constructor's callback, so every confirm tap reports to that
        // same callback.
        binding.calendarBtn.setOnClickListener(view -> onConfirmClick(callback, view));
        // Back presses and outside taps cannot close the dialog; only the two buttons dismiss it.
        setCancelable(false);
    }

    private void onCloseClick(View view) {
        dismiss();
    }
    /**
     * The string passed is empty, so callers should treat the call itself as the signal, not its
     * value. The callback is called without a null check, so one must be supplied, and it runs
     * before dismiss.
     */
    private void onConfirmClick(Callback callback, View view){
        callback.onResult("");
        dismiss();
    }

    public void applyWindowLayout(Context context) {
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable());
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // The width is the screen width minus 80dp, centred, with height following the
            // content.
            lp.width = DisplayUtils.getScreenWidth(context) - DensityUtil.dp2px(context, 80.0f);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            getWindow().setAttributes(lp);
        }
    }

    @Override
    public void show() {
        super.show();
        EventTracker.reportTaskSignRemindShow();
    }
}
