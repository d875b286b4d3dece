/*
 * Carries the server's description text when a response status is not zero.
 */
package com.baidu.gamebox.loader;

public final class ServerErrorException extends RuntimeException {
    private String message;

    public ServerErrorException(final String message) {
        super(message);
        this.message = message;
    }

    @Override
    public final String getMessage() {
        return message;
    }
}
