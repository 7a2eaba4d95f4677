/*
 * Feeds a RecyclerView with a list of Video entries and turns each into either an ad row or a
 * playable video row, depending on Video.isPlain(). getItemViewType picks the row type,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder fills it. The holders are
 * inner classes, so they read the adapter's list, listeners, context and playingPosition directly.
 * Clicks on a video row look up the row's adapter position at click time and pass the Video to one
 * of three listeners; a listener that is null is skipped. playingPosition is set by the caller and
 * only takes effect when a row is next bound.
 */
package com.ixrenix.huahua.video.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrenix.huahua.video.util.DensityUtil;
import com.ixrenix.huahua.video.util.ImageLoader;
import com.ixrenix.huahua.video.util.LockTextUtils;
import com.ixrenix.huahua.video.ad.AdUnitIds;
import com.ixrenix.huahua.video.ad.NativeAdController;
import com.ixrenix.huahua.video.ad.banner.AdBannerView;
import com.ixrenix.huahua.video.ad.banner.FeedAdView;
import com.ixrenix.huahua.video.entity.Video;
import com.ixrenix.huahua.video.net.AppSettings;
import com.ixrenix.huahua.video.player.custom.ui.PrepareView;
import com.ixrenix.huahua.video.EventTracker;
import com.ixrenix.huahua.video.listener.ItemActionListener;
import com.ixrenix.huahua.video.listener.ItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fun.ad.sdk.FunNativeAd;
import com.ring.mvshow.video.R;

import java.util.ArrayList;
import java.util.List;

public class PlayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Video> videos = new ArrayList<>();
    private ItemClickListener<Video> itemClickListener;
    private ItemActionListener<Video> itemActionListener;
    private OnMoreClickListener moreClickListener;
    /**
     * Starts at -2, which matches no adapter position (those are 0 or more, and NO_POSITION is
     * -1), so no row is treated as playing until setPlayingPosition is called.
     */
    private int playingPosition = -2;


    public PlayAdapter(Context context) {
        this.context = context;
    }


    /**
     * Adds to the end and announces only the new range: with 10 rows held and 5 appended,
     * positions 10 to 14 are reported as inserted. A null list is ignored, and an empty one
     * reports a range of length zero.
     */
    public void appendVideos(List<Video> videos) {
        if (videos != null) {
            int start = this.videos.size();
            this.videos.addAll(videos);
            notifyItemRangeInserted(start, videos.size());
        }
    }

    /**
     * Replaces the entry in place when the index is within 0..size-1 and ignores any other index.
     * No change is announced, so the row shows the new Video only when it is next bound.
     */
    public void setVideo(int position, Video video) {
        if (position >= 0 && position < videos.size()) {
            videos.set(position, video);
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }


    //返回一个Integer类型的值用于表示指定位置的Item类型
    @Override
    public int getItemViewType(int position) {
        //要求返回Item当前position的类型
        Video video = getVideo(position);
        // Type 1 selects PlayAdViewHolder in onCreateViewHolder and type 0 selects PlayViewHolder,
        // so these numbers must match the check there.
        if (video.isPlain()) {
            return 1;
        }

        return 0;
    }

    public void clearVideos() {
        videos.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 int position) {
        if (holder instanceof PlayAdViewHolder) {
            PlayAdViewHolder viewHolder = (PlayAdViewHolder) holder;
            // The ad row asks for an ad on every bind, including rebinds of a recycled holder.
            viewHolder.loadAd();
        } else if (holder instanceof PlayViewHolder) {
            PlayViewHolder viewHolder = (PlayViewHolder) holder;
            Video video = videos.get(position);
            viewHolder.bind(video, position);
            // Reported on each bind, so a row that is scrolled away and back, or rebound after a
            // change, is counted again.
            EventTracker.reportVideoItemShow();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int viewType) {
        if (viewType == 1) {
            return new PlayAdViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_video_play_ad, parent, false));
        }

        return new PlayViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_video_play, parent, false));
    }


    public Video getVideo(int position) {
        // List.get throws IndexOutOfBoundsException for a position outside the list; the click
        // handlers rule out NO_POSITION before calling this.
        return videos.get(position);
    }

    public void setItemClickListener(ItemClickListener<Video> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemActionListener(ItemActionListener<Video> itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    public void setMoreClickListener(OnMoreClickListener listener) {
        this.moreClickListener = listener;
    }

    /**
     * Callback for the more button; it receives the button view itself along with the Video and
     * its current adapter position.
     */
    public interface OnMoreClickListener {
        void onMoreClick(View moreView, Video video, int position);
    }

    public void setPlayingPosition(int playingPosition) {
        // Only stores the value and rebinds nothing, so the prepare view of the old and new rows
        // changes only when those rows are next bound.
        this.playingPosition = playingPosition;
    }


    // 广告条目的VH，包含一个FeedAdView
    public class PlayAdViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout adContainer;
        private FeedAdView adView;

        public PlayAdViewHolder(@NonNull View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.ad_root);
        }

        /**
         * Pulls a ready native ad for LIST_NATIVE from the controller. When none is available the
         * holder keeps whatever it showed before, which is nothing on a fresh holder. The
         * FeedAdView is created once per holder and reused for later ads.
         */
        public void loadAd() {
            FunNativeAd nativeAd = NativeAdController.getInstance(AdUnitIds.LIST_NATIVE)
                    .getNativeAd(context);
            if (nativeAd == null) {
                return;
            }

            if (adView == null) {
                adView = new FeedAdView(context);
                adContainer.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            adView.showAd(nativeAd, null);
        }
    }

    // 视频的VH，包含一个BannerView
    public class PlayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public FrameLayout playerContainer;
        public PrepareView prepareView;

        public TextView playNumView;

        public TextView likeNumView;

        public SimpleDraweeView avatarView;
        public TextView authorView;

        public View moreView;

        public AdBannerView adView;

        //底部填充广告的容器
        public FrameLayout bannerContainer;
        //点击查看更多按钮view
        public View bottomView;

        /**
         * Avatar size in pixels for 30dp, computed once per holder and passed to ImageLoader as
         * both width and height.
         */
        int avatarSize;

        /**
         * Set by loadAd after an ad is shown and cleared by removeAd; code outside the holder
         * reads it through hasAd.
         */
        boolean adShown = false;

        public PlayViewHolder(@NonNull View itemView) {
            super(itemView);
            playerContainer = itemView.findViewById(R.id.player_container);
            bannerContainer = itemView.findViewById(R.id.banner_container);
            playNumView = itemView.findViewById(R.id.play_num);
            likeNumView = itemView.findViewById(R.id.like_num);
            prepareView = itemView.findViewById(R.id.prepare_view);
            // Every clickable child calls this holder's onClick, which tells the views apart by
            // identity.
            prepareView.setOnClickListener(this);

            avatarView = itemView.findViewById(R.id.avatar);

            authorView = itemView.findViewById(R.id.author);
            bottomView = itemView.findViewById(R.id.bottom_view);
            bottomView.setOnClickListener(this);

            // Lets code that only holds the item view reach this holder through getTag().
            itemView.setTag(this);

            avatarSize = DensityUtil.dp2px(30.0F);

            moreView = itemView.findViewById(R.id.more);
            moreView.setOnClickListener(this);
            authorView.setOnClickListener(this);
            likeNumView.setOnClickListener(this);
            avatarView.setOnClickListener(this);
        }

        private void onAdCloseClick(View view) {
            removeAd();
        }

        public void bind(Video video, int position) {
            // 绑定各种数据
            playNumView.setText(LockTextUtils.formatCount(video.views));
            likeNumView.setText(LockTextUtils.formatCount(video.praiseNum));
            prepareView.setDuration(LockTextUtils.formatDuration(video.duration));
            prepareView.setTitle(video.title);
            prepareView.setCover(video.coverUrl);
            prepareView.setLock(video.isAdEligible());
            prepareView.setSource(LockTextUtils.getSource(video));
            // The row at playingPosition keeps its prepare view hidden, and every other row calls
            // reset() on it instead; both branches run because holders move between positions.
            if (playingPosition == position) {
                prepareView.setVisibility(View.GONE);
            } else {
                prepareView.reset();
            }

            ImageLoader.load(avatarView, video.authorHeadUrl, avatarSize, avatarSize);
            authorView.setText(video.author);
        }

        public boolean hasAd() {
            return adShown;
        }

        // 移除广告
        public void removeAd() {
            // Empties the banner container and drops the reference, so the next loadAd builds and
            // wires a fresh AdBannerView.
            bannerContainer.removeAllViews();
            adView = null;
            adShown = false;
        }

        // 加载广告
        public void loadAd() {
            // Returns early when the PLAYER_NATIVE ad unit is disabled in AppSettings or when the
            // controller has no ad ready; in both cases adShown keeps its previous value.
            if (!AppSettings.isAdEnabled(AdUnitIds.PLAYER_NATIVE)) {
                return;
            }
            // 通过广告工具类加载广告
            FunNativeAd nativeAd = NativeAdController.getInstance(AdUnitIds.PLAYER_NATIVE)
                    .getNativeAd(context);
            if (nativeAd == null) {
                return;
            }

            if (adView == null) {
                // Built only once until removeAd clears it. The close button is wired here, so a
                // tap empties the banner through removeAd. The view is added as GONE with a fixed
                // height of 72dp converted to pixels.
                adView = new AdBannerView(context);
                // 设置广告关闭的监听
                adView.findViewById(R.id.ad_close).setOnClickListener(view ->
                        onAdCloseClick(view));
                adView.setVisibility(View.GONE);
                bannerContainer.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(72.0F));
            }
            // 展示广告
            adView.showAd(nativeAd, null);
            adShown = true;
        }

        @Override
        public void onClick(View v) {
            // The prepare view starts playback through itemActionListener. The play event is
            // reported whenever that listener is set, even if the row has no adapter position at
            // that moment.
            if (v == prepareView) {
                if (itemActionListener != null) {
                    // The position is read at click time rather than kept from bind, so inserts or
                    // removals made after binding do not send a stale index.
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        itemActionListener.onVideoPlay(getVideo(pos), pos);
                    }
                    EventTracker.reportHomeVideoPlay(false);
                }
                return;
            }

            // All four views open the item through itemClickListener.onItemPlay. Only the author,
            // avatar and like views also report a panel button event; the bottom view reports
            // none.
            if (v == bottomView || v == authorView || v == likeNumView || v == avatarView) {
                if (itemClickListener != null) {
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        itemClickListener.onItemPlay(getVideo(pos), pos);
                    }
                }
                if (v == avatarView || v == authorView) {
                    EventTracker.reportHomeVideoPanelBtnClick("author_btn");
                } else if (v == likeNumView) {
                    EventTracker.reportHomeVideoPanelBtnClick("like_btn");
                }
            } else if (v == moreView) {
                int pos = getAdapterPosition();
                // pos > -1 excludes NO_POSITION. The more button is routed to moreClickListener.
                if (pos > -1 && moreClickListener != null) {
                    moreClickListener.onMoreClick(moreView, getVideo(pos), pos);
                }
            }
        }

    }
}
