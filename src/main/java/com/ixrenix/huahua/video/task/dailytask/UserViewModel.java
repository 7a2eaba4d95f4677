/*
 * ViewModel that forwards account actions to its own UserRepository and exposes that repository's
 * LiveData, mostly typed as read-only LiveData; getInviteResult returns the mutable one. Every
 * action method returns nothing, so results arrive only through those LiveData.
 */
package com.ixrenix.huahua.video.task.dailytask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ixrenix.huahua.video.entity.UserInfo;

import java.io.File;

public class UserViewModel extends ViewModel {

    private UserRepository userRepository;

    public UserViewModel() {
        userRepository = new UserRepository();
    }

    /**
     * 邀请绑定
     */
    public void bindInvitationCode(String code) {
        userRepository.bindInvitationCode(code);
    }

    /**
     * 图片上传
     */
    public LiveData<String> getUploadedAvatarUrl() {
        return userRepository.getUploadedAvatarUrl();
    }

    /**
     * 用户信息相关
     */
    public LiveData<UserInfo> getUserInfo() {
        return userRepository.getUserInfo();
    }

    public LiveData<UserInfo> getUpdatedUserInfo() {
        return userRepository.getUpdatedUserInfo();
    }

    public MutableLiveData<Boolean> getInviteResult() {
        return userRepository.getInviteResult();
    }

    public LiveData<Boolean> getLoginState() {
        return userRepository.getLoginState();
    }

    public LiveData<Boolean> getNameUpdated() {
        return userRepository.getNameUpdated();
    }

    public void refreshUserInfo() {
        // Always non-forced, so a refresh from here can report the login events when their
        // conditions hold.
        userRepository.refreshUserInfo(false);
    }

    public void loginWithWeChat(String code) {
        userRepository.loginWithWeChat(code);
    }

    public void logout() {
        userRepository.logout();
    }

    public void updateLoginState(boolean isNew) {
        // isNew is passed as the repository's isOtherAccount flag.
        userRepository.updateLoginState(isNew);
    }

    public void updateProfile(String name, String avatar) {
        userRepository.updateProfile(name, avatar);
    }

    public void uploadAvatar(File avatar) {
        userRepository.uploadAvatar(avatar);
    }
}
