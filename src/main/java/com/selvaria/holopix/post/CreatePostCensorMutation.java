/*
 * Sends the GraphQL mutation createPostCensor for one post and censor type, and reads back a
 * single nullable Boolean. The constructor or Builder.build checks both inputs and stores them in
 * Variables. composeRequestBody writes the query text together with Variables.marshaller's output.
 * A response goes through parse, then SimpleOperationResponseParser, then responseFieldMapper, and
 * Data.Mapper turns it into an immutable Data. The variable names in QUERY_DOCUMENT, in the
 * Variables keys and in the argument maps of Data.$responseFields have to stay identical.
 */
package com.selvaria.holopix.post;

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
import com.selvaria.holopix.type.PostCensorType;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CreatePostCensorMutation implements Mutation<CreatePostCensorMutation.Data, CreatePostCensorMutation.Data, CreatePostCensorMutation.Variables> {
  /**
   * Constant returned by operationId(). Nothing in this class derives it from QUERY_DOCUMENT, so
   * editing the document text leaves this value unchanged.
   */
  public static final String OPERATION_ID = "b95481ec30fa5c946e0c00abceb89c0515a39a08431a3909c0c127cb1ff09922";

  /**
   * The $postId and $censorType names here must match the keys written by Variables.marshaller and
   * the variableName entries in Data.$responseFields, or the server will not bind the values.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "mutation createPostCensor($postId: ID!, $censorType: PostCensorType!) {\n"
        + "  createPostCensor(postId: $postId, censorType: $censorType)\n"
        + "}"
  );

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "createPostCensor";
    }
  };

  private final CreatePostCensorMutation.Variables variables;

  /**
   * Both arguments are checked before Variables is built, so a constructed mutation never carries
   * a null variable; a null argument fails with the given message.
   */
  public CreatePostCensorMutation(@NotNull String postId, @NotNull PostCensorType censorType) {
    Utils.checkNotNull(postId, "postId == null");
    Utils.checkNotNull(censorType, "censorType == null");
    variables = new CreatePostCensorMutation.Variables(postId, censorType);
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public CreatePostCensorMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<CreatePostCensorMutation.Data> responseFieldMapper() {
    // Mapper holds no state, so returning a fresh one on each call costs nothing and shares
    // nothing between parses.
    return new CreatePostCensorMutation.Data.Mapper();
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
  public Response<CreatePostCensorMutation.Data> parse(@NotNull BufferedSource source,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // The parser reads the response JSON and builds Data through responseFieldMapper, with the
    // given adapters converting custom scalars.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  @NotNull
  @SuppressWarnings("unchecked")
  public Response<CreatePostCensorMutation.Data> parse(@NotNull ByteString byteString,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Copies the bytes into an okio Buffer so ByteString input takes the same parsing path as a
    // stream.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  @NotNull
  @SuppressWarnings("unchecked")
  public Response<CreatePostCensorMutation.Data> parse(@NotNull BufferedSource source) throws
      IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  @NotNull
  @SuppressWarnings("unchecked")
  public Response<CreatePostCensorMutation.Data> parse(@NotNull ByteString byteString) throws
      IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  @NotNull
  public ByteString composeRequestBody(@NotNull ScalarTypeAdapters scalarTypeAdapters) {
    // autoPersistQueries is false and withQueryDocument is true here, so the body always carries
    // the full QUERY_DOCUMENT together with the marshalled variables.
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
    // This overload is the only one that lets the caller choose both flags instead of taking the
    // fixed pair above.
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

  @Override public CreatePostCensorMutation.Data wrapData(CreatePostCensorMutation.Data data) {
    // Data already serves as the wrapped result type, so no conversion takes place.
    return data;
  }

  public static class Data implements Operation.Data {
    /**
     * The single field is optional, which the true flag expresses and which matches the nullable
     * createPostCensor. Each argument is stored as a "Variable" reference naming a key in
     * Variables, so the values are not embedded in the field itself.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forBoolean("createPostCensor", "createPostCensor", new UnmodifiableMapBuilder<String, Object>(2)
        .put("postId", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "postId")
          .build())
        .put("censorType", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "censorType")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    @Nullable
    final Boolean createPostCensor;

    /**
     * Built lazily on the first toString call and then reused. Because createPostCensor is final,
     * the cached text can never go stale.
     */
    private transient volatile String $toString;

    /**
     * This value is only meaningful once $hashCodeMemoized is true. Two threads may both compute
     * it, but they get the same number because the field never changes.
     */
    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(@Nullable Boolean createPostCensor) {
      this.createPostCensor = createPostCensor;
    }

    @Nullable
    public Boolean createPostCensor() {
      return this.createPostCensor;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeBoolean($responseFields[0], createPostCensor);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "createPostCensor=" + createPostCensor
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof CreatePostCensorMutation.Data) {
        CreatePostCensorMutation.Data that = (CreatePostCensorMutation.Data) o;
        // Compares nulls without dereferencing them, so two Data objects that both hold null are
        // equal.
        return (this.createPostCensor == null) ? (that.createPostCensor == null) : this.createPostCensor.equals(that.createPostCensor);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Worked values: a null field gives 1 * 1000003 ^ 0 = 1000003, and Boolean.TRUE, whose
        // hash is 1231, gives 1000003 ^ 1231 = 1001100.
        int h = 1;
        h *= 1000003;
        h ^= (createPostCensor == null) ? 0 : createPostCensor.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<CreatePostCensorMutation.Data> {
      @Override
      public CreatePostCensorMutation.Data map(ResponseReader reader) {
        // May return null because the field is optional; Data keeps that null instead of
        // defaulting to false.
        final Boolean createPostCensor = reader.readBoolean($responseFields[0]);
        return new CreatePostCensorMutation.Data(createPostCensor);
      }
    }
  }

  public static final class Variables extends Operation.Variables {
    @NotNull
    private final String postId;

    @NotNull
    private final PostCensorType censorType;

    /**
     * LinkedHashMap keeps insertion order, so valueMap lists postId before censorType.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@NotNull String postId, @NotNull PostCensorType censorType) {
      this.postId = postId;
      this.censorType = censorType;
      this.valueMap.put("postId", postId);
      this.valueMap.put("censorType", censorType);
    }

    @NotNull
    public String postId() {
      return postId;
    }

    @NotNull
    public PostCensorType censorType() {
      return censorType;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view over the live map. Nothing writes to the map after the
      // constructor, so the view's contents are fixed.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        @SuppressWarnings("unchecked")
        public void marshal(InputFieldWriter writer) throws IOException {
          // postId goes through whichever adapter the writer holds for CustomType.ID. censorType
          // is sent as its rawValue string, the schema's name for the constant, rather than the
          // Java enum name.
          writer.writeCustom("postId", CustomType.ID, postId);
          writer.writeString("censorType", censorType.rawValue());
        }
      };
    }
  }

  /**
   * Both fields start null despite their annotations, and build() is what catches a setter that
   * was never called.
   */
  public static final class Builder {
    @NotNull
    private String postId;

    @NotNull
    private PostCensorType censorType;

    Builder() {
    }

    public Builder postId(@NotNull String postId) {
      this.postId = postId;
      return this;
    }

    public Builder censorType(@NotNull PostCensorType censorType) {
      this.censorType = censorType;
      return this;
    }

    public CreatePostCensorMutation build() {
      // Each build call creates a new mutation from the current settings, so one Builder can
      // produce several mutations after its setters are changed.
      Utils.checkNotNull(postId, "postId == null");
      Utils.checkNotNull(censorType, "censorType == null");
      return new CreatePostCensorMutation(postId, censorType);
    }
  }
}
