/*
 * Bottom sheet with two choices and a cancel button. Picking a choice reports 0 or 1 to the
 * optional callback and closes the sheet. Cancel only closes it.
 */
package com.ixrenix.huahua.video.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ixrenix.huahua.video.binding.DialogAvatarBinding;
import com.ixrenix.huahua.video.callback.Callback;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class OptionSheetDialog extends BottomSheetDialog {
    private DialogAvatarBinding binding;

    public OptionSheetDialog(@NonNull Context context, Callback<Integer> callback) {
        super(context);
        binding = DialogAvatarBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        binding.cancelButton.setOnClickListener(this::onCloseClick);
        // The first button reports 0 and the second reports 1; callers map these codes to their
        // own actions.
        binding.takePhotoButton.setOnClickListener(view -> onFirstOptionClick(callback, view));
        binding.selectPicButton.setOnClickListener(view -> onSecondOptionClick(callback, view));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable());
            // The sheet is full width and pinned to the bottom edge, with height following the
            // content.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    private void onCloseClick(View view) {
        dismiss();
    }
    private void onFirstOptionClick(Callback callback, View view) {
        // A null callback is tolerated; the sheet still closes.
        if (callback != null) {
            callback.onResult(0);
        }
        // Dismiss runs after the callback, so the callback runs while the sheet is still showing.
        dismiss();
    }
    private void onSecondOptionClick(Callback callback, View view){
        if (callback != null){
            callback.onResult(1);
        }
        dismiss();
    }
}
