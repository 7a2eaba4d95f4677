/*
 * Lays out a medal screen as up to three sections, each a title row followed by its medal rows.
 * The sections come in this order: receivable medals, daily tasks, then other tasks, and an empty
 * section takes no rows at all. getItemViewType, getMedal and getMedalTitle each walk the three
 * lists of the current MedalTaskInfo with a running row count to map a flat position to a row.
 * setMedalInfo stores the data, caches the row count and refreshes the list. Rows of the
 * receivable section get highlighted holders.
 */
package com.ixrenix.huahua.video.task.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrenix.huahua.video.EventTracker;
import com.ixrenix.huahua.video.util.Logger;
import com.ixrenix.huahua.video.binding.ItemMedalLayoutBinding;
import com.ixrenix.huahua.video.binding.ItemMedalTitleLayoutBinding;
import com.ixrenix.huahua.video.entity.MedalTask;
import com.ixrenix.huahua.video.entity.MedalTaskInfo;
import com.ixrenix.huahua.video.net.AppSettings;
import com.ixrenix.huahua.video.task.dailytask.VideoTaskManager;
import com.ixrenix.huahua.video.listener.ItemClickListener;
import com.ring.mvshow.video.R;

import java.util.ArrayList;
import java.util.List;

public class MedalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "e";
    private Context context;
    private MedalTaskInfo medalInfo;

    /**
     * Cached row count; -1 means it has not been computed yet, and getItemCount then computes it.
     * Only updateItemCount refreshes the cache, so the three lists must not change after
     * setMedalInfo unless it is called again.
     */
    private int itemCount = -1;

    private ItemClickListener<MedalTask> listener;

    public MedalAdapter(Context context) {
        this.context = context;
        // Loaded once per adapter and applied to every medal's condition number.
        typeface = Typeface.createFromAsset(context.getAssets(),"fonts/medalFonts.ttf");//设置字体


    }

    public void setListener(ItemClickListener<MedalTask> listener) {
        this.listener = listener;
    }

    private Typeface typeface;

    /**
     * Each non-empty list adds its size plus one title row, and an empty list adds nothing.
     * Example: 2 receivable, 3 daily and 0 other tasks give 3 + 4 + 0 = 7 rows.
     */
    private void updateItemCount(){
        if(medalInfo==null){
            return;
        }
        int len = medalInfo.dailyTasks.size()>0?(medalInfo.dailyTasks.size()+1):0;
        len += medalInfo.tasks.size()>0?(medalInfo.tasks.size()+1):0;
        len += medalInfo.receivableMedals.size()>0?(medalInfo.receivableMedals.size()+1):0;
        itemCount = len;
        Logger.log(TAG,"itemCounts:"+itemCount);
    }

    /**
     * Walks the sections keeping prefix, the row count up to the end of the current section. The
     * first section whose end passes position holds the row. Its title sits at prefix - size - 1
     * and its medals follow, so index = position - prefix + size. With sections of 2, 3 and 0,
     * position 5 stops at section 1 with prefix 7 and the title at 3, giving index 5 - 7 + 3 = 1.
     * Title rows and positions past the end get an empty MedalTask.
     */
    private MedalTask getMedal(int position){
        // This section order must match getItemViewType and getMedalTitle. Otherwise a row would
        // be typed from one section and filled from another.
        List<List<MedalTask>> sections = new ArrayList<>();
        sections.add(medalInfo.receivableMedals);
        sections.add(medalInfo.dailyTasks);
        sections.add(medalInfo.tasks);
        int prefix = 0;
        for(int i=0;i<sections.size();i++){
            int gi = sections.get(i).size()>0?(sections.get(i).size()+1):0;
            prefix+=gi;
            if(position<prefix&&sections.get(i).size()>0){
                //title,标题是需要占位的
                if(position==prefix-sections.get(i).size()-1){
                    return new MedalTask();
                }else{
                    int idx = position-prefix+sections.get(i).size();
                    return sections.get(i).get(idx);
                }
            }
        }
        return new MedalTask();
    }

    /**
     * Uses the same walk as getMedal, but returns the section's title only when position is that
     * section's title row. titles is kept in the same order as sections, and medal rows get an
     * empty string.
     */
    private String getMedalTitle(int position){
        List<List<MedalTask>> sections = new ArrayList<>();
        sections.add(medalInfo.receivableMedals);
        sections.add(medalInfo.dailyTasks);
        sections.add(medalInfo.tasks);
        List<String> titles = new ArrayList<>();
        titles.add(medalInfo.medalTitle);
        titles.add(medalInfo.dailyTitle);
        titles.add(medalInfo.title);
        int prefix = 0;
        for(int i=0;i<sections.size();i++){
            int gi = sections.get(i).size()>0?(sections.get(i).size()+1):0;
            prefix+=gi;
            if(position<prefix&&sections.get(i).size()>0){
                //title,标题是需要占位的
                if(position==prefix-sections.get(i).size()-1){
                    return titles.get(i);
                }
            }
        }
        return "";
    }

    @Override
    public int getItemCount() {
        // Computed on first use; later calls return the cached value until setMedalInfo computes
        // it again.
        if(itemCount<0){
            updateItemCount();
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        List<List<MedalTask>> sections = new ArrayList<>();
        sections.add(medalInfo.receivableMedals);
        sections.add(medalInfo.dailyTasks);
        sections.add(medalInfo.tasks);
        int prefix = 0;
        for(int i=0;i<sections.size();i++){
            int gi = sections.get(i).size()>0?(sections.get(i).size()+1):0;
            prefix+=gi;
            if(position<prefix&&sections.get(i).size()>0){
                //title,标题是需要占位的
                if(position==prefix-sections.get(i).size()-1){
                    if(i==0&& sections.get(i).size()>0){
                        return 4;
                    }
                    return 2;
                }else{
                    //是奖牌
                    if(i==0&& sections.get(i).size()>0){
                        return 3;
                    }
                    return 1;
                }
            }
        }
        return super.getItemViewType(position);
    }

    public MedalTaskInfo getMedalInfo() {
        return medalInfo;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Recomputes the type from position, so the cast matches the holder that
        // onCreateViewHolder built for that same type.
        int type = getItemViewType(position);
        switch (type) {
            case 1:
            case 3:
                MedalHolder mholder = (MedalHolder)holder;
                mholder.bind(getMedal(position), position);
                break;
            case 2:
            case 4:
                MedalSmallHolder mSmall = (MedalSmallHolder)holder;
                mSmall.bindTitle(getMedalTitle(position), position);
                break;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
            case 3:
                // Types 3 and 4 create highlighted holders. These use the orange backgrounds, and
                // only their medals can pulse.
                holder = new MedalHolder(ItemMedalLayoutBinding.inflate(LayoutInflater.from(context), parent, false),viewType==3);
                break;
            case 2:
            case 4:
                holder = new MedalSmallHolder(ItemMedalTitleLayoutBinding.inflate(LayoutInflater.from(context), parent, false),viewType==4);
                break;
            default:
        }
        return holder;
    }

    public class MedalHolder extends RecyclerView.ViewHolder {

        private ItemMedalLayoutBinding binding;
        private boolean highlighted=false;
        private AnimatorSet pulse;
        public MedalHolder(ItemMedalLayoutBinding binding, boolean highlighted) {
            super(binding.getRoot());
            this.highlighted = highlighted;
            this.binding = binding;
        }

        /**
         * todayValue is the value captured when the row was bound; it is not read again at click
         * time. A click that qualifies records the click through AppSettings, which the pulse in
         * bind checks. It then logs the event and passes the medal and its flat position to the
         * listener.
         */
        private void onMedalClick(MedalTask medal, int todayValue, int position, View v){
            //如果当前状态是完成，或者不是完成 但是todayvalue已经满足条件，那么就是可点击的
            if(medal.state == 1 || (medal.state==0 &&todayValue>=medal.conditionValue)){
                AppSettings.markMedalClicked();
                EventTracker.trackMedalClick(highlighted,medal);
                listener.onItemPlay(medal, position);
            }
        }

        @SuppressLint("SetTextI18n")
        public void bind(MedalTask medal, int position) {
            // Each property below is set in both branches, so a recycled holder does not carry
            // over the previous medal's look.
            binding.medalContainer.setBackgroundResource(highlighted?R.drawable.bg_item_medal_small_orange:R.drawable.bg_item_medal_small);

            //如果是领取，那么展示领取样式，否则是别的样式
            binding.coinNumberText.setVisibility(medal.state == 2 ? View.INVISIBLE : View.VISIBLE);
            int resId = medal.getIconResId();
            binding.medalIcon.setImageResource(resId);
            if (medal.state == 2) {
                //领取过了
                binding.medalIcon.setSelected(true);
            } else {
                binding.medalIcon.setSelected(false);
            }

            binding.coinNumberText.setText(String.format(context.getString(R.string.medal_coin_number), medal.number));
            binding.titleText.setText(medal.getTitle(context));
            binding.conditionText.setText("" + medal.conditionValue);
            //设置condition字体
            if (medal.state == 2) {
                binding.conditionText.setTextColor(Color.parseColor("#006486"));
            } else {
                binding.conditionText.setTextColor(Color.parseColor("#535353"));
            }
            // Condition values above 99, three digits or more, get 20sp; shorter values get 23sp.
            if (medal.conditionValue > 99) {
                binding.conditionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            } else {
                binding.conditionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
            }
            binding.conditionText.setTypeface(typeface);

            // Max and progress are both scaled by 1000, so the shown ratio does not change.
            // Example: conditionValue 5 with a today value of 3 gives 3000 of 5000, which is 60%.
            binding.medalProgress.setMax(medal.conditionValue * 1000);
            // Read from the shared task manager by medal type. It feeds the progress of view or
            // duration medals and the click rule for every medal.
            int todayValue = VideoTaskManager.getInstance().getTodayValue(medal.type);
            //判断是观看视频，还是登陆
            if (medal.isViewOrDurationType()) {
                binding.medalProgress.setProgressValue(todayValue * 1000);
            } else {
                // Other medal types measure progress by the medal's own actualActiveDays.
                binding.medalProgress.setProgressValue(medal.actualActiveDays * 1000);
            }
            binding.medalProgress.setStatus(medal.state);
            // The lambda captures this bind's medal, value and position; the next bind replaces
            // it.
            binding.medalProgress.setOnClickListener(v -> {
                onMedalClick(medal,todayValue ,position ,v );
            });

            // Position 1 is the first medal after the receivable title, because that section
            // always comes first. The pulse (scale 1, 1.1, 1, 1.04, 1 over 1500 ms) repeats
            // indefinitely until a medal click is recorded. Each bind ends the holder's earlier pulse.
            if (pulse != null) pulse.end();
            if(highlighted&&position==1&& !AppSettings.isMedalClicked()){
                ObjectAnimator anim1 = ObjectAnimator.ofFloat(binding.medalProgress, "scaleX", 1, 1.1f, 1, 1.04f, 1);
                ObjectAnimator anim2 = ObjectAnimator.ofFloat(binding.medalProgress, "scaleY", 1, 1.1f, 1, 1.04f, 1);
                anim1.setRepeatCount(-1);
                anim2.setRepeatCount(-1);
                AnimatorSet as = new AnimatorSet();
                as.setDuration(1500).setInterpolator(new AccelerateInterpolator());
                as.play(anim1).with(anim2);
                as.start();
                pulse = as;
            }else{
                binding.medalProgress.clearAnimation();
            }
        }
    }

    /**
     * Recomputes the cached row count before notifying, so getItemCount returns the new count
     * during the refresh.
     */
    public void setMedalInfo(MedalTaskInfo medalInfo) {
        this.medalInfo = medalInfo;
        updateItemCount();
        notifyDataSetChanged();
    }

    public class MedalSmallHolder extends RecyclerView.ViewHolder {

        private ItemMedalTitleLayoutBinding binding;
        private boolean highlighted = false;
        public MedalSmallHolder(ItemMedalTitleLayoutBinding binding,boolean highlighted) {
            super(binding.getRoot());
            this.highlighted = highlighted;
            this.binding = binding;

        }

        /**
         * Title rows have no click handling. The highlighted flag picks the orange background for
         * the receivable section's title.
         */
        public void bindTitle(String title, int position) {
            binding.medalTitle.setText(title);
            binding.medalShadow.setBackgroundResource(highlighted?R.drawable.bg_item_medal_small_orange:R.drawable.bg_item_medal_small);
        }
    }
}
