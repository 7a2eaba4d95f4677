/*
 * Loads the invitation banner through TaskListViewModel and fills the page from it in
 * showInvitation, which also keeps the info in invitationInfo. The copy, WeChat and QR actions all
 * read that field and do nothing until a banner has arrived, though their click events are tracked
 * either way. The WeChat text and the QR image carry the same share text, built by getShareText.
 */
package com.ixrenix.huahua.video.task;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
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

import java.util.Collections;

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
        // A failed load only shows a toast; the views and invitationInfo keep what an earlier
        // answer gave.
        if (info == null) {
            ToastUtil.show(R.string.net_error_tap_to_retry);
            return;
        }
        invitationInfo = info;
        // An empty title keeps the layout's default heading.
        if (!TextUtils.isEmpty(info.title)) {
            binding.mainTitle.setText(info.title);
        }
        binding.inviteCode.setText(info.invitationCode);
        // friendCount goes through String.valueOf because setText with an int would look up a
        // string resource instead.
        binding.friendNumber.setText(String.valueOf(info.friendCount));
        binding.rewardNumber.setText(DisplayUtils.formatAmount(info.totalIncome));
        if (info.friends != null) {
            binding.rewardTable.setRules(info.friends);
        }
        if (info.explain != null) {
            // Joins the explain items one per line with no trailing newline, so texts a and b give
            // a, a newline, then b.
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
        // Also returns when the code is empty, so nothing blank is put on the clipboard.
        if (invitationInfo == null || TextUtils.isEmpty(invitationInfo.invitationCode)) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("invitation_code", invitationInfo.invitationCode));
        ToastUtil.show(R.string.invite_code_copied);
    }

    /**
     * Reads invitationInfo without a null check; each caller returns first when it is null.
     */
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
     * The share text, with the invitation code and the download address, as a QR code for a friend to scan.
     */
    private void showInviteImage() {
        EventTracker.invitationByQrcodeClick();
        if (invitationInfo == null) {
            return;
        }
        // The QR code is rendered 600 pixels square, so the pixels array below holds 360000
        // colors.
        int size = 600;
        BitMatrix matrix;
        try {
            // The character set hint makes ZXing encode the text as UTF-8 instead of its default
            // single-byte set.
            matrix = new QRCodeWriter().encode(getShareText(), BarcodeFormat.QR_CODE, size, size,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        } catch (WriterException e) {
            // On an encoding error no dialog is shown and the user sees nothing.
            return;
        }
        int[] pixels = new int[size * size];
        // Row-major fill: index i maps to column i % size and row i / size, so i = 601 is column 1
        // of row 1; set modules are black and the rest white.
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = matrix.get(i % size, i / size) ? Color.BLACK : Color.WHITE;
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        new ImageDialog(this).setPreviewBitmap(bitmap).show();
    }
}
