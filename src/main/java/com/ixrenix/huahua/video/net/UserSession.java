/*
 * Keeps the current user's UserInfo in a lazily created singleton. The instance loads it once from
 * the "user_info" JSON string in LocalStorage when built, and every change writes the whole object
 * back as JSON. Getters return "" or false when no user is loaded, and logout clears memory,
 * storage and the last sign-in time in AppSettings.
 */
package com.ixrenix.huahua.video.net;

import android.text.TextUtils;

import com.ixrenix.huahua.video.entity.UserInfo;
import com.ixrenix.huahua.video.util.JsonUtils;

public class UserSession {
    /**
     * volatile lets the unlocked first check in getInstance see a fully constructed instance
     * published by another thread.
     */
    private static volatile UserSession instance = null;
    public UserInfo userInfo = null;

    public static UserSession getInstance() {
        if (null == instance) {
            synchronized (UserSession.class) {
                // Second check under the lock, so two threads passing the first check cannot both
                // construct and load from storage.
                if (null == instance) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    private UserSession() {
        String u = LocalStorage.getInstance().getString("user_info");
        // An empty stored string, as written by logout, leaves userInfo null, so a fresh start
        // after logout counts as logged out.
        if (!TextUtils.isEmpty(u)) {
            userInfo = JsonUtils.fromJson(u, UserInfo.class);
        }
    }

    public String getToken() {
        return userInfo != null ? userInfo.accessToken : "";
    }

    public String getAvatar() {
        return userInfo != null ? userInfo.avatar : "";
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getUserName() {
        return userInfo != null ? userInfo.name : "";
    }

    public boolean isInvited() {
        return userInfo != null ? userInfo.invited : false;
    }

    public boolean isLoggedIn() {
        // A loaded UserInfo with an empty token, such as one created only by updateBalance, does
        // not count as logged in.
        return userInfo != null && !TextUtils.isEmpty(getToken());
    }

    public void logout() {
        userInfo = null;
        LocalStorage.getInstance().putString("user_info", "");
        AppSettings.setLastSignInTime(0L);
    }

    public void setUserInfo(UserInfo userInfo) {
        // A null argument is ignored, so it cannot wipe the session; logout is the way to clear
        // it.
        if (userInfo != null) {
            this.userInfo = userInfo;
            LocalStorage.getInstance().putString("user_info", JsonUtils.toJson(this.userInfo));
        }
    }


    public void updateBalance(long number, long amount) {
        // With no user loaded, an empty UserInfo is created so the balance can still be kept and
        // persisted.
        if (this.userInfo == null) {
            this.userInfo = new UserInfo();
        }

        this.userInfo.amount = amount;
        this.userInfo.number = number;
        LocalStorage.getInstance().putString("user_info", JsonUtils.toJson(this.userInfo));
    }

    /**
     * 更新用户数据，保留accessToken
     */
    public void replaceUserInfo(UserInfo userInfo) {
        if (this.userInfo == null) {
            this.userInfo = new UserInfo();
        }
        // The token is read before the swap and then copied onto the new object. For example, a
        // stored token "abc" survives an incoming object whose token is empty.
        String accessToken = getToken();
        this.userInfo = userInfo;
        this.userInfo.accessToken = accessToken;
        LocalStorage.getInstance().putString("user_info", JsonUtils.toJson(this.userInfo));
    }
}
