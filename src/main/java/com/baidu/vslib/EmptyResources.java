/*
 * Holds no members; the class declares no fields or methods.
 */
package com.baidu.vslib;

public final class EmptyResources {
}
