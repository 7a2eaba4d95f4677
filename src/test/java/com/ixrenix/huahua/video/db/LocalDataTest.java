/*
 * Tests the app's on-disk state: the Room database mango.db (videos, channels, expiring points,
 * and the upgrade from a version-1 file) and the settings and login session as they read back
 * after a simulated process restart. restartProcess runs before each test, and again inside the
 * session test. It waits for the app's HTTP calls and worker threads to end, flushes pending
 * SharedPreferences writes, closes the database and clears the singletons that hold data in
 * memory, so the next read must come from disk. The upgrade test launches MainActivity so startup
 * code runs the migration, the expiring-points notification and the channel fetch.
 */
package com.ixrenix.huahua.video.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.FrameLayout;

import com.ixrenix.huahua.video.AppHarness;
import com.ixrenix.huahua.video.MainActivity;
import com.ixrenix.huahua.video.entity.ChannelInfo;
import com.ixrenix.huahua.video.entity.ScoreInvalid;
import com.ixrenix.huahua.video.entity.Video;
import com.ixrenix.huahua.video.net.ApiClient;
import com.ixrenix.huahua.video.net.AppSettings;
import com.ixrenix.huahua.video.net.LocalStorage;
import com.ixrenix.huahua.video.net.UserSession;
import com.ixrenix.huahua.video.entity.UserInfo;
import com.ixrenix.huahua.video.task.dailytask.ChargeRepository;
import com.ixrenix.huahua.video.util.ThreadUtil;
import com.ring.mvshow.video.R;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.OkHttpClient;

/**
 * Local data. mango.db through the hand-written Room classes (videos, channels, expired points, the migrations
 * from a version-1 file), and AppSettings and UserSession kept across a restart of the app.
 */
public class LocalDataTest extends AppHarness {

    @Before
    public void newProcess() throws Exception {
        // Drops the cached database, storage and session objects, so each test reads what earlier
        // tests left on disk, not their in-memory copies.
        restartProcess();
    }

    /** An install whose mango.db is still at version 1 starts: its points are kept, new videos and channels go in. */
    @Test
    public void versionOneDatabaseIsUpgradedAndKeptInUse() {
        Application app = RuntimeEnvironment.getApplication();
        File file = app.getDatabasePath("mango.db");
        file.getParentFile().mkdirs();
        // Same text format as invalidTime, so the rows written with this string count as expiring
        // today.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        try (SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(file, null)) {
            v1.execSQL("CREATE TABLE `Video` (`vid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `videoId` TEXT, `title` TEXT)");
            v1.execSQL("INSERT INTO `Video` (`videoId`, `title`) VALUES ('v0001', '旧版本的视频')");
            v1.execSQL("CREATE TABLE `ScoreInvalid` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `score` INTEGER NOT NULL, `invalidTime` TEXT)");
            // Two rows fall on today (120 + 80 = 200) and one on a past day; the notification must
            // show 200, so the past row is not added in.
            v1.execSQL("INSERT INTO `ScoreInvalid` (`score`, `invalidTime`) VALUES (120, ?), (80, ?), (50, '2021-01-01')",
                    new Object[]{today, today});
            // A master table with a version-1 hash and user_version 1 make the file look like an
            // existing version-1 Room database, so opening it goes through the migration path.
            v1.execSQL("CREATE TABLE room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            v1.execSQL("INSERT INTO room_master_table (id,identity_hash) VALUES(42, 'version-1')");
            v1.setVersion(1);
        }

        ActivityController<MainActivity> main = launch();
        // today's expiring points of version 1 are announced
        Notification notice = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        FrameLayout parent = new FrameLayout(app);
        List<String> shown = texts(notice.contentView.apply(app, parent));
        assertEquals(Collections.singletonList("您有200充电积分即将失效，快去兑换金币吧"), shown);

        // the channel tabs came from the server into the new Channel table
        List<Integer> sorts = new ArrayList<>();
        for (ChannelInfo channel : VideoRepository.getChannels()) {
            sorts.add(channel.sort);
        }
        // Six channels with sort 0 to 5 show the server's list was stored in order, in a table the
        // version-1 file never had.
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5), sorts);

        // videos played go into the recreated Video table, newest first; the version-1 row went with the old table
        List<View> rows = new ArrayList<>();
        // prepare_view is the tap target of each home row; tapping two rows with a pause between
        // plays each, which records it in Video.
        find(main.get().getWindow().getDecorView(), R.id.prepare_view, rows);
        rows.get(0).performClick();
        idle(500);
        rows.get(1).performClick();
        idle(500);
        // Newest first: index 1 is the first row tapped (v1001), index 0 the second, and the old
        // v0001 row is absent because the Video table was recreated.
        List<Video> history = VideoRepository.getVideoPage(10, 0);
        assertEquals(2, history.size());
        assertEquals("v1001", history.get(1).videoId);
        assertTrue(history.get(0).fileUrl.endsWith(".mp4"));
    }

    /** Videos saved, found, collected, paged, downloaded; past 1000 rows the 300 oldest go. */
    @Test
    public void videosAreFoundCollectedPagedAndCapped() throws Exception {
        Video first = video("v1"), second = video("v2");
        VideoRepository.updateVideoMeta(first);
        VideoRepository.updateVideoMeta(second);
        // A video with a null id is dropped, so the page holds two rows, not three.
        VideoRepository.updateVideoMeta(video(null)); // no video id: nothing to store it under
        assertEquals(2, VideoRepository.getVideoPage(10, 0).size());

        second.hidden = true;
        second.fileUrl = "http://other/v2.mp4";
        VideoRepository.updateCollect(second);
        assertTrue(VideoRepository.isCollected("v2"));
        assertFalse(VideoRepository.isCollected("v1"));
        assertFalse(VideoRepository.isCollected("v3"));
        assertEquals(Collections.singletonList("v2"), ids(VideoRepository.getCollectedVideoPage(10, 0)));
        assertEquals("only the collect flag was taken", "http://x/v2.mp4", VideoRepository.getVideoPage(1, 0).get(0).fileUrl);
        // getVideoPage takes (limit, offset): with a limit of 1, offset 0 gives v2 and offset 1
        // gives v1.
        assertEquals(Collections.singletonList("v2"), ids(VideoRepository.getVideoPage(1, 0)));
        assertEquals(Collections.singletonList("v1"), ids(VideoRepository.getVideoPage(1, 1)));

        // a downloaded file that is gone no longer counts as downloaded
        File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "v1.mp4");
        assertTrue(saved.createNewFile());
        // tag holds the local path of a downloaded file: v1 points at a file that exists, v2 at
        // one that does not.
        first.tag = saved.getPath();
        second.tag = saved.getPath() + ".gone";
        VideoRepository.updateVideoSource(first);
        VideoRepository.updateVideoSource(second);
        assertEquals(Collections.singletonList("v1"), ids(VideoRepository.getDownloadedVideoPage(10, 0)));
        // The second call gives the same answer, so the result holds across repeated reads.
        assertEquals(Collections.singletonList("v1"), ids(VideoRepository.getDownloadedVideoPage(10, 0)));

        // v3 to v1001 add 999 rows to the existing 2, reaching exactly 1001 with nothing trimmed.
        for (int i = 3; i <= 1001; i++) {
            VideoRepository.saveVideo(video("v" + i));
        }
        assertEquals(1001, VideoRepository.getVideoPage(2000, 0).size());
        // This save makes 1002 rows; removing the 300 oldest (v1, v2, v3 to v300) leaves 702, from
        // v1002 down to v301.
        VideoRepository.saveVideo(video("v1002"));
        List<Video> kept = VideoRepository.getVideoPage(2000, 0);
        assertEquals(702, kept.size());
        assertEquals("v1002", kept.get(0).videoId);
        assertEquals("v301", kept.get(kept.size() - 1).videoId);
        // v2 was collected but was among the 300 removed, so its collect flag went with its row.
        assertFalse(VideoRepository.isCollected("v2"));
    }

    /** Channels saved replace the stored ones (none: the bundled list); expired points are replaced and read by day. */
    @Test
    public void channelsAndExpiredPointsAreReplacedWhole() {
        // A save replaces what is stored, and the stored order is the order given.
        VideoRepository.saveChannels(Arrays.asList(channel("15021", "搞笑"), channel("15020", "精选")));
        assertEquals(Arrays.asList("搞笑", "精选"), names(VideoRepository.getChannels()));
        // An empty save leaves Room with no channels, and getChannels then returns the bundled
        // six-channel list.
        VideoRepository.saveChannels(new ArrayList<>());
        assertEquals(Arrays.asList("精选", "搞笑", "美女", "影视", "音乐", "生活"), names(VideoRepository.getChannels()));

        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // The second call replaces the first whole: only 70 and 5 remain, in the order given, and
        // the past-day 40 from the first call is gone.
        ChargeRepository.getInstance().saveTaskList(Arrays.asList(points(30, today), points(40, "2021-01-01")));
        ChargeRepository.getInstance().saveTaskList(Arrays.asList(points(70, today), points(5, today)));
        List<Long> scores = new ArrayList<>();
        for (ScoreInvalid s : VideoRepository.getScoreInvalids()) {
            scores.add(s.score);
        }
        assertEquals(Arrays.asList(70L, 5L), scores);
    }

    /** The user who logged in, and the settings, are still there when the app starts again; a logout too. */
    @Test
    public void settingsAndSessionSurviveARestart() throws Exception {
        launch();
        // Logs in through the API to get a real user and access token, so after the restart the
        // server can still be asked who the token belongs to.
        UserInfo user = ApiClient.getApiService().loginWithWeChat("wx-code-17", "WeChat", 0).execute().body().data;
        UserSession.getInstance().setUserInfo(user);
        AppSettings.setYouthMode(1);
        AppSettings.setPrefixSth("u3a3");
        AppSettings.addVideoPlayId("1005");
        AppSettings.addVideoPlayId("1006");

        // Only disk copies exist now; the session, youth mode, prefix and play-id set must all be
        // read back from them.
        restartProcess();
        assertTrue(UserSession.getInstance().isLoggedIn());
        assertEquals(user.accessToken, UserSession.getInstance().getToken());
        assertEquals("the server still knows the user", user.name,
                ApiClient.getApiService().getUserInfo().execute().body().data.name);
        assertEquals(1, AppSettings.getYouthMode());
        assertTrue(AppSettings.isPrefixSth("u3a3"));
        assertFalse(AppSettings.isPrefixSth("u5a5"));
        assertEquals(new java.util.HashSet<>(Arrays.asList("1005", "1006")), AppSettings.getVideoPlaySet());

        // The logout must reach disk as well: after another restart no user is loaded.
        UserSession.getInstance().logout();
        restartProcess();
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertNull(UserSession.getInstance().getUserInfo());
    }

    /** A new process: what the app holds in memory is gone, what it wrote to disk stays. */
    private static void restartProcess() throws Exception {
        // the old process's requests and background work end with it: they finish before its objects go
        OkHttpClient http = ReflectionHelpers.getStaticField(ApiClient.class, "okHttpClient");
        // ThreadUtil's WORKER pool runs the app's background tasks; getActiveCount counts those
        // running now.
        ThreadPoolExecutor worker = ReflectionHelpers.getStaticField(ThreadUtil.class, "WORKER");
        // Polls every 10 ms while the OkHttp dispatcher has running calls (if the client was ever
        // built) or the pool is busy; 3000 rounds give roughly 30 s before failing.
        for (int i = 0; (http != null && http.dispatcher().runningCallsCount() > 0) || worker.getActiveCount() > 0; i++) {
            if (i == 3000) {
                throw new AssertionError("the app's requests and background work did not end");
            }
            Thread.sleep(10);
        }
        // QueuedWork.waitToFinish blocks until pending SharedPreferences apply() writes are on
        // disk, so nothing written asynchronously is lost when the caches are cleared.
        ReflectionHelpers.callStaticMethod(Class.forName("android.app.QueuedWork"), "waitToFinish");
        // The open database is closed before its singleton is cleared, so the next getInstance
        // opens the file again.
        AppDatabase db = ReflectionHelpers.getStaticField(AppDatabase.class, "instance");
        if (db != null) {
            db.close();
        }
        ReflectionHelpers.setStaticField(AppDatabase.class, "instance", null);
        ReflectionHelpers.setStaticField(LocalStorage.class, "instance", null);
        ReflectionHelpers.setStaticField(UserSession.class, "instance", null);
        // Cleared while holding the MMKV class monitor, so no other thread synchronizing on
        // MMKV.class runs during the reset.
        synchronized (MMKV.class) {
            ReflectionHelpers.setStaticField(MMKV.class, "defaultInstance", null);
        }
        Class<?> contextImpl = Class.forName("android.app.ContextImpl");
        synchronized (contextImpl) {
            // ContextImpl's static sSharedPrefsCache keeps loaded SharedPreferences per package;
            // clearing it makes the next getSharedPreferences read the files again.
            ReflectionHelpers.setStaticField(contextImpl, "sSharedPrefsCache", null);
        }
    }

    private static Video video(String videoId) {
        Video v = new Video();
        v.videoId = videoId;
        v.serverId = videoId == null ? null : videoId.substring(1);
        v.title = "视频" + videoId;
        v.fileUrl = "http://x/" + videoId + ".mp4";
        return v;
    }

    private static ChannelInfo channel(String id, String name) {
        ChannelInfo c = new ChannelInfo();
        c.channelId = id;
        c.channelName = name;
        return c;
    }

    private static ScoreInvalid points(long score, String day) {
        ScoreInvalid s = new ScoreInvalid();
        s.score = score;
        s.invalidTime = day;
        return s;
    }

    private static List<String> ids(List<Video> videos) {
        List<String> out = new ArrayList<>();
        for (Video v : videos) {
            out.add(v.videoId);
        }
        return out;
    }

    private static List<String> names(List<ChannelInfo> channels) {
        List<String> out = new ArrayList<>();
        for (ChannelInfo c : channels) {
            out.add(c.channelName);
        }
        return out;
    }
}
