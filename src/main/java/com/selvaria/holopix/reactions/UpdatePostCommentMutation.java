/*
 * Defines the GraphQL mutation that edits a comment on a post, in the Apollo Java client's
 * operation form. The constructor or Builder gathers postId, commentId and commentInput into
 * Variables, which marshal them into the request body next to the query document. parse turns the
 * server's JSON back into Data through a chain of Mappers: Data reads the nullable updateComment
 * object, UpdateComment reads __typename and then its Fragments, and Fragments hands the rest to
 * CommentFragment's mapper. Each response class holds only final fields and caches its toString
 * and hash code on first use.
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
import com.selvaria.holopix.type.CommentInput;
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

public final class UpdatePostCommentMutation implements Mutation<UpdatePostCommentMutation.Data, UpdatePostCommentMutation.Data, UpdatePostCommentMutation.Variables> {
  /**
   * Returned by operationId() as this operation's identifier; it is a fixed string.
   */
  public static final String OPERATION_ID = "391779b7db2237c3330b65b61e4b9f3ea24e94551732b3cb127d34308543374f";

  /**
   * Holds the mutation together with every fragment it references, down to MentionDataFragment, so
   * the server gets one self-contained document. Minifying strips the formatting whitespace once,
   * when the class loads.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "mutation updatePostComment($postId: ID!, $commentId:ID!, $commentInput: CommentInput!) {\n"
        + "  updateComment(postId: $postId, commentId: $commentId, commentInput: $commentInput) {\n"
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
   * The name returned by name(); ReactionsViewModel uses the same pattern to report its own query
   * name.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "updatePostComment";
    }
  };

  private final UpdatePostCommentMutation.Variables variables;

  /**
   * Each argument is checked for null before Variables is built, so an instance never holds a
   * missing variable.
   */
  public UpdatePostCommentMutation(@NotNull String postId, @NotNull String commentId,
      @NotNull CommentInput commentInput) {
    Utils.checkNotNull(postId, "postId == null");
    Utils.checkNotNull(commentId, "commentId == null");
    Utils.checkNotNull(commentInput, "commentInput == null");
    variables = new UpdatePostCommentMutation.Variables(postId, commentId, commentInput);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  /**
   * Data is both the raw and the wrapped type, so wrapping just returns it.
   */
  @Override
  public UpdatePostCommentMutation.Data wrapData(UpdatePostCommentMutation.Data data) {
    return data;
  }

  @Override
  public UpdatePostCommentMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<UpdatePostCommentMutation.Data> responseFieldMapper() {
    return new UpdatePostCommentMutation.Data.Mapper();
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
  public Response<UpdatePostCommentMutation.Data> parse(@NotNull BufferedSource source,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Parsing walks the response with responseFieldMapper(), that is Data.Mapper, and the given
    // scalar adapters.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  @NotNull
  public Response<UpdatePostCommentMutation.Data> parse(@NotNull ByteString byteString,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // The bytes are written into a fresh Buffer so the BufferedSource overload can do the parsing.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  @NotNull
  public Response<UpdatePostCommentMutation.Data> parse(@NotNull BufferedSource source) throws
      IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  @NotNull
  public Response<UpdatePostCommentMutation.Data> parse(@NotNull ByteString byteString) throws
      IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  @NotNull
  public ByteString composeRequestBody(@NotNull ScalarTypeAdapters scalarTypeAdapters) {
    // Passes false for automatic persisted queries and true for including the document, so this
    // body always carries the full QUERY_DOCUMENT.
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
    // The only overload that lets the caller pick persisted-query mode and whether the document
    // text is sent.
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
        scalarTypeAdapters);
  }

  public static final class Variables extends Operation.Variables {
    /**
     * LinkedHashMap keeps insertion order, so valueMap lists postId, commentId, commentInput in
     * that order; transient keeps it out of Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    @NotNull
    private final String postId;

    @NotNull
    private final String commentId;

    @NotNull
    private final CommentInput commentInput;

    Variables(@NotNull String postId, @NotNull String commentId,
        @NotNull CommentInput commentInput) {
      this.postId = postId;
      this.commentId = commentId;
      this.commentInput = commentInput;
      this.valueMap.put("postId", postId);
      this.valueMap.put("commentId", commentId);
      this.valueMap.put("commentInput", commentInput);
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
    public CommentInput commentInput() {
      return commentInput;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view, so they cannot change the variables that marshal() writes.
      return Collections.unmodifiableMap(valueMap);
    }

    /**
     * Both ids are written as the custom ID scalar, matching the ID! types in the document, while
     * commentInput is written as a nested object through its own marshaller.
     */
    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeCustom("postId", CustomType.ID, postId);
          writer.writeCustom("commentId", CustomType.ID, commentId);
          writer.writeObject("commentInput", commentInput.marshaller());
        }
      };
    }
  }

  /**
   * Fields start out null despite their annotations; build() is where missing values are caught.
   */
  public static final class Builder {
    @NotNull
    private String postId;

    @NotNull
    private String commentId;

    @NotNull
    private CommentInput commentInput;

    Builder() {
    }

    public UpdatePostCommentMutation.Builder postId(@NotNull String postId) {
      this.postId = postId;
      return this;
    }

    public UpdatePostCommentMutation.Builder commentId(@NotNull String commentId) {
      this.commentId = commentId;
      return this;
    }

    public UpdatePostCommentMutation.Builder commentInput(@NotNull CommentInput commentInput) {
      this.commentInput = commentInput;
      return this;
    }

    /**
     * Repeats the null checks the constructor makes, so a missing setter call fails here under the
     * same field name.
     */
    public UpdatePostCommentMutation build() {
      Utils.checkNotNull(postId, "postId == null");
      Utils.checkNotNull(commentId, "commentId == null");
      Utils.checkNotNull(commentInput, "commentInput == null");
      return new UpdatePostCommentMutation(postId, commentId, commentInput);
    }
  }

  public static class Data implements Operation.Data {
    /**
     * One nullable object field, updateComment, whose three arguments are bound to the operation
     * variables of the same names rather than to literal values.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("updateComment", "updateComment", new UnmodifiableMapBuilder<java.lang.String, java.lang.Object>(3)
        .put("postId", new UnmodifiableMapBuilder<java.lang.String, java.lang.Object>(2)
          .put("kind", "Variable")
          .put("variableName", "postId")
        .build())
        .put("commentId", new UnmodifiableMapBuilder<java.lang.String, java.lang.Object>(2)
          .put("kind", "Variable")
          .put("variableName", "commentId")
        .build())
        .put("commentInput", new UnmodifiableMapBuilder<java.lang.String, java.lang.Object>(2)
          .put("kind", "Variable")
          .put("variableName", "commentInput")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    @Nullable
    final UpdatePostCommentMutation.UpdateComment updateComment;

    /**
     * These caches are volatile and unsynchronized; two threads may both compute a value, but
     * every field is final, so they compute the same result.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(@Nullable UpdatePostCommentMutation.UpdateComment updateComment) {
      this.updateComment = updateComment;
    }

    @Nullable
    public UpdatePostCommentMutation.UpdateComment updateComment() {
      return this.updateComment;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null updateComment is written as null rather than skipped, so the field always
          // appears in the output.
          writer.writeObject($responseFields[0], updateComment != null ? updateComment.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      // The string is built once and then reused; this holds only because updateComment never
      // changes after construction.
      if ($toString == null) {
        $toString = "Data{"
          + "updateComment=" + updateComment
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof UpdatePostCommentMutation.Data) {
        UpdatePostCommentMutation.Data that = (UpdatePostCommentMutation.Data) o;
        return (this.updateComment == null) ? (that.updateComment == null) : this.updateComment.equals(that.updateComment);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Example: with updateComment null, h becomes 1 × 1000003, and XOR with 0 leaves 1000003,
      // which is stored and returned on every later call.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (updateComment == null) ? 0 : updateComment.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<UpdatePostCommentMutation.Data> {
      /**
       * One nested mapper is created per Data mapper and reused for each updateComment read.
       */
      final UpdatePostCommentMutation.UpdateComment.Mapper updateCommentFieldMapper = new UpdatePostCommentMutation.UpdateComment.Mapper();

      @Override
      public UpdatePostCommentMutation.Data map(ResponseReader reader) {
        // The nested reader is read through updateCommentFieldMapper; the result may be null,
        // which matches the nullable field.
        final UpdatePostCommentMutation.UpdateComment updateComment = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<UpdatePostCommentMutation.UpdateComment>() {
          @Override
          public UpdatePostCommentMutation.UpdateComment read(ResponseReader reader) {
            return updateCommentFieldMapper.map(reader);
          }
        });
        return new UpdatePostCommentMutation.Data(updateComment);
      }
    }
  }

  public static class UpdateComment {
    /**
     * Two entries that both describe __typename; only index 0 is read or written in this class,
     * and the fragment fields are handled through Fragments.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    @NotNull
    final String __typename;

    @NotNull
    private final UpdatePostCommentMutation.UpdateComment.Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public UpdateComment(@NotNull String __typename,
        @NotNull UpdatePostCommentMutation.UpdateComment.Fragments fragments) {
      // Both values are required; a response without __typename or fragments fails here instead of
      // giving a half-built object.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    @NotNull
    public String __typename() {
      return this.__typename;
    }

    @NotNull
    public UpdatePostCommentMutation.UpdateComment.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The fragment marshaller writes into the same writer, so the comment's fields sit
          // beside __typename rather than under a nested key.
          UpdatePostCommentMutation.UpdateComment.this.fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "UpdateComment{"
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
      if (o instanceof UpdatePostCommentMutation.UpdateComment) {
        UpdatePostCommentMutation.UpdateComment that = (UpdatePostCommentMutation.UpdateComment) o;
        // Two instances are equal only when both the type name and the fragment contents match.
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
        // Each field is mixed in turn by multiplying and then XOR-ing its hash, so the field order
        // shapes the result.
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<UpdatePostCommentMutation.UpdateComment> {
      final UpdatePostCommentMutation.UpdateComment.Fragments.Mapper fragmentsFieldMapper = new UpdatePostCommentMutation.UpdateComment.Fragments.Mapper();

      @Override
      public UpdatePostCommentMutation.UpdateComment map(ResponseReader reader) {
        // __typename is read first, and then the same reader is passed on so the fragment can read
        // the rest of this object's fields.
        final String __typename = reader.readString($responseFields[0]);
        final UpdatePostCommentMutation.UpdateComment.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new UpdatePostCommentMutation.UpdateComment(__typename, fragments);
      }
    }

    /**
     * Groups the fragments spread into updateComment; only CommentFragment is spread here.
     */
    public static class Fragments {
      @NotNull
      final CommentFragment commentFragment;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(@NotNull CommentFragment commentFragment) {
        this.commentFragment = Utils.checkNotNull(commentFragment, "commentFragment == null");
      }

      @NotNull
      public CommentFragment commentFragment() {
        return this.commentFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            // Writes the fragment's fields at the current level instead of inside a named object.
            final ResponseFieldMarshaller $writer0 = commentFragment.marshaller();
            writer.writeFragment($writer0);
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
        if (o instanceof UpdatePostCommentMutation.UpdateComment.Fragments) {
          UpdatePostCommentMutation.UpdateComment.Fragments that = (UpdatePostCommentMutation.UpdateComment.Fragments) o;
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

      public static final class Mapper implements ResponseFieldMapper<UpdatePostCommentMutation.UpdateComment.Fragments> {
        /**
         * A fragment entry keyed on __typename with no conditions, so the fragment is read every
         * time.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final CommentFragment.Mapper commentFragmentFieldMapper = new CommentFragment.Mapper();

        @Override
        @NotNull
        public UpdatePostCommentMutation.UpdateComment.Fragments map(
            ResponseReader reader) {
          // The CommentFragment mapper reads the spread fields from this same object; the result
          // goes into the Fragments constructor, which rejects null.
          final CommentFragment commentFragment = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<CommentFragment>() {
            @Override
            public CommentFragment read(ResponseReader reader) {
              return commentFragmentFieldMapper.map(reader);
            }
          });
          return new UpdatePostCommentMutation.UpdateComment.Fragments(commentFragment);
        }
      }
    }
  }
}
