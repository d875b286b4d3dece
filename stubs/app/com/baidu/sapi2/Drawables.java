/* Stand-in for the account SDK's Drawables: the same names as DrawableResources. */
package com.baidu.sapi2;

public final class Drawables extends DrawableResources {
}
