/*
 * Checked exception carrying only a message, which callers must catch or declare.
 */
package com.selvaria.holopix.exception;

public class MissingArgumentException extends Exception{
  public MissingArgumentException(String message) {
    super(message);
  }
}
