/*
 * One day cell of the sign-in week, inflated from ViewSignInBinding. It is a vertical layout with
 * a rounded background inset 2dp on each side. setValue fills it from a SignInDay. Any nonzero
 * status counts as signed, which switches the label to "已签", the icon to a check and the
 * background to pale orange. Only status 2 reveals the "已翻倍" text.
 */
package com.ixrenix.huahua.video.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ixrenix.huahua.video.binding.ViewSignInBinding;
import com.ixrenix.huahua.video.entity.SignInInfo;
import com.ring.mvshow.video.R;

/**
 * 签到周历里的一天：第几天、金币数，已签到打勾，翻倍过的标"已翻倍"。
 * status 0 未签到，1 已签到，2 已签到并翻倍。
 */
public class SignInView extends LinearLayout {

    private final ViewSignInBinding binding;
    private final GradientDrawable background = new GradientDrawable();

    public SignInView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Inflating with this view as parent adds the layout's views directly into it.
        binding = ViewSignInBinding.inflate(LayoutInflater.from(context), this);
        float density = getResources().getDisplayMetrics().density;
        // The background is kept as a field so setValue can recolour it without replacing the
        // drawable.
        background.setCornerRadius(6 * density);
        // Inset so the seven days in a row stay apart.
        setBackground(new InsetDrawable(background, (int) (2 * density), 0, (int) (2 * density), 0));
        setPadding(0, (int) (6 * density), 0, (int) (6 * density));
    }

    public void setValue(SignInInfo.SignInDay day) {
        boolean signed = day.status != 0;
        binding.timeText.setText(signed ? "已签" : "第" + day.day + "天");
        // The coin count is shown whether or not the day is signed.
        binding.coinText.setText(String.valueOf(day.number));
        binding.icon.setImageResource(signed ? R.drawable.ic_check : R.drawable.ic_coin);
        binding.doubleText.setText("已翻倍");
        // INVISIBLE rather than GONE keeps the text's space, so every cell keeps the same height.
        binding.doubleText.setVisibility(day.status == 2 ? VISIBLE : INVISIBLE);
        background.setColor(signed ? 0xFFFFE3C2 : 0xFFF5F5F5);
    }
}
