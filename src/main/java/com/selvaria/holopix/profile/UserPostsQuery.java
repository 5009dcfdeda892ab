/*
 * Describes one GraphQL read that fetches a page of a user's posts together with the server's
 * current time, and turns the JSON reply into immutable Java objects. Callers build it through
 * Builder or the constructor, and the resulting Variables object writes only the defined cursor
 * and size, plus the required targetId, into the request. composeRequestBody and the parse
 * overloads hand this query to Apollo helpers, which draw on QUERY_DOCUMENT, variables() and
 * responseFieldMapper(). On a reply, Data.Mapper reads the feed object and the timestamp and
 * passes the feed to GetUserPostsFeed.Mapper, which reads __typename and then lets
 * Fragments.Mapper read the UpdatedPostFeedFragment fields from the same JSON object.
 */
package com.selvaria.holopix.profile;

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

@SuppressWarnings("ALL")
public final class UserPostsQuery implements Query<UserPostsQuery.Data, UserPostsQuery.Data, UserPostsQuery.Variables> {
  /**
   * Returned by operationId() for the request composer to use when queries are sent as persisted
   * ids, so it has to change whenever QUERY_DOCUMENT does.
   */
  public static final String OPERATION_ID = "742be88637e716c39e586361a7513295c8b03d85d1f30337e454b38f29d9b205";

  /**
   * Holds the full text with every fragment it spreads, minified once when the class loads.
   * targetId is declared ID! and so is required, while cursor and size may be left out. The
   * variable names must match the keys that Variables writes and the variableName entries in
   * Data.$responseFields.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query userPostsQuery($cursor:String, $targetId:ID!, $size:Int) {\n"
        + "  getUserPostsFeed(cursor:$cursor, targetId:$targetId, size:$size) {\n"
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
   * Reported by name() and matches the operation name written in QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "userPostsQuery";
    }
  };

  /**
   * Built once in the constructor and never reassigned, so variables() and the request composer
   * always see the same values.
   */
  private final UserPostsQuery.Variables variables;

  /**
   * cursor and size are Input wrappers so that an omitted variable (absent) can be told apart from
   * an explicit null, while targetId is a plain String because the document requires it.
   */
  public UserPostsQuery(@NotNull Input<String> cursor, @NotNull String targetId,
      @NotNull Input<Integer> size) {
    // The checks reject a null wrapper or id, but a defined Input that holds null still passes and
    // is sent as null.
    Utils.checkNotNull(cursor, "cursor == null");
    Utils.checkNotNull(targetId, "targetId == null");
    Utils.checkNotNull(size, "size == null");
    variables = new UserPostsQuery.Variables(cursor, targetId, size);
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public UserPostsQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<UserPostsQuery.Data> responseFieldMapper() {
    // Returns a fresh mapper on each call, and the parse overloads use it to build Data from the
    // reply.
    return new UserPostsQuery.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @NotNull
  @Override
  public Response<Data> parse(@NotNull BufferedSource source,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Every other parse overload ends here: Apollo's parser reads the source with this query's
    // mapper, and the given adapters decide how custom scalars such as TIMESTAMP and ID are
    // converted.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @NotNull
  @Override
  public Response<Data> parse(@NotNull ByteString byteString,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Wraps the bytes in an okio Buffer so that the BufferedSource overload can read them.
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
    // Calls the three-argument form with autoPersistQueries set to false and withQueryDocument set
    // to true, so the whole document text goes into the body.
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @NotNull
  @Override
  public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  @NotNull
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
  public UserPostsQuery.Data wrapData(UserPostsQuery.Data data) {
    // Data is both the raw and the wrapped type here, so it is returned unchanged.
    return data;
  }

  @SuppressWarnings("WeakerAccess")
  public static final class Variables extends Operation.Variables {
    @NotNull private final String targetId;

    private final Input<String> cursor;

    private final Input<Integer> size;

    /**
     * Filled only in the constructor and handed out read-only by valueMap(). The LinkedHashMap
     * keeps the key order cursor, targetId, size.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@NotNull Input<String> cursor, @NotNull String targetId, @NotNull Input<Integer> size) {
      this.cursor = cursor;
      this.targetId = targetId;
      this.size = size;
      // A defined Input adds its key even when its value is null, while an absent Input adds
      // nothing. For example, Builder.cursor(null) gives a "cursor" key mapped to null, but
      // leaving cursor unset gives no key.
      if (cursor.defined) {
        this.valueMap.put("cursor", cursor.value);
      }
      this.valueMap.put("targetId", targetId);
      if (size.defined) {
        this.valueMap.put("size", size.value);
      }
    }

    public Input<String> cursor() {
      return cursor;
    }

    @NotNull
    public String targetId() {
      return targetId;
    }

    public Input<Integer> size() {
      return size;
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
          // Follows the same rule as the constructor: absent cursor and size are left out of the
          // JSON, and a defined null is written as null.
          if (cursor.defined) {
            writer.writeString("cursor", cursor.value);
          }
          // Written as the ID custom type, so the configured ScalarTypeAdapters decide its JSON
          // form.
          writer.writeCustom("targetId", CustomType.ID, targetId);
          if (size.defined) {
            writer.writeInt("size", size.value);
          }
        }
      };
    }
  }

  /**
   * cursor and size start absent and stay out of the request unless a setter is called. targetId
   * has no default, and build() rejects it if it is never set.
   */
  public static final class Builder {
    @NotNull private String targetId;

    private Input<String> cursor = Input.absent();

    private Input<Integer> size = Input.absent();

    Builder() {
    }

    /**
     * A null argument gives a defined Input that holds null, which is sent as an explicit null
     * rather than left out; cursorInput(Input.absent()) leaves the variable out again.
     */
    public Builder cursor(@Nullable String cursor) {
      this.cursor = Input.fromNullable(cursor);
      return this;
    }

    public Builder targetId(@NotNull String targetId) {
      this.targetId = targetId;
      return this;
    }

    /**
     * Works like cursor(): a null argument is sent as an explicit null size.
     */
    public Builder size(@Nullable Integer size) {
      this.size = Input.fromNullable(size);
      return this;
    }

    public Builder cursorInput(@NotNull Input<String> cursor) {
      this.cursor = Utils.checkNotNull(cursor, "cursor == null");
      return this;
    }

    public Builder sizeInput(@NotNull Input<Integer> size) {
      this.size = Utils.checkNotNull(size, "size == null");
      return this;
    }

    public UserPostsQuery build() {
      // This is the only check on targetId; the other two are already non-null because they start
      // as absent Inputs.
      Utils.checkNotNull(targetId, "targetId == null");
      return new UserPostsQuery(cursor, targetId, size);
    }
  }

  /**
   * The top-level reply. Both fields are nullable and pass through the mapper and the marshaller
   * as null without any error.
   */
  public static class Data implements Operation.Data {
    /**
     * Mapper and marshaller both use these by index, so reordering them breaks both. Index 0 is
     * getUserPostsFeed, with its three arguments bound by name to the query variables; index 1 is
     * the nullable TIMESTAMP scalar.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forObject("getUserPostsFeed", "getUserPostsFeed", new UnmodifiableMapBuilder<String, Object>(3)
          .put("cursor", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "cursor")
          .build())
          .put("targetId", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "targetId")
          .build())
          .put("size", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "size")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
        , ResponseField.forCustomType("getCurrentTime", "getCurrentTime", null, true, CustomType.TIMESTAMP, Collections.<ResponseField.Condition>emptyList())
    };

    @Nullable final GetUserPostsFeed getUserPostsFeed;

    /**
     * Holds whatever the registered TIMESTAMP adapter produced, so its Java type is not fixed
     * here.
     */
    @Nullable final Object getCurrentTime;

    /**
     * This and the next two fields cache toString and hashCode. Caching works because every data
     * field is final; two threads calling at the same moment may each compute the value, but both
     * get the same result.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(@Nullable GetUserPostsFeed getUserPostsFeed, @Nullable Object getCurrentTime) {
      this.getUserPostsFeed = getUserPostsFeed;
      this.getCurrentTime = getCurrentTime;
    }

    @Nullable
    public GetUserPostsFeed getUserPostsFeed() {
      return this.getUserPostsFeed;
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
          // A null feed is written as a null object rather than skipped.
          writer.writeObject($responseFields[0], getUserPostsFeed != null ? getUserPostsFeed.marshaller() : null);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], getCurrentTime);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "getUserPostsFeed=" + getUserPostsFeed + ", "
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
        return ((this.getUserPostsFeed == null) ? (that.getUserPostsFeed == null) : this.getUserPostsFeed.equals(that.getUserPostsFeed))
         && ((this.getCurrentTime == null) ? (that.getCurrentTime == null) : this.getCurrentTime.equals(that.getCurrentTime));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Each field's hash is mixed in by multiplying by 1000003 and then XOR-ing the field's hash.
      // With both fields null, 1*1000003 gives 1000003, and 1000003*1000003 overflows int to
      // -721379959.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (getUserPostsFeed == null) ? 0 : getUserPostsFeed.hashCode();
        h *= 1000003;
        h ^= (getCurrentTime == null) ? 0 : getCurrentTime.hashCode();
        $hashCode = h;
        // The flag is set after $hashCode, so a thread that sees true through the volatile read
        // also sees the stored hash.
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * One child mapper is created with this mapper and reused for every map() call.
       */
      final GetUserPostsFeed.Mapper getUserPostsFeedFieldMapper = new GetUserPostsFeed.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // readObject gives null for a null feed, so the nested mapper runs only when the reply
        // holds an object.
        final GetUserPostsFeed getUserPostsFeed = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<GetUserPostsFeed>() {
          @Override
          public GetUserPostsFeed read(ResponseReader reader) {
            return getUserPostsFeedFieldMapper.map(reader);
          }
        });
        // Converted by the adapter registered for TIMESTAMP in the ScalarTypeAdapters passed to
        // parse.
        final Object getCurrentTime = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        return new Data(getUserPostsFeed, getCurrentTime);
      }
    }
  }

  /**
   * The feed object holds its own __typename plus the UpdatedPostFeedFragment fields, which sit in
   * the same JSON object rather than under a key of their own.
   */
  public static class GetUserPostsFeed {
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
        , ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    @NotNull
    final String __typename;

    @NotNull
    private final Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public GetUserPostsFeed(@NotNull String __typename, @NotNull Fragments fragments) {
      // Both values are required, so a reply whose feed lacks __typename fails here, during
      // mapping.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    @NotNull
    public String __typename() {
      return this.__typename;
    }

    @NotNull
    public Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The fragment writes its fields into the same object as __typename, which mirrors how
          // the mapper reads them.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "GetUserPostsFeed{"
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
      if (o instanceof GetUserPostsFeed) {
        GetUserPostsFeed that = (GetUserPostsFeed) o;
        return this.__typename.equals(that.__typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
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

    public static final class Mapper implements ResponseFieldMapper<GetUserPostsFeed> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public GetUserPostsFeed map(ResponseReader reader) {
        // __typename and the fragment are read through the same reader, so the fragment's fields
        // (cursor, data and hasNext in the document) come from this one object.
        final String __typename = reader.readString($responseFields[0]);
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new GetUserPostsFeed(__typename, fragments);
      }
    }

    /**
     * Groups the fragments spread on the feed. Here that is only UpdatedPostFeedFragment, which
     * must be present.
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
          h ^= updatedPostFeedFragment.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        /**
         * Carries no type conditions, so readFragment is asked for the fragment on every feed
         * object, whatever its __typename.
         */
        static final ResponseField[] $responseFields = {
            ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final UpdatedPostFeedFragment.Mapper updatedPostFeedFragmentFieldMapper = new UpdatedPostFeedFragment.Mapper();

        @Override
        @NotNull
        public Fragments map(ResponseReader reader) {
          final UpdatedPostFeedFragment updatedPostFeedFragment = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<UpdatedPostFeedFragment>() {
            @Override
            public UpdatedPostFeedFragment read(ResponseReader reader) {
              return updatedPostFeedFragmentFieldMapper.map(reader);
            }
          });
          // Fragments rejects a null fragment, so a reply where the fragment cannot be read makes
          // the whole mapping fail.
          return new Fragments(updatedPostFeedFragment);
        }
      }
    }
  }
}
