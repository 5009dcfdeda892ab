/*
 * Describes one GraphQL mutation, in the form the Apollo runtime expects, that sends a required
 * BugReportTicketInput and gets back a nullable boolean. The constructor or the Builder wraps the
 * input in Variables. When a request body is built, OperationRequestBodyComposer reads the value
 * map and marshaller of Variables. Replies go through the parse overloads to
 * SimpleOperationResponseParser, which uses Data.Mapper to read the single field described in
 * Data.$responseFields. wrapData then returns that Data unchanged. The only mutable state is the
 * toString and hash code that Data caches lazily.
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
import com.selvaria.holopix.type.BugReportTicketInput;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SubmitBugReportTicketMutation
    implements Mutation<
        SubmitBugReportTicketMutation.Data,
        SubmitBugReportTicketMutation.Data,
        SubmitBugReportTicketMutation.Variables> {
  public static final String OPERATION_ID =
      "ae042b43de8d55f73eb1f0cb0b52af7a3a805fb74df1c56b59e7792bc555d149";

  /**
   * Minified once when the class loads. The variable name $bugReportTicketInput here must match
   * the key in Variables and the argument reference in Data.$responseFields, because all three
   * name the same GraphQL variable.
   */
  public static final String QUERY_DOCUMENT =
      QueryDocumentMinifier.minify(
          "mutation submitBugReportTicket($bugReportTicketInput: BugReportTicketInput!) {\n"
              + "  submitBugReportTicket(bugReportTicketInput: $bugReportTicketInput)\n"
              + "}");

  /**
   * A single anonymous instance, so name() returns the same object for every operation; the string
   * matches the operation name in QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME =
      new OperationName() {
        public String name() {
          return "submitBugReportTicket";
        }
      };

  private final SubmitBugReportTicketMutation.Variables variables;

  /**
   * Fails at once on a null input instead of letting a null reach the request body, since the
   * GraphQL variable is declared non-null with the ! mark.
   */
  public SubmitBugReportTicketMutation(@NotNull BugReportTicketInput bugReportTicketInput) {
    Utils.checkNotNull(bugReportTicketInput, "bugReportTicketInput == null");
    variables = new SubmitBugReportTicketMutation.Variables(bugReportTicketInput);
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
  public SubmitBugReportTicketMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<SubmitBugReportTicketMutation.Data> responseFieldMapper() {
    return new SubmitBugReportTicketMutation.Data.Mapper();
  }

  /**
   * Data is both the operation's data type and the wrapped result type, so the parsed object is
   * returned as is with no conversion.
   */
  @Override
  public SubmitBugReportTicketMutation.Data wrapData(SubmitBugReportTicketMutation.Data data) {
    return data;
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public @NotNull Response<SubmitBugReportTicketMutation.Data> parse(
      @NotNull BufferedSource source, @NotNull ScalarTypeAdapters scalarTypeAdapters)
      throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  /**
   * Wraps the bytes in an okio Buffer so the BufferedSource overload does the parsing; the two
   * overloads below without adapters pass ScalarTypeAdapters.DEFAULT instead.
   */
  @Override
  public @NotNull Response<SubmitBugReportTicketMutation.Data> parse(
      @NotNull ByteString byteString, @NotNull ScalarTypeAdapters scalarTypeAdapters)
      throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public @NotNull Response<SubmitBugReportTicketMutation.Data> parse(
      @NotNull BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public @NotNull Response<SubmitBugReportTicketMutation.Data> parse(
      @NotNull ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * By the parameter order of the three-argument overload, false turns off automatic query
   * persistence and true puts the full query document in the body; the no-argument version does
   * the same with the default scalar adapters.
   */
  @Override
  public @NotNull ByteString composeRequestBody(@NotNull ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @Override
  public @NotNull ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public @NotNull ByteString composeRequestBody(
      boolean autoPersistQueries,
      boolean withQueryDocument,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(
        this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Nothing is checked until build(). If bugReportTicketInput was never set, build() fails in
   * checkNotNull and no operation is produced.
   */
  public static final class Builder {
    private @NotNull BugReportTicketInput bugReportTicketInput;

    Builder() {}

    public Builder bugReportTicketInput(@NotNull BugReportTicketInput bugReportTicketInput) {
      this.bugReportTicketInput = bugReportTicketInput;
      return this;
    }

    public SubmitBugReportTicketMutation build() {
      Utils.checkNotNull(bugReportTicketInput, "bugReportTicketInput == null");
      return new SubmitBugReportTicketMutation(bugReportTicketInput);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final @NotNull BugReportTicketInput bugReportTicketInput;

    /**
     * Excluded from serialization and kept in insertion order by LinkedHashMap. It holds the same
     * single value as the field above, keyed by the GraphQL variable name.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@NotNull BugReportTicketInput bugReportTicketInput) {
      this.bugReportTicketInput = bugReportTicketInput;
      this.valueMap.put("bugReportTicketInput", bugReportTicketInput);
    }

    public @NotNull BugReportTicketInput bugReportTicketInput() {
      return bugReportTicketInput;
    }

    /**
     * Callers get a read-only view, so they cannot add or remove variables through it.
     */
    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    /**
     * Writes the input as a nested object under the variable name and leaves its field-by-field
     * encoding to the input's own marshaller.
     */
    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeObject("bugReportTicketInput", bugReportTicketInput.marshaller());
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * Describes one boolean field whose response name and field name are both
     * submitBugReportTicket, with an argument that refers to the bugReportTicketInput variable.
     * The true flag marks it optional, so a null value in the reply is accepted. Both Mapper and
     * marshaller use index 0, so they must stay in step with this array.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forBoolean(
          "submitBugReportTicket",
          "submitBugReportTicket",
          new UnmodifiableMapBuilder<String, Object>(1)
              .put(
                  "bugReportTicketInput",
                  new UnmodifiableMapBuilder<String, Object>(2)
                      .put("kind", "Variable")
                      .put("variableName", "bugReportTicketInput")
                      .build())
              .build(),
          true,
          Collections.<ResponseField.Condition>emptyList())
    };

    final @Nullable Boolean submitBugReportTicket;

    /**
     * Built lazily. The field is volatile so that other threads see a value once one thread has
     * written it. Two threads may both compute it, which causes no harm because both get the same
     * string.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(@Nullable Boolean submitBugReportTicket) {
      this.submitBugReportTicket = submitBugReportTicket;
    }

    public @Nullable Boolean submitBugReportTicket() {
      return this.submitBugReportTicket;
    }

    /**
     * Mirrors Mapper by writing the value back through the same field descriptor; a null value is
     * written as well.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        public void marshal(ResponseWriter writer) {
          writer.writeBoolean($responseFields[0], submitBugReportTicket);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{" + "submitBugReportTicket=" + submitBugReportTicket + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      // Two objects are equal when both values are null or when Boolean.equals agrees. Data is not
      // final, so an instance of a subclass also passes this check.
      if (o instanceof SubmitBugReportTicketMutation.Data) {
        SubmitBugReportTicketMutation.Data that = (SubmitBugReportTicketMutation.Data) o;
        return ((this.submitBugReportTicket == null)
            ? (that.submitBugReportTicket == null)
            : this.submitBugReportTicket.equals(that.submitBugReportTicket));
      }
      return false;
    }

    /**
     * Computed once. h starts at 1, is multiplied by 1000003, then is XORed with the value's hash.
     * So null gives 1000003, and TRUE (hash 1231) gives 1001100. The hash is stored before the
     * flag is set, so a thread that sees the flag as true also sees the stored hash.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (submitBugReportTicket == null) ? 0 : submitBugReportTicket.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<SubmitBugReportTicketMutation.Data> {
      @Override
      public SubmitBugReportTicketMutation.Data map(ResponseReader reader) {
        // The value read may be null, which matches the optional field and the nullable value in
        // Data.
        final Boolean submitBugReportTicket = reader.readBoolean($responseFields[0]);
        return new SubmitBugReportTicketMutation.Data(submitBugReportTicket);
      }
    }
  }
}
