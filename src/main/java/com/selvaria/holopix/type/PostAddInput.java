/*
 * Immutable GraphQL input for creating a post. Three required fields (postId, text, viewMode) sit
 * beside optional fields: a multiview file type, four uploaded image variants and a list of
 * mentions. Required fields are plain references checked in Builder.build(). Optional fields are
 * Input wrappers that start absent, so each can be left out, given a value, or set to an explicit
 * null. marshaller() writes the required fields first, then each optional field only when defined.
 * It delegates images to UploadFileInput marshallers and mentions to each MentionDataInput
 * marshaller, while equals and hashCode cover all nine fields.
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
 * Input for creating a new post
 */
public final class PostAddInput implements InputType {
    private final @NotNull String postId;

    private final @NotNull String text;

    private final @NotNull ViewMode viewMode;

    /**
     * Optional fields from here on are Input wrappers, so "not set" and "set to null" stay
     * distinct all the way through to marshaller().
     */
    private final Input<MultiviewFileType> multiviewFileType;

    private final Input<UploadFileInput> img_full;

    private final Input<UploadFileInput> img_full_quad;

    private final Input<UploadFileInput> img_thumb_quad;

    private final Input<UploadFileInput> img_fallback;

    private final Input<List<MentionDataInput>> mentions;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Package-private and unchecked. builder() is the route that enforces non-null required
     * fields.
     */
    PostAddInput(@NotNull String postId, @NotNull String text, @NotNull ViewMode viewMode,
            Input<MultiviewFileType> multiviewFileType, Input<UploadFileInput> img_full,
            Input<UploadFileInput> img_full_quad, Input<UploadFileInput> img_thumb_quad,
            Input<UploadFileInput> img_fallback, Input<List<MentionDataInput>> mentions) {
        this.postId = postId;
        this.text = text;
        this.viewMode = viewMode;
        this.multiviewFileType = multiviewFileType;
        this.img_full = img_full;
        this.img_full_quad = img_full_quad;
        this.img_thumb_quad = img_thumb_quad;
        this.img_fallback = img_fallback;
        this.mentions = mentions;
    }

    /**
     * id for post
     */
    public @NotNull String postId() {
        return this.postId;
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
    public @NotNull ViewMode viewMode() {
        return this.viewMode;
    }

    /**
     * Specifies the output type for the multiview image
     */
    public @Nullable MultiviewFileType multiviewFileType() {
        // Like every optional getter here, this returns null both for an absent field and for an
        // explicit null.
        return this.multiviewFileType.value;
    }

    /**
     * Fullsized image
     */
    public @Nullable UploadFileInput img_full() {
        // Returns the upload object itself. Its fields are only serialized when marshaller() runs.
        return this.img_full.value;
    }

    /**
     * Fullsized quad image
     */
    public @Nullable UploadFileInput img_full_quad() {
        return this.img_full_quad.value;
    }

    /**
     * Thumb sized quad image
     */
    public @Nullable UploadFileInput img_thumb_quad() {
        return this.img_thumb_quad.value;
    }

    /**
     * fallback image
     */
    public @Nullable UploadFileInput img_fallback() {
        return this.img_fallback.value;
    }

    /**
     * User mentions
     */
    public @Nullable List<MentionDataInput> mentions() {
        // Null means the list is absent or explicitly null. A non-null list may still contain null
        // elements, which marshal as null entries.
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
                // Required fields are written unconditionally. For instances made by build(),
                // nulls were already rejected, so viewMode.rawValue() is safe to call here.
                writer.writeString("postId", postId);
                writer.writeString("text", text);
                writer.writeString("viewMode", viewMode.rawValue());
                // Each optional block follows one rule. An undefined field omits the key, a
                // defined null writes null, and a value writes its raw string or nested object.
                if (multiviewFileType.defined) {
                    writer.writeString("multiviewFileType", multiviewFileType.value != null ? multiviewFileType.value.rawValue() : null);
                }
                if (img_full.defined) {
                    // Images are nested objects: the UploadFileInput's own marshaller writes its
                    // fields inside the img_full entry.
                    writer.writeObject("img_full", img_full.value != null ? img_full.value.marshaller() : null);
                }
                if (img_full_quad.defined) {
                    writer.writeObject("img_full_quad", img_full_quad.value != null ? img_full_quad.value.marshaller() : null);
                }
                if (img_thumb_quad.defined) {
                    writer.writeObject("img_thumb_quad", img_thumb_quad.value != null ? img_thumb_quad.value.marshaller() : null);
                }
                if (img_fallback.defined) {
                    writer.writeObject("img_fallback", img_fallback.value != null ? img_fallback.value.marshaller() : null);
                }
                if (mentions.defined) {
                    // A ListWriter is passed only for a non-null list; a null list writes null for
                    // the whole field. The loop inside runs when the writer calls write, not when
                    // this block executes.
                    writer.writeList("mentions", mentions.value != null ? new InputFieldWriter.ListWriter() {
                        @Override
                        public void write(final InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
                            // Each element is written through its own marshaller, in list order.
                            // Null elements become null entries instead of being skipped; for
                            // mentions [m1, null], the output list holds m1's object followed by
                            // null.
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
        // Mixes fields in declaration order, multiplying the running value by 1000003 before each
        // xor, with int overflow wrapping. Starting from h = 1, the first step gives 1000003
        // before postId's hash is folded in. Reordering the steps changes every hash, though
        // equality stays the same.
        if (!$hashCodeMemoized) {
            int h = 1;
            h *= 1000003;
            h ^= postId.hashCode();
            h *= 1000003;
            h ^= text.hashCode();
            h *= 1000003;
            h ^= viewMode.hashCode();
            h *= 1000003;
            h ^= multiviewFileType.hashCode();
            h *= 1000003;
            h ^= img_full.hashCode();
            h *= 1000003;
            h ^= img_full_quad.hashCode();
            h *= 1000003;
            h ^= img_thumb_quad.hashCode();
            h *= 1000003;
            h ^= img_fallback.hashCode();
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
        if (o instanceof PostAddInput) {
            PostAddInput that = (PostAddInput) o;
            // Field-for-field comparison matching hashCode. Optional fields compare their Input
            // wrappers, so an absent field and an explicit null are compared by Input.equals.
            return this.postId.equals(that.postId)
             && this.text.equals(that.text)
             && this.viewMode.equals(that.viewMode)
             && this.multiviewFileType.equals(that.multiviewFileType)
             && this.img_full.equals(that.img_full)
             && this.img_full_quad.equals(that.img_full_quad)
             && this.img_thumb_quad.equals(that.img_thumb_quad)
             && this.img_fallback.equals(that.img_fallback)
             && this.mentions.equals(that.mentions);
        }
        return false;
    }

    public static final class Builder {
        /**
         * Required builder fields start null and must each be set before build(), or it throws.
         */
        private @NotNull String postId;

        private @NotNull String text;

        private @NotNull ViewMode viewMode;

        /**
         * Optional fields start absent, so an optional field never touched is left out of the
         * marshalled output entirely.
         */
        private Input<MultiviewFileType> multiviewFileType = Input.absent();

        private Input<UploadFileInput> img_full = Input.absent();

        private Input<UploadFileInput> img_full_quad = Input.absent();

        private Input<UploadFileInput> img_thumb_quad = Input.absent();

        private Input<UploadFileInput> img_fallback = Input.absent();

        private Input<List<MentionDataInput>> mentions = Input.absent();

        Builder() {
        }

        /**
         * id for post
         */
        public Builder postId(@NotNull String postId) {
            this.postId = postId;
            return this;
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
        public Builder viewMode(@NotNull ViewMode viewMode) {
            this.viewMode = viewMode;
            return this;
        }

        /**
         * Specifies the output type for the multiview image
         */
        public Builder multiviewFileType(@Nullable MultiviewFileType multiviewFileType) {
            // fromNullable keeps the field defined, so passing null sends multiviewFileType as an
            // explicit null instead of omitting it.
            this.multiviewFileType = Input.fromNullable(multiviewFileType);
            return this;
        }

        /**
         * Fullsized image
         */
        public Builder img_full(@Nullable UploadFileInput img_full) {
            // The same applies to every plain image setter: null here writes img_full as null
            // rather than dropping the key.
            this.img_full = Input.fromNullable(img_full);
            return this;
        }

        /**
         * Fullsized quad image
         */
        public Builder img_full_quad(@Nullable UploadFileInput img_full_quad) {
            this.img_full_quad = Input.fromNullable(img_full_quad);
            return this;
        }

        /**
         * Thumb sized quad image
         */
        public Builder img_thumb_quad(@Nullable UploadFileInput img_thumb_quad) {
            this.img_thumb_quad = Input.fromNullable(img_thumb_quad);
            return this;
        }

        /**
         * fallback image
         */
        public Builder img_fallback(@Nullable UploadFileInput img_fallback) {
            this.img_fallback = Input.fromNullable(img_fallback);
            return this;
        }

        /**
         * User mentions
         */
        public Builder mentions(@Nullable List<MentionDataInput> mentions) {
            // Passing null sends mentions as null. An empty list is still defined, and is handed
            // to the list writer with no items.
            this.mentions = Input.fromNullable(mentions);
            return this;
        }

        /**
         * Specifies the output type for the multiview image
         */
        public Builder multiviewFileTypeInput(@NotNull Input<MultiviewFileType> multiviewFileType) {
            // The ...Input variants take the wrapper directly. They are the only builder route for
            // returning a field to absent after a plain setter call. A null wrapper throws
            // NullPointerException.
            this.multiviewFileType = Utils.<Input<MultiviewFileType>>checkNotNull(multiviewFileType, "multiviewFileType == null");
            return this;
        }

        /**
         * Fullsized image
         */
        public Builder img_fullInput(@NotNull Input<UploadFileInput> img_full) {
            // For example, img_fullInput(Input.absent()) after img_full(x) removes img_full from
            // the output again.
            this.img_full = Utils.<Input<UploadFileInput>>checkNotNull(img_full, "img_full == null");
            return this;
        }

        /**
         * Fullsized quad image
         */
        public Builder img_full_quadInput(@NotNull Input<UploadFileInput> img_full_quad) {
            this.img_full_quad = Utils.<Input<UploadFileInput>>checkNotNull(img_full_quad, "img_full_quad == null");
            return this;
        }

        /**
         * Thumb sized quad image
         */
        public Builder img_thumb_quadInput(@NotNull Input<UploadFileInput> img_thumb_quad) {
            this.img_thumb_quad = Utils.<Input<UploadFileInput>>checkNotNull(img_thumb_quad, "img_thumb_quad == null");
            return this;
        }

        /**
         * fallback image
         */
        public Builder img_fallbackInput(@NotNull Input<UploadFileInput> img_fallback) {
            this.img_fallback = Utils.<Input<UploadFileInput>>checkNotNull(img_fallback, "img_fallback == null");
            return this;
        }

        /**
         * User mentions
         */
        public Builder mentionsInput(@NotNull Input<List<MentionDataInput>> mentions) {
            this.mentions = Utils.<Input<List<MentionDataInput>>>checkNotNull(mentions, "mentions == null");
            return this;
        }

        /**
         * Only the three required fields are checked. Optional wrappers are never null because
         * they start absent and the ...Input setters reject null.
         */
        public PostAddInput build() {
            // Checks run in declaration order, so if several required fields are missing, the
            // exception message names postId first.
            Utils.checkNotNull(postId, "postId == null");
            Utils.checkNotNull(text, "text == null");
            Utils.checkNotNull(viewMode, "viewMode == null");
            return new PostAddInput(postId, text, viewMode, multiviewFileType, img_full, img_full_quad, img_thumb_quad, img_fallback, mentions);
        }
    }
}
