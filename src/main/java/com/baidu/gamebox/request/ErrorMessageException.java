package com.baidu.gamebox.request;

/**
 * Carries a server-provided error text; getMessage returns exactly the text passed to the
 * constructor.
 */
public final class ErrorMessageException extends RuntimeException {
    private String message;


    public ErrorMessageException(String message) {
        super(message);
        this.message = message;
    }

    public final String getMessage(){
        return message;
    }
}
