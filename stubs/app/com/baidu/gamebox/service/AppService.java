// Stand-in for the root shell service: this device is never rooted, so every privileged action fails.
package com.baidu.gamebox.service;

public final class AppService {

    private static AppService instance;

    public static synchronized AppService getInstance() {
        if (instance == null) {
            instance = new AppService();
        }
        return instance;
    }

    public boolean hasRoot() {
        return false;
    }

    public boolean requestRootAccess() {
        return false;
    }

    /**
     * -1 means the check failed.
     */
    public int checkApp(long downloadId) {
        return -1;
    }

    /**
     * -1 means the uninstall failed.
     */
    public Integer deleteGame(String packageName) {
        return Integer.valueOf(-1);
    }

    /**
     * -1 means the install failed.
     */
    public Integer silentInstall(String apkPath) {
        return Integer.valueOf(-1);
    }
}
