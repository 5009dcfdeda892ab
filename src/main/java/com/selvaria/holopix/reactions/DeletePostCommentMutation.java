/*
 * Describes a GraphQL mutation that deletes one comment from a post and turns the server's reply
 * into typed objects for the Apollo client runtime. A caller builds an instance from a post id and
 * a comment id, either directly or through Builder. Variables holds both ids and writes them as ID
 * scalars into the request body that composeRequestBody builds around the minified query text. On
 * the way back, parse hands the body to the runtime, which calls responseFieldMapper. Data.Mapper
 * then reads the deletePostComment object, DeletePostComment.Mapper reads its __typename, and
 * Fragments.Mapper reads the shared CommentFragment from that same object. The value types are
 * immutable and cache their string and hash forms.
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
import com.selvaria.holopix.fragment.CommentFragment;
import com.selvaria.holopix.type.CustomType;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

import org.jetbrains.annotations.NotNull;

public final class DeletePostCommentMutation implements Mutation<DeletePostCommentMutation.Data, DeletePostCommentMutation.Data, DeletePostCommentMutation.Variables> {
  /**
   * Returned unchanged by operationId, so the runtime can identify this operation apart from its
   * text.
   */
  public static final String OPERATION_ID = "c4cb624e521635ea7a3f30604218a007e45fe90ebf2281590596d111255a68e8";

  /**
   * Minified once when the class loads. The document carries every fragment it spreads, down to
   * MentionDataFragment, so it is complete on its own when sent.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "mutation deletePostComment($postId: ID!, $commentId: ID!) {\n"
        + "  deletePostComment(postId: $postId, commentId:$commentId) {\n"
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
   * Returned by name(); it matches the operation name written inside QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "deletePostComment";
    }
  };

  private final DeletePostCommentMutation.Variables variables;

  /**
   * A null id is rejected here, before it can reach the request body. Variables does no check of
   * its own, so it relies on this constructor and on Builder.build to guard it.
   */
  public DeletePostCommentMutation(@NotNull String postId, @NotNull String commentId) {
    Utils.checkNotNull(postId, "postId == null");
    Utils.checkNotNull(commentId, "commentId == null");
    variables = new DeletePostCommentMutation.Variables(postId, commentId);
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
  public DeletePostCommentMutation.Data wrapData(DeletePostCommentMutation.Data data) {
    return data;
  }

  @Override
  public DeletePostCommentMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<DeletePostCommentMutation.Data> responseFieldMapper() {
    // A new Mapper is made on each call, and each one creates its own nested mappers, so parses
    // share no mapper objects.
    return new DeletePostCommentMutation.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Get {@link Data} instance from response body
   */
  @Override
  public @NotNull Response<DeletePostCommentMutation.Data> parse(@NotNull BufferedSource source,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // SimpleOperationResponseParser reads the JSON body and builds Data through
    // responseFieldMapper.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  /**
   * Get {@link Data} instance from response body
   */
  @Override
  public @NotNull Response<DeletePostCommentMutation.Data> parse(@NotNull ByteString byteString,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Wraps the bytes in an Okio Buffer so that the BufferedSource overload does the actual
    // parsing.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public @NotNull Response<DeletePostCommentMutation.Data> parse(@NotNull BufferedSource source)
      throws IOException {
    // Falls back to ScalarTypeAdapters.DEFAULT when the caller gives no adapters.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public @NotNull Response<DeletePostCommentMutation.Data> parse(@NotNull ByteString responseBody)
      throws IOException {
    return parse(responseBody, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public @NotNull ByteString composeRequestBody(@NotNull ScalarTypeAdapters scalarTypeAdapters) {
    // By default no automatic persisted-query hash is used and the full query document is
    // included, so the server gets the whole text together with the variables written by
    // Variables.marshaller.
    return OperationRequestBodyComposer.compose(
        this,
        false,
        true,
        scalarTypeAdapters
    );
  }

  @Override
  public @NotNull ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(
        this,
        false,
        true,
        ScalarTypeAdapters.DEFAULT
    );
  }

  @Override
  public @NotNull ByteString composeRequestBody(boolean autoPersistQueries,
      boolean withQueryDocument, @NotNull ScalarTypeAdapters scalarTypeAdapters) {
    // Passes both flags through unchanged, so a caller can turn on automatic persisted queries or
    // leave the document text out.
    return OperationRequestBodyComposer.compose(
        this,
        autoPersistQueries,
        withQueryDocument,
        scalarTypeAdapters
    );
  }

  public static final class Builder {
    private @NotNull
    String postId;

    private @NotNull
    String commentId;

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

    /**
     * These checks repeat the constructor's, so a missing id fails with the same message whichever
     * path is used.
     */
    public DeletePostCommentMutation build() {
      Utils.checkNotNull(postId, "postId == null");
      Utils.checkNotNull(commentId, "commentId == null");
      return new DeletePostCommentMutation(
        postId,
        commentId
      );
    }
  }

  /**
   * Immutable holder of the operation's inputs, exposed two ways: valueMap for lookups by name and
   * marshaller for writing the request JSON.
   */
  public static final class Variables extends Operation.Variables {
    private final @NotNull
    String postId;

    private final @NotNull
    String commentId;

    /**
     * LinkedHashMap keeps postId ahead of commentId in iteration order. The field is transient, so
     * Java serialization skips it.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@NotNull String postId, @NotNull String commentId) {
      this.postId = postId;
      this.commentId = commentId;
      this.valueMap.put("postId", postId);
      this.valueMap.put("commentId", commentId);

    }

    public @NotNull
    String postId() {
      return postId;
    }

    public @NotNull
    String commentId() {
      return commentId;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Gives a read-only view over the internal map, so callers cannot add or change entries
      // through it.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Both ids are written through the ID custom type, so the adapters passed to
          // composeRequestBody decide how they are encoded.
          writer.writeCustom("postId", CustomType.ID, DeletePostCommentMutation.Variables.this.postId);
          writer.writeCustom("commentId", CustomType.ID, DeletePostCommentMutation.Variables.this.commentId);
        }
      };
    }
  }

  /**
   * Root of a parsed response, holding the single deletePostComment object the server returned.
   */
  public static class Data implements Operation.Data {
    /**
     * Describes the one root field that is read and written. It is a non-optional object whose
     * postId and commentId arguments refer to the operation variables of the same names, and it
     * has no conditions.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("deletePostComment", "deletePostComment", new UnmodifiableMapBuilder<String, Object>(2)
        .put("postId", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "postId")
        .build())
        .put("commentId", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "commentId")
          .build())
        .build(), false, Collections.emptyList())
    };

    final @NotNull DeletePostCommentMutation.DeletePostComment deletePostComment;

    /**
     * Lazily filled caches for toString and hashCode. They are volatile so a value written by one
     * thread is visible to others, and caching holds because every field is final and set once.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(@NotNull DeletePostCommentMutation.DeletePostComment deletePostComment) {
      // A missing result object is rejected here, so a Data always carries a deletePostComment.
      this.deletePostComment = Utils.checkNotNull(deletePostComment, "deletePostComment == null");
    }

    public @NotNull DeletePostCommentMutation.DeletePostComment deletePostComment() {
      return this.deletePostComment;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes the nested object under the same field descriptor the Mapper reads from, so the
          // written shape matches the parsed one.
          writer.writeObject($responseFields[0], DeletePostCommentMutation.Data.this.deletePostComment.marshaller());
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "deletePostComment=" + deletePostComment
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof DeletePostCommentMutation.Data) {
        DeletePostCommentMutation.Data that = (DeletePostCommentMutation.Data) o;
        return this.deletePostComment.equals(that.deletePostComment);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Computed once per instance. Two threads may both compute it, but they get the same value.
      // Starting from 1, the multiply gives 1000003 and the XOR folds in the child hash; for
      // example, a child hash of 0 leaves 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= deletePostComment.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Creates one DeletePostComment.Mapper and reuses it for every call to map.
     */
    public static final class Mapper implements ResponseFieldMapper<DeletePostCommentMutation.Data> {
      final DeletePostCommentMutation.DeletePostComment.Mapper deletePostCommentFieldMapper = new DeletePostCommentMutation.DeletePostComment.Mapper();

      @Override
      public DeletePostCommentMutation.Data map(ResponseReader reader) {
        // readObject enters the nested JSON object and calls the inline reader with a reader
        // scoped to it. The result goes to the Data constructor, which rejects null.
        final DeletePostCommentMutation.DeletePostComment deletePostComment = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<DeletePostCommentMutation.DeletePostComment>() {
          @Override
          public DeletePostCommentMutation.DeletePostComment read(ResponseReader reader) {
            return deletePostCommentFieldMapper.map(reader);
          }
        });
        return new DeletePostCommentMutation.Data(deletePostComment);
      }
    }
  }

  /**
   * The deleted comment as returned: its GraphQL type name plus the CommentFragment data read from
   * the same JSON object.
   */
  public static class DeletePostComment {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    private final @NotNull DeletePostCommentMutation.DeletePostComment.Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public DeletePostComment(@NotNull String __typename,
                             @NotNull DeletePostCommentMutation.DeletePostComment.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull DeletePostCommentMutation.DeletePostComment.Fragments fragments() {
      return this.fragments;
    }

    /**
     * Writes __typename first, then lets Fragments write the CommentFragment fields into the same
     * object, in the same order the Mapper reads them.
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
        $toString = "DeletePostComment{"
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
      if (o instanceof DeletePostCommentMutation.DeletePostComment) {
        DeletePostCommentMutation.DeletePostComment that = (DeletePostCommentMutation.DeletePostComment) o;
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
        // Same scheme as in Data, repeated for each field. It computes h = 1000003 ^ typenameHash,
        // then h = h * 1000003 ^ fragmentsHash, so swapping the field order would change the
        // result.
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<DeletePostCommentMutation.DeletePostComment> {
      final DeletePostCommentMutation.DeletePostComment.Fragments.Mapper fragmentsFieldMapper = new DeletePostCommentMutation.DeletePostComment.Fragments.Mapper();

      @Override
      public DeletePostCommentMutation.DeletePostComment map(ResponseReader reader) {
        // The type name is read first. Fragments.Mapper then reads from this same reader rather
        // than a nested one, because the fragment's fields sit at this object's level.
        final String __typename = reader.readString($responseFields[0]);
        final DeletePostCommentMutation.DeletePostComment.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new DeletePostCommentMutation.DeletePostComment(__typename, fragments);
      }
    }

    /**
     * Holds the fragment data spread into the deletePostComment selection, which here is only
     * CommentFragment.
     */
    public static class Fragments {
      final @NotNull CommentFragment commentFragment;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(@NotNull CommentFragment commentFragment) {
        this.commentFragment = Utils.checkNotNull(commentFragment, "commentFragment == null");
      }

      public @NotNull CommentFragment commentFragment() {
        return this.commentFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            final ResponseFieldMarshaller $commentFragmentFieldMarshaller =
                commentFragment.marshaller();
            // writeFragment merges the fragment's fields into the current object instead of
            // nesting them under a key.
            writer.writeFragment($commentFragmentFieldMarshaller);
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "commentFragment=" + commentFragment
            + "}";
        }
        return $toString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof DeletePostCommentMutation.DeletePostComment.Fragments) {
          DeletePostCommentMutation.DeletePostComment.Fragments that = (DeletePostCommentMutation.DeletePostComment.Fragments) o;
          return this.commentFragment.equals(that.commentFragment);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= commentFragment.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<DeletePostCommentMutation.DeletePostComment.Fragments> {
        /**
         * The __typename descriptor handed to readFragment, with no conditions attached.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final CommentFragment.Mapper commentFragmentFieldMapper = new CommentFragment.Mapper();

        @Override
        public @NotNull DeletePostCommentMutation.DeletePostComment.Fragments map(
            ResponseReader reader) {
          // The inline reader hands off to CommentFragment.Mapper, which this Mapper creates once
          // and reuses.
          CommentFragment commentFragment = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<CommentFragment>() {
                      @Override public CommentFragment read(ResponseReader reader) {
                        return commentFragmentFieldMapper.map(reader);
                      }
                    });
          return new DeletePostCommentMutation.DeletePostComment.Fragments(commentFragment);
        }
      }
    }
  }
}
