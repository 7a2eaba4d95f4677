/*
 * Thin ViewModel over its own WithdrawRepository: creating it starts a query-info fetch, and
 * refresh repeats that fetch. withdraw submits a code whose result, or null on failure, arrives
 * through getWithdrawResult.
 */
package com.ixrenix.huahua.video.task.dailytask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.ixrenix.huahua.video.entity.WithdrawQueryInfo;

public class WithdrawViewModel extends ViewModel {

    private WithdrawRepository repository = new WithdrawRepository();

    public WithdrawViewModel() {
        refresh();
    }

    public LiveData<WithdrawQueryInfo> getQueryInfo() {
        return repository.getQueryInfo();
    }

    public LiveData<Long> getWithdrawResult() {
        return repository.getWithdrawResult();
    }

    public void refresh() {
        repository.fetchQueryInfo();
    }

    public void withdraw(String code) {
        repository.submitWithdraw(code);
    }
}
