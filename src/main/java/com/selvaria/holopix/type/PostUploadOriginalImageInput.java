/*
 * Immutable GraphQL input object holding one optional nested upload, img_original. The Builder
 * collects it, build() freezes it, and marshaller() writes it as a nested object through the
 * upload's own marshaller, leaving it out entirely when it was never set.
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

public final class PostUploadOriginalImageInput implements InputType {
  /**
   * Wrapped in Input so that "never set" (defined false) and "set to null" stay distinct, though
   * the getter below returns null in both cases.
   */
  private final Input<UploadFileInput> img_original;

  private transient volatile int $hashCode;

  /**
   * Caches the hash computed in hashCode(); the flag is written after $hashCode, and both are
   * volatile, so a thread that sees the flag true also sees the stored value.
   */
  private transient volatile boolean $hashCodeMemoized;

  PostUploadOriginalImageInput(Input<UploadFileInput> img_original) {
    this.img_original = img_original;
  }

  public @Nullable UploadFileInput img_original() {
    return this.img_original.value;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        // An absent field is left out of the payload, while a defined null is written as an
        // explicit null object.
        if (img_original.defined) {
          writer.writeObject("img_original", img_original.value != null ? img_original.value.marshaller() : null);
        }
      }
    };
  }

  @Override
  public int hashCode() {
    if (!$hashCodeMemoized) {
      int h = 1;
      // With one field the result is 1 * 1000003 = 1000003 XOR the wrapper's hash.
      h *= 1000003;
      h ^= img_original.hashCode();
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
    if (o instanceof PostUploadOriginalImageInput) {
      PostUploadOriginalImageInput that = (PostUploadOriginalImageInput) o;
      return this.img_original.equals(that.img_original);
    }
    return false;
  }

  public static final class Builder {
    /**
     * Starts absent, so build() with no setter call yields an input whose marshaller writes
     * nothing.
     */
    private Input<UploadFileInput> img_original = Input.absent();

    Builder() {
    }

    public Builder img_original(@Nullable UploadFileInput img_original) {
      this.img_original = Input.fromNullable(img_original);
      return this;
    }

    public Builder img_originalInput(@NotNull Input<UploadFileInput> img_original) {
      // Takes the wrapper as given, so a caller can pass Input.absent() to undo an earlier setter
      // call; a null wrapper throws instead of being stored.
      this.img_original = Utils.checkNotNull(img_original, "img_original == null");
      return this;
    }

    public PostUploadOriginalImageInput build() {
      return new PostUploadOriginalImageInput(img_original);
    }
  }
}
