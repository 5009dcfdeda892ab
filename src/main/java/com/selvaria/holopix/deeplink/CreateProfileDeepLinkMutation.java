/*
 * Describes one GraphQL mutation that takes a user ID and returns a nullable string from the
 * createProfileDeepLink field. The user ID given to the constructor or Builder lives in Variables.
 * When sending, the Apollo runtime combines the minified document, the operation id and the
 * Variables marshaller into a request body. When a reply arrives, the parse overloads funnel into
 * SimpleOperationResponseParser, which drives Data.Mapper to read the single field. Apart from
 * Data's lazily cached string and hash, no instance changes after construction.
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

public final class CreateProfileDeepLinkMutation implements Mutation<CreateProfileDeepLinkMutation.Data, CreateProfileDeepLinkMutation.Data, CreateProfileDeepLinkMutation.Variables> {
  /**
   * Identifier that operationId() hands back unchanged for all instances.
   */
  public static final String OPERATION_ID = "02e35443a6bd1efd19bdf6ee891df77c567c2a47b5732c551f84b552f5a190c0";

  /**
   * Minified a single time when the class loads; the $userId name here has to match the "userId"
   * key used by Variables and its marshaller, or the server would see an unbound variable.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "mutation createProfileDeepLink($userId: ID!) {\n"
        + "  createProfileDeepLink(userId: $userId)\n"
        + "}"
  );

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "createProfileDeepLink";
    }
  };

  private final CreateProfileDeepLinkMutation.Variables variables;

  /**
   * The null check makes the user ID a guaranteed non-null variable; blank or empty IDs are not
   * rejected.
   */
  public CreateProfileDeepLinkMutation(@NotNull String userId) {
    Utils.checkNotNull(userId, "userId == null");
    this.variables = new CreateProfileDeepLinkMutation.Variables(userId);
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
  public CreateProfileDeepLinkMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<CreateProfileDeepLinkMutation.Data> responseFieldMapper() {
    // A new stateless mapper per call, so callers may use it without sharing concerns.
    return new CreateProfileDeepLinkMutation.Data.Mapper();
  }

  @Override
  public CreateProfileDeepLinkMutation.Data wrapData(CreateProfileDeepLinkMutation.Data data) {
    // Identity wrap, because this operation uses Data as both its data type and wrapped type.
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
  public @NotNull Response<CreateProfileDeepLinkMutation.Data> parse(@NotNull BufferedSource source,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Delegates to the library parser, which reads the reply and builds Data through
    // responseFieldMapper().
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public @NotNull Response<CreateProfileDeepLinkMutation.Data> parse(@NotNull ByteString byteString,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Wraps the bytes in an okio Buffer so this overload shares the stream-based parse.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public @NotNull Response<CreateProfileDeepLinkMutation.Data> parse(@NotNull BufferedSource source) throws IOException {
    // Uses ScalarTypeAdapters.DEFAULT when the caller passes no adapters.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public @NotNull Response<CreateProfileDeepLinkMutation.Data> parse(@NotNull ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public @NotNull ByteString composeRequestBody(
      @NotNull ScalarTypeAdapters scalarTypeAdapters) {
    // Passing false then true turns automatic persisted queries off and includes the query
    // document text.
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
    private @NotNull String userId;

    Builder() {
    }

    public CreateProfileDeepLinkMutation.Builder userId(@NotNull String userId) {
      // Accepts null without complaint; validation waits until build().
      this.userId = userId;
      return this;
    }

    public CreateProfileDeepLinkMutation build() {
      // If userId(...) was never called the field is still null, so build() fails this check.
      Utils.checkNotNull(userId, "userId == null");
      return new CreateProfileDeepLinkMutation(userId);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final @NotNull String userId;

    /**
     * Single-entry map keyed "userId"; transient, so Java serialization leaves it out.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@NotNull String userId) {
      this.userId = userId;
      this.valueMap.put("userId", userId);
    }

    public @NotNull String userId() {
      return userId;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Read-only view: writes through it throw, so the variable set stays fixed.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Sends the user ID as the ID custom scalar, letting the CustomType.ID adapter in the
          // supplied ScalarTypeAdapters pick its encoding.
          writer.writeCustom("userId", CustomType.ID, userId);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The lone response field is read as a string, takes its userId argument from the operation
     * variable userId, is flagged optional by true to match the nullable link, and has an empty
     * condition list.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("createProfileDeepLink", "createProfileDeepLink", new UnmodifiableMapBuilder<String, Object>(1)
        .put("userId", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "userId")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nullable String createProfileDeepLink;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(@Nullable String createProfileDeepLink) {
      this.createProfileDeepLink = createProfileDeepLink;
    }

    public @Nullable String createProfileDeepLink() {
      return this.createProfileDeepLink;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], createProfileDeepLink);
        }
      };
    }

    @Override
    public String toString() {
      // Computed on first use and reused; for link "x" it yields "Data{createProfileDeepLink=x}".
      if ($toString == null) {
        $toString = "Data{"
          + "createProfileDeepLink=" + createProfileDeepLink
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof CreateProfileDeepLinkMutation.Data) {
        CreateProfileDeepLinkMutation.Data that = (CreateProfileDeepLinkMutation.Data) o;
        // Compares links with null handled: null equals only null, otherwise String.equals
        // decides.
        return ((this.createProfileDeepLink == null) ? (that.createProfileDeepLink == null) : this.createProfileDeepLink.equals(that.createProfileDeepLink));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        // With h starting at 1, this gives 1000003; an empty link has string hash 0, so its
        // result, 1000003, equals that of a null link, while equals still tells the two apart.
        h *= 1000003;
        h ^= (createProfileDeepLink == null) ? 0 : createProfileDeepLink.hashCode();
        // Value is written before the flag flips, so readers that see the flag set also get the
        // stored hash.
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<CreateProfileDeepLinkMutation.Data> {
      @Override
      public CreateProfileDeepLinkMutation.Data map(ResponseReader reader) {
        // Reads the field by its descriptor; a null reply value becomes a Data holding a null
        // link.
        final String createProfileDeepLink = reader.readString($responseFields[0]);
        return new CreateProfileDeepLinkMutation.Data(createProfileDeepLink);
      }
    }
  }
}
