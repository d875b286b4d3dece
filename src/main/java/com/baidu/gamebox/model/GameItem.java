/*
 * One game entry whose fields are package-private so that GameList fills them while parsing; each
 * string starts empty, so the getters return "" until a field is set.
 */
package com.baidu.gamebox.model;

public final class GameItem {
    
    final GameList owner;
    String name;
    String title;
    String downloadUrl;
    
    public GameItem(GameList grandOwner) {
        owner = grandOwner;
        name = "";
        title = "";
        downloadUrl = "";
    }
    
    public final String getName() {
        return name;
    }
    
    public final String getTitle() {
        return title;
    }
}
