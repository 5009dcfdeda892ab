/*
 * Immutable GraphQL input for editing a post: the new text is required, while view mode and
 * mentions are optional Input wrappers. The Builder starts the optional fields absent, and build()
 * checks only text, so an edit that sets nothing else marshals just the text field. Leaving
 * viewMode or mentions absent omits them from the request, whereas setting them to null writes an
 * explicit null. equals and hashCode keep that difference too.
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

/**
 * Input for editing a post
 */
public final class PostEditInput implements InputType {
    private final @NotNull String text;

    /**
     * Optional here, unlike PostAddInput, where viewMode is a required plain field.
     */
    private final Input<ViewMode> viewMode;

    private final Input<List<MentionDataInput>> mentions;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    PostEditInput(@NotNull String text, Input<ViewMode> viewMode,
            Input<List<MentionDataInput>> mentions) {
        this.text = text;
        this.viewMode = viewMode;
        this.mentions = mentions;
    }

    /**
     * text description for post
     */
    public @NotNull String text() {
        return this.text;
    }

    /**
     * view mode of post
     */
    public @Nullable ViewMode viewMode() {
        // Null here means either absent or explicitly null; this getter cannot tell them apart.
        return this.viewMode.value;
    }

    /**
     * User mentions for post
     */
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
            public void marshal(final InputFieldWriter writer) throws IOException {
                // text is always written first. build() has already rejected a null text.
                writer.writeString("text", text);
                if (viewMode.defined) {
                    // A set view mode goes out as the string from rawValue(), and a defined null
                    // goes out as null.
                    writer.writeString("viewMode", viewMode.value != null ? viewMode.value.rawValue() : null);
                }
                if (mentions.defined) {
                    // Same list handling as PostAddInput: a null list writes null, each element
                    // uses its own marshaller, and null elements write null entries.
                    writer.writeList("mentions", mentions.value != null ? new InputFieldWriter.ListWriter() {
                        @Override
                        public void write(final InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
                            for (MentionDataInput $item : mentions.value) {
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
        // Lazily computed from text and both Input wrappers, then cached. The value is stored
        // before the flag is set, so readers that see the flag get a finished hash.
        if (!$hashCodeMemoized) {
            int h = 1;
            h *= 1000003;
            h ^= text.hashCode();
            h *= 1000003;
            h ^= viewMode.hashCode();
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
        if (o instanceof PostEditInput) {
            PostEditInput that = (PostEditInput) o;
            // Compares the same three fields that hashCode mixes, so equal instances always hash
            // alike.
            return this.text.equals(that.text)
             && this.viewMode.equals(that.viewMode)
             && this.mentions.equals(that.mentions);
        }
        return false;
    }

    public static final class Builder {
        private @NotNull String text;

        private Input<ViewMode> viewMode = Input.absent();

        private Input<List<MentionDataInput>> mentions = Input.absent();

        Builder() {
        }

        /**
         * text description for post
         */
        public Builder text(@NotNull String text) {
            this.text = text;
            return this;
        }

        /**
         * view mode of post
         */
        public Builder viewMode(@Nullable ViewMode viewMode) {
            // Passing null keeps the field defined, so the edit sends viewMode as null rather than
            // omitting it.
            this.viewMode = Input.fromNullable(viewMode);
            return this;
        }

        /**
         * User mentions for post
         */
        public Builder mentions(@Nullable List<MentionDataInput> mentions) {
            // Likewise, null sends mentions as null. Call mentionsInput with Input.absent() to
            // leave mentions out instead.
            this.mentions = Input.fromNullable(mentions);
            return this;
        }

        /**
         * view mode of post
         */
        public Builder viewModeInput(@NotNull Input<ViewMode> viewMode) {
            // Use Input.absent() here to drop a viewMode set earlier. A null wrapper throws
            // NullPointerException.
            this.viewMode = Utils.<Input<ViewMode>>checkNotNull(viewMode, "viewMode == null");
            return this;
        }

        /**
         * User mentions for post
         */
        public Builder mentionsInput(@NotNull Input<List<MentionDataInput>> mentions) {
            this.mentions = Utils.<Input<List<MentionDataInput>>>checkNotNull(mentions, "mentions == null");
            return this;
        }

        public PostEditInput build() {
            // Only text is required, so an edit with nothing but text set is valid and marshals a
            // single field.
            Utils.checkNotNull(text, "text == null");
            return new PostEditInput(text, viewMode, mentions);
        }
    }
}
