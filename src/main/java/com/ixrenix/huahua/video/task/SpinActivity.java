/*
 * Runs the lucky-spin page: it loads the draw state and the grid of prize values from
 * VideoTaskManager, draws when start is tapped, walks a highlight over the grid to the winning
 * cell, then claims the prize when receive is tapped. Every reply arrives through the same
 * NumberDrawInfo LiveData and lands in onDrawInfo. The drawing and receiving flags record which
 * request is pending, so an update either starts the highlight or finishes a claim. Calls run
 * start tap, draw reply, highlight, result, receive tap, claim reply.
 */
package com.ixrenix.huahua.video.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrenix.huahua.video.EventTracker;
import com.ixrenix.huahua.video.base.BaseActivity;
import com.ixrenix.huahua.video.entity.NumberDrawInfo;
import com.ixrenix.huahua.video.task.dailytask.VideoTaskManager;
import com.ixrenix.huahua.video.util.ToastUtil;
import com.ring.mvshow.video.R;

/**
 * 幸运转盘。A draw (POST spin) gives the prize; the highlight runs over the cells and stops on the
 * one holding it, and the prize is then claimed (POST spin/win).
 */
public class SpinActivity extends BaseActivity {

    private SpinAdapter adapter;
    private RecyclerView spinList;
    private TextView timesText;
    private TextView resultText;
    private View startButton;
    private View receiveButton;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private NumberDrawInfo drawInfo;
    /**
     * drawing lasts from the start tap to the draw reply, receiving from the receive tap to the
     * claim reply; onDrawInfo checks drawing first.
     */
    private boolean drawing = false;
    private boolean receiving = false;
    /**
     * Adapter position whose border is lit, or -1 for none.
     */
    private int highlighted = -1;
    /**
     * Cell of the prize awaiting a claim; -1 means nothing to claim, which makes a receive tap do
     * nothing.
     */
    private int landing = -1;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SpinActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin);
        spinList = findViewById(R.id.spin_list);
        timesText = findViewById(R.id.spin_times);
        resultText = findViewById(R.id.spin_result);
        startButton = findViewById(R.id.spin_start);
        receiveButton = findViewById(R.id.spin_receive);

        adapter = new SpinAdapter(this);
        spinList.setLayoutManager(new GridLayoutManager(this, 6));
        spinList.setAdapter(adapter);

        findViewById(R.id.spin_root).setOnClickListener(v -> EventTracker.taskSpinPageClick());
        startButton.setOnClickListener(v -> onStartClick());
        receiveButton.setOnClickListener(v -> onReceiveClick());

        VideoTaskManager.getInstance().getNumberDrawLiveData().observe(this, this::onDrawInfo);
        VideoTaskManager.getInstance().requestNumberDrawInfo();
        EventTracker.taskSpinRulesPageShow();
    }

    private void onDrawInfo(NumberDrawInfo info) {
        if (info == null) {
            return;
        }
        drawInfo = info;
        // An update without numbers keeps the grid already shown.
        if (info.numbers != null && !info.numbers.isEmpty()) {
            adapter.setValues(info.numbers);
            adapter.notifyDataSetChanged();
        }
        // Remaining draws first, then the maximum: with maxTimes 5 and currTimes 2 the string gets
        // 3 and 5.
        timesText.setText(getString(R.string.spin_times, info.maxTimes - info.currTimes, info.maxTimes));

        if (drawing) {
            drawing = false;
            // A drawn number above 0 is a prize to animate; otherwise the draw gave nothing and
            // start is enabled again.
            if (info.number > 0) {
                runHighlight();
            } else {
                startButton.setEnabled(true);
            }
        } else if (receiving) {
            receiving = false;
            // An extra of -1 marks a failed claim and is set back to 0; the button, the result and
            // landing stay as they are, so the user can tap receive again.
            if (info.extra == -1) {
                info.extra = 0;
                ToastUtil.show(R.string.spin_receive_fail);
            } else {
                ToastUtil.show(R.string.spin_receive_success);
                // Success clears the prize and hides the claim views, ready for the next draw.
                landing = -1;
                receiveButton.setVisibility(View.GONE);
                resultText.setVisibility(View.GONE);
                startButton.setEnabled(true);
            }
        }
    }

    private void onStartClick() {
        EventTracker.taskSpinStarterBtnClick();
        if (drawInfo == null) {
            VideoTaskManager.getInstance().requestNumberDrawInfo();
            return;
        }
        if (drawInfo.currTimes >= drawInfo.maxTimes) {
            ToastUtil.show(R.string.spin_no_times);
            return;
        }
        // Set before the request so the reply is routed to the highlight; start stays disabled
        // until a no-prize reply or a successful claim.
        drawing = true;
        startButton.setEnabled(false);
        VideoTaskManager.getInstance().requestNumberDraw();
    }

    /**
     * Two rounds over the cells, then on to the cell holding the drawn prize.
     */
    private void runHighlight() {
        int count = adapter.getItemCount();
        // Falls back to cell 0 when no cell holds the drawn value.
        landing = 0;
        for (int i = 0; i < count; i++) {
            if (adapter.getItem(i).value == drawInfo.number) {
                landing = i;
                break;
            }
        }
        // Example: 12 cells with the prize in cell 5 give steps 29, so 30 posts run from 0 to 1450
        // ms and the last lights 29 % 12 = 5.
        int steps = 2 * count + landing;
        for (int i = 0; i <= steps; i++) {
            final int position = i % count;
            final boolean last = i == steps;
            // Every step is queued up front on the main handler, 50 ms apart; only the final step
            // shows the result.
            handler.postDelayed(() -> {
                setHighlight(position);
                if (last) {
                    showResult();
                }
            }, 50L * i);
        }
    }

    private void setHighlight(int position) {
        // The old cell is cleared before the new one is lit, so one border shows at a time.
        setBorder(highlighted, false);
        highlighted = position;
        setBorder(position, true);
    }

    private void setBorder(int position, boolean visible) {
        if (position < 0) {
            return;
        }
        // A cell that is not laid out has no view holder here, and it is skipped.
        RecyclerView.ViewHolder holder = spinList.findViewHolderForAdapterPosition(position);
        if (holder instanceof SpinAdapter.SpinViewHolder) {
            ((SpinAdapter.SpinViewHolder) holder).setBorderVisible(visible);
        }
    }

    private void showResult() {
        resultText.setText(getString(R.string.spin_result, drawInfo.number));
        resultText.setVisibility(View.VISIBLE);
        receiveButton.setVisibility(View.VISIBLE);
        EventTracker.taskSpinResultShow(drawInfo.number > 1);
    }

    private void onReceiveClick() {
        EventTracker.taskSpinReceiveBtnClick();
        // Ignores taps while a claim is pending or before any prize has landed.
        if (receiving || landing < 0) {
            return;
        }
        receiving = true;
        // One bet: the prize as drawn.
        VideoTaskManager.getInstance().reportBetTask(1);
    }

    @Override
    protected void onDestroy() {
        // Drops highlight steps still queued, so none touch views after the page is gone.
        handler.removeCallbacksAndMessages(null);
        // An unclaimed draw is dropped with the page.
        VideoTaskManager.getInstance().resetNumberDraw();
        super.onDestroy();
    }
}
