/*
 * Describes a cover photo as a GraphQL input object made of an optional MultiviewFileType and
 * three optional UploadFileInput objects: cover_photo_full, cover_photo_full_quad and
 * cover_photo_fallback. Every field starts absent in Builder, and build() enforces no combination,
 * so any subset can be sent, including none. When marshalled, each field is written only if it was
 * set: the enum as its raw string value and each upload as a nested object. Equality and the
 * cached hash compare the Input wrappers of all four fields.
 */
package com.selvaria.holopix.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CoverPhotoInput implements InputType {
  /**
   * Input wrappers let the marshaller omit fields that were never set while still sending explicit
   * nulls for fields set to null.
   */
  private final Input<MultiviewFileType> multiviewFileType;

  private final Input<UploadFileInput> cover_photo_full;

  private final Input<UploadFileInput> cover_photo_full_quad;

  private final Input<UploadFileInput> cover_photo_fallback;

  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  CoverPhotoInput(Input<MultiviewFileType> multiviewFileType, Input<UploadFileInput> cover_photo_full,
      Input<UploadFileInput> cover_photo_full_quad, Input<UploadFileInput> cover_photo_fallback) {
    this.multiviewFileType = multiviewFileType;
    this.cover_photo_full = cover_photo_full;
    this.cover_photo_full_quad = cover_photo_full_quad;
    this.cover_photo_fallback = cover_photo_fallback;
  }

  /**
   * Unwraps the value; null means the field was either never set or set to null.
   */
  public @Nullable MultiviewFileType multiviewFileType() {
    return this.multiviewFileType.value;
  }

  public @Nullable UploadFileInput cover_photo_full() {
    return this.cover_photo_full.value;
  }

  public @Nullable UploadFileInput cover_photo_full_quad() {
    return this.cover_photo_full_quad.value;
  }

  public @Nullable UploadFileInput cover_photo_fallback() {
    return this.cover_photo_fallback.value;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        if (multiviewFileType.defined) {
          // The enum is sent as its rawValue() string, so the writer receives a String rather than
          // the Java enum constant.
          writer.writeString("multiviewFileType", multiviewFileType.value != null ? multiviewFileType.value.rawValue() : null);
        }
        if (cover_photo_full.defined) {
          // Each upload is a nested input object; a set-but-null upload is written as null rather
          // than having marshaller() called on it.
          writer.writeObject("cover_photo_full", cover_photo_full.value != null ? cover_photo_full.value.marshaller() : null);
        }
        if (cover_photo_full_quad.defined) {
          writer.writeObject("cover_photo_full_quad", cover_photo_full_quad.value != null ? cover_photo_full_quad.value.marshaller() : null);
        }
        if (cover_photo_fallback.defined) {
          writer.writeObject("cover_photo_fallback", cover_photo_fallback.value != null ? cover_photo_fallback.value.marshaller() : null);
        }
      }
    };
  }

  @Override
  public int hashCode() {
    if (!$hashCodeMemoized) {
      // The chain runs over the four wrappers in declaration order: start at 1, then for each
      // field multiply by 1000003 and XOR in its hash.
      int h = 1;
      h *= 1000003;
      h ^= multiviewFileType.hashCode();
      h *= 1000003;
      h ^= cover_photo_full.hashCode();
      h *= 1000003;
      h ^= cover_photo_full_quad.hashCode();
      h *= 1000003;
      h ^= cover_photo_fallback.hashCode();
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
    if (o instanceof CoverPhotoInput) {
      CoverPhotoInput that = (CoverPhotoInput) o;
      // Compares the Input wrappers rather than the unwrapped values, using Input's own equals.
      return this.multiviewFileType.equals(that.multiviewFileType)
       && this.cover_photo_full.equals(that.cover_photo_full)
       && this.cover_photo_full_quad.equals(that.cover_photo_full_quad)
       && this.cover_photo_fallback.equals(that.cover_photo_fallback);
    }
    return false;
  }

  public static final class Builder {
    private Input<MultiviewFileType> multiviewFileType = Input.absent();

    private Input<UploadFileInput> cover_photo_full = Input.absent();

    private Input<UploadFileInput> cover_photo_full_quad = Input.absent();

    private Input<UploadFileInput> cover_photo_fallback = Input.absent();

    Builder() {
    }

    public Builder multiviewFileType(@Nullable MultiviewFileType multiviewFileType) {
      // fromNullable counts even null as set, so calling this setter with null sends an explicit
      // null for the field.
      this.multiviewFileType = Input.fromNullable(multiviewFileType);
      return this;
    }

    public Builder cover_photo_full(@Nullable UploadFileInput cover_photo_full) {
      this.cover_photo_full = Input.fromNullable(cover_photo_full);
      return this;
    }

    public Builder cover_photo_full_quad(@Nullable UploadFileInput cover_photo_full_quad) {
      this.cover_photo_full_quad = Input.fromNullable(cover_photo_full_quad);
      return this;
    }

    public Builder cover_photo_fallback(@Nullable UploadFileInput cover_photo_fallback) {
      this.cover_photo_fallback = Input.fromNullable(cover_photo_fallback);
      return this;
    }

    public Builder multiviewFileTypeInput(@NotNull Input<MultiviewFileType> multiviewFileType) {
      this.multiviewFileType = Utils.checkNotNull(multiviewFileType, "multiviewFileType == null");
      return this;
    }

    public Builder cover_photo_fullInput(@NotNull Input<UploadFileInput> cover_photo_full) {
      // Accepts a ready Input, for example Input.absent() to withdraw an earlier value; a null
      // wrapper fails immediately.
      this.cover_photo_full = Utils.checkNotNull(cover_photo_full, "cover_photo_full == null");
      return this;
    }

    public Builder cover_photo_full_quadInput(@NotNull Input<UploadFileInput> cover_photo_full_quad) {
      this.cover_photo_full_quad = Utils.checkNotNull(cover_photo_full_quad, "cover_photo_full_quad == null");
      return this;
    }

    public Builder cover_photo_fallbackInput(@NotNull Input<UploadFileInput> cover_photo_fallback) {
      this.cover_photo_fallback = Utils.checkNotNull(cover_photo_fallback, "cover_photo_fallback == null");
      return this;
    }

    public CoverPhotoInput build() {
      // No field is required, so build() performs no checks and never fails.
      return new CoverPhotoInput(multiviewFileType, cover_photo_full, cover_photo_full_quad, cover_photo_fallback);
    }
  }
}
