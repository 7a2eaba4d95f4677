/*
 * Floats a small bubble over an activity's window that drifts from the bottom edge to the top
 * along a curved path for 20 seconds. Tapping it shows a toast, loads an ad and then opens the
 * bubble's video in VideoDetailActivity. attach builds the view and animator and posts the first
 * video bubble after 30 seconds. Each time the animation ends, the bubble hides and, when
 * AppSettings allows bubbles, a randomly chosen video or ad runnable is posted after the
 * configured delay. All scheduling goes through one main-thread Handler, so
 * removeCallbacksAndMessages(null) drops every pending bubble at once. attach must run first,
 * because the views and moveAnimator are created there.
 */
package com.ixrenix.huahua.video.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.ixrenix.huahua.video.ad.AdLoader;
import com.ixrenix.huahua.video.ad.AdUnitIds;
import com.ixrenix.huahua.video.entity.Video;
import com.ixrenix.huahua.video.entity.VideoPage;
import com.ixrenix.huahua.video.home.VideoDetailActivity;
import com.ixrenix.huahua.video.callback.Callback;
import com.ixrenix.huahua.video.net.ApiCallback;
import com.ixrenix.huahua.video.net.ApiCallbacks;
import com.ixrenix.huahua.video.net.ApiClient;
import com.ixrenix.huahua.video.net.ApiResponse;
import com.ixrenix.huahua.video.net.AppSettings;
import com.ixrenix.huahua.video.util.DensityUtil;
import com.ixrenix.huahua.video.util.LockTextUtils;
import com.ixrenix.huahua.video.util.Logger;
import com.ixrenix.huahua.video.util.ToastUtil;
import com.ixrenix.huahua.video.view.RoundImageView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.ring.mvshow.video.R;

import java.io.InputStream;
import java.util.Random;

public class BubbleHelper {

    private Activity activity;
    private RoundImageView bubbleImage;
    private NativeAdContainer adContainer;
    private ValueAnimator moveAnimator;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Video of the bubble on screen; set when a fetched video is shown and read by the click
     * listener.
     */
    private Video bubbleVideo;

    /**
     * Fixed control points of the Bézier path, set in attach to the left edge at three quarters of
     * the screen height and the right edge at one quarter.
     */
    private Point startPoint;
    private Point endPoint;

    private LifecycleEventObserver lifecycleObserver = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_PAUSE) {
                // end() runs the end listener, which posts the next bubble, so the handler is
                // cleared after it and not before, or that post would survive the pause.
                moveAnimator.end();
                handler.removeCallbacksAndMessages(null);
            } else if (event == Lifecycle.Event.ON_RESUME) {
                // Cleared first so repeated resumes don't stack delayed bubbles; then one is
                // posted 30 seconds out, but only when bubbles are enabled.
                handler.removeCallbacksAndMessages(null);
                if (AppSettings.isVBubbleEnabled()) {
                    handler.postDelayed(pickRandomRunnable(), 1000 * 30);
                }
            }
        }
    };
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (bubbleVideo != null) {
                ToastUtil.show(R.string.video_bubble_prompt, Toast.LENGTH_LONG);
                // Ending the animation hides the bubble and schedules the next one through the end
                // listener before the ad loads.
                moveAnimator.end();
                AdLoader.loadAndShowAd(activity,
                    AdUnitIds.BUBBLE,
                    new com.fun.ad.sdk.j() {
                        @Override
                        public void c(String adUnitId) {
                            super.c(adUnitId);
                            VideoDetailActivity.start(activity,
                                    bubbleVideo, new PlayerHelper.Bounds(), false, true);
                        }

                        @Override
                        public void e(String adUnitId) {
                            super.e(adUnitId);
                            VideoDetailActivity.start(activity,
                                    bubbleVideo, new PlayerHelper.Bounds(), false, true);
                        }
                    });
            }
        }
    };

    // 随机弹：显示视频还是广告
    private Runnable pickRandomRunnable() {
        // A fresh Random gives an even chance of the video runnable or the ad runnable.
        boolean randVideoOrAd = new Random().nextBoolean();
        return randVideoOrAd ? showVideoRunnable : loadAdRunnable;
    }

    // 弹出视频气泡
    private Runnable showVideoRunnable = new Runnable() {

        private void showBubble(Video video) {
            Logger.log("new bubble");
            bubbleVideo = video;
            // Picks a random avatar image from assets; try-with-resources closes the stream, and
            // any failure is ignored, leaving the previous image in place.
            try (InputStream in = activity.getAssets().open("avatar/" + LockTextUtils.randomInt(24) + ".png")) {
                Drawable d = Drawable.createFromStream(in, null);
                bubbleImage.setImageDrawable(d);
            } catch (Exception e) {
            }

            adContainer.setVisibility(View.VISIBLE);
            adContainer.setOnClickListener(clickListener);
            bubbleImage.setOnClickListener(clickListener);

            int screenWidth = DensityUtil.getScreenWidth();
            int screenHeight = DensityUtil.getScreenHeight();
            // Each run picks new ends, a random x on the bottom edge and a random x on the top
            // edge, while the control points stay fixed, so every path bends differently.
            moveAnimator.setObjectValues(new Point(LockTextUtils.randomInt(screenWidth), screenHeight),
                    new Point(LockTextUtils.randomInt(screenWidth), 0));
            moveAnimator.start();
        }

        @Override
        public void run() {
            Logger.debug("BubbleHelper", "post mVideoRunnable");

            // If no video arrives, the animator is not started and the end listener cannot
            // schedule another bubble; the next one comes from a later ON_RESUME.
            fetchVideo(video -> showBubble(video));
        }
    };

    private Runnable loadAdRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.debug("BubbleHelper", "post mVideoRunnable");
            Logger.debug("BubbleHelper", "next bubble ad");

            Runnable showAdRunnable = () -> {
            };

            // Runs showAdRunnable at once when the bubble ad unit is ready. Otherwise it loads the
            // unit and runs it from the load callback, but only while the activity is not
            // finishing.
            if (com.fun.ad.sdk.g.b().isAdReady(AdUnitIds.BUBBLE)) {
                showAdRunnable.run();
            } else {
                com.fun.ad.sdk.g.b().loadAd(activity,
                        AdLoader.buildRequest(activity, AdUnitIds.BUBBLE),
                        new com.fun.ad.sdk.k() {
                            @Override
                            public void a(String adUnitId) {
                                if (activity != null && !activity.isFinishing()) {
                                    showAdRunnable.run();
                                }
                            }
                        });
            }
        }
    };

    private class BezierEvaluator implements TypeEvaluator<Point> {

        @Override
        public Point evaluate(float fraction, Point startValue, Point endValue) {
            // Cubic Bézier with startValue and endValue as the ends and startPoint and endPoint as
            // the control points. At fraction 0.5 the weights are 1/8, 3/8, 3/8 and 1/8, so ends
            // at x 100 and 300 with controls at 0 and 1080 give x = (100 + 0 + 3240 + 300) / 8 =
            // 455.
            int x = (int) (startValue.x * Math.pow((1 - fraction), 3) + 3 * startPoint.x *
                    fraction * Math.pow(1 - fraction, 2) + 3 * endPoint.x *
                    Math.pow(fraction, 2) * (1 - fraction) + endValue.x * Math.pow(fraction, 3));

            int y = (int) (startValue.y * Math.pow((1 - fraction), 3) + 3 * startPoint.y *
                    fraction * Math.pow(1 - fraction, 2) + 3 * endPoint.y *
                    Math.pow(fraction, 2) * (1 - fraction) + endValue.y * Math.pow(fraction, 3));
            return new Point(x, y);
        }
    }

    private void fetchVideo(@NonNull Callback<Video> callback) {
        ApiCallback<VideoPage> apiCallback =
                new ApiCallback<VideoPage>() {
                    @Override
                    public void onError(@Nullable Throwable exception, boolean isCanceled) {
                    }

                    @Override
                    public void onSuccess(@Nullable VideoPage data) {
                        if (data != null && data.videos != null && !data.videos.isEmpty()) {
                            // Only the first video of the page is used; a null or empty page
                            // leaves the callback uncalled.
                            callback.onResult(data.videos.get(0));
                        }
                    }

                    @Override
                    public void onFailure(ApiResponse response) {
                        ApiCallbacks.handleResponse(this, response);
                    }
                };
        ApiClient.enqueueCall(ApiClient.getApiService().getMaterialList(3, 1), apiCallback);
    }

    public void attach(AppCompatActivity activity) {
        this.activity = activity;
        activity.getLifecycle().addObserver(lifecycleObserver);

        adContainer = new NativeAdContainer(activity);
        adContainer.setVisibility(View.GONE);
        adContainer.setPadding(15, 15, 15, 15);
        adContainer.setBackgroundResource(R.drawable.ic_bubble);

        bubbleImage = new RoundImageView(activity);
        bubbleImage.setCornerRadius(0);
        adContainer.addView(bubbleImage);

        int size = DensityUtil.dp2px(55);
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        // The decor view is cast to FrameLayout, and the bubble is then placed anywhere in the
        // window by setX and setY.
        decorView.addView(adContainer, size, size);

        adContainer.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                Logger.debug("BubbleHelper", "onViewAttachedToWindow");
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                Logger.debug("BubbleHelper", "onViewDetachedFromWindow");
                // cancel() also fires the end listener, which posts the next bubble, so clearing
                // the handler must come after it.
                moveAnimator.cancel();
                handler.removeCallbacksAndMessages(null);
            }
        });

        startPoint = new Point(0, DensityUtil.getScreenHeight() * 3 / 4);
        endPoint = new Point(DensityUtil.getScreenWidth(), DensityUtil.getScreenHeight() / 4);
        moveAnimator = ValueAnimator.ofObject(new BezierEvaluator(), startPoint,
                endPoint);
        // Each pass takes 20 seconds with a linear interpolator, so the fraction passed to the
        // evaluator grows evenly with time.
        moveAnimator.setDuration(20000);
        moveAnimator.setInterpolator(new LinearInterpolator());
        moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Point location = (Point) animation.getAnimatedValue();
                adContainer.setX(location.x);
                adContainer.setY(location.y);
            }
        });

        moveAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                adContainer.setVisibility(View.GONE);
                 if (AppSettings.isVBubbleEnabled()) {
                    // getVBubbleIndex is read as seconds, so a value of 45 posts the next bubble
                    // 45000 ms later; the L keeps the product a long.
                    handler.postDelayed(pickRandomRunnable(),
                            AppSettings.getVBubbleIndex() * 1000L);
                }
            }
        });

        // The first bubble is always a video after 30 s, whatever isVBubbleEnabled returns.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(showVideoRunnable, 1000 * 30);
    }

    public void detach(AppCompatActivity activity) {
        // Stops lifecycle callbacks and clears every pending bubble post.
        activity.getLifecycle().removeObserver(lifecycleObserver);
        handler.removeCallbacksAndMessages(null);
    }
}
