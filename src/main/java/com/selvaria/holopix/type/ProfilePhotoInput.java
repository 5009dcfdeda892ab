/*
 * Immutable GraphQL input for a profile photo: an optional multiview file type plus three optional
 * nested uploads, quad, h4v and fallback. Every field is wrapped in Input, so the Builder can
 * leave a field absent, set it to a value, or set it explicitly to null. marshaller() writes only
 * the defined fields, sending the enum by its raw value and each upload through its own
 * marshaller. No field is required, so build() performs no checks, and an empty builder yields an
 * input that serializes to no fields.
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

public final class ProfilePhotoInput implements InputType {
  /**
   * The getters unwrap these fields, so they cannot tell an absent field from an explicit null;
   * only the wrapper's defined flag, checked in marshal, makes that distinction.
   */
  private final Input<MultiviewFileType> multiviewFileType;

  private final Input<UploadFileInput> profile_photo_quad;

  private final Input<UploadFileInput> profile_photo_h4v;

  private final Input<UploadFileInput> profile_photo_fallback;

  private transient volatile int $hashCode;

  /**
   * Written after $hashCode is stored; both are volatile, so a reader that sees true also sees the
   * cached hash.
   */
  private transient volatile boolean $hashCodeMemoized;

  ProfilePhotoInput(Input<MultiviewFileType> multiviewFileType, Input<UploadFileInput> profile_photo_quad,
      Input<UploadFileInput> profile_photo_h4v, Input<UploadFileInput> profile_photo_fallback) {
    this.multiviewFileType = multiviewFileType;
    this.profile_photo_quad = profile_photo_quad;
    this.profile_photo_h4v = profile_photo_h4v;
    this.profile_photo_fallback = profile_photo_fallback;
  }

  public @Nullable MultiviewFileType multiviewFileType() {
    return this.multiviewFileType.value;
  }

  public @Nullable UploadFileInput profile_photo_quad() {
    return this.profile_photo_quad.value;
  }

  public @Nullable UploadFileInput profile_photo_h4v() {
    return this.profile_photo_h4v.value;
  }

  public @Nullable UploadFileInput profile_photo_fallback() {
    return this.profile_photo_fallback.value;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        // Each field has its own defined check, so fields are written independently of one another
        // and in this fixed order.
        if (multiviewFileType.defined) {
          // For a defined null enum, the null is passed through as is, which avoids calling
          // rawValue() on null.
          writer.writeString("multiviewFileType", multiviewFileType.value != null ? multiviewFileType.value.rawValue() : null);
        }
        if (profile_photo_quad.defined) {
          // A nested upload is written through its own marshaller, which emits the sub-object; a
          // defined null writes a null object instead.
          writer.writeObject("profile_photo_quad", profile_photo_quad.value != null ? profile_photo_quad.value.marshaller() : null);
        }
        if (profile_photo_h4v.defined) {
          writer.writeObject("profile_photo_h4v", profile_photo_h4v.value != null ? profile_photo_h4v.value.marshaller() : null);
        }
        if (profile_photo_fallback.defined) {
          writer.writeObject("profile_photo_fallback", profile_photo_fallback.value != null ? profile_photo_fallback.value.marshaller() : null);
        }
      }
    };
  }

  @Override
  public int hashCode() {
    if (!$hashCodeMemoized) {
      // Runs four rounds of h = h * 1000003 ^ wrapper hash; starting from 1, the first round gives
      // 1000003 ^ multiviewFileType.hashCode().
      int h = 1;
      h *= 1000003;
      h ^= multiviewFileType.hashCode();
      h *= 1000003;
      h ^= profile_photo_quad.hashCode();
      h *= 1000003;
      h ^= profile_photo_h4v.hashCode();
      h *= 1000003;
      h ^= profile_photo_fallback.hashCode();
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
    if (o instanceof ProfilePhotoInput) {
      ProfilePhotoInput that = (ProfilePhotoInput) o;
      // Compares the four wrappers in declaration order, stopping at the first difference.
      return this.multiviewFileType.equals(that.multiviewFileType)
       && this.profile_photo_quad.equals(that.profile_photo_quad)
       && this.profile_photo_h4v.equals(that.profile_photo_h4v)
       && this.profile_photo_fallback.equals(that.profile_photo_fallback);
    }
    return false;
  }

  public static final class Builder {
    /**
     * All four fields start absent, so any field left untouched is omitted from the serialized
     * input.
     */
    private Input<MultiviewFileType> multiviewFileType = Input.absent();

    private Input<UploadFileInput> profile_photo_quad = Input.absent();

    private Input<UploadFileInput> profile_photo_h4v = Input.absent();

    private Input<UploadFileInput> profile_photo_fallback = Input.absent();

    Builder() {
    }

    /**
     * The plain setters wrap the value with Input.fromNullable, which marks the field as defined
     * even for null, so passing null sends an explicit null rather than omitting the field.
     */
    public Builder multiviewFileType(@Nullable MultiviewFileType multiviewFileType) {
      this.multiviewFileType = Input.fromNullable(multiviewFileType);
      return this;
    }

    public Builder profile_photo_quad(@Nullable UploadFileInput profile_photo_quad) {
      this.profile_photo_quad = Input.fromNullable(profile_photo_quad);
      return this;
    }

    public Builder profile_photo_h4v(@Nullable UploadFileInput profile_photo_h4v) {
      this.profile_photo_h4v = Input.fromNullable(profile_photo_h4v);
      return this;
    }

    public Builder profile_photo_fallback(@Nullable UploadFileInput profile_photo_fallback) {
      this.profile_photo_fallback = Input.fromNullable(profile_photo_fallback);
      return this;
    }

    /**
     * The *Input setters take a ready-made wrapper, for example Input.absent() to undo an earlier
     * setter call. A null wrapper throws instead of being stored, which keeps every field non-null
     * for marshal, equals and hashCode.
     */
    public Builder multiviewFileTypeInput(@NotNull Input<MultiviewFileType> multiviewFileType) {
      this.multiviewFileType = Utils.checkNotNull(multiviewFileType, "multiviewFileType == null");
      return this;
    }

    public Builder profile_photo_quadInput(@NotNull Input<UploadFileInput> profile_photo_quad) {
      this.profile_photo_quad = Utils.checkNotNull(profile_photo_quad, "profile_photo_quad == null");
      return this;
    }

    public Builder profile_photo_h4vInput(@NotNull Input<UploadFileInput> profile_photo_h4v) {
      this.profile_photo_h4v = Utils.checkNotNull(profile_photo_h4v, "profile_photo_h4v == null");
      return this;
    }

    public Builder profile_photo_fallbackInput(@NotNull Input<UploadFileInput> profile_photo_fallback) {
      this.profile_photo_fallback = Utils.checkNotNull(profile_photo_fallback, "profile_photo_fallback == null");
      return this;
    }

    /**
     * No validation is needed here, because every field already holds a wrapper.
     */
    public ProfilePhotoInput build() {
      return new ProfilePhotoInput(multiviewFileType, profile_photo_quad, profile_photo_h4v, profile_photo_fallback);
    }
  }
}
