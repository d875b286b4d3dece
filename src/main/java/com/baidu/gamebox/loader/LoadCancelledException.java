/*
 * Reported through the loader callback when a request cannot be built or submitted.
 */
package com.baidu.gamebox.loader;

public final class LoadCancelledException extends RuntimeException {
}
