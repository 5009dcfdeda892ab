/*
 * Wraps one GraphQL mutation that sends a post's ID and gets back a single nullable string from
 * the createPostDeepLink field. A caller makes the operation through the constructor or Builder,
 * which stores the ID in Variables. The Apollo runtime then reads the query document, operation id
 * and the variables' marshaller to write a request body. On reply it passes the JSON reader to
 * Data.Mapper, which reads that one field into a Data value. Shared state is limited to the lazily
 * cached toString and hashCode results inside Data.
 */
package com.selvaria.holopix.deeplink;

import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ScalarTypeAdapters;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer;
import com.apollographql.apollo.api.internal.QueryDocumentMinifier;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;
import com.selvaria.holopix.type.CustomType;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CreatePostDeepLinkMutation implements Mutation<CreatePostDeepLinkMutation.Data, CreatePostDeepLinkMutation.Data, CreatePostDeepLinkMutation.Variables> {
  /**
   * Constant identifier that operationId() returns for every instance of this mutation.
   */
  public static final String OPERATION_ID = "3e34e1aa34caf3e41f4b2aa7eb386873508ab577b192c2a9c41d63dca5f3519c";

  /**
   * Minified once at class load, so each request reuses the same compact text; the $postId
   * variable declared here must match the key that Variables stores and writes.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "mutation createPostDeepLink($postId: ID!) {\n"
        + "  createPostDeepLink(postId: $postId)\n"
        + "}"
  );

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "createPostDeepLink";
    }
  };

  private final CreatePostDeepLinkMutation.Variables variables;

  /**
   * Rejects a null ID up front, so every instance carries a non-null variable; an empty string
   * still passes this check.
   */
  public CreatePostDeepLinkMutation(@NotNull String postId) {
    Utils.checkNotNull(postId, "postId == null");
    this.variables = new CreatePostDeepLinkMutation.Variables(postId);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public CreatePostDeepLinkMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<CreatePostDeepLinkMutation.Data> responseFieldMapper() {
    // Returns a fresh mapper each call; the mapper keeps no fields, so instances are
    // interchangeable.
    return new CreatePostDeepLinkMutation.Data.Mapper();
  }

  @Override
  public CreatePostDeepLinkMutation.Data wrapData(CreatePostDeepLinkMutation.Data data) {
    // Data is also the wrapped type here, so parsed data passes through unchanged.
    return data;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public @NotNull Response<CreatePostDeepLinkMutation.Data> parse(@NotNull BufferedSource source,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Reads the JSON reply from the source and builds Data through responseFieldMapper(), so
    // parsing always ends in Data.Mapper.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public @NotNull Response<CreatePostDeepLinkMutation.Data> parse(@NotNull ByteString byteString,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Copies the bytes into an okio Buffer so the ByteString overload reuses the BufferedSource
    // path.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public @NotNull Response<CreatePostDeepLinkMutation.Data> parse(@NotNull BufferedSource source) throws IOException {
    // Overloads without an adapters argument fall back to ScalarTypeAdapters.DEFAULT.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public @NotNull Response<CreatePostDeepLinkMutation.Data> parse(@NotNull ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public @NotNull ByteString composeRequestBody(
      @NotNull ScalarTypeAdapters scalarTypeAdapters) {
    // The flags false and true select no automatic persisted-query mode and a body that includes
    // the full query document.
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @Override
  public @NotNull ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public @NotNull ByteString composeRequestBody(boolean autoPersistQueries,
      boolean withQueryDocument, @NotNull ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  public static final class Builder {
    private @NotNull String postId;

    Builder() {
    }

    public CreatePostDeepLinkMutation.Builder postId(@NotNull String postId) {
      // No null check here; a null or never-set ID is only caught when build() runs.
      this.postId = postId;
      return this;
    }

    public CreatePostDeepLinkMutation build() {
      // Calling build() before postId(...) leaves the field null and fails here, before the
      // constructor would run the same check.
      Utils.checkNotNull(postId, "postId == null");
      return new CreatePostDeepLinkMutation(postId);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final @NotNull String postId;

    /**
     * Holds the ID under the key "postId"; being transient, the map is skipped by Java
     * serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@NotNull String postId) {
      this.postId = postId;
      this.valueMap.put("postId", postId);
    }

    public @NotNull String postId() {
      return postId;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Hands out a read-only view, so callers cannot add or remove variables.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Writes the ID as the ID custom scalar, so the adapter for CustomType.ID in the given
          // ScalarTypeAdapters decides its wire form.
          writer.writeCustom("postId", CustomType.ID, postId);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * One string field whose argument map binds postId to the operation variable named postId; the
     * true flag marks it optional to match the nullable Data field, and no conditions apply.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("createPostDeepLink", "createPostDeepLink", new UnmodifiableMapBuilder<String, Object>(1)
        .put("postId", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "postId")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nullable String createPostDeepLink;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(@Nullable String createPostDeepLink) {
      this.createPostDeepLink = createPostDeepLink;
    }

    public @Nullable String createPostDeepLink() {
      return this.createPostDeepLink;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], createPostDeepLink);
        }
      };
    }

    @Override
    public String toString() {
      // Built on the first call and cached; a null link prints as "Data{createPostDeepLink=null}".
      if ($toString == null) {
        $toString = "Data{"
          + "createPostDeepLink=" + createPostDeepLink
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof CreatePostDeepLinkMutation.Data) {
        CreatePostDeepLinkMutation.Data that = (CreatePostDeepLinkMutation.Data) o;
        // Null-safe: two Data values with null links are equal, and a null link never equals a
        // non-null one.
        return ((this.createPostDeepLink == null) ? (that.createPostDeepLink == null) : this.createPostDeepLink.equals(that.createPostDeepLink));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        // Starting from 1 gives h = 1000003 before mixing; a null link leaves it there, otherwise
        // the string's hash is XORed in.
        h *= 1000003;
        h ^= (createPostDeepLink == null) ? 0 : createPostDeepLink.hashCode();
        // The hash is stored before the flag is set, so a true $hashCodeMemoized always comes with
        // the cached value already written.
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<CreatePostDeepLinkMutation.Data> {
      @Override
      public CreatePostDeepLinkMutation.Data map(ResponseReader reader) {
        // A null value in the reply yields a Data whose link is null rather than an error.
        final String createPostDeepLink = reader.readString($responseFields[0]);
        return new CreatePostDeepLinkMutation.Data(createPostDeepLink);
      }
    }
  }
}
