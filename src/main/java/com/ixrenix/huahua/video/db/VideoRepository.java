/*
 * Wraps the shared DAOs in static helpers for videos, channels and score records. Most video
 * updaters look a row up by videoId, copy one field onto the stored row and update it. When no row
 * exists they insert the given video instead, and that insert first trims the table once it passes
 * 1000 rows. Channel reads fall back to a bundled JSON list when the table is empty.
 */
package com.ixrenix.huahua.video.db;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ixrenix.huahua.video.App;
import com.ixrenix.huahua.video.entity.ChannelInfo;
import com.ixrenix.huahua.video.entity.ScoreInvalid;
import com.ixrenix.huahua.video.entity.Video;
import com.ixrenix.huahua.video.event.RefreshEvent;
import com.ixrenix.huahua.video.util.DisplayUtils;
import com.ixrenix.huahua.video.util.JsonUtils;
import com.ring.mvshow.video.R;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class VideoRepository {

    /**
     * updateVideos matches rows by primary key and changes only rows that already exist; the count
     * it returns is zero or more.
     */
    public static boolean saveVideos(Video... videos) {
        return AppDatabase.getInstance().videoDao().updateVideos(videos) > -1;
    }

    public static boolean removeVideos(Video... videos) {
        return AppDatabase.getInstance().videoDao().deleteVideos(videos) > -1;
    }

    /**
     * Only the hidden flag is copied onto a stored row, an unknown video is inserted whole, and a
     * RefreshEvent is posted in both cases. The video must not be null.
     */
    public static void updateCollect(Video video) {
        Video v = AppDatabase.getInstance().videoDao().findByVideoId(video.videoId);
        if (v != null) {
            v.hidden = video.hidden;
            AppDatabase.getInstance().videoDao().updateVideos(v);
        } else {
            saveVideo(video);
        }

        EventBus.getDefault().post(new RefreshEvent());
    }

    public static void updateVideoSource(Video video) {
        // A null video or an empty videoId is ignored before any lookup.
        if (video == null || TextUtils.isEmpty(video.videoId)) {
            return;
        }

        Video v = AppDatabase.getInstance().videoDao().findByVideoId(video.videoId);
        if (v != null) {
            v.tag = video.tag;

            AppDatabase.getInstance().videoDao().updateVideos(v);
        } else {
            saveVideo(video);
        }
    }

    public static void updateVideoMeta(Video video) {
        if (video == null || TextUtils.isEmpty(video.videoId)) {
            return;
        }

        Video v = AppDatabase.getInstance().videoDao().findByVideoId(video.videoId);
        if (v != null) {
            v.fileUrl = video.fileUrl;

            AppDatabase.getInstance().videoDao().updateVideos(v);
        } else {
            saveVideo(video);
        }
    }

    public static void updateVideoState(Video video) {
        Video v = AppDatabase.getInstance().videoDao().findByVideoId(video.videoId);
        if (v != null) {
            v.recommended = video.recommended;

            AppDatabase.getInstance().videoDao().updateVideos(v);
        } else {
            saveVideo(video);
        }
    }

    /**
     * With 1001 stored rows the count exceeds 1000, so 300 rows are deleted and a new insert
     * leaves 702. At exactly 1000 rows nothing is deleted.
     */
    public static void saveVideo(Video video) {
        // Keeps the table bounded by dropping the oldest rows first.
        if (AppDatabase.getInstance().videoDao().countVideos() > 1000) {
            AppDatabase.getInstance().videoDao().deleteOldestVideos();
        }
        AppDatabase.getInstance().videoDao().insertVideos(video);
    }

    /**
     * page is passed straight through as the row offset, so callers pass the number of rows to
     * skip, not a page index.
     */
    public static List<Video> getVideoPage(int count, int page) {
        return AppDatabase.getInstance().videoDao().getVideoPage(count, page);
    }

    public static List<Video> getDownloadedVideoPage(int count, int page) {
        // Entries pruned below are taken out of the returned list, so a page can hold fewer than
        // count entries.
        List<Video> videoList = AppDatabase.getInstance().videoDao().getDownloadedVideos(count, page);
        Iterator<Video> it = videoList.iterator();
        while (it.hasNext()) {
            Video video = it.next();
            // Entries whose local file is gone lose their path and are left out.
            if (TextUtils.isEmpty(video.tag) || !new File(video.tag).exists()) {
                video.tag = null;
                // Writes the cleared field back before dropping the entry. Removal goes through
                // the iterator to avoid a ConcurrentModificationException.
                saveVideos(video);
                it.remove();
            }
        }

        return videoList;
    }

    public static List<Video> getCollectedVideoPage(int count, int page) {
        return AppDatabase.getInstance().videoDao().getCollectedVideos(count, page);
    }

    /**
     * Returns the stored row's hidden flag, or false for an unknown videoId.
     */
    public static boolean isCollected(String videoId) {
        Video video = AppDatabase.getInstance().videoDao().findByVideoId(videoId);
        if (video != null) {
            return video.hidden;
        }

        return false;
    }

    public static void saveScoreInvalids(List<ScoreInvalid> scoreInvalids) {
        for (ScoreInvalid o : scoreInvalids) {
            AppDatabase.getInstance().scoreInvalidDao().insert(o);
        }
    }

    public static List<ScoreInvalid> getScoreInvalids() {
        // Only records whose invalidTime equals the current time string from DisplayUtils are
        // returned, so stored times must use the same text format.
        String invalidTime = DisplayUtils.getTimeString();
        return AppDatabase.getInstance().scoreInvalidDao().getByInvalidTime(invalidTime);
    }

    public static void deleteScoreInvalids() {
        AppDatabase.getInstance().scoreInvalidDao().deleteAll();
    }

    public static List<ChannelInfo> getChannels() {

        // When the table is empty, the list comes from the video_channels JSON resource. That list
        // is not written back, so each such read parses it again.
        List<ChannelInfo> list = AppDatabase.getInstance().channelDao().getAllChannels();
        if (list == null || list.isEmpty()) {
            String json = App.getInstance().getString(R.string.video_channels);

            list = JsonUtils.parseList(json, ChannelInfo[].class);
        }

        return list;
    }

    public static void saveChannels(@NonNull List<ChannelInfo> channelInfos) {
        // The table is cleared first, so an empty list leaves no stored channels and getChannels
        // falls back to the bundled list.
        AppDatabase.getInstance().channelDao().clear();
        if (channelInfos.isEmpty()) {
            return;
        }
        AppDatabase.getInstance().channelDao().clear();
        ChannelInfo[] channelArray = new ChannelInfo[channelInfos.size()];
        for (int i = 0; i < channelInfos.size(); i++) {
            // Each channel's sort is overwritten with its list index, so getAllChannels returns
            // them in the order given here. The caller's objects are changed as well.
            channelInfos.get(i).sort = i;
            channelArray[i] = channelInfos.get(i);
        }
        AppDatabase.getInstance().channelDao().insertChannels(channelArray);
    }

}
