/*
 * Non-cancelable centred dialog for entering an invite code. Both close controls dismiss the
 * dialog and report the same cancel event. The OK button passes the typed text to the callback
 * only when it is non-empty; otherwise it shows a hint toast and stays open. The window resizes
 * for the soft keyboard, and show reports a display event.
 */
package com.ixrenix.huahua.video.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ixrenix.huahua.video.util.DisplayUtils;
import com.ixrenix.huahua.video.util.DensityUtil;
import com.ixrenix.huahua.video.util.ToastUtil;
import com.ixrenix.huahua.video.base.BaseDialog;
import com.ixrenix.huahua.video.EventTracker;
import com.ixrenix.huahua.video.binding.InvitationCodeInputBinding;
import com.ixrenix.huahua.video.callback.Callback;
import com.ring.mvshow.video.R;

public class InviteCodeDialog extends BaseDialog {
    private InvitationCodeInputBinding binding;

    public InviteCodeDialog(Context context, Callback<String> callback) {
        super(context);
        binding = InvitationCodeInputBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        applyWindowLayout(context);
        binding.cancel.setOnClickListener(this::onCloseClick);
        binding.cancelDialog.setOnClickListener(this::onCancelClick);
        // The callback is called without a null check, so one must be supplied.
        binding.ok.setOnClickListener(view -> onSubmitClick(callback, view));
        // Focus is requested on the input before the dialog is ever shown, so the field is focused
        // when the dialog opens.
        binding.input.requestFocus();
        // With cancel disabled, only the two close views or a valid submit can dismiss the dialog.
        setCancelable(false);
    }

    private void onCloseClick(View view) {
        dismiss();
        EventTracker.reportInvitationDialogCancelClick();
    }

    /**
     * Does exactly what onCloseClick does, including the same cancel event, so both views count as
     * one action in tracking.
     */
    private void onCancelClick(View view) {
        dismiss();
        EventTracker.reportInvitationDialogCancelClick();
    }

    private void onSubmitClick(Callback callback, View view){
        // Emptiness is checked on the raw text, so input made only of spaces passes and is sent as
        // typed. For example, " " reaches the callback.
        if (!TextUtils.isEmpty(binding.input.getText().toString())) {
            callback.onResult(binding.input.getText().toString());
            // Confirm is reported after the callback returns, and only for non-empty input.
            EventTracker.reportInvitationDialogConfirmClick();
            dismiss();
        } else {
            // On empty input the dialog stays open and nothing is reported.
            ToastUtil.show(R.string.input_invite_code_tips);
        }
    }

    public void applyWindowLayout(Context context) {
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable());
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = DisplayUtils.getScreenWidth(context) - DensityUtil.dp2px(context, 80.0f);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            getWindow().setAttributes(lp);
            // ADJUST_RESIZE lets the window shrink when the keyboard opens, so the input and OK
            // button stay visible above it.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    public void show() {
        super.show();
        EventTracker.reportInvitationDialogShow();
    }
}
