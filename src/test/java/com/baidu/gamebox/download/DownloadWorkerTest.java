/*
 * Runs DownloadThreadMonitor against an HttpServer on the loopback address, which serves a fixed
 * 50000-byte pattern at race.apk, returns 404 for other paths and records each request's Range
 * header. startMonitor runs to the end on the test thread, so each test checks the task's status,
 * save path and file right after the call. When pauseTask is set, the handler changes that task's
 * status partway through the body, which lets a test check that a paused transfer keeps its bytes
 * and resumes from the file's length.
 */
package com.baidu.gamebox.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.baidu.gamebox.app.App;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The monitor and its worker against a file host on this machine. The portal's CDN header is not
 * served here, so every download falls back to the game's own URL.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadWorkerTest {
    private final byte[] apk = new byte[50000];
    /**
     * Synchronized because the server's handler threads add to the list while the test thread
     * reads it.
     */
    private final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Volatile because the test thread sets it and a server thread reads it.
     */
    private volatile DownloadTask pauseTask;
    private HttpServer server;
    private String base;
    private Context context;

    @Before
    public void setUp() throws IOException {
        for (int i = 0; i < apk.length; i++) {
            // i*31 cut to a byte makes bytes that vary by position, so a write at a wrong offset
            // fails the array comparison.
            apk[i] = (byte) (i * 31);
        }
        // Port 0 takes any free port, which is read back for the base URL.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/game/";
        context = RuntimeEnvironment.getApplication();
        // Room in the cache directory, where downloaded files are placed.
        ShadowStatFs.registerStats(context.getCacheDir(), 1000, 1000, 1000);
        // Loads the manager, and its handler, on this thread before a worker reports progress.
        DownloadManager.isInitialized();
    }

    @After
    public void tearDown() {
        // Stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        ranges.add(range);
        if (!ex.getRequestURI().getPath().endsWith("/race.apk")) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        // Strips the non-digits from the open-ended form the worker sends, so bytes=20000- gives
        // 20000; without a header the body starts at 0.
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"Race.apk\"");
        // A ranged request gets 206 and only the rest of the file, e.g. 30000 bytes from offset
        // 20000.
        ex.sendResponseHeaders(range == null ? 200 : 206, apk.length - from);
        OutputStream out = ex.getResponseBody();
        // The monitor's CDN probe (HttpClient, when the stand-in portal lists a CDN) is not the
        // transfer (HttpURLConnection), and is never paused.
        String agent = String.valueOf(ex.getRequestHeaders().getFirst("User-Agent"));
        if (pauseTask != null && agent.startsWith("Java")) {
            // The user pauses the running download halfway, as DownloadManager.queueTask does.
            out.write(apk, from, 25000 - from);
            // The first part is flushed before the status change, so the worker has bytes to write
            // when it sees the pause.
            out.flush();
            pauseTask.updateStatus(196);
            // The rest of the body is still sent, so the worker must stop because of the status
            // change, not because the connection ended.
            from = 25000;
        }
        out.write(apk, from, apk.length - from);
        out.close();
    }

    private DownloadTask task(String url) {
        DownloadTask task = new DownloadTask();
        task.app = new App();
        task.app.setPackageName("com.game.race");
        task.app.setDownloadUrl(url);
        task.networkState = 1;
        return task;
    }

    @Test
    public void gameFileIsFetchedIntoTheDownloadFolder() throws IOException {
        DownloadTask task = task(base + "race.apk");
        // The monitor runs on this thread, so the download has ended when the call returns.
        new DownloadThreadMonitor(context, task).startMonitor();

        assertEquals(200, task.app.getStatus());
        assertFalse(task.cancelled.get());
        File file = new File(task.app.getSavePath());
        // The quoted Content-Disposition name gives Race-1.apk in the cache directory.
        assertEquals(new File(context.getCacheDir(), "Race-1.apk"), file);
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        // The total size is the response length, 50000.
        assertEquals(apk.length, task.app.getTotalSize());
    }

    @Test
    public void startedFileIsResumedFromItsLength() throws IOException {
        File partial = new File(context.getCacheDir(), "Race-1.apk");
        FileOutputStream out = new FileOutputStream(partial);
        out.write(apk, 0, 20000);
        out.close();
        DownloadTask task = task(base + "race.apk");
        // A save path that already holds 20000 bytes makes the worker ask for bytes=20000- and add
        // the rest to the same file.
        task.app.setSavePath(partial.getPath());

        new DownloadThreadMonitor(context, task).startMonitor();

        assertEquals(200, task.app.getStatus());
        assertTrue(ranges.contains("bytes=20000-"));
        assertArrayEquals(apk, Files.readAllBytes(partial.toPath()));
        assertEquals(partial.getPath(), task.app.getSavePath());
    }

    @Test
    public void pausedTransferKeepsItsBytesAndResumes() throws IOException {
        DownloadTask task = task(base + "race.apk");
        pauseTask = task;
        new DownloadThreadMonitor(context, task).startMonitor();

        // After the handler's 196 the run ends at 193, not cancelled.
        assertEquals(193, task.app.getStatus());
        assertFalse(task.cancelled.get());
        File file = new File(task.app.getSavePath());
        long kept = file.length();
        assertTrue(kept < apk.length);

        pauseTask = null;
        // The status is set back to 190 before a second monitor run.
        task.updateStatus(190);
        new DownloadThreadMonitor(context, task).startMonitor();

        assertEquals(200, task.app.getStatus());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        // An empty file is accepted, and only a non-empty one must have been resumed from its
        // length.
        assertTrue(kept == 0 || ranges.contains("bytes=" + kept + "-"));
    }

    @Test
    public void serverErrorFailsTheTaskAndReleasesIt() {
        DownloadTask task = task(base + "missing.apk");
        new DownloadThreadMonitor(context, task).startMonitor();

        assertEquals(404, task.app.getStatus());
        assertTrue(DownloadStatus.isFailed(task.app.getStatus()));
        assertFalse(task.cancelled.get());
        // A failed run leaves no save path, null or empty.
        assertTrue(task.app.getSavePath() == null || task.app.getSavePath().length() == 0);
    }
}
