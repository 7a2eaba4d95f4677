/*
 * Shows a list of Video rows and ad rows, rotates the ad in each visible ad row on a timer, and
 * keeps a set of selected Videos for bulk actions. The timer is one Runnable per AdViewHolder,
 * posted on a shared Handler. Binding runs it at once; an idle scroll or resumeAds schedules it
 * for visible ad rows; scrolling, pauseAds or detaching cancels it. When ads are enabled, each run
 * slides the old ad out and a new one in, then schedules itself again. Selection state lives in
 * the adapter, and each change rebinds rows or updates the icon, then hands the same live set to
 * selectionListener.
 */
package com.ixrenix.huahua.video.home;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrenix.huahua.video.util.DensityUtil;
import com.ixrenix.huahua.video.util.ImageLoader;
import com.ixrenix.huahua.video.util.LockTextUtils;
import com.ixrenix.huahua.video.util.Logger;
import com.ixrenix.huahua.video.ad.AdUnitIds;
import com.ixrenix.huahua.video.ad.NativeAdController;
import com.ixrenix.huahua.video.ad.banner.AdView;
import com.ixrenix.huahua.video.entity.Video;
import com.ixrenix.huahua.video.net.AppSettings;
import com.ixrenix.huahua.video.callback.Callback;
import com.ixrenix.huahua.video.listener.ItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fun.ad.sdk.FunNativeAd;
import com.ring.mvshow.video.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * List adapter with two view types: 0 for a normal video, 1 for an entry whose isPlain() is true.
 * Also supports a selection mode for multi-select actions.
 */
public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Video> videos = new ArrayList<>();
    /**
     * Membership uses Video's equals and hashCode. The same set object goes to selectionListener
     * and is returned by getSelectedVideos, so callers see later changes.
     */
    private Set<Video> selectedVideos = new HashSet<>();
    private ItemClickListener<Video> itemClickListener;
    private Callback<Set<Video>> selectionListener;
    // 1 表示选择模式
    private int selectMode = 0;
    private RecyclerView recyclerView;
    /**
     * Created with no Looper argument, so it posts to the thread that built the adapter. Every
     * AdViewHolder posts its refresh here, which is why removeCallbacksAndMessages(null) stops all
     * of them at once.
     */
    private Handler handler = new Handler();
    /**
     * Read when attachRecyclerView runs, by pauseAds and resumeAds, and by each ad refresh to
     * decide whether it loops.
     */
    private boolean adEnabled = false;
    private boolean showTags = false;


    public VideoAdapter(Context context) {
        this.context = context;
    }

    public void appendVideos(List<Video> videos) {
        if (videos != null) {
            int start = this.videos.size();
            this.videos.addAll(videos);
            notifyItemRangeInserted(start, videos.size());
        }
    }

    /**
     * The view is always stored, but the scroll listener is only added when ads are already
     * enabled, so setAdEnabled(true) has to come before this call for scroll-driven refresh to
     * work.
     */
    public void attachRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        if (!adEnabled) {
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Scheduling starts only when scrolling settles; any drag or fling cancels every
                // pending refresh, so ads do not change while the list moves.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    playVisibleAds();
                } else {
                    handler.removeCallbacksAndMessages(null);
                }
            }
        });
    }

    /**
     * Schedules a delayed refresh for each ad row on screen, skipping rows outside the visible
     * range and any position with no holder. Needs the RecyclerView from attachRecyclerView and a
     * LinearLayoutManager.
     */
    private void playVisibleAds() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        // Both calls return NO_POSITION (-1) on an empty list, and no holder is found at -1.
        int first = linearLayoutManager.findFirstVisibleItemPosition();
        int last = linearLayoutManager.findLastVisibleItemPosition();
        for (int i = first; i <= last; ++i) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
            if (viewHolder instanceof AdViewHolder) {
                AdViewHolder itemViewHolder = (AdViewHolder) viewHolder;
                itemViewHolder.scheduleAdRefresh();
            }
        }
    }

    public void updateVideo(int position, Video video) {
        // Out-of-range positions are ignored; a valid one is replaced and only that row is
        // rebound.
        if (position < 0 || position >= videos.size()) {
            return;
        }
        videos.set(position, video);
        notifyItemChanged(position);
    }

    public void deleteSelected() {
        // removeAll drops every list entry equal to any selected Video, and the listener then gets
        // the emptied set.
        videos.removeAll(selectedVideos);
        selectedVideos.clear();
        notifyDataSetChanged();
        if (selectionListener != null) {
            selectionListener.onResult(selectedVideos);
        }
    }

    public Set<Video> getSelectedVideos() {
        // Returns the adapter's own field, so changes made through it affect the selection
        // directly.
        return selectedVideos;
    }

    @Override
    public int getItemViewType(int position) {
        Video video = videos.get(position);
        if (video.isPlain()) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Video video = videos.get(position);
        if (holder instanceof VideoViewHolder) {
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            videoViewHolder.bind(video);

        } else if (holder instanceof AdViewHolder) {
            AdViewHolder itemViewHolder = (AdViewHolder) holder;
            // Runs the ad refresh at once instead of waiting for the timer, cancelling any pending
            // run for this holder first.
            itemViewHolder.bindAd();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new AdViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_ad, parent, false));
        }

        return new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // An ad row leaving the window stops its timer so it does not refresh off screen; the
        // timer starts again on the next bind, the next idle scroll or resumeAds.
        if (holder instanceof AdViewHolder) {
            AdViewHolder itemViewHolder = (AdViewHolder) holder;
            itemViewHolder.cancelAd();
        }
    }

    public void pauseAds() {
        if (!adEnabled) {
            return;
        }
        // Cancels the pending refresh of every ad row; nothing is rescheduled until resumeAds runs
        // or scrolling stops.
        handler.removeCallbacksAndMessages(null);
    }

    public void resumeAds() {
        if (!adEnabled) {
            return;
        }
        // Clears first so each visible ad row ends up with exactly one pending refresh, not a new
        // one beside an old timer.
        handler.removeCallbacksAndMessages(null);
        playVisibleAds();
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public void setVideos(List<Video> videos) {
        // A null list leaves the adapter empty. selectedVideos is not touched, and the listener is
        // told its current contents.
        this.videos.clear();
        if (videos != null) {
            this.videos.addAll(videos);
        }
        notifyDataSetChanged();
        if (selectionListener != null) {
            selectionListener.onResult(selectedVideos);
        }
    }

    public void setAdEnabled(boolean adEnabled) {
        // Only stores the flag; the scroll listener needs it to be set before attachRecyclerView.
        this.adEnabled = adEnabled;
    }

    public void setSelectMode(int selectMode) {
        // Every row is rebound so the select icon appears or disappears on all of them; the
        // current selection is kept.
        this.selectMode = selectMode;
        notifyDataSetChanged();
        if (selectionListener != null) {
            selectionListener.onResult(selectedVideos);
        }
    }

    public void setItemClickListener(ItemClickListener<Video> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setVideoUrl(String url, int pos) {
        // Changes fileUrl on the stored Video object in place and does not rebind the row.
        if (videos.size() > pos) {
            Video video = videos.get(pos);
            video.fileUrl = url;
        }
    }

    public void setSelectionListener(Callback<Set<Video>> selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void toggleSelectAll() {
        // Depends on whether anything is selected, not on whether everything is: with 3 of 10
        // chosen, the first call clears the selection to 0 and the next call selects all 10.
        if (selectedVideos.isEmpty()) {
            selectedVideos.addAll(videos);
        } else {
            selectedVideos.clear();
        }
        notifyDataSetChanged();
        if (selectionListener != null) {
            selectionListener.onResult(selectedVideos);
        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView selectIcon;
        SimpleDraweeView cover;
        TextView titleView;
        TextView authorView;
        TextView labelView;
        TextView durationView;
        TextView playNumView;

        /**
         * Cover height of 80dp in pixels. The cover is loaded at 16:9, so at 240px high the width
         * is 240 * 16 / 9 = 426 after integer division.
         */
        int coverHeight;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            selectIcon = itemView.findViewById(R.id.select);
            cover = itemView.findViewById(R.id.cover);
            cover.getHierarchy()
                    .setPlaceholderImage(R.drawable.ic_video_cover_holder);
            titleView = itemView.findViewById(R.id.title);
            authorView = itemView.findViewById(R.id.author);
            labelView = itemView.findViewById(R.id.label);
            playNumView = itemView.findViewById(R.id.play_num);
            durationView = itemView.findViewById(R.id.duration);
            selectIcon.setOnClickListener(this);
            itemView.setOnClickListener(this);

            coverHeight = DensityUtil.dp2px(80.0F);
        }

        public void bind(Video video) {
            titleView.setText(video.title);
            playNumView.setText(context.getResources().getString(R.string.play_num, LockTextUtils.formatCount(video.views)));
            durationView.setText(LockTextUtils.formatDuration(video.duration));
            authorView.setText(video.author);

            // Both selection visuals are set on every bind because holders are reused across rows
            // and modes.
            selectIcon.setVisibility(selectMode == 1 ? View.VISIBLE : View.GONE);
            selectIcon.setImageResource(selectedVideos.contains(video) ? R.drawable.ic_check
                    : R.drawable.ic_check_nor);


            ImageLoader.load(cover, video.coverUrl, coverHeight * 16 / 9, coverHeight);

            // The label shows only when showTags is true and the Video is ad-eligible; otherwise
            // it is hidden, so a reused holder does not keep an old label.
            if (!showTags || !video.isAdEligible()) {
                labelView.setVisibility(View.GONE);
            } else {
                labelView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            // Taps on the icon and on the whole row both land here. A holder that is being removed
            // has no position, and its click is dropped.
            int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            Video video = videos.get(pos);
            // In select mode a tap toggles membership, swaps this row's icon directly instead of
            // rebinding, and reports the set; it does not start playback.
            if (selectMode == 1) {
                if (selectedVideos.contains(video)) {
                    selectedVideos.remove(video);
                    selectIcon.setImageResource(R.drawable.ic_check_nor);
                } else {
                    selectedVideos.add(video);
                    selectIcon.setImageResource(R.drawable.ic_check);
                }
                if (selectionListener != null) {
                    selectionListener.onResult(selectedVideos);
                }
                return;
            }

            if (itemClickListener != null) {
                itemClickListener.onItemPlay(video, pos);
            }
        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout adContainer;
        private AdView adView;
        /**
         * Holds the outgoing view while it slides out, so removeOldAdView can take it out of the
         * container when the animation ends.
         */
        private AdView oldAdView;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.ad_root);
        }

        /**
         * One refresh step. With no ad ready it returns without rescheduling, so the loop stops
         * until something schedules it again. With ads enabled and an ad already shown, the old
         * view slides left by half the screen width while fading out over 500ms, a new AdView
         * slides in from the right edge, and the step schedules itself again. With ads disabled,
         * the ad is shown in the existing view and nothing is scheduled.
         */
        private Runnable adRunnable = new Runnable() {
            @Override
            public void run() {
                Logger.debug("loop ad");
                FunNativeAd nativeAd = NativeAdController.getInstance(AdUnitIds.VIDEO_DETAIL_NATIVE).getNativeAd(context);
                Logger.debug("VideoAdapter nativeAd = " + nativeAd + " pos = " + getAdapterPosition());
                if (nativeAd == null) {
                    return;
                }

                if (adEnabled) {
                    if (adView != null) {
                        oldAdView = adView;
                        // Clearing adView makes bindAd create a fresh view, so the old and new ads
                        // animate side by side.
                        adView = null;
                        oldAdView.animate().translationX(-DensityUtil.getScreenWidth() / 2.0F).alpha(0f).setDuration(500L).setInterpolator(new LinearInterpolator()).withEndAction(() -> removeOldAdView()).start();
                        bindAd(nativeAd, true);
                    } else {
                        bindAd(nativeAd, false);
                    }
                    scheduleAdRefresh();
                } else {
                    bindAd(nativeAd, false);
                }
            }

            private void removeOldAdView() {
                adContainer.removeView(oldAdView);
                oldAdView = null;
            }
        };

        public void bindAd() {
            handler.removeCallbacks(adRunnable);
            adRunnable.run();
        }

        /**
         * Creates and adds an AdView only when none is held. With triggerAnimation, the view
         * starts one screen width to the right and slides to 0 over 500ms.
         */
        void bindAd(FunNativeAd nativeAd, boolean triggerAnimation) {
            if (adView == null) {
                adView = new AdView(context);
                adContainer.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            adView.showAd(nativeAd, null);

            if (triggerAnimation) {
                adView.setTranslationX(DensityUtil.getScreenWidth());
                adView.animate().translationX(0f).setDuration(500L).start();
            }
        }

        public void cancelAd() {
            handler.removeCallbacks(adRunnable);
        }

        public void scheduleAdRefresh() {
            handler.removeCallbacks(adRunnable);
            // The delay is AppSettings.getVBi() in seconds, so a value of 30 gives 30000ms.
            // Removing first keeps at most one pending run per holder.
            handler.postDelayed(adRunnable, AppSettings.getVBi() * 1000L);
        }
    }
}
