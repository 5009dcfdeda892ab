/*
 * Defines a GraphQL mutation that sends one string variable, stripeApiVersion, and reads back an
 * object holding __typename and ephemeralKeyString. A caller creates it through the constructor or
 * Builder, which both reject a null version before Variables stores it. To send the request,
 * composeRequestBody passes the operation to OperationRequestBodyComposer, which reads the query
 * document and the Variables marshaller. To read the reply, each parse overload feeds bytes to
 * SimpleOperationResponseParser. The parser uses responseFieldMapper, so Data.Mapper reads the
 * top-level field and delegates the nested object to CreateEphemeralKey.Mapper.
 */
package com.selvaria.holopix.prints;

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

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CreateEphemeralKeyMutation implements Mutation<CreateEphemeralKeyMutation.Data, CreateEphemeralKeyMutation.Data, CreateEphemeralKeyMutation.Variables> {
  /**
   * Returned by operationId(), which the request composer can read together with queryDocument()
   * when building the request body.
   */
  public static final String OPERATION_ID = "a4372cf4c97dce01f698e7e6ce31e4985364946695b6ac332457e51abc425834";

  /**
   * Minified once when the class loads; the field names selected here must match the names in
   * CreateEphemeralKey.$responseFields, or the mapper will not find them in the response.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "mutation createEphemeralKey($stripeApiVersion: String!) {\n"
        + "  createEphemeralKey(stripeApiVersion: $stripeApiVersion) {\n"
        + "    __typename\n"
        + "    ephemeralKeyString\n"
        + "  }\n"
        + "}"
  );

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "createEphemeralKey";
    }
  };

  private final Variables variables;

  /**
   * Rejecting null here guarantees that Variables never holds a null version; Builder.build() runs
   * the same check before it calls this constructor.
   */
  public CreateEphemeralKeyMutation(@NotNull String stripeApiVersion) {
    Utils.checkNotNull(stripeApiVersion, "stripeApiVersion == null");
    variables = new Variables(stripeApiVersion);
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
  public Data wrapData(Data data) {
    return data;
  }

  @Override
  public Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  @NotNull
  public OperationName name() {
    return OPERATION_NAME;
  }

  @NotNull
  @Override
  public Response<Data> parse(@NotNull BufferedSource source, @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @NotNull
  @Override
  public Response<Data> parse(@NotNull ByteString byteString, @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Copies the ByteString into an okio Buffer so it can be read as a BufferedSource through the
    // overload above.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @NotNull
  @Override
  public Response<Data> parse(@NotNull BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @NotNull
  @Override
  public Response<Data> parse(@NotNull ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @NotNull
  @Override
  public ByteString composeRequestBody(@NotNull ScalarTypeAdapters scalarTypeAdapters) {
    // The flags false and true turn off auto-persisting and keep the full query document in the
    // body; the no-argument overload below does the same with the default adapters.
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @NotNull
  @Override
  public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  @NotNull
  @Override
  public ByteString composeRequestBody(boolean autoPersistQuery, boolean withQueryDocument, @NotNull ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, autoPersistQuery, withQueryDocument, scalarTypeAdapters);
  }

  public static class Data implements Operation.Data {
    /**
     * Describes the single response field, createEphemeralKey. Its argument map says the
     * stripeApiVersion argument takes the value of the operation variable of the same name, not a
     * literal. The flag true marks the field as optional, so it may be null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("createEphemeralKey", "createEphemeralKey", new UnmodifiableMapBuilder<String, Object>(1)
        .put("stripeApiVersion", new UnmodifiableMapBuilder<String, Object>(2)
        .put("kind", "Variable")
        .put("variableName", "stripeApiVersion")
      .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Null when the response holds null for the field; the marshaller then writes null instead of
     * calling a nested marshaller.
     */
    @Nullable
    final CreateEphemeralKey createEphemeralKey;

    /**
     * Built lazily on first use; volatile makes a finished value visible to other threads, and a
     * race only builds the same string twice.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    /**
     * A separate flag is needed because a computed hash of 0 could not otherwise be told apart
     * from "not computed yet".
     */
    private transient volatile boolean $hashCodeMemoized;

    public Data(@Nullable CreateEphemeralKey createEphemeralKey) {
      this.createEphemeralKey = createEphemeralKey;
    }

    @Nullable
    public CreateEphemeralKey createEphemeralKey() {
      return this.createEphemeralKey;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeObject($responseFields[0], createEphemeralKey != null ? createEphemeralKey.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "createEphemeralKey=" + createEphemeralKey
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
        // Null-safe comparison: two Data objects that both hold null are equal.
        return this.createEphemeralKey == null ? that.createEphemeralKey == null : this.createEphemeralKey.equals(that.createEphemeralKey);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // A null field adds 0, so Data(null) hashes to 1000003.
        int h = 1000003;
        h ^= createEphemeralKey == null ? 0 : createEphemeralKey.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * One nested mapper is created per Data.Mapper and reused on every map call.
       */
      final CreateEphemeralKey.Mapper createEphemeralKeyFieldMapper = new CreateEphemeralKey.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The anonymous ObjectReader passes the nested reader for the field's object to the
        // CreateEphemeralKey mapper.
        final CreateEphemeralKey createEphemeralKey = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<CreateEphemeralKey>() {
          @Override
          public CreateEphemeralKey read(ResponseReader reader) {
            return createEphemeralKeyFieldMapper.map(reader);
          }
        });
        return new Data(createEphemeralKey);
      }
    }
  }

  public static class CreateEphemeralKey {
    /**
     * Both fields are non-optional strings with no arguments and no conditions.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("ephemeralKeyString", "ephemeralKeyString", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    @NotNull
    final String __typename;

    @NotNull
    final String ephemeralKeyString;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public CreateEphemeralKey(@NotNull String __typename, @NotNull String ephemeralKeyString) {
      // checkNotNull returns its argument, so the check and the assignment happen in one step; a
      // response missing either field fails here.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.ephemeralKeyString = Utils.checkNotNull(ephemeralKeyString, "ephemeralKeyString == null");
    }

    @NotNull
    public String __typename() {
      return this.__typename;
    }

    @NotNull
    public String ephemeralKeyString() {
      return this.ephemeralKeyString;
    }

    /**
     * Writes both fields in the same order as $responseFields.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], ephemeralKeyString);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "CreateEphemeralKey{"
          + "__typename=" + __typename + ", "
          + "ephemeralKeyString=" + ephemeralKeyString
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof CreateEphemeralKey) {
        CreateEphemeralKey that = (CreateEphemeralKey) o;
        // No null guards are needed, because the constructor never lets either field be null.
        return this.__typename.equals(that.__typename)
         && this.ephemeralKeyString.equals(that.ephemeralKeyString);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // The result is ((1000003 ^ h(__typename)) * 1000003) ^ h(ephemeralKeyString); int
        // multiplication wraps on overflow instead of failing.
        int h = 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= ephemeralKeyString.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<CreateEphemeralKey> {
      @Override
      public CreateEphemeralKey map(ResponseReader reader) {
        // Each value is read through the field's descriptor, so the same descriptors drive both
        // reading and marshalling.
        final String __typename = reader.readString($responseFields[0]);
        final String ephemeralKeyString = reader.readString($responseFields[1]);
        return new CreateEphemeralKey(__typename, ephemeralKeyString);
      }
    }
  }

  public static final class Variables extends Operation.Variables {
    @NotNull
    private final String stripeApiVersion;

    /**
     * Holds a single entry keyed by the GraphQL variable name; LinkedHashMap keeps insertion
     * order, and transient excludes the map from Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    /**
     * Package-private: only the mutation's constructor creates Variables, after it has rejected a
     * null version.
     */
    Variables(@NotNull String stripeApiVersion) {
      this.stripeApiVersion = stripeApiVersion;
      this.valueMap.put("stripeApiVersion", stripeApiVersion);
    }

    @NotNull
    public String stripeApiVersion() {
      return stripeApiVersion;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view, so they cannot change the values this operation reports.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Writes the variable under the same name that the query document declares as
          // $stripeApiVersion.
          writer.writeString("stripeApiVersion", stripeApiVersion);
        }
      };
    }
  }

  public static final class Builder {
    /**
     * Stays null until the setter is called, despite the annotation; build() checks for that case.
     */
    @NotNull
    private String stripeApiVersion;

    Builder() {
    }

    /**
     * No check here, and a later call replaces an earlier value.
     */
    public Builder stripeApiVersion(@NotNull String stripeApiVersion) {
      this.stripeApiVersion = stripeApiVersion;
      return this;
    }

    public CreateEphemeralKeyMutation build() {
      // A builder that never received a version fails here with this message, before any operation
      // is created.
      Utils.checkNotNull(stripeApiVersion, "stripeApiVersion == null");
      return new CreateEphemeralKeyMutation(stripeApiVersion);
    }
  }
}
