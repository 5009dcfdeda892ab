/*
 * Apollo exception that keeps a response's GraphQL errors and pulls their error codes out once, at
 * construction. Each code is read from the error's custom attributes under extensions and then
 * code, so callers can test for one with containsErrorCode.
 */
package com.selvaria.holopix.exception;

import com.apollographql.apollo.api.Error;
import com.apollographql.apollo.exception.ApolloException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ApolloResponseErrorsException extends ApolloException {

  private static final String ERROR_RESPONSE_EXTENSIONS_KEY = "extensions";
  private static final String ERROR_RESPONSE_CODE_KEY = "code";

  /**
   * A code value that callers can look for with containsErrorCode.
   */
  public static final String DATA_MISSING_ERROR = "DATA_MISSING_ERROR";

  private final List<Error> mErrors;
  private final List<String> mErrorCodes;

  public ApolloResponseErrorsException(String message, List<Error> errors) {
    super(message);
    mErrors = errors;
    // Must exist before parseErrorCodes runs, because that method adds to it.
    mErrorCodes = new ArrayList<>();
    parseErrorCodes();
  }

  public List<Error> getErrors() {
    return mErrors;
  }

  public List<String> getErrorCodes() {
    return mErrorCodes;
  }

  public boolean containsErrorCode(String errorCode) {
    return mErrorCodes.contains(errorCode);
  }

  /**
   * Errors that lack extensions or a code are skipped, order is kept and duplicates stay; a null
   * list leaves no codes. For example, errors with codes A, none and A give [A, A].
   */
  private void parseErrorCodes() {
    if (mErrors != null) {
      for (Error error : mErrors) {
        Map<String, Object> customAttributes = error.getCustomAttributes();
        Map<String, String> extensions =
            (Map<String, String>) customAttributes.get(ERROR_RESPONSE_EXTENSIONS_KEY);

        if (extensions != null) {
          String code = extensions.get(ERROR_RESPONSE_CODE_KEY);

          if (code != null) {
            mErrorCodes.add(code);
          }
        }
      }
    }
  }
}
