/*
 * Holds a user's gold totals and per-action gold entries as plain public fields.
 */
package com.baidu.gamebox.model.json;

import java.util.ArrayList;

/**
 * 用户金币信息
 */
public class JSONCoinUserInfo {

    public Integer total_gold;
    public Integer cur_gold_num;
    public ArrayList<JSONCoinActionGold> action_gold;
}
