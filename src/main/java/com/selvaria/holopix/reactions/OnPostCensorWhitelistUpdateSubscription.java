/*
 * Describes a GraphQL subscription for one post id for the Apollo client runtime. Each event the
 * server pushes delivers a single nullable boolean named onPostCensorWhitelistUpdate. The post id
 * comes through the constructor or Builder, is held in Variables, and is written as an ID scalar
 * into the request body that composeRequestBody builds with the minified query text. Each incoming
 * payload is parsed through responseFieldMapper, where Data.Mapper reads the one boolean field. It
 * wraps that value in an immutable Data that caches its string and hash forms.
 */
package com.selvaria.holopix.reactions;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ScalarTypeAdapters;
import com.apollographql.apollo.api.Subscription;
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

public final class OnPostCensorWhitelistUpdateSubscription implements Subscription<OnPostCensorWhitelistUpdateSubscription.Data, OnPostCensorWhitelistUpdateSubscription.Data, OnPostCensorWhitelistUpdateSubscription.Variables> {
  /**
   * Returned unchanged by operationId, so the runtime can identify this operation apart from its
   * text.
   */
  public static final String OPERATION_ID = "0143a807976e160eada1749935d0b1bba1f9b70dc072bf716861f81c58153ebd";

  /**
   * Minified once at class load. The root field has no sub-selection because it returns a scalar.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "subscription onPostCensorWhitelistUpdate($postId: ID!) {\n"
        + "  onPostCensorWhitelistUpdate(postId: $postId)\n"
        + "}"
  );

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "onPostCensorWhitelistUpdate";
    }
  };

  private final OnPostCensorWhitelistUpdateSubscription.Variables variables;

  /**
   * A null post id is rejected at construction, since Variables does no check of its own.
   */
  public OnPostCensorWhitelistUpdateSubscription(@NotNull String postId) {
    Utils.checkNotNull(postId, "postId == null");
    variables = new OnPostCensorWhitelistUpdateSubscription.Variables(postId);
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
  public OnPostCensorWhitelistUpdateSubscription.Data wrapData(OnPostCensorWhitelistUpdateSubscription.Data data) {
    // The parsed Data is already what callers receive, so it is returned unchanged.
    return data;
  }

  @Override
  public OnPostCensorWhitelistUpdateSubscription.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<OnPostCensorWhitelistUpdateSubscription.Data> responseFieldMapper() {
    // A new Mapper is made on each call; it holds no fields of its own.
    return new OnPostCensorWhitelistUpdateSubscription.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Get {@link Data} instance from response body
   */
  @Override
  public @NotNull Response<OnPostCensorWhitelistUpdateSubscription.Data> parse(@NotNull BufferedSource source,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // SimpleOperationResponseParser reads one payload and builds Data through responseFieldMapper.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  /**
   * Get {@link Data} instance from response body
   */
  @Override
  public @NotNull Response<OnPostCensorWhitelistUpdateSubscription.Data> parse(
      @NotNull ByteString byteString, @NotNull ScalarTypeAdapters scalarTypeAdapters)
      throws IOException {
    // Wraps the bytes in an Okio Buffer and defers to the BufferedSource overload.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public @NotNull Response<OnPostCensorWhitelistUpdateSubscription.Data> parse(
      @NotNull BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public @NotNull Response<OnPostCensorWhitelistUpdateSubscription.Data> parse(
      @NotNull ByteString responseBody) throws IOException {
    return parse(responseBody, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public @NotNull ByteString composeRequestBody(@NotNull ScalarTypeAdapters scalarTypeAdapters) {
    // By default the full query text is sent and no automatic persisted-query hash is used.
    return OperationRequestBodyComposer.compose(
        this,
        false,
        true,
        scalarTypeAdapters
    );
  }

  @Override
  public @NotNull ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(
        this,
        false,
        true,
        ScalarTypeAdapters.DEFAULT
    );
  }

  @Override
  public @NotNull ByteString composeRequestBody(boolean autoPersistQueries,
      boolean withQueryDocument, @NotNull ScalarTypeAdapters scalarTypeAdapters) {
    // Passes both flags through unchanged, so a caller can turn on persisted queries or leave out
    // the query text.
    return OperationRequestBodyComposer.compose(
        this,
        autoPersistQueries,
        withQueryDocument,
        scalarTypeAdapters
    );
  }

  public static final class Builder {
    private @NotNull
    String postId;

    Builder() {
    }

    public Builder postId(@NotNull String postId) {
      this.postId = postId;
      return this;
    }

    public OnPostCensorWhitelistUpdateSubscription build() {
      Utils.checkNotNull(postId, "postId == null");
      return new OnPostCensorWhitelistUpdateSubscription(
        postId
      );
    }
  }

  /**
   * Holds the single input, exposed both as a read-only name-to-value map and as a marshaller for
   * the request JSON.
   */
  public static final class Variables extends Operation.Variables {
    private final @NotNull
    String postId;

    /**
     * Transient, so Java serialization skips it; insertion order is kept.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@NotNull String postId) {
      this.postId = postId;
      this.valueMap.put("postId", postId);

    }

    public @NotNull
    String postId() {
      return postId;
    }

    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Written through the ID custom type, so the scalar adapters given to composeRequestBody
          // control its encoding.
          writer.writeCustom("postId", CustomType.ID, OnPostCensorWhitelistUpdateSubscription.Variables.this.postId);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * Describes one optional boolean field whose postId argument points at the operation variable
     * of the same name. Being optional, a JSON null is accepted and read as null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forBoolean("onPostCensorWhitelistUpdate", "onPostCensorWhitelistUpdate", new UnmodifiableMapBuilder<String, Object>(1)
        .put("postId", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "postId")
        .build())
        .build(), true, Collections.emptyList())
    };

    /**
     * Null when the payload carries null, which is distinct from false.
     */
    final @Nullable Boolean onPostCensorWhitelistUpdate;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(@Nullable Boolean onPostCensorWhitelistUpdate) {
      this.onPostCensorWhitelistUpdate = onPostCensorWhitelistUpdate;
    }

    public @Nullable Boolean onPostCensorWhitelistUpdate() {
      return this.onPostCensorWhitelistUpdate;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeBoolean($responseFields[0], OnPostCensorWhitelistUpdateSubscription.Data.this.onPostCensorWhitelistUpdate);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "onPostCensorWhitelistUpdate=" + onPostCensorWhitelistUpdate
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof OnPostCensorWhitelistUpdateSubscription.Data) {
        OnPostCensorWhitelistUpdateSubscription.Data that = (OnPostCensorWhitelistUpdateSubscription.Data) o;
        // Null-aware comparison: two nulls are equal, and null never equals true or false.
        return ((this.onPostCensorWhitelistUpdate == null) ? (that.onPostCensorWhitelistUpdate == null) : this.onPostCensorWhitelistUpdate.equals(that.onPostCensorWhitelistUpdate));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        // Null counts as 0, so a null value hashes to 1000003 ^ 0 = 1000003. True uses Boolean's
        // hash of 1231, giving 1000003 ^ 1231.
        h ^= (onPostCensorWhitelistUpdate == null) ? 0 : onPostCensorWhitelistUpdate.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<OnPostCensorWhitelistUpdateSubscription.Data> {
      @Override
      public OnPostCensorWhitelistUpdateSubscription.Data map(ResponseReader reader) {
        // A JSON null comes back as null here, which Data accepts because this field is optional.
        final Boolean onPostCensorWhitelistUpdate = reader.readBoolean($responseFields[0]);
        return new OnPostCensorWhitelistUpdateSubscription.Data(onPostCensorWhitelistUpdate);
      }
    }
  }
}
