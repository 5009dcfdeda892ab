/*
 * Builds and runs the createCommentMention GraphQL mutation through Apollo. Callers supply a post
 * id, comment id, text, mentioned user id and an integer position, either through the constructor
 * or the Builder, and these are stored in Variables. Variables.marshaller writes those values into
 * the request body that composeRequestBody builds alongside QUERY_DOCUMENT. A response goes
 * through SimpleOperationResponseParser, which drives Data.Mapper, then
 * CreateCommentMention.Mapper, then Fragments.Mapper and finally MentionFragment.Mapper. Each
 * response class is immutable after construction, caches its toString and hashCode, and has a
 * marshaller that writes its fields back in the order the mappers read them.
 */
package com.selvaria.holopix.reactions;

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
import com.selvaria.holopix.fragment.MentionFragment;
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

public final class CreateCommentMentionMutation implements Mutation<CreateCommentMentionMutation.Data, CreateCommentMentionMutation.Data, CreateCommentMentionMutation.Variables> {
  /**
   * Fixed identifier returned by operationId(). Apollo can send it in place of the full document
   * when a request is identified by id rather than by query text.
   */
  public static final String OPERATION_ID = "f76b128033205b60479ba6357b000d9c48affbe0536d79575a091220d50fe43a";

  /**
   * Minified once, when the class is loaded. Both fragment definitions are included because the
   * mutation spreads MentionFragment and that fragment spreads MentionDataFragment. The selected
   * fields must stay in step with the mappers below, or parsing will not find what it expects.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
      "mutation createCommentMention($postId: ID!, $commentId:ID!, $text: String!, $mentionUid:ID!, $pos: Int!) {\n"
          + "  createCommentMention(postId: $postId, commentId:$commentId, text: $text, mentionUid: $mentionUid, pos: $pos) {\n"
          + "    __typename\n"
          + "    ...MentionFragment\n"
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
          + "}");

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "createCommentMention";
    }
  };

  private final CreateCommentMentionMutation.Variables variables;

  /**
   * Only the four strings are checked for null; pos is a primitive, so any int, including
   * negatives and zero, is accepted as is.
   */
  public CreateCommentMentionMutation(@NotNull String postId, @NotNull String commentId, @NotNull String text, @NotNull String mentionUid, int pos) {
    Utils.checkNotNull(postId, "postId == null");
    Utils.checkNotNull(commentId, "commentId == null");
    Utils.checkNotNull(text, "text == null");
    Utils.checkNotNull(mentionUid, "mentionUid == null");
    // Variables is built only after the null checks pass, so its package-private constructor can
    // rely on non-null strings.
    variables = new CreateCommentMentionMutation.Variables(postId, commentId, text, mentionUid, pos);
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
  public CreateCommentMentionMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<CreateCommentMentionMutation.Data> responseFieldMapper() {
    // A new mapper tree is created on each call. Data.Mapper creates the nested mappers in its
    // field initialisers.
    return new CreateCommentMentionMutation.Data.Mapper();
  }

  /**
   * Data serves as both the raw and the wrapped type here, so no conversion is needed.
   */
  @Override
  public CreateCommentMentionMutation.Data wrapData(CreateCommentMentionMutation.Data data) {
    return data;
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @NotNull
  @Override
  public Response<CreateCommentMentionMutation.Data> parse(@NotNull BufferedSource source,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Every parse overload ends here. For example, parse(ByteString) calls parse(ByteString,
    // DEFAULT), which wraps the bytes in an okio Buffer and reaches this call.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @NotNull
  @Override
  public Response<CreateCommentMentionMutation.Data> parse(@NotNull ByteString byteString,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @NotNull
  @Override
  public Response<CreateCommentMentionMutation.Data> parse(@NotNull BufferedSource source) throws
      IOException {
    // Omitting the adapters means ScalarTypeAdapters.DEFAULT encodes the ID values.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @NotNull
  @Override
  public Response<CreateCommentMentionMutation.Data> parse(@NotNull ByteString byteString) throws
      IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @NotNull
  @Override
  public ByteString composeRequestBody(@NotNull ScalarTypeAdapters scalarTypeAdapters) {
    // The false and true match the autoPersistQueries and withQueryDocument parameters of the
    // three-argument overload. The default body therefore carries the full query text and does not
    // ask for persisted-query handling.
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @NotNull
  @Override
  public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  @NotNull
  @Override
  public ByteString composeRequestBody(boolean autoPersistQueries,
      boolean withQueryDocument, @NotNull ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Fluent alternative to the constructor. The setters do no checking; nulls are caught only in
   * build().
   */
  public static final class Builder {
    @NotNull
    private String postId;

    @NotNull
    private String commentId;

    @NotNull
    private String text;

    @NotNull
    private String mentionUid;

    /**
     * Left at 0 if pos(int) is never called, because build() cannot tell an unset int from an
     * explicit 0.
     */
    private int pos;

    Builder() {
    }

    public Builder postId(@NotNull String postId) {
      this.postId = postId;
      return this;
    }

    public Builder commentId(@NotNull String commentId) {
      this.commentId = commentId;
      return this;
    }

    public Builder text(@NotNull String text) {
      this.text = text;
      return this;
    }

    public Builder mentionUid(@NotNull String mentionUid) {
      this.mentionUid = mentionUid;
      return this;
    }

    public Builder pos(int pos) {
      this.pos = pos;
      return this;
    }

    /**
     * These checks repeat the constructor's checks so that a missing setter fails here, with the
     * field's name in the message.
     */
    public CreateCommentMentionMutation build() {
      Utils.checkNotNull(postId, "postId == null");
      Utils.checkNotNull(commentId, "commentId == null");
      Utils.checkNotNull(text, "text == null");
      Utils.checkNotNull(mentionUid, "mentionUid == null");
      return new CreateCommentMentionMutation(postId, commentId, text, mentionUid, pos);
    }
  }

  /**
   * Root of the parsed response: holds the single createCommentMention result, which may be null.
   */
  public static class Data implements Operation.Data {
    /**
     * Each argument of the field is a map of kind Variable plus the variable name, so the field is
     * tied to $postId and the other variables rather than to literal values. The true marks the
     * field as optional, which is why Data accepts null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("createCommentMention", "createCommentMention", new UnmodifiableMapBuilder<String, Object>(5)
        .put("postId", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "postId")
        .build())
        .put("commentId", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "commentId")
        .build())
        .put("text", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "text")
        .build())
        .put("mentionUid", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "mentionUid")
        .build())
        .put("pos", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "pos")
        .build())
      .build(), true, Collections.<com.apollographql.apollo.api.ResponseField.Condition>emptyList())
    };

    @Deprecated
    @Nullable
    final CreateCommentMentionMutation.CreateCommentMention createCommentMention;

    /**
     * The three transient volatile fields cache toString and hashCode. They are filled lazily and
     * are left out of Java serialization.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(@Deprecated @Nullable CreateCommentMentionMutation.CreateCommentMention createCommentMention) {
      this.createCommentMention = createCommentMention;
    }

    /**
     * Create Comment Level Mentions
     */
    @Deprecated
    @Nullable
    public CreateCommentMentionMutation.CreateCommentMention createCommentMention() {
      return this.createCommentMention;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null result is written as a null object; otherwise the nested marshaller writes the
          // object's fields.
          writer.writeObject($responseFields[0], createCommentMention != null ? createCommentMention.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      // Two threads may both build the string, but they produce the same text, since the field it
      // reads is final.
      if ($toString == null) {
        $toString = "Data{"
          + "createCommentMention=" + createCommentMention
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof CreateCommentMentionMutation.Data) {
        CreateCommentMentionMutation.Data that = (CreateCommentMentionMutation.Data) o;
        // Null-safe: two Data objects that both hold a null result are equal.
        return ((this.createCommentMention == null) ? (that.createCommentMention == null) : this.createCommentMention.equals(that.createCommentMention));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // The flag is set after $hashCode is stored, so a reader that sees the flag also sees the
      // hash. A concurrent recompute yields the same value.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        // With a null result, the hash is 1 * 1000003 XOR 0 = 1000003.
        h ^= (createCommentMention == null) ? 0 : createCommentMention.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<CreateCommentMentionMutation.Data> {
      final CreateCommentMentionMutation.CreateCommentMention.Mapper createCommentMentionFieldMapper = new CreateCommentMentionMutation.CreateCommentMention.Mapper();

      @Override
      public CreateCommentMentionMutation.Data map(ResponseReader reader) {
        // readObject reads the createCommentMention field described by $responseFields[0]. The
        // nested reader is then handed to CreateCommentMention.Mapper through this ObjectReader.
        final CreateCommentMentionMutation.CreateCommentMention createCommentMention = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<CreateCommentMentionMutation.CreateCommentMention>() {
          @Override
          public CreateCommentMentionMutation.CreateCommentMention read(ResponseReader reader) {
            return createCommentMentionFieldMapper.map(reader);
          }
        });
        return new CreateCommentMentionMutation.Data(createCommentMention);
      }
    }
  }

  /**
   * Payload of the mutation: the __typename plus the MentionFragment fields, which are read from
   * the same response object.
   */
  public static class CreateCommentMention {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    @NotNull
    final String __typename;

    @NotNull
    private final CreateCommentMentionMutation.CreateCommentMention.Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Both arguments are required. A response missing __typename, or a fragment that maps to null,
     * fails here with the matching message.
     */
    public CreateCommentMention(@NotNull String __typename,
        @NotNull CreateCommentMentionMutation.CreateCommentMention.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    @NotNull
    public String __typename() {
      return this.__typename;
    }

    @NotNull
    public CreateCommentMentionMutation.CreateCommentMention.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The fragment writes into the same writer after __typename. Its fields therefore land
          // in the same object rather than under a nested key.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "CreateCommentMention{"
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
      if (o instanceof CreateCommentMentionMutation.CreateCommentMention) {
        CreateCommentMentionMutation.CreateCommentMention that = (CreateCommentMentionMutation.CreateCommentMention) o;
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
        // Each component folds in by multiplying by 1000003 and then XOR-ing. Swapping the order
        // of __typename and fragments here would change the hash.
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<CreateCommentMentionMutation.CreateCommentMention> {
      final CreateCommentMentionMutation.CreateCommentMention.Fragments.Mapper fragmentsFieldMapper = new CreateCommentMentionMutation.CreateCommentMention.Fragments.Mapper();

      @Override
      public CreateCommentMentionMutation.CreateCommentMention map(ResponseReader reader) {
        // Only entry 0 of $responseFields is read. __typename is read first, then the fragment
        // mapper reads its own fields from the same reader.
        final String __typename = reader.readString($responseFields[0]);
        final CreateCommentMentionMutation.CreateCommentMention.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new CreateCommentMentionMutation.CreateCommentMention(__typename, fragments);
      }
    }

    /**
     * Groups the named fragments spread into this object; here that is only MentionFragment.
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
            // Delegates to MentionFragment's marshaller, so this class writes nothing of its own.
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
        if (o instanceof CreateCommentMentionMutation.CreateCommentMention.Fragments) {
          CreateCommentMentionMutation.CreateCommentMention.Fragments that = (CreateCommentMentionMutation.CreateCommentMention.Fragments) o;
          return this.mentionFragment.equals(that.mentionFragment);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= mentionFragment.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<CreateCommentMentionMutation.CreateCommentMention.Fragments> {
        /**
         * The fragment is keyed on __typename and has no conditions, so readFragment reads the
         * fragment from the current object rather than from a child field.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final MentionFragment.Mapper mentionFragmentFieldMapper = new MentionFragment.Mapper();

        @Override
        @NotNull
        public CreateCommentMentionMutation.CreateCommentMention.Fragments map(ResponseReader reader) {
          // The resulting MentionFragment goes to the Fragments constructor, which rejects null.
          MentionFragment mentionFragment = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<MentionFragment>() {
          @Override
          public MentionFragment read(ResponseReader reader) {
            return mentionFragmentFieldMapper.map(reader);
          }
        });
          return new CreateCommentMentionMutation.CreateCommentMention.Fragments(mentionFragment);
        }
      }
    }
  }

  /**
   * Immutable holder of the five mutation inputs, exposed as both typed getters and a
   * name-to-value map.
   */
  public static final class Variables extends Operation.Variables {
    @NotNull
    private final String postId;

    @NotNull
    private final String commentId;

    @NotNull
    private final String text;

    @NotNull
    private final String mentionUid;

    private final int pos;

    /**
     * LinkedHashMap keeps insertion order, so valueMap() lists the variables in the order they are
     * declared in the query: postId, commentId, text, mentionUid, pos.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@NotNull String postId, @NotNull String commentId, @NotNull String text, @NotNull String mentionUid, int pos) {
      this.postId = postId;
      this.commentId = commentId;
      this.text = text;
      this.mentionUid = mentionUid;
      this.pos = pos;
      // The map keys must match the $-names in QUERY_DOCUMENT and the variableName entries in
      // Data.$responseFields.
      this.valueMap.put("postId", postId);
      this.valueMap.put("commentId", commentId);
      this.valueMap.put("text", text);
      this.valueMap.put("mentionUid", mentionUid);
      // pos is autoboxed to Integer in the map, while the typed field stays an int.
      this.valueMap.put("pos", pos);
    }

    @NotNull
    public String postId() {
      return postId;
    }

    @NotNull
    public String commentId() {
      return commentId;
    }

    @NotNull
    public String text() {
      return text;
    }

    @NotNull
    public String mentionUid() {
      return mentionUid;
    }

    public int pos() {
      return pos;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view, so they cannot add or remove variables. The map itself is
      // filled once in the constructor.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // The three ID values go through writeCustom with CustomType.ID, so the
          // ScalarTypeAdapters passed to composeRequestBody decide how they are encoded.
          writer.writeCustom("postId", CustomType.ID, postId);
          writer.writeCustom("commentId", CustomType.ID, commentId);
          // text and pos use the built-in String and Int writers, matching their String! and Int!
          // declarations in the query.
          writer.writeString("text", text);
          writer.writeCustom("mentionUid", CustomType.ID, mentionUid);
          writer.writeInt("pos", pos);
        }
      };
    }
  }
}
