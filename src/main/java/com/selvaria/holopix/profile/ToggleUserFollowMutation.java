/*
 * Defines a GraphQL mutation that toggles following a user by ID, built on the Apollo runtime
 * types. A caller creates the operation from a non-null userId, either directly or through
 * Builder. Variables holds that ID and serializes it as an ID-typed input, and composeRequestBody
 * hands the whole operation to OperationRequestBodyComposer. Responses come back through parse,
 * which runs Data.Mapper, then ToggleUserFollow.Mapper, then Fragments.Mapper, which passes the
 * payload fields to ReactionEventFragment.Mapper. Each response class is immutable and caches its
 * toString and hashCode results in volatile fields, and each marshaller writes the same tree back
 * out in the same nesting.
 */
package com.selvaria.holopix.profile;

import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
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
import com.selvaria.holopix.fragment.ReactionEventFragment;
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

public final class ToggleUserFollowMutation implements Mutation<ToggleUserFollowMutation.Data, ToggleUserFollowMutation.Data, ToggleUserFollowMutation.Variables> {
  /**
   * Constant identifier exposed through operationId(); it is a fixed string and does not depend on
   * the variables of any instance.
   */
  public static final String OPERATION_ID = "7e6cd3a6f1d05b144591178915fc6338ebaa4b5c0eacfcb6527b9007b0c63124";

  /**
   * Minified once, at class initialization. It holds the mutation plus every fragment it reaches
   * in turn (ReactionEventFragment, ReactionFragment, ReactionDataFragment, AuthorFragment),
   * because a spread needs its definition in the same document; changing a fragment's fields means
   * keeping the matching mapper classes in step.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "mutation toggleUserFollow($userId:ID!) {\n"
        + "  toggleUserFollow(userId: $userId) {\n"
        + "    __typename\n"
        + "    ...ReactionEventFragment\n"
        + "  }\n"
        + "}\n"
        + "fragment ReactionEventFragment on ReactionEvent {\n"
        + "  __typename\n"
        + "  eventType\n"
        + "  data {\n"
        + "    __typename\n"
        + "    ... ReactionFragment\n"
        + "  }\n"
        + "}\n"
        + "fragment ReactionFragment on Reaction {\n"
        + "  __typename\n"
        + "  id\n"
        + "  type\n"
        + "  data {\n"
        + "    __typename\n"
        + "    ...ReactionDataFragment\n"
        + "  }\n"
        + "}\n"
        + "fragment ReactionDataFragment on ReactionData {\n"
        + "  __typename\n"
        + "  author {\n"
        + "    __typename\n"
        + "    ...AuthorFragment\n"
        + "  }\n"
        + "  objectOwner {\n"
        + "    __typename\n"
        + "    ...AuthorFragment\n"
        + "  }\n"
        + "  object\n"
        + "  type\n"
        + "  referenceId\n"
        + "  seen\n"
        + "  timestamp\n"
        + "}\n"
        + "fragment AuthorFragment on Author {\n"
        + "  __typename\n"
        + "  uid\n"
        + "  fullName\n"
        + "  profilePictureH4V\n"
        + "  profilePictureQuad\n"
        + "}"
  );

  /**
   * The returned name matches the operation name declared at the start of QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "toggleUserFollow";
    }
  };

  /**
   * Set once in the constructor and never replaced, so variables() returns the same instance on
   * every call.
   */
  private final ToggleUserFollowMutation.Variables variables;

  public ToggleUserFollowMutation(@NotNull String userId) {
    // The null check happens here because the Variables constructor does not check its argument
    // itself.
    Utils.checkNotNull(userId, "userId == null");
    variables = new ToggleUserFollowMutation.Variables(userId);
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public ToggleUserFollowMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<ToggleUserFollowMutation.Data> responseFieldMapper() {
    // Builds a new mapper on each call; its nested mappers are held in fields, so each instance
    // carries its own chain.
    return new ToggleUserFollowMutation.Data.Mapper();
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
  public Response<ToggleUserFollowMutation.Data> parse(@NotNull BufferedSource source,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  @NotNull
  public Response<ToggleUserFollowMutation.Data> parse(@NotNull ByteString byteString,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Wraps the bytes in an okio Buffer so that both byte forms share the BufferedSource path.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  @NotNull
  public Response<ToggleUserFollowMutation.Data> parse(@NotNull BufferedSource source) throws
      IOException {
    // Both no-adapter overloads fall back to ScalarTypeAdapters.DEFAULT before reaching the
    // parser.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  @NotNull
  public Response<ToggleUserFollowMutation.Data> parse(@NotNull ByteString byteString) throws
      IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  @NotNull
  public ByteString composeRequestBody(@NotNull ScalarTypeAdapters scalarTypeAdapters) {
    // Fixes autoPersistQueries to false and withQueryDocument to true, so the body carries the
    // full QUERY_DOCUMENT text.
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
    // Passes the caller's flags straight through; the two overloads above are this call with the
    // flags fixed.
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public ToggleUserFollowMutation.Data wrapData(ToggleUserFollowMutation.Data data) {
    // Data is both the operation's data type and its wrapped type, so it is returned unchanged.
    return data;
  }

  public static class Data implements Operation.Data {
    /**
     * The single field takes argument userId as a reference to the variable of the same name, not
     * as a literal. The true flag marks the field optional, which matches the nullable
     * toggleUserFollow member.
     */
    static final ResponseField[] responseFields = {
      ResponseField.forObject("toggleUserFollow", "toggleUserFollow", new UnmodifiableMapBuilder<String, Object>(1)
      .put("userId", new UnmodifiableMapBuilder<String, Object>(2)
      .put("kind", "Variable")
      .put("variableName", "userId")
      .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    @Deprecated
    @Nullable
    final ToggleUserFollow toggleUserFollow;

    /**
     * These caches are transient and volatile and are derived only from final fields, so a race at
     * worst computes the same value twice.
     */
    private transient volatile String toStringValue;

    private transient volatile int hashCodeValue;

    private transient volatile boolean hashCodeMemoized;

    public Data(@Deprecated @Nullable final ToggleUserFollow toggleUserFollow) {
      this.toggleUserFollow = toggleUserFollow;
    }

    @Deprecated
    @Nullable
    public ToggleUserFollow toggleUserFollow() {
      return this.toggleUserFollow;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Delegates to the payload's own marshaller when a payload exists and passes null
          // otherwise.
          writer.writeObject(responseFields[0], toggleUserFollow != null ? toggleUserFollow.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      // The cached string cannot go stale, because toggleUserFollow is final.
      if (toStringValue == null) {
        toStringValue = "Data{"
          + "toggleUserFollow=" + toggleUserFollow
          + "}";
      }
      return toStringValue;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        // Null-aware comparison: two Data objects with no payload are equal.
        return ((this.toggleUserFollow == null) ? (that.toggleUserFollow == null) : this.toggleUserFollow.equals(that.toggleUserFollow));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // hashCodeValue is stored before the volatile flag is set, so a thread that sees the flag as
      // true also sees the stored value. With a null payload, h is 1 * 1000003 ^ 0 = 1000003.
      if (!hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (toggleUserFollow == null) ? 0 : toggleUserFollow.hashCode();
        hashCodeValue = h;
        hashCodeMemoized = true;
      }
      return hashCodeValue;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      final ToggleUserFollow.Mapper toggleUserFollowFieldMapper = new ToggleUserFollow.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // Reads the one object field and hands its nested reader to the payload mapper, which is
        // reused across calls to map.
        final ToggleUserFollow toggleUserFollow = reader.readObject(responseFields[0], new ResponseReader.ObjectReader<ToggleUserFollow>() {
          @Override
          public ToggleUserFollow read(ResponseReader reader) {
            return toggleUserFollowFieldMapper.map(reader);
          }
        });
        return new Data(toggleUserFollow);
      }
    }
  }

  public static class ToggleUserFollow {
    /**
     * Index 0 describes __typename and is the entry that both the mapper and the marshaller use.
     */
    static final ResponseField[] responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    @NotNull
    final String __typename;

    @NotNull
    private final Fragments fragments;

    private transient volatile String toStringValue;

    private transient volatile int hashCodeValue;

    private transient volatile boolean hashCodeMemoized;

    public ToggleUserFollow(@NotNull String __typename, @NotNull Fragments fragments) {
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
          // __typename is written before the fragment fields, the same order in which the mapper
          // reads them.
          writer.writeString(responseFields[0], __typename);
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if (toStringValue == null) {
        toStringValue = "ToggleUserFollow{"
          + "__typename=" + __typename + ", "
          + "fragments=" + fragments
          + "}";
      }
      return toStringValue;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof ToggleUserFollow) {
        ToggleUserFollow that = (ToggleUserFollow) o;
        return this.__typename.equals(that.__typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        // Each field folds in as h = (h * 1000003) ^ fieldHash, giving ((1000003 ^ typenameHash) *
        // 1000003) ^ fragmentsHash, with int overflow wrapping silently.
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        hashCodeValue = h;
        hashCodeMemoized = true;
      }
      return hashCodeValue;
    }

    public static final class Mapper implements ResponseFieldMapper<ToggleUserFollow> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public ToggleUserFollow map(ResponseReader reader) {
        // __typename is read first. If the reader yields null, the ToggleUserFollow constructor's
        // null check rejects it.
        final String __typename = reader.readString(responseFields[0]);
        // Fragments are mapped from the same reader, so the fragment's fields come from the same
        // response object as __typename, mirroring the spread in the query.
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new ToggleUserFollow(__typename, fragments);
      }
    }

    /**
     * Groups the fragment spreads on this object. The query spreads exactly one fragment, so there
     * is one required member.
     */
    public static class Fragments {
      @NotNull
      final ReactionEventFragment reactionEventFragment;

      private transient volatile String toStringValue;

      private transient volatile int hashCodeValue;

      private transient volatile boolean hashCodeMemoized;

      public Fragments(@NotNull ReactionEventFragment reactionEventFragment) {
        this.reactionEventFragment = Utils.checkNotNull(reactionEventFragment, "reactionEventFragment == null");
      }

      @NotNull
      public ReactionEventFragment reactionEventFragment() {
        return this.reactionEventFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(final ResponseWriter writer) {
            // writeFragment puts the fragment's fields into the current object instead of a nested
            // one, matching how they were read.
            writer.writeFragment(reactionEventFragment.marshaller());
          }
        };
      }

      @Override
      public String toString() {
        if (toStringValue == null) {
          toStringValue = "Fragments{"
            + "reactionEventFragment=" + reactionEventFragment
            + "}";
        }
        return toStringValue;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof Fragments) {
          Fragments that = (Fragments) o;
          return this.reactionEventFragment.equals(that.reactionEventFragment);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= reactionEventFragment.hashCode();
          hashCodeValue = h;
          hashCodeMemoized = true;
        }
        return hashCodeValue;
      }

      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        /**
         * The descriptor is keyed on __typename and carries an empty condition list.
         */
        static final ResponseField[] responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final ReactionEventFragment.Mapper reactionEventFragmentFieldMapper = new ReactionEventFragment.Mapper();

        @Override
        @NotNull
        public Fragments map(ResponseReader reader) {
          ReactionEventFragment reactionEventFragment = reader.readFragment(responseFields[0], new ResponseReader.ObjectReader<ReactionEventFragment>() {
            @Override
            public ReactionEventFragment read(ResponseReader reader) {
              return reactionEventFragmentFieldMapper.map(reader);
            }
          });
          // The constructor rejects a null fragment, so a response without it fails here rather
          // than yielding a partial object.
          return new Fragments(reactionEventFragment);
        }
      }
    }
  }

  public static final class Variables extends Operation.Variables {
    @NotNull
    private final String userId;

    /**
     * LinkedHashMap keeps insertion order. The map is filled only in the constructor, with the
     * single userId entry.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@NotNull String userId) {
      this.userId = userId;
      this.valueMap.put("userId", userId);
    }

    @NotNull
    public String userId() {
      return userId;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view, so callers cannot alter the variables held for the request.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Written as the custom ID scalar to match the $userId:ID! declaration in the query
          // document.
          writer.writeCustom("userId", CustomType.ID, userId);
        }
      };
    }
  }

  public static final class Builder {
    /**
     * Holds null until userId(...) is called, despite the annotation; build() enforces that it has
     * been set.
     */
    @NotNull
    private String userId;

    Builder() {
    }

    public Builder userId(@NotNull String userId) {
      this.userId = userId;
      return this;
    }

    public ToggleUserFollowMutation build() {
      // Fails with the same message as the constructor, before any Variables are created.
      Utils.checkNotNull(userId, "userId == null");
      return new ToggleUserFollowMutation(userId);
    }
  }
}
