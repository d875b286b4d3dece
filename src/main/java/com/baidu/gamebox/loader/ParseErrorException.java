/*
 * Reported when a response lacks a parsable list or a status value.
 */
package com.baidu.gamebox.loader;

public final class ParseErrorException extends RuntimeException {
}
