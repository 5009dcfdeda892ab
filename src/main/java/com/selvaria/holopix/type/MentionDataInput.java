/*
 * Immutable GraphQL input describing one user mention: a user ID, its text and its offset within
 * the surrounding text. A Builder collects the values, and build() checks both strings before
 * calling the package-private constructor. marshaller() then writes all three fields, and equals
 * and hashCode compare the same three fields. PostAddInput and PostEditInput write lists of these
 * element by element, each through its own marshaller.
 */
package com.selvaria.holopix.type;

import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Input for user mentions
 */
public final class MentionDataInput implements InputType {
    private final @NotNull String mentionUid;

    private final @NotNull String text;

    private final int inlinePos;

    /**
     * Cached hash. It is volatile so that a thread which sees $hashCodeMemoized as true also sees
     * the stored value.
     */
    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Package-private and unchecked, so callers outside the package go through builder(), whose
     * build() performs the null checks.
     */
    MentionDataInput(@NotNull String mentionUid, @NotNull String text, int inlinePos) {
        this.mentionUid = mentionUid;
        this.text = text;
        this.inlinePos = inlinePos;
    }

    /**
     * user to mention
     */
    public @NotNull String mentionUid() {
        return this.mentionUid;
    }

    /**
     * text of mention
     */
    public @NotNull String text() {
        return this.text;
    }

    /**
     * offset position of mention in text
     */
    public int inlinePos() {
        return this.inlinePos;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public InputFieldMarshaller marshaller() {
        // All three fields are always written, since none is optional. mentionUid goes out as the
        // custom ID scalar through CustomType.ID rather than as a plain string.
        return new InputFieldMarshaller() {
            @Override
            public void marshal(final InputFieldWriter writer) throws IOException {
                writer.writeCustom("mentionUid", CustomType.ID, mentionUid);
                writer.writeString("text", text);
                writer.writeInt("inlinePos", inlinePos);
            }
        };
    }

    @Override
    public int hashCode() {
        // Computed on the first call and then cached. Every field is final, so two threads racing
        // here compute and store the same value.
        if (!$hashCodeMemoized) {
            int h = 1;
            h *= 1000003;
            h ^= mentionUid.hashCode();
            h *= 1000003;
            h ^= text.hashCode();
            h *= 1000003;
            h ^= inlinePos;
            // $hashCode is stored before the flag is set, so a reader that sees the flag true
            // never reads an unset hash.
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
        if (o instanceof MentionDataInput) {
            MentionDataInput that = (MentionDataInput) o;
            return this.mentionUid.equals(that.mentionUid)
             && this.text.equals(that.text)
             && this.inlinePos == that.inlinePos;
        }
        return false;
    }

    public static final class Builder {
        private @NotNull String mentionUid;

        private @NotNull String text;

        /**
         * Defaults to 0 when inlinePos(int) is never called, and build() does not reject that.
         */
        private int inlinePos;

        Builder() {
        }

        /**
         * user to mention
         */
        public Builder mentionUid(@NotNull String mentionUid) {
            this.mentionUid = mentionUid;
            return this;
        }

        /**
         * text of mention
         */
        public Builder text(@NotNull String text) {
            this.text = text;
            return this;
        }

        /**
         * offset position of mention in text
         */
        public Builder inlinePos(int inlinePos) {
            this.inlinePos = inlinePos;
            return this;
        }

        public MentionDataInput build() {
            // If either string was never set, build() throws NullPointerException here, before any
            // object is created.
            Utils.checkNotNull(mentionUid, "mentionUid == null");
            Utils.checkNotNull(text, "text == null");
            return new MentionDataInput(mentionUid, text, inlinePos);
        }
    }
}
