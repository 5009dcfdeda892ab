/*
 * Describes a GraphQL query that fetches one page of the newest post feed, chosen by an optional
 * cursor and page size, together with the server's current time. Callers build it through Builder
 * or the constructor; Variables records which inputs are defined, keeps them in valueMap and
 * writes them into the request body, which composeRequestBody builds through Apollo's
 * OperationRequestBodyComposer. On the way back, parse hands the JSON to
 * SimpleOperationResponseParser, which calls responseFieldMapper: Data.Mapper reads getNewestFeed
 * through GetNewestFeed.Mapper, which reads __typename and then hands the same object to
 * Fragments.Mapper and UpdatedPostFeedFragment.Mapper, while getCurrentTime is read as a TIMESTAMP
 * custom scalar. The marshallers walk the same tree in reverse to write Data back out, and the
 * value classes cache toString and hashCode in transient fields.
 */
package com.selvaria.holopix.feed;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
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
import com.selvaria.holopix.fragment.UpdatedPostFeedFragment;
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

public final class NewestFeedQuery implements Query<NewestFeedQuery.Data, NewestFeedQuery.Data, NewestFeedQuery.Variables> {
  /**
   * Exposed only through operationId(); nothing else in this file reads it.
   */
  public static final String OPERATION_ID = "7a6c46ae35a0bdf69d516c67cdcaed89127759fc431eea2513ff32ca6bf7f510";

  /**
   * Minified once when the class loads. Every fragment spread, whether in the query body or inside
   * another fragment, must have its definition in this same text, so all seven fragments travel
   * with it. $cursor and $size are declared without "!", so either may be left out or sent as
   * null. The top-level fields here must line up with Data.$responseFields: getNewestFeed first,
   * then getCurrentTime.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query NewestFeedQuery($cursor:String, $size:Int) {\n"
        + "  getNewestFeed(cursor:$cursor, size:$size) {\n"
        + "    __typename\n"
        + "    ...UpdatedPostFeedFragment\n"
        + "  }\n"
        + "  getCurrentTime\n"
        + "}\n"
        + "fragment UpdatedPostFeedFragment on PostFeed {\n"
        + "  __typename\n"
        + "  cursor\n"
        + "  data {\n"
        + "    __typename\n"
        + "    ...UpdatedPostFragment\n"
        + "  }\n"
        + "  hasNext\n"
        + "}\n"
        + "fragment UpdatedPostFragment on Post {\n"
        + "  __typename\n"
        + "  id\n"
        + "  type\n"
        + "  censorWhitelist\n"
        + "  postLiked\n"
        + "  postSaved\n"
        + "  data {\n"
        + "    __typename\n"
        + "    ...UpdatedPostDataFragment\n"
        + "  }\n"
        + "}\n"
        + "fragment UpdatedPostDataFragment on PostData {\n"
        + "  __typename\n"
        + "  author {\n"
        + "    __typename\n"
        + "    ...AuthorFragment\n"
        + "  }\n"
        + "  postSource {\n"
        + "    __typename\n"
        + "    ...PostSourceFragment\n"
        + "  }\n"
        + "  text\n"
        + "  mentions {\n"
        + "    __typename\n"
        + "    ...MentionFragment\n"
        + "  }\n"
        + "  likeCount\n"
        + "  commentCount\n"
        + "  boosted\n"
        + "  censored\n"
        + "  timestamp\n"
        + "  recency\n"
        + "  metadata {\n"
        + "    __typename\n"
        + "    width\n"
        + "    height\n"
        + "    layout\n"
        + "    numberOfViews\n"
        + "  }\n"
        + "  deliveryInfo {\n"
        + "    __typename\n"
        + "    ...PostDeliveryInfoFragment\n"
        + "  }\n"
        + "  viewMode\n"
        + "}\n"
        + "fragment AuthorFragment on Author {\n"
        + "  __typename\n"
        + "  uid\n"
        + "  fullName\n"
        + "  profilePictureH4V\n"
        + "  profilePictureQuad\n"
        + "}\n"
        + "fragment PostSourceFragment on PostSource {\n"
        + "  __typename\n"
        + "  srcFull {\n"
        + "    __typename\n"
        + "    ...GcsStorageFragment\n"
        + "  }\n"
        + "  srcFullQuad {\n"
        + "    __typename\n"
        + "    ...GcsStorageFragment\n"
        + "  }\n"
        + "  srcThumb {\n"
        + "    __typename\n"
        + "    ...GcsStorageFragment\n"
        + "  }\n"
        + "  srcThumbQuad {\n"
        + "    __typename\n"
        + "    ...GcsStorageFragment\n"
        + "  }\n"
        + "  srcFallback {\n"
        + "    __typename\n"
        + "    ...GcsStorageFragment\n"
        + "  }\n"
        + "  srcLdi {\n"
        + "    __typename\n"
        + "    ...GcsStorageFragment\n"
        + "  }\n"
        + "  srcOriginal {\n"
        + "    __typename\n"
        + "    ...GcsStorageFragment\n"
        + "  }\n"
        + "}\n"
        + "fragment GcsStorageFragment on GcsStorage {\n"
        + "  __typename\n"
        + "  url\n"
        + "  storageUri\n"
        + "  type\n"
        + "}\n"
        + "fragment MentionFragment on Mention {\n"
        + "  __typename\n"
        + "  id\n"
        + "  type\n"
        + "  data {\n"
        + "    __typename\n"
        + "    ...MentionDataFragment\n"
        + "  }\n"
        + "}\n"
        + "fragment MentionDataFragment on MentionData {\n"
        + "  __typename\n"
        + "  reactionKey\n"
        + "  mentionUid\n"
        + "  text\n"
        + "  inlinePos\n"
        + "}\n"
        + "fragment PostDeliveryInfoFragment on PostDeliveryInfo {\n"
        + "  __typename\n"
        + "  blockedChina\n"
        + "  blockedGlobal\n"
        + "  blockedTrending\n"
        + "}"
  );

  /**
   * Matches the name written after "query" in QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "NewestFeedQuery";
    }
  };

  /**
   * Built once in the constructor and returned unchanged by variables().
   */
  private final NewestFeedQuery.Variables variables;

  /**
   * The Input wrappers themselves must not be null, but they may be absent: an absent Input leaves
   * that variable out of both valueMap and the request.
   */
  public NewestFeedQuery(@NotNull Input<String> cursor, @NotNull Input<Integer> size) {
    // Utils.checkNotNull throws a NullPointerException carrying the given message, so a null
    // wrapper fails here rather than later while composing.
    Utils.checkNotNull(cursor, "cursor == null");
    Utils.checkNotNull(size, "size == null");
    variables = new NewestFeedQuery.Variables(cursor, size);
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public NewestFeedQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<NewestFeedQuery.Data> responseFieldMapper() {
    // A fresh Mapper on each call; it builds its nested mappers once and reuses them for every
    // object it reads.
    return new NewestFeedQuery.Data.Mapper();
  }

  /**
   * Both inputs start absent, so builder().build() sends a request with no variables at all.
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Parses the response from server into {@code D} which is a type adapter of a GraphQL Query or
   * Mutation
   *
   * @param source a source which emits GraphQL Json response {@code {"data": {}, "errors": []} }
   * @param scalarTypeAdapters custom scalar type adapters to use
   * @return the parsed Response
   * @throws IOException if there's a problem reading the given source
   */
  @NotNull
  @Override
  public Response<NewestFeedQuery.Data> parse(@NotNull BufferedSource source,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // The parser reads the data and errors parts of the response, builds Data through
    // responseFieldMapper, and passes it through wrapData.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  /**
   * Parses the response from server into {@code D} which is a type adapter of a GraphQL Query or
   * Mutation
   *
   * @param byteString the encoded string of a GraphQL Json response {@code {"data": {}, "errors":
   * []} }
   * @param scalarTypeAdapters custom scalar type adapters to use
   * @return the parsed Response
   * @throws IOException if there's a problem reading the given source
   */
  @NotNull
  @Override
  public Response<NewestFeedQuery.Data> parse(@NotNull ByteString byteString,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Copies the bytes into an okio Buffer so the BufferedSource overload can read them; the chain
    // ends in the two-argument source overload above.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  /**
   * Parses the response from server into {@code D} which is a type adapter of a GraphQL Query or
   * Mutation
   *
   * @param source a source which emits GraphQL Json response {@code {"data": {}, "errors": []} }
   * @return the parsed Response
   * @throws IOException if there's a problem reading the given source
   */
  @NotNull
  @Override
  public Response<NewestFeedQuery.Data> parse(@NotNull BufferedSource source) throws
      IOException {
    // With DEFAULT, getCurrentTime is decoded by whatever adapter DEFAULT holds for
    // CustomType.TIMESTAMP, which is why Data types it as Object.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Parses the response from server into {@code D} which is a type adapter of a GraphQL Query or
   * Mutation
   *
   * @param byteString the encoded string of a GraphQL Json response {@code {"data": {}, "errors":
   * []} }
   * @return the parsed Response
   * @throws IOException if there's a problem reading the given source
   */
  @NotNull
  @Override
  public Response<NewestFeedQuery.Data> parse(@NotNull ByteString byteString) throws IOException {
    // Same default adapters as the BufferedSource overload, reached through the
    // ByteString-to-Buffer path.
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Generates outgoing network request body from an operation
   *
   * @param scalarTypeAdapters a registry of custom scalar type encoders to use
   * @return the ByteString with the request body payload
   */
  @NotNull
  @Override
  public ByteString composeRequestBody(
      @NotNull ScalarTypeAdapters scalarTypeAdapters) {
    // autoPersistQueries is false and withQueryDocument is true, so the full query text is always
    // sent along with the variables.
    return OperationRequestBodyComposer.compose(
        this,
        false,
        true,
        scalarTypeAdapters
    );
  }

  /**
   * Generates outgoing network request body from an operation
   *
   * @return the ByteString with the request body payload
   */
  @NotNull
  @Override
  public ByteString composeRequestBody() {
    // Same flags as the overload above, with the default scalar adapters used to encode variables.
    return OperationRequestBodyComposer.compose(
        this,
        false,
        true,
        ScalarTypeAdapters.DEFAULT
    );
  }

  /**
   * The caller picks both flags; for example, (true, false) asks the composer to rely on the
   * persisted operation and leave the query text out.
   */
  @NotNull
  @Override
  public ByteString composeRequestBody(boolean autoPersistQueries, boolean withQueryDocument,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(
        this,
        autoPersistQueries,
        withQueryDocument,
        scalarTypeAdapters
    );
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  /**
   * Query<Data, Data, Variables> makes the raw and the wrapped data the same type, so wrapping is
   * the identity.
   */
  @Override
  public NewestFeedQuery.Data wrapData(final NewestFeedQuery.Data data) {
    return data;
  }

  /**
   * Fields stay absent until a setter runs; each setter returns this so calls can be chained
   * before build().
   */
  public static final class Builder {
    private Input<String> cursor = Input.absent();

    private Input<Integer> size = Input.absent();

    Builder() {
    }

    /**
     * Input.fromNullable marks the value defined even when it is null, so cursor(null) sends an
     * explicit null instead of omitting the variable.
     */
    public Builder cursor(@Nullable String cursor) {
      this.cursor = Input.fromNullable(cursor);
      return this;
    }

    /**
     * As with cursor, size(null) gives a defined Input holding null, which the marshaller writes
     * as a null size.
     */
    public Builder size(@Nullable Integer size) {
      this.size = Input.fromNullable(size);
      return this;
    }

    /**
     * Takes a ready-made Input; passing Input.absent() undoes an earlier cursor(...) call so the
     * variable is left out again.
     */
    public Builder cursorInput(@NotNull Input<String> cursor) {
      this.cursor = Utils.checkNotNull(cursor, "cursor == null");
      return this;
    }

    /**
     * A null wrapper throws here, while a null value must come wrapped in an Input.
     */
    public Builder sizeInput(@NotNull Input<Integer> size) {
      this.size = Utils.checkNotNull(size, "size == null");
      return this;
    }

    /**
     * Each call builds a new query from the current field values; the constructor checks both
     * Inputs again.
     */
    public NewestFeedQuery build() {
      return new NewestFeedQuery(cursor, size);
    }
  }

  /**
   * The variables sent with the query; only those marked defined appear in valueMap or in the
   * serialized body.
   */
  public static final class Variables extends Operation.Variables {
    private final Input<String> cursor;

    private final Input<Integer> size;

    /**
     * The LinkedHashMap keeps insertion order, cursor before size. For a cursor defined as "abc"
     * and an absent size, the map holds just {cursor=abc}.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(Input<String> cursor, Input<Integer> size) {
      this.cursor = cursor;
      this.size = size;
      // Only defined inputs are stored, so an absent Input differs from a defined null: the first
      // adds no key, the second adds a key mapped to null.
      if (cursor.defined) {
        this.valueMap.put("cursor", cursor.value);
      }
      if (size.defined) {
        this.valueMap.put("size", size.value);
      }
    }

    public Input<String> cursor() {
      return cursor;
    }

    public Input<Integer> size() {
      return size;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view, so valueMap cannot be changed after construction.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // Uses the same defined checks as the constructor, so the serialized variables always match
      // valueMap key for key.
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          if (cursor.defined) {
            writer.writeString("cursor", cursor.value);
          }
          if (size.defined) {
            // A defined size holding null reaches writeInt as null and is sent as a JSON null.
            writer.writeInt("size", size.value);
          }
        }
      };
    }
  }

  /**
   * The top-level result of the query; both of its fields are optional and may be null.
   */
  public static class Data implements Operation.Data {
    /**
     * Index 0 is getNewestFeed, whose argument map says its cursor and size come from the
     * variables of the same names; index 1 is getCurrentTime as a TIMESTAMP custom scalar. Both
     * are marked optional, and the marshaller and Mapper address them by these indices.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("getNewestFeed", "getNewestFeed", new UnmodifiableMapBuilder<String, Object>(2)
        .put("cursor", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "cursor")
        .build())
        .put("size", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "size")
        .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("getCurrentTime", "getCurrentTime", null, true, CustomType.TIMESTAMP, Collections.<ResponseField.Condition>emptyList())
    };

    @Nullable
    final NewestFeedQuery.GetNewestFeed getNewestFeed;

    /**
     * Typed Object because the custom scalar adapter in use decides the runtime type.
     */
    @Nullable
    final Object getCurrentTime;

    /**
     * Filled on the first toString() call and reused afterwards.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    /**
     * Kept apart from $hashCode so that a computed hash of 0 is not mistaken for "not yet
     * computed".
     */
    private transient volatile boolean $hashCodeMemoized;

    public Data(@Nullable NewestFeedQuery.GetNewestFeed getNewestFeed, @Nullable Object getCurrentTime) {
      this.getNewestFeed = getNewestFeed;
      this.getCurrentTime = getCurrentTime;
    }

    @Nullable
    public NewestFeedQuery.GetNewestFeed getNewestFeed() {
      return this.getNewestFeed;
    }

    @Nullable
    public Object getCurrentTime() {
      return this.getCurrentTime;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null feed is written as a null object instead of calling a marshaller.
          writer.writeObject($responseFields[0], getNewestFeed != null ? getNewestFeed.marshaller() : null);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], getCurrentTime);
        }
      };
    }

    @Override
    public String toString() {
      // Builds the text from the current field values on the first call only and returns the
      // cached copy afterwards.
      if ($toString == null) {
        $toString = "Data{"
          + "getNewestFeed=" + getNewestFeed + ", "
          + "getCurrentTime=" + getCurrentTime
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof NewestFeedQuery.Data) {
        NewestFeedQuery.Data that = (NewestFeedQuery.Data) o;
        // Null-aware equality on each field: two Data objects with both fields null compare equal.
        return ((this.getNewestFeed == null) ? (that.getNewestFeed == null) : this.getNewestFeed.equals(that.getNewestFeed))
         && ((this.getCurrentTime == null) ? (that.getCurrentTime == null) : this.getCurrentTime.equals(that.getCurrentTime));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Starts at 1, then for each field multiplies by 1000003 and XORs in that field's hash (0
        // for null). With both fields null, 1×1000003 = 1000003, then 1000003×1000003 wraps in int
        // arithmetic, so the hash is -721379959.
        int h = 1;
        h *= 1000003;
        h ^= (getNewestFeed == null) ? 0 : getNewestFeed.hashCode();
        h *= 1000003;
        h ^= (getCurrentTime == null) ? 0 : getCurrentTime.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<NewestFeedQuery.Data> {
      /**
       * Created once per Data.Mapper and reused for every response it maps.
       */
      final NewestFeedQuery.GetNewestFeed.Mapper getNewestFeedFieldMapper = new NewestFeedQuery.GetNewestFeed.Mapper();

      @Override
      public NewestFeedQuery.Data map(ResponseReader reader) {
        // A JSON null for getNewestFeed yields a null reference here, which Data accepts because
        // the field is optional.
        final NewestFeedQuery.GetNewestFeed getNewestFeed = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<NewestFeedQuery.GetNewestFeed>() {
          @Override
          public NewestFeedQuery.GetNewestFeed read(ResponseReader reader) {
            return getNewestFeedFieldMapper.map(reader);
          }
        });
        // Decoded with the ScalarTypeAdapters passed to parse.
        final Object getCurrentTime = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        return new NewestFeedQuery.Data(getNewestFeed, getCurrentTime);
      }
    }
  }

  /**
   * The getNewestFeed object: its __typename plus the fields spread in from
   * UpdatedPostFeedFragment, held in Fragments.
   */
  public static class GetNewestFeed {
    /**
     * The marshaller and Mapper read and write only the first entry.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    @NotNull
    final String __typename;

    @NotNull
    private final NewestFeedQuery.GetNewestFeed.Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public GetNewestFeed(@NotNull String __typename, @NotNull NewestFeedQuery.GetNewestFeed.Fragments fragments) {
      // Both fields are required; a response missing __typename makes Mapper's construction throw
      // a NullPointerException here.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    @NotNull
    public String __typename() {
      return this.__typename;
    }

    @NotNull
    public NewestFeedQuery.GetNewestFeed.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The fragment's marshaller writes into the same writer right after __typename, so its
          // fields land flat on the getNewestFeed object rather than nested under their own key.
          final NewestFeedQuery.GetNewestFeed.Fragments $fragments = fragments;
          $fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "GetNewestFeed{"
          + "__typename=" + __typename + ", "
          + "fragments=" + fragments
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof NewestFeedQuery.GetNewestFeed) {
        NewestFeedQuery.GetNewestFeed that = (NewestFeedQuery.GetNewestFeed) o;
        return this.__typename.equals(that.__typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Same multiply-by-1000003-and-XOR scheme as Data.hashCode, over __typename and then
      // fragments; neither can be null here.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<NewestFeedQuery.GetNewestFeed> {
      /**
       * Created once and reused for every getNewestFeed object this mapper reads.
       */
      final NewestFeedQuery.GetNewestFeed.Fragments.Mapper fragmentsFieldMapper = new NewestFeedQuery.GetNewestFeed.Fragments.Mapper();

      @Override
      public NewestFeedQuery.GetNewestFeed map(ResponseReader reader) {
        // __typename is read first, and then the fragment is read from the same reader, because
        // its fields sit on this same JSON object.
        final String __typename = reader.readString($responseFields[0]);
        final NewestFeedQuery.GetNewestFeed.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new NewestFeedQuery.GetNewestFeed(__typename, fragments);
      }
    }

    /**
     * Holds the one fragment spread in the getNewestFeed selection; it must not be null.
     */
    public static class Fragments {
      @NotNull
      final UpdatedPostFeedFragment updatedPostFeedFragment;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(@NotNull UpdatedPostFeedFragment updatedPostFeedFragment) {
        this.updatedPostFeedFragment = Utils.checkNotNull(updatedPostFeedFragment, "updatedPostFeedFragment == null");
      }

      @NotNull
      public UpdatedPostFeedFragment updatedPostFeedFragment() {
        return this.updatedPostFeedFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            final UpdatedPostFeedFragment $updatedPostFeedFragment = updatedPostFeedFragment;
            // writeFragment merges the fragment's fields into the object currently being written.
            writer.writeFragment($updatedPostFeedFragment.marshaller());
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "updatedPostFeedFragment=" + updatedPostFeedFragment
            + "}";
        }
        return $toString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof NewestFeedQuery.GetNewestFeed.Fragments) {
          NewestFeedQuery.GetNewestFeed.Fragments that = (NewestFeedQuery.GetNewestFeed.Fragments) o;
          return this.updatedPostFeedFragment.equals(that.updatedPostFeedFragment);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= updatedPostFeedFragment.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<NewestFeedQuery.GetNewestFeed.Fragments> {
        final UpdatedPostFeedFragment.Mapper updatedPostFeedFragmentFieldMapper = new UpdatedPostFeedFragment.Mapper();

        @Override
        @NotNull
        public NewestFeedQuery.GetNewestFeed.Fragments map(ResponseReader reader) {
          // Reads the fragment from the current object; the empty condition list on the field
          // means no type condition decides whether it is read, and a null result would fail in
          // the Fragments constructor.
          UpdatedPostFeedFragment updatedPostFeedFragment = reader.readFragment(NewestFeedQuery.GetNewestFeed.Fragments.Mapper.$responseFields[0], new ResponseReader.ObjectReader<UpdatedPostFeedFragment>() {
            @Override
            public UpdatedPostFeedFragment read(ResponseReader reader) {
              return updatedPostFeedFragmentFieldMapper.map(reader);
            }
          });
          return new NewestFeedQuery.GetNewestFeed.Fragments(updatedPostFeedFragment);
        }

        /**
         * Static, so it is set when the class initializes, before any map call reads it, even
         * though it is declared after map.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };
      }
    }
  }
}
