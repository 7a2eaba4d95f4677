/*
 * Thin ViewModel that hands out the ChargeRepository singleton's LiveData and forwards the
 * exchange request, so every instance observes the same shared state rather than a copy of its
 * own. Because the repository outlives any ViewModel, a screen that subscribes late still receives
 * the latest value already set.
 */
package com.ixrenix.huahua.video.task.dailytask;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ixrenix.huahua.video.entity.ChargeGoldInfo;
import com.ixrenix.huahua.video.entity.ChargeScoreInfo;
import com.ixrenix.huahua.video.entity.ScoreInvalid;

import java.util.List;

public class ChargeViewModel extends ViewModel {

    public MutableLiveData<ChargeScoreInfo> getChargeScoreResult() {
        return ChargeRepository.getInstance().getChargeScoreResult();
    }

    /**
     * The server's point total.
     */
    public MutableLiveData<Long> getTotalScore() {
        return ChargeRepository.getInstance().getTotalScore();
    }

    public MutableLiveData<ChargeGoldInfo> getChargeGoldResult() {
        return ChargeRepository.getInstance().getChargeGoldResult();
    }

    public MutableLiveData<List<ScoreInvalid>> getTaskList() {
        return ChargeRepository.getInstance().getTaskList();
    }

    /**
     * 积分兑换现金
     */
    public void exchangeGold() {
        // Nothing is returned. The outcome arrives through getChargeGoldResult and the refreshed
        // score LiveData.
        ChargeRepository.getInstance().exchangeGold();
    }

    public MutableLiveData<Boolean> getTaskRunning() {
        return ChargeRepository.getInstance().getTaskRunning();
    }

    public MutableLiveData<Long> getChargeTime() {
        return ChargeRepository.getInstance().getChargeTime();
    }

    /**
     * The timer-driven point total.
     */
    public MutableLiveData<Long> getGoldBalance() {
        return ChargeRepository.getInstance().getGoldBalance();
    }
}
