/*
 * Supplies the update UI's texts and resource ids from the library's id classes. Each text getter
 * calls context.getString on every call, so the text follows the context's current configuration,
 * while the int getters return fixed ids. CheckTask uses it to build dialogs, toasts and the
 * update message, and DownloadClickListener creates one for the attached download.
 */
package com.baidu.vslib.update;

import android.content.Context;

import com.baidu.vslib.LayoutIds;
import com.baidu.vslib.StringIds;
import com.baidu.vslib.ViewIds;
import com.baidu.vslib.WidgetIds;

public final class UpdateResources implements UpdateCallback {

    /**
     * Kept for the object's lifetime; every text lookup goes through it.
     */
    private Context context;

    public UpdateResources(Context context) {
        this.context = context;
    }

    @Override
    public final String getDialogTitle() {
        return this.context.getString(StringIds.dialogTitle);
    }

    @Override
    public final String getUpdateButtonText() {
        return this.context.getString(StringIds.updateButton);
    }

    @Override
    public final String getCancelButtonText() {
        return this.context.getString(StringIds.cancelButton);
    }

    @Override
    public final String getDownloadTitle() {
        return this.context.getString(StringIds.downloadTitle);
    }

    @Override
    public final String getDownloadProgressText() {
        return this.context.getString(StringIds.downloadProgress);
    }

    @Override
    public final String getCheckingMessage() {
        return this.context.getString(StringIds.checking);
    }

    @Override
    public final String getUpToDateMessage() {
        return this.context.getString(StringIds.upToDate);
    }

    @Override
    public final String getCheckErrorMessage() {
        return this.context.getString(StringIds.checkError);
    }

    /**
     * Line breaks in the update message come from this string resource, not from the system line
     * separator.
     */
    @Override
    public final String getLineSeparator() {
        return this.context.getString(StringIds.lineSeparator);
    }

    /**
     * A String.format pattern that CheckTask fills with the version string; the
     * version-description pattern below is used the same way.
     */
    @Override
    public final String getNewVersionFormat() {
        return this.context.getString(StringIds.newVersionFormat);
    }

    @Override
    public final String getVersionDescFormat() {
        return this.context.getString(StringIds.versionDescFormat);
    }

    /**
     * Shown when the download size rounds to 0.00 MB or cannot be read.
     */
    @Override
    public final String getSizeUnknownText() {
        return this.context.getString(StringIds.sizeUnknown);
    }

    /**
     * CheckTask formats this with a double size in megabytes that is already rounded to two
     * decimals.
     */
    @Override
    public final String getSizeFormat() {
        return this.context.getString(StringIds.sizeFormat);
    }

    @Override
    public final String getDownloadFailedText() {
        return this.context.getString(StringIds.downloadFailed);
    }

    @Override
    public final int getNotificationLayoutId() {
        return LayoutIds.layoutItemAlt;
    }

    @Override
    public final int getTitleViewId() {
        return WidgetIds.titleView;
    }

    @Override
    public final int getMessageViewId() {
        return WidgetIds.messageView;
    }

    @Override
    public final int getPositiveButtonId() {
        return WidgetIds.positiveButton;
    }

    @Override
    public final int getNegativeButtonId() {
        return WidgetIds.negativeButton;
    }

    /**
     * The dialog and progress layouts share one layout resource, while notifications use a
     * separate one.
     */
    @Override
    public final int getDialogLayoutId() {
        return LayoutIds.layoutItem;
    }

    @Override
    public final int getDialogStyleId() {
        return ViewIds.viewId;
    }

    @Override
    public final int getProgressLayoutId() {
        return LayoutIds.layoutItem;
    }

    @Override
    public final int getProgressBarId() {
        return WidgetIds.progressBar;
    }

    @Override
    public final int getProgressTextId() {
        return WidgetIds.progressText;
    }

    @Override
    public final int getIconViewId() {
        return WidgetIds.iconView;
    }

    @Override
    public final int getContentViewId() {
        return WidgetIds.contentView;
    }
}
