package com.ixrenix.huahua.video.task;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.ixrenix.huahua.video.EventTracker;
import com.ixrenix.huahua.video.base.BaseActivity;
import com.ixrenix.huahua.video.binding.ActivityInviteFriendBinding;
import com.ixrenix.huahua.video.dialog.ImageDialog;
import com.ixrenix.huahua.video.entity.InvitationInfo;
import com.ixrenix.huahua.video.helper.WeChatManager;
import com.ixrenix.huahua.video.task.dailytask.TaskListViewModel;
import com.ixrenix.huahua.video.util.DisplayUtils;
import com.ixrenix.huahua.video.util.ToastUtil;
import com.ring.mvshow.video.R;

/**
 * 邀请好友页面：invitation code, friends and income, reward rules, share by WeChat or by an image.
 */
public class InviteFriendActivity extends BaseActivity {

    private ActivityInviteFriendBinding binding;
    private InvitationInfo invitationInfo;

    public static void start(Context context) {
        context.startActivity(new Intent(context, InviteFriendActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityInviteFriendBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.invitePageBack.setOnClickListener(v -> finish());
        binding.copyInviteCode.setOnClickListener(v -> copyCode());
        binding.inviteTypeWx.setOnClickListener(v -> shareToWeChat());
        binding.inviteTypeQrcode.setOnClickListener(v -> showInviteImage());
        binding.toInviteDetail.setOnClickListener(v -> {
            EventTracker.invitationDetailClick();
            InviteFriendDetailActivity.start(this);
        });

        TaskListViewModel viewModel = new ViewModelProvider(this).get(TaskListViewModel.class);
        viewModel.getBannerInfo().observe(this, this::showInvitation);
        viewModel.loadBanner();
        EventTracker.invitationPageShow();
    }

    private void showInvitation(InvitationInfo info) {
        if (info == null) {
            ToastUtil.show(R.string.net_error_tap_to_retry);
            return;
        }
        invitationInfo = info;
        if (!TextUtils.isEmpty(info.title)) {
            binding.mainTitle.setText(info.title);
        }
        binding.inviteCode.setText(info.invitationCode);
        binding.friendNumber.setText(String.valueOf(info.friendCount));
        binding.rewardNumber.setText(DisplayUtils.formatAmount(info.totalIncome));
        if (info.friends != null) {
            binding.rewardTable.setRules(info.friends);
        }
        if (info.explain != null) {
            StringBuilder builder = new StringBuilder();
            for (InvitationInfo.ExplainItem item : info.explain) {
                if (builder.length() > 0) {
                    builder.append('\n');
                }
                builder.append(item.text);
            }
            binding.inviteExplainContent.setText(builder.toString());
        }
    }

    private void copyCode() {
        EventTracker.invitationCodeCopyClick();
        if (invitationInfo == null || TextUtils.isEmpty(invitationInfo.invitationCode)) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("invitation_code", invitationInfo.invitationCode));
        ToastUtil.show(R.string.invite_code_copied);
    }

    private String getShareText() {
        return getString(R.string.invite_share_text, getString(R.string.app_name),
                invitationInfo.invitationCode, invitationInfo.downloadUrl);
    }

    private void shareToWeChat() {
        EventTracker.invitationByWxClick();
        if (invitationInfo == null) {
            return;
        }
        WeChatManager.getInstance().shareText(getShareText());
    }

    /**
     * There is no QR encoder in the app, so the image carries the share text itself: the
     * invitation code and the download address.
     */
    private void showInviteImage() {
        EventTracker.invitationByQrcodeClick();
        if (invitationInfo == null) {
            return;
        }
        int size = 600;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(36);
        StaticLayout layout = new StaticLayout(getShareText(), paint, size - 80,
                Layout.Alignment.ALIGN_CENTER, 1.2f, 0f, false);
        canvas.translate(40, Math.max(40, (size - layout.getHeight()) / 2f));
        layout.draw(canvas);
        new ImageDialog(this).setPreviewBitmap(bitmap).show();
    }
}
