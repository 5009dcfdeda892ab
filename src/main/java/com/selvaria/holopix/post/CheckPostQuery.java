/*
 * Defines a GraphQL query that fetches one post by its id, with the post's fields selected through
 * a chain of named fragments. A CheckPostQuery is built from a postId, which is held in Variables
 * and written as an ID-typed custom scalar when the request body is composed. Response parsing
 * goes through SimpleOperationResponseParser into Data.Mapper, which hands the getUpdatedPost
 * object to GetUpdatedPost.Mapper, then Fragments.Mapper, then UpdatedPostFragment.Mapper. The
 * matching marshallers walk the same tree back into a ResponseWriter. The response classes are
 * immutable and cache their toString and hashCode on first use.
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
import com.selvaria.holopix.fragment.UpdatedPostFragment;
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

public final class CheckPostQuery implements Query<CheckPostQuery.Data, CheckPostQuery.Data, CheckPostQuery.Variables> {
  /**
   * Fixed identifier returned by operationId(); it is separate from the document text, so editing
   * QUERY_DOCUMENT leaves this value unchanged.
   */
  public static final String OPERATION_ID = "b1e5af69c9d8bf2870d451ff72d9abb747299c3f2930e12ab1c6bcc12fee6a5a";

  /**
   * Full query text including every fragment it spreads, minified once at class load;
   * queryDocument() returns this string, and the request body includes it when withQueryDocument
   * is true.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query CheckPostQuery($postId: ID!) {\n"
        + "  getUpdatedPost(postId: $postId) {\n"
        + "    __typename\n"
        + "    ...UpdatedPostFragment\n"
        + "  }\n"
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
   * Shared name object returned by name(), so every instance reports the same operation name.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "CheckPostQuery";
    }
  };

  private final CheckPostQuery.Variables variables;

  /**
   * Rejects a null postId up front, because the package-private Variables constructor does no null
   * check of its own.
   */
  public CheckPostQuery(@NotNull String postId) {
    Utils.checkNotNull(postId, "postId == null");
    variables = new CheckPostQuery.Variables(postId);
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public CheckPostQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<CheckPostQuery.Data> responseFieldMapper() {
    // Returns a fresh mapper on each call; parsing begins at the query root with it.
    return new CheckPostQuery.Data.Mapper();
  }

  /**
   * Fluent alternative to the constructor; Builder.build applies the same null check before
   * constructing.
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  @NotNull public Response<CheckPostQuery.Data> parse(@NotNull BufferedSource source,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Each parse overload ends here: the source is read as a GraphQL response and the data part is
    // mapped through responseFieldMapper().
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  @NotNull public Response<CheckPostQuery.Data> parse(@NotNull ByteString byteString,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Copies the bytes into an okio Buffer so they can take the BufferedSource path above.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  @NotNull public Response<CheckPostQuery.Data> parse(@NotNull BufferedSource source) throws
      IOException {
    // Without explicit adapters, the library's DEFAULT scalar adapters are used.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  @NotNull public Response<CheckPostQuery.Data> parse(@NotNull ByteString byteString) throws
      IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  @NotNull
  public ByteString composeRequestBody(@NotNull ScalarTypeAdapters scalarTypeAdapters) {
    // Default body: autoPersistQueries false and withQueryDocument true, so the full document text
    // is sent.
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @Override
  @NotNull
  public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  @NotNull
  public ByteString composeRequestBody(boolean autoPersistQueries,
      boolean withQueryDocument, @NotNull ScalarTypeAdapters scalarTypeAdapters) {
    // Lets the caller choose whether to ask for persisted queries and whether to leave the
    // document out of the body.
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
        scalarTypeAdapters);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public CheckPostQuery.Data wrapData(CheckPostQuery.Data data) {
    // Data is already the type the query exposes, so it is returned unchanged.
    return data;
  }

  /**
   * Root of the response: holds the single getUpdatedPost field, which may be null.
   */
  public static class Data implements Operation.Data {
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("getUpdatedPost", "getUpdatedPost", new UnmodifiableMapBuilder<String, Object>(1)
        .put("postId", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "postId")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    @Nullable
    final GetUpdatedPost getUpdatedPost;

    /**
     * Transient cache fields: they are left out of Java serialization, and volatile makes a value
     * written by one thread visible to others.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(@Nullable GetUpdatedPost getUpdatedPost) {
      this.getUpdatedPost = getUpdatedPost;
    }

    @Nullable
    public GetUpdatedPost getUpdatedPost() {
      return this.getUpdatedPost;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null getUpdatedPost is written as null rather than skipped, so the output keeps the
          // key.
          writer.writeObject($responseFields[0], getUpdatedPost != null ? getUpdatedPost.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      // Built on first call and reused; this is consistent because the field it reads is final.
      if ($toString == null) {
        $toString = "Data{"
          + "getUpdatedPost=" + getUpdatedPost
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof CheckPostQuery.Data) {
        CheckPostQuery.Data that = (CheckPostQuery.Data) o;
        // Null-aware comparison: two Data objects with null posts are equal.
        return ((this.getUpdatedPost == null) ? (that.getUpdatedPost == null) : this.getUpdatedPost.equals(that.getUpdatedPost));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // The flag is separate from $hashCode, because a computed hash of 0 cannot mark the cache as
      // filled.
      if (!$hashCodeMemoized) {
        int h = 1;
        // Same scheme as the other classes: start at 1, multiply by 1000003, then XOR in each
        // field's hash; with a null post the result is 1 * 1000003 ^ 0 = 1000003.
        h *= 1000003;
        h ^= (getUpdatedPost == null) ? 0 : getUpdatedPost.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<CheckPostQuery.Data> {
      /**
       * One nested mapper is created per Data.Mapper and reused for each map call.
       */
      final GetUpdatedPost.Mapper getUpdatedPostFieldMapper = new GetUpdatedPost.Mapper();

      @Override
      public CheckPostQuery.Data map(ResponseReader reader) {
        // readObject only calls the ObjectReader when the field holds an object, so a null post in
        // the response reaches Data as null.
        final GetUpdatedPost getUpdatedPost = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<GetUpdatedPost>() {
          @Override
          public GetUpdatedPost read(ResponseReader reader) {
            return getUpdatedPostFieldMapper.map(reader);
          }
        });
        return new CheckPostQuery.Data(getUpdatedPost);
      }
    }
  }

  /**
   * The post object: its __typename plus a Fragments wrapper that carries the fields selected by
   * UpdatedPostFragment.
   */
  public static class GetUpdatedPost {
    /**
     * The mapper and marshaller below read and write index 0 only.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    @NotNull
    final String __typename;

    @NotNull
    private final Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Both arguments are required; a null typename or null fragments fails here, so every instance
     * has both.
     */
    public GetUpdatedPost(@NotNull String __typename, @NotNull Fragments fragments) {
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
          // Writes __typename first, then lets the fragment marshaller add its fields into the
          // same writer, so they land at the same object level.
          writer.writeString($responseFields[0], __typename);
          final ResponseFieldMarshaller $fields_marshaller = fragments.marshaller();
          $fields_marshaller.marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "GetUpdatedPost{"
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
      if (o instanceof GetUpdatedPost) {
        GetUpdatedPost that = (GetUpdatedPost) o;
        return (this.__typename.equals(that.__typename))
         && (this.fragments.equals(that.fragments));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        // Two fields are mixed in order, so swapping the lines changes the hash: h = ((1 *
        // 1000003) ^ typenameHash) * 1000003 ^ fragmentsHash.
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetUpdatedPost> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public GetUpdatedPost map(ResponseReader reader) {
        // The typename is read before the fragments, from the same reader positioned on this
        // object.
        final String __typename = reader.readString($responseFields[0]);
        // No separate nested field is read: Fragments.Mapper reads from the same object that
        // __typename came from.
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new GetUpdatedPost(__typename, fragments);
      }
    }

    /**
     * Groups the fragment views of the post; UpdatedPostFragment is its only fragment and is
     * required.
     */
    public static class Fragments {
      @NotNull
      final UpdatedPostFragment updatedPostFragment;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(@NotNull UpdatedPostFragment updatedPostFragment) {
        this.updatedPostFragment = Utils.checkNotNull(updatedPostFragment, "updatedPostFragment == null");
      }

      @NotNull
      public UpdatedPostFragment updatedPostFragment() {
        return this.updatedPostFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            final ResponseFieldMarshaller $updatedPostFragment = updatedPostFragment.marshaller();
            // writeFragment merges the fragment's fields into the current object instead of
            // nesting them under a new key.
            writer.writeFragment($updatedPostFragment);
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "updatedPostFragment=" + updatedPostFragment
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
          return (this.updatedPostFragment.equals(that.updatedPostFragment));
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= updatedPostFragment.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        /**
         * Fragment entry keyed on __typename; readFragment uses it to decide whether the fragment
         * applies to this object.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final UpdatedPostFragment.Mapper updatedPostFragmentFieldMapper = new UpdatedPostFragment.Mapper();

        @Override
        @NotNull
        public Fragments map(ResponseReader reader) {
          // The ObjectReader hands the current object to UpdatedPostFragment.Mapper, which reads
          // the fragment's fields from it.
          final UpdatedPostFragment updatedPostFragment = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<UpdatedPostFragment>() {
            @Override
            public UpdatedPostFragment read(ResponseReader reader) {
              return updatedPostFragmentFieldMapper.map(reader);
            }
          });
          // The Fragments constructor rejects a null here, so if the fragment read yields null,
          // mapping fails instead of building a partial object.
          return new Fragments(updatedPostFragment);
        }
      }
    }
  }

  /**
   * Holds the query's only variable, both as a typed field for the marshaller and in a map for the
   * valueMap() view.
   */
  public static final class Variables extends Operation.Variables {
    @NotNull
    private final String postId;

    /**
     * LinkedHashMap keeps insertion order, so valueMap() lists entries in the order they are put;
     * with a single entry this has no visible effect yet.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@NotNull String postId) {
      this.postId = postId;
      // The map key has to match the $postId name in QUERY_DOCUMENT and the variableName in Data's
      // field arguments.
      this.valueMap.put("postId", postId);
    }

    @NotNull
    public String postId() {
      return postId;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view; trying to change it throws UnsupportedOperationException.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Written as the ID custom scalar, so the ScalarTypeAdapters passed to
          // composeRequestBody decide how it is encoded.
          writer.writeCustom("postId", CustomType.ID, postId);
        }
      };
    }
  }

  public static final class Builder {
    /**
     * Stays null until postId(...) is called, despite the annotation; build() is where that is
     * checked.
     */
    @NotNull
    private String postId;

    Builder() {
    }

    public Builder postId(@NotNull String postId) {
      this.postId = postId;
      // Returning this allows chaining, for example builder().postId(id).build().
      return this;
    }

    public CheckPostQuery build() {
      // Calling build() without setting postId fails here, before any query is constructed.
      Utils.checkNotNull(postId, "postId == null");
      return new CheckPostQuery(postId);
    }
  }
}
