/*
 * Exposes the withdrawal history as a paged list built from a single network fetch, along with a
 * load-state LiveData. The factory creates a fresh data source on each build or invalidation. Each
 * source asks this model's own WithdrawRepository for records and reports progress through that
 * repository's load state. refresh invalidates the current source so the whole chain starts again.
 */
package com.ixrenix.huahua.video.task.dailytask;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.paging.PositionalDataSource;

import com.ixrenix.huahua.video.entity.WithdrawRecordInfo;

import java.util.List;

public class WithdrawRecordViewModel extends ViewModel {

    public final LiveData<PagedList<WithdrawRecordInfo>> records;

    private WithdrawRepository repository = new WithdrawRepository();

    public WithdrawRecordViewModel() {
        // Page size 1 with no placeholders; the initial load still hands over the whole fetched
        // list in one step.
        final PagedList.Config config = new PagedList.Config.Builder().setPageSize(1).setEnablePlaceholders(false).build();
        records = (new LivePagedListBuilder(new WithdrawRecordDataSourceFactory(), config).build());
    }

    public MutableLiveData<Boolean> observeLoadState() {
        return repository.getLoadState();
    }

    public void refresh() {
        // Without a current list there is no source to invalidate, so nothing happens.
        if (null != records.getValue()) {
            records.getValue().getDataSource().invalidate();
        }
    }

    private class WithdrawRecordDataSourceFactory extends DataSource.Factory<Integer, WithdrawRecordInfo> {
        @Override
        public DataSource<Integer, WithdrawRecordInfo> create() {
            return new WithdrawRecordDataSource();
        }
    }

    private class WithdrawRecordDataSource extends PositionalDataSource<WithdrawRecordInfo> {

        /**
         * Load state values: false is posted when loading starts, true here for an empty list, and
         * null when the fetch is not a list, as on the repository's error path or a null success
         * body.
         */
        private void handleInitialResult(LoadInitialCallback<WithdrawRecordInfo> callback, Object fetch) {
            if (fetch instanceof List) {
                List<WithdrawRecordInfo> list = (List) fetch;
                if (list.isEmpty()) {
                    repository.getLoadState().postValue(true);
                } else {
                    // Position 0 with a total count equal to the list size marks the list as the
                    // complete data set.
                    callback.onResult(list, 0, list.size());
                }
            } else {
                repository.getLoadState().postValue(null);
            }
        }

        @Override
        public void loadInitial(@NonNull LoadInitialParams params, @NonNull LoadInitialCallback<WithdrawRecordInfo> callback) {
            repository.fetchRecords(fetch -> handleInitialResult(callback, fetch));
            repository.getLoadState().postValue(false);
        }

        @Override
        public void loadRange(@NonNull LoadRangeParams params, @NonNull LoadRangeCallback<WithdrawRecordInfo> callback) {
        }
    }
}
