/*
 * Carries an optional comment text and an optional list of mentions as a GraphQL input object.
 * Both fields start absent in Builder and build() checks nothing, so a CommentInput with neither
 * set marshals to an object with no fields. The marshaller writes each field only if it was set,
 * and writes mentions item by item through each MentionDataInput's own marshaller.
 */
package com.selvaria.holopix.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CommentInput implements InputType {
  private final Input<String> text;

  private final Input<List<MentionDataInput>> mentions;

  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  CommentInput(Input<String> text, Input<List<MentionDataInput>> mentions) {
    this.text = text;
    this.mentions = mentions;
  }

  public @Nullable String text() {
    return this.text.value;
  }

  public @Nullable List<MentionDataInput> mentions() {
    return this.mentions.value;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        // Absent fields are skipped entirely; a set field whose value is null is written as null.
        if (text.defined) {
          writer.writeString("text", text.value);
        }
        if (mentions.defined) {
          // A null list is written as null itself; a non-null list gets a ListWriter that is
          // called back to emit its items.
          writer.writeList("mentions", mentions.value != null ? new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              for (MentionDataInput $item : mentions.value) {
                // Null entries inside the list are kept and written as null objects, so the list's
                // length and positions are preserved.
                listItemWriter.writeObject($item != null ? $item.marshaller() : null);
              }

            }
          } : null);
        }
      }
    };
  }

  @Override
  public int hashCode() {
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= text.hashCode();
      h *= 1000003;
      h ^= mentions.hashCode();
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof CommentInput) {
      CommentInput that = (CommentInput) o;
      return this.text.equals(that.text)
       && this.mentions.equals(that.mentions);
    }
    return false;
  }

  public static final class Builder {
    private Input<String> text = Input.absent();

    private Input<List<MentionDataInput>> mentions = Input.absent();

    Builder() {
    }

    public Builder text(@Nullable String text) {
      this.text = Input.fromNullable(text);
      return this;
    }

    public Builder mentions(@Nullable List<MentionDataInput> mentions) {
      this.mentions = Input.fromNullable(mentions);
      return this;
    }

    /**
     * Takes the Input wrapper as is, so Input.absent() can clear a value set earlier; only a null
     * wrapper is rejected.
     */
    public Builder textInput(@NotNull Input<String> text) {
      this.text = Utils.checkNotNull(text, "text == null");
      return this;
    }

    public Builder mentionsInput(@NotNull Input<List<MentionDataInput>> mentions) {
      this.mentions = Utils.checkNotNull(mentions, "mentions == null");
      return this;
    }

    public CommentInput build() {
      // Neither field is required, so this never fails and may produce an input with both fields
      // absent.
      return new CommentInput(text, mentions);
    }
  }
}
