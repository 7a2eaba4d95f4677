/*
 * Feeds a RecyclerView with IBasicCPUData entries. Entries typed "mango_ad" become native ad
 * slots, and every other entry is drawn by a NewsItemView that reports impressions and forwards
 * clicks. On bind, AdViewHolder fetches an ad from NativeAdController. When looping is enabled, it
 * re-posts itself on the shared Handler to swap in a fresh ad with a slide animation. The scroll
 * listener clears every pending swap while the list moves and restarts them for visible ad rows
 * once it settles, and detaching a row cancels that row's swap.
 */
package com.ixrenix.huahua.video.feed;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.ixrenix.huahua.video.util.DensityUtil;
import com.ixrenix.huahua.video.util.Logger;
import com.ixrenix.huahua.video.ad.AdUnitIds;
import com.ixrenix.huahua.video.ad.NativeAdController;
import com.ixrenix.huahua.video.ad.banner.AdView;
import com.ixrenix.huahua.video.net.AppSettings;
import com.ixrenix.huahua.video.EventTracker;
import com.fun.ad.sdk.FunNativeAd;
import com.ring.mvshow.video.R;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<IBasicCPUData> items = new ArrayList<>();
    private Context context;
    private RecyclerView recyclerView;
    /**
     * Shared by every AdViewHolder and built without a Looper argument, so rounds run on the
     * looper of the thread that creates the adapter, and removeCallbacksAndMessages clears all ad
     * rows at once.
     */
    private Handler handler = new Handler();
    /**
     * Read once in attachRecyclerView and again on each loop round, so setLoopEnabled must run
     * before attachRecyclerView for the scroll listener to be installed.
     */
    private boolean loopEnabled = false;

    public NewsAdapter(Context context) {
        this.context = context;
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        if (!loopEnabled){
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scheduleVisibleAds();
                } else {
                    // Any non-idle state, dragging or settling, drops every queued round for all
                    // ad rows, so ads do not swap mid-scroll.
                    handler.removeCallbacksAndMessages(null);
                }
            }
        });
    }

    /**
     * Restarts the timer of each visible AdViewHolder; positions without a laid-out holder return
     * null and fail the instanceof check. With a layout manager that is not a LinearLayoutManager,
     * nothing is scheduled.
     */
    private void scheduleVisibleAds() {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            int firstVisibleItem = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
            int lastVisible = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
            for (int i = firstVisibleItem; i <= lastVisible; i++) {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                if (holder instanceof AdViewHolder) {
                    ((AdViewHolder) holder).scheduleLoop();
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 selects the ad layout; any other type, null included, maps to 0.
        if ("mango_ad".equals(items.get(position).getType())) {
            return 1;
        }
        return 0;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_news_ad, parent, false);
            holder = new AdViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_news_cpu, parent, false);
            holder = new CpuViewHolder(view);
        }
        return holder;
    }

    /**
     * Copies the entries into the adapter's own list and redraws everything; a null argument just
     * empties the list.
     */
    public void setItems(List<IBasicCPUData> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void appendItems(List<IBasicCPUData> items) {
        if (items != null) {
            // start is read before addAll so only the new rows are notified: with 10 rows and 5
            // appended, positions 10 to 14 are reported inserted.
            int start = this.items.size();
            this.items.addAll(items);
            notifyItemRangeInserted(start, items.size());
        }
    }

    public void setLoopEnabled(boolean loopEnabled) {
        this.loopEnabled = loopEnabled;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        IBasicCPUData object = items.get(position);
        if (holder instanceof CpuViewHolder) {
            CpuViewHolder newsViewHolder = (CpuViewHolder) holder;
            newsViewHolder.newsView.setItemData(object);
            // Sent on every bind, so a recycled row that is rebound reports its impression again.
            object.onImpression(newsViewHolder.itemView);
            EventTracker.reportNewsItemShow();
        } else if (holder instanceof AdViewHolder) {
            ((AdViewHolder) holder).loadAdNow();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops this row's queued swap once it leaves the window, so an off-screen holder does not
        // keep changing ads.
        if (holder instanceof AdViewHolder) {
            ((AdViewHolder) holder).cancelLoop();
        }
    }


    public class CpuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        NewsItemView newsView;
        FrameLayout container;

        public CpuViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.cpu_container);
            newsView = new NewsItemView(context);
            container.addView(newsView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is -1 when the row was removed or layout is pending; such clicks
            // are dropped instead of indexing the list.
            int position = getAdapterPosition();
            if (position > -1) {
                IBasicCPUData object = items.get(position);
                object.handleClick(v);
                EventTracker.reportNewsItemClick();
            }
        }
    }


    public class AdViewHolder extends RecyclerView.ViewHolder {

        private FrameLayout adRoot;
        /**
         * currentAdView only holds the view sliding out; pendingAdView is the one on screen that
         * showAd refills.
         */
        private AdView currentAdView;
        private AdView pendingAdView;
        // Loads a new ad; while looping, slides the shown ad out and the new one in, then schedules the next round
        private Runnable loopRunnable = new Runnable() {
            @Override
            public void run() {
                Logger.debug("loop ad");
                // With no ad ready the round ends here: nothing changes and no next round is
                // posted, so looping stops until the next bind or scroll-idle.
                FunNativeAd ad = NativeAdController.getInstance(AdUnitIds.AD_UNIT_F).getNativeAd(context);
                if (ad != null) {
                    if (loopEnabled) {
                        // The shown view becomes currentAdView and slides half a screen width left
                        // while fading, and its end action removes it from adRoot. showAd then
                        // creates a new pendingAdView and slides it in from the right edge. On the
                        // first round no view exists yet, so the ad appears without animation.
                        if (pendingAdView != null) {
                            currentAdView = pendingAdView;
                            pendingAdView = null;
                            currentAdView.animate().translationX(-DensityUtil.getScreenWidth() / 2.0f).alpha(0).setDuration(500).setInterpolator(new LinearInterpolator()).withEndAction(() -> removeCurrentAdView()).start();
                            showAd(ad, true);
                        } else {
                            showAd(ad, false);
                        }
                        scheduleLoop();
                    } else {
                        showAd(ad, false);
                    }
                }
            }

            private void removeCurrentAdView() {
                adRoot.removeView(currentAdView);
                currentAdView = null;
            }
        };

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            adRoot = itemView.findViewById(R.id.ad_root);
        }

        /**
         * Cancels any queued round so the direct run and its own reschedule leave a single post.
         */
        public void loadAdNow() {
            handler.removeCallbacks(loopRunnable);
            loopRunnable.run();
        }

        void showAd(FunNativeAd ad, boolean animation) {
            // Without animation the existing view is refilled in place. A new view is created only
            // after the previous one was handed to currentAdView.
            if (pendingAdView == null) {
                pendingAdView = new AdView(context);
                adRoot.addView(pendingAdView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            pendingAdView.showAd(ad, null);
            if (animation) {
                pendingAdView.setTranslationX(DensityUtil.getScreenWidth());
                pendingAdView.animate().translationX(0).setDuration(500).start();
            }
        }

        public void cancelLoop() {
            handler.removeCallbacks(loopRunnable);
        }

        /**
         * Removing before posting keeps at most one queued round per holder. The delay is
         * getAdLimitF() seconds in milliseconds, e.g. 30 becomes 30000; the 1000L keeps the
         * product in long arithmetic.
         */
        public void scheduleLoop() {
            handler.removeCallbacks(loopRunnable);
            handler.postDelayed(loopRunnable, AppSettings.getAdLimitF() * 1000L);
        }
    }

}
