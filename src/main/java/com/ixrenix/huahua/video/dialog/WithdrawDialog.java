/*
 * Presents the user's coin balance and its converted amount, then sends the caller toward
 * withdrawal, either on a button tap or five seconds after construction. Both paths clear
 * withdrawPending before dismissing, so the dismiss listener reports "withdraw_cancel" only when
 * the dialog closes some other way. The dismiss listener also clears the handler, so a pending
 * timer can't fire after the dialog is gone. At construction, the open button grows and fades,
 * then is hidden.
 */
package com.ixrenix.huahua.video.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.ixrenix.huahua.video.EventTracker;
import com.ixrenix.huahua.video.base.BaseDialog;
import com.ixrenix.huahua.video.binding.DialogNewRedPacketWithdrawBinding;
import com.ixrenix.huahua.video.callback.Callback;
import com.ixrenix.huahua.video.net.UserSession;
import com.ixrenix.huahua.video.util.DisplayUtils;
import com.ring.mvshow.video.R;

public class WithdrawDialog extends BaseDialog {

    private DialogNewRedPacketWithdrawBinding binding;

    /**
     * True until a withdraw result has been sent; the dismiss listener reads it to decide whether
     * to report a cancel.
     */
    private boolean withdrawPending = true;
    /**
     * Bound to the looper of the thread that creates the dialog; it carries the auto-withdraw
     * timer.
     */
    private Handler handler = new Handler();

    public WithdrawDialog(Context context, Callback<String> callback) {
        super(context);
        binding = DialogNewRedPacketWithdrawBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        configureWindow(context);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/ttf_special.ttf");
        binding.titleText.setTypeface(typeface);
        binding.titleText.setTextSize(28);
        // Read once at construction; later balance changes do not update the text.
        int coins = UserSession.getInstance().userInfo.redEnvelopesNumber;
        binding.numberText.setText(coins + "");
        // Divides by 100000 as a float and concatenates with "": 250000 coins become "2.5", which
        // is inserted into task_user_amount.
        binding.amountText.setText(String.format(context.getString(R.string.task_user_amount), coins / 100000f + ""));
        binding.buttonText.setOnClickListener(view -> onWithdrawClick(callback, view));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // A null token removes every pending callback, including the auto-withdraw timer.
                handler.removeCallbacksAndMessages(null);
                if (withdrawPending)
                    callback.onResult("withdraw_cancel");
                // Reset so the next dismissal again counts as a cancel unless a withdraw comes
                // first.
                withdrawPending = true;
            }
        });
        // The timer starts at construction, not at show(), so any gap before showing shortens the
        // visible wait.
        handler.postDelayed(() -> onAutoWithdraw(callback), 5 * 1000);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 5, 1, 5, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);//放大和透明度一起改变
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        AnimationSet set = new AnimationSet(true);
        set.setDuration(1000);
        set.addAnimation(scaleAnimation);
        set.addAnimation(alphaAnimation);
        // Scales the open button to 5x around its centre and fades it out over 1 s.
        binding.openButton.startAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hidden at the end, so the faded button no longer takes up space or receives
                // taps.
                binding.openButton.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void onWithdrawClick(Callback callback, View view) {
        // Cleared before dismiss(), so the dismiss listener does not also send "withdraw_cancel".
        withdrawPending = false;
        callback.onResult("to_withdraw");
        dismiss();
    }

    private void onAutoWithdraw(Callback callback) {
        // Same order as a tap: clear the flag, report "to_withdraw", then dismiss.
        withdrawPending = false;
        callback.onResult("to_withdraw");
        dismiss();
    }

    public void configureWindow(Context context) {
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable());
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.width = DisplayUtils.getScreenWidth(context);
            // Height is 1.3 times the width: a 1080 px wide screen gives 1404 px.
            attributes.height = (int) (DisplayUtils.getScreenWidth(context) * 1.3);
            attributes.gravity = Gravity.CENTER;
            getWindow().setAttributes(attributes);
        }
    }

    @Override
    public void show() {
        super.show();
        // Logged after the base show(), so the event follows the dialog appearing.
        EventTracker.reportWithdrawDialogShow();
    }
}
