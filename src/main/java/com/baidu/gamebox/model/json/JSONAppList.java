/*
 * Parsed JSON list of apps with a separate data_num count.
 */
package com.baidu.gamebox.model.json;

import java.util.ArrayList;

public class JSONAppList {
    ArrayList<JSONApp> data;
    Integer data_num;
}
