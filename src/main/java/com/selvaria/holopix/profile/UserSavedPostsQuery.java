/*
 * Describes the GraphQL request for the signed-in user's saved-posts feed and turns its JSON reply
 * into typed objects. Builder collects the optional cursor and size into Variables. These are
 * written into the request body next to QUERY_DOCUMENT or OPERATION_ID when composeRequestBody is
 * called. On the reply path, parse hands the response to Data.Mapper, which reads
 * getUserSavedPostsFeed through GetUserSavedPostsFeed.Mapper and Fragments.Mapper down to an
 * UpdatedPostFeedFragment, and also reads getCurrentTime as a TIMESTAMP custom scalar. Every
 * response class is immutable and caches its toString and hashCode after the first call.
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

@SuppressWarnings("all")
public final class UserSavedPostsQuery implements Query<UserSavedPostsQuery.Data, UserSavedPostsQuery.Data, UserSavedPostsQuery.Variables> {
    /**
     * Fixed identifier returned by operationId(). The request composer can send it when
     * auto-persist is asked for.
     */
    public static final String OPERATION_ID = "67b470113042c7bba890737534e2a0bc0bea6ae8ea834401d5ce1ea4d0fdd3a5";

    /**
     * Holds the whole query text together with every fragment it spreads, since the server needs
     * each fragment definition to resolve the spreads. Neither $cursor nor $size carries a `!`, so
     * either may be left out. minify only strips the layout whitespace.
     */
    public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
      "query UserSavedPostsQuery($cursor:String, $size:Int) {\n"
        + "  getUserSavedPostsFeed(cursor:$cursor, size:$size) {\n"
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
     * Matches the operation name inside QUERY_DOCUMENT. A feed view model can use name() as a
     * query key, as UserProfilePostsViewModel does with its own query.
     */
    public static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "UserSavedPostsQuery";
        }
    };

    /**
     * Built once in the constructor and never replaced, so a query instance always sends the same
     * variables.
     */
    private final UserSavedPostsQuery.Variables variables;

    /**
     * Takes Input wrappers rather than raw values so that an absent variable can be told apart
     * from a present one. A null wrapper throws through checkNotNull.
     */
    public UserSavedPostsQuery(@NotNull Input<String> cursor, @NotNull Input<Integer> size) {
        Utils.checkNotNull(cursor, "cursor == null");
        Utils.checkNotNull(size, "size == null");
        variables = new UserSavedPostsQuery.Variables(cursor, size);
    }

    @Override
    public String queryDocument() {
        return QUERY_DOCUMENT;
    }

    @Override
    public UserSavedPostsQuery.Variables variables() {
        return variables;
    }

    @Override
    public ResponseFieldMapper<UserSavedPostsQuery.Data> responseFieldMapper() {
        // Returns a fresh Data.Mapper on each call. That mapper holds nested mappers but no
        // per-response state.
        return new UserSavedPostsQuery.Data.Mapper();
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Data is both the raw and the wrapped type here, so no wrapping is needed.
     */
    @Override
    public Data wrapData(Data data) {
        return data;
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    @Override
    public String operationId() {
        return OPERATION_ID;
    }

    @Override
    @NotNull
    public Response<Data> parse(@NotNull BufferedSource source, @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
        // All parse overloads end here. The response parser uses this query's responseFieldMapper
        // to build Data and collects any GraphQL errors into the Response.
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
    }

    @Override
    @NotNull
    public Response<Data> parse(@NotNull ByteString byteString,
        @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
        // The bytes are written into an okio Buffer so that the BufferedSource overload can do the
        // parsing.
        return parse(new Buffer().write(byteString), scalarTypeAdapters);
    }

    @Override
    @NotNull
    public Response<Data> parse(@NotNull BufferedSource source) throws IOException {
        // Falls back to ScalarTypeAdapters.DEFAULT; callers that need a specific adapter for
        // TIMESTAMP should use the overload that takes adapters.
        return parse(source, ScalarTypeAdapters.DEFAULT);
    }

    @Override
    @NotNull
    public Response<Data> parse(@NotNull ByteString byteString) throws IOException {
        return parse(byteString, ScalarTypeAdapters.DEFAULT);
    }

    @Override
    @NotNull
    public ByteString composeRequestBody(@NotNull ScalarTypeAdapters scalarTypeAdapters) {
        // Default body: auto-persist off and query document included, so the full QUERY_DOCUMENT
        // text is sent with the variables.
        return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
    }

    @Override
    @NotNull
    public ByteString composeRequestBody() {
        return composeRequestBody(ScalarTypeAdapters.DEFAULT);
    }

    @Override
    @NotNull
    public ByteString composeRequestBody(boolean autoPersistOperation,
        boolean withQueryDocument, @NotNull ScalarTypeAdapters scalarTypeAdapters) {
        // Lets the caller choose whether to ask for auto-persist and whether the document text is
        // included.
        return OperationRequestBodyComposer.compose(this, autoPersistOperation, withQueryDocument, scalarTypeAdapters);
    }

    public static final class Variables extends Operation.Variables {
        /**
         * LinkedHashMap keeps insertion order, so valueMap lists cursor before size. It is
         * transient, so it is skipped by Java serialization.
         */
        private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

        private final Input<String> cursor;

        private final Input<Integer> size;

        Variables(Input<String> cursor, Input<Integer> size) {
            this.cursor = cursor;
            this.size = size;
            // Only defined inputs enter the map. For example, builder().size(20).build() gives
            // {size=20} with no cursor key at all.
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
            // Hands out a read-only view, so callers cannot change the variables sent.
            return Collections.unmodifiableMap(valueMap);
        }

        @Override
        public InputFieldMarshaller marshaller() {
            // Writes the same defined-only fields as valueMap, in the same order. A defined input
            // with a null value is still written, as an explicit null.
            return new InputFieldMarshaller() {
                @Override
                public void marshal(InputFieldWriter writer) throws IOException {
                    if (cursor.defined) {
                        writer.writeString("cursor", cursor.value);
                    }
                    if (size.defined) {
                        writer.writeInt("size", size.value);
                    }
                }
            };
        }
    }

    public static class Data implements Operation.Data {
        /**
         * Index 0 is the feed object, with its cursor and size arguments bound by name to the
         * query variables. Index 1 is the nullable TIMESTAMP scalar. Both marshaller and Mapper
         * read this array by position, so the order must stay in step with them.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forObject("getUserSavedPostsFeed", "getUserSavedPostsFeed", new UnmodifiableMapBuilder<String, Object>(2)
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
        final GetUserSavedPostsFeed getUserSavedPostsFeed;

        @Nullable
        final Object getCurrentTime;

        /**
         * Caches for toString and hashCode. They are safe to fill lazily because every field they
         * read is final. Two threads may compute the same value twice, but both store identical
         * results.
         */
        private volatile String $toString;

        private volatile int $hashCode;

        private volatile boolean $hashCodeMemoized;

        public Data(@Nullable GetUserSavedPostsFeed getUserSavedPostsFeed,
              @Nullable Object getCurrentTime) {
            this.getUserSavedPostsFeed = getUserSavedPostsFeed;
            this.getCurrentTime = getCurrentTime;
        }

        @Nullable
        public GetUserSavedPostsFeed getUserSavedPostsFeed() {
            return this.getUserSavedPostsFeed;
        }

        @Nullable
        public Object getCurrentTime() {
            return this.getCurrentTime;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // A null feed is written as a JSON null instead of calling a marshaller.
                    writer.writeObject($responseFields[0], getUserSavedPostsFeed != null ? getUserSavedPostsFeed.marshaller() : null);
                    writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], getCurrentTime);
                }
            };
        }

        @Override
        public String toString() {
            if ($toString == null) {
                $toString = "Data{"
                  + "getUserSavedPostsFeed=" + getUserSavedPostsFeed + ", "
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
                // Null-safe field comparison, so two Data objects that both lack a feed or a time
                // compare as equal.
                return ((this.getUserSavedPostsFeed == null) ? (that.getUserSavedPostsFeed == null) : this.getUserSavedPostsFeed.equals(that.getUserSavedPostsFeed))
                 && ((this.getCurrentTime == null) ? (that.getCurrentTime == null) : this.getCurrentTime.equals(that.getCurrentTime));
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!$hashCodeMemoized) {
                // Each field is mixed in by multiplying by 1000003 and then XOR-ing its hash, with
                // int overflow wrapping. With both fields null, 1 becomes 1000003, and after the
                // second multiply it wraps to -721379959.
                int h = 1;
                h *= 1000003;
                h ^= (getUserSavedPostsFeed == null) ? 0 : getUserSavedPostsFeed.hashCode();
                h *= 1000003;
                h ^= (getCurrentTime == null) ? 0 : getCurrentTime.hashCode();
                $hashCode = h;
                $hashCodeMemoized = true;
            }
            return $hashCode;
        }

        public static final class Mapper implements ResponseFieldMapper<Data> {
            /**
             * One nested mapper is created per Data.Mapper and reused for every read.
             */
            final GetUserSavedPostsFeed.Mapper getUserSavedPostsFeedFieldMapper = new GetUserSavedPostsFeed.Mapper();

            @Override
            public Data map(ResponseReader reader) {
                // The nested reader passed to the callback reads the feed's own fields, relative
                // to that object.
                final GetUserSavedPostsFeed getUserSavedPostsFeed = reader.<GetUserSavedPostsFeed>readObject($responseFields[0], new ResponseReader.ObjectReader<GetUserSavedPostsFeed>() {
                    @Override
                    public GetUserSavedPostsFeed read(ResponseReader reader) {
                        return getUserSavedPostsFeedFieldMapper.map(reader);
                    }
                });
                // The value's Java type depends on the adapter registered for
                // CustomType.TIMESTAMP, hence Object. Callers such as the profile view model pass
                // it on untyped.
                final Object getCurrentTime = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
                return new Data(getUserSavedPostsFeed, getCurrentTime);
            }
        }
    }

    public static class GetUserSavedPostsFeed {
        /**
         * Both entries use the `__typename` key. Only index 0 is read by the mapper and the
         * marshaller; the fragment fields are read through Fragments.Mapper.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
          ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
        };

        @NotNull
        final String __typename;

        @NotNull
        private final Fragments fragments;

        private volatile String $toString;

        private volatile int $hashCode;

        private volatile boolean $hashCodeMemoized;

        public GetUserSavedPostsFeed(@NotNull String __typename, @NotNull Fragments fragments) {
            // Both fields are required: a reply whose feed object lacks __typename or its fragment
            // fails here instead of producing a half-filled object.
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
                    // Writes the typename and then the fragment's fields into the same writer,
                    // keeping them at one JSON level as the server sent them.
                    writer.writeString($responseFields[0], __typename);
                    fragments.marshaller().marshal(writer);
                }
            };
        }

        @Override
        public String toString() {
            if ($toString == null) {
                $toString = "GetUserSavedPostsFeed{"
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
            if (o instanceof GetUserSavedPostsFeed) {
                GetUserSavedPostsFeed that = (GetUserSavedPostsFeed) o;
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

        public static final class Mapper implements ResponseFieldMapper<GetUserSavedPostsFeed> {
            final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

            @Override
            public GetUserSavedPostsFeed map(ResponseReader reader) {
                // The typename and the fragment fields come from the same object reader, because a
                // fragment spread adds no nesting in the reply.
                final String __typename = reader.readString($responseFields[0]);
                final Fragments fragments = fragmentsFieldMapper.map(reader);
                return new GetUserSavedPostsFeed(__typename, fragments);
            }
        }

        /**
         * Holds the single fragment spread on the feed, UpdatedPostFeedFragment. Consumers get at
         * cursor, data and hasNext through it.
         */
        public static class Fragments {
            @NotNull
            final UpdatedPostFeedFragment updatedPostFeedFragment;

            private volatile String $toString;

            private volatile int $hashCode;

            private volatile boolean $hashCodeMemoized;

            public Fragments(@NotNull UpdatedPostFeedFragment updatedPostFeedFragment) {
                // Required because the spread is unconditional on PostFeed.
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
                        // writeFragment merges the fragment's fields into the enclosing object
                        // rather than nesting them.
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
                    // Same multiply-and-XOR mix as the outer classes, with one field.
                    h ^= updatedPostFeedFragment.hashCode();
                    $hashCode = h;
                    $hashCodeMemoized = true;
                }
                return $hashCode;
            }

            public static final class Mapper implements ResponseFieldMapper<Fragments> {
                /**
                 * A fragment field keyed by `__typename`; readFragment uses it to read the
                 * fragment from the current object.
                 */
                static final ResponseField[] $responseFields = {
                  ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
                };

                final UpdatedPostFeedFragment.Mapper updatedPostFeedFragmentFieldMapper = new UpdatedPostFeedFragment.Mapper();

                @Override
                @NotNull
                public Fragments map(ResponseReader reader) {
                    // The callback maps the fragment's fields out of the same reader level as the
                    // parent feed object.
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

    public static final class Builder {
        /**
         * Both inputs start absent, so a builder with nothing set sends neither variable.
         */
        private Input<String> cursor = Input.absent();

        private Input<Integer> size = Input.absent();

        Builder() {
        }

        public Builder cursor(@Nullable String cursor) {
            // Goes through Input.fromNullable, so calling this even with null marks cursor as
            // defined. Only leaving the setter uncalled keeps it absent.
            this.cursor = Input.<String>fromNullable(cursor);
            return this;
        }

        public Builder size(@Nullable Integer size) {
            this.size = Input.<Integer>fromNullable(size);
            return this;
        }

        /**
         * Accepts an Input as given, which lets a caller pass Input.absent() explicitly. A null
         * wrapper is rejected.
         */
        public Builder cursorInput(@NotNull Input<String> cursor) {
            this.cursor = Utils.<Input<String>>checkNotNull(cursor, "cursor == null");
            return this;
        }

        public Builder sizeInput(@NotNull Input<Integer> size) {
            this.size = Utils.<Input<Integer>>checkNotNull(size, "size == null");
            return this;
        }

        public UserSavedPostsQuery build() {
            // Each build creates a new immutable query from the current inputs. The builder can be
            // changed and built again without affecting earlier queries.
            return new UserSavedPostsQuery(cursor, size);
        }
    }
}
