package com.baidu.gamebox;

/**
 * Data structure that represents a top game.
 */
public final class TopGame {

	/**
	 * Empty defaults make an unset version match any version in TopGameCache.
	 */
	public String name;
	public String version;
	public String popularity;

	public TopGame() {
		name = "";
		version = "";
		popularity = "";
	}
}
