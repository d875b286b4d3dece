/*
 * Turns a JSON response into a list of game entries plus a name-to-title map, and rebuilds both on
 * each parse that finds a data array. getItems hands out the live list rather than a copy, and
 * findByName reads the map, returning null for an unknown name.
 */
package com.baidu.gamebox.model;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GameList {

    private ArrayList<GameItem> items = new ArrayList<GameItem>();
    private ConcurrentHashMap<String, String> nameIndex = new ConcurrentHashMap<String, String>();
    
    private String[] sampleNames = {
    "火影忍者",
    "保卫萝卜",
    "火线指令",
    "单机斗地主",
    "疯狂原始人",
    "忍者",
    "跑跑卡丁车",
    "神庙逃亡",
    "大侠转",
    "魔兽世界",
    "斗地主",
    "波克城市",
    "找你妹"
    };
    
    public GameList() {
        
    }
    
    public final ArrayList<GameItem> getItems() {
        return items;
    }
    
    public final String findByName(String name) {
        return nameIndex.get(name);
    }

    public final void parseResponse(String data) throws JSONException {
        JSONObject object = new JSONObject(data);
        if (object.has("game_item_list")) {
            JSONObject gameItemList = object.getJSONObject("game_item_list");
            if (gameItemList.has("data_num")) {

            }
            // Both collections are cleared only once a data array is present, so a response
            // without game_item_list or data leaves the previous results in place; a JSONException
            // thrown partway through the loop leaves them partly rebuilt.
            if (gameItemList.has("data")) {
                JSONArray array = gameItemList.getJSONArray("data");
                items.clear();
                nameIndex.clear();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject gameItemJson = array.getJSONObject(i);
                    GameItem item = new GameItem(this);
                    item.name = gameItemJson.optString("name");
                    item.title = gameItemJson.optString("name");
                    item.downloadUrl = gameItemJson.optString("download_url");
                    
                    // An entry is kept only when name and title are both non-empty; a repeated
                    // name is added to items twice, while the map keeps the later title.
                    boolean isValid = !item.name.isEmpty() && !item.title.isEmpty();
                    if (isValid) {
                        nameIndex.put(item.name, item.title);
                        items.add(item);
                    }
                }
            }
        }
    }
}
