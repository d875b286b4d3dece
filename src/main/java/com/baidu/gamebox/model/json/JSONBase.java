/*
 * isValidResult treats a missing status as failure. Only a status of exactly 0 counts as success.
 */
package com.baidu.gamebox.model.json;

/**
 * 服务器返回的基本结构 {status, desc}，status为0表示成功
 */
public class JSONBase {

    public Integer status;
    public String desc;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isValidResult() {
        // The null check comes first so that an absent status does not fail on unboxing.
        return status != null && status.intValue() == 0;
    }
}
