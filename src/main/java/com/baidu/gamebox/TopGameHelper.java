/*
 * Answers questions about the top-game list held by TopGameRegistry and TopGameCache: whether a
 * package matches a listed version, and which app states belong to listed games. Loading runs
 * TopGameCache.init on a low-priority thread. downloadTopGames fetches a fresh list into app
 * storage and hands it to TopGameDownloadCallback. Only one download can start while the updating
 * flag it shares with TopGameCache is set.
 */
package com.baidu.gamebox;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.gamebox.app.AppViewState;
import com.baidu.gamebox.net.RequestHelper;
import com.baidu.gamebox.usage.UsageManager;
import com.baidu.gamebox.model2.UsageRecord;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Top game helper for GameBox
 */
public class TopGameHelper {
	/* class name for debug TAG */
	static final String TAG = TopGameHelper.class.getSimpleName();
	/* usingLocalFile indicate type of topgame data kept */
	static AtomicBoolean usingLocalFile = new AtomicBoolean(false);
	private static AtomicBoolean loaded = new AtomicBoolean(false);
	/**
	 * Same AtomicBoolean object as TopGameCache.updating, so this class and TopGameCache share one
	 * updating state.
	 */
	static AtomicBoolean downloading = TopGameCache.updating;

	public static void startLoading(Context context) {
		final Thread thread = new Thread(new TopGameLoadTask(context));
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
	}

	/**
	 * Loads the list again after clearing it, as a caller that waits for the list (an install
	 * seen after the main screen closed) would otherwise wait for ever.
	 */
	public static void reset() {
		TopGameCache.reset();
		startLoading(GameBoxApplication.getInstance2());
	}

	public static boolean isSameVersion(String packageName, String version) {
		boolean isSame = false;
		if (TextUtils.isEmpty(packageName)) {
			isSame = false;
		} else {

			final TopGameRegistry cache = TopGameRegistry.getInstance();

			final TopGame e = cache.getGames(false).get(packageName);
			if (null != e) {
				// A missing version on either side counts as a match; for example, a listed game
				// with an empty version matches any version passed in.
				if (TextUtils.isEmpty(e.version) || TextUtils.isEmpty(version)) {
					isSame = true;
				} else {
					// Versions are compared ignoring case, so "1.0A" matches "1.0a".
					isSame = e.version.equalsIgnoreCase(version);
				}
			} else {
				isSame = false;
			}
		}
		return isSame;
	}

	public static List<AppViewState> filterGames(Context c, List<AppViewState> source) {
		List<AppViewState> results = null;
		// A null or empty source returns null, not an empty list; a non-empty source with no
		// listed games returns an empty list.
		if (null != source && source.size() != 0) {
			results = new ArrayList<>();
			final Map<String, TopGame> entries = TopGameRegistry.getInstance().getGames(false);
			final Map<String, UsageRecord> records = UsageManager.getRecords();
			if (entries != null && entries.size() > 0) {
				for (AppViewState state : source) {
					final TopGame e = entries.get(state.getPackageName());
					if (null != e) {
						results.add(state);
						/* also add the game to usage records */
						if (!records.containsKey(state.getPackageName())) {
							UsageManager.addPackage(c, state.getPackageName());
						}
					}
				}
			}
		}
		return results;
	}

	public static boolean addGame(String pkgName) {
		return TopGameCache.addGame(pkgName);
	}

	public static void downloadTopGames(Context ctx) {

		// getAndSet lets only the first caller through while the flag is set; later callers return
		// at once without downloading.
		if (!downloading.getAndSet(true)) {

			File target = null;
			try {
				// The temp file is topgame.tmp under the app's canonical files directory.
				target = new File(ctx.getFilesDir().getCanonicalFile() + "/topgame.tmp");
				try {
					// Removes any earlier temp file so the download starts from a fresh file.
					target.delete();

					RequestHelper.downloadFile(ctx, ServerUrls.getUpdateApiUrl() + "/", target.getCanonicalPath(),
							new TopGameDownloadCallback(ctx, target));
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			downloading.set(true);

		}
	}
}
