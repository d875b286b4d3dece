/*
 * Supervises one download task. startMonitor fetches CDN domains from the server, builds candidate
 * URLs from the task's main URL and keeps the first that answers HTTP 200. monitorDownload then
 * starts a DownloadWorker and blocks until the main download finishes, a stop arrives or the
 * expected finish count is reached. Workers report back through onMainFinished and stop, and
 * wakeUp releases a thread parked in waitForRelease. The CDN domain and pattern lists are static,
 * so all monitors share the latest server answer. The task's cancelled flag acts as a running
 * flag.
 */
package com.baidu.gamebox.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.gamebox.ServerUrls;
import com.baidu.gamebox.app.BaseApp;
import com.baidu.gamebox.model.json.JSONPubHeader;
import com.baidu.gamebox.listener.ResponseDecoder;
import com.baidu.asynchttp.HttpRequestTask;
import com.baidu.asynchttp.HttpUtils;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public final class DownloadThreadMonitor {
    Context context;
    DownloadTask task;
    String tag;
    String mainUrl;
    String cdnUrl;
    /**
     * Set by onMainFinished only when the finishing worker used the main URL; monitorDownload
     * applies its finalStatus and finishes it.
     */
    DownloadWorker worker;
    boolean started;
    /**
     * Set once by stop(); it ends both the polling loop and the count wait in monitorDownload.
     */
    boolean stopped;
    /**
     * Volatile because onMainFinished writes it without a lock while the polling loop in
     * monitorDownload reads it from another thread.
     */
    volatile boolean mainFinished;
    /**
     * Counts onMainFinished calls; the count wait in monitorDownload ends when it equals
     * expectedCount.
     */
    AtomicInteger finishedCount;
    /**
     * Fixed at 1 by the constructor, so a single finish report satisfies the count wait.
     */
    int expectedCount;
    /**
     * Separate monitor used only by waitForRelease and wakeUp; stop and onMainFinished notify on
     * this object instead.
     */
    Object lock;
    long startTime;
    /**
     * Shared by every monitor: replacement hosts from the last successful server reply, kept as
     * they are when a reply carries none.
     */
    private static ArrayList<String> cdnDomains = new ArrayList();
    /**
     * URL fragments that pick which part of the main URL each CDN domain replaces.
     */
    private static ArrayList<String> cdnDomainPatterns = new ArrayList();

    /**
     * Stamps the task's lastUpdateTime and reads the main URL from the task's app; no network work
     * happens until startMonitor.
     */
    public DownloadThreadMonitor(final Context context, final DownloadTask task) {
        this.tag = "DownloadThreadMonitor";
        this.started = false;
        this.stopped = false;
        this.mainFinished = false;
        this.finishedCount = new AtomicInteger();
        this.expectedCount = 1;
        this.lock = new Object();
        this.context = context;
        this.task = task;
        this.task.lastUpdateTime = System.currentTimeMillis();
        this.mainUrl = this.task.app.getDownloadUrl();
        this.cdnUrl = null;
    }

    /**
     * Makes blocking network calls and then waits on the download, so it belongs on a background
     * thread rather than the UI thread.
     */
    public final void startMonitor() {
        final ArrayList<String> cdnUrls = this.fetchCdnDomains();
        if (cdnUrls != null) {
            for (final String url : cdnUrls) {
                // Reset before each probe so that cdnUrl ends null when no candidate answers,
                // which makes monitorDownload use the main URL alone.
                this.cdnUrl = null;
                Log.i(this.tag, url);
                if (this.checkUrl(url)) {
                    this.cdnUrl = new String(url);
                    break;
                }
            }
        }
        this.monitorDownload();
    }

    /**
     * Starts the main worker, then polls for about four seconds for the main download to finish or
     * a stop. If neither happens, it waits on this object until finishedCount reaches
     * expectedCount or stop is called.
     */
    private void monitorDownload() {
        // getAndSet claims the running flag in one step; if the flag was already true, the method
        // returns without starting a worker.
        final boolean alreadyRunning = this.task.cancelled.getAndSet(true);
        if (!alreadyRunning) {
            DownloadWorker mainWorker;
            // With a reachable CDN URL the worker gets both URLs; otherwise it gets only the main
            // one.
            if (!TextUtils.isEmpty(this.cdnUrl)) {
                mainWorker = new DownloadWorker(this.context, this, this.task, this.mainUrl, this.cdnUrl);
            } else {
                mainWorker = new DownloadWorker(this.context, this, this.task, this.mainUrl);
            }
            mainWorker.start();
            this.startTime = System.currentTimeMillis();
            // Polls once a second. Example: with startTime at 0, checks follow sleeps ending near
            // 1000, 2000, 3000 and 4000 ms, and the fourth meets the 4000 ms limit and leaves.
            while (true) {
                if (this.mainFinished || this.stopped) {
                    break;
                }
                try {
                    Thread.sleep(1000L);
                } catch (Exception ex) {
                }
                if (System.currentTimeMillis() - this.startTime >= 4000L) {
                    break;
                }
            }
            // worker is non-null here because onMainFinished assigns it before setting
            // mainFinished; the task takes the worker's finalStatus and the reference is dropped
            // after finish.
            if (this.mainFinished) {
                this.task.updateStatus(this.worker.finalStatus);
                this.worker.finish();
                this.worker = null;
                return;
            }
            // A stop during the poll skips all finish handling and parks until the running flag is
            // cleared.
            if (this.stopped) {
                Log.i(this.tag, "\u5982\u679c\u4e3b\u4e0b\u8f7d\u7ebf\u7a0b\u5df2\u5b8c\u6210\u4e0b\u8f7d\uff0c\u6216\u5df2\u4e0b\u8f7d\u5b8chttp\u5934\u90e8\uff0c\u76d1\u63a7\u7ebf\u7a0b\u9000\u51fa");
                this.waitForRelease();
                return;
            }
            // After the poll window the wait moves to this object's monitor, which stop and
            // onMainFinished notify.
            synchronized (this) {
                // The loop rechecks both conditions after each wake, so a notify that changed
                // neither keeps the thread waiting.
                while (this.finishedCount.get() != this.expectedCount && !this.stopped) {
                    try {
                        this.wait();
                    } catch (Exception ex) {
                    }
                }
            }
            // If the count is reached after the poll window, the task gets 491, a failed status
            // under DownloadStatus.isFailed. When the main-URL worker was the finisher it is
            // finished; otherwise the running flag is cleared here and DownloadManager is told of
            // the change.
            if (this.finishedCount.get() == this.expectedCount) {
                this.task.updateStatus(491);
                if (this.worker != null) {
                    this.worker.finish();
                } else {
                    this.task.cancelled.set(false);
                    DownloadManager.onTaskStatusChanged((BaseApp) task.app);
                }
            } else {
                this.waitForRelease();
            }
            Log.i(this.tag, "\u76d1\u63a7\u4e3b\u7ebf\u7a0b\u9000\u51fa");
            return;
        }
    }

    // Blocks until the task's running flag is cleared; woken through wakeUp()
    private void waitForRelease() {
        synchronized (this.lock) {
            // The flag is rechecked after every wake, so wakeUp releases this thread only if
            // task.cancelled is already false by then.
            while (this.task.cancelled.get()) {
                try {
                    this.lock.wait();
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Wakes one thread parked in waitForRelease; that thread leaves only if task.cancelled has
     * been cleared before the wake.
     */
    public final void wakeUp() {
        synchronized (this.lock) {
            try {
                this.lock.notify();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Probes one candidate with a GET, using timeouts for the current network and the app's proxy
     * settings. Returns true only on status 200; any exception, timeouts included, gives false.
     * The finally block shuts the connection manager down whether or not execute throws.
     */
    private boolean checkUrl(final String url) {
        boolean reachable = false;
        try {
            final HttpGet httpGet = new HttpGet(url);
            final BasicHttpParams basicHttpParams = new BasicHttpParams();
            HttpProtocolParams.setVersion(basicHttpParams, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(basicHttpParams, "utf-8");
            final int timeoutForCurrentNetwork = HttpRequestTask.timeoutForCurrentNetwork(this.context);
            HttpConnectionParams.setConnectionTimeout(basicHttpParams, timeoutForCurrentNetwork);
            HttpConnectionParams.setSoTimeout(basicHttpParams, timeoutForCurrentNetwork);
            HttpUtils.applyProxy(this.context, basicHttpParams);
            final DefaultHttpClient client = new DefaultHttpClient(basicHttpParams);
            try {
                final HttpResponse response = client.execute(httpGet);
                if (response.getStatusLine().getStatusCode() == 200) {
                    reachable = true;
                }
            } finally {
                client.getConnectionManager().shutdown();
            }
        } catch (Exception ex) {
        }
        return reachable;
    }

    /**
     * Builds one URL per known CDN domain by replacing, in mainUrl, every occurrence of the first
     * pattern found in url, or a fixed default prefix when none is found. Returns null when no
     * domains are known. Example: main URL "p/f", pattern "p/" and domains "d1/" and "d2/" give
     * "d1/f" and "d2/f".
     */
    private ArrayList<String> buildCdnUrls(final String url) {
        ArrayList<String> list = null;
        String pattern = null;
        for (int i = 0; i < cdnDomainPatterns.size(); i++) {
            if (url.contains(cdnDomainPatterns.get(i))) {
                pattern = cdnDomainPatterns.get(i);
                break;
            }
        }
        if (cdnDomains.size() > 0) {
            String replaceTarget = pattern;
            if (pattern == null) {
                replaceTarget = "http://cdn.example/";
            }
            list = new ArrayList<>();
            for (int j = 0; j < cdnDomains.size(); ++j) {
                final String cdnUrl = new String();
                list.add(this.mainUrl.replace(replaceTarget, cdnDomains.get(j)));
            }
        }
        return list;
    }

    /**
     * Fetches CDN settings from the header-info URL, decodes the body with ResponseDecoder and
     * parses it as JSONPubHeader. A status of 0 refreshes each shared list only when the reply's
     * list is non-empty. Candidates are then built even when the reply carried no lists, so
     * earlier values still apply. Returns null on a non-200 reply, when no domains are known, or
     * on any exception.
     */
    private ArrayList<String> fetchCdnDomains() {
        ArrayList<String> list = null;
        String requestUrl;
        try {
            requestUrl = ServerUrls.headerInfoUrl;
            final HttpGet httpGet = new HttpGet(requestUrl);
            final BasicHttpParams basicHttpParams = new BasicHttpParams();
            HttpProtocolParams.setVersion(basicHttpParams, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(basicHttpParams, "utf-8");
            final int timeoutForCurrentNetwork = HttpRequestTask.timeoutForCurrentNetwork(this.context);
            HttpConnectionParams.setConnectionTimeout(basicHttpParams, timeoutForCurrentNetwork);
            HttpConnectionParams.setSoTimeout(basicHttpParams, timeoutForCurrentNetwork);
            HttpUtils.applyProxy(this.context, basicHttpParams);
            final DefaultHttpClient client = new DefaultHttpClient(basicHttpParams);
            final HttpResponse response;
            final String body;
            try {
                response = client.execute(httpGet);
                // The body is read inside the try, before the finally shuts down the connection
                // manager that backs the entity stream.
                body = EntityUtils.toString(response.getEntity());
            } finally {
                client.getConnectionManager().shutdown();
            }
            if (response.getStatusLine().getStatusCode() != 200) {
                return null;
            }
            final JSONPubHeader jsonPubHeader = new com.google.gson.Gson().fromJson(ResponseDecoder.decode(body), JSONPubHeader.class);
            final Integer status = jsonPubHeader.getStatus();
            // Both static lists are read and written only under this lock, so a clear followed by
            // addAll in one monitor cannot interleave with a build in another.
            synchronized (DownloadThreadMonitor.cdnDomains) {
                if (status != null && status.intValue() == 0) {
                    final ArrayList<String> cdnDomainList = jsonPubHeader.head.getCdnDomainList();
                    final ArrayList<String> cdnDomainListPattern = jsonPubHeader.head.getCdnDomainListPattern();
                    if (cdnDomainList != null && cdnDomainList.size() > 0) {
                        DownloadThreadMonitor.cdnDomains.clear();
                        DownloadThreadMonitor.cdnDomains.addAll(cdnDomainList);
                    }
                    if (cdnDomainListPattern != null && cdnDomainListPattern.size() > 0) {
                        DownloadThreadMonitor.cdnDomainPatterns.clear();
                        DownloadThreadMonitor.cdnDomainPatterns.addAll(cdnDomainListPattern);
                    }
                }
                list = this.buildCdnUrls(this.mainUrl);
            }
        } catch (Exception ex) {
        }
        return list;
    }

    /**
     * Reads under the same monitor that stop() writes under.
     */
    public final Boolean isStopped() {
        synchronized (this) {
            return this.stopped;
        }
    }

    /**
     * Returns true only for the first call; the notify lets a thread in monitorDownload's count
     * wait recheck and leave.
     */
    public final Boolean stop() {
        synchronized (this) {
            if (this.stopped) {
                return false;
            }
            this.stopped = true;
            this.notify();
        }
        return true;
    }

    /**
     * Each call counts one finished worker and wakes the count wait. Only a call with the main
     * URL, compared case-insensitively, also records the worker and ends the poll early. A CDN-URL
     * call is counted but leaves worker null, so monitorDownload clears the running flag itself.
     */
    public final void onMainFinished(final String url, final DownloadWorker worker) {
        if (this.mainUrl.equalsIgnoreCase(url)) {
            this.worker = worker;
            // Written after worker, so the volatile write makes worker visible to any thread that
            // then reads mainFinished as true.
            this.mainFinished = true;
        }
        synchronized (this) {
            this.finishedCount.incrementAndGet();
            this.notify();
        }
    }
}
