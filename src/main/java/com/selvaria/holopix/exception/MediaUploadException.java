/*
 * Unchecked exception carrying a message, so callers need not declare it.
 */
package com.selvaria.holopix.exception;

public class MediaUploadException extends RuntimeException {
  public MediaUploadException(String message) {
    super(message);
  }
}
