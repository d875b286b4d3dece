/*
 * Checks that DownloadDatabase stores DownloadTask rows, that queryDownloads returns them in a
 * map, and that deleteDownload removes only its own task. A task saved with status 192 comes back
 * with status 193. Its downloaded byte count is taken from the length of the file at its save
 * path. A task saved with status 200 keeps that status.
 */
package com.baidu.gamebox.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.baidu.gamebox.app.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadDatabaseTest {

    /**
     * Sets the URL on both the app and the task, and sets the status through updateStatus.
     */
    private static DownloadTask task(int id, String packageName, int status, String url) {
        DownloadTask task = new DownloadTask();
        task.taskId = id;
        task.app = new App();
        task.app.setPackageName(packageName);
        task.app.setDownloadUrl(url);
        task.downloadUrl = url;
        task.updateStatus(status);
        return task;
    }

    /**
     * Searches the map's values by package name, so the test does not depend on the map's keys.
     */
    private static DownloadTask find(Map<?, DownloadTask> tasks, String packageName) {
        for (DownloadTask task : tasks.values()) {
            if (packageName.equals(task.app.getPackageName())) {
                return task;
            }
        }
        return null;
    }

    @Test
    public void savedListComesBackWithRunningTasksPausedAtTheirFileLength() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        DownloadDatabase db = DownloadDatabase.getInstance(context);
        // A 1234-byte file stands for the part already downloaded, and the restored byte count
        // must equal its length.
        File partial = new File(context.getCacheDir(), "Race-1.apk");
        FileOutputStream out = new FileOutputStream(partial);
        out.write(new byte[1234]);
        out.close();
        DownloadTask running = task(9001, "com.game.race", 192, "http://cdn.example/game/com.game.race-3.apk");
        running.app.setSavePath(partial.getPath());
        DownloadTask done = task(9002, "com.game.done", 200, "http://cdn.example/game/com.game.done-1.apk");
        db.insertDownload(running);
        db.insertDownload(done);

        DownloadTask runningBack = find(db.queryDownloads(), "com.game.race");
        assertEquals(9001, runningBack.taskId);
        assertEquals(193, runningBack.app.getStatus());
        assertEquals(1234, runningBack.getDownloadedBytes());
        assertEquals(partial.getPath(), runningBack.app.getSavePath());
        // The game's URL comes back with the task, so a paused download can start again.
        assertEquals("http://cdn.example/game/com.game.race-3.apk", runningBack.app.getDownloadUrl());
        assertEquals(200, find(db.queryDownloads(), "com.game.done").app.getStatus());

        // Only the finished task is deleted, and the running task must remain.
        db.deleteDownload(done);
        assertNull(find(db.queryDownloads(), "com.game.done"));
        assertNotNull(find(db.queryDownloads(), "com.game.race"));
    }
}
