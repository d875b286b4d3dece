package com.baidu.gamebox;

/***
 * use when any data called by db changed and need refresh data in memory cache;
 * called from LocalDbManager.notifyListeners();
 */
public interface DbChangeListener {

    /***
     * called when db data changed
     */
    public void onLocalDbChanged();

}
