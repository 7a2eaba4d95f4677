package com.ixrenix.huahua.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixrenix.huahua.video.listener.ItemActionListener;
import com.ixrenix.huahua.video.entity.VideoDurationTask;

import java.util.List;

/**
 * 看视频时长红包条：当前轮的每一档一个 TimeAwardView，点击时把这一档和它的序号交给监听。
 */
public class TaskTimeRewardView extends LinearLayout {

    private ItemActionListener<VideoDurationTask.VideoStep> listener;

    public TaskTimeRewardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Each step of the current round gets one slot: claimed steps show status 2, reached ones 1
     * (wobbling), the rest 0. Each step is also given its round as order and, in lastTriggerTime,
     * the milliseconds still to watch (0 once reached), which the click listener reads.
     */
    public void setValue(VideoDurationTask task) {
        List<VideoDurationTask.VideoStep> steps = task.getCurrentSteps();
        if (getChildCount() != steps.size()) {
            removeAllViews();
            int margin = (int) (4 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < steps.size(); i++) {
                final int index = i;
                TimeAwardView slot = new TimeAwardView(getContext());
                slot.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onVideoPlay(((TimeAwardView) v).getValue(), index);
                    }
                });
                LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
                params.setMargins(margin, 0, margin, 0);
                addView(slot, params);
            }
        }
        for (int i = 0; i < steps.size(); i++) {
            VideoDurationTask.VideoStep step = steps.get(i);
            step.order = task.currentIndex;
            step.lastTriggerTime = Math.max(0, step.getTimeMs() - task.duration);
            TimeAwardView slot = (TimeAwardView) getChildAt(i);
            slot.setValue(step);
            slot.setStatus(step.status == 1 ? 2 : step.lastTriggerTime == 0 ? 1 : 0);
        }
    }

    public void setTimeRewardClickListener(ItemActionListener<VideoDurationTask.VideoStep> listener) {
        this.listener = listener;
    }
}
