package com.baidu.asynchttp;

/**
 * <p>
 * Enum providing symbolic names for the errors that can be encountered during
 * an HTTP request.
 * </p>
 * 
 */
public enum ErrorType {
    /**
     * No exception at all.This is not an error at all!.
     */
    NO_EXCEPTION,
    
    /**
     * The network is not reachable.
     */
    NET_EXCEPTION,
    
    /**
     * The data received could not be parsed.
     */
    PARSE_EXCEPTION,
    
    /**
     * The file was not found
     */
    FILE_NOT_FOUND_EXCEPITON,
    
    /**
     * Some I/O error occurred (apart from more specific errors above).
     */
    IO_EXCEPTION,
    
    /**
     * An unknow error occurred.
     */
    UNKNOW_EXCEPTION,
    
    /**
     * An exception occurred at server-side.
     */
    SERVER_EXCEPTION,
}
