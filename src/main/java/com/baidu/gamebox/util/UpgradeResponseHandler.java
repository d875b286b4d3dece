/*
 * Handles the upgrade-check reply. On HTTP 200 it reads the body and parses it with AppListParser
 * into remote App records. Each record is attached to its appMap entry, or a matching installed
 * package is added to appMap. It then updates usage records and TopGameHelper, recounts games,
 * notifies each AppListListener and stores the last-update time. onError, and any response whose
 * request has a context, clear LocalAppManager.upgradeChecking.
 */
package com.baidu.gamebox.util;

import android.text.TextUtils;

import com.baidu.gamebox.TopGameHelper;
import com.baidu.gamebox.app.App;
import com.baidu.gamebox.app.AppListParser;
import com.baidu.gamebox.app.AppViewState;
import com.baidu.gamebox.usage.UsageManager;
import com.baidu.asynchttp.ErrorType;
import com.baidu.asynchttp.HttpRequestTask;
import com.baidu.asynchttp.ResponseListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

final class UpgradeResponseHandler implements ResponseListener {

    final UpgradeCheckRequest request;

    UpgradeResponseHandler(final UpgradeCheckRequest request) {
        this.request = request;
    }

    public final void onStart() {
    }

    @Override
    public final void onResponse(HttpRequestTask request2,
            final HttpResponse response) {
        // Returns before upgradeChecking is cleared, so the flag stays set for a request that was
        // built without a context.
        if (request.context == null) {
            return;
        }
        Logger.debug(LocalAppManager.tag, "onSuccess" + response.getEntity().toString());
        LocalAppManager.upgradeChecking.set(false);

        final int resCode = response.getStatusLine().getStatusCode();
        // Any status other than 200 changes nothing beyond clearing the flag.
        if (resCode == HttpStatus.SC_OK) {
            final HttpEntity entity = response.getEntity();
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(
                        entity.getContent()));
                final StringBuilder sb = new StringBuilder();
                String line = null;
                // readLine strips line breaks, so a body spread over several lines is joined
                // without separators.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                final String result = sb.toString();
                Logger.debug(LocalAppManager.tag, result);

                final List<App> apps = AppListParser.parseAppList(result);
                // A null or empty list skips everything below, including the listener calls and
                // the update timestamp.
                if (apps == null || apps.size() == 0) {
                    return;
                }

                UsageManager.getRecords();
                for (final App app : apps) {
                    final AppViewState viewState = LocalAppManager.appMap.get(app.getPackageName());
                    if (viewState != null) {
                        // An existing game entry receives the remote App data in place, and that
                        // changes how AppNameComparator ranks it.
                        viewState.setApp(app);
                        if (viewState.isUpdatable()) {
                        }
                    } else {
                        final AppViewState appViewState =
                                LocalAppManager.findApp(LocalAppManager.getContext(), app.getPackageName());
                        // A new appMap entry is added only if the package is installed locally and
                        // the server sent no name, or a name equal to the local label ignoring
                        // case. For example, server name "Chess" matches the local label "chess".
                        if (appViewState != null && (TextUtils.isEmpty(app.getName())
                                || appViewState.getLabel().toString().equalsIgnoreCase(app.getName()))) {
                            LocalAppManager.appMap.put(app.getPackageName(), LocalAppManager.findApp(LocalAppManager.getContext(), app.getPackageName()));
                        }
                    }

                    // Runs for every parsed App, whether or not it matched a local entry.
                    UsageManager.updateAppRecord(request.context, app, false);
                    LocalAppManager.getContext();

                    TopGameHelper.addGame(app.getPackageName());
                }
                // Recounts after the loop so App data attached above is reflected in the tab
                // count.
                LocalAppManager.countInstalledGames(request.context);

                for (final AppListListener listener : LocalAppManager.listeners) {
                    listener.onAppsChanged();
                }
                // 更新最后一次更新时间
                Utils.setLastLocalAppUpdateTime(request.context, System.currentTimeMillis());
            } catch (final IllegalStateException e) {
                // A read failure is logged. The listeners and the timestamp are skipped, because
                // the exception leaves the try block before they run.
                Logger.error(LocalAppManager.tag, e.getMessage());
            } catch (final IOException e) {
                Logger.error(LocalAppManager.tag, e.getMessage());
            } finally {
                // The reader is closed whether parsing finished or threw.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public final void onError(HttpRequestTask request2, final ErrorType response, final Exception e) {
        // On a failed request, only the in-flight flag and the log change; no app entry is
        // touched.
        LocalAppManager.upgradeChecking.set(false);
        Logger.error(LocalAppManager.tag, e.getMessage());
    }
}
