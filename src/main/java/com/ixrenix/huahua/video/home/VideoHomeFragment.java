/*
 * Builds the home screen's channel tabs: a ViewPager2 whose pages are VideoListFragment instances
 * keyed by channel id, linked to a TabLayout with custom tab views. setupViewPager takes the
 * channel list from VideoRepository or from a JSON string resource, depending on
 * AppSettings.isShowAllVc(). It runs again on every TaskEvent from EventBus. loadChannels fetches
 * channels from the server, stores them through VideoRepository and records two channel ids in
 * AppSettings, but does not rebuild the pager itself. Once the view exists, a VideoPlayer is also
 * created and registered with PlayerManager.
 */
package com.ixrenix.huahua.video.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.ixrenix.huahua.video.App;
import com.ixrenix.huahua.video.util.JsonUtils;
import com.ixrenix.huahua.video.util.Logger;
import com.ixrenix.huahua.video.base.BaseFragment;
import com.ixrenix.huahua.video.db.VideoRepository;
import com.ixrenix.huahua.video.entity.ChannelInfo;
import com.ixrenix.huahua.video.event.TaskEvent;
import com.ixrenix.huahua.video.net.ApiCallback;
import com.ixrenix.huahua.video.net.ApiClient;
import com.ixrenix.huahua.video.net.AppSettings;
import com.ixrenix.huahua.video.EventTracker;
import com.ixrenix.huahua.video.binding.HomeFragmentBinding;
import com.ixrenix.huahua.video.videoplayer.player.PlayerManager;
import com.ixrenix.huahua.video.videoplayer.player.VideoPlayer;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.ring.mvshow.video.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoHomeFragment extends BaseFragment {

    private HomeFragmentBinding binding;
    private VideoPlayer playerView;

    private TabLayoutMediator tabMediator;

    /**
     * Replaced wholesale by setupViewPager. The pager adapter and tab callbacks read it at call
     * time, so their positions index whichever list was last assigned.
     */
    private List<ChannelInfo> channels = new ArrayList<>();

    private View createTabView(String name) {
        // Inflating against the TabLayout with attachToRoot false gives the view layout params,
        // which the width change below relies on.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_tab, binding.tabLayout, false);
        TextView tab = view.findViewById(R.id.tab_name);
        tab.setText(name.trim());

        int screenWidthPixels = getResources().getDisplayMetrics().widthPixels;
        // Each tab takes a sixth of the screen width: a 1080px screen gives 180px per tab, so six
        // tabs fill the row.
        int width = screenWidthPixels / 6;
        view.getLayoutParams().width = width;

        return view;
    }

    private void bindTabView(TabLayout.Tab tab, int position) {
        //设置tab上的自定义布局
        String channelName = channels.get(position).channelName;
        View view = createTabView(channelName);
        tab.setCustomView(view);
    }

    public static VideoHomeFragment newInstance() {

        Bundle args = new Bundle();

        VideoHomeFragment fragment = new VideoHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so each created view holds one
        // EventBus registration, and updateTabs only runs while binding belongs to a live view.
        EventBus.getDefault().register(this);
        binding = HomeFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The pager is set up before the network load, from whatever channels are already stored
        // or bundled.
        setupViewPager();

        playerView = new VideoPlayer<>(getActivity());
        playerView.setId(R.id.video_player);
        // 创建完别忘了添加到 PlayerManager
        PlayerManager.getInstance().add(playerView, "video");

        EventTracker.reportHomePageShow();
        loadChannels();
    }

    private void onChannelSelected(ChannelInfo channelInfo) {
        EventTracker.reportChannelSelect(channelInfo.channelName, channelInfo.channelId);
    }

    private void loadChannels() {
        ApiClient.enqueueCall(ApiClient.getApiService().getChannels(), new ApiCallback<List<ChannelInfo>>() {
            @Override
            public void onSuccess(@Nullable List<ChannelInfo> list) {
                // The result is dropped once the fragment is no longer alive, and a null or empty
                // list is ignored so the stored channels are kept.
                if (!isAlive()) {
                    return;
                }
                if (list == null || list.isEmpty()) {
                    return;
                }

                // 持久化保存
                VideoRepository.saveChannels(list);
                // 保存配置
                for (ChannelInfo channelInfo : list) {
                    // Channel ids are picked out by exact match on two fixed channel names.
                    if ("精选".equals(channelInfo.channelName)) {
                        AppSettings.setFeaturedChannelId(channelInfo.channelId);
                    } else if ("美女".equals(channelInfo.channelName)) {
                        AppSettings.setBeautyChannelId(channelInfo.channelId);
                    }
                }
            }

            @Override
            public void onFailure(@Nullable Throwable throwable, boolean isParseError) {

            }
        });
    }

    private void setupViewPager() {
        if (AppSettings.isShowAllVc()) {
            channels = VideoRepository.getChannels();
        } else {
            String string = App.getInstance().getString(R.string.video_single_channel);
            channels = JsonUtils.parseList(string, ChannelInfo[].class);
        }

        //自定义的Adapter继承 FragmentStateAdapter
        FragmentStateAdapter pagerAdapter = new FragmentStateAdapter(this) {
            @Override
            public int getItemCount() {
                return channels.size();
            }

            @NonNull
            @Override
            public Fragment createFragment(int position) {
                Logger.debug("createFragment " + position);
                return VideoListFragment.newInstance(channels.get(position).channelId);
            }
        };

        binding.viewPager.setAdapter(pagerAdapter);
        //添加 Tab 的选择监听
        binding.tabLayout.clearOnTabSelectedListeners();
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                onChannelSelected(channels.get(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        // The previous mediator is detached so that only one links the tabs and the pager. attach
        // must come after setAdapter, because TabLayoutMediator refuses to attach to a ViewPager2
        // that has no adapter.
        if (tabMediator != null) {
            tabMediator.detach();
        }
        tabMediator = new TabLayoutMediator(binding.tabLayout, binding.viewPager, (tab, position) ->
                bindTabView(tab, position));
        //Tab自定义样式必须通过TabLayoutMediator来关联
        tabMediator.attach();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTabs(TaskEvent event) {
        setupViewPager();
    }
}
