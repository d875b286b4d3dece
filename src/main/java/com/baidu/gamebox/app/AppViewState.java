/*
 * Holds the display state of one app in a list: label, package, version, size, file path, status
 * and an optional App record. isUpdatable combines the App's version code with the usage record
 * for the same package to decide whether an update should be offered. copyFrom lets one instance
 * take over another's values.
 */
package com.baidu.gamebox.app;

import com.baidu.gamebox.usage.UsageManager;
import com.baidu.gamebox.model2.UsageRecord;

import java.util.Map;

public final class AppViewState {
    private App app;

    private String version;
    private CharSequence label;
    private String packageName;
    private String filePath;
    private String description;

    private int priority;
    private long size;
    private int status;
    private int state;
    private int versionCode;

    private Object tag;

    private String errorMessage;

    /**
     * Text fields start empty rather than null, while filePath and errorMessage stay null until
     * set.
     */
    public AppViewState() {
        app = null;
        label = "";
        packageName = "";
        version = "";
        description = "";
        priority = 0;
        tag = null;
    }

    public final int getState() {
        return state;
    }

    public final void setState(int value) {
        state = value;
    }

    public final Object getTag() {
        return tag;
    }

    public final void setTag(Object o) {
        tag = o;
    }

    public final void setPriority(int value) {
        priority = value;
    }

    public final void setStatus(int value) {
        status = value;
    }

    public final void setApp(App value) {
        app = value;
    }

    public final App getApp() {
        return app;
    }

    public final boolean isUpdatable() {
        boolean result = false;
        if (app != null) {
            // A missing record map, or no record for packageName, both yield false.
            Map<String, UsageRecord> allRecords = UsageManager.getAllRecords();
            if (allRecords == null) {
                result = false;
            } else {
                UsageRecord usageRecord = allRecords.get(packageName);
                if (usageRecord == null) {
                    result = false;
                } else {
                    // Example: App code 12 and local code 10, with updates ignored up to code 12,
                    // gives false. With ignored code 11 it gives true, and with no ignore flag any
                    // higher App code gives true.
                    result = app.getVersionCode() > versionCode;
                    if (result) {
                        result = usageRecord.getAppUpdateIgnored() == 0 || app.getVersionCode() > usageRecord.getIgnoredVersionCode();
                    }
                }
            }
        }
        return result;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final CharSequence getLabel() {
        return label;
    }

    public final void setPackageName(String value) {
        packageName = value;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final void setVersion(String value) {
        version = value;
    }

    public final String getVersion() {
        if (version != null) {
            // Strips the word Version with and without a trailing space, so both Version 2.1 and
            // Version2.1 become 2.1. The patterns hold no regex metacharacters.
            return version.replaceAll("Version ", "").replaceAll("Version", "");
        }
        return null;
    }

    public final void setVersionCode(int value) {
        versionCode = value;
    }

    public final int getVersionCode() {
        return versionCode;
    }

    public final long getSize() {
        return size;
    }

    public final void setSize(long value) {
        size = value;
    }

    public final String getFilePath() {
        return filePath;
    }

    public final void setFilePath(String value) {
        filePath = value;
    }

    public final String getErrorMessage() {
        return errorMessage;
    }

    public final void setErrorMessage(String message) {
        errorMessage = message;
    }

    public final void copyFrom(AppViewState value) {
        // Copies every field except tag, which the receiver keeps. The App reference is shared
        // rather than duplicated.
        priority = value.priority;
        app = value.app;
        label = value.label;
        status = value.status;
        description = value.description;
        packageName = value.packageName;
        filePath = value.filePath;
        size = value.size;
        errorMessage = value.errorMessage;
        state = value.state;
        versionCode = value.versionCode;
        version = value.version;
    }
}
