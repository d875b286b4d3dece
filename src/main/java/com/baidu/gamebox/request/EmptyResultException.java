package com.baidu.gamebox.request;

/**
 * Reported when a list response has no usable model or no status.
 */
public final class EmptyResultException extends RuntimeException {
    public EmptyResultException() {
        super();
    }

}
