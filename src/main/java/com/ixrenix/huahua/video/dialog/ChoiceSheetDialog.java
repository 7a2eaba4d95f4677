/*
 * Bottom sheet that lets the user pick one of five modes, whose value is stored as an integer in
 * AppSettings. On creation it reads the stored value and reveals the check mark beside the
 * matching row. Tapping a row passes that row's code to the callback and closes the sheet. The
 * sheet only reports the choice; writing it back is left to the callback.
 */
package com.ixrenix.huahua.video.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ixrenix.huahua.video.net.AppSettings;
import com.ixrenix.huahua.video.binding.LockTypeDialogBinding;
import com.ixrenix.huahua.video.callback.Callback;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class ChoiceSheetDialog extends BottomSheetDialog {
    private LockTypeDialogBinding binding;

    public ChoiceSheetDialog(@NonNull Context context, Callback<Integer> callback) {
        super(context);
        binding = LockTypeDialogBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        // Mark the currently selected option
        int lockType = AppSettings.getLst();
        // The codes are 0, 1, 2, 4 and -1, and 3 has no row here. Any other stored value leaves
        // every check mark hidden.
        if (lockType == 0) {
            binding.randomCheck.setVisibility(View.VISIBLE);
        } else if (lockType == 1) {
            binding.videoCheck.setVisibility(View.VISIBLE);
        } else if (lockType == 2) {
            binding.newsCheck.setVisibility(View.VISIBLE);
        } else if (lockType == 4) {
            binding.wallpaperCheck.setVisibility(View.VISIBLE);
        } else if (lockType == -1){
            binding.offCheck.setVisibility(View.VISIBLE);
        }

        // One listener serves all six views and tells them apart by identity against the binding
        // fields. The codes it sends match the ones read above.
        View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null callback is allowed. The tap still dismisses the sheet without reporting
                // anything.
                if (callback != null) {
                    if (v == binding.random) {
                        callback.onResult(0);
                    } else if (v == binding.video) {
                        callback.onResult(1);
                    } else if (v == binding.news) {
                        callback.onResult(2);
                    } else if (v == binding.wallpaper){
                        callback.onResult(4);
                    } else if (v == binding.off){
                        callback.onResult(-1);
                    }
                }
                // Dismiss runs after the callback, for every view including cancel.
                dismiss();
            }
        };

        // Cancel shares the listener but matches no branch, so it only dismisses.
        binding.cancel.setOnClickListener(itemClickListener);
        binding.random.setOnClickListener(itemClickListener);
        binding.video.setOnClickListener(itemClickListener);
        binding.news.setOnClickListener(itemClickListener);
        binding.wallpaper.setOnClickListener(itemClickListener);
        binding.off.setOnClickListener(itemClickListener);
        // The transparent background and MATCH_PARENT width let the sheet content span the screen,
        // with height following the content.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable());
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
