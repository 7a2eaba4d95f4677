/*
 * Loads invitation data for the reward screens. loadBanner delivers the invitation info through a
 * LiveData, while loadFriendIncomes hands the friend list to a caller-supplied callback instead.
 * The loading-state LiveData is only created here; the paging data source in TaskListViewModel
 * writes to it. Each instance owns its LiveData, so separate instances share no state.
 */
package com.ixrenix.huahua.video.task.dailytask;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.ixrenix.huahua.video.entity.FriendListInfo;
import com.ixrenix.huahua.video.entity.InvitationInfo;
import com.ixrenix.huahua.video.net.ApiCallback;
import com.ixrenix.huahua.video.net.ApiClient;
import com.ixrenix.huahua.video.callback.Callback;

public class RewardRepository {
    public MutableLiveData<InvitationInfo> bannerInfo;
    private MutableLiveData<Boolean> loadingState;


    public MutableLiveData<InvitationInfo> getBannerInfo() {
        if (bannerInfo == null) {
            bannerInfo = new MutableLiveData<>();
        }
        return bannerInfo;
    }

    public void loadBanner() {
        ApiClient.enqueueCall(ApiClient.getApiService().getInvitationInfo(),
                new ApiCallback<InvitationInfo>() {
                    @Override
                    public void onSuccess(@Nullable InvitationInfo result) {
                        // setValue requires the callback to run on the main thread. An error sets
                        // null, so observers can clear the banner.
                        getBannerInfo().setValue(result);
                    }

                    @Override
                    public void onError(@Nullable Throwable throwable, boolean customizeToastTipMessage) {
                        getBannerInfo().setValue(null);
                    }
                });
    }

    public void loadFriendIncomes(final Callback callback) {
        ApiClient.enqueueCall(ApiClient.getApiService().getFriendList(),
                new ApiCallback<FriendListInfo>() {
                    @Override
                    public void onSuccess(@Nullable FriendListInfo result) {
                        // When the call succeeds but returns no body, the callback is not invoked
                        // at all. On error it is invoked with null.
                        if (result != null) {
                            callback.onResult(result.friends);
                        }
                    }

                    @Override
                    public void onError(@Nullable Throwable throwable, boolean customizeToastTipMessage) {
                        callback.onResult(null);
                    }
                });
    }

    public MutableLiveData<Boolean> getLoadingState() {
        if (loadingState == null) {
            loadingState = new MutableLiveData<>();
        }
        return loadingState;
    }

}
