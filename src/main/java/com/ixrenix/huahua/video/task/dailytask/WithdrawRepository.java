/*
 * Wraps the withdrawal endpoints: it loads withdrawal query info, submits a withdrawal code and
 * fetches the record list. Query info and withdrawal results are published through lazily created
 * LiveData. Query info is also copied into VideoTaskManager's reward pair, and a successful
 * withdrawal refetches it, so both are refreshed afterwards. Record fetches bypass LiveData and
 * hand the list, or null on error, straight to the caller's callback.
 */
package com.ixrenix.huahua.video.task.dailytask;

import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.ixrenix.huahua.video.EventTracker;
import com.ixrenix.huahua.video.callback.Callback;
import com.ixrenix.huahua.video.entity.WithdrawQueryInfo;
import com.ixrenix.huahua.video.entity.WithdrawRecordInfo;
import com.ixrenix.huahua.video.net.ApiCallback;
import com.ixrenix.huahua.video.net.ApiCallbacks;
import com.ixrenix.huahua.video.net.ApiClient;
import com.ixrenix.huahua.video.net.ApiResponse;
import com.ixrenix.huahua.video.net.MException;
import com.ixrenix.huahua.video.util.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WithdrawRepository {

    /**
     * The public fields stay null until the matching getter first runs; each getter creates its
     * LiveData once and reuses it afterwards.
     */
    public MutableLiveData<WithdrawQueryInfo> queryInfo;

    public MutableLiveData<Boolean> loadState;

    public MutableLiveData<Long> withdrawResult;

    public MutableLiveData<WithdrawQueryInfo> getQueryInfo() {
        if (null == queryInfo) {
            queryInfo = new MutableLiveData<>();
        }
        return queryInfo;
    }

    public MutableLiveData<Boolean> getLoadState() {
        if (null == loadState) {
            loadState = new MutableLiveData<>();
        }
        return loadState;
    }

    public MutableLiveData<Long> getWithdrawResult() {
        if (null == withdrawResult) {
            withdrawResult = new MutableLiveData<>();
        }
        return withdrawResult;
    }

    public void fetchQueryInfo() {
        ApiClient.enqueueCall(ApiClient.getTaskService().queryWithdraw(), new ApiCallback<WithdrawQueryInfo>() {

            @Override
            public void onSuccess(@Nullable WithdrawQueryInfo info) {
                // A null body is still posted, the same value onError posts, before the early
                // return skips the reward pair.
                getQueryInfo().postValue(info);
                if (info == null) return;
                // Mirrors number and amount, in that order, into VideoTaskManager's shared
                // reward pair (coins, cash).
                VideoTaskManager.getInstance().getRewardPairLiveData().setValue(new Pair<>(info.number, info.amount));
            }

            @Override
            public void onError(@Nullable Throwable error, boolean isCancelled) {
                getQueryInfo().postValue(null);
            }

            @Override
            public void onResponse(ApiResponse response) {
                ApiCallbacks.handleResponse(this, response);
            }
        });
    }

    public void submitWithdraw(String code) {
        Map<String, Object> params = new HashMap<>();
        // Sent as a JSON body with the single key code.
        params.put("code", code);
        ApiClient.enqueueCall(ApiClient.getTaskService().withdraw(JsonUtils.toRequestBody(params)), new ApiCallback<Long>() {
            @Override
            public void onSuccess(@Nullable Long result) {
                // Posts and reports the returned value, then refetches query info so observers of
                // the query and the reward pair get post-withdrawal figures.
                getWithdrawResult().postValue(result);
                EventTracker.reportWithdrawSuccess(result);
                fetchQueryInfo();
            }

            @Override
            public void onError(@Nullable Throwable error, boolean isCancelled) {
                // Observers get null on any failure; only MException errors are reported, split on
                // the exact code and message pair.
                getWithdrawResult().postValue(null);
                if (error instanceof MException) {
                    MException e = (MException) error;
                    if ("401".equals(e.code) && "H4020".equals(e.message)) {
                        EventTracker.reportWithdrawFailedInfo("account_insufficient_balance");
                    } else {
                        EventTracker.reportWithdrawFailedInfo("other");
                    }
                }
            }

            @Override
            public void onResponse(ApiResponse response) {
                ApiCallbacks.handleResponse(this, response);
            }
        });
    }

    public void fetchRecords(Callback callback) {
        ApiClient.enqueueCall(ApiClient.getTaskService().getWithdrawRecords(), new ApiCallback<List<WithdrawRecordInfo>>() {

            @Override
            public void onSuccess(@Nullable List<WithdrawRecordInfo> records) {
                // A null success body and the error path both reach the callback as null, which
                // WithdrawRecordViewModel treats as a failed load.
                callback.onResult(records);
            }

            @Override
            public void onError(@Nullable Throwable error, boolean isCancelled) {
                callback.onResult(null);
            }

            @Override
            public void onResponse(ApiResponse response) {
                ApiCallbacks.handleResponse(this, response);
            }
        });
    }
}
