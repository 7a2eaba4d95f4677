package com.ixrenix.huahua.video.lock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixrenix.huahua.video.base.BaseFragment;
import com.ixrenix.huahua.video.net.ApiClient;
import com.google.android.material.tabs.TabLayout;
import com.ring.mvshow.video.R;

public class LockNewsH5Fragment extends BaseFragment {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private View createTabView(String name) {
        View tabView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_tab, tabLayout, false);

        TextView tabName = tabView.findViewById(R.id.tab_name);
        tabName.setText(name);
        tabName.setTextSize(17);

        int tabWidth = getResources().getDisplayMetrics().widthPixels;
        tabView.getLayoutParams().width = tabWidth / 6;
        return tabView;
    }

    public static LockNewsH5Fragment newInstance() {
        Bundle args = new Bundle();
        LockNewsH5Fragment fragment = new LockNewsH5Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lock_news_h5, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.view_pager);

        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new ChannelPagerAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);

        final String[] channels = getResources().getStringArray(R.array.cpu_lock_channels);
        for (int i = 0; i < channels.length; ++i) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(createTabView(channels[i]));
            }
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                if (position != -1) {
                    onChannelSelected(channels[position]);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

        onChannelSelected(channels[0]);
    }

    private void onChannelSelected(String channelName) {
    }

    private class ChannelPagerAdapter extends FragmentStatePagerAdapter {
        String[] urls;

        public ChannelPagerAdapter(@NonNull FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            urls = getResources().getStringArray(R.array.cpu_lock_urls);
        }

        @Override
        public int getCount() {
            return urls.length;
        }

        @NonNull
        @Override
        public Fragment getItem(int i) {
            return LockH5ChildFragment.newInstance(ApiClient.baseUrl(urls[i]));
        }
    }
}
