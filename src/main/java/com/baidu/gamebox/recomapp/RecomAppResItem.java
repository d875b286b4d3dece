package com.baidu.gamebox.recomapp;

/**
 * One recommendation record posted to rprecord: the action, the list category, the preset game and
 * the JSON array of the games shown.
 */
public final class RecomAppResItem {
    public String action;
    public String category;
    public String preset;
    public String gameId;
    public String apkId;
    public String packageName;
    public String showList;

    public String getAction() {
        return action;
    }

    public String getCategory() {
        return category;
    }

    public String getPreset() {
        return preset;
    }

    public String getGameId() {
        return gameId;
    }

    public String getApkId() {
        return apkId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getShowList() {
        return showList;
    }
}
