/*
 * Raw flag label; status stays text until converters parse it with Integer.parseInt.
 */
package com.baidu.gamebox.model.json;

public class JSONAppFlagLabel {

    String info;
    String status;
}
