/*
 * Describes one GraphQL query for the Apollo runtime. It holds a post id and a request id as
 * variables, plus the query text and its identifier, and has the code that turns a JSON response
 * into typed objects and back. A caller builds an instance with the constructor or Builder, and
 * the library composes the request body from queryDocument() and Variables. parse() hands the
 * response to SimpleOperationResponseParser, which drives Data.Mapper down through GetUpdatedPost,
 * Data1, Author, Mention and GetPostAuthorBlocked. Each mapper reads fields in the order of its
 * class's $responseFields array, and each marshaller writes them back in that same order.
 */
package com.selvaria.holopix.post;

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
import com.selvaria.holopix.fragment.AuthorFragment;
import com.selvaria.holopix.fragment.MentionFragment;
import com.selvaria.holopix.fragment.UserBlockFragment;
import com.selvaria.holopix.type.CustomType;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The class implements Query with Data as both the raw and the wrapped result type. The annotation
 * suppresses every warning in the class, including the unchecked cast of list items in Data1's
 * list writer.
 */
@SuppressWarnings("all")
public final class PostInformationQuery implements Query<PostInformationQuery.Data, PostInformationQuery.Data, PostInformationQuery.Variables> {
  /**
   * Constant returned by operationId(). It is not computed from QUERY_DOCUMENT at runtime, so
   * editing the query text leaves this value unchanged.
   */
  public static final String OPERATION_ID = "25249e250017491b1c257f4bfcaa8079278e720796bc3850cb038cf735b5cd4b";

  /**
   * The query text, minified once when the class initializes. It asks for six root fields:
   * getArgument takes $requestId, four of the others take $postId, and getCurrentTime takes no
   * argument. Every fragment spread in the text is defined in the same string, as a GraphQL
   * document requires. That includes MentionDataFragment, which only MentionFragment uses. Field
   * order here matches the $responseFields arrays below, which the mappers index by position.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query PostInformationQuery($postId: ID!, $requestId:String!) {\n"
        + "  getArgument(data: $requestId)\n"
        + "  getUpdatedPost(postId: $postId) {\n"
        + "    __typename\n"
        + "    id\n"
        + "    censorWhitelist\n"
        + "    type\n"
        + "    data {\n"
        + "      __typename\n"
        + "      author {\n"
        + "        __typename\n"
        + "        ...AuthorFragment\n"
        + "      }\n"
        + "      likeCount\n"
        + "      commentCount\n"
        + "      text\n"
        + "      mentions {\n"
        + "        __typename\n"
        + "        ...MentionFragment\n"
        + "      }\n"
        + "    }\n"
        + "  }\n"
        + "  getPostBookmarked(postId:$postId)\n"
        + "  getPostLiked(postId: $postId)\n"
        + "  getCurrentTime\n"
        + "  getPostAuthorBlocked(postId: $postId) {\n"
        + "    __typename\n"
        + "    ...UserBlockFragment\n"
        + "  }\n"
        + "}\n"
        + "fragment UserBlockFragment on UserBlockedResult {\n"
        + "  __typename\n"
        + "  blocked\n"
        + "}\n"
        + "fragment AuthorFragment on Author {\n"
        + "  __typename\n"
        + "  uid\n"
        + "  fullName\n"
        + "  profilePictureH4V\n"
        + "  profilePictureQuad\n"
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
        + "}"
  );

  /**
   * Name returned by name(). It equals the operation name declared at the top of QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "PostInformationQuery";
    }
  };

  /**
   * Built once in the constructor and returned by every call to variables(), so a given instance
   * always sends the same two ids.
   */
  private final PostInformationQuery.Variables variables;

  /**
   * Both ids are rejected up front when null, so Variables never receives a null. The Builder path
   * runs the same checks before it reaches this constructor.
   */
  public PostInformationQuery(@NotNull String postId, @NotNull String requestId) {
    Utils.checkNotNull(postId, "postId == null");
    Utils.checkNotNull(requestId, "requestId == null");
    variables = new PostInformationQuery.Variables(postId, requestId);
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
  public PostInformationQuery.Variables variables() {
    return variables;
  }

  /**
   * Returns a new Data.Mapper on each call. That mapper creates its child mappers in its own field
   * initializers.
   */
  @Override
  public ResponseFieldMapper<PostInformationQuery.Data> responseFieldMapper() {
    return new PostInformationQuery.Data.Mapper();
  }

  /**
   * Entry point for code outside the package, because Builder's constructor is package-private.
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Main parse path. SimpleOperationResponseParser reads the JSON from source and builds Data
   * through this operation's responseFieldMapper(). scalarTypeAdapters supply the conversions for
   * the ID and TIMESTAMP custom scalars.
   */
  @Override
  @NotNull
  public Response<PostInformationQuery.Data> parse(@NotNull BufferedSource source,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  /**
   * Copies the bytes into an okio Buffer so that the BufferedSource overload does the work. Both
   * ByteString overloads end up there.
   */
  @Override
  @NotNull
  public Response<PostInformationQuery.Data> parse(@NotNull ByteString byteString,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  /**
   * Uses ScalarTypeAdapters.DEFAULT. That choice decides the Java type of getCurrentTime and
   * whether the String cast on post ids in GetUpdatedPost.Mapper holds.
   */
  @Override
  @NotNull
  public Response<PostInformationQuery.Data> parse(@NotNull BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  @NotNull
  public Response<PostInformationQuery.Data> parse(@NotNull ByteString byteString) throws IOException {
    // Same as the two-argument ByteString overload, with the default scalar adapters.
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Passes false for auto-persisting and true for including the query document, as the
   * three-argument overload names those flags. The body therefore carries the full minified query
   * text.
   */
  @Override
  @NotNull
  public ByteString composeRequestBody(@NotNull ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @Override
  @NotNull
  public ByteString composeRequestBody() {
    // Same request body as the one-argument overload, but built with the default scalar adapters.
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * The only overload that lets the caller choose auto-persisting and whether the query text is
   * included.
   */
  @Override
  @NotNull
  public ByteString composeRequestBody(boolean autoPersistQueries, boolean withQueryDocument,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  /**
   * The raw and wrapped result types are both Data, so the value is returned as it is.
   */
  @Override
  public PostInformationQuery.Data wrapData(PostInformationQuery.Data data) {
    return data;
  }

  /**
   * Step-by-step alternative to the constructor. The setters accept any value, including null, and
   * the null checks run only in build(), so a missed setter call fails there.
   */
  public static final class Builder {
    @NotNull
    private String postId;

    @NotNull
    private String requestId;

    Builder() {
    }

    public Builder postId(@NotNull String postId) {
      this.postId = postId;
      return this;
    }

    public Builder requestId(@NotNull String requestId) {
      this.requestId = requestId;
      return this;
    }

    /**
     * Checks both ids, then delegates to the public constructor, which checks them again before
     * creating Variables.
     */
    public PostInformationQuery build() {
      Utils.checkNotNull(postId, "postId == null");
      Utils.checkNotNull(requestId, "requestId == null");
      return new PostInformationQuery(postId, requestId);
    }
  }

  /**
   * Holds the two operation variables in two forms: typed fields that marshaller() writes, and an
   * insertion-ordered map that valueMap() exposes.
   */
  public static final class Variables extends Operation.Variables {
    @NotNull
    private final String postId;

    @NotNull
    private final String requestId;

    /**
     * LinkedHashMap keeps postId before requestId in iteration order. The transient modifier
     * leaves the map out of Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    /**
     * Package-private: instances come only from PostInformationQuery's constructor, after the null
     * checks there. Both keys are put in the same order the query declares its variables.
     */
    Variables(@NotNull String postId, @NotNull String requestId) {
      this.postId = postId;
      this.requestId = requestId;
      this.valueMap.put("postId", postId);
      this.valueMap.put("requestId", requestId);
    }

    @NotNull
    public String postId() {
      return postId;
    }

    @NotNull
    public String requestId() {
      return requestId;
    }

    /**
     * Returns a read-only view, so callers cannot add, remove or replace variables through it.
     */
    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    /**
     * Writes postId through the ID custom scalar and requestId as a plain string, matching the ID!
     * and String! declarations in QUERY_DOCUMENT. The keys written here must equal the variable
     * names used in that text.
     */
    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeCustom("postId", CustomType.ID, postId);
          writer.writeString("requestId", requestId);
        }
      };
    }
  }

  /**
   * Root of the response tree, with one value per root field in QUERY_DOCUMENT. getArgument is the
   * only required field. Each of the other five is null when the response gives null for it.
   */
  public static class Data implements Operation.Data {
    /**
     * Positions are fixed: marshaller() and Mapper.map() address slots 0 to 5 by index, so
     * inserting or reordering an entry shifts every later field. Each argument map of kind
     * Variable names the operation variable that supplies that argument, instead of a literal
     * value. The boolean after the arguments marks whether the field may be null; only getArgument
     * passes false.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("getArgument", "getArgument", new UnmodifiableMapBuilder<String, Object>(1)
        .put("data", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "requestId")
        .build())
      .build(), false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("getUpdatedPost", "getUpdatedPost", new UnmodifiableMapBuilder<String, Object>(1)
        .put("postId", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "postId")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("getPostBookmarked", "getPostBookmarked", new UnmodifiableMapBuilder<String, Object>(1)
        .put("postId", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "postId")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("getPostLiked", "getPostLiked", new UnmodifiableMapBuilder<String, Object>(1)
        .put("postId", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "postId")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("getCurrentTime", "getCurrentTime", null, true, CustomType.TIMESTAMP, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("getPostAuthorBlocked", "getPostAuthorBlocked", new UnmodifiableMapBuilder<String, Object>(1)
        .put("postId", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "postId")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    @NotNull
    final String getArgument;

    @Nullable
    final GetUpdatedPost getUpdatedPost;

    @Nullable
    final Boolean getPostBookmarked;

    @Nullable
    final Boolean getPostLiked;

    /**
     * Typed as Object because the Java type of the TIMESTAMP scalar depends on the
     * ScalarTypeAdapters used during parsing.
     */
    @Nullable
    final Object getCurrentTime;

    @Nullable
    final GetPostAuthorBlocked getPostAuthorBlocked;

    /**
     * Cache for toString(). It stays null until the first call, which builds the text and stores
     * it for later calls.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    /**
     * A separate flag is needed because a computed hash can be 0, and the int field alone could
     * not tell that apart from a hash not yet computed.
     */
    private transient volatile boolean $hashCodeMemoized;

    /**
     * getArgument is the only argument checked for null; the others are stored as given.
     */
    public Data(@NotNull String getArgument, @Nullable GetUpdatedPost getUpdatedPost,
        @Nullable Boolean getPostBookmarked, @Nullable Boolean getPostLiked,
        @Nullable Object getCurrentTime, @Nullable GetPostAuthorBlocked getPostAuthorBlocked) {
      this.getArgument = Utils.checkNotNull(getArgument, "getArgument == null");
      this.getUpdatedPost = getUpdatedPost;
      this.getPostBookmarked = getPostBookmarked;
      this.getPostLiked = getPostLiked;
      this.getCurrentTime = getCurrentTime;
      this.getPostAuthorBlocked = getPostAuthorBlocked;
    }

    @NotNull
    public String getArgument() {
      return this.getArgument;
    }

    @Nullable
    public GetUpdatedPost getUpdatedPost() {
      return this.getUpdatedPost;
    }

    @Nullable
    public Boolean getPostBookmarked() {
      return this.getPostBookmarked;
    }

    @Nullable
    public Boolean getPostLiked() {
      return this.getPostLiked;
    }

    @Nullable
    public Object getCurrentTime() {
      return this.getCurrentTime;
    }

    @Nullable
    public GetPostAuthorBlocked getPostAuthorBlocked() {
      return this.getPostAuthorBlocked;
    }

    /**
     * Writes the six fields in $responseFields order. Nested objects are written through their own
     * marshallers, and a null child is passed to the writer as null instead of being dereferenced.
     */
    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], getArgument);
          writer.writeObject($responseFields[1], getUpdatedPost != null ? getUpdatedPost.marshaller() : null);
          writer.writeBoolean($responseFields[2], getPostBookmarked);
          writer.writeBoolean($responseFields[3], getPostLiked);
          // The cast is needed because writeCustom takes a CustomTypeField. Slot 4 was built with
          // forCustomType, so it holds that subtype.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[4], getCurrentTime);
          writer.writeObject($responseFields[5], getPostAuthorBlocked != null ? getPostAuthorBlocked.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      // Every field is final, so the text built on the first call is reused after that. It
      // includes the toString output of each nested object.
      if ($toString == null) {
        $toString = "Data{"
          + "getArgument=" + getArgument + ", "
          + "getUpdatedPost=" + getUpdatedPost + ", "
          + "getPostBookmarked=" + getPostBookmarked + ", "
          + "getPostLiked=" + getPostLiked + ", "
          + "getCurrentTime=" + getCurrentTime + ", "
          + "getPostAuthorBlocked=" + getPostAuthorBlocked
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      // Compares all six fields. getArgument needs no null guard because the constructor rejects
      // null, while the other five fields count two nulls as equal.
      if (o instanceof Data) {
        Data that = (Data) o;
        return this.getArgument.equals(that.getArgument)
         && (this.getUpdatedPost == null ? that.getUpdatedPost == null : this.getUpdatedPost.equals(that.getUpdatedPost))
         && (this.getPostBookmarked == null ? that.getPostBookmarked == null : this.getPostBookmarked.equals(that.getPostBookmarked))
         && (this.getPostLiked == null ? that.getPostLiked == null : this.getPostLiked.equals(that.getPostLiked))
         && (this.getCurrentTime == null ? that.getCurrentTime == null : this.getCurrentTime.equals(that.getCurrentTime))
         && (this.getPostAuthorBlocked == null ? that.getPostAuthorBlocked == null : this.getPostAuthorBlocked.equals(that.getPostAuthorBlocked));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Starts from 1 and folds in each field as h = (h * 1000003) ^ fieldHash, letting int
      // overflow wrap. A null field contributes 0 but still goes through its multiply step. For
      // example, after the first fold h is 1000003 ^ getArgument.hashCode(). The result is stored
      // together with the flag, so later calls skip the work.
      if (!$hashCodeMemoized) {
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= getArgument.hashCode();
        h$ *= 1000003;
        h$ ^= (getUpdatedPost == null) ? 0 : getUpdatedPost.hashCode();
        h$ *= 1000003;
        h$ ^= (getPostBookmarked == null) ? 0 : getPostBookmarked.hashCode();
        h$ *= 1000003;
        h$ ^= (getPostLiked == null) ? 0 : getPostLiked.hashCode();
        h$ *= 1000003;
        h$ ^= (getCurrentTime == null) ? 0 : getCurrentTime.hashCode();
        h$ *= 1000003;
        h$ ^= (getPostAuthorBlocked == null) ? 0 : getPostAuthorBlocked.hashCode();
        $hashCode = h$;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * The child mappers are created once per Mapper and reused for every object read through it.
     */
    public static final class Mapper implements ResponseFieldMapper<Data> {
      final GetUpdatedPost.Mapper getUpdatedPostFieldMapper = new GetUpdatedPost.Mapper();

      final GetPostAuthorBlocked.Mapper getPostAuthorBlockedFieldMapper = new GetPostAuthorBlocked.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // A null result here, whether the value is missing or null, makes the Data constructor's
        // check fail, so the whole parse of Data fails.
        final String getArgument = reader.readString($responseFields[0]);
        // The anonymous ObjectReader passes the reader for the nested object to the shared
        // GetUpdatedPost mapper.
        final GetUpdatedPost getUpdatedPost = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<GetUpdatedPost>() {
          @Override
          public GetUpdatedPost read(ResponseReader reader) {
            return getUpdatedPostFieldMapper.map(reader);
          }
        });
        final Boolean getPostBookmarked = reader.readBoolean($responseFields[2]);
        final Boolean getPostLiked = reader.readBoolean($responseFields[3]);
        // Converting the TIMESTAMP value is left to the scalar adapters given to parse().
        final Object getCurrentTime = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[4]);
        // Read through the shared GetPostAuthorBlocked mapper, in the same way as getUpdatedPost
        // above.
        final GetPostAuthorBlocked getPostAuthorBlocked = reader.readObject($responseFields[5], new ResponseReader.ObjectReader<GetPostAuthorBlocked>() {
          @Override
          public GetPostAuthorBlocked read(ResponseReader reader) {
            return getPostAuthorBlockedFieldMapper.map(reader);
          }
        });
        // The constructor arguments follow the slot order of $responseFields, so a field added to
        // the array also has to be added here and to the marshaller.
        return new Data(getArgument, getUpdatedPost, getPostBookmarked, getPostLiked, getCurrentTime, getPostAuthorBlocked);
      }
    }
  }

  /**
   * The post object under getUpdatedPost. __typename, id and type are required, while
   * censorWhitelist and data may be null.
   */
  public static class GetUpdatedPost {
    /**
     * Index order is shared with marshaller() and Mapper.map(). id is declared as the ID custom
     * scalar, so it goes through the scalar adapters instead of being read as a plain string.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("censorWhitelist", "censorWhitelist", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("type", "type", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("data", "data", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    @NotNull
    final String __typename;

    @NotNull
    final String id;

    @Nullable
    final Boolean censorWhitelist;

    @NotNull
    final String type;

    @Nullable
    final Data1 data;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Rejects null for the three required fields, matching the false nullability flags in
     * $responseFields.
     */
    public GetUpdatedPost(@NotNull String __typename, @NotNull String id,
        @Nullable Boolean censorWhitelist, @NotNull String type, @Nullable Data1 data) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.censorWhitelist = censorWhitelist;
      this.type = Utils.checkNotNull(type, "type == null");
      this.data = data;
    }

    @NotNull
    public String __typename() {
      return this.__typename;
    }

    @NotNull
    public String id() {
      return this.id;
    }

    @Nullable
    public Boolean censorWhitelist() {
      return this.censorWhitelist;
    }

    @NotNull
    public String type() {
      return this.type;
    }

    @Nullable
    public Data1 data() {
      return this.data;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Writes id back through the ID scalar adapter, the reverse of the read in Mapper.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
          writer.writeBoolean($responseFields[2], censorWhitelist);
          writer.writeString($responseFields[3], type);
          // A null data object is passed to the writer as null; otherwise Data1 writes its own
          // fields.
          writer.writeObject($responseFields[4], data != null ? data.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "GetUpdatedPost{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "censorWhitelist=" + censorWhitelist + ", "
          + "type=" + type + ", "
          + "data=" + data
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof GetUpdatedPost) {
        GetUpdatedPost that = (GetUpdatedPost) o;
        // Required fields are compared directly, and the two nullable fields count matching nulls
        // as equal.
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id)
         && (this.censorWhitelist == null ? that.censorWhitelist == null : this.censorWhitelist.equals(that.censorWhitelist))
         && this.type.equals(that.type)
         && (this.data == null ? that.data == null : this.data.equals(that.data));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Same fold as Data.hashCode, over five fields. A null censorWhitelist or data contributes 0
      // after its multiply step.
      if (!$hashCodeMemoized) {
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= __typename.hashCode();
        h$ *= 1000003;
        h$ ^= id.hashCode();
        h$ *= 1000003;
        h$ ^= (censorWhitelist == null) ? 0 : censorWhitelist.hashCode();
        h$ *= 1000003;
        h$ ^= type.hashCode();
        h$ *= 1000003;
        h$ ^= (data == null) ? 0 : data.hashCode();
        $hashCode = h$;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetUpdatedPost> {
      /**
       * A single Data1 mapper serves every post read through this mapper.
       */
      final Data1.Mapper data1FieldMapper = new Data1.Mapper();

      @Override
      public GetUpdatedPost map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The cast to String holds only when the ID adapter in use yields a String. An adapter
        // that returns another type makes this line throw ClassCastException.
        final String id = (String) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final Boolean censorWhitelist = reader.readBoolean($responseFields[2]);
        final String type = reader.readString($responseFields[3]);
        final Data1 data = reader.readObject($responseFields[4], new ResponseReader.ObjectReader<Data1>() {
          @Override
          public Data1 read(ResponseReader reader) {
            return data1FieldMapper.map(reader);
          }
        });
        // A null __typename, id or type from the response fails here through the constructor's
        // checks.
        return new GetUpdatedPost(__typename, id, censorWhitelist, type, data);
      }
    }
  }

  /**
   * One entry of the mentions list. The query spreads MentionFragment into this object, so the
   * fragment's fields sit beside __typename in the same JSON object and are carried by Fragments.
   */
  public static class Mention {
    /**
     * Slot 0 describes __typename, which Mapper reads and marshaller() writes.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    @NotNull
    final String __typename;

    @NotNull
    private final Mention.Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Both parts are required, so a mention is built only after its fragment has been read.
     */
    public Mention(@NotNull String __typename, @NotNull Mention.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    @NotNull
    public String __typename() {
      return this.__typename;
    }

    @NotNull
    public Mention.Fragments fragments() {
      return this.fragments;
    }

    /**
     * Writes __typename, then has Fragments write the fragment's fields into the same writer, so
     * the output stays one flat object, as in the response.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Mention{"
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
      if (o instanceof Mention) {
        Mention that = (Mention) o;
        return this.__typename.equals(that.__typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Two-field version of the fold used by Data.hashCode: h = (1000003 ^ __typename.hashCode())
      // * 1000003 ^ fragments.hashCode().
      if (!$hashCodeMemoized) {
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= __typename.hashCode();
        h$ *= 1000003;
        h$ ^= fragments.hashCode();
        $hashCode = h$;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Wraps the MentionFragment read from the same JSON object as the enclosing Mention. equals
     * and hashCode depend only on that fragment.
     */
    public static class Fragments {
      @NotNull
      final MentionFragment mentionFragment;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(@NotNull MentionFragment mentionFragment) {
        this.mentionFragment = Utils.checkNotNull(mentionFragment, "mentionFragment == null");
      }

      @NotNull
      public MentionFragment mentionFragment() {
        return this.mentionFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            // writeFragment puts the fragment's fields into the current object instead of nesting
            // them under a key.
            writer.writeFragment(mentionFragment.marshaller());
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "mentionFragment=" + mentionFragment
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
          return this.mentionFragment.equals(that.mentionFragment);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h$ = 1;
          h$ *= 1000003;
          h$ ^= mentionFragment.hashCode();
          $hashCode = h$;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      /**
       * Builds a fragment entry keyed on __typename with an empty condition list. readFragment
       * uses it to read MentionFragment from the current object.
       */
      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final MentionFragment.Mapper mentionFragmentFieldMapper = new MentionFragment.Mapper();

        @Override
        @NotNull
        public Fragments map(ResponseReader reader) {
          // readFragment hands this object's reader to MentionFragment.Mapper, so the fragment's
          // fields are taken from the Mention's own JSON object.
          final MentionFragment mentionFragment = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<MentionFragment>() {
            @Override
            public MentionFragment read(ResponseReader reader) {
              return mentionFragmentFieldMapper.map(reader);
            }
          });
          return new Fragments(mentionFragment);
        }
      }
    }

    /**
     * Reads __typename first, then passes the same reader, not a nested one, to the Fragments
     * mapper.
     */
    public static final class Mapper implements ResponseFieldMapper<Mention> {
      final Mention.Fragments.Mapper fragmentsFieldMapper = new Mention.Fragments.Mapper();

      @Override
      public Mention map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Mention.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Mention(__typename, fragments);
      }
    }
  }

  /**
   * The data object of a post. author and text are required, while likeCount, commentCount and
   * mentions may be null. A null mentions list and an empty one are different values and compare
   * unequal.
   */
  public static class Data1 {
    /**
     * author is flagged non-null, matching the constructor check. mentions is a list field whose
     * items are read and written as Mention objects.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("author", "author", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("likeCount", "likeCount", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("commentCount", "commentCount", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("text", "text", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("mentions", "mentions", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    @NotNull
    final String __typename;

    @NotNull
    final Author author;

    @Nullable
    final Integer likeCount;

    @Nullable
    final Integer commentCount;

    @NotNull
    final String text;

    @Nullable
    final List<Mention> mentions;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Rejects null for __typename, author and text. The mentions list is stored as passed, not
     * copied.
     */
    public Data1(@NotNull String __typename, @NotNull Author author, @Nullable Integer likeCount,
        @Nullable Integer commentCount, @NotNull String text, @Nullable List<Mention> mentions) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.author = Utils.checkNotNull(author, "author == null");
      this.likeCount = likeCount;
      this.commentCount = commentCount;
      this.text = Utils.checkNotNull(text, "text == null");
      this.mentions = mentions;
    }

    @NotNull
    public String __typename() {
      return this.__typename;
    }

    @NotNull
    public Author author() {
      return this.author;
    }

    @Nullable
    public Integer likeCount() {
      return this.likeCount;
    }

    @Nullable
    public Integer commentCount() {
      return this.commentCount;
    }

    @NotNull
    public String text() {
      return this.text;
    }

    @Nullable
    public List<Mention> mentions() {
      return this.mentions;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // author needs no null guard here because the constructor already rejected null.
          writer.writeObject($responseFields[1], author.marshaller());
          writer.writeInt($responseFields[2], likeCount);
          writer.writeInt($responseFields[3], commentCount);
          writer.writeString($responseFields[4], text);
          // The list writer casts the raw items back to Mention and writes each one through its
          // own marshaller, in list order.
          writer.writeList($responseFields[5], mentions, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Mention $item : (List<Mention>) items) {
                listItemWriter.writeObject($item.marshaller());
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data1{"
          + "__typename=" + __typename + ", "
          + "author=" + author + ", "
          + "likeCount=" + likeCount + ", "
          + "commentCount=" + commentCount + ", "
          + "text=" + text + ", "
          + "mentions=" + mentions
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data1) {
        Data1 that = (Data1) o;
        // mentions is compared with List.equals, so two lists match only when they hold equal
        // Mention objects in the same order.
        return this.__typename.equals(that.__typename)
         && this.author.equals(that.author)
         && (this.likeCount == null ? that.likeCount == null : this.likeCount.equals(that.likeCount))
         && (this.commentCount == null ? that.commentCount == null : this.commentCount.equals(that.commentCount))
         && this.text.equals(that.text)
         && (this.mentions == null ? that.mentions == null : this.mentions.equals(that.mentions));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= __typename.hashCode();
        h$ *= 1000003;
        h$ ^= author.hashCode();
        h$ *= 1000003;
        h$ ^= (likeCount == null) ? 0 : likeCount.hashCode();
        h$ *= 1000003;
        h$ ^= (commentCount == null) ? 0 : commentCount.hashCode();
        h$ *= 1000003;
        h$ ^= text.hashCode();
        h$ *= 1000003;
        // A list's hashCode depends on its elements, so each Mention's memoized hash feeds into
        // this value.
        h$ ^= (mentions == null) ? 0 : mentions.hashCode();
        $hashCode = h$;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * The Author and Mention mappers are created once here and shared by every post and list
     * element this mapper reads.
     */
    public static final class Mapper implements ResponseFieldMapper<Data1> {
      final Author.Mapper authorFieldMapper = new Author.Mapper();

      final Mention.Mapper mentionFieldMapper = new Mention.Mapper();

      @Override
      public Data1 map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Author author = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<Author>() {
          @Override
          public Author read(ResponseReader reader) {
            return authorFieldMapper.map(reader);
          }
        });
        final Integer likeCount = reader.readInt($responseFields[2]);
        final Integer commentCount = reader.readInt($responseFields[3]);
        final String text = reader.readString($responseFields[4]);
        // readList calls this reader once for each element. Each element is an object mapped by
        // the shared Mention mapper.
        final List<Mention> mentions = reader.readList($responseFields[5], new ResponseReader.ListReader<Mention>() {
          @Override
          public Mention read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Mention>() {
              @Override
              public Mention read(ResponseReader reader) {
                return mentionFieldMapper.map(reader);
              }
            });
          }
        });
        // A null author or text from the response fails here through the constructor's checks.
        return new Data1(__typename, author, likeCount, commentCount, text, mentions);
      }
    }
  }

  /**
   * The author object under the post data. Its fields come from the AuthorFragment spread, held in
   * Fragments next to __typename.
   */
  public static class Author {
    /**
     * Slot 0 describes __typename, which Mapper reads and marshaller() writes.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    @NotNull
    final String __typename;

    @NotNull
    private final Author.Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Author(@NotNull String __typename, @NotNull Author.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    @NotNull
    public String __typename() {
      return this.__typename;
    }

    @NotNull
    public Author.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Fragment fields go into the same writer after __typename, keeping the author as one
          // flat object.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Author{"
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
      if (o instanceof Author) {
        Author that = (Author) o;
        return this.__typename.equals(that.__typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= __typename.hashCode();
        h$ *= 1000003;
        h$ ^= fragments.hashCode();
        $hashCode = h$;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Wraps the AuthorFragment read from the author's own JSON object.
     */
    public static class Fragments {
      @NotNull
      final AuthorFragment authorFragment;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(@NotNull AuthorFragment authorFragment) {
        this.authorFragment = Utils.checkNotNull(authorFragment, "authorFragment == null");
      }

      @NotNull
      public AuthorFragment authorFragment() {
        return this.authorFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            // Adds the AuthorFragment's fields to the current author object instead of nesting
            // them.
            writer.writeFragment(authorFragment.marshaller());
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "authorFragment=" + authorFragment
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
          return this.authorFragment.equals(that.authorFragment);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h$ = 1;
          h$ *= 1000003;
          h$ ^= authorFragment.hashCode();
          $hashCode = h$;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        /**
         * Fragment entry keyed on __typename with an empty condition list, used by readFragment to
         * read AuthorFragment.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final AuthorFragment.Mapper authorFragmentFieldMapper = new AuthorFragment.Mapper();

        @Override
        @NotNull
        public Fragments map(ResponseReader reader) {
          // The reader passed in is the author object's reader, so AuthorFragment.Mapper reads its
          // fields from that same object.
          final AuthorFragment authorFragment = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<AuthorFragment>() {
            @Override
            public AuthorFragment read(ResponseReader reader) {
              return authorFragmentFieldMapper.map(reader);
            }
          });
          return new Fragments(authorFragment);
        }
      }
    }

    /**
     * Reads __typename, then gives the same reader to the Fragments mapper to pick up the spread
     * fields.
     */
    public static final class Mapper implements ResponseFieldMapper<Author> {
      final Author.Fragments.Mapper fragmentsFieldMapper = new Author.Fragments.Mapper();

      @Override
      public Author map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Author.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Author(__typename, fragments);
      }
    }
  }

  /**
   * Result of getPostAuthorBlocked, shaped by the UserBlockFragment spread. It is built like
   * Author and Mention: __typename is read first, then the fragment is read from the same object.
   */
  public static class GetPostAuthorBlocked {
    /**
     * Slot 0 describes __typename, which Mapper reads and marshaller() writes.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    @NotNull
    final String __typename;

    @NotNull
    private final GetPostAuthorBlocked.Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Both parts are required, so a null __typename or fragment from the response fails here.
     */
    public GetPostAuthorBlocked(@NotNull String __typename,
        @NotNull GetPostAuthorBlocked.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    @NotNull
    public String __typename() {
      return this.__typename;
    }

    @NotNull
    public GetPostAuthorBlocked.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The fragment's fields are written into this object right after __typename.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "GetPostAuthorBlocked{"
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
      if (o instanceof GetPostAuthorBlocked) {
        GetPostAuthorBlocked that = (GetPostAuthorBlocked) o;
        return this.__typename.equals(that.__typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= __typename.hashCode();
        h$ *= 1000003;
        h$ ^= fragments.hashCode();
        $hashCode = h$;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Wraps the UserBlockFragment read from the getPostAuthorBlocked object itself.
     */
    public static class Fragments {
      @NotNull
      final UserBlockFragment userBlockFragment;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(@NotNull UserBlockFragment userBlockFragment) {
        this.userBlockFragment = Utils.checkNotNull(userBlockFragment, "userBlockFragment == null");
      }

      @NotNull
      public UserBlockFragment userBlockFragment() {
        return this.userBlockFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            // Adds the fragment's fields to the current object instead of nesting them under a
            // key.
            writer.writeFragment(userBlockFragment.marshaller());
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "userBlockFragment=" + userBlockFragment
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
          return this.userBlockFragment.equals(that.userBlockFragment);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h$ = 1;
          h$ *= 1000003;
          h$ ^= userBlockFragment.hashCode();
          $hashCode = h$;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        /**
         * Fragment entry keyed on __typename with an empty condition list, used by readFragment to
         * read UserBlockFragment.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final UserBlockFragment.Mapper userBlockFragmentFieldMapper = new UserBlockFragment.Mapper();

        @Override
        @NotNull
        public Fragments map(ResponseReader reader) {
          // The reader given to UserBlockFragment.Mapper is the enclosing object's reader, so the
          // fragment's fields come from the same JSON object.
          final UserBlockFragment userBlockFragment = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<UserBlockFragment>() {
            @Override
            public UserBlockFragment read(ResponseReader reader) {
              return userBlockFragmentFieldMapper.map(reader);
            }
          });
          return new Fragments(userBlockFragment);
        }
      }
    }

    /**
     * Reads __typename, then passes the same reader to the Fragments mapper, in the same way as
     * the Author and Mention mappers.
     */
    public static final class Mapper implements ResponseFieldMapper<GetPostAuthorBlocked> {
      final GetPostAuthorBlocked.Fragments.Mapper fragmentsFieldMapper = new GetPostAuthorBlocked.Fragments.Mapper();

      @Override
      public GetPostAuthorBlocked map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final GetPostAuthorBlocked.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new GetPostAuthorBlocked(__typename, fragments);
      }
    }
  }
}
