/*
 * Centred dialog that displays a bitmap supplied by the caller in its image view. The constructor
 * inflates the layout and sizes the window, and setPreviewBitmap can be chained before show. No
 * click listeners are set here.
 */
package com.ixrenix.huahua.video.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ixrenix.huahua.video.util.DisplayUtils;
import com.ixrenix.huahua.video.util.DensityUtil;
import com.ixrenix.huahua.video.base.BaseDialog;
import com.ixrenix.huahua.video.binding.InviteCodeDialogBinding;

public class ImageDialog extends BaseDialog {
    private InviteCodeDialogBinding binding;

    public ImageDialog(Context context) {
        super(context);
        binding = InviteCodeDialogBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        applyWindowLayout(context);
    }

    /**
     * Returns this for chaining. The bitmap goes straight to the image view and can be replaced
     * while the dialog is showing.
     */
    public ImageDialog setPreviewBitmap(Bitmap bitmap) {
        binding.invitationQrcode.setImageBitmap(bitmap);
        return this;
    }

    public void applyWindowLayout(Context context) {
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable());
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Uses the same sizing as the other dialogs: screen width minus 80dp, centred, with
            // height following the content.
            lp.width = DisplayUtils.getScreenWidth(context) - DensityUtil.dp2px(context, 80.0f);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            getWindow().setAttributes(lp);
        }
    }
}
