/*
 * Popup window whose whole content view acts as one button: a tap dismisses the popup and then
 * reports TRUE to the optional callback. A transparent background is set together with
 * outside-touchable, so a tap outside also closes the popup.
 */
package com.ixrenix.huahua.video.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import com.ixrenix.huahua.video.callback.Callback;
import com.ring.mvshow.video.R;

public class MorePopup extends PopupWindow {
    public MorePopup(Context context, @Nullable Callback<Boolean> callback) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_more,null);
        setContentView(view);
        view.setOnClickListener(v -> onItemClick(callback, v));
        // ColorDrawable(0) is a fully transparent background. It is set so outside touches can
        // dismiss the popup without drawing anything.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }

    private void onItemClick(Callback callback, View view){
        dismiss();
        // A null callback is allowed; the tap then only dismisses.
        if (callback != null){
            callback.onResult(Boolean.TRUE);
        }
    }
}
