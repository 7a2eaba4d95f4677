/*
 * Shows a centred dialog with a formatted amount and one close button. The constructor inflates
 * the layout, sizes the window and wires the button. Callers chain setAmount before show, and show
 * also reports a display event to EventTracker.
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
import com.ixrenix.huahua.video.binding.DialogLoginSuccessBinding;

public class AmountDialog extends BaseDialog {
    private DialogLoginSuccessBinding binding;

    public AmountDialog(Context context) {
        super(context);
        binding = DialogLoginSuccessBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        applyWindowLayout(context);
        binding.cancelButton.setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View view){
        dismiss();
    }

    /**
     * Returns this so calls can be chained as setAmount(...).show(). The text comes from
     * DisplayUtils.formatAmount and is written straight to the view, so it can be set before or
     * after show.
     */
    public AmountDialog setAmount(long amount) {
        binding.amountText.setText(DisplayUtils.formatAmount(amount));
        return this;
    }

    public void applyWindowLayout(Context context) {
        if (getWindow() != null) {
            // An empty ColorDrawable is transparent, so only the layout's own background is drawn.
            getWindow().setBackgroundDrawable(new ColorDrawable());
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Width is the screen width minus 80dp, centred, which leaves about 40dp on each side.
            // For example, if the screen is 1080px and dp2px returns 240px for 80dp, the dialog is
            // 840px wide.
            lp.width = DisplayUtils.getScreenWidth(context) - DensityUtil.dp2px(context, 80.0f);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            getWindow().setAttributes(lp);
        }
    }

    @Override
    public void show() {
        // The event is reported after super.show(), so it follows the window being shown.
        super.show();
        EventTracker.reportLoginSuccessDialogShow();
    }
}
