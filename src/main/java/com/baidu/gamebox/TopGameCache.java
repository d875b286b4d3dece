/*
 * Static front end to the TopGameRegistry singleton: init loads the list, reset drops it, and the
 * query methods look entries up by package name and compare versions ignoring case. updateTopGames
 * downloads a new list into files/topgame.tmp. The updating flag lets only one download start
 * while one is pending, and TopGameDownloadCallback clears it and moves the file into place. The
 * registry sets fromFile to record where the loaded list came from.
 */
package com.baidu.gamebox;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.gamebox.net.RequestHelper;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Top game list, bundled as a raw resource and updated from the server.
 */
public class TopGameCache {
	/**
	 * Logging tag.
	 */
	static final String TAG = TopGameCache.class.getSimpleName();

	/**
	 * True when the registry's last load read the downloaded file rather than the bundled
	 * resource.
	 */
	static AtomicBoolean fromFile;

	/**
	 * Set while a download is pending; cleared by the download callback or by an IOException
	 * before the download starts.
	 */
	static AtomicBoolean updating;

	static {
		TopGameCache.fromFile = new AtomicBoolean(false);
		TopGameCache.updating = new AtomicBoolean(false);
	}

	public static void init(final Context context) {
		TopGameRegistry.getInstance().load(context);
	}

	public static void reset() {
		TopGameRegistry.getInstance().clearGames();
	}

	/**
	 * Returns 2 for an empty name or when the list is not in the loaded state, since
	 * getGames(true) never waits. Returns 0 when the package is absent or versions differ. Returns
	 * 1 when either version is empty or both match ignoring case: stored "1.0" gives 1 for "1.0"
	 * and 0 for "2.0".
	 */
	public static int checkVersion(final String packageName, final String version) {
		int ret = 2;
		if (!TextUtils.isEmpty(packageName)) {
			final Map<String, TopGame> games = TopGameRegistry.getInstance()
					.getGames(true);
			if (games == null) {
				ret = 2;
			} else {
				final TopGame topGame = games.get(packageName);
				if (topGame == null) {
					return 0;
				}
				if (TextUtils.isEmpty(topGame.version)
						|| TextUtils.isEmpty(version)
						|| topGame.version.equalsIgnoreCase(version)) {
					ret = 1;
				} else {
					return 0;
				}
			}
		}
		return ret;
	}

	/**
	 * Unlike checkVersion, this blocks while the registry has not loaded, waiting for a load to
	 * notify.
	 */
	public static boolean hasGameVersion(final String packageName, final String version) {
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}
		final TopGame topGame = TopGameRegistry.getInstance().getGames(false)
				.get(packageName);
		if (topGame != null
				&& (TextUtils.isEmpty(topGame.version)
						|| TextUtils.isEmpty(version)
						|| topGame.version.equalsIgnoreCase(version))) {
			return true;
		}
		return false;
	}

	public static boolean addGame(final String packageName) {
		// Only makes sure the singleton exists; the add itself is static.
		TopGameRegistry.getInstance();
		return TopGameRegistry.addGame(packageName);
	}

	public static void updateTopGames(final Context context) {
		// getAndSet checks and claims the flag in one atomic step, so a second call while a
		// download is pending returns at once.
		if (!updating.getAndSet(true)) {
			try {
				final File file = new File(new StringBuilder(String
						.valueOf(context.getFilesDir().getCanonicalPath()))
						.append("/topgame.tmp").toString());
				try {
					// Removes any leftover temp file before downloading into the same path.
					file.delete();
					RequestHelper.downloadFile(context,
							new StringBuilder(String.valueOf(ServerUrls
									.getUpdateApiUrl())).append("/").toString(),
							file.getCanonicalPath(),
							new TopGameDownloadCallback(context, file));
				} catch (IOException ex) {
					ex.printStackTrace();
					// Releasing the flag lets a later call try again.
					updating.set(false);
				}
			} catch (IOException ex2) {
				ex2.printStackTrace();
				updating.set(false);
			}
		}
	}

}
