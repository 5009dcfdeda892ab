/*
 * Defines a GraphQL query with no variables that asks the server for one optional string,
 * getCountryCode, and plugs it into the Apollo runtime. The runtime reads the operation id,
 * minified document and name from it, and composeRequestBody turns those into a request body. On
 * the way back, every parse overload ends in SimpleOperationResponseParser, which uses Data.Mapper
 * to read the field into a Data value. Data holds that one string and caches its toString and
 * hashCode.
 */
package com.selvaria.holopix.analytics;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ScalarTypeAdapters;
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer;
import com.apollographql.apollo.api.internal.QueryDocumentMinifier;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser;

import java.io.IOException;
import java.util.Collections;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GetUserCountryCodeQuery implements Query<GetUserCountryCodeQuery.Data, GetUserCountryCodeQuery.Data, Operation.Variables> {
  /**
   * Opaque identifier returned by operationId(), kept next to the document it names.
   */
  public static final String OPERATION_ID = "84affb4795cd8ce8c5a9782c9c7066482947040e02ee30a46f2137035f81ff39";

  /**
   * minify strips the layout whitespace so the sent document is compact; the query takes no
   * arguments, which is why variables stay empty.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query getUserCountryCode {\n"
        + "  getCountryCode\n"
        + "}"
  );

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "getUserCountryCode";
    }
  };

  /**
   * Shared empty variables, since the query document declares none.
   */
  private final Operation.Variables variables = Operation.EMPTY_VARIABLES;

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public Operation.Variables variables() {
    return variables;
  }

  @Override
  public Data wrapData(Data data) {
    return data;
  }

  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    // A new stateless mapper each call; it reads the single field into Data.
    return new Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   *  Parses {@link BufferedSource} response to a {@link Response} instance of type {@link Data}
   */
  @NotNull
  @Override
  public Response<Data> parse(@NotNull BufferedSource source, @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Main parse path; the other three overloads all funnel here, filling in
    // ScalarTypeAdapters.DEFAULT or wrapping a ByteString first.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  /**
   * Parses {@link ByteString} response to a {@link Response} instance of type {@link Data}
   */
  @NotNull
  @Override
  public Response<Data> parse(@NotNull ByteString response,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Writing the ByteString into a fresh okio Buffer turns it into the BufferedSource the main
    // overload reads.
    return parse(new Buffer().write(response), scalarTypeAdapters);
  }

  /**
   * Parses {@link BufferedSource} response to a {@link Response} instance of type {@link Data}
   */
  @NotNull
  @Override
  public Response<Data> parse(@NotNull BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Parses {@link ByteString} response to a {@link Response} instance of type {@link Data}
   */
  @NotNull
  @Override
  public Response<Data> parse(@NotNull ByteString response) throws IOException {
    return parse(response, ScalarTypeAdapters.DEFAULT);
  }

  @NotNull
  @Override
  public ByteString composeRequestBody(@NotNull ScalarTypeAdapters scalarTypeAdapters) {
    // Passing autoPersistQueries false and withQueryDocument true puts the full query text in the
    // body rather than relying on the id alone.
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @NotNull
  @Override
  public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  @NotNull
  @Override
  public ByteString composeRequestBody(boolean autoPersistQueries, boolean withQueryDocument,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
        scalarTypeAdapters);
  }

  public static class Data implements Operation.Data {
    /**
     * Field table shared by Mapper and marshaller; index 0 is the only field, and the true flag
     * marks it optional, so a null value is accepted.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("getCountryCode", "getCountryCode", null, true, Collections.emptyList())
    };

    @Nullable
    final String getCountryCode;

    /**
     * Lazily filled caches; two threads may both compute them, but both store the same result
     * because Data is immutable.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    /**
     * Separate flag, because a computed hash could itself be 0 and cannot mark "not yet computed".
     */
    private transient volatile boolean $hashCodeMemoized;

    public Data(@Nullable String getCountryCode) {
      this.getCountryCode = getCountryCode;
    }

    @Nullable
    public String getCountryCode() {
      return this.getCountryCode;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes the value back under the same field entry that Mapper reads, so marshalling
          // mirrors parsing.
          writer.writeString($responseFields[0], getCountryCode);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "getCountryCode=" + getCountryCode
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        // Null-aware comparison: two Data objects whose codes are both null are equal.
        return ((this.getCountryCode == null) ? (that.getCountryCode == null) : this.getCountryCode.equals(that.getCountryCode));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Example: a null code gives 1 * 1000003 ^ 0 = 1000003; otherwise the code's hashCode is
        // XORed into 1000003.
        int h = 1;
        h *= 1000003;
        h ^= (getCountryCode == null) ? 0 : getCountryCode.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      @Override
      public Data map(ResponseReader reader) {
        // May be null when the response carries no value for the optional field.
        final String getCountryCode = reader.readString($responseFields[0]);
        return new Data(getCountryCode);
      }
    }
  }

  public static final class Builder {
    /**
     * Package-private, so outside callers go through GetUserCountryCodeQuery.builder().
     */
    Builder() {
    }

    public GetUserCountryCodeQuery build() {
      // There is nothing to configure, so build just returns a new query.
      return new GetUserCountryCodeQuery();
    }
  }
}
