/*
 * Supplies the update screens' text and the resource ids of their layouts, style and views. String
 * getters return ready text; int getters return resource ids. UpdateInfo copies its notification
 * and download-dialog ids and its title and failure texts from here.
 */
package com.baidu.vslib.update;

/**
 * 升级界面的文字和资源id.
 */
public interface UpdateCallback {

    String getDialogTitle();

    String getUpdateButtonText();

    String getCancelButtonText();

    String getDownloadTitle();

    String getDownloadProgressText();

    String getCheckingMessage();

    String getUpToDateMessage();

    String getCheckErrorMessage();

    String getLineSeparator();

    String getNewVersionFormat();

    String getVersionDescFormat();

    String getSizeUnknownText();

    String getSizeFormat();

    String getDownloadFailedText();

    int getNotificationLayoutId();

    int getTitleViewId();

    int getMessageViewId();

    int getPositiveButtonId();

    int getNegativeButtonId();

    int getDialogLayoutId();

    /**
     * This is a style resource id for the dialog, not a layout.
     */
    int getDialogStyleId();

    int getProgressLayoutId();

    int getProgressBarId();

    int getProgressTextId();

    int getIconViewId();

    int getContentViewId();
}
