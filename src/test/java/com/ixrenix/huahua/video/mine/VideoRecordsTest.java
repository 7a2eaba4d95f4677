package com.ixrenix.huahua.video.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrenix.huahua.video.AppHarness;
import com.ixrenix.huahua.video.MainActivity;
import com.ixrenix.huahua.video.db.VideoRepository;
import com.ixrenix.huahua.video.entity.Video;
import com.ixrenix.huahua.video.entity.VideoPage;
import com.ixrenix.huahua.video.net.ApiClient;
import com.ring.mvshow.video.R;

import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The watched, collected and downloaded videos of the mine tab (the server's remote config turns the task tab
 * off). The rows are the server's videos, saved to Room the way the app saves them when a video is played, collected
 * (the detail screen) and downloaded (the home list's download task).
 */
public class VideoRecordsTest extends AppHarness {

    /** The server's operator turns the task tab off before the app's first start, which fetches the config. */
    @BeforeClass
    public static void taskTabOff() {
        server.config().addProperty("show_task_tab", false);
    }

    @Test
    public void watchedCollectedAndDownloadedVideos() throws Exception {
        MainActivity main = launch().get();
        View mineTab = main.findViewById(R.id.mine_tab);
        await("mine tab", 3000, () -> mineTab.getVisibility() == View.VISIBLE);
        mineTab.performClick();
        idle(300);

        List<Video> videos = ApiClient.getApiService().getVideos("", 0, 0).execute().body().data.videos.subList(0, 4);
        File dir = new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), main.getString(R.string.app_name));
        dir.mkdirs();
        for (Video video : videos) {
            VideoRepository.updateVideoMeta(video);
        }
        for (Video video : videos.subList(0, 2)) {
            video.hidden = true;
            VideoRepository.updateCollect(video);
        }
        for (Video video : videos.subList(1, 4)) {
            video.tag = new File(dir, video.videoId + ".mp4").getPath();
            try (FileOutputStream out = new FileOutputStream(video.tag)) {
                out.write(video.videoId.getBytes());
            }
            VideoRepository.updateVideoSource(video);
        }
        // The last download was deleted outside the app: it is no longer listed.
        assertTrue(new File(videos.get(3).tag).delete());

        // Collected: both, newest first; uncollected on the detail screen, it leaves the list at once.
        main.findViewById(R.id.mine_collect).performClick();
        Activity collect = next(CollectActivity.class).setup().get();
        assertEquals(titles(videos.get(1), videos.get(0)), titles(collect));
        Video uncollected = videos.get(0);
        uncollected.hidden = false;
        VideoRepository.updateCollect(uncollected);
        idle(100);
        assertEquals(titles(videos.get(1)), titles(collect));

        // Downloaded: select all, delete: the files go, the screen is empty, the videos stay watched.
        main.findViewById(R.id.mine_download).performClick();
        Activity downloads = next(DownloadRecordActivity.class).setup().get();
        assertEquals(titles(videos.get(2), videos.get(1)), titles(downloads));
        TextView selectAll = downloads.findViewById(R.id.select_all);
        TextView delete = downloads.findViewById(R.id.delete);
        assertEquals(View.GONE, selectAll.getVisibility());
        downloads.findViewById(R.id.edit).performClick();
        selectAll.performClick();
        assertEquals("取消全选", selectAll.getText().toString());
        assertEquals("删除(2)", delete.getText().toString());
        delete.performClick();
        idle(100);
        assertEquals(View.VISIBLE, downloads.findViewById(R.id.empty).getVisibility());
        assertFalse(new File(videos.get(1).tag).exists());
        assertFalse(new File(videos.get(2).tag).exists());
        assertTrue(VideoRepository.getDownloadedVideoPage(20, 0).isEmpty());

        // Watched: delete with nothing selected does nothing; one row, then select-all, empty the history.
        main.findViewById(R.id.mine_history).performClick();
        Activity history = next(HistoryActivity.class).setup().get();
        List<String> watched = titles(videos.get(3), videos.get(2), videos.get(1), videos.get(0));
        assertEquals(watched, titles(history));
        history.findViewById(R.id.edit).performClick();
        TextView deleteWatched = history.findViewById(R.id.delete);
        deleteWatched.performClick();
        assertEquals(watched, titles(history));
        rows(history).get(1).performClick();
        assertEquals("删除(1)", deleteWatched.getText().toString());
        deleteWatched.performClick();
        idle(100);
        assertEquals(titles(videos.get(3), videos.get(1), videos.get(0)), titles(history));
        assertEquals(3, VideoRepository.getVideoPage(20, 0).size());
        history.findViewById(R.id.select_all).performClick();
        assertEquals("删除(3)", deleteWatched.getText().toString());
        deleteWatched.performClick();
        idle(100);
        assertEquals(View.VISIBLE, history.findViewById(R.id.empty).getVisibility());
        assertTrue(VideoRepository.getVideoPage(20, 0).isEmpty());
    }

    private static List<View> rows(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        idle(50);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static List<String> titles(Activity screen) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(screen)) {
            titles.add(((TextView) row.findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    private static List<String> titles(Video... videos) {
        List<String> titles = new ArrayList<>();
        for (Video video : videos) {
            titles.add(video.title);
        }
        return titles;
    }
}
