/*
 * Describes a GraphQL query with no arguments that reads the getUserTrackedEvents field as a
 * nullable list of strings. It always uses the shared empty variables, so the Builder has nothing
 * to set and build only creates a new instance. By default, request bodies include the query text.
 * Every parse overload ends in SimpleOperationResponseParser, which reads the list through
 * Data.Mapper using the $responseFields descriptor. Data holds its list in a final field, and its
 * only mutable state is the lazily cached string and hash.
 */
package com.selvaria.holopix.onboarding;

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
import java.util.List;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("all")
public final class UserTrackedEventsQuery implements Query<UserTrackedEventsQuery.Data, UserTrackedEventsQuery.Data, Operation.Variables> {
  /**
   * Fixed identifier returned by operationId(), available to the composer when persisted queries
   * are requested.
   */
  public static final String OPERATION_ID = "6a37da0e16635be8e5aea03b47a54ebccd19170941fd877c1da6d7dc38e7cadc";

  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query userTrackedEventsQuery {\n"
        + "  getUserTrackedEvents\n"
        + "}"
  );

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "userTrackedEventsQuery";
    }
  };

  /**
   * The document declares no variables, so the shared empty variables object is used and nothing
   * is written for them.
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
  public UserTrackedEventsQuery.Data wrapData(UserTrackedEventsQuery.Data data) {
    // Data is both the raw and the wrapped type, so the parsed result passes through unchanged.
    return data;
  }

  @Override
  public Operation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<UserTrackedEventsQuery.Data> responseFieldMapper() {
    return new UserTrackedEventsQuery.Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @NotNull
  @Override
  public Response<UserTrackedEventsQuery.Data> parse(@NotNull BufferedSource source,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @NotNull
  @Override
  public Response<UserTrackedEventsQuery.Data> parse(@NotNull ByteString byteString,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Copies the bytes into an okio Buffer and reuses the BufferedSource overload with the same
    // adapters.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @NotNull
  @Override
  public Response<UserTrackedEventsQuery.Data> parse(@NotNull BufferedSource source) throws
      IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @NotNull
  @Override
  public Response<UserTrackedEventsQuery.Data> parse(@NotNull ByteString byteString) throws
      IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @NotNull
  @Override
  public ByteString composeRequestBody(@NotNull ScalarTypeAdapters scalarTypeAdapters) {
    // Defaults to sending the full query text without automatic persisted-query data, the same as
    // the three-argument overload with false and true.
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

  public static UserTrackedEventsQuery.Builder builder() {
    return new UserTrackedEventsQuery.Builder();
  }

  public static final class Builder {
    Builder() {
    }

    public UserTrackedEventsQuery build() {
      // There are no arguments to carry, so every built instance produces the same request.
      return new UserTrackedEventsQuery();
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The null arguments map matches a field that takes no arguments. The true marks it optional,
     * so a null list is accepted.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forList("getUserTrackedEvents", "getUserTrackedEvents", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    @Nullable
    final List<String> getUserTrackedEvents;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(@Nullable List<String> getUserTrackedEvents) {
      this.getUserTrackedEvents = getUserTrackedEvents;
    }

    @Nullable
    public List<String> getUserTrackedEvents() {
      return this.getUserTrackedEvents;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // The list is expected to hold only String items, since each one is cast before it is
          // written as a string.
          writer.writeList($responseFields[0], getUserTrackedEvents, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object $item : items) {
                listItemWriter.writeString((String) $item);
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if (this.$toString == null) {
        // Built on the first call from the stored list and reused afterward.
        this.$toString = "Data{"
          + "getUserTrackedEvents=" + getUserTrackedEvents
          + "}";
      }
      return this.$toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof UserTrackedEventsQuery.Data) {
        UserTrackedEventsQuery.Data that = (UserTrackedEventsQuery.Data) o;
        // Delegates to List.equals, so two results are equal only when they hold equal strings in
        // the same order; two null lists also count as equal.
        return (this.getUserTrackedEvents == null) ? (that.getUserTrackedEvents == null) : this.getUserTrackedEvents.equals(that.getUserTrackedEvents);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // h is 1000003 XORed with the list hash. An empty list hashes to 1, giving 1000002, and a
      // null list leaves 1000003. The flag is written after $hashCode so other threads see a
      // complete value.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (getUserTrackedEvents == null) ? 0 : getUserTrackedEvents.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<UserTrackedEventsQuery.Data> {
      @Override
      public UserTrackedEventsQuery.Data map(ResponseReader reader) {
        // Reads each element as a string through the list reader, and the whole list comes back as
        // the field's value.
        final List<String> getUserTrackedEvents = reader.readList($responseFields[0], new ResponseReader.ListReader<String>() {
          @Override
          public String read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readString() ;
          }
        });
        // The list read above becomes the Data's value as is, including when it is null.
        return new UserTrackedEventsQuery.Data(getUserTrackedEvents);
      }
    }
  }
}
