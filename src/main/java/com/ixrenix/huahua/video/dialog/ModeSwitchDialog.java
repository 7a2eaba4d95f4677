/*
 * Non-cancelable dialog that switches the youth mode flag in AppSettings. The enter button sets it
 * to 1 only when it is 0, and the cancel button sets it to 0 only when it is 1. Either change
 * posts an ExitEvent and then a CoinEvent on the default EventBus. Both buttons dismiss the dialog
 * and report their own click event whatever the flag was, and show reports a display event.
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
import com.ixrenix.huahua.video.net.AppSettings;
import com.ixrenix.huahua.video.EventTracker;
import com.ixrenix.huahua.video.event.ExitEvent;
import com.ixrenix.huahua.video.event.CoinEvent;
import com.ixrenix.huahua.video.binding.YouthModeDialogBinding;

import org.greenrobot.eventbus.EventBus;

public class ModeSwitchDialog extends BaseDialog {
    private YouthModeDialogBinding binding;

    public ModeSwitchDialog(Context context) {
        super(context);
        binding = YouthModeDialogBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        applyWindowLayout(context);
        binding.youthModeEntry.setOnClickListener(this::onConfirmClick);
        binding.youthModeCancel.setOnClickListener(this::onCancelClick);
        // With cancel disabled, the dialog closes only through its two buttons.
        setCancelable(false);
    }

    private void onConfirmClick(View view) {
        int youthMode = AppSettings.getYouthMode();
        // Only a change from 0 to 1 writes the setting and posts events. A flag already at 1, or
        // any other value, is left untouched, so no events are posted.
        if (youthMode == 0) {
            AppSettings.setYouthMode(1);
            postModeEvents();
        }
        dismiss();
        // The click is reported even when no change was made.
        EventTracker.reportEnterYouthModeClick();

    }

    private void onCancelClick(View view){
        int youthMode = AppSettings.getYouthMode();
        // Mirrors the confirm path: only 1 becomes 0, and any other value is left unchanged
        // without events.
        if (youthMode == 1) {
            AppSettings.setYouthMode(0);
            postModeEvents();
        }
        dismiss();
        EventTracker.reportCancelYouthModeClick();
    }

    /**
     * The two events are posted in this order, ExitEvent first, and each is built with no
     * arguments. Subscribers run as EventBus delivers them, before the dialog is dismissed by the
     * caller.
     */
    private void postModeEvents() {
        EventBus.getDefault().post(new ExitEvent());
        EventBus.getDefault().post(new CoinEvent());
    }

    public void applyWindowLayout(Context context) {
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable());
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = DisplayUtils.getScreenWidth(context) - DensityUtil.dp2px(context, 80.0f);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            getWindow().setAttributes(lp);
        }
    }

    @Override
    public void show() {
        super.show();
        EventTracker.reportYouthModeShow();
    }
}
