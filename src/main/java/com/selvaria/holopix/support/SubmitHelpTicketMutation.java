/*
 * Sends a single GraphQL mutation that passes one HelpTicketInput as the variable helpTicketInput
 * and reads back one nullable boolean field. The constructor or Builder wraps the input in
 * Variables, whose marshaller writes it as a nested object when the request body is composed
 * together with the minified QUERY_DOCUMENT. On reply, every parse overload ends in the
 * BufferedSource version, where SimpleOperationResponseParser drives Data.Mapper to build a Data.
 * wrapData then hands that Data back unchanged, because the raw and wrapped data types are the
 * same class.
 */
package com.selvaria.holopix.support;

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
import com.selvaria.holopix.type.HelpTicketInput;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SubmitHelpTicketMutation implements Mutation<SubmitHelpTicketMutation.Data, SubmitHelpTicketMutation.Data, SubmitHelpTicketMutation.Variables> {
  /**
   * Fixed identifier returned by operationId() and handed to the request composer along with this
   * operation.
   */
  public static final String OPERATION_ID = "72f76c86dea244b17a90b442e80dabb8f733b6e82c446d6050797454acca61b7";

  /**
   * Minified once at class load, so every request carries the document with its whitespace
   * collapsed rather than the formatted text below.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "mutation submitHelpTicket($helpTicketInput: HelpTicketInput!) {\n"
        + "  submitHelpTicket(helpTicketInput: $helpTicketInput)\n"
        + "}"
  );

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "submitHelpTicket";
    }
  };

  private final SubmitHelpTicketMutation.Variables variables;

  /**
   * Rejects a null input here, so Variables and its marshaller can dereference helpTicketInput
   * without further checks.
   */
  public SubmitHelpTicketMutation(@NotNull HelpTicketInput helpTicketInput) {
    Utils.checkNotNull(helpTicketInput, "helpTicketInput == null");
    variables = new SubmitHelpTicketMutation.Variables(helpTicketInput);
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public SubmitHelpTicketMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<SubmitHelpTicketMutation.Data> responseFieldMapper() {
    // A new mapper on each call; it holds no state, so no instance needs to be shared.
    return new SubmitHelpTicketMutation.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<SubmitHelpTicketMutation.Data> parse(BufferedSource source, @NotNull
      ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Every other parse overload ends here; when no adapters are given, ScalarTypeAdapters.DEFAULT
    // is used.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<SubmitHelpTicketMutation.Data> parse(ByteString byteString, @NotNull
      ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Copies the bytes into an okio Buffer so the BufferedSource overload can read them.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<SubmitHelpTicketMutation.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<SubmitHelpTicketMutation.Data> parse(ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(@NotNull ScalarTypeAdapters scalarTypeAdapters) {
    // With autoPersistQueries false and withQueryDocument true, the body carries the full query
    // document along with the variables.
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @Override
  public ByteString composeRequestBody() {
    // Same defaults as above, but any custom scalars inside the input are written with
    // ScalarTypeAdapters.DEFAULT.
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(boolean autoPersistQueries, boolean withQueryDocument,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public SubmitHelpTicketMutation.Data wrapData(SubmitHelpTicketMutation.Data data) {
    // Mutation declares separate raw and wrapped data types; here both are Data, so the value
    // passes through as is.
    return data;
  }

  public static class Data implements Operation.Data {
    /**
     * One entry describes the result: a boolean with response name and field name
     * submitHelpTicket. Its argument points at the variable helpTicketInput rather than a literal,
     * it is marked optional (nullable), and it has no conditions. Both Mapper and the marshaller
     * index it at 0.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forBoolean("submitHelpTicket", "submitHelpTicket", new UnmodifiableMapBuilder<String, Object>(1)
        .put("helpTicketInput", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "helpTicketInput")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Null when the server returned null for the field.
     */
    final @Nullable Boolean submitHelpTicket;

    /**
     * Cached by the first toString() call. Two threads may race to build it, but both read only
     * the final field, so they produce equal strings.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    /**
     * Written after $hashCode, so a thread that reads true also sees the stored hash; a separate
     * flag is needed because 0 is a legal hash value.
     */
    private transient volatile boolean $hashCodeMemoized;

    public Data(@Nullable Boolean submitHelpTicket) {
      this.submitHelpTicket = submitHelpTicket;
    }

    public @Nullable Boolean submitHelpTicket() {
      return this.submitHelpTicket;
    }

    /**
     * The inverse of Mapper.map: writes the field back out through the same ResponseField.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeBoolean($responseFields[0], submitHelpTicket);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "submitHelpTicket=" + submitHelpTicket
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
        // Null-safe comparison: two nulls are equal, and null never equals TRUE or FALSE.
        return ((this.submitHelpTicket == null) ? (that.submitHelpTicket == null) : this.submitHelpTicket.equals(that.submitHelpTicket));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Starts at 1, multiplies by 1000003 and XORs in the field's hash. For a null field the
        // result is 1000003; for TRUE it is 1000003 ^ 1231 = 1001100.
        int h = 1;
        h *= 1000003;
        h ^= (submitHelpTicket == null) ? 0 : submitHelpTicket.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      @Override
      public Data map(ResponseReader reader) {
        // The field is declared optional, so a null read here is passed into Data rather than
        // rejected.
        final Boolean submitHelpTicket = reader.readBoolean($responseFields[0]);
        return new Data(submitHelpTicket);
      }
    }
  }

  public static final class Variables extends Operation.Variables {
    private final @NotNull HelpTicketInput helpTicketInput;

    /**
     * Filled once in the constructor and handed out only as an unmodifiable view, so callers
     * cannot add or remove variables.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@NotNull HelpTicketInput helpTicketInput) {
      this.helpTicketInput = helpTicketInput;
      this.valueMap.put("helpTicketInput", helpTicketInput);
    }

    public @NotNull HelpTicketInput helpTicketInput() {
      return helpTicketInput;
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
          // Writes the input as a nested object and lets HelpTicketInput's own marshaller emit its
          // fields.
          writer.writeObject("helpTicketInput", helpTicketInput.marshaller());
        }
      };
    }
  }

  public static final class Builder {
    /**
     * Stays null until the setter is called; build() rejects that case.
     */
    private @NotNull HelpTicketInput helpTicketInput;

    Builder() {
    }

    /**
     * Accepts null without complaint, because the check is deferred to build().
     */
    public Builder helpTicketInput(@NotNull HelpTicketInput helpTicketInput) {
      this.helpTicketInput = helpTicketInput;
      return this;
    }

    public SubmitHelpTicketMutation build() {
      Utils.checkNotNull(helpTicketInput, "helpTicketInput == null");
      return new SubmitHelpTicketMutation(helpTicketInput);
    }
  }
}
