/*
 * Declares a final class with no fields or methods.
 */
package com.baidu.gamebox;

public final class EmptyHolder {
}
