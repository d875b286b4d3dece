package com.baidu.gamebox.net;

import com.baidu.gamebox.model.json.JSONBase;

/**
 * 处理请求的返回值
 *
 */
public interface ResultCallback {
    /**
     * 真正返回数据给调用者的回调地方
     * 
     * @param data
     */
    void onData(Object data);

    /**
     * 请求完成后的调用，无论成功或者失败，都会执行
     */
    void onComplete();

    /**
     * 请求返回错误结果时调用，返回 true 时会提示结果中的错误描述
     */
    boolean onResponse(JSONBase base);
}
