/*
 * Describes one GraphQL mutation that sends an optional event name and an optional boolean and
 * reads back a nullable boolean result. Callers build an instance through the Builder or the
 * constructor, and both routes wrap the two arguments in Variables. Variables records only defined
 * inputs, so absent ones are left out of the request. composeRequestBody serializes the operation,
 * and each parse overload ends in SimpleOperationResponseParser, which builds Data through
 * Data.Mapper and the shared $responseFields descriptor. The only mutable state is Data's lazily
 * cached string and hash.
 */
package com.selvaria.holopix.onboarding;

import com.apollographql.apollo.api.Input;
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

@SuppressWarnings("all")
public final class UserTrackedEventMutation implements Mutation<UserTrackedEventMutation.Data, UserTrackedEventMutation.Data, UserTrackedEventMutation.Variables> {
  /**
   * Fixed identifier returned by operationId(); the request composer can use it when persisted
   * queries are requested.
   */
  public static final String OPERATION_ID = "48d36e3fbdac8b9d217c74e37ee7337047c2eb8c12002284180b1b4a5c68af41";

  /**
   * Minified once at class load, so every request body carries the same compact text; the variable
   * names here must match the keys that Variables writes.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "mutation userTrackedEvent($event:String, $value:Boolean) {\n"
        + "  setUserTrackedEvent(event:$event, value:$value)\n"
        + "}"
  );

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "userTrackedEvent";
    }
  };

  private final UserTrackedEventMutation.Variables variables;

  /**
   * Both wrappers must be non-null even when a value is not meant to be sent; pass Input.absent()
   * to omit an argument rather than passing null.
   */
  public UserTrackedEventMutation(@NotNull Input<String> event, @NotNull Input<Boolean> value) {
    Utils.checkNotNull(event, "event == null");
    Utils.checkNotNull(value, "value == null");
    variables = new UserTrackedEventMutation.Variables(event, value);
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
  public UserTrackedEventMutation.Data wrapData(UserTrackedEventMutation.Data data) {
    return data;
  }

  @Override
  public UserTrackedEventMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<UserTrackedEventMutation.Data> responseFieldMapper() {
    // A fresh mapper per call; it holds no state, so each parse is independent of earlier ones.
    return new UserTrackedEventMutation.Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @NotNull
  @Override
  public Response<UserTrackedEventMutation.Data> parse(@NotNull BufferedSource source,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @NotNull
  @Override
  public Response<UserTrackedEventMutation.Data> parse(@NotNull ByteString byteString,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Copies the bytes into an okio Buffer so this overload reuses the BufferedSource path with
    // the same adapters.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @NotNull
  @Override
  public Response<UserTrackedEventMutation.Data> parse(@NotNull BufferedSource source) throws
      IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @NotNull
  @Override
  public Response<UserTrackedEventMutation.Data> parse(@NotNull ByteString byteString) throws
      IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @NotNull
  @Override
  public ByteString composeRequestBody(@NotNull ScalarTypeAdapters scalarTypeAdapters) {
    // Defaults to no automatic persisted query and includes the full query document, the same as
    // calling the three-argument overload with false and true.
    return OperationRequestBodyComposer.compose(
        this,
        false,
        true,
        scalarTypeAdapters
    );
  }

  @NotNull
  @Override
  public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(
        this,
        false,
        true,
        ScalarTypeAdapters.DEFAULT
    );
  }

  @NotNull
  @Override
  public ByteString composeRequestBody(boolean autoPersistQueries,
      boolean withQueryDocument, @NotNull ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(
        this,
        autoPersistQueries,
        withQueryDocument,
        scalarTypeAdapters
    );
  }

  public static UserTrackedEventMutation.Builder builder() {
    return new UserTrackedEventMutation.Builder();
  }

  public static final class Builder {
    /**
     * Starts absent, so a builder field that is never set is omitted from the request entirely
     * rather than sent as null.
     */
    private Input<String> event = Input.absent();

    private Input<Boolean> value = Input.absent();

    Builder() {
    }

    public UserTrackedEventMutation.Builder event(@Nullable String event) {
      // fromNullable marks the input as defined even for a null argument, so event(null) sends an
      // explicit null, unlike never calling this method.
      this.event = Input.fromNullable(event);
      return this;
    }

    public UserTrackedEventMutation.Builder value(@Nullable Boolean value) {
      this.value = Input.fromNullable(value);
      return this;
    }

    public UserTrackedEventMutation.Builder eventInput(@NotNull Input<String> event) {
      // Accepts a ready-made Input, including an absent one; the wrapper itself must not be null.
      this.event = Utils.checkNotNull(event, "event == null");
      return this;
    }

    public UserTrackedEventMutation.Builder valueInput(@NotNull Input<Boolean> value) {
      this.value = Utils.checkNotNull(value, "value == null");
      return this;
    }

    public UserTrackedEventMutation build() {
      return new UserTrackedEventMutation(event, value);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final Input<String> event;

    private final Input<Boolean> value;

    /**
     * Insertion-ordered, so event precedes value when both are set; transient, so it is not
     * serialized, and it is filled only in the constructor.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(Input<String> event, Input<Boolean> value) {
      this.event = event;
      this.value = value;
      // Only defined inputs get an entry. For example, a builder given only value(true) yields a
      // map holding just value=true, and event does not appear in the request.
      if (event.defined) {
        this.valueMap.put("event", event.value);
      }
      if (value.defined) {
        this.valueMap.put("value", value.value);
      }
    }

    public Input<String> event() {
      return this.event;
    }

    public Input<Boolean> value() {
      return this.value;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Read-only view, so callers cannot add or remove variables after construction.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Follows the same rule as the constructor: only defined inputs are written, so the
          // serialized variables and valueMap agree.
          if (Variables.this.event.defined) {
            writer.writeString("event", (String) Variables.this.event.value);
          }
          if (Variables.this.value.defined) {
            writer.writeBoolean("value", (Boolean) Variables.this.value.value);
          }
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The arguments map ties each field argument to the operation variable of the same name. The
     * trailing true marks the field optional, so a null result is accepted.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forBoolean("setUserTrackedEvent", "setUserTrackedEvent", new UnmodifiableMapBuilder<String, Object>(2)
        .put("event", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "event")
        .build())
        .put("value", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "value")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    @Nullable
    final Boolean setUserTrackedEvent;

    /**
     * Cached lazily. Volatile makes a computed value visible to other threads, and a race only
     * builds the same string twice, because the field it reads is final.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(@Nullable Boolean setUserTrackedEvent) {
      this.setUserTrackedEvent = setUserTrackedEvent;
    }

    @Nullable
    public Boolean setUserTrackedEvent() {
      return this.setUserTrackedEvent;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes the result under the same descriptor the Mapper reads, so marshalling and
          // mapping stay symmetrical.
          writer.writeBoolean($responseFields[0], setUserTrackedEvent);
        }
      };
    }

    @Override
    public String toString() {
      if (this.$toString == null) {
        this.$toString = "Data{"
          + "setUserTrackedEvent=" + setUserTrackedEvent
          + "}";
      }
      return this.$toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof UserTrackedEventMutation.Data) {
        UserTrackedEventMutation.Data that = (UserTrackedEventMutation.Data) o;
        // Null-safe comparison: two Data with null results are equal, and null never equals a
        // non-null value.
        return (this.setUserTrackedEvent == null) ? (that.setUserTrackedEvent == null) : this.setUserTrackedEvent.equals(that.setUserTrackedEvent);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // h starts at 1 and becomes 1000003 after the multiply, then is XORed with the Boolean hash.
      // TRUE (1231) gives 1001100, FALSE (1237) gives 1001110, and null leaves 1000003. The flag
      // is set after $hashCode, so a thread that sees it true also sees the stored value.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (setUserTrackedEvent == null) ? 0 : setUserTrackedEvent.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<UserTrackedEventMutation.Data> {
      @Override
      public UserTrackedEventMutation.Data map(ResponseReader reader) {
        // Reads the single boolean described by $responseFields; the result may be null because
        // the field is optional.
        final Boolean setUserTrackedEvent = reader.readBoolean($responseFields[0]);
        return new UserTrackedEventMutation.Data(setUserTrackedEvent);
      }
    }
  }
}
