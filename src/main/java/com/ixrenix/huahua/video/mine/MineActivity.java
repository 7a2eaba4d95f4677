package com.ixrenix.huahua.video.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.ixrenix.huahua.video.base.BaseActivity;
import com.ixrenix.huahua.video.task.dailytask.UserViewModel;
import com.ixrenix.huahua.video.util.ToastUtil;
import com.ring.mvshow.video.R;

/**
 * The mine page as a screen of its own (opened from the task tab's avatar). Like MainActivity,
 * the host tells the result of an invitation code.
 */
public class MineActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MineActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity drops saved fragment state, so the page is added on every create.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, MineFragment.newInstance())
                .commit();
        new ViewModelProvider(this).get(UserViewModel.class).getInviteResult().observe(this, accept ->
                ToastUtil.show(accept ? R.string.invitation_code_bind_success_tips : R.string.invitation_code_bind_fail_tips));
    }
}
