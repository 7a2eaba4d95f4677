/*
 * Binds a paged list of per-friend income entries to invite-detail rows, showing the friend's
 * name, the income already earned and the estimated income. The paging library compares items
 * through the static diff callback. It treats two entries as the same row when their friend
 * strings are equal, and redraws a row when the entries are not equal. onCreateViewHolder inflates
 * a binding that the holder keeps for onBindViewHolder to fill.
 */
package com.ixrenix.huahua.video.task.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrenix.huahua.video.util.DisplayUtils;
import com.ixrenix.huahua.video.binding.ItemInviteDetailBinding;
import com.ixrenix.huahua.video.entity.FriendIncome;

public class AmountAdapter extends PagedListAdapter<FriendIncome, AmountAdapter.AmountHolder> {
    /**
     * Shared by every instance of the adapter. Two entries with the same friend string count as
     * the same item, so a repeated friend name is not treated as a new row.
     */
    private static DiffUtil.ItemCallback<FriendIncome> diffCallback = new DiffUtil.ItemCallback<FriendIncome>() {
        @Override
        public boolean areItemsTheSame(@NonNull FriendIncome oldUser,
                                       @NonNull FriendIncome newUser) {
            return oldUser.friend.equals(newUser.friend);
        }

        @Override
        public boolean areContentsTheSame(@NonNull FriendIncome oldUser,
                                          @NonNull FriendIncome newUser) {
            return oldUser.equals(newUser);}
    };

    /**
     * Used only to get the LayoutInflater for new rows.
     */
    private Context context;

    public AmountAdapter(Context context) {
        super(diffCallback);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(AmountHolder holder, int position) {
        // getItem can return null for a placeholder that the paged list has not loaded yet.
        // Binding is skipped until the real item arrives and the row is bound again.
        FriendIncome incomeInfo = getItem(position);
        if(incomeInfo==null){
            return;
        }
        // An empty name clears the recycled view's old name.
        if(!TextUtils.isEmpty(incomeInfo.friend)){
            holder.binding.nameText.setText(incomeInfo.friend);
        }else{
            holder.binding.nameText.setText("");
        }
        // Both amounts go through the same formatter and get the same unit suffix, so the two
        // columns use one format.
        holder.binding.revenueText.setText(DisplayUtils.formatAmount(incomeInfo.alreadyIncome)+"元");
        holder.binding.maxRevenueText.setText(DisplayUtils.formatAmount(incomeInfo.estimateIncome)+"元");
    }

    @Override
    public AmountHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AmountHolder(ItemInviteDetailBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    public class AmountHolder extends RecyclerView.ViewHolder{
        private ItemInviteDetailBinding binding;
        public AmountHolder(ItemInviteDetailBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

}
