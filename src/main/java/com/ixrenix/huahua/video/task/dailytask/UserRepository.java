/*
 * Runs the account flows against the server and reports each outcome through its own LiveData:
 * WeChat login, user refresh, logout, invitation binding, profile update and avatar upload. Login
 * stores the user in UserSession and then calls refreshUserInfo(false). That refresh replaces the
 * session's user, sets the login-state flag, posts a ToggleEvent on EventBus and reports
 * statistics events that have a pending flag. Binding a code and updating the profile refresh with
 * force set to true, which skips the login reporting. Most callbacks use setValue and so expect
 * main-thread delivery; updateProfile uses postValue.
 */
package com.ixrenix.huahua.video.task.dailytask;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.ixrenix.huahua.video.EventTracker;
import com.ixrenix.huahua.video.util.ToastUtil;
import com.ixrenix.huahua.video.util.JsonUtils;
import com.ixrenix.huahua.video.entity.UploadFile;
import com.ixrenix.huahua.video.entity.UserInfo;
import com.ixrenix.huahua.video.event.ToggleEvent;
import com.ixrenix.huahua.video.net.ApiCallback;
import com.ixrenix.huahua.video.net.ApiClient;
import com.ixrenix.huahua.video.net.AppSettings;
import com.ixrenix.huahua.video.net.UserSession;
import com.ixrenix.huahua.video.StatReporter;
import com.ring.mvshow.video.R;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserRepository {


    /**
     * Every LiveData here is created lazily by its getter and belongs to this instance, since the
     * class is not a singleton.
     */
    private MutableLiveData<Boolean> inviteResult;
    private MutableLiveData<String> uploadedAvatarUrl;
    private MutableLiveData<UserInfo> userInfo;
    private MutableLiveData<UserInfo> updatedUserInfo;
    /**
     * Set to false after a successful user refresh and to true after logout. updateLoginState sets
     * it to the inverse of its flag.
     */
    private MutableLiveData<Boolean> loginState;
    private MutableLiveData<Boolean> nameUpdated;

    public void bindInvitationCode(String code) {
        Map<String, Object> map = new HashMap<>();
        map.put("invitationCode", code);

        ApiClient.enqueueCall(ApiClient.getApiService().bindInvitationCode(JsonUtils.toRequestBody(map)),
                new ApiCallback<String>() {
                    @Override
                    public void onSuccess(@Nullable String result) {
                        // The flag is set to true whatever the body holds, including null, and the
                        // user is then refreshed with force true.
                        getInviteResult().setValue(true);
                        refreshUserInfo(true);
                    }

                    @Override
                    public void onError(@Nullable Throwable throwable, boolean customizeToastTipMessage) {
                        getInviteResult().setValue(false);
                    }
                });
    }

    public MutableLiveData<String> getUploadedAvatarUrl() {
        if (uploadedAvatarUrl == null) {
            uploadedAvatarUrl = new MutableLiveData<>();
        }
        return uploadedAvatarUrl;
    }

    public MutableLiveData<UserInfo> getUserInfo() {
        if (userInfo == null) {
            userInfo = new MutableLiveData<>();
        }
        return userInfo;
    }

    public MutableLiveData<UserInfo> getUpdatedUserInfo() {
        if (updatedUserInfo == null) {
            updatedUserInfo = new MutableLiveData<>();
        }
        return updatedUserInfo;
    }

    public MutableLiveData<Boolean> getInviteResult() {
        if (inviteResult == null) {
            inviteResult = new MutableLiveData<>();
        }
        return inviteResult;
    }

    public MutableLiveData<Boolean> getLoginState() {
        if (loginState == null) {
            loginState = new MutableLiveData<>();
        }
        return loginState;
    }

    public MutableLiveData<Boolean> getNameUpdated() {
        if (nameUpdated == null) {
            nameUpdated = new MutableLiveData<>();
        }
        return nameUpdated;
    }

    /**
     * 获取用户信息
     */
    public void refreshUserInfo(boolean force) {
        ApiClient.enqueueCall(ApiClient.getApiService().getUserInfo(),
                new ApiCallback<UserInfo>() {

                    @Override
                    public void onSuccess(@Nullable UserInfo result) {
                        // A null body is ignored entirely: no session change and no events.
                        if (result == null) {
                            return;
                        }
                        UserSession.getInstance().replaceUserInfo(result);
                        getUpdatedUserInfo().setValue(result);
                        getLoginState().setValue(false);
                        EventBus.getDefault().post(new ToggleEvent(true));

                        // An amount of 29 never reports. An amount of 30 or more reports only
                        // while the pending flag is set, and setReachFWithdrawC is then called.
                        if (result.amount >= 30 && AppSettings.isReachFWithdrawCPending()) {
                            StatReporter.reportEvent("rfwc");
                            AppSettings.setReachFWithdrawC();
                        }
                        // Login reporting runs only on non-forced refreshes whose user has an
                        // access token. That means the refresh following loginWithWeChat or one
                        // from UserViewModel.refreshUserInfo. The first-success event also
                        // requires its pending flag.
                        if (!force) {
                            if (!result.isAccessTokenEmpty()) {
                                EventTracker.reportLoginSuccess();
                                if (AppSettings.isLoginSuccessPending()) {
                                    StatReporter.reportEvent("wls");
                                    AppSettings.setFLoginSuccess();
                                }
                                AppSettings.setRegister(true);
                            }
                        }
                    }

                    // Errors are ignored: no LiveData is updated and no event is posted.
                    @Override
                    public void onError(@Nullable Throwable throwable, boolean customizeToastTipMessage) {

                    }
                });
    }

    protected void loginWithWeChat(String code) {
        // The code is sent with a fixed platform name and 0.
        ApiClient.enqueueCall(ApiClient.getApiService().loginWithWeChat(code, "WeChat", 0),
                new ApiCallback<UserInfo>() {
                    @Override
                    public void onSuccess(@Nullable UserInfo result) {
                        if (result == null) {
                            return;
                        }
                        UserSession.getInstance().setUserInfo(result);
                        getUserInfo().setValue(result);
                        // 这里基于登陆拿到的用户信息, 再去获取一次用户信息最新状态
                        refreshUserInfo(false);
                        // The reward pair comes from the login response, set after the refresh
                        // request has been queued, not from the refreshed user.
                        VideoTaskManager.getInstance().getRewardPairLiveData().setValue(new Pair<>(result.number, result.amount));
                    }

                    @Override
                    public void onError(@Nullable Throwable throwable, boolean customizeToastTipMessage) {
                        ToastUtil.show(R.string.login_failed_tips);
                        // A missing throwable is reported with an empty reason.
                        EventTracker.reportLoginFail(throwable != null ? throwable.toString() : "");
                    }

                });
    }

    public void logout() {
        ApiClient.enqueueCall(ApiClient.getApiService().logout(),
                new ApiCallback<String>() {

                    @Override
                    public void onSuccess(@Nullable String result) {
                        // The local session is cleared only when the server call succeeds. On
                        // error the local user stays in place.
                        UserSession.getInstance().logout();
                        getLoginState().setValue(true);
                        EventBus.getDefault().post(new ToggleEvent(false));
                    }

                    @Override
                    public void onError(@Nullable Throwable throwable, boolean customizeToastTipMessage) {

                    }
                });
    }

    /**
     * With isOtherAccount false, this sets loginState to true and touches nothing else. With true,
     * it sets false and republishes the session's current user.
     */
    public void updateLoginState(boolean isOtherAccount) {
        getLoginState().setValue(!isOtherAccount);
        if (isOtherAccount) {
            getUpdatedUserInfo().setValue(UserSession.getInstance().getUserInfo());
        }
    }

    protected void updateProfile(String name, String avatar) {
        Map<String, Object> map = new HashMap<>();
        map.put("name", name);
        map.put("avatar", avatar);
        // Both fields are sent exactly as given. Success triggers a forced refresh so the new
        // profile reaches updatedUserInfo.
        ApiClient.enqueueCall(ApiClient.getApiService().updateProfile(JsonUtils.toRequestBody(map)),
                new ApiCallback<String>() {
                    @Override
                    public void onSuccess(@Nullable String result) {
                        getNameUpdated().postValue(true);

                        refreshUserInfo(true);
                    }

                    @Override
                    public void onError(@Nullable Throwable throwable, boolean customizeToastTipMessage) {
                        getNameUpdated().postValue(false);
                    }
                });
    }

    protected void uploadAvatar(File file) {
        // The file is sent as a multipart part named "file" under its own file name.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        ApiClient.enqueueCall(ApiClient.getApiService().uploadAvatar(body), new ApiCallback<UploadFile>() {
            @Override
            public void onSuccess(@Nullable UploadFile result) {
                // A missing body or an empty url is published as null, the same value an error
                // produces.
                if (result != null && !TextUtils.isEmpty(result.url)) {
                    getUploadedAvatarUrl().setValue(result.url);
                } else {
                    getUploadedAvatarUrl().setValue(null);
                }
            }

            @Override
            public void onError(@Nullable Throwable throwable, boolean customizeToastTipMessage) {
                getUploadedAvatarUrl().setValue(null);
            }
        });
    }
}
