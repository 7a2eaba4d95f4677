/*
 * Shows a centred dialog with a formatted amount, an action button and a close button, and logs
 * events when shown and when the button is tapped. The action button logs first, then calls the
 * callback with null and leaves the dialog open; close only dismisses.
 */
package com.ixrenix.huahua.video.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ixrenix.huahua.video.EventTracker;
import com.ixrenix.huahua.video.base.BaseDialog;
import com.ixrenix.huahua.video.binding.WithdrawSuccessDialogBinding;
import com.ixrenix.huahua.video.callback.Callback;
import com.ixrenix.huahua.video.util.DensityUtil;
import com.ixrenix.huahua.video.util.DisplayUtils;

public class TimedDialog extends BaseDialog {

    private WithdrawSuccessDialogBinding binding;

    public TimedDialog(Context context, Callback callback) {
        super(context);
        binding = WithdrawSuccessDialogBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        configureWindow(context);
        binding.withdrawSuccessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.reportWithdrawSuccessDialogBtnClick();
                // A null result: the callback acts on the event alone and dismisses the dialog if
                // needed.
                callback.onResult(null);
            }
        });
        binding.withdrawSuccessCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public TimedDialog setAmount(long amount){
        // Formatted by DisplayUtils.formatAmount; returning this lets the call be chained before
        // show().
        binding.withdrawSuccessAmount.setText(DisplayUtils.formatAmount(amount));
        return this;
    }


    public void configureWindow(Context context) {
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable());
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.width = DisplayUtils.getScreenWidth(context) - DensityUtil.dp2px(context, 80f);
            attributes.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.CENTER;
            getWindow().setAttributes(attributes);
        }
    }

    @Override
    public void show() {
        super.show();
        // Logged after the base show(), so the event follows the dialog appearing.
        EventTracker.reportWithdrawSuccessDialogShow();
    }
}
