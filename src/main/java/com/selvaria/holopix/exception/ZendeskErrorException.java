/*
 * Checked exception holding only a message, which callers must catch or declare.
 */
package com.selvaria.holopix.exception;

public class ZendeskErrorException extends Exception {
    public ZendeskErrorException(String message) {
        super(message);
    }
}
