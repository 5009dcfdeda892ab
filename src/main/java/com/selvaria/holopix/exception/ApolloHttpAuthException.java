/*
 * Checked exception that carries only a message; callers must catch or declare it.
 */
package com.selvaria.holopix.exception;

public class ApolloHttpAuthException extends Exception{
  public ApolloHttpAuthException(String message) {
    super(message);
  }
}
