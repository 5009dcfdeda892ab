/*
 * Unchecked exception carrying a message, so no throws clause is required.
 */
package com.selvaria.holopix.exception;

public class UnexpectedNullException extends RuntimeException {
  public UnexpectedNullException(String message) {
    super(message);
  }
}
