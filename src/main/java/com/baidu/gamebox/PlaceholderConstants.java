/*
 * Declares an empty final class with no members.
 */
package com.baidu.gamebox;

public final class PlaceholderConstants {
}
