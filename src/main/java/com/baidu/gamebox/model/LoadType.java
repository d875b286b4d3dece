/*
 * Four load kinds a caller chooses among; the enum holds no data or behaviour.
 */
package com.baidu.gamebox.model;

/**
 * 加载类型枚举
 */
public enum LoadType {
    LOAD,
    REFRESH,
    LOADMORE,
    LOADMORE_POLYMERIC
}
