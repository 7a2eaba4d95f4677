/*
 * Asks the user to accept or reject terms, in a dialog that back presses and outside taps can't
 * close, so one of the two buttons must be chosen. Both buttons share one listener that dismisses
 * the dialog and reports true only for accept. The body is a spannable built from three strings,
 * with two clickable ranges that open web pages titled with the agreement and privacy strings.
 */
package com.ixrenix.huahua.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrenix.huahua.video.callback.Callback;
import com.ixrenix.huahua.video.mine.WebActivity;
import com.ring.mvshow.video.R;

public class PrivacyStep1Dialog extends Dialog {

    public PrivacyStep1Dialog(@NonNull Context context, @NonNull Callback<Boolean> callback) {
        super(context);
        this.setContentView(R.layout.dialog_privacy_step1);


        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Uses 75% of the screen width: 1080 px gives 810 px.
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
                // Any view other than accept, which here means reject, reports false.
                if (v == accept) {
                    callback.onResult(true);
                } else {
                    callback.onResult(false);
                }
            }
        };
        reject.setOnClickListener(listener);
        accept.setOnClickListener(listener);


        TextView content = findViewById(R.id.content);
        SpannableStringBuilder builder = new SpannableStringBuilder(context.getString(R.string.splash_privacy_step1_1, context.getString(R.string.app_name)));
        // Offset where the second string starts; both link ranges below are counted from here.
        int linkStart = builder.length();
        builder.append(context.getString(R.string.splash_privacy_step1_2));
        // Characters 1 to 4 of the second string become the first link (the end offset 5 is
        // exclusive), so these offsets must match that string's wording.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebActivity.start(context, context.getString(R.string.user_agreement), "http://res.example/config/privacy-statement.min.html");
            }
        }, linkStart + 1, linkStart + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Characters 8 to 11 of the second string become the second link.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebActivity.start(context, context.getString(R.string.privacy), "http://res.example/config/privacy-statement.min.html");
            }
        }, linkStart + 8, linkStart + 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Appended after the spans, which keep their ranges because the new text only goes after
        // them.
        builder.append(context.getString(R.string.splash_privacy_step1_3));
        content.setText(builder);
        // Needed for the ClickableSpans to receive taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
