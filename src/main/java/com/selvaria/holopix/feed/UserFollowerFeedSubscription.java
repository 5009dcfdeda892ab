/*
 * Defines one Apollo GraphQL subscription that streams follower events for a target user, together
 * with the typed model its responses are read into. Callers build it through the Builder or the
 * constructor. Both take two Input-wrapped variables, and only defined inputs reach the variable
 * map and the request marshaller. Every parse overload ends in SimpleOperationResponseParser,
 * which reads through responseFieldMapper(): Data.Mapper reads the root field,
 * SubscribeUserFollowersFeed.Mapper reads its typename, and Fragments.Mapper hands the same reader
 * to UserEventFragment. Each model class also has a marshaller that writes the same fields back in
 * the same order, and each caches its toString and hashCode after the first call.
 */
package com.selvaria.holopix.feed;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ScalarTypeAdapters;
import com.apollographql.apollo.api.Subscription;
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
import com.selvaria.holopix.fragment.UserEventFragment;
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

public final class UserFollowerFeedSubscription implements
        Subscription<UserFollowerFeedSubscription.Data, UserFollowerFeedSubscription.Data, UserFollowerFeedSubscription.Variables> {
    /**
     * Returned as is by operationId() and passed to OperationRequestBodyComposer through this
     * operation when a request body is composed.
     */
    public static final String OPERATION_ID = "5c3754ffc7788dc059af4a619d9bb268fbd7be422aeb3d3e0af02626034b0b94";

    /**
     * Minified once, when the class loads, and returned by queryDocument(). Both variables are
     * declared without "!", so the server accepts them absent or null, which matches the Input
     * wrappers used below. The fragments must stay in step with the fields the mappers read.
     */
    public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
            "subscription userFollowerFeedSubscription($targetId: ID, $cursor: String) {\n"
                    + "  subscribeUserFollowersFeed(targetId: $targetId, cursor: $cursor) {\n"
                    + "    __typename\n"
                    + "    ...UserEventFragment\n"
                    + "  }\n"
                    + "}\n"
                    + "fragment UserEventFragment on UserEvent {\n"
                    + "  __typename\n"
                    + "  eventType\n"
                    + "  data {\n"
                    + "    __typename\n"
                    + "    ...UserFragment\n"
                    + "  }\n"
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
                    + "}"
    );

    /**
     * The name returned here matches the operation name written in QUERY_DOCUMENT.
     */
    public static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "userFollowerFeedSubscription";
        }
    };

    /**
     * Built once in the constructor and never replaced, so valueMap() and the marshaller always
     * reflect the inputs given at construction.
     */
    private final UserFollowerFeedSubscription.Variables variables;

    /**
     * Each Input must itself be non-null. An absent Input leaves the variable out of the request,
     * while a defined Input with a null value sends an explicit null.
     */
    public UserFollowerFeedSubscription(@NotNull Input<String> targetId,
              @NotNull Input<String> cursor) {
        Utils.checkNotNull(targetId, "targetId == null");
        Utils.checkNotNull(cursor, "cursor == null");
        variables = new UserFollowerFeedSubscription.Variables(targetId, cursor);
    }

    @Override
    public String queryDocument() {
        return QUERY_DOCUMENT;
    }

    @Override
    public UserFollowerFeedSubscription.Variables variables() {
        return variables;
    }

    @Override
    public ResponseFieldMapper<UserFollowerFeedSubscription.Data> responseFieldMapper() {
        return new UserFollowerFeedSubscription.Data.Mapper();
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    /**
     * All three other parse overloads end up here. The parser reads the response through
     * responseFieldMapper(), so the result's data is built by Data.Mapper.
     */
    @Override
    @NotNull
    public Response<UserFollowerFeedSubscription.Data> parse(@NotNull BufferedSource source,
            @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
    }

    @Override
    @NotNull
    public Response<UserFollowerFeedSubscription.Data> parse(@NotNull ByteString byteString,
            @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
        // Wraps the bytes in an okio Buffer so they can be read as a BufferedSource by the
        // overload above.
        return parse(new Buffer().write(byteString), scalarTypeAdapters);
    }

    @Override
    @NotNull
    public Response<UserFollowerFeedSubscription.Data> parse(@NotNull BufferedSource source) throws IOException {
        return parse(source, ScalarTypeAdapters.DEFAULT);
    }

    @Override
    @NotNull
    public Response<UserFollowerFeedSubscription.Data> parse(@NotNull ByteString byteString) throws IOException {
        return parse(byteString, ScalarTypeAdapters.DEFAULT);
    }

    @Override
    @NotNull
    public ByteString composeRequestBody(@NotNull ScalarTypeAdapters scalarTypeAdapters) {
        // false and true fill the autoPersistQueries and withQueryDocument slots of the
        // three-argument overload, so this default request carries the full query document.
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
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
    }

    @Override
    public String operationId() {
        return OPERATION_ID;
    }

    /**
     * Identity, because the raw data type and the wrapped data type of this subscription are both
     * Data.
     */
    @Override
    public UserFollowerFeedSubscription.Data wrapData(UserFollowerFeedSubscription.Data data) {
        return data;
    }

    public static final class Variables extends Operation.Variables {
        /**
         * LinkedHashMap keeps insertion order, so targetId always comes before cursor. The map is
         * filled only in the constructor and is transient, so it is not part of Java
         * serialization.
         */
        private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

        private final Input<String> targetId;
        private final Input<String> cursor;

        Variables(Input<String> targetId, Input<String> cursor) {
            this.targetId = targetId;
            this.cursor = cursor;
            // Absent inputs get no entry at all. Input.fromNullable(null) is defined with a null
            // value, so Builder.targetId(null) yields a "targetId" key mapped to null.
            if (this.targetId.defined) {
                valueMap.put("targetId", targetId.value);
            }
            if (this.cursor.defined) {
                valueMap.put("cursor", cursor.value);
            }
        }

        public Input<String> targetId() {
            return targetId;
        }

        public Input<String> cursor() {
            return cursor;
        }

        @Override
        public Map<String, Object> valueMap() {
            // Callers get a read-only view of the map; any attempt to put or remove throws
            // UnsupportedOperationException.
            return Collections.unmodifiableMap(valueMap);
        }

        @Override
        public InputFieldMarshaller marshaller() {
            // Applies the same defined checks as the constructor, so the request carries exactly
            // the keys in valueMap.
            return new InputFieldMarshaller() {
                @Override
                public void marshal(InputFieldWriter writer) throws IOException {
                    if (UserFollowerFeedSubscription.Variables.this.targetId.defined) {
                        // targetId is written through writeCustom with CustomType.ID, so the
                        // scalar adapters supplied to composeRequestBody decide how it is encoded;
                        // a null value goes to the writer as null.
                        writer.writeCustom("targetId", CustomType.ID, UserFollowerFeedSubscription.Variables.this.targetId.value != null ? UserFollowerFeedSubscription.Variables.this.targetId.value : null);
                    }
                    if (UserFollowerFeedSubscription.Variables.this.cursor.defined) {
                        // cursor is a plain String and is written directly, including a null value
                        // when the Input is defined but empty.
                        writer.writeString("cursor", UserFollowerFeedSubscription.Variables.this.cursor.value);
                    }
                }
            };
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * Both fields start absent, so a builder whose setters are never called produces a
         * subscription that sends no variables.
         */
        private Input<String> targetId = Input.absent();
        private Input<String> cursor = Input.absent();

        Builder() {
        }

        /**
         * fromNullable marks the input as defined even for null, so calling targetId(null) sends
         * an explicit null. To leave the variable out, skip this call or pass Input.absent() to
         * targetIdInput.
         */
        public UserFollowerFeedSubscription.Builder targetId(@Nullable String targetId) {
            this.targetId = Input.fromNullable(targetId);
            return this;
        }

        public UserFollowerFeedSubscription.Builder cursor(@Nullable String cursor) {
            this.cursor = Input.fromNullable(cursor);
            return this;
        }

        /**
         * Lets the caller pass any Input directly, including Input.absent(). A null Input throws
         * at once rather than later in build().
         */
        public UserFollowerFeedSubscription.Builder targetIdInput(@NotNull Input<String> targetId) {
            this.targetId = Utils.checkNotNull(targetId, "targetId == null");
            return this;
        }

        public UserFollowerFeedSubscription.Builder cursorInput(@NotNull Input<String> cursor) {
            this.cursor = Utils.checkNotNull(cursor, "cursor == null");
            return this;
        }

        /**
         * Safe to call more than once; each call creates a new subscription from the current
         * Inputs, and later setter calls do not affect subscriptions already built.
         */
        public UserFollowerFeedSubscription build() {
            return new UserFollowerFeedSubscription(targetId, cursor);
        }
    }

    public static class Data implements Operation.Data {
        /**
         * Describes the single root field. Its two arguments are recorded as variable references
         * by name, not as literal values. The true flag marks the field as optional, and the empty
         * condition list means it is read without any skip or include rule.
         */
        static final ResponseField[] $responseFields = {
                ResponseField.forObject("subscribeUserFollowersFeed", "subscribeUserFollowersFeed", new UnmodifiableMapBuilder<String, Object>(2)
                        .put("targetId", new UnmodifiableMapBuilder<String, Object>(2)
                                .put("kind", "Variable")
                                .put("variableName", "targetId")
                                .build())
                        .put("cursor", new UnmodifiableMapBuilder<String, Object>(2)
                                .put("kind", "Variable")
                                .put("variableName", "cursor")
                                .build())

                        .build(), true, Collections.<ResponseField.Condition>emptyList())
        };

        @Nullable
        final UserFollowerFeedSubscription.SubscribeUserFollowersFeed subscribeUserFollowersFeed;

        /**
         * The payload may be null when the server sends null for the optional root field.
         */
        public Data(@Nullable UserFollowerFeedSubscription.SubscribeUserFollowersFeed subscribeUserFollowersFeed) {
            this.subscribeUserFollowersFeed = subscribeUserFollowersFeed;
        }

        @Nullable
        public UserFollowerFeedSubscription.SubscribeUserFollowersFeed subscribeUserFollowersFeed() {
            return subscribeUserFollowersFeed;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // A null payload is written as a null object instead of calling a marshaller
                    // on it.
                    writer.writeObject($responseFields[0], subscribeUserFollowersFeed != null ? subscribeUserFollowersFeed.marshaller() : null);
                }
            };
        }

        @Override
        public String toString() {
            // Built lazily and cached in a volatile field. Two threads may both build it at once,
            // but each gets the same text because the fields are final.
            if ($toString == null) {
                $toString = "Data{"
                        + "subscribeUserFollowersFeed=" + subscribeUserFollowersFeed
                        + "}";
            }
            return $toString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof UserFollowerFeedSubscription.Data) {
                UserFollowerFeedSubscription.Data that = (UserFollowerFeedSubscription.Data) o;
                return (this.subscribeUserFollowersFeed == null) ? (that.subscribeUserFollowersFeed == null) : this.subscribeUserFollowersFeed.equals(that.subscribeUserFollowersFeed);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // A separate memo flag is used instead of checking for zero, because a computed hash
            // can itself be 0. With a null payload: h = 1 * 1000003 = 1000003, then XOR 0 leaves
            // 1000003.
            if (!$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                h ^= (subscribeUserFollowersFeed == null) ? 0 : subscribeUserFollowersFeed.hashCode();
                $hash = h;
                $hashCodeMemoized = true;
            }
            return $hash;
        }

        private transient volatile String $toString;

        private transient volatile int $hash;

        private transient volatile boolean $hashCodeMemoized;

        public static final class Mapper implements ResponseFieldMapper<UserFollowerFeedSubscription.Data> {
            /**
             * Created once per Data.Mapper and reused for every map call, so one mapper instance
             * can read many subscription events.
             */
            final UserFollowerFeedSubscription.SubscribeUserFollowersFeed.Mapper subscribeUserFollowersFeedFieldMapper = new UserFollowerFeedSubscription.SubscribeUserFollowersFeed.Mapper();

            @Override
            public UserFollowerFeedSubscription.Data map(ResponseReader reader) {
                // The anonymous ObjectReader passes the nested reader, positioned on the root
                // field's object, to the child mapper, which builds the payload from that object's
                // fields.
                final UserFollowerFeedSubscription.SubscribeUserFollowersFeed subscribeUserFollowersFeed = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<UserFollowerFeedSubscription.SubscribeUserFollowersFeed>() {
                    @Override
                    public UserFollowerFeedSubscription.SubscribeUserFollowersFeed read(ResponseReader reader) {
                        return subscribeUserFollowersFeedFieldMapper.map(reader);
                    }
                });
                return new UserFollowerFeedSubscription.Data(subscribeUserFollowersFeed);
            }
        }
    }

    public static class SubscribeUserFollowersFeed {
        /**
         * __typename is declared non-optional (false), so a response without it cannot be mapped
         * into this class.
         */
        static final ResponseField[] $responseFields = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
        };

        @NotNull
        final String __typename;

        @NotNull
        private final UserFollowerFeedSubscription.SubscribeUserFollowersFeed.Fragments fragments;

        public SubscribeUserFollowersFeed(@NotNull String __typename,
                @NotNull UserFollowerFeedSubscription.SubscribeUserFollowersFeed.Fragments fragments) {
            // Both checks throw with the given message, so every instance holds a non-null
            // typename and non-null fragments. equals and hashCode depend on this and have no null
            // guards.
            this.__typename = Utils.checkNotNull(__typename, "__typename == null");
            this.fragments = Utils.checkNotNull(fragments, "fragments == null");
        }

        @NotNull
        public String __typename() {
            return this.__typename;
        }

        @NotNull
        public UserFollowerFeedSubscription.SubscribeUserFollowersFeed.Fragments fragments() {
            return this.fragments;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // __typename is written first. The fragment's fields then go into the same
                    // writer, so they appear at the same level as __typename rather than under a
                    // nested key.
                    writer.writeString($responseFields[0], __typename);
                    UserFollowerFeedSubscription.SubscribeUserFollowersFeed.this.fragments.marshaller().marshal(writer);
                }
            };
        }

        @Override
        public String toString() {
            if ($toString == null) {
                $toString = "SubscribeUserFollowersFeed{"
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
            if (o instanceof UserFollowerFeedSubscription.SubscribeUserFollowersFeed) {
                UserFollowerFeedSubscription.SubscribeUserFollowersFeed that = (UserFollowerFeedSubscription.SubscribeUserFollowersFeed) o;
                // Equal only when both the typename and the fragment content match; the
                // constructor checks make direct equals calls safe.
                return this.__typename.equals(that.__typename) && this.fragments.equals(that.fragments);
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!$hashCodeMemoized) {
                int h = 1;
                // Same 1000003 multiply-then-XOR scheme as Data, applied to each field in turn.
                // The result depends on field order: typename first, then fragments.
                h *= 1000003;
                h ^= __typename.hashCode();
                h *= 1000003;
                h ^= fragments.hashCode();
                $hash = h;
                $hashCodeMemoized = true;
            }
            return $hash;
        }

        public static final class Mapper implements ResponseFieldMapper<UserFollowerFeedSubscription.SubscribeUserFollowersFeed> {
            final UserFollowerFeedSubscription.SubscribeUserFollowersFeed.Fragments.Mapper fragmentsFieldMapper = new UserFollowerFeedSubscription.SubscribeUserFollowersFeed.Fragments.Mapper();

            @Override
            public UserFollowerFeedSubscription.SubscribeUserFollowersFeed map(ResponseReader reader) {
                // Both reads use the same reader. The fragment fields are siblings of __typename
                // in the response object, so no nested object is opened.
                final String __typename = reader.readString($responseFields[0]);
                // fragmentsFieldMapper is created once per mapper instance and reused across
                // calls.
                final UserFollowerFeedSubscription.SubscribeUserFollowersFeed.Fragments fragments = fragmentsFieldMapper.map(reader);
                return new UserFollowerFeedSubscription.SubscribeUserFollowersFeed(__typename, fragments);
            }
        }

        private transient volatile String $toString;

        private transient volatile int $hash;

        private transient volatile boolean $hashCodeMemoized;

        public static class Fragments {
            /**
             * Non-null by constructor check. It holds the event type and the nested user data
             * selected by UserEventFragment in the query document.
             */
            @NotNull
            final UserEventFragment userEventFragment;

            public Fragments(@NotNull UserEventFragment userEventFragment) {
                this.userEventFragment = Utils.checkNotNull(userEventFragment, "userEventFragment == null");
            }

            @NotNull
            public UserEventFragment userEventFragment() {
                return this.userEventFragment;
            }

            public ResponseFieldMarshaller marshaller() {
                return new ResponseFieldMarshaller() {
                    @Override
                    public void marshal(ResponseWriter writer) {
                        // writeFragment writes the fragment's fields into the current object,
                        // which is what lets SubscribeUserFollowersFeed's marshaller produce one
                        // flat object.
                        writer.writeFragment(userEventFragment.marshaller());
                    }
                };
            }

            @Override
            public String toString() {
                if ($toString == null) {
                    $toString = "Fragments{"
                            + "userEventFragment=" + userEventFragment
                            + "}";
                }
                return $toString;
            }

            @Override
            public boolean equals(Object o) {
                if (o == this) {
                    return true;
                }
                if (o instanceof UserFollowerFeedSubscription.SubscribeUserFollowersFeed.Fragments) {
                    UserFollowerFeedSubscription.SubscribeUserFollowersFeed.Fragments that = (UserFollowerFeedSubscription.SubscribeUserFollowersFeed.Fragments) o;
                    return this.userEventFragment.equals(that.userEventFragment);
                }
                return false;
            }

            @Override
            public int hashCode() {
                if (!$hashCodeMemoized) {
                    int h = 1;
                    h *= 1000003;
                    // Only the one fragment goes into the hash: 1 * 1000003, XORed with the
                    // fragment's own hash.
                    h ^= userEventFragment.hashCode();
                    $hash = h;
                    $hashCodeMemoized = true;
                }
                return $hash;
            }

            private transient volatile String $toString;

            private transient volatile int $hash;

            private transient volatile boolean $hashCodeMemoized;

            public static final class Mapper implements ResponseFieldMapper<UserFollowerFeedSubscription.SubscribeUserFollowersFeed.Fragments> {
                /**
                 * A fragment entry keyed on __typename. No type conditions are listed, so nothing
                 * in this field limits which typenames the fragment is read for.
                 */
                static final ResponseField[] $responseFields = {
                        ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
                };

                final UserEventFragment.Mapper userEventFragmentFieldMapper = new UserEventFragment.Mapper();

                @Override
                @NotNull
                public UserFollowerFeedSubscription.SubscribeUserFollowersFeed.Fragments map(
                        ResponseReader reader) {
                    // The fragment is read from the same object the parent mapper is reading. If
                    // readFragment returns null, the Fragments constructor below throws, because
                    // userEventFragment must be non-null.
                    UserEventFragment userEventFragment = reader
                            .readFragment($responseFields[0],
                                    new ResponseReader.ObjectReader<UserEventFragment>() {
                                @Override
                                public UserEventFragment read(ResponseReader reader) {
                                    return userEventFragmentFieldMapper.map(reader);
                                }
                            });

                    return new UserFollowerFeedSubscription.SubscribeUserFollowersFeed.Fragments(
                            userEventFragment);
                }
            }
        }
    }
}
