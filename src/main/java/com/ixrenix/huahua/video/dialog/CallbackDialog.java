/*
 * Shows a centred dialog with an action button and a close button. The action button only calls
 * the callback with a null result and leaves the dialog open, while the close button dismisses it.
 */
package com.ixrenix.huahua.video.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ixrenix.huahua.video.base.BaseDialog;
import com.ixrenix.huahua.video.binding.DialogWithdrawLessCoinBinding;
import com.ixrenix.huahua.video.callback.Callback;
import com.ixrenix.huahua.video.util.DensityUtil;
import com.ixrenix.huahua.video.util.DisplayUtils;

public class CallbackDialog extends BaseDialog {

    private DialogWithdrawLessCoinBinding binding;

    public CallbackDialog(Context context, Callback callback) {
        super(context);
        binding = DialogWithdrawLessCoinBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        configureWindow(context);
        binding.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes null because only the event matters; dismissing is left to the callback.
                callback.onResult(null);
            }
        });
        binding.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    public void configureWindow(Context context) {
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable());
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            // Full screen width less 80 dp, with height following the content, centred on screen.
            attributes.width = DisplayUtils.getScreenWidth(context) - DensityUtil.dp2px(context, 80f);
            attributes.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.CENTER;
            getWindow().setAttributes(attributes);
        }
    }

    @Override
    public void show() {
        // Only delegates to the base show().
        super.show();
    }
}
