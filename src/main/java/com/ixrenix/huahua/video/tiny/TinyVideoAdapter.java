/*
 * Feeds a RecyclerView with a list of Video entries and picks one of two item layouts for each
 * entry: a playable video item or an ad item. Binding a video item releases its player, repaints
 * the like and collect icons and the count, then either uses the stored URL or fetches one
 * asynchronously, preloading only for positions after the first. Every TinyVideoView that gets
 * bound is kept in a set, so releaseVideoViews can release them all in one call. Like and collect
 * clicks flip flags on the Video, persist them through VideoRepository and repaint the icons.
 * Wallpaper and more clicks go to the listener. Ad items clear their container and show an ad for
 * the draw unit, loading it first when it is not ready.
 */
package com.ixrenix.huahua.video.tiny;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrenix.huahua.video.EventTracker;
import com.ixrenix.huahua.video.ad.AdLoader;
import com.ixrenix.huahua.video.ad.AdUnitIds;
import com.ixrenix.huahua.video.ad.NativeAdController;
import com.ixrenix.huahua.video.ad.banner.NativeAdView;
import com.ixrenix.huahua.video.callback.Callback;
import com.ixrenix.huahua.video.callback.VideoClickListener;
import com.ixrenix.huahua.video.db.VideoRepository;
import com.ixrenix.huahua.video.entity.Video;
import com.ixrenix.huahua.video.net.ApiClient;
import com.ixrenix.huahua.video.player.custom.ui.TinyVideoView;
import com.ixrenix.huahua.video.util.LockTextUtils;
import com.ixrenix.huahua.video.util.Logger;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fun.ad.sdk.FunNativeAd;
import com.fun.ad.sdk.d;
import com.fun.ad.sdk.f;
import com.fun.ad.sdk.g;
import com.fun.ad.sdk.h;
import com.fun.ad.sdk.j;
import com.fun.ad.sdk.k;
import com.ring.mvshow.video.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class TinyVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The adapter owns this list, and getVideos returns the same object, so changes made through
     * it bypass the notify calls.
     */
    private List<Video> videos = new ArrayList<>();
    private VideoClickListener<Video> itemClickListener;
    /**
     * A HashSet holds a recycled view only once, however many times it is rebound; the set is
     * emptied only by releaseVideoViews.
     */
    private Set<TinyVideoView> boundVideoViews = new HashSet<>();
    private Callback<MotionEvent> doubleTapCallback;

    public TinyVideoAdapter(Context context, Callback<MotionEvent> doubleTapCallback) {
        this.context = context;
        this.doubleTapCallback = doubleTapCallback;
    }

    /**
     * New entries go after the old end, for example 10 existing plus 5 new gives
     * notifyItemRangeInserted(10, 5); a null list is ignored.
     */
    public void appendVideos(List<Video> videos) {
        if (videos != null) {
            int position = this.videos.size();
            this.videos.addAll(videos);
            this.notifyItemRangeInserted(position, videos.size());
        }
    }

    /**
     * Out-of-range positions are ignored, and no notify call is made, so a bound view shows the
     * new entry only when it is bound again.
     */
    public void updateVideo(int pos, Video video) {
        if (pos >= 0 && pos < videos.size()) {
            videos.set(pos, video);
        }
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    // View type 1 is an ad slot, 0 a regular video.
    @Override
    public int getItemViewType(int position) {
        Video video = videos.get(position);
        if (video.isPlain()) {
            return 1;
        } else {
            return 0;
        }
    }

    public void clearVideos() {
        this.videos.clear();
        this.notifyDataSetChanged();
    }

    public List<Video> getVideos() {
        return videos;
    }

    /**
     * This throws IndexOutOfBoundsException for a position outside the list; onClick rejects
     * NO_POSITION before calling it.
     */
    public Video getVideo(int position) {
        return videos.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Video video = this.videos.get(position);
        if (holder instanceof VideoViewHolder) {
            VideoViewHolder viewHolder = (VideoViewHolder) holder;
            // The view is recorded before anything else, so releaseVideoViews reaches it even if
            // it never plays.
            boundVideoViews.add(viewHolder.videoView);
            // A recycled view may still hold the previous item's playback, so it is released
            // before the new video is bound.
            viewHolder.videoView.release();
            viewHolder.videoView.bindVideo(video);
            // The stored position is what the fetch callback compares against to detect that the
            // holder has been rebound.
            viewHolder.videoView.setTag(Integer.valueOf(position));
            viewHolder.videoView.setDoubleTapCallback(doubleTapCallback);
            // The icon follows recommended, red when true and white otherwise; the collect icon
            // below follows hidden in the same way, yellow or white.
            viewHolder.likeView.setCompoundDrawablesWithIntrinsicBounds(0, video.recommended ? R.drawable.ic_praise_red : R.drawable.ic_praise_white, 0, 0);
            viewHolder.likeView.setText(LockTextUtils.formatCount(video.praiseNum));
            viewHolder.collectView.setCompoundDrawablesWithIntrinsicBounds(0, video.hidden ? R.drawable.ic_collect_yellow : R.drawable.ic_collect_white, 0, 0);

            if (!TextUtils.isEmpty(video.fileUrl)) {
                viewHolder.videoView.setUrl(video.fileUrl);
                viewHolder.videoView.setDuration(video.duration);
                // Position 0 is never preloaded here, while for example position 3 is.
                if (position > 0) {
                    viewHolder.videoView.preload();
                }
            } else {
                // The fetched URL is stored on the Video, so later binds of this item take the
                // direct branch above.
                ApiClient.fetchPlayUrl(video.videoId, url -> {
                    video.fileUrl = url;
                    // A holder rebound meanwhile shows another item: only the item keeps the URL.
                    if (!Integer.valueOf(position).equals(viewHolder.videoView.getTag())) return;
                    viewHolder.videoView.setUrl(url);
                    viewHolder.videoView.setDuration(video.duration);
                    if (position > 0) {
                        viewHolder.videoView.preload();
                    }
                });
            }
        } else if (holder instanceof AdViewHolder) {
            AdViewHolder adHolder = (AdViewHolder) holder;
            adHolder.loadAndShowAd();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only view type 1 gets the ad layout; any other value gets the video layout.
        if (viewType == 1) {
            View adView = LayoutInflater.from(this.context).inflate(R.layout.item_tiny_ad, parent, false);
            return new AdViewHolder(adView);
        } else {
            View view = LayoutInflater.from(this.context).inflate(R.layout.item_tiny_video, parent, false);
            return new VideoViewHolder(view);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * This is a linear scan that stops at the first ad entry; an empty list returns false.
     */
    public boolean hasAdItem() {
        for (int i = 0; i < getItemCount(); i++) {
            int itemViewType = getItemViewType(i);
            if (itemViewType == 1) {
                return true;
            }
        }
        return false;
    }

    public void releaseVideoViews() {
        // Removing through the iterator avoids a ConcurrentModificationException, and the set is
        // empty when the loop ends.
        Iterator<TinyVideoView> it = boundVideoViews.iterator();
        while (it.hasNext()) {
            TinyVideoView itemVideoView = it.next();
            itemVideoView.release();
            it.remove();
        }
    }

    /**
     * A null argument leaves the list unchanged; no notify method is called, so displayed items
     * change only after a notify call.
     */
    public void setVideos(List<Video> videos) {
        if (videos != null) {
            this.videos.clear();
            this.videos.addAll(videos);
        }
    }

    public void setItemClickListener(VideoClickListener<Video> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Unlike updateVideo, this throws for an out-of-range pos, and it changes only the model, not
     * a view already bound.
     */
    public void setVideoUrl(String url, int pos) {
        videos.get(pos).fileUrl = url;
    }

    /**
     * The holder itself is the click listener for its like, collect, wallpaper and more views, and
     * onClick tells them apart by identity.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TinyVideoView videoView;
        public SimpleDraweeView wallpaperImg;
        public TextView likeView;
        public TextView collectView;
        public TextView moreView;
        public FrameLayout adRoot;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            videoView = itemView.findViewById(R.id.video_view);
            adRoot = itemView.findViewById(R.id.ad_root);

            likeView = itemView.findViewById(R.id.like);
            likeView.setOnClickListener(this);
            collectView = itemView.findViewById(R.id.collect);
            collectView.setOnClickListener(this);
            wallpaperImg = itemView.findViewById(R.id.wallpaper_img);
            // The animated wallpaper drawable is set up once, when the holder is created, not on
            // each bind.
            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setUri(UriUtil.getUriForResourceId(R.drawable.ic_wallpaper_live));
            builder.setAutoPlayAnimations(true);
            wallpaperImg.setController(builder.build());
            wallpaperImg.setOnClickListener(this);
            moreView = itemView.findViewById(R.id.more);
            moreView.setOnClickListener(this);
        }

        /**
         * adRoot is emptied before adding, so it holds at most one ad view.
         */
        private void showNativeAd() {
            NativeAdController adController = NativeAdController.getInstance(AdUnitIds.VIDEO_NATIVE_AD);
            FunNativeAd funNativeAd = adController.getNativeAd(TinyVideoAdapter.this.context);
            NativeAdView nativeAdHolder = new NativeAdView(TinyVideoAdapter.this.context);
            // Clearing first replaces any earlier ad, and the ad is sized to full width and
            // wrap-content height.
            adRoot.removeAllViews();
            adRoot.addView(nativeAdHolder, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            adRoot.setVisibility(View.VISIBLE);
            nativeAdHolder.showAd(funNativeAd, null);
            videoView.onAdShown();
        }

        /**
         * This undoes showNativeAd by removing the ad view and resetting the video view; adRoot's
         * visibility is left as it was.
         */
        public void hidePlayingAd() {
            adRoot.removeAllViews();
            videoView.reset();
            Logger.log("tiny video reset");
        }

        public void showPlayingAd() {
            Runnable showAdRunnable = () -> {
                showNativeAd();
            };

            // When the unit is ready, the ad is shown at once; otherwise the show runs from the
            // a(String) override passed to loadAd, and only while context is non-null.
            d adSdk = g.b();
            boolean adReady = adSdk.isAdReady(AdUnitIds.VIDEO_NATIVE_AD);
            if (adReady) {
                showAdRunnable.run();
            } else {
                h request = AdLoader.buildRequest(TinyVideoAdapter.this.context, AdUnitIds.VIDEO_NATIVE_AD);
                g.b().loadAd(TinyVideoAdapter.this.context, request, new k() {
                    @Override
                    public void a(String unitId) {
                        if (TinyVideoAdapter.this.context != null) {
                            showAdRunnable.run();
                        }
                    }
                });
            }
        }

        @Override
        public void onClick(View v) {
            // A holder that is pending layout or has been removed reports NO_POSITION, and the
            // click is then ignored.
            int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            Video video = TinyVideoAdapter.this.getVideo(pos);
            if (v == likeView) {
                // The flag is flipped, persisted, then the icon is repainted from the new value;
                // for example false becomes true, which gives the red icon.
                video.recommended = !video.recommended;
                VideoRepository.updateVideoState(video);
                likeView.setCompoundDrawablesWithIntrinsicBounds(0, video.recommended ? R.drawable.ic_praise_red : R.drawable.ic_praise_white, 0, 0);
                EventTracker.reportTinyVideoLikeClick();
            } else if (v == collectView) {
                // The collect toggle works the same way on hidden, but it is saved through
                // updateCollect.
                video.hidden = !video.hidden;
                VideoRepository.updateCollect(video);
                collectView.setCompoundDrawablesWithIntrinsicBounds(0, video.hidden ? R.drawable.ic_collect_yellow : R.drawable.ic_collect_white, 0, 0);
                EventTracker.reportTinyVideoCollectClick();
            } else if (v == wallpaperImg) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, video, pos);
                }
            } else if (v == moreView) {
                // The download event is reported only when a listener is set; wallpaper clicks
                // report no event.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, video, pos);
                    EventTracker.reportTinyVideoDownloadClick();
                }
            }
        }
    }

    /**
     * The item root itself is cast to FrameLayout, so item_tiny_ad must have a FrameLayout root or
     * construction throws ClassCastException.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        FrameLayout container;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            this.container = (FrameLayout) itemView;
        }

        /**
         * Each bind empties the container first, and the one request built here is reused for both
         * the initial load and the reload inside the d(String) override.
         */
        public void loadAndShowAd() {
            Logger.log("FunAdSdk drawVideo bind");
            container.removeAllViews();
            h request = AdLoader.buildRequest(context, AdUnitIds.DRAW_VIDEO_AD);
            Runnable showAdRunnable = new Runnable() {
                @Override
                public void run() {
                    // The context is cast to Activity, so the adapter must be constructed with an
                    // Activity for ad items, or this throws ClassCastException.
                    g.b().showAd((Activity) context, container, AdUnitIds.DRAW_VIDEO_AD, new j() {
                        @Override
                        public void d(String unitId) {
                            super.d(unitId);
                            Logger.log("FunAdSdk drawVideo isAdReady, then onAdShow");
                            // Each time this override runs, after the superclass call and the log
                            // line, a further load of the same unit starts with the same request.
                            g.b().loadAd(context, request, new k());
                        }
                    });
                }
            };

            boolean adReady = g.b().isAdReady(AdUnitIds.DRAW_VIDEO_AD);
            if (adReady) {
                showAdRunnable.run();
            } else {
                // The a(String) override performs the show; b(String) is empty, so on that path
                // the container stays empty until the next bind.
                g.b().loadAd(context, request, new f() {
                    @Override
                    public void a(String unitId) {
                        showAdRunnable.run();
                    }

                    @Override
                    public void b(String unitId) {

                    }
                });
            }
        }
    }
}
