/*
 * Builds a paged friend-income list and serves the invitation banner for a reward screen. The
 * LivePagedListBuilder asks TaskDataSourceFactory for a TaskDataSource, whose initial load fetches
 * the whole friend list in one request through RewardRepository and delivers it as a single block.
 * Loading state goes through the repository's LiveData: false once the request is issued, then
 * true for an empty list or null when no list arrives. refreshFriendIncomes invalidates the
 * current source, so the builder creates a fresh one and loads again.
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

import com.ixrenix.huahua.video.entity.FriendIncome;
import com.ixrenix.huahua.video.entity.InvitationInfo;

import java.util.List;

public class TaskListViewModel extends ViewModel {
    private RewardRepository repository;

    public final LiveData<PagedList<FriendIncome>> friendIncomes;

    public TaskListViewModel() {
        // Each ViewModel gets its own repository, so banner and loading state belong to this
        // instance only.
        repository = new RewardRepository();

        // The page size is only a hint for the paging library: loadInitial ignores its params and
        // returns the full list.
        friendIncomes = new LivePagedListBuilder<>(
                new TaskDataSourceFactory(),
                // 创建 PagedList 配置
                new PagedList.Config.Builder()
                        .setPageSize(1)           // 每页 1 条数据
                        .setEnablePlaceholders(false) // 不显示占位符
                        .build()
        ).build();
    }

    /**
     * 自定义 TaskDataSourceFactory
     * 用于创建数据源
     */
    private class TaskDataSourceFactory extends DataSource.Factory<Integer, FriendIncome> {
        @Override
        public DataSource<Integer, FriendIncome> create() {
            return new TaskDataSource();
        }
    }

    /**
     * Reports position 0 and a total count equal to the list size, so the list is complete as
     * delivered.
     */
    private class TaskDataSource extends PositionalDataSource<FriendIncome> {
        @Override
        public void loadInitial(@NonNull LoadInitialParams params,
                                @NonNull LoadInitialCallback<FriendIncome> callback) {
            repository.loadFriendIncomes(s -> {
                handleFriendIncomes(callback, s);
            });
            // Posted as soon as the request is issued, before any answer, so handleFriendIncomes may
            // override it later.
            repository.getLoadingState().postValue(false);
        }

        private void handleFriendIncomes(LoadInitialCallback<FriendIncome> callback, Object data) {
            // Anything that is not a List, including the null sent on error, posts null. An empty
            // list posts true and hands nothing to the callback.
            if (data instanceof List) {
                List<?> list = (List<?>) data;
                if (list.isEmpty()) {
                    repository.getLoadingState().postValue(true);
                } else {
                    // This cast is unchecked and holds only while the repository passes a list of
                    // FriendIncome.
                    callback.onResult((List<FriendIncome>) list, 0, list.size());
                }
            } else {
                repository.getLoadingState().postValue(null);
            }
        }

        @Override
        public void loadRange(@NonNull LoadRangeParams params,
                              @NonNull LoadRangeCallback<FriendIncome> callback) {
        }

    }


    public MutableLiveData<InvitationInfo> getBannerInfo() {
        return repository.getBannerInfo();
    }

    public MutableLiveData<Boolean> getLoadingState() {
        return repository.getLoadingState();
    }

    public void loadBanner() {
        repository.loadBanner();
    }

    /**
     * Does nothing until the first PagedList has been built. Invalidating makes the factory create
     * a new TaskDataSource, which reloads from the server.
     */
    public void refreshFriendIncomes() {
        if (friendIncomes.getValue() != null) {
            friendIncomes.getValue().getDataSource().invalidate();
        }
    }
}
