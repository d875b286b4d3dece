/*
 * Passed to the loader callback when the HTTP layer reports a network failure.
 */
package com.baidu.gamebox.loader;

public final class NetworkException extends Exception {
}
