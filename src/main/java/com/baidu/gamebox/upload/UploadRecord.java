/*
 * Plain mutable holder for one upload row: name, version, package name, a long id and an integer
 * status that UploadHelper sets to 1 and UploadCallback moves to 2 or 3.
 */
package com.baidu.gamebox.upload;

/**
 * 
 * upload record model
 * 
 */
public final class UploadRecord {

    private long id;

    private String name;

    private String version;

    private String packageName;

    /**
     * Stays 0 until UploadHelper sets it before the first insert.
     */
    private int status = 0; // 0:未上传
                            // 1:上传中
                            // 2:上传成功
                            // 3:上传失败

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getVersion() {
        return version;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final int getStatus() {
        return status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final long getId() {
        return id;
    }

    public final void setId(long id) {
        this.id = id;
    }

}
