/*
 * Sends one GraphQL query through the Apollo runtime that fetches a user's profile, a page of that
 * user's posts and the server's current time in a single request. A caller builds the query with
 * the constructor or the Builder, and Variables holds the required userId and the optional size
 * and cursor. Those values go into the request body both as a value map and through an
 * InputFieldMarshaller. To read the reply, parse hands the JSON to SimpleOperationResponseParser,
 * which drives Data.Mapper; it reads the three top-level fields in order and hands nested objects
 * to the GetUser and GetUserPostsFeed mappers, which pass on to fragment mappers. The resulting
 * value objects are immutable, cache their toString and hashCode, and can write themselves back
 * out through a ResponseWriter.
 */
package com.selvaria.holopix.discover;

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
import com.selvaria.holopix.fragment.UserFragment;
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

public final class FeaturedUserQuery implements Query<FeaturedUserQuery.Data, FeaturedUserQuery.Data, FeaturedUserQuery.Variables> {
  /**
   * Opaque identifier returned by operationId(); the request-body composer uses it when automatic
   * persisted queries are turned on.
   */
  public static final String OPERATION_ID = "2ec47abe1d048d62c2aa0c6c1a86fae2abb5259ed6fa430f30b277de01732360";

  /**
   * Minified once, when the class loads. $userId is a required ID! while $size and $cursor are
   * nullable, which matches how Variables treats them. The same $userId feeds both getUser and the
   * targetId of getUserPostsFeed. Every fragment spread here, including nested ones such as
   * GcsStorageFragment, has its definition in the text because the server needs them all in one
   * document. A change to the selection must also be made in the $responseFields arrays and
   * mappers below, or the readers will expect fields the server did not send.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query FeaturedUserQuery($userId: ID!, $size:Int, $cursor:String) {\n"
        + "  getUser(userId: $userId) {\n"
        + "    __typename\n"
        + "    ...UserFragment\n"
        + "  }\n"
        + "  getUserPostsFeed(cursor: $cursor, targetId:$userId, size:$size) {\n"
        + "    __typename\n"
        + "    ...UpdatedPostFeedFragment\n"
        + "  }\n"
        + "  getCurrentTime\n"
        + "}\n"
        + "fragment UserFragment on User {\n"
        + "  __typename\n"
        + "  id\n"
        + "  type\n"
        + "  data {\n"
        + "    __typename\n"
        + "    ...UserDataFragment\n"
        + "  }\n"
        + "}\n"
        + "fragment UserDataFragment on UserData {\n"
        + "  __typename\n"
        + "  displayName\n"
        + "  firstName\n"
        + "  lastName\n"
        + "  bio\n"
        + "  profilePhotoH4V {\n"
        + "    __typename\n"
        + "    ...GcsStorageFragment\n"
        + "  }\n"
        + "  profilePhotoQuad {\n"
        + "    __typename\n"
        + "    ...GcsStorageFragment\n"
        + "  }\n"
        + "  coverPhoto {\n"
        + "    __typename\n"
        + "    ...GcsStorageFragment\n"
        + "  }\n"
        + "  coverPhotoQuad {\n"
        + "    __typename\n"
        + "    ...GcsStorageFragment\n"
        + "  }\n"
        + "  stats {\n"
        + "    __typename\n"
        + "    ...UserStatsFragment\n"
        + "  }\n"
        + "  inBeta\n"
        + "}\n"
        + "fragment GcsStorageFragment on GcsStorage {\n"
        + "  __typename\n"
        + "  url\n"
        + "  storageUri\n"
        + "  type\n"
        + "}\n"
        + "fragment UserStatsFragment on UserStats {\n"
        + "  __typename\n"
        + "  numPosts\n"
        + "  numFollowers\n"
        + "  numFollowing\n"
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
   * The name the runtime uses to label this operation; it matches the operation name in
   * QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "FeaturedUserQuery";
    }
  };

  /**
   * Built once in the constructor and never replaced, so the query object is immutable after it is
   * made.
   */
  private final FeaturedUserQuery.Variables variables;

  /**
   * None of the three arguments may be null: leave out an optional variable by passing
   * Input.absent(), not null.
   */
  public FeaturedUserQuery(@NotNull String userId, @NotNull Input<Integer> size,
      @NotNull Input<String> cursor) {
    // Each check fails at once with the given message, before any Variables object exists.
    Utils.checkNotNull(userId, "userId == null");
    Utils.checkNotNull(size, "size == null");
    Utils.checkNotNull(cursor, "cursor == null");
    variables = new FeaturedUserQuery.Variables(userId, size, cursor);
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public FeaturedUserQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<FeaturedUserQuery.Data> responseFieldMapper() {
    // Returns a new mapper on each call; it builds its child mappers as fields, so no mapper state
    // is shared between calls.
    return new FeaturedUserQuery.Data.Mapper();
  }

  /**
   * Fluent alternative to the constructor that starts size and cursor as absent.
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  @NotNull
  public Response<FeaturedUserQuery.Data> parse(@NotNull BufferedSource source,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // The parser reads the response envelope, builds Data through responseFieldMapper() and
    // returns the data together with any GraphQL errors in a Response.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  @NotNull
  public Response<FeaturedUserQuery.Data> parse(@NotNull ByteString byteString,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Wraps the bytes in an Okio Buffer so that the BufferedSource overload does all the work.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  @NotNull
  public Response<FeaturedUserQuery.Data> parse(@NotNull BufferedSource source) throws
      IOException {
    // Used when the caller registers no adapters; the ID variable and the TIMESTAMP field go
    // through whatever adapters the ScalarTypeAdapters argument supplies.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  @NotNull
  public Response<FeaturedUserQuery.Data> parse(@NotNull ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  @NotNull
  public ByteString composeRequestBody(@NotNull ScalarTypeAdapters scalarTypeAdapters) {
    // Passing false then true means no persisted-query hash is requested and the full
    // QUERY_DOCUMENT text is sent.
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @Override
  @NotNull
  public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  @NotNull
  public ByteString composeRequestBody(boolean autoPersistQueries, boolean withQueryDocument,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) {
    // Lets the caller choose: with autoPersistQueries the composer refers to OPERATION_ID, and
    // with withQueryDocument false the query text is left out of the body.
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public FeaturedUserQuery.Data wrapData(FeaturedUserQuery.Data data) {
    // Data is both the raw and the wrapped type of this Query, so it is returned unchanged.
    return data;
  }

  /**
   * Holds the operation's variables and exposes them in two forms, a map and a marshaller; both
   * must list the same keys.
   */
  public static final class Variables extends Operation.Variables {
    /**
     * LinkedHashMap keeps the order keys were added, so userId always comes first; transient keeps
     * the map out of Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    @NotNull
    private final String userId;

    private final Input<Integer> size;

    private final Input<String> cursor;

    Variables(@NotNull String userId, Input<Integer> size, Input<String> cursor) {
      this.userId = userId;
      this.size = size;
      this.cursor = cursor;
      // userId is required, so its key is always present.
      this.valueMap.put("userId", userId);
      // An Input that is defined but holds null still adds its key, so the server gets an explicit
      // null for size. An absent Input leaves the key out, so the server applies its own default.
      if (size.defined) {
        this.valueMap.put("size", size.value);
      }
      // The same defined-or-absent rule as for size, applied to the pagination cursor.
      if (cursor.defined) {
        this.valueMap.put("cursor", cursor.value);
      }
    }

    @NotNull
    public String userId() {
      return userId;
    }

    public Input<Integer> size() {
      return size;
    }

    public Input<String> cursor() {
      return cursor;
    }

    @Override
    public Map<String, Object> valueMap() {
      // A read-only view over the internal map, so callers cannot add or remove variables.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // Writes the same keys as valueMap, in the same order and under the same defined checks. If
      // you add a variable, update both places.
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // userId is written through the ID custom scalar, so the ScalarTypeAdapters used when
          // composing the body must be able to handle CustomType.ID.
          writer.writeCustom("userId", CustomType.ID, userId);
          if (FeaturedUserQuery.Variables.this.size.defined) {
            writer.writeInt("size", FeaturedUserQuery.Variables.this.size.value);
          }
          if (FeaturedUserQuery.Variables.this.cursor.defined) {
            writer.writeString("cursor", FeaturedUserQuery.Variables.this.cursor.value);
          }
        }
      };
    }
  }

  /**
   * Collects the arguments for the constructor; only userId is required.
   */
  public static final class Builder {
    /**
     * Has no default; build() fails if it was never set.
     */
    @NotNull
    private String userId;

    /**
     * Absent by default, so size is left out of the request unless a setter is called.
     */
    private Input<Integer> size = Input.absent();

    private Input<String> cursor = Input.absent();

    Builder() {
    }

    public Builder userId(@NotNull String userId) {
      this.userId = userId;
      return this;
    }

    /**
     * Wraps a plain value through Input.fromNullable. To go back to leaving the variable out, pass
     * Input.absent() to sizeInput instead.
     */
    public Builder size(@Nullable Integer size) {
      this.size = Input.fromNullable(size);
      return this;
    }

    public Builder cursor(@Nullable String cursor) {
      this.cursor = Input.fromNullable(cursor);
      return this;
    }

    /**
     * Rejects a null Input object. A null value belongs inside an Input, not in place of one.
     */
    public Builder sizeInput(@NotNull Input<Integer> size) {
      this.size = Utils.checkNotNull(size, "size == null");
      return this;
    }

    /**
     * Same rule as sizeInput: the Input itself must be non-null.
     */
    public Builder cursorInput(@NotNull Input<String> cursor) {
      this.cursor = Utils.checkNotNull(cursor, "cursor == null");
      return this;
    }

    /**
     * userId is checked only here, so the setters can be called in any order and a missing userId
     * shows up when the query is built.
     */
    public FeaturedUserQuery build() {
      Utils.checkNotNull(userId, "userId == null");
      return new FeaturedUserQuery(userId, size, cursor);
    }
  }

  /**
   * The top-level result: one optional field for each root selection in QUERY_DOCUMENT.
   */
  public static class Data implements Operation.Data {
    /**
     * Lists the three root fields in the order that Mapper reads them and marshaller writes them.
     * Each argument map points at a variable by name, so at run time targetId takes the value of
     * userId, and cursor and size take their own variables. Each field is marked optional, which
     * is why the matching Java fields may be null. Index 2 is built with forCustomType because
     * getCurrentTime is a TIMESTAMP scalar.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("getUser", "getUser", new UnmodifiableMapBuilder<java.lang.String, java.lang.Object>(1)
        .put("userId", new UnmodifiableMapBuilder<java.lang.String, java.lang.Object>(2)
        .put("kind", "Variable")
        .put("variableName", "userId")
      .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList()),

      ResponseField.forObject("getUserPostsFeed", "getUserPostsFeed", new UnmodifiableMapBuilder<java.lang.String, java.lang.Object>(3)
        .put("cursor", new UnmodifiableMapBuilder<java.lang.String, java.lang.Object>(2)
        .put("kind", "Variable")
        .put("variableName", "cursor")
      .build())
      .put("targetId", new UnmodifiableMapBuilder<java.lang.String, java.lang.Object>(2)
        .put("kind", "Variable")
        .put("variableName", "userId")
      .build())
      .put("size", new UnmodifiableMapBuilder<java.lang.String, java.lang.Object>(2)
        .put("kind", "Variable")
        .put("variableName", "size")
      .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList()),

      ResponseField.forCustomType("getCurrentTime", "getCurrentTime", null, true, CustomType.TIMESTAMP, Collections.<ResponseField.Condition>emptyList())  };

    @Nullable
    final GetUser getUser;

    @Nullable
    final GetUserPostsFeed getUserPostsFeed;

    /**
     * Typed as Object because TIMESTAMP is a custom scalar, so its Java type depends on the
     * adapter that decoded it.
     */
    @Nullable
    final Object getCurrentTime;

    /**
     * The three memo fields are transient, so they are rebuilt after Java deserialization, and
     * volatile, so other threads see them once written. If two threads race, both compute the same
     * value from the immutable fields.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    /**
     * A separate flag is needed because 0 is a valid hash and cannot serve as the "not computed"
     * marker.
     */
    private transient volatile boolean $hashCodeMemoized;

    public Data(@Nullable GetUser getUser, @Nullable GetUserPostsFeed getUserPostsFeed,
        @Nullable Object getCurrentTime) {
      this.getUser = getUser;
      this.getUserPostsFeed = getUserPostsFeed;
      this.getCurrentTime = getCurrentTime;
    }

    @Nullable
    public GetUser getUser() {
      return this.getUser;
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
          // A null child is written as a JSON null object instead of calling a marshaller.
          writer.writeObject($responseFields[0], getUser != null ? getUser.marshaller() : null);
          writer.writeObject($responseFields[1], getUserPostsFeed != null ? getUserPostsFeed.marshaller() : null);
          // The cast relies on index 2 having been built with forCustomType. If the array is
          // reordered, this cast and the one in Mapper both break.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[2], getCurrentTime);
        }
      };
    }

    @Override
    public String toString() {
      // Built on first use and reused after that; the fields never change, so the cached text
      // stays correct.
      if ($toString == null) {
        StringBuilder builder = new StringBuilder("Data{");
        builder.append("getUser=").append(getUser).append(", ");
        builder.append("getUserPostsFeed=").append(getUserPostsFeed).append(", ");
        builder.append("getCurrentTime=").append(getCurrentTime);
        builder.append("}");
        $toString = builder.toString();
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
        // Compares field by field with null checks, so two Data objects whose getUser are both
        // null are equal on that field.
        return ((this.getUser == null) ? (that.getUser == null) : this.getUser.equals(that.getUser))
         && ((this.getUserPostsFeed == null) ? (that.getUserPostsFeed == null) : this.getUserPostsFeed.equals(that.getUserPostsFeed))
         && ((this.getCurrentTime == null) ? (that.getCurrentTime == null) : this.getCurrentTime.equals(that.getCurrentTime));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Starts at 1 and, for each field, multiplies by 1000003 and then XORs in the field's
        // hash, with null counting as 0. The int overflow wraps around, which Java allows.
        int h = 1;
        h *= 1000003;
        h ^= (getUser == null) ? 0 : getUser.hashCode();
        h *= 1000003;
        h ^= (getUserPostsFeed == null) ? 0 : getUserPostsFeed.hashCode();
        h *= 1000003;
        h ^= (getCurrentTime == null) ? 0 : getCurrentTime.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Creates each child mapper once and reuses it for every object that this Mapper instance
     * reads.
     */
    public static final class Mapper implements ResponseFieldMapper<Data> {
      final GetUser.Mapper getUserFieldMapper = new GetUser.Mapper();

      final GetUserPostsFeed.Mapper getUserPostsFeedFieldMapper = new GetUserPostsFeed.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The reads follow the $responseFields order; each ObjectReader passes the nested JSON
        // object on to the matching child mapper.
        final GetUser getUser = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<GetUser>() {
          @Override
          public GetUser read(ResponseReader reader) {
            return getUserFieldMapper.map(reader);
          }
        });
        final GetUserPostsFeed getUserPostsFeed = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<GetUserPostsFeed>() {
          @Override
          public GetUserPostsFeed read(ResponseReader reader) {
            return getUserPostsFeedFieldMapper.map(reader);
          }
        });
        // Decoded through the adapter registered for TIMESTAMP, which is why the result is typed
        // Object.
        final Object getCurrentTime = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[2]);
        return new Data(getUser, getUserPostsFeed, getCurrentTime);
      }
    }
  }

  /**
   * The getUser object: its __typename plus the UserFragment fields read from the same JSON
   * object.
   */
  public static class GetUser {
    /**
     * This class reads and writes only entry 0; Fragments.Mapper keeps its own field array for the
     * spread fragment.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),

      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())  };

    @NotNull
    final String __typename;

    @NotNull
    private final Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public GetUser(@NotNull String __typename, @NotNull Fragments fragments) {
      // Both parts are required, so the mapper must produce a non-null __typename and a non-null
      // Fragments, or construction fails.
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
          // The fragment's fields are written into the same writer, so they end up flat beside
          // __typename in one JSON object, not nested under a key.
          final ResponseFieldMarshaller $fragmentsMarshaller = fragments.marshaller();
          $fragmentsMarshaller.marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        StringBuilder builder = new StringBuilder("GetUser{");
        builder.append("__typename=").append(__typename).append(", ");
        builder.append("fragments=").append(fragments);
        builder.append("}");
        $toString = builder.toString();
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof GetUser) {
        GetUser that = (GetUser) o;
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
        // Same scheme as Data.hashCode. Here neither field can be null, because the constructor
        // rejects null.
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetUser> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public GetUser map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Gets the same reader, so the fragment's fields come from the same JSON object as
        // __typename. A fragment spread adds fields to an object; it does not nest them.
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new GetUser(__typename, fragments);
      }
    }

    /**
     * Holds the typed view of the fragments spread into getUser; here that is only UserFragment.
     */
    public static class Fragments {
      @NotNull
      final UserFragment userFragment;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(@NotNull UserFragment userFragment) {
        this.userFragment = Utils.checkNotNull(userFragment, "userFragment == null");
      }

      @NotNull
      public UserFragment userFragment() {
        return this.userFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            final ResponseFieldMarshaller $userFragmentMarshaller = userFragment.marshaller();
            // writeFragment merges the fragment's fields into the object being written, matching
            // the flat layout on read.
            writer.writeFragment($userFragmentMarshaller);
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          StringBuilder builder = new StringBuilder("Fragments{");
          builder.append("userFragment=").append(userFragment);
          builder.append("}");
          $toString = builder.toString();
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
          return this.userFragment.equals(that.userFragment);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          // Worked example: h = 1 * 1000003 = 1000003, then XOR with the fragment's hash. A
          // fragment whose hash is 0 gives 1000003.
          h ^= userFragment.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        /**
         * A fragment entry with no conditions, so UserFragment is read from every getUser object
         * whatever its type name.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())  };

        final UserFragment.Mapper userFragmentFieldMapper = new UserFragment.Mapper();

        @Override
        @NotNull
        public Fragments map(ResponseReader reader) {
          // readFragment hands the current object to UserFragment's own mapper, which reads the
          // fields that fragment selects.
          final UserFragment userFragment = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<UserFragment>() {
            @Override
            public UserFragment read(ResponseReader reader) {
              return userFragmentFieldMapper.map(reader);
            }
          });
          return new Fragments(userFragment);
        }
      }
    }
  }

  /**
   * Mirrors GetUser for the getUserPostsFeed object: its __typename plus the
   * UpdatedPostFeedFragment fields that hold the cursor, the list of posts and the hasNext flag.
   */
  public static class GetUserPostsFeed {
    /**
     * As in GetUser, only entry 0 is used by this class; reading the fragment goes through
     * Fragments.Mapper's own array.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),

      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())  };

    @NotNull
    final String __typename;

    @NotNull
    private final Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public GetUserPostsFeed(@NotNull String __typename, @NotNull Fragments fragments) {
      // Rejects nulls so that equals and hashCode can call methods on both fields without checks.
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
          final ResponseFieldMarshaller $fragmentsMarshaller = fragments.marshaller();
          // Flattens the feed fragment's fields into the same JSON object right after __typename.
          $fragmentsMarshaller.marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        StringBuilder builder = new StringBuilder("GetUserPostsFeed{");
        builder.append("__typename=").append(__typename).append(", ");
        builder.append("fragments=").append(fragments);
        builder.append("}");
        $toString = builder.toString();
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
        final String __typename = reader.readString($responseFields[0]);
        // Reads the fragment from the same reader and so from the same JSON object. The page's
        // cursor and hasNext values come back through this fragment, and a caller can pass that
        // cursor into the next query's cursor variable.
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new GetUserPostsFeed(__typename, fragments);
      }
    }

    /**
     * Typed view of the feed fragment spread into getUserPostsFeed.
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
            final ResponseFieldMarshaller $updatedPostFeedFragmentMarshaller = updatedPostFeedFragment.marshaller();
            // Writes the feed fragment in place, so the structure on write matches the structure
            // Fragments.Mapper reads.
            writer.writeFragment($updatedPostFeedFragmentMarshaller);
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          StringBuilder builder = new StringBuilder("Fragments{");
          builder.append("updatedPostFeedFragment=").append(updatedPostFeedFragment);
          builder.append("}");
          $toString = builder.toString();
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
          // One field, so the result is 1000003 XOR the fragment's hash.
          h ^= updatedPostFeedFragment.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        /**
         * An unconditional fragment entry: UpdatedPostFeedFragment is applied to every feed object
         * whatever its type name.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())  };

        final UpdatedPostFeedFragment.Mapper updatedPostFeedFragmentFieldMapper = new UpdatedPostFeedFragment.Mapper();

        @Override
        @NotNull
        public Fragments map(ResponseReader reader) {
          // Hands the current feed object to UpdatedPostFeedFragment's mapper, which reads the
          // cursor, the posts and hasNext.
          final UpdatedPostFeedFragment updatedPostFeedFragment = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<UpdatedPostFeedFragment>() {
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
}
