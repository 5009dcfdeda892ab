/*
 * Defines a GraphQL query that fetches one page of the trending post feed together with the
 * server's current time, and turns the JSON reply into immutable value objects. A caller builds
 * the query through Builder, which wraps the optional cursor and page size in Input values.
 * Variables keeps only the defined ones, both for its value map and for marshalling the request
 * body. The client composes the body from QUERY_DOCUMENT and those variables, then passes the
 * reply to parse, which runs Data.Mapper. That mapper reads getTrendingFeed through
 * GetTrendingFeed.Mapper and its Fragments.Mapper, which hands the feed contents to
 * UpdatedPostFeedFragment, and reads getCurrentTime as a TIMESTAMP custom scalar.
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

@SuppressWarnings("all")
public final class TrendingFeedQuery implements Query<TrendingFeedQuery.Data, TrendingFeedQuery.Data, TrendingFeedQuery.Variables> {
  /**
   * Opaque identifier that operationId() returns for this operation.
   */
  public static final String OPERATION_ID = "e3d0e32553de9f2a223558314124b5b178a7710c5167847d5512b800415f307f";

  /**
   * Minified once, when the class loads. The selections here must match the ResponseField arrays
   * below: Data reads getTrendingFeed and getCurrentTime by these names, and
   * GetTrendingFeed.Fragments.Mapper reads the UpdatedPostFeedFragment spread. Renaming a field
   * here without changing the mappers breaks parsing.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query TrendingFeedQuery($cursor:String, $size:Int) {\n"
        + "  getTrendingFeed(cursor:$cursor, size:$size) {\n"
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
   * Anonymous OperationName whose name() matches the operation name in QUERY_DOCUMENT; name()
   * below returns this shared instance.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "TrendingFeedQuery";
    }
  };

  private final TrendingFeedQuery.Variables variables;

  /**
   * Each Input wrapper must be non-null, though the value it wraps may be null or absent. The
   * checks fail fast with a clear message, before Variables reads the defined flag of each Input,
   * where a null wrapper would throw a NullPointerException instead.
   */
  public TrendingFeedQuery(@NotNull Input<String> cursor, @NotNull Input<Integer> size) {
    Utils.checkNotNull(cursor, "cursor == null");
    Utils.checkNotNull(size, "size == null");
    variables = new TrendingFeedQuery.Variables(cursor, size);
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public TrendingFeedQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<TrendingFeedQuery.Data> responseFieldMapper() {
    // Returns a fresh mapper on each call; SimpleOperationResponseParser obtains it through this
    // query to build Data from the reply.
    return new TrendingFeedQuery.Data.Mapper();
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
  public Response<Data> parse(final @NotNull BufferedSource source,
      final @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // All four parse overloads end here. The ByteString forms wrap the bytes in an okio Buffer,
    // and the forms without adapters pass ScalarTypeAdapters.DEFAULT, which then decides how the
    // TIMESTAMP value of getCurrentTime is decoded.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  @NotNull
  public Response<Data> parse(final @NotNull ByteString byteString,
      final @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  @NotNull
  public Response<TrendingFeedQuery.Data> parse(final @NotNull BufferedSource source) throws
      IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  @NotNull
  public Response<TrendingFeedQuery.Data> parse(final @NotNull ByteString byteString) throws
      IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  @NotNull
  public ByteString composeRequestBody(final @NotNull ScalarTypeAdapters scalarTypeAdapters) {
    // Same as the three-argument overload with autoPersistQueries false and withQueryDocument
    // true, so the full query text is included in the body.
    return OperationRequestBodyComposer.compose(
        this,
        false,
        true,
        scalarTypeAdapters
    );
  }

  @Override
  @NotNull
  public ByteString composeRequestBody() {
    // Same flags as the overload above, but with the default scalar adapters.
    return OperationRequestBodyComposer.compose(
        this,
        false,
        true,
        ScalarTypeAdapters.DEFAULT
    );
  }

  @Override
  @NotNull
  public ByteString composeRequestBody(final boolean autoPersistQueries, final boolean withQueryDocument,
      final @NotNull ScalarTypeAdapters scalarTypeAdapters) {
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

  @Override
  public TrendingFeedQuery.Data wrapData(TrendingFeedQuery.Data data) {
    // Query declares the same type for the raw and the wrapped data, so wrapping returns its
    // argument unchanged.
    return data;
  }

  public static final class Builder {
    /**
     * Both variables start absent. Calling build() with no setters yields Variables with an empty
     * value map, and no variables are written to the request.
     */
    private Input<String> cursor = Input.absent();

    private Input<Integer> size = Input.absent();

    Builder() {
    }

    public TrendingFeedQuery.Builder cursor(@Nullable String cursor) {
      // fromNullable marks the Input as defined even when the value is null. So cursor(null) sends
      // an explicit null cursor instead of leaving the key out; cursorInput(Input.absent()) omits
      // it again.
      this.cursor = Input.fromNullable(cursor);
      return this;
    }

    public TrendingFeedQuery.Builder size(@Nullable Integer size) {
      this.size = Input.fromNullable(size);
      return this;
    }

    public TrendingFeedQuery.Builder cursorInput(@NotNull Input<String> cursor) {
      // Takes a ready-made Input so the caller can choose absent, defined or defined-null
      // directly; only the wrapper itself is null-checked.
      this.cursor = Utils.checkNotNull(cursor, "cursor == null");
      return this;
    }

    public TrendingFeedQuery.Builder sizeInput(@NotNull Input<Integer> size) {
      this.size = Utils.checkNotNull(size, "size == null");
      return this;
    }

    /**
     * Can be called more than once; each call creates a separate query that shares the same Input
     * objects.
     */
    public TrendingFeedQuery build() {
      return new TrendingFeedQuery(cursor, size);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final Input<String> cursor;

    private final Input<Integer> size;

    /**
     * Holds only the defined variables, keyed by their GraphQL names in insertion order (cursor,
     * then size). It is transient and filled only in the constructor.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(Input<String> cursor, Input<Integer> size) {
      this.cursor = cursor;
      this.size = size;
      // A variable whose Input is absent gets no key, so the map has zero, one or two entries. For
      // example, builder().size(20).build() gives {size=20} with no cursor entry.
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
      // Read-only view over the live map; callers cannot add or remove variables through it.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Follows the same rule as valueMap: an absent input writes nothing, and a defined null
          // value is passed to the writer as null.
          if (cursor.defined) {
            writer.writeString("cursor", (String) cursor.value);
          }
          if (size.defined) {
            writer.writeInt("size", (Integer) size.value);
          }
        }
      };
    }
  }

  public static class GetTrendingFeed {
    /**
     * Both entries describe the non-optional __typename field; the mapper and marshaller use only
     * entry 0.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList())
    };

    @NotNull
    final String __typename;

    @NotNull
    private final GetTrendingFeed.Fragments fragments;

    /**
     * $toString, $hashCode and $hashCodeMemoized cache derived values lazily. Every field they
     * depend on is final, so two threads racing here compute identical results and the volatile
     * writes need no lock.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public GetTrendingFeed(@NotNull String __typename,
        @NotNull GetTrendingFeed.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    @NotNull
    public String __typename() {
      return this.__typename;
    }

    @NotNull
    public GetTrendingFeed.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Fragment fields go to the same writer as __typename, because a fragment spread's
          // fields sit on this same JSON object rather than under a nested key.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "GetTrendingFeed{"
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
      if (o instanceof GetTrendingFeed) {
        GetTrendingFeed that = (GetTrendingFeed) o;
        return this.__typename.equals(that.__typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Multiply-xor hashing with the prime 1000003; int multiplication may overflow and wrap,
      // which still gives a usable hash. $hashCode is written before the flag, so any thread that
      // sees the flag set also sees the stored value.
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

    public static final class Mapper implements ResponseFieldMapper<GetTrendingFeed> {
      final GetTrendingFeed.Fragments.Mapper fragmentsFieldMapper = new GetTrendingFeed.Fragments.Mapper();

      @Override
      public GetTrendingFeed map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Reads the fragment from the same reader as __typename, so both values come from the one
        // getTrendingFeed object.
        final GetTrendingFeed.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new GetTrendingFeed(__typename, fragments);
      }
    }

    /**
     * Groups the fragment spreads selected on getTrendingFeed; here only UpdatedPostFeedFragment,
     * which per QUERY_DOCUMENT carries the cursor, the posts and hasNext.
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
            writer.writeFragment(updatedPostFeedFragment.marshaller());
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
        if (o instanceof Fragments) {
          Fragments that = (Fragments) o;
          return this.updatedPostFeedFragment.equals(that.updatedPostFeedFragment);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          // With one field the result is 1000003 ^ fragmentHash. For a fragment hash of 5 that is
          // 1000006, since the low bits 011 and 101 give 110.
          h ^= updatedPostFeedFragment.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        /**
         * Built by forFragment with an empty condition list, so readFragment below gets no type
         * conditions to check against __typename.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.emptyList())
        };

        final UpdatedPostFeedFragment.Mapper updatedPostFeedFragmentFieldMapper = new UpdatedPostFeedFragment.Mapper();

        @Override
        @NotNull
        public Fragments map(ResponseReader reader) {
          // The read delegates to the UpdatedPostFeedFragment mapper, and the Fragments
          // constructor then rejects a null result.
          UpdatedPostFeedFragment updatedPostFeedFragment = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<UpdatedPostFeedFragment>() {
            @Override
            public UpdatedPostFeedFragment read(ResponseReader reader) {
              return updatedPostFeedFragmentFieldMapper.map(reader);
            }
          });
          return new Fragments(updatedPostFeedFragment);
        }
      }
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The getTrendingFeed arguments are variable references rather than literals. Each one maps
     * kind Variable to a variable name, so its value comes from this query's cursor and size
     * variables when the arguments are resolved. Both fields are marked optional, matching the
     * nullable fields below.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("getTrendingFeed", "getTrendingFeed", new UnmodifiableMapBuilder<String, Object>(2)
        .put("cursor", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "cursor")
        .build())
        .put("size", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "size")
        .build())
      .build(), true, Collections.emptyList()),
      ResponseField.forCustomType("getCurrentTime", "getCurrentTime", null, true, CustomType.TIMESTAMP, Collections.emptyList())
    };

    @Nullable
    final GetTrendingFeed getTrendingFeed;

    /**
     * Typed as Object because its runtime type depends on the scalar adapter used for
     * CustomType.TIMESTAMP.
     */
    @Nullable
    final Object getCurrentTime;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Unlike GetTrendingFeed, this constructor has no null checks, so a reply with a null feed or
     * time yields a Data with null fields.
     */
    public Data(@Nullable GetTrendingFeed getTrendingFeed, @Nullable Object getCurrentTime) {
      this.getTrendingFeed = getTrendingFeed;
      this.getCurrentTime = getCurrentTime;
    }

    /**
     * A feed of {@Post} and cursor.
     */
    @Nullable
    public GetTrendingFeed getTrendingFeed() {
      return this.getTrendingFeed;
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
          // When there is no feed, a null marshaller is passed, leaving the writer to record the
          // field as null.
          writer.writeObject($responseFields[0], getTrendingFeed != null ? getTrendingFeed.marshaller() : null);
          // The cast holds because entry 1 was built with forCustomType.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], getCurrentTime);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "getTrendingFeed=" + getTrendingFeed + ", "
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
      if (o instanceof Data) {
        Data that = (Data) o;
        // Compares field by field with null handling: two nulls count as equal, while a null and a
        // value do not.
        return (this.getTrendingFeed == null ? that.getTrendingFeed == null : this.getTrendingFeed.equals(that.getTrendingFeed))
         && (this.getCurrentTime == null ? that.getCurrentTime == null : this.getCurrentTime.equals(that.getCurrentTime));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        // A null field contributes 0. With both fields null, h is 1000003 after the first multiply
        // and stays 1000003 after xor with 0, then is multiplied again with int wraparound.
        h ^= (getTrendingFeed == null) ? 0 : getTrendingFeed.hashCode();
        h *= 1000003;
        h ^= (getCurrentTime == null) ? 0 : getCurrentTime.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<TrendingFeedQuery.Data> {
      final GetTrendingFeed.Mapper getTrendingFeedFieldMapper = new GetTrendingFeed.Mapper();

      @Override
      public TrendingFeedQuery.Data map(ResponseReader reader) {
        // Reads in the order of $responseFields, the feed object first and then the timestamp.
        // readObject calls the nested reader only when the JSON value is present, so a null feed
        // stays null.
        final GetTrendingFeed getTrendingFeed = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<GetTrendingFeed>() {
          @Override
          public GetTrendingFeed read(ResponseReader reader) {
            return getTrendingFeedFieldMapper.map(reader);
          }
        });
        // Decoded through the scalar adapters that were passed to parse, or the defaults.
        final Object getCurrentTime = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        return new TrendingFeedQuery.Data(getTrendingFeed, getCurrentTime);
      }
    }
  }
}
