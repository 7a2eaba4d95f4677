/*
 * Static page explaining charge points: two string arrays, the titles and their contents, go into
 * a TextPairAdapter shown as a vertical list.
 */
package com.ixrenix.huahua.video.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixrenix.huahua.video.base.BaseActivity;
import com.ixrenix.huahua.video.binding.ActivityChargePointDesBinding;
import com.ixrenix.huahua.video.task.adapter.TextPairAdapter;
import com.ring.mvshow.video.R;

/**
 * 充电积分说明页面。
 */
public class ChargePointDesActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ChargePointDesActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityChargePointDesBinding binding = ActivityChargePointDesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Both arrays are set before the adapter is attached, so the first layout already sees
        // them.
        TextPairAdapter adapter = new TextPairAdapter(this);
        adapter.setTitles(getResources().getStringArray(R.array.charge_point_des_titles));
        adapter.setSubtitles(getResources().getStringArray(R.array.charge_point_des_contents));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        // Called once after both arrays are in place, so the list is redrawn from the complete
        // data.
        adapter.notifyDataSetChanged();
    }
}
