/*
 * Defines a GraphQL subscription that streams comment events for one target, built on the Apollo
 * Android runtime. Callers set the optional targetId and cursor through Builder, which wraps them
 * in Variables. Variables records which inputs are defined and writes them into the request body
 * that composeRequestBody produces. Incoming payloads go through parse, which hands the bytes to
 * Apollo's parser along with Data.Mapper. That mapper reads the single subscribePostCommentsFeed
 * object, whose own Mapper reads __typename and then delegates the CommentEventFragment fields.
 * The resulting Data, SubscribePostCommentsFeed and Fragments objects are immutable values that
 * cache toString and hashCode after first use.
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
import com.selvaria.holopix.fragment.CommentEventFragment;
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

/**
 * Data serves as both the raw and the wrapped result type, so wrapData can pass it through
 * unchanged.
 */
public final class PostCommentsFeedSubscription implements Subscription<PostCommentsFeedSubscription.Data, PostCommentsFeedSubscription.Data, PostCommentsFeedSubscription.Variables> {
  /**
   * Opaque identifier returned by operationId.
   */
  public static final String OPERATION_ID = "2aa0e9ce37c662efb6a1adeafe4c355cb38610841b392fe153cf5b44a75f56ea";

  /**
   * The document defines every fragment reached from the root selection: CommentEventFragment
   * leads to CommentFragment, then CommentDataFragment, then AuthorFragment and MentionFragment,
   * then MentionDataFragment, and each spread must have its definition in the same request. Minify
   * runs once at class load and collapses the layout whitespace. The declared variable types, ID
   * and String, match how Variables.marshaller writes them.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "subscription postCommentsFeedSubscription($targetId: ID, $cursor: String) {\n"
        + "  subscribePostCommentsFeed(targetId: $targetId, cursor: $cursor) {\n"
        + "    __typename\n"
        + "    ...CommentEventFragment\n"
        + "  }\n"
        + "}\n"
        + "fragment CommentEventFragment on CommentEvent {\n"
        + "  __typename\n"
        + "  eventType\n"
        + "  data {\n"
        + "    __typename\n"
        + "    ...CommentFragment\n"
        + "  }\n"
        + "}\n"
        + "fragment CommentFragment on Comment {\n"
        + "  __typename\n"
        + "  id\n"
        + "  type\n"
        + "  data {\n"
        + "    __typename\n"
        + "    ...CommentDataFragment\n"
        + "  }\n"
        + "}\n"
        + "fragment CommentDataFragment on CommentData {\n"
        + "  __typename\n"
        + "  author {\n"
        + "    __typename\n"
        + "    ...AuthorFragment\n"
        + "  }\n"
        + "  text\n"
        + "  reactionKey\n"
        + "  timestamp\n"
        + "  mentions {\n"
        + "    __typename\n"
        + "    ...MentionFragment\n"
        + "  }\n"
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
   * Shared name instance reported by name(); the string matches the operation name declared in
   * QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "postCommentsFeedSubscription";
    }
  };

  /**
   * Built once in the constructor and never replaced, so every call to variables() returns the
   * same instance.
   */
  private final PostCommentsFeedSubscription.Variables variables;

  /**
   * Both arguments must be non-null Input wrappers. To leave a variable out, pass Input.absent()
   * rather than null, which is what Builder does by default.
   */
  public PostCommentsFeedSubscription(@NotNull Input<String> targetId,
      @NotNull Input<String> cursor) {
    Utils.checkNotNull(targetId, "targetId == null");
    Utils.checkNotNull(cursor, "cursor == null");
    variables = new PostCommentsFeedSubscription.Variables(targetId, cursor);
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public PostCommentsFeedSubscription.Variables variables() {
    return variables;
  }

  /**
   * Returns a new Data.Mapper on each call, and each mapper holds its own nested child mappers.
   */
  @Override
  public ResponseFieldMapper<PostCommentsFeedSubscription.Data> responseFieldMapper() {
    return new PostCommentsFeedSubscription.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * The four parse overloads funnel here. The ByteString variants wrap their bytes in an okio
   * Buffer, and the variants without adapters supply ScalarTypeAdapters.DEFAULT, so custom scalar
   * handling depends only on the adapters that reach this method.
   */
  @Override public @NotNull Response<Data> parse(@NotNull BufferedSource source,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override public @NotNull Response<Data> parse(@NotNull ByteString byteString,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Copies the bytes into a fresh Buffer so they can be read as a BufferedSource.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override public @NotNull Response<Data> parse(@NotNull BufferedSource source) throws
      IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override public @NotNull Response<Data> parse(@NotNull ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Passes false then true to Apollo's composer, which means no automatic query persistence and
   * the full query document included; the no-argument overload below does the same with the
   * default adapters.
   */
  @Override public @NotNull ByteString composeRequestBody(
      @NotNull ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(
        this,
        false,
        true,
        scalarTypeAdapters
    );
  }

  @Override public @NotNull ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(
        this,
        false,
        true,
        ScalarTypeAdapters.DEFAULT
    );
  }

  /**
   * Lets the caller choose both composer flags directly, in the same order that the other
   * overloads fix to false and true.
   */
  @Override public @NotNull ByteString composeRequestBody(boolean b, boolean b1,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(
        this,
        b,
        b1,
        scalarTypeAdapters
    );
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  /**
   * Returns the same object because Data is also the wrapped type in this operation's generic
   * signature.
   */
  @Override
  public PostCommentsFeedSubscription.Data wrapData(PostCommentsFeedSubscription.Data data) {
    return data;
  }

  /**
   * The subscribePostCommentsFeed object: its __typename plus the CommentEventFragment fields, all
   * read from the same JSON object.
   */
  public static class SubscribePostCommentsFeed {
    /**
     * Map and marshaller use only index 0, the non-null __typename string.
     */
    static final ResponseField[] $responseFields = {
            ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
            ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList())
    };

    @NotNull
    final String __typename;

    /**
     * Never null, so equals and hashCode use it without null checks.
     */
    @NotNull
    private final PostCommentsFeedSubscription.SubscribePostCommentsFeed.Fragments fragments;

    /**
     * Caches built lazily by toString and hashCode. Transient keeps them out of Java
     * serialization, and volatile makes a value written by one thread visible to others.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    /**
     * Set only after $hashCode is written, so a thread that sees true also sees the stored hash.
     * Two racing threads may both compute it, but they store the same value.
     */
    private transient volatile boolean $hashCodeMemoized;

    /**
     * Rejects null for either argument, which keeps equals, hashCode and marshaller free of null
     * checks.
     */
    public SubscribePostCommentsFeed(@NotNull String __typename, @NotNull PostCommentsFeedSubscription.SubscribePostCommentsFeed.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull PostCommentsFeedSubscription.SubscribePostCommentsFeed.Fragments fragments() {
      return this.fragments;
    }

    /**
     * Writes __typename first, then lets the fragment marshaller add its fields to the same
     * writer. The output is therefore one flat object, not a nested fragments entry.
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
      // Built on the first call and reused afterwards.
      if ($toString == null) {
        $toString = "SubscribePostCommentsFeed{"
                + "__typename=" + __typename + ", "
                + "fragments=" + fragments
                + "}";
      }
      return $toString;
    }

    /**
     * Equal only when both __typename and the fragment view are equal.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof PostCommentsFeedSubscription.SubscribePostCommentsFeed) {
        PostCommentsFeedSubscription.SubscribePostCommentsFeed that = (PostCommentsFeedSubscription.SubscribePostCommentsFeed) o;
        return this.__typename.equals(that.__typename)
                && this.fragments.equals(that.fragments);
      }
      return false;
    }

    /**
     * Starts from 1 and, for each field, multiplies by 1000003 and XORs in that field's hash. Int
     * multiplication simply wraps on overflow, which does no harm to a hash.
     */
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

    /**
     * Reads in the same order the marshaller writes: __typename from the current object, then the
     * fragment view from that same reader.
     */
    public static final class Mapper implements ResponseFieldMapper<PostCommentsFeedSubscription.SubscribePostCommentsFeed> {
      /**
       * Created once per Mapper and reused for every object this mapper reads.
       */
      final PostCommentsFeedSubscription.SubscribePostCommentsFeed.Fragments.Mapper fragmentsFieldMapper = new PostCommentsFeedSubscription.SubscribePostCommentsFeed.Fragments.Mapper();

      @Override
      public PostCommentsFeedSubscription.SubscribePostCommentsFeed map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final PostCommentsFeedSubscription.SubscribePostCommentsFeed.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new PostCommentsFeedSubscription.SubscribePostCommentsFeed(__typename, fragments);
      }
    }

    /**
     * Groups the fragment data spread into this object; CommentEventFragment is its only member.
     */
    public static class Fragments {
      @NotNull
      final CommentEventFragment commentEventFragment;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(@NotNull CommentEventFragment commentEventFragment) {
        this.commentEventFragment = Utils.checkNotNull(commentEventFragment, "commentEventFragment == null");
      }

      public @NotNull CommentEventFragment commentEventFragment() {
        return this.commentEventFragment;
      }

      /**
       * writeFragment merges the fragment's own marshaller output into the enclosing object
       * instead of adding a nested field.
       */
      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            writer.writeFragment(commentEventFragment.marshaller());
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
                  + "commentEventFragment=" + commentEventFragment
                  + "}";
        }
        return $toString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof PostCommentsFeedSubscription.SubscribePostCommentsFeed.Fragments) {
          PostCommentsFeedSubscription.SubscribePostCommentsFeed.Fragments that = (PostCommentsFeedSubscription.SubscribePostCommentsFeed.Fragments) o;
          return this.commentEventFragment.equals(that.commentEventFragment);
        }
        return false;
      }

      /**
       * With one field, the result is 1000003 XOR the fragment's hash; for example, a fragment
       * hash of 0 yields 1000003.
       */
      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= commentEventFragment.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      /**
       * The forFragment entry, keyed on __typename with no type conditions, lets readFragment
       * parse CommentEventFragment from the current object.
       */
      public static final class Mapper implements ResponseFieldMapper<PostCommentsFeedSubscription.SubscribePostCommentsFeed.Fragments> {
        static final ResponseField[] $responseFields = {
                ResponseField.forFragment("__typename", "__typename", Collections.emptyList())
        };

        final CommentEventFragment.Mapper commentEventFragmentFieldMapper = new CommentEventFragment.Mapper();

        @Override
        public @NotNull PostCommentsFeedSubscription.SubscribePostCommentsFeed.Fragments map(ResponseReader reader) {
          // The anonymous ObjectReader adapts the reusable commentEventFragmentFieldMapper to the
          // callback that readFragment expects.
          final CommentEventFragment commentEventFragment = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<CommentEventFragment>() {
            @Override
            public CommentEventFragment read(ResponseReader reader) {
              return commentEventFragmentFieldMapper.map(reader);
            }
          });
          return new PostCommentsFeedSubscription.SubscribePostCommentsFeed.Fragments(commentEventFragment);
        }
      }
    }
  }

  /**
   * Root of a subscription payload, holding the one top-level field selected by QUERY_DOCUMENT.
   */
  public static class Data implements Operation.Data {
    /**
     * Each argument entry is a map of kind Variable and variableName, which binds targetId and
     * cursor to the operation variables of the same names instead of to literals. The true flag
     * marks the field as optional, matching the nullable member below.
     */
    static final ResponseField[] $responseFields = {
            ResponseField.forObject("subscribePostCommentsFeed", "subscribePostCommentsFeed", new UnmodifiableMapBuilder<String, Object>(2)
                    .put("targetId", new UnmodifiableMapBuilder<String, Object>(2)
                            .put("kind", "Variable")
                            .put("variableName", "targetId")
                            .build())
                    .put("cursor", new UnmodifiableMapBuilder<String, Object>(2)
                            .put("kind", "Variable")
                            .put("variableName", "cursor")
                            .build())
                    .build(), true, Collections.emptyList())
    };

    /**
     * May be null, so marshaller, equals and hashCode each test it before use.
     */
    @Nullable
    final PostCommentsFeedSubscription.SubscribePostCommentsFeed subscribePostCommentsFeed;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(@Nullable PostCommentsFeedSubscription.SubscribePostCommentsFeed subscribePostCommentsFeed) {
      this.subscribePostCommentsFeed = subscribePostCommentsFeed;
    }

    public @Nullable PostCommentsFeedSubscription.SubscribePostCommentsFeed subscribePostCommentsFeed() {
      return this.subscribePostCommentsFeed;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null field is written as null instead of calling a marshaller.
          writer.writeObject($responseFields[0], subscribePostCommentsFeed != null ? subscribePostCommentsFeed.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
                + "subscribePostCommentsFeed=" + subscribePostCommentsFeed
                + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof PostCommentsFeedSubscription.Data) {
        PostCommentsFeedSubscription.Data that = (PostCommentsFeedSubscription.Data) o;
        // Two Data objects whose fields are both null are equal; a null on only one side is not.
        return ((this.subscribePostCommentsFeed == null) ? (that.subscribePostCommentsFeed == null) : this.subscribePostCommentsFeed.equals(that.subscribePostCommentsFeed));
      }
      return false;
    }

    /**
     * A null field counts as hash 0, so such a Data hashes to 1 * 1000003 ^ 0 = 1000003.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (subscribePostCommentsFeed == null) ? 0 : subscribePostCommentsFeed.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<PostCommentsFeedSubscription.Data> {
      final PostCommentsFeedSubscription.SubscribePostCommentsFeed.Mapper subscribePostCommentsFeedFieldMapper = new PostCommentsFeedSubscription.SubscribePostCommentsFeed.Mapper();

      @Override
      public PostCommentsFeedSubscription.Data map(ResponseReader reader) {
        // readObject hands the nested object to the callback, which delegates to the reused
        // SubscribePostCommentsFeed.Mapper.
        final PostCommentsFeedSubscription.SubscribePostCommentsFeed subscribePostCommentsFeed = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<SubscribePostCommentsFeed>() {
          @Override
          public SubscribePostCommentsFeed read(ResponseReader reader) {
            return subscribePostCommentsFeedFieldMapper.map(reader);
          }
        });
        return new PostCommentsFeedSubscription.Data(subscribePostCommentsFeed);
      }
    }
  }

  /**
   * Holds the two optional inputs and two views of them: valueMap with the defined entries, and
   * marshaller, which writes those same entries into the request.
   */
  public static final class Variables extends Operation.Variables {
    /**
     * Insertion-ordered, so targetId comes before cursor when both are present.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final Input<String> targetId;

    private final Input<String> cursor;

    /**
     * Only inputs marked defined get an entry, and a defined input whose value is null still adds
     * a key mapped to null. For example, builder().cursor("c1").build() gives {cursor=c1} with no
     * targetId key.
     */
    Variables(Input<String> targetId, Input<String> cursor) {
      this.targetId = targetId;
      this.cursor = cursor;
      if (targetId.defined) {
        this.valueMap.put("targetId", targetId.value);
      }
      if (cursor.defined) {
        this.valueMap.put("cursor", cursor.value);
      }
    }

    public Input<String> targetId() {
      return this.targetId;
    }

    public Input<String> cursor() {
      return this.cursor;
    }

    /**
     * Wraps the live map in a read-only view on each call, so callers cannot add or remove
     * variables.
     */
    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    /**
     * Applies the same defined checks as the constructor, so the written variables match valueMap
     * key for key.
     */
    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          if (targetId.defined) {
            // targetId is declared as the ID scalar in the document, so it goes through
            // writeCustom with CustomType.ID and lets the scalar adapters in use handle it; cursor
            // is written as a plain String.
            writer.writeCustom("targetId", CustomType.ID, targetId.value != null ? targetId.value : null);
          }
          if (cursor.defined) {
            writer.writeString("cursor", cursor.value);
          }
        }
      };
    }
  }

  /**
   * Both inputs start absent, so build() with no setter calls sends no variables at all.
   */
  public static final class Builder {
    private Input<String> targetId = Input.absent();

    private Input<String> cursor = Input.absent();

    Builder() {
    }

    /**
     * fromNullable marks the input defined even for null. Passing null therefore sends an explicit
     * null for targetId rather than leaving it out, and the same holds for cursor below.
     */
    public PostCommentsFeedSubscription.Builder targetId(@Nullable String targetId) {
      this.targetId = Input.fromNullable(targetId);
      return this;
    }

    public PostCommentsFeedSubscription.Builder cursor(@Nullable String cursor) {
      this.cursor = Input.fromNullable(cursor);
      return this;
    }

    /**
     * Takes a ready-made Input, which is how to reset a variable to Input.absent() after a setter
     * call; null is rejected.
     */
    public PostCommentsFeedSubscription.Builder targetIdInput(@NotNull Input<String> targetId) {
      this.targetId = Utils.checkNotNull(targetId, "targetId == null");
      return this;
    }

    public PostCommentsFeedSubscription.Builder cursorInput(@NotNull Input<String> cursor) {
      this.cursor = Utils.checkNotNull(cursor, "cursor == null");
      return this;
    }

    /**
     * Each call builds a new operation from the current inputs, so the builder can be reused.
     */
    public PostCommentsFeedSubscription build() {
      return new PostCommentsFeedSubscription(targetId, cursor);
    }
  }
}
