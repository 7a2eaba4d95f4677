package com.ixrenix.huahua.video.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ixrenix.huahua.video.base.BaseActivity;
import com.ixrenix.huahua.video.binding.ActivityAboutBinding;
import com.ring.mvshow.video.R;

/**
 * 关于我们：app, contact e-mail and the links to the user agreement and privacy policy.
 */
public class AboutActivity extends BaseActivity {

    /**
     * The same page the privacy dialog of the splash links to.
     */
    private static final String PRIVACY_URL = "http://res.example/config/privacy-statement.min.html";

    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityAboutBinding binding = ActivityAboutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.userAgreementText.setOnClickListener(v ->
                WebActivity.start(this, getString(R.string.user_agreement), PRIVACY_URL));
        binding.privacyText.setOnClickListener(v ->
                WebActivity.start(this, getString(R.string.privacy), PRIVACY_URL));
    }
}
