/*
 * Displays one task row built from a TaskInfo: title, reward text, description and an action
 * button, plus a download-progress control used for one task code. setValue fills the row and,
 * depending on taskCode, either sets the button once from isDone or subscribes to LiveData from
 * the VideoTaskManager singleton. Those subscriptions feed updates into the private update
 * methods, and setValue also reports a show event through EventTracker for most codes.
 * setTaskClickListener routes clicks from the button and the download control to one listener, and
 * setMedalInfo can later override the button and a badge. Both paths read the stored task, so
 * setValue should run before clicks arrive or before setMedalInfo is called with null info.
 */
package com.ixrenix.huahua.video.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;

import com.ixrenix.huahua.video.EventTracker;
import com.ixrenix.huahua.video.util.DisplayUtils;
import com.ixrenix.huahua.video.binding.ViewTaskBinding;
import com.ixrenix.huahua.video.entity.TaskInfo;
import com.ixrenix.huahua.video.task.dailytask.VideoTaskManager;
import com.ixrenix.huahua.video.task.listener.AttributeListener;
import com.ring.mvshow.video.R;

public class TaskItemView extends ConstraintLayout {

    /**
     * Public, so callers can reach the inflated child views directly.
     */
    public ViewTaskBinding binding;

    private TaskInfo task;

    /**
     * Set only when the context is an AppCompatActivity. The LiveData subscriptions in setValue
     * use it as their owner, so task codes that observe need such a context.
     */
    private LifecycleOwner lifecycleOwner;

    public TaskItemView(@NonNull Context context) {
        super(context);
        init(context); 
    }


    private void init(Context context) {
        // Inflating with this view as parent attaches the layout's views to this ConstraintLayout.
        binding = ViewTaskBinding.inflate(LayoutInflater.from(getContext()), this);
        if (context instanceof  AppCompatActivity){
            lifecycleOwner = ((AppCompatActivity) context);
        }
    }

    /**
     * Both click handlers pass the same taskCode and task to the listener and ignore the view;
     * clicks before any task is set do nothing.
     */
    private void handleButtonClick(AttributeListener listener, View view) {
        if(listener != null && task!=null){
            listener.onValue(task.taskCode,task);
        }
    }

    private void handleActionClick(AttributeListener listener, View view) {
        if(listener != null && task!=null){
            listener.onValue(task.taskCode,task);
        }
    }

    /**
     * The counter branch shows what is left: a pair of (1, 5) appends "(4/5)" to the remark.
     */
    private void updateProgressText(TaskInfo task, Pair<Integer, Integer> pair) {
        if(pair.first != pair.second){
            binding.taskDesc.setText(task.remark + String.format("(%d/%d)",
                    pair.second - pair.first,pair.second));
        }else {
            binding.taskDesc.setText(task.remark);
        }
    }

    private void updateButtonText(TaskInfo task, Boolean done) {
        binding.taskAction
                .setText(done ? task.buttonTextAfter : task.buttonTextBefore);
    }

    /**
     * Sets the button text as updateButtonText does, and also swaps the background and reports the
     * state as "open" or "close".
     */
    private void updateCompletedState(TaskInfo task, Boolean done) {
        binding.taskAction
                .setText(done ? task.buttonTextAfter : task.buttonTextBefore);
        binding.taskAction
                .setBackgroundResource(done ? R.drawable.bg_task_complete : R.drawable.bg_task_not_complete);
        EventTracker.reportScreenLockShow(done ? "open" : "close");
    }

    /**
     * Nothing changes once currTimes has reached maxTimes. A null value or -1 enables the button
     * and, depending on isDone, may report to the manager. Any other value is a running countdown,
     * which disables the button and replaces its text and background; the other two cases leave
     * text and background as they were.
     */
    private void updateCountDown(TaskInfo task, Long c) {
        if(task.currTimes<task.maxTimes){
            if(c==null){
                binding.taskAction.setEnabled(true);
                if (task.isDone()){
                    VideoTaskManager.getInstance().updateD00005Task(0);
                }
            }else if(c==-1L){//结束倒计时
                binding.taskAction.setEnabled(true);
                if (!task.isDone()){
                    VideoTaskManager.getInstance().updateD00005Task(1);
                }
            }else{//倒计时中
                binding.taskAction.setEnabled(false);
                String timeCount = DisplayUtils.formatTime(c+1000);
                binding.taskAction.setText(timeCount);
                binding.taskAction.setBackgroundResource(R.drawable.bg_task_btn_count_down);
            }
        }
    }



    /**
     * Each listed state is stored as the task's total progress and shown as a status label; any
     * other state, including the 101 set during download, changes nothing.
     */
    private void updateStatusByState(TaskInfo task, Integer state) {
        switch (state){
            case 100:
                task.setTotalProgress(100);
                binding.taskDownloadProgress.setStatus("立即赚钱");
                break;
            case 102:
                task.setTotalProgress(102);
                binding.taskDownloadProgress.setStatus("打开");
                break;
            case 103:
                task.setTotalProgress(103);
                binding.taskDownloadProgress.setStatus("领取奖励");
                break;
            case 104:
                task.setTotalProgress(104);
                binding.taskDownloadProgress.setStatus("安装");
                break;
            default:
                break;
        }
    }

    private void updateDownloadProgress(TaskInfo task, Integer progress) {
        // Only a percentage strictly between 0 and 100 is shown; 0 and 100 leave the state
        // observer's label in place. Example: 42 sets total progress to 101, switches to the
        // downloading label and sets the bar to 42 of 100.
        if(progress > 0 && progress< 100){
            task.setTotalProgress(101);
            binding.taskDownloadProgress.setStatus("下载中");
            binding.taskDownloadProgress.setMax(100);
            binding.taskDownloadProgress.setProgress(progress);
        }
    }

    /**
     * count is the badge count. info may be null only if a task was already set. A count of 0 or
     * less hides the badge but keeps its space.
     */
    public void setMedalInfo(TaskInfo info,boolean taskCompleted,int count) {
        if (info != null){
            this.task = info;
        }
        // This overrides whatever button text and background setValue chose for the task.
        if (taskCompleted) {
            binding.taskAction.setText(this.task.buttonTextAfter);
            binding.taskAction.setBackgroundResource(R.drawable.bg_task_complete);
        } else {
            binding.taskAction.setText(this.task.buttonTextBefore);
            binding.taskAction.setBackgroundResource(R.drawable.bg_task_not_complete);
        }
        if (count > 0){
            binding.taskRedPoint.setText(count+"");
            binding.taskRedPoint.setVisibility(VISIBLE);
        }else {
            binding.taskRedPoint.setVisibility(INVISIBLE);
        }
    }

    /**
     * Shrinks the whole row to 96% and back over 1000ms, played twice, animating X and Y together;
     * each call creates new animators.
     */
    public void playPulseAnimation() {
        // 创建缩放动画
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0.96f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0.96f, 1f);
        scaleXAnimator.setDuration(1000);
        scaleXAnimator.setRepeatCount(1);
        scaleYAnimator.setDuration(1000);
        scaleYAnimator.setRepeatCount(1);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        animatorSet.start();
    }

    /**
     * A new call replaces the click listeners on both controls; for the download task only one of
     * them is visible.
     */
    public void setTaskClickListener(AttributeListener listener) {
        binding.taskAction.setOnClickListener(view -> {
            handleButtonClick(listener, view);
        });

        binding.taskDownloadProgress.setOnClickListener(view -> {
            handleActionClick(listener, view);
        });
    }

    /**
     * Observers registered below are bound to the activity's lifecycle rather than to this view,
     * and each setValue call adds another one.
     */
    public void setValue(TaskInfo info) {
        this.task = info;
        binding.taskTitle.setText(info.taskName);
        if ("D00006".equals(info.taskCode)){
            binding.taskAmount.setText(info.asideRemark);
        }else {
            binding.taskAmount.setText(getResources().getString(R.string.task_max_coin, info.maxGoldCoin));
        }
        if ("D00005".equals(info.taskCode)){//广告任务不一样
            // Example: currTimes 2 and maxTimes 5 show "(3/5)"; the progress LiveData then keeps
            // this text current.
            binding.taskDesc.setText(info.remark + String.format("(%d/%d)",
                    info.maxTimes - info.currTimes,info.maxTimes));
            VideoTaskManager.getInstance().getProgressLiveData().observe(lifecycleOwner,(pair->{
                updateProgressText(info,pair);
            }));
        }else {
            binding.taskDesc.setText(info.remark);
        }

        if("D00001".equals(info.taskCode)){
            VideoTaskManager.getInstance().getChargingLiveData().observe(lifecycleOwner,(charging)->{
                updateButtonText(info, charging);
            });
            EventTracker.reportChargeTaskShow();
        }else if ("N00003".equals(info.taskCode)){
            VideoTaskManager.getInstance().getTasksEnabledLiveData().observe(lifecycleOwner,(completed)->{
                updateCompletedState(info,completed);
            });
        }else if ("D00005".equals(info.taskCode)){//广告观看
            EventTracker.reportTaskViewAdShow();
            VideoTaskManager.getInstance().getCountdownLiveData().observe(lifecycleOwner,(c)->{
                updateCountDown(info,c);
            });
            // With every attempt used, the button is disabled with fixed text and the countdown
            // background, and updateCountDown no longer changes it.
            if(info.currTimes == info.maxTimes){
                binding.taskAction.setEnabled(false);
                binding.taskAction.setText("明日再来");
                binding.taskAction.setBackgroundResource(R.drawable.bg_task_btn_count_down);
            }else {
                // If the countdown LiveData already holds a value and the owner is started,
                // observe has just run updateCountDown. A running countdown leaves the button
                // disabled, and this branch then keeps the countdown text.
                if (binding.taskAction.isEnabled()){//倒计时外执行
                    if (info.isDone()){
                        binding.taskAction.setText(info.buttonTextAfter);
                        binding.taskAction.setBackgroundResource(R.drawable.bg_task_complete);
                    }else {
                        binding.taskAction.setText(info.buttonTextBefore);
                        binding.taskAction.setBackgroundResource(R.drawable.bg_task_not_complete);
                    }
                }
            }
        } else if ("D00008".equals(info.taskCode)){ //转盘
            EventTracker.reportSpinTaskShow();
            binding.taskDesc.setText(info.remark + getContext().getString(R.string.spin_count_progress,
                    info.maxTimes - info.currTimes,
                    info.maxTimes));
            if (info.isDone()){//完成
                binding.taskAction.setText(info.buttonTextAfter);
                // Unlike the other codes, a finished spin task uses the countdown background.
                binding.taskAction.setBackgroundResource(R.drawable.bg_task_btn_count_down);
            }else {
                binding.taskAction.setText(info.buttonTextBefore);
                binding.taskAction.setBackgroundResource(R.drawable.bg_task_not_complete);
            }
        } else if ("N00006".equals(info.taskCode)){ //下载APP任务
            EventTracker.reportDownloadAppTaskShow();
            // This code swaps the action button for the download-progress control, which the two
            // observers below then drive.
            binding.taskAction.setVisibility(GONE);
            binding.taskDownloadProgress.setVisibility(VISIBLE);

            VideoTaskManager.getInstance().getDownloadStateLiveData().observe(lifecycleOwner,(state)->{
                updateStatusByState(info,state);
            });

            VideoTaskManager.getInstance().getDownloadProgressLiveData().observe(lifecycleOwner,(progress)->{
                updateDownloadProgress(info,progress);
            });
        }else {
            if ("N00004".equals(info.taskCode)){
                // Reports whether the task is done as "complete" or "not_complete".
                EventTracker.reportFirstWithdrawShow(info.isDone() ? "complete" : "not_complete");
            }else if ("D00004".equals(info.taskCode)){
                EventTracker.reportPushTaskShow();
            } else if ("D00002".equals(info.taskCode)){
                EventTracker.reportDailyVideoTaskShow();
            }  else if ("D00003".equals(info.taskCode)){
                EventTracker.reportDailyTinyVideoTaskShow();
            }  else if ("N00001".equals(info.taskCode)){
                EventTracker.reportNewHandVideoTaskShow();
            }  else if ("N00002".equals(info.taskCode)){
                EventTracker.reportNewHandTinyVideoTaskShow();
            } else if("D00006".equals(info.taskCode)){
                EventTracker.reportTaskInvitationBtnShow();
            }else if ("D00007".equals(info.taskCode)){
                EventTracker.reportTaskMedalBtnShow();
            } else if ("N00005".equals(info.taskCode)){
                EventTracker.reportTaskSignRemindBtnShow();
            }
            // Codes without an observer get their button state once, from isDone at this moment.
            if (info.isDone()){
                binding.taskAction.setText(info.buttonTextAfter);
                binding.taskAction.setBackgroundResource(R.drawable.bg_task_complete);
            }else {
                binding.taskAction.setText(info.buttonTextBefore);
                binding.taskAction.setBackgroundResource(R.drawable.bg_task_not_complete);
            }
        }
    }

    public void hideDivider() {
        binding.taskDivider.setVisibility(GONE);
    }
}
