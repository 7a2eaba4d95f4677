/*
 * Builds a three-column table in code. setRules wipes the old rows, and addRow adds one horizontal
 * LinearLayout of TextViews per row, starting with the header.
 */
package com.ixrenix.huahua.video.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrenix.huahua.video.entity.RewardRule;

import java.util.List;

/**
 * 邀请奖励表：表头一行，其下每条奖励规则一行（时间、好友行为、奖励）。
 */
public class InviteRewardTableView extends LinearLayout {

    public InviteRewardTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setRules(List<RewardRule> rules) {
        // Clearing first lets setRules be called again without stacking tables.
        removeAllViews();
        addRow("时间", "好友行为", "你的奖励", true);
        // A null list leaves only the header row.
        if (rules != null) {
            for (RewardRule rule : rules) {
                addRow(rule.days, rule.friendAction, rule.rewardValue, false);
            }
        }
    }

    private void addRow(String days, String action, String reward, boolean header) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setBackgroundColor(header ? 0xFFFFE9D6 : 0xFFFFFFFF);
        // Each cell gets 10 dp of vertical padding, converted to pixels.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        for (String text : new String[]{days, action, reward}) {
            TextView cell = new TextView(getContext());
            cell.setText(text);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, padding, 0, padding);
            // setTextSize with one argument takes sp, so the text follows the user's font scale.
            cell.setTextSize(13);
            cell.setTextColor(header ? 0xFF8B4513 : 0xFF333333);
            if (header) {
                cell.setTypeface(Typeface.DEFAULT_BOLD);
            }
            // Zero width with weight 1 in each cell splits the row into three equal columns,
            // whatever the length of the text.
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
