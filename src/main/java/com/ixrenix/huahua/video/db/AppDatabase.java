/*
 * Builds one shared Room database holding the Video, Channel and ScoreInvalid tables at schema
 * version 3. It also supplies the migrations that carry older files forward. Every caller reaches
 * the DAOs through getInstance, which creates the database on first use.
 */
package com.ixrenix.huahua.video.db;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.ixrenix.huahua.video.App;
import com.ixrenix.huahua.video.entity.ChannelInfo;
import com.ixrenix.huahua.video.entity.ScoreInvalid;
import com.ixrenix.huahua.video.entity.Video;

@Database(entities = {Video.class, ChannelInfo.class, ScoreInvalid.class}, version = 3)
public abstract class AppDatabase extends RoomDatabase {

    // Volatile, so a thread that sees a non-null reference also sees the fully built database.
    // getInstance reads it without the lock.
    private static volatile AppDatabase instance;

    public abstract VideoDao videoDao();
    public abstract ChannelDao channelDao();
    public abstract ScoreInvalidDao scoreInvalidDao();

    public static AppDatabase getInstance() {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // Queries are allowed on the main thread, so DAO calls made from the UI do not
                    // throw. A version 1 file is upgraded by running both migrations in order.
                    instance = Room.databaseBuilder(App.getInstance(), AppDatabase.class, "mango.db")
                            .allowMainThreadQueries()
                            .addMigrations(MIGRATION_1_2, MIGRATION_2_3)
                            .build();
                }
            }
        }
        return instance;
    }

    private static Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `Channel` (`id` TEXT NOT NULL, `name` TEXT, `sort` INTEGER NOT NULL, `add` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        }
    };

    private static Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Dropping and recreating Video discards every stored video row. The new statement has
            // to match the Video table checked on open, or validation fails.
            database.execSQL("DROP TABLE `Video`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `Video` (`vid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sourceId` TEXT, `videoId` TEXT, `title` TEXT, `cover` TEXT, `duration` INTEGER NOT NULL, `playNum` INTEGER NOT NULL, `likeNum` INTEGER NOT NULL, `fileSize` INTEGER NOT NULL, `publishTime` TEXT, `author` TEXT, `avatar` TEXT, `playUrl` TEXT, `channelId` TEXT, `orientation` INTEGER NOT NULL, `collect` INTEGER NOT NULL, `like` INTEGER NOT NULL, `path` TEXT, `function` INTEGER NOT NULL)");
        }
    };
}
