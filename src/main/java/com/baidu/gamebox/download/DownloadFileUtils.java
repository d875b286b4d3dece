/*
 * Helpers that decide where a download is saved. generateDownloadFile is the main path. It picks a
 * base directory and checks free space with getAvailableBytes, throwing StorageException with a
 * status code if either step fails. It then builds a file name from the etag, or from the hint,
 * Content-Disposition, Content-Location or URL, in that order. The extension is checked against
 * the MIME type through extensionForMimeType, and chooseUniqueName or generateNonCollidingPath
 * makes the name unique. Checks for network availability and a mounted card sit beside these.
 */
package com.baidu.gamebox.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.baidu.gamebox.util.Md5Util;

import java.io.File;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DownloadFileUtils {

    /**
     * Shared generator seeded from uptime; chooseUniqueName uses it to jump over sequence numbers
     * that are already taken.
     */
    public static Random random = new Random(SystemClock.uptimeMillis());

    /**
     * Matches only a quoted name after "attachment;", e.g. attachment; filename="a.apk" gives
     * a.apk; inline or unquoted forms do not match.
     */
    private final static Pattern contentDispositionPattern = Pattern.compile(
            "attachment;\\s*filename\\s*=\\s*\"([^\"]*)\"");

    /**
     * Parses the Content-Disposition HTTP Header.
     * This header provides a filename for content that is going to be
     * downloaded to the file system. We only support the attachment type.
     *
     * @param contentDisposition
     * @return String
     */
    private static String parseContentDisposition(String contentDisposition) {
        // Any header without a match falls through to null, as does an IllegalStateException from
        // the matcher.
        try {
            Matcher m = contentDispositionPattern.matcher(contentDisposition);
            if (m.find()) {
                return m.group(1);
            }
        } catch (IllegalStateException ex) {
            // This function is defined as returning null when it can't parse the header
        }
        return null;
    }

    /**
     * Returns a word to be used within a file name for a given mime type.
     *
     * @param mimeType
     * @param keepunknown
     * @return String
     */
    private static String extensionForMimeType(String mimeType, boolean keepunknown) {
        String extension = null;
        if (mimeType != null) {
            // Asks the platform's MIME table first and prefixes a dot when it knows the type.
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            if (extension != null) {
                Log.v("InfoHelpers", "adding extension from type");
                extension = (new StringBuilder()).append(".").append(extension).toString();
            } else {
                Log.v("InfoHelpers", "couldn't find extension for " + mimeType);
            }
        }
        // Fallbacks used when the table has no entry: text/html becomes .html and other text types
        // become .txt only when keepunknown is set.
        if (extension == null) {
            if (mimeType != null && mimeType.toLowerCase().startsWith("text/")) {
                if (mimeType.equalsIgnoreCase("text/html")) {
                    Log.v("InfoHelpers", "adding default html extension");
                    extension = ".html";
                } else if (keepunknown) {
                    Log.v("InfoHelpers", "adding default text extension");
                    extension = ".txt";
                }
            } else if (mimeType != null) {
                // Otherwise the subtype becomes the extension, e.g. "application/x-foo" gives
                // ".x-foo"; a type with no slash, or one starting with a slash, gives null.
                int i = mimeType.indexOf("/");
                if (i > 0) {
                    extension = (new StringBuilder()).append(".").append(mimeType.substring(i + 1)).toString();
                }

            } else if (keepunknown) {
                Log.v("InfoHelpers", "adding default binary extension");
                extension = ".bin";
            }
        }
        return extension;
    }

    /**
     * Returns whether the network is available
     *
     * @param context
     * @return boolean
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean available = false;
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            Log.w("InfoHelpers", "couldn't get connectivity manager");
        } else {
            // One available interface is enough for true; null entries are skipped, and a null
            // array counts as no network.
            NetworkInfo info[] = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i] != null && info[i].isAvailable()) {
                        available = true;
                        return available;
                    }
                }
            }
        }
        Log.v("InfoHelpers", "network is not available");
        return available;
    }

    /**
     * @return boolean 外部存储卡是否已经正确挂载并且可用
     */
    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts, so a read-only or shared card reports false.
        return state.equals(Environment.MEDIA_MOUNTED);
    }


    /**
     * Locate the filesystem root for a given path.
     *
     * @param path
     * @return File
     */
    public static File getRootForPath(String path) {
        // Decided by a plain string-prefix test, trying the download cache directory before
        // external storage; any other path throws IllegalArgumentException.
        File root = Environment.getDownloadCacheDirectory();
        if (path.startsWith(root.getPath())) {
            return root;
        } else {
            root = Environment.getExternalStorageDirectory();
            if (path.startsWith(root.getPath())) {
                return root;
            } else {
                throw new IllegalArgumentException(
                        "Cannot determine filesystem root for " + path);
            }
        }
    }

    /**
     * @param filename
     * @param extension
     * @return filename
     */
    private static String chooseUniqueName(String filename, String extension) {
        // Inserts "-" and a number between the name and the extension. Up to nine tries are made
        // per magnitude, for magnitudes 1, 10 and so on up to 10^8, which is 81 tries before
        // giving null. With magnitude 1, nextInt(1) is always 0, so the first tries are exactly
        // game-1.apk through game-9.apk; later steps jump by 1 to magnitude.
        String fullFileName;
        int sequence = 1;
        int magnitude = 1;
        for (filename = (new StringBuilder()).append(filename).append("-").toString();
             magnitude < 0x3b9aca00;
             magnitude *= 10) {
            for (int iteration = 0; iteration < 9; iteration++) {
                fullFileName = (new StringBuilder()).append(filename).append(sequence).append(extension).toString();
                if (!(new File(fullFileName)).exists()) {
                    return fullFileName;
                }
                Log.v("InfoHelpers", "file with sequence number " + sequence + " exists");
                sequence = sequence + random.nextInt(magnitude) + 1;
            }

        }

        return null;
    }

    /**
     * @return String
     */
    private static String generateNonCollidingPath(String path, String extension) {
        // Returns path+extension when it is free. Otherwise it counts upward, e.g. "Foo.abc", then
        // "Foo (1).abc", "Foo (2).abc", and returns the first free name, or null when every number
        // below 10^9 is taken.
        String fullFileName = path + extension;
        if ((new File(fullFileName)).exists()) {
            for (int sequence = 1; sequence < 0x3b9aca00; sequence++) {
                for (int iteration = 0; iteration < 9; iteration++) {
                    fullFileName = path + " (" + sequence + ")" + extension;
                    if (!(new File(fullFileName)).exists()) {
                        return fullFileName;
                    }
                }

            }

            return null;
        } else {
            return fullFileName;
        }
    }

    /**
     * @param   info    DownloadInfo
     * @param   context Context
     * @param   uri     String
     * @param   hint    String
     * @param   contentDisposition  String
     * @param   contentLocation     String
     * @param   mimeType            String
     * @param   destination         int
     * @param   contentSize         long
     * @return  String  filename
     * @throws  StorageException    if any error occurs while retrieving the save path
     */
    public static String generateDownloadFile(DownloadInfo info, Context context, String uri, String hint,
                                         String contentDisposition, String contentLocation,
                                         String mimeType, int destination, long contentSize) throws StorageException {
        File baseDir;
        // Destinations 1, 2 and 3 save into the app's cache directory; any other value saves to
        // external storage.
        if (destination == 1
                || destination == 2
                || destination == 3) {
            baseDir = context.getCacheDir();
            // A negative contentSize, such as an unknown length, never fails this check unless the
            // free count is itself negative.
            long availBytes = getAvailableBytes(baseDir);
            if (availBytes < contentSize) {
                // Insufficient space. Causes download failure
                throw new StorageException(488,
                        "not enough free space in internal download storage, unable to free any more");
            }
        } else {
            if (!isExternalStorageMounted()) {
                throw new StorageException(487,
                        "external media not mounted");
            }

            File root = Environment.getExternalStorageDirectory();

            long availBytes = getAvailableBytes(root);
            if (availBytes < contentSize) {
                // Insufficient space. Causes download failure
                throw new StorageException(488,
                        "insufficient space on external media");
            }

            baseDir = new File(DownloadPaths.getDownloadDir());
            // mkdirs is attempted only when the directory is missing; a failure to create it is
            // reported as 492.
            if (!baseDir.isDirectory() && !baseDir.mkdirs()) {
                // Failed to create base directory. Causes download failure
                throw new StorageException(492,
                        "unable to create external downloads directory " + baseDir.getPath());
            }
        }

        String path = null;

        // Used when stateCode is "-1" or "-2" and an etag exists. The app name becomes the base
        // and the etag the extension, with separators turned into '_', e.g. app "Foo/Bar", etag
        // "x1" gives "Foo_Bar.x1". A null app name becomes the text "null".
        if (info.isTerminal() && !TextUtils.isEmpty(info.getEtag())) {
            String pathToUse = String.valueOf(info.getAppName()).replace(File.separatorChar, '_');
            String etagAsExtension = ("." + info.getEtag()).replace(File.separatorChar, '_');
            path = generateNonCollidingPath(baseDir.getPath() + File.separator + pathToUse, etagAsExtension);
        } else {
            String filename = null;
            // A hint that ends in "/" names a directory and is ignored; otherwise its last path
            // segment is used.
            if (hint != null && !hint.endsWith("/")) {
                Log.v("InfoHelpers", "getting filename from hint");
                int index = hint.lastIndexOf('/') + 1;
                filename = index > 0 ? hint.substring(index) : hint;
            }

            if (filename == null && contentDisposition != null) {
                // The header name is also cut to its last segment, so a slash in it cannot leave
                // the base directory.
                filename = parseContentDisposition(contentDisposition);
                if (filename != null) {
                    Log.v("InfoHelpers", "getting filename from content-disposition");
                    int index = filename.lastIndexOf('/') + 1;
                    if (index > 0) {
                        filename = filename.substring(index);
                    }
                }
            }

            if (filename == null && contentLocation != null) {
                // Skipped when the decoded value ends in "/" or has a query string.
                String decodedFileName = Uri.decode(contentLocation);
                if (decodedFileName != null && !decodedFileName.endsWith("/")
                        && decodedFileName.indexOf('?') < 0) {
                    Log.v("InfoHelpers", "getting filename from content-location");
                    int index = decodedFileName.lastIndexOf('/') + 1;
                    filename = index > 0 ? decodedFileName.substring(index) : decodedFileName;
                }
            }

            if (filename == null) {
                String decodedUrl = Uri.decode(uri);
                // The URL supplies a name only if it contains a slash, has no query and does not
                // end in "/".
                if (decodedUrl != null && !decodedUrl.endsWith("/") && decodedUrl.indexOf('?') < 0) {
                    int index = decodedUrl.lastIndexOf('/') + 1;
                    if (index > 0) {
                        Log.v("InfoHelpers", "getting filename from uri");
                        filename = decodedUrl.substring(index);
                    }
                }
            }

            if (filename == null) {
                // Last fallback: the MD5 of the URI plus a random int, which may be negative, e.g.
                // "<md5>_-42".
                filename = Md5Util.md5(uri) + "_" + new Random().nextInt();
            }

            String extension = null;
            // With no dot, the extension comes from the MIME type, and keepunknown ensures one
            // exists when the type is null or textual. With a dot and a MIME type that disagrees
            // with it, the MIME type's extension replaces it: "x.bin" served as text/html becomes
            // ".html". Otherwise the existing extension is kept.
            int dotIndex = filename.lastIndexOf('.');
            if (dotIndex < 0) {
                extension = extensionForMimeType(mimeType, true);
            } else {
                if (mimeType != null) {
                    int lastDotIndex = filename.lastIndexOf('.');
                    final MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                    String typeFromExt = mimeTypeMap.getMimeTypeFromExtension(filename.substring(lastDotIndex + 1));
                    if (typeFromExt == null || !typeFromExt.equalsIgnoreCase(mimeType)) {
                        extension = extensionForMimeType(mimeType, false);
                        if (extension != null) {
                            Log.v("InfoHelpers", "substituting extension from type");
                        } else {
                            Log.v("InfoHelpers", "couldn't find extension for " + mimeType);
                        }
                    }
                }
                if (extension == null) {
                    Log.v("InfoHelpers", "keeping extension");
                    extension = filename.substring(dotIndex);
                }
                // The extension is cut off so chooseUniqueName can put the sequence number before
                // it.
                filename = filename.substring(0, dotIndex);
            }

            filename = baseDir.getPath() + File.separator + filename;
            // May be null when all 81 candidates exist; callers receive that null as the path.
            path = chooseUniqueName(filename, extension);
        }

        return path;
    }

    /**
     * @param dir  File
     * @return  long
     */
    public static long getAvailableBytes(File dir) {
        // Free space is available blocks minus four, times the block size. With fewer than four
        // free blocks the result is negative, so any non-negative size check fails.
        final StatFs stat = new StatFs(dir.getPath());
        // keep four blocks in reserve
        long blocks = stat.getAvailableBlocks() - 4L;
        return stat.getBlockSize() * blocks;
    }
}
