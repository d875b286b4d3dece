/*
 * Receives a parsed JSON response; reading a field may throw JSONException.
 */
package com.baidu.vslib.update;

import org.json.JSONException;
import org.json.JSONObject;

public interface ResponseCallback {
    void onResponse(JSONObject response) throws JSONException;
}
