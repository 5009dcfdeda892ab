/*
 * Sends the argument-free GraphQL mutation createPostId and reads back pushPost as a nullable ID
 * string. No input is needed, so the operation always carries the shared empty variables, and its
 * Builder has nothing to set. The request body is built from QUERY_DOCUMENT by composeRequestBody.
 * A response passes through parse, then SimpleOperationResponseParser, then Data.Mapper, which
 * reads pushPost through the CustomType.ID adapter.
 */
package com.selvaria.holopix.post;

import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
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
import com.selvaria.holopix.type.CustomType;

import java.io.IOException;
import java.util.Collections;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CreatePostIdMutation implements Mutation<CreatePostIdMutation.Data, CreatePostIdMutation.Data, Operation.Variables> {
  /**
   * Constant returned by operationId(). Nothing here derives it from QUERY_DOCUMENT, so the two
   * are not kept in step automatically.
   */
  public static final String OPERATION_ID = "fef092a4e4d6314421ee68a29781c08d1c0312601ccb9392cef7a4560b1d8506";

  /**
   * Takes no variables, so the body written by composeRequestBody contains only the document text
   * and an empty variables object.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "mutation createPostId {\n"
        + "  pushPost\n"
        + "}"
  );

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "createPostId";
    }
  };

  /**
   * Operation.EMPTY_VARIABLES is a single shared instance, so every mutation of this type returns
   * the same variables object.
   */
  private final Operation.Variables variables = Operation.EMPTY_VARIABLES;

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public Operation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<CreatePostIdMutation.Data> responseFieldMapper() {
    return new CreatePostIdMutation.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  @NotNull
  @SuppressWarnings("unchecked")
  public Response<CreatePostIdMutation.Data> parse(@NotNull BufferedSource source,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Builds Data through responseFieldMapper. The given adapters decide how the ID scalar in
    // pushPost is converted.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  @NotNull
  @SuppressWarnings("unchecked")
  public Response<CreatePostIdMutation.Data> parse(@NotNull ByteString byteString,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Wraps the bytes in a Buffer so ByteString input shares the stream parsing path.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  @NotNull
  @SuppressWarnings("unchecked")
  public Response<CreatePostIdMutation.Data> parse(@NotNull BufferedSource source) throws
      IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  @NotNull
  @SuppressWarnings("unchecked")
  public Response<CreatePostIdMutation.Data> parse(@NotNull ByteString byteString) throws
      IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  @NotNull
  public ByteString composeRequestBody(@NotNull ScalarTypeAdapters scalarTypeAdapters) {
    // Always includes the full document text and never asks for a persisted query.
    return OperationRequestBodyComposer.compose(
        /*operation=*/ this,
        /*autoPersistQueries=*/ false,
        /*withQueryDocument=*/ true,
        /*scalarTypeAdapters=*/ scalarTypeAdapters
    );
  }

  @Override
  @NotNull
  public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(
        /*operation=*/ this,
        /*autoPersistQueries=*/ false,
        /*withQueryDocument=*/ true,
        /*scalarTypeAdapters=*/ ScalarTypeAdapters.DEFAULT
    );
  }

  @Override
  @NotNull
  public ByteString composeRequestBody(boolean autoPersistQueries, boolean withQueryDocument,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(
        /*operation=*/ this,
        autoPersistQueries,
        withQueryDocument,
        scalarTypeAdapters
    );
  }

  @Override public String operationId() {
    return OPERATION_ID;
  }

  /**
   * Data is both the raw and the wrapped result type, so it is passed through unchanged.
   */
  @Override public CreatePostIdMutation.Data wrapData(CreatePostIdMutation.Data data) {
    return data;
  }

  public static class Data implements Operation.Data {
    /**
     * The arguments are null because pushPost takes none. The true flag marks the field optional,
     * and CustomType.ID sends its value through the ID scalar adapter in both directions.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forCustomType("pushPost", "pushPost", null, true, CustomType.ID, Collections.<ResponseField.Condition>emptyList())
    };

    @Nullable
    final String pushPost;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(@Nullable String pushPost) {
      this.pushPost = pushPost;
    }

    @Nullable
    public String pushPost() {
      return this.pushPost;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // The cast is needed because writeCustom takes a CustomTypeField; it holds only while
          // $responseFields[0] is built with forCustomType.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[0], pushPost);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "pushPost=" + pushPost
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof CreatePostIdMutation.Data) {
        CreatePostIdMutation.Data that = (CreatePostIdMutation.Data) o;
        return (this.pushPost == null) ? (that.pushPost == null) : this.pushPost.equals(that.pushPost);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Worked values: a null pushPost gives 1000003, and "a", whose String hash is 97, gives
        // 1000003 ^ 97 = 999970.
        int h = 1;
        h *= 1000003;
        h ^= (pushPost == null) ? 0 : pushPost.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<CreatePostIdMutation.Data> {
      @Override
      public CreatePostIdMutation.Data map(ResponseReader reader) {
        // The adapter registered for CustomType.ID must yield a String, or this cast throws a
        // ClassCastException. A missing value stays null.
        final String pushPost = (String) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[0]);
        return new CreatePostIdMutation.Data(pushPost);
      }
    }
  }

  /**
   * There is nothing to configure, so build() just returns a new mutation with empty variables
   * each time.
   */
  public static final class Builder {
    Builder() {
    }

    public CreatePostIdMutation build() {
      return new CreatePostIdMutation();
    }
  }
}
