package com.baidu.gamebox.download;

import android.os.Environment;

/**
 * Where downloaded games are saved on external storage.
 */
public final class DownloadPaths {

    public static String getDownloadDir() {
        return Environment.getExternalStorageDirectory().getPath() + "/baidu/gamebox/download";
    }
}
