/*
 * Binds a paged list of withdrawal records to rows showing method, amount, time, order number and
 * status. The paging library compares records by id for identity and by equals for content. Each
 * bind fills the row from string resources and the record's fields, and colors the status text by
 * its value.
 */
package com.ixrenix.huahua.video.task.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrenix.huahua.video.util.DisplayUtils;
import com.ixrenix.huahua.video.binding.WithdrawRecordItemBinding;
import com.ixrenix.huahua.video.entity.WithdrawRecordInfo;
import com.ring.mvshow.video.R;

/**
 * 提现记录适配器
 */

public class WithdrawRecordAdapter extends PagedListAdapter<WithdrawRecordInfo, WithdrawRecordAdapter.RecordHolder> {
    /**
     * Two records with the same id are treated as the same row even if other fields changed.
     * equals then decides whether the row is redrawn.
     */
    private static DiffUtil.ItemCallback<WithdrawRecordInfo> diffCallback = new DiffUtil.ItemCallback<WithdrawRecordInfo>() {
        @Override
        public boolean areItemsTheSame(@NonNull WithdrawRecordInfo oldWithdraw,
                                       @NonNull WithdrawRecordInfo newWithdraw) {
            return oldWithdraw.id == newWithdraw.id;
        }

        @Override
        public boolean areContentsTheSame(@NonNull WithdrawRecordInfo oldWithdraw,
                                          @NonNull WithdrawRecordInfo newWithdraw) {
            return oldWithdraw.equals(newWithdraw);
        }
    };

    private Context context;

    public WithdrawRecordAdapter(Context context) {
        super(diffCallback);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecordHolder holder, int position) {
        // null is a placeholder that the paged list has not loaded yet. Nothing is bound until the
        // real record arrives.
        WithdrawRecordInfo record = getItem(position);
        if(record==null){
            return;
        }

        // Method, time and status are written only when they are not empty. Amount and order
        // number are written on every bind.
        if(!TextUtils.isEmpty(record.method)){
            holder.binding.itemTitle.setText(record.method);
        }

        // The formatted amount is inserted into the withdraw_record_item_amount template. The
        // order number below uses the record id in the same way with its own template.
        holder.binding.itemAmount.setText(String.format(context.getString(R.string.withdraw_record_item_amount), DisplayUtils.formatAmount(record.amount)));

        if(!TextUtils.isEmpty(record.time)){
            holder.binding.itemTime.setText(record.time);
        }

        holder.binding.itemOrderNum.setText(String.format(context.getString(R.string.withdraw_record_item_order_num),String.valueOf(record.id)));

        if(!TextUtils.isEmpty(record.status)){
            holder.binding.itemStatus.setText(record.status);
            // Matching is an exact string comparison against the three status texts. A status that
            // matches none of them still shows its text.
            switch (record.status) {
                case "已经支付"://已经支付
                    holder.binding.itemStatus.setTextColor(ContextCompat.getColor(context, R.color.withdraw_success));
                    break;
                case "审核中"://审核中
                    holder.binding.itemStatus.setTextColor(ContextCompat.getColor(context, R.color.withdraw_paying));
                    break;
                case "支付失败"://支付失败
                    holder.binding.itemStatus.setTextColor(ContextCompat.getColor(context, R.color.withdraw_fail));
                    break;
            }
        }
    }

    @Override
    public RecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecordHolder(WithdrawRecordItemBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    public class RecordHolder extends RecyclerView.ViewHolder{
        private WithdrawRecordItemBinding binding;
        public RecordHolder(WithdrawRecordItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
