/*
 * Shows a second accept-or-reject dialog that back presses and outside taps can't close, so the
 * user has to pick a button. One shared listener dismisses it and reports true for accept and
 * false for reject.
 */
package com.ixrenix.huahua.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ixrenix.huahua.video.callback.Callback;
import com.ring.mvshow.video.R;

public class PrivacyStep2Dialog extends Dialog {

    public PrivacyStep2Dialog(@NonNull Context context, @NonNull Callback<Boolean> callback) {
        super(context);
        this.setContentView(R.layout.dialog_privacy_step2);


        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Uses 75% of the screen width, e.g. 720 px becomes 540 px; the transparent background
        // leaves the layout's own shape visible.
        getWindow().setLayout((int) (screenWidth * .75f), ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable());
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        View reject = findViewById(R.id.reject);
        View accept = findViewById(R.id.accept);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (v == accept) {
                    callback.onResult(true);
                } else {
                    callback.onResult(false);
                }
            }
        };
        reject.setOnClickListener(listener);
        accept.setOnClickListener(listener);

    }
}
