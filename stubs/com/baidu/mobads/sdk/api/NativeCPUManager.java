// Stand-in for the Baidu mobads content SDK's feed loader: the SDK is not published in any registry and its content
// service cannot be reached from here. A load answers at once (posted to the main thread) with one page of pageSize
// items built from the request: channel id, page index and the item's place in the feed give its title, type, time
// and counts; when ads are asked for, every fifth item is an ad. Items carry no image URLs (no images can be fetched).
// Without a connected network a load answers onAdError, as the SDK does when its service cannot be reached.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NativeCPUManager {

    public interface CPUAdListener {
        void onAdClick();

        void onAdError(String msg, int errorCode);

        void onAdStatusChanged(String appPackageName);

        void onAdLoaded(List<IBasicCPUData> list);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onNoAd(String msg, int errorCode);
    }

    private static final String[] CONTENT_TYPES = {"news", "image", "video"};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String appSid;
    private final CPUAdListener listener;
    private CPUAdRequest request;
    private int timeoutMillis;
    private int pageSize = 10;

    public NativeCPUManager(Context context, String appSid, CPUAdListener listener) {
        this.context = context;
        this.appSid = appSid;
        this.listener = listener;
    }

    public void setRequestParameter(CPUAdRequest request) {
        this.request = request;
    }

    /**
     * The timeout is kept only for the log line in loadAd, since this stub answers at once; the
     * Baidu SDK applies it to its network request.
     */
    public void setRequestTimeoutMillis(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void loadAd(int pageIndex, int channelId, boolean showAd) {
        Log.i("NativeCPUManager", "loadAd app " + appSid + " channel " + channelId + " page " + pageIndex
                + " size " + pageSize + " timeout " + timeoutMillis
                + " download policy " + (request != null ? request.downloadAppConfirmPolicy : 0));
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            handler.post(() -> listener.onAdError("network unavailable", 1001));
            return;
        }
        List<IBasicCPUData> items = new ArrayList<>();
        long now = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        for (int i = 0; i < pageSize; i++) {
            int position = (pageIndex - 1) * pageSize + i;
            boolean ad = showAd && i % 5 == 4;
            String type = ad ? "ad" : CONTENT_TYPES[position % CONTENT_TYPES.length];
            String title = String.format(Locale.CHINA, "频道%d 第%d页 第%d条%s", channelId, pageIndex, i + 1,
                    ad ? "推广" : "资讯");
            String time = format.format(new Date(now - (position + 1) * 7L * 60 * 1000));
            items.add(new Item(type, title, "资讯号" + (channelId % 100 + position % 7 + 1), time,
                    (position + 1) * 1357, ad ? "推广" + channelId : ""));
        }
        handler.post(() -> listener.onAdLoaded(Collections.unmodifiableList(items)));
    }

    private class Item implements IBasicCPUData {
        private final String type;
        private final String title;
        private final String author;
        private final String updateTime;
        private final int playCounts;
        private final String brandName;

        Item(String type, String title, String author, String updateTime, int playCounts, String brandName) {
            this.type = type;
            this.title = title;
            this.author = author;
            this.updateTime = updateTime;
            this.playCounts = playCounts;
            this.brandName = brandName;
        }

        @Override
        public String getType() {
            return type;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public List<String> getImageUrls() {
            return Collections.emptyList();
        }

        @Override
        public List<String> getSmallImageUrls() {
            return Collections.emptyList();
        }

        @Override
        public String getThumbUrl() {
            return "";
        }

        @Override
        public String getAuthor() {
            return author;
        }

        @Override
        public String getUpdateTime() {
            return updateTime;
        }

        @Override
        public int getPlayCounts() {
            return playCounts;
        }

        @Override
        public String getBrandName() {
            return brandName;
        }

        @Override
        public void onImpression(View view) {
            Log.i("NativeCPUManager", "impression " + title);
        }

        @Override
        public void handleClick(View view) {
            Log.i("NativeCPUManager", "click " + title);
            if ("ad".equals(type)) {
                listener.onAdClick();
            }
        }
    }
}
