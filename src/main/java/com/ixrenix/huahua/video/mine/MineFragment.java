/*
 * Account page. onViewCreated binds the views and click handlers, then observes the
 * activity-scoped UserViewModel. Each user, profile or login change, and every resume, redraws
 * from UserSession through showUser rather than from the emitted value. An avatar comes from the
 * camera or a picker and is written to avatar.jpg in internal files. It then goes to uploadAvatar,
 * and the uploaded-URL observer sends it to updateProfile with the current name. Actions that need
 * an account open WxLoginDialog instead while logged out.
 */
package com.ixrenix.huahua.video.mine;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixrenix.huahua.video.base.BaseFragment;
import com.ixrenix.huahua.video.dialog.InputTextDialog;
import com.ixrenix.huahua.video.dialog.InviteCodeDialog;
import com.ixrenix.huahua.video.dialog.OptionSheetDialog;
import com.ixrenix.huahua.video.dialog.WxLoginDialog;
import com.ixrenix.huahua.video.net.UserSession;
import com.ixrenix.huahua.video.task.dailytask.UserViewModel;
import com.ixrenix.huahua.video.util.ToastUtil;
import com.ring.mvshow.video.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 我的页面，shown as the "mine" tab of MainActivity and inside MineActivity: account (avatar,
 * nick name, invitation code, login/logout) and the entries to the record, settings and about
 * screens.
 */
public class MineFragment extends BaseFragment {

    /**
     * The request codes tell results apart in onActivityResult; any other code is ignored there.
     */
    private static final int REQUEST_TAKE_PHOTO = 201;
    private static final int REQUEST_PICK_PICTURE = 202;

    private SimpleDraweeView avatarView;
    private TextView nicknameView;
    private TextView loginView;
    private View invitationCodeView;
    private UserViewModel userViewModel;

    public static Fragment newInstance() {
        return new MineFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        avatarView = view.findViewById(R.id.mine_avatar);
        nicknameView = view.findViewById(R.id.mine_nickname);
        loginView = view.findViewById(R.id.mine_login);
        invitationCodeView = view.findViewById(R.id.mine_invitation_code);

        avatarView.setOnClickListener(v -> onAvatarClick());
        nicknameView.setOnClickListener(v -> onNicknameClick());
        loginView.setOnClickListener(v -> onLoginClick());
        // The lambda reads userViewModel only when a code is submitted, and by then the field is
        // assigned below.
        invitationCodeView.setOnClickListener(v -> new InviteCodeDialog(requireActivity(),
                code -> userViewModel.bindInvitationCode(code)).show());
        view.findViewById(R.id.mine_history).setOnClickListener(v -> HistoryActivity.start(requireActivity()));
        view.findViewById(R.id.mine_collect).setOnClickListener(v -> CollectActivity.start(requireActivity()));
        view.findViewById(R.id.mine_download).setOnClickListener(v -> DownloadRecordActivity.start(requireActivity()));
        view.findViewById(R.id.mine_settings).setOnClickListener(v -> SettingsActivity.start(requireActivity()));
        view.findViewById(R.id.mine_about).setOnClickListener(v -> AboutActivity.start(requireActivity()));

        // Scoped to the activity: WxLoginDialog logs in through the same instance.
        userViewModel = new ViewModelProvider(requireActivity()).get(UserViewModel.class);
        // These observers discard the emitted value, since showUser reads everything from the
        // session.
        userViewModel.getUserInfo().observe(getViewLifecycleOwner(), userInfo -> showUser());
        userViewModel.getUpdatedUserInfo().observe(getViewLifecycleOwner(), userInfo -> showUser());
        userViewModel.getLoginState().observe(getViewLifecycleOwner(), state -> showUser());
        userViewModel.getUploadedAvatarUrl().observe(getViewLifecycleOwner(), this::onAvatarUploaded);
        // Boolean.TRUE.equals treats a null value as a failure.
        userViewModel.getNameUpdated().observe(getViewLifecycleOwner(), updated ->
                ToastUtil.show(Boolean.TRUE.equals(updated) ? R.string.mine_profile_updated : R.string.mine_profile_update_fail));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Settings may have logged out meanwhile.
        showUser();
    }

    private void showUser() {
        UserSession session = UserSession.getInstance();
        boolean loggedIn = session.isLoggedIn();
        // The avatar URL is used only for a logged-in user with a non-empty URL; otherwise the
        // default drawable shows, so a logged-out page never keeps an old photo.
        if (loggedIn && !TextUtils.isEmpty(session.getAvatar())) {
            avatarView.setImageURI(Uri.parse(session.getAvatar()));
        } else {
            avatarView.setActualImageResource(R.drawable.ic_avatar);
        }
        // There are three cases: logged out, logged in without a name (placeholder text), and
        // logged in with a name.
        if (!loggedIn) {
            nicknameView.setText(R.string.mine_not_login);
        } else if (TextUtils.isEmpty(session.getUserName())) {
            nicknameView.setText(R.string.mine_no_nickname);
        } else {
            nicknameView.setText(session.getUserName());
        }
        loginView.setText(loggedIn ? R.string.mine_logout : R.string.mine_login);
        // The invitation entry shows only for logged-in users who are not yet invited.
        invitationCodeView.setVisibility(loggedIn && !session.isInvited() ? View.VISIBLE : View.GONE);
    }

    private void onLoginClick() {
        if (UserSession.getInstance().isLoggedIn()) {
            userViewModel.logout();
        } else {
            new WxLoginDialog(requireActivity()).show();
        }
    }

    private void onNicknameClick() {
        if (!UserSession.getInstance().isLoggedIn()) {
            new WxLoginDialog(requireActivity()).show();
            return;
        }
        String name = UserSession.getInstance().getUserName();
        // A null name is offered as an empty string. The update sends the current avatar again, so
        // only the name changes.
        new InputTextDialog(requireActivity(), getString(R.string.mine_edit_nickname),
                name != null ? name : "",
                newName -> userViewModel.updateProfile(newName, UserSession.getInstance().getAvatar())).show();
    }

    private void onAvatarClick() {
        if (!UserSession.getInstance().isLoggedIn()) {
            new WxLoginDialog(requireActivity()).show();
            return;
        }
        // Option 0 opens the camera; any other option opens the picker.
        new OptionSheetDialog(requireActivity(), option -> {
            if (option == 0) {
                takePhoto();
            } else {
                pickPicture();
            }
        }).show();
    }

    private File getAvatarFile() {
        // A fixed name, so each new photo or pick overwrites the previous avatar file.
        return new File(requireContext().getFilesDir(), "avatar.jpg");
    }

    private void takePhoto() {
        // The authority, the package name plus ".fileProvider", must match a FileProvider declared
        // for the app whose paths cover the internal files directory.
        Uri uri = FileProvider.getUriForFile(requireContext(),
                requireContext().getPackageName() + ".fileProvider", getAvatarFile());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The write grant lets the camera app write to the app's private file through the URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startForResult(intent, REQUEST_TAKE_PHOTO);
    }

    private void pickPicture() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startForResult(intent, REQUEST_PICK_PICTURE);
    }

    private void startForResult(Intent intent, int requestCode) {
        // When no app can handle the intent, a toast shows instead of a crash.
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(R.string.mine_no_picture_app);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result returns here, so nothing is uploaded.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_TAKE_PHOTO) {
            // The camera wrote the photo straight into the avatar file through EXTRA_OUTPUT, so
            // the returned intent is not read.
            userViewModel.uploadAvatar(getAvatarFile());
        } else if (requestCode == REQUEST_PICK_PICTURE && data != null && data.getData() != null) {
            // The picked picture is copied into the app's files, the same place a photo goes.
            File file = getAvatarFile();
            // Both streams are closed by try-with-resources. The loop copies 8 KB at a time until
            // read returns -1 at the end of the stream.
            try (InputStream in = requireContext().getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (Exception e) {
                ToastUtil.show(R.string.mine_avatar_upload_fail);
                return;
            }
            userViewModel.uploadAvatar(file);
        }
    }

    /**
     * The uploaded picture becomes the avatar through a profile update that keeps the name.
     */
    private void onAvatarUploaded(String url) {
        // A null URL means the upload failed.
        if (url == null) {
            ToastUtil.show(R.string.mine_avatar_upload_fail);
            return;
        }
        // The current name is sent with the new URL, so only the avatar changes.
        userViewModel.updateProfile(UserSession.getInstance().getUserName(), url);
    }
}
