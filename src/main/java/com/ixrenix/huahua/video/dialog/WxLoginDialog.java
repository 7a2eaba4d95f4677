/*
 * Login dialog that starts a WeChat sign-in and waits on EventBus for its outcome. A login tap
 * checks the network, shows a LoadingDialog, arms a 20-second timeout and asks WeChatManager to
 * log in. A TextEvent hands the code to UserViewModel and closes everything, while a SearchEvent
 * only stops the loading and the timeout. The dialog registers with EventBus in show and
 * unregisters in onStop, so events reach it only between those two calls. A privacy line holds two
 * clickable spans that open WebActivity.
 */
package com.ixrenix.huahua.video.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.ixrenix.huahua.video.App;
import com.ixrenix.huahua.video.util.DisplayUtils;
import com.ixrenix.huahua.video.util.DensityUtil;
import com.ixrenix.huahua.video.util.ToastUtil;
import com.ixrenix.huahua.video.util.KeyguardUtils;
import com.ixrenix.huahua.video.base.BaseDialog;
import com.ixrenix.huahua.video.mine.WebActivity;
import com.ixrenix.huahua.video.EventTracker;
import com.ixrenix.huahua.video.event.TextEvent;
import com.ixrenix.huahua.video.event.SearchEvent;
import com.ixrenix.huahua.video.task.dailytask.UserViewModel;
import com.ixrenix.huahua.video.binding.DialogLoginBinding;
import com.ixrenix.huahua.video.helper.WeChatManager;
import com.ixrenix.huahua.video.callback.Callback;
import com.ring.mvshow.video.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WxLoginDialog extends BaseDialog {

    private Context context;
    private DialogLoginBinding binding;

    /**
     * Bound to the Looper of the thread that builds the dialog. Its only posts are login timeouts,
     * so removeCallbacksAndMessages(null) cancels the timeout.
     */
    private Handler     timeoutHandler = new Handler();
    /**
     * Created on the first login tap and reused for later taps.
     */
    private LoadingDialog loadingDialog;
    private UserViewModel    loginViewModel;
    private LifecycleOwner lifecycleOwner;

    public WxLoginDialog(Context context) {
        super(context);
        this.context = context;
        binding = DialogLoginBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        applyWindowLayout(context);
        setPrivacyText(context);
        binding.cancelButton.setOnClickListener(this::onCloseClick);
        binding.loginButton.setOnClickListener(this::onLoginClick);
        // Only an AppCompatActivity context supplies a lifecycle owner. The ViewModelProvider
        // below casts it to ViewModelStoreOwner, so the dialog must be built with such an
        // activity.
        if (context instanceof AppCompatActivity) {
            lifecycleOwner = (AppCompatActivity) context;
        }
        // The model comes from the activity's store, so it is the same UserViewModel instance
        // other code in that activity gets.
        loginViewModel = new ViewModelProvider((ViewModelStoreOwner) lifecycleOwner).get(UserViewModel.class);
    }

    /**
     * Shared tear-down for the success paths: it hides the loading dialog, cancels the timeout and
     * dismisses this dialog.
     */
    private void closeLoginDialogs() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
        timeoutHandler.removeCallbacksAndMessages(null);
        dismiss();
    }

    private void onCloseClick(View view) {
        dismiss();
        EventTracker.reportLoginDialogClickCancel();
    }

    private void onLoginClick(View view) {
        EventTracker.reportLoginDialogClickLogin();

        // With no network, the failure is reported and a toast is shown before any loading or
        // timeout starts.
        if (!KeyguardUtils.isNetworkAvailable(App.getInstance())) {
            EventTracker.reportLoginFail("wechat_login_no_net");
            ToastUtil.show(R.string.login_no_net_tips);
            return;
        }
        // Loading and the timeout start before the login call, so a quick result can cancel both.
        showLoadingAndStartTimeout();
        // The WeChatManager callback closes everything whatever value it receives.
        WeChatManager.getInstance().login(new Callback() {
            @Override
            public void onResult(Object obj) {
                closeLoginDialogs();
            }
        });
    }

    /**
     * Fires 20 s after a tap unless it is cancelled. The login dialog stays open, so the user can
     * tap login again.
     */
    private void onLoginTimeout() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        ToastUtil.show(R.string.connect_timeout);
        EventTracker.reportLoginFail("wechat_login_time_out");

    }

    private void showLoadingAndStartTimeout() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
            // Cancelling the loading dialog, for example with back, also removes the timeout, so
            // no timeout toast follows.
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    timeoutHandler.removeCallbacksAndMessages(null);
                }
            });
        }
        loadingDialog.show();
        // 20 * 1000L is 20000 ms; the L suffix keeps the product a long.
        timeoutHandler.postDelayed(this::onLoginTimeout, 20 * 1000L);
    }

    public void setPrivacyText(Context context) {
        SpannableString privacyText = new SpannableString(context.getString(R.string.login_privacy_text));
        // Both links sit at fixed offsets from the end of the text
        privacyText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens WebActivity with the privacy title and a fixed page address.
                WebActivity.start(context, context.getString(R.string.privacy), "http://docs.example/config/privacy-statement.min.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super applies the link colour and an underline; both are then overridden so the
                // link shows as plain grey text.
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(context, R.color.text_grey_light));
                ds.setUnderlineText(false);
            }

        }, privacyText.length() - 5, privacyText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // This span covers [length-12, length-8) and the first covered [length-5, length-1), four
        // characters each. With a 30-character string that is 18 to 21 and 25 to 28, leaving the
        // last character unlinked.
        privacyText.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Opens WebActivity with the user agreement title and the same fixed page
                        // address as the privacy link.
                        WebActivity.start(context, context.getString(R.string.user_agreement), "http://docs.example/config/privacy-statement.min.html");
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(ContextCompat.getColor(context, R.color.text_grey_light));
                        ds.setUnderlineText(false);
                    }

                }, privacyText.length() - 12, privacyText.length() - 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A transparent highlight removes the coloured flash when a link is tapped.
        binding.privacyText.setHighlightColor(0x00000000);
        binding.privacyText.setText(privacyText);
        // LinkMovementMethod routes taps to the ClickableSpans; without it the spans are inert.
        binding.privacyText.setMovementMethod(LinkMovementMethod.getInstance());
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
    protected void onStop() {
        super.onStop();
        // Unregisters on every stop, matching the register call in show.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void receiveWxCode(TextEvent event) {
        String code = event.text;
        Log.e("receiveWxCode", "code received");
        loginViewModel.loginWithWeChat(code);
        closeLoginDialogs();
    }

    @Subscribe
    public void receiveWxError(SearchEvent event){
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        timeoutHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void show() {
        super.show();
        EventTracker.reportLoginDialogShow();
        // Registers after showing. EventBus throws if the same subscriber registers twice, so each
        // show must be followed by onStop before the next show.
        EventBus.getDefault().register(this);
    }
}
