package com.baidu.gamebox;

/**
 * Game entry that for GameBox
 */
public final class GameEntry {
	/* package name of game */
	public String packageName = "";
	/* version name of game */
	public String version = "";
}
