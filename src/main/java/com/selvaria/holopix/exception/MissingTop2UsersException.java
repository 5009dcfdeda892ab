/*
 * Unchecked exception carrying a message that can be thrown without a throws clause.
 */
package com.selvaria.holopix.exception;

public class MissingTop2UsersException extends RuntimeException {
  public MissingTop2UsersException(String message) {
    super(message);
  }
}
