/*
 * Lets the user pick a withdrawal amount from a list of options, one row per amount with an
 * optional tag. updateAmounts sets the list and a mode string. Binding styles the row at
 * selectedPosition as selected, may show a guide on the first row depending on AppSettings, and
 * may bounce the first row depending on the mode. A click moves the selection, turns off the
 * automatic bounce and reports the amount to the listener.
 */
package com.ixrenix.huahua.video.task.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrenix.huahua.video.util.DisplayUtils;
import com.ixrenix.huahua.video.binding.WithdrawSelectItemBinding;
import com.ixrenix.huahua.video.entity.WithdrawQueryInfo;
import com.ixrenix.huahua.video.net.AppSettings;
import com.ixrenix.huahua.video.listener.ItemClickListener;
import com.ring.mvshow.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现金额选择适配器
 */

public class WithdrawAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<WithdrawQueryInfo.AmountListBean> amounts;

    private ItemClickListener<WithdrawQueryInfo.AmountListBean> listener;

    /**
     * Mode string set by updateAmounts. Only install_new_app and new_user_red_packet change
     * behavior, by allowing the first-row bounce.
     */
    private String type = "normal";

    /**
     * Starts at 0, so the first amount is selected before any click. updateAmounts does not reset
     * it.
     */
    private int selectedPosition = 0;

    /**
     * True until the first click; after that, binds never start the bounce again.
     */
    private boolean autoAnimate = true;

    public WithdrawAdapter(Context context) {
        this.context = context;
        amounts = new ArrayList<>();
    }

    public void setListener(ItemClickListener<WithdrawQueryInfo.AmountListBean> listener) {
        this.listener = listener;
    }

    /**
     * Updates the selection before calling the listener, so the selection state is already current
     * when the listener runs.
     */
    private void onItemClick(int position, View v) {
        selectPosition(position);
        listener.onItemPlay(amounts.get(position), position);
    }

    private void selectPosition(int position) {
        // Cleared first because notifyDataSetChanged rebinds every row, which would otherwise
        // start the bounce on row 0 again.
        autoAnimate = false;
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Scales from 1 to 0.9 and back over 1000 ms on both axes together. It repeats once, so the
     * whole bounce lasts 2000 ms.
     */
    private void playBounceAnimation(View v) {
        v.clearAnimation();
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(v, "scaleX", 1, 0.9f, 1);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(v, "scaleY", 1, 0.9f, 1);
        anim1.setDuration(1000);
        anim1.setRepeatCount(1);
        anim2.setDuration(1000);
        anim2.setRepeatCount(1);
        AnimatorSet as = new AnimatorSet();
        as.play(anim1).with(anim2);
        as.start();
    }

    public void updateAmounts(List<WithdrawQueryInfo.AmountListBean> amounts,String type) {
        this.type = type;
        this.amounts.clear();
        this.amounts.addAll(amounts);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return amounts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WithdrawAmountHolder amountHolder = (WithdrawAmountHolder) holder;
        amountHolder.binding.withdrawSelectItem.setText(DisplayUtils.formatAmount(amounts.get(position).amount) + "元");

        // Needs the first row still selected, its status equal to 2 and AppSettings allowing the
        // guide. It is marked in AppSettings as soon as it is shown.
        if(position==0 && selectedPosition==0 && amounts.get(0).status==2 && AppSettings.shouldShowWithdrawGuide()) {
            amountHolder.binding.withdrawSelectItem.showGuide();
            AppSettings.markWithdrawGuideShown();
        }

        // This int is the amount's tag type. It hides the adapter's mode string, which is read
        // further down as this.type.
        int type = amounts.get(position).type;
        // Types 1, 2 and 3 differ only in the tag background. A tag with an empty remark, and any
        // other type, hides the tag.
        switch (type) {
            case 1:
                if(!TextUtils.isEmpty(amounts.get(position).asideRemark)) {
                    amountHolder.binding.withdrawSelectTag.setVisibility(View.VISIBLE);
                    amountHolder.binding.withdrawSelectTag.setText(amounts.get(position).asideRemark);
                    amountHolder.binding.withdrawSelectTag.setBackgroundResource(R.drawable.bg_withdraw_tag_first);
                }else{
                    amountHolder.binding.withdrawSelectTag.setVisibility(View.GONE);
                }
                break;
            case 2:
                if(!TextUtils.isEmpty(amounts.get(position).asideRemark)) {
                    amountHolder.binding.withdrawSelectTag.setVisibility(View.VISIBLE);
                    amountHolder.binding.withdrawSelectTag.setText(amounts.get(position).asideRemark);
                    amountHolder.binding.withdrawSelectTag.setBackgroundResource(R.drawable.bg_withdraw_tag_second);
                }else{
                    amountHolder.binding.withdrawSelectTag.setVisibility(View.GONE);
                }
                break;
            case 3:
                if(!TextUtils.isEmpty(amounts.get(position).asideRemark)) {
                    amountHolder.binding.withdrawSelectTag.setVisibility(View.VISIBLE);
                    amountHolder.binding.withdrawSelectTag.setText(amounts.get(position).asideRemark);
                    amountHolder.binding.withdrawSelectTag.setBackgroundResource(R.drawable.bg_withdraw_tag);
                }else{
                    amountHolder.binding.withdrawSelectTag.setVisibility(View.GONE);
                }
                break;
            default:
                amountHolder.binding.withdrawSelectTag.setVisibility(View.GONE);
        }

        // Set on every bind, so a recycled row drops its old selected style.
        if (selectedPosition == position) {
            amountHolder.binding.withdrawSelectItem.setSelectedStyle();
        }else {
            amountHolder.binding.withdrawSelectItem.setNormalStyle();
        }

        // install_new_app bounces row 0 when its type is 2, and new_user_red_packet when its type
        // is 1. Both happen only while autoAnimate is still true.
        if(this.type.equals("install_new_app")) {//安装应用
            if (position == 0 && amounts.get(0).type == 2 && autoAnimate) {
                playBounceAnimation(amountHolder.binding.getRoot());
            }
        }else if(this.type.equals("new_user_red_packet")) {//新用户红包
            if (position == 0 && amounts.get(0).type == 1 && autoAnimate) {
                playBounceAnimation(amountHolder.binding.getRoot());
            }
        }
        // The position is captured at bind time. A selection change rebinds all rows, which renews
        // it.
        amountHolder.itemView.setOnClickListener(v -> onItemClick(position, v));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new WithdrawAmountHolder(WithdrawSelectItemBinding.inflate(LayoutInflater.from(context), parent, false));

    }

    public class WithdrawAmountHolder extends RecyclerView.ViewHolder {
        private WithdrawSelectItemBinding binding;

        public WithdrawAmountHolder(WithdrawSelectItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
