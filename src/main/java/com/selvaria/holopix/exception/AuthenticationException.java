/*
 * Checked exception that can carry an AuthenticationError so its numeric code can be read.
 */
package com.selvaria.holopix.exception;

public class AuthenticationException extends Exception {

  private AuthenticationError mAuthenticationError;

  public AuthenticationException() {
    super();
  }

  public AuthenticationException(String message) {
    super(message);
  }

  public AuthenticationException(String message, AuthenticationError authenticationError) {
    super(message);
    mAuthenticationError = authenticationError;
  }

  /**
   * Only the constructor that takes an AuthenticationError sets the field; otherwise this call
   * throws NullPointerException.
   */
  public int getErrorCode() {
    return mAuthenticationError.getErrorCode();
  }
}
