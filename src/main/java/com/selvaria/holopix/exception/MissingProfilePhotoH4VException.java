/*
 * Checked exception with just a message; callers must handle or declare it.
 */
package com.selvaria.holopix.exception;

public class MissingProfilePhotoH4VException extends Exception {

  public MissingProfilePhotoH4VException(String message) {
    super(message);
  }
}
