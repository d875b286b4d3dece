package com.baidu.gamebox.request;

/**
 * Reported by RequestManager when a request could not be built or submitted.
 */
public final class TaskFailedException extends RuntimeException {

    public TaskFailedException() {

    }
}
