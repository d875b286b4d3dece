/*
 * Keeps one process-wide map of top games keyed by package name. load fills it from the downloaded
 * files/topgame list or the gzipped raw resource, then adds entries from an optional extra_topgame
 * file. loadState is 1 before loading, 2 while loading, 3 after success and 4 after failure; a
 * failed first attempt is retried from the resource alone. getGames either returns null at once or
 * waits on lock until loadFromStream's finally block calls notifyAll. clearGames empties the map
 * and drops the singleton so the next getInstance builds a fresh one.
 */
package com.baidu.gamebox;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.gamebox.listener.CommonUtils;
import com.baidu.gamebox.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

class TopGameRegistry {

	/**
	 * Static, so every instance, including one made after clearGames, shares it; the concurrent
	 * map lets readers iterate while a load writes.
	 */
	private static Map<String, TopGame> games;
	private static TopGameRegistry instance;
	private int loadState;
	/**
	 * Per-instance monitor: a thread waiting on an instance dropped by clearGames is woken only by
	 * that instance's own load.
	 */
	private Object lock;

	static {
		TopGameRegistry.games = new ConcurrentHashMap<String, TopGame>(1500);
		TopGameRegistry.instance = null;
	}

	private TopGameRegistry() {
		loadState = 1;
		lock = new Object();
	}

	/**
	 * Callers still holding the old instance keep using it in state 1.
	 */
	public final void clearGames() {
		games.clear();
		loadState = 1;
		instance = null;
	}

	/**
	 * Builds the singleton lazily under the class lock.
	 */
	public static TopGameRegistry getInstance() {
		if (TopGameRegistry.instance == null) {
			synchronized (TopGameRegistry.class) {
				if (TopGameRegistry.instance == null) {
					TopGameRegistry.instance = new TopGameRegistry();
				}
			}
		}
		return TopGameRegistry.instance;
	}

	/**
	 * Proceeds only from state 1, so a repeat call, or one made during a load, returns at once;
	 * loading runs on the calling thread.
	 */
	public final void load(final Context context) {
		if (loadState != 1) {
			return;
		}
		loadState = 2;
		// The first attempt may use the downloaded file; if it throws, state becomes 4 and the
		// second attempt reads only the resource.
		loadFromStream(context, false);
		// Loading failed: retry with the bundled resource
		if (loadState == 4) {
			loadFromStream(context, true);
		}
	}

	/**
	 * With noWait, any state but 3 returns null. Otherwise the caller waits, and on interrupt gets
	 * the map as it stands, possibly half filled.
	 */
	public final Map<String, TopGame> getGames(final boolean noWait) {
		if (loadState != 3) {
			if (noWait) {
				return null;
			}
			try {
				synchronized (lock) {
					// A load that ended (3 or 4) before this wait began sends no further notify.
					if (loadState >= 3) {
						return games;
					}
					// The wait has no timeout, so the caller stays blocked until a load notifies
					// or the thread is interrupted.
					lock.wait();
				}
			} catch (InterruptedException ex) {
			}
		}
		return games;
	}

	/**
	 * Returns false only for an empty name.
	 */
	public static boolean addGame(String packageName) {
		if (!TextUtils.isEmpty(packageName)) {
			TopGame topGame = new TopGame();
			topGame.name = packageName;
			if (!TextUtils.isEmpty(topGame.name)) {
				games.put(topGame.name, topGame);
				return true;
			}
		}
		return false;
	}

	/**
	 * Parses name;version;popularity. The popularity is read as a double and truncated, so "12.7"
	 * becomes "12"; an unparsable value is logged and left empty. Extra fields are ignored. split
	 * drops trailing empty parts, so "a;;" keeps only the name, and ";" gives an empty array and
	 * null.
	 */
	private static TopGame parseLine(String line) {
		if (!TextUtils.isEmpty(line)) {
			String[] split = line.split(";");
			if (split != null && split.length != 0) {
				TopGame topGame = new TopGame();
				topGame.name = split[0];
				if (split.length > 1) {
					topGame.version = split[1];
				}
				if (split.length > 2) {
					try {
						topGame.popularity = new StringBuilder().append(
								Double.valueOf(split[2]).intValue()).toString();
					} catch (NumberFormatException ex) {
						Logger.error(TopGameCache.TAG, ex.getMessage());
					}
				}
				return topGame;
			}
		}
		return null;
	}

	private static void loadDefaults(final Context context) throws IOException {
		// A small downloaded list is replaced by the bundled one
		if (TopGameCache.fromFile.get() && games.size() < 500) {
			games.clear();
			InputStream openRawResource = context.getResources()
					.openRawResource(R.raw.topgames);
			TopGameCache.fromFile.set(false);
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(new GZIPInputStream(openRawResource)));
			String line;
			// Here entries are split by line only, so unlike loadFromStream a '|' inside a line is
			// not a separator.
			while ((line = bufferedReader.readLine()) != null) {
				TopGame parseLine = TopGameRegistry.parseLine(new StringBuilder(
						String.valueOf(line)).toString());
				if (parseLine != null) {
					games.put(parseLine.name, parseLine);
				}
			}
			bufferedReader.close();
		}

		// Extras are added last and overwrite any same-named entry, whichever list was loaded.
		File file = new File(context.getFilesDir(), "extra_topgame");
		if (!file.exists()) {
			return;
		}
		FileInputStream fileInputStream = null;
		BufferedReader bufferedReader = null;
		try {
			fileInputStream = context.openFileInput("extra_topgame");
			bufferedReader = new BufferedReader(new InputStreamReader(
					fileInputStream));
			String line;
			while ((line = bufferedReader.readLine()) != null) {
				TopGame parseLine = TopGameRegistry.parseLine(new StringBuilder(
						String.valueOf(line)).toString());
				if (parseLine != null) {
					games.put(parseLine.name, parseLine);
				}
			}
		} catch (Exception e) {
			// A read error in the extra file is only printed, so the load still counts as a
			// success.
			e.printStackTrace();
		} finally {
			if (bufferedReader != null) {
				bufferedReader.close();
			}
		}
	}

	/**
	 * Clears the map, then reads the chosen source character by character. Any exception,
	 * including one from loadDefaults, empties the map and sets state 4.
	 */
	private void loadFromStream(final Context context, final boolean forceResource) {
		InputStream inputStream = null;
		BufferedReader bufferedReader = null;
		games.clear();
		try {
			final File file = new File(new StringBuilder(String
					.valueOf(context.getFilesDir().getCanonicalPath()))
					.append("/topgame").toString());
			// forceResource skips the file even when it exists; load's retry relies on this.
			if (file.exists() && !forceResource) {
				InputStream openRawResource;
				// The bundled list wins after an app update
				if (CommonUtils.getVersionCode(context) > CommonUtils
						.getLocalGameListVersionCode(context)) {
					openRawResource = context.getResources()
							.openRawResource(R.raw.topgames);
					TopGameCache.fromFile.set(false);
					inputStream = new GZIPInputStream(openRawResource);
				} else {
					TopGameCache.fromFile.set(true);
					// The downloaded file is read as plain text, while the resource is gunzipped.
					inputStream = new FileInputStream(file);
				}
			} else {
				final InputStream openRawResource = context.getResources()
						.openRawResource(R.raw.topgames);
				TopGameCache.fromFile.set(false);
				inputStream = new GZIPInputStream(openRawResource);
			}
			bufferedReader = new BufferedReader(new InputStreamReader(
					inputStream));

			final StreamTokenizer streamTokenizer = new StreamTokenizer(
					bufferedReader);
			// After resetSyntax every character is ordinary, so each one arrives as its own token
			// whose type is the character itself.
			streamTokenizer.resetSyntax();
			streamTokenizer.ordinaryChar(46);
			streamTokenizer.ordinaryChar(95);
			streamTokenizer.ordinaryChar(32);

			// Entries are separated by '\n' or '|'
			StringBuilder stringBuilder = new StringBuilder();
			// Characters gather until a separator, and each non-empty run is parsed, so
			// back-to-back separators add nothing: "a;1|b;2\n" yields a and b.
			while (streamTokenizer.nextToken() != -1) {
				switch (streamTokenizer.ttype) {
				case -3: {
					stringBuilder.append(streamTokenizer.sval);
					break;
				}
				case -2: {
					stringBuilder.append(String.valueOf(streamTokenizer.nval));
					break;
				}
				case 10: {
					if (stringBuilder.length() > 0) {
						TopGame parseLine = parseLine(new StringBuilder(
								String.valueOf(stringBuilder.toString()))
								.toString());
						if (parseLine != null) {
							games.put(parseLine.name, parseLine);
						}
						stringBuilder.delete(0, stringBuilder.length());
					}
					break;
				}
				case 124: {
					if (stringBuilder.length() > 0) {
						TopGame parseLine = parseLine(new StringBuilder(
								String.valueOf(stringBuilder.toString()))
								.toString());
						if (parseLine != null) {
							games.put(parseLine.name, parseLine);
						}
						stringBuilder.delete(0, stringBuilder.length());
					}
					break;
				}
				default: {
					stringBuilder.append(String.valueOf((char) streamTokenizer.ttype));
					break;
				}
				}
			}
			// The last entry needs no trailing separator: a source ending in "c;3" still adds c.
			if (stringBuilder.length() > 0) {
				TopGame parseLine = parseLine(stringBuilder.toString());
				if (parseLine != null) {
					games.put(parseLine.name, parseLine);
				}
			}
			// Runs inside the try, so its IOException marks the whole load as failed.
			loadDefaults(context);
			loadState = 3;
		} catch (Exception ex) {
			games.clear();
			loadState = 4;
			Logger.error(TopGameCache.TAG, ex.getMessage());
		} finally {
			String message = "Game loading finished, size=" + games.size();
			// State is already 3 or 4 here, so every waiter in getGames wakes whether the load
			// worked or not. Waiters woken by a failed first attempt get the emptied map before
			// load's retry refills it.
			synchronized (lock) {
				lock.notifyAll();
			}
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException ex6) {
					ex6.printStackTrace();
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException ex7) {
					ex7.printStackTrace();
				}
			}
		}
	}
}
