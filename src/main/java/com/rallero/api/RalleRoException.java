/*
 * Unchecked exception for SDK misuse, thrown with or without a message text.
 */
package com.rallero.api;

/**
 * Function:sdk使用错误
 */
public class RalleRoException extends RuntimeException {

    public RalleRoException() {
        super();
    }

    public RalleRoException(String message) {
        super(message);
    }
}
