package com.ixrenix.huahua.video.lock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.ixrenix.huahua.video.EventTracker;
import com.ixrenix.huahua.video.base.BaseFragment;
import com.ixrenix.huahua.video.binding.LockCpuTabBinding;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.ring.mvshow.video.R;

public class LockCpuTabFragment extends BaseFragment {
    private LockCpuTabBinding binding;
    private TabLayoutMediator tabMediator;

    private View createTabView(String name) {
        View tabView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_tab, binding.tabLayout, false);

        TextView tabName = tabView.findViewById(R.id.tab_name);
        tabName.setText(name);

        int tabWidth = getResources().getDisplayMetrics().widthPixels;
        tabView.getLayoutParams().width = tabWidth / 6;
        return tabView;
    }

    private void configureTab(String[] channelNames, TabLayout.Tab tab, int position) {
        tab.setCustomView(createTabView(channelNames[position]));
    }

    public static LockCpuTabFragment newInstance() {
        Bundle args = new Bundle();
        LockCpuTabFragment fragment = new LockCpuTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = LockCpuTabBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final String[] channelNames = getResources().getStringArray(R.array.cpu_channel_names);

        tabMediator = new TabLayoutMediator(binding.tabLayout, binding.viewPager, (tab, position) -> configureTab(channelNames, tab, position));
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                EventTracker.onCpuChannelSelected(channelNames[tab.getPosition()]);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
        final String[] channelIds = getResources().getStringArray(R.array.cpu_channel_ids);

        binding.viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return LockCpuChannelFragment.newInstance(channelIds[position]);
            }

            @Override
            public int getItemCount() {
                return channelIds.length;
            }
        });

        tabMediator.attach();
        EventTracker.onCpuTabShown();
    }
}
