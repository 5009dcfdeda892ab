/*
 * Immutable GraphQL input describing one print item: a post id, two image URLs, an orientation, a
 * size and a quantity. The Builder gathers the values, build() rejects any missing object field,
 * and marshaller() writes all six fields every time, since none is optional. Equality and the
 * memoized hash cover every field.
 */
package com.selvaria.holopix.type;

import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public final class PrintItemInput implements InputType {
  private final @NotNull String postId;

  private final @NotNull String imageThumbUrl;

  private final @NotNull String imageThumbQuadUrl;

  private final @NotNull ItemOrientation orientation;

  private final @NotNull ItemSize size;

  /**
   * A primitive, so it has no null case: a builder that never calls quantity() produces 0, which
   * build() does not check.
   */
  private final int quantity;

  private transient volatile int $hashCode;

  /**
   * Set only after $hashCode is stored; both are volatile, so a reader seeing true also sees the
   * cached value.
   */
  private transient volatile boolean $hashCodeMemoized;

  PrintItemInput(@NotNull String postId, @NotNull String imageThumbUrl,
      @NotNull String imageThumbQuadUrl, @NotNull ItemOrientation orientation, @NotNull ItemSize size,
      int quantity) {
    this.postId = postId;
    this.imageThumbUrl = imageThumbUrl;
    this.imageThumbQuadUrl = imageThumbQuadUrl;
    this.orientation = orientation;
    this.size = size;
    this.quantity = quantity;
  }

  public @NotNull String postId() {
    return this.postId;
  }

  public @NotNull String imageThumbUrl() {
    return this.imageThumbUrl;
  }

  public @NotNull String imageThumbQuadUrl() {
    return this.imageThumbQuadUrl;
  }

  public @NotNull ItemOrientation orientation() {
    return this.orientation;
  }

  public @NotNull ItemSize size() {
    return this.size;
  }

  public int quantity() {
    return this.quantity;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        // The id goes through writeCustom with CustomType.ID, so it is encoded as the ID custom
        // scalar rather than as a plain string field.
        writer.writeCustom("postId", CustomType.ID, postId);
        writer.writeString("imageThumbUrl", imageThumbUrl);
        writer.writeString("imageThumbQuadUrl", imageThumbQuadUrl);
        // Enums are sent by rawValue(), which would throw on a null enum; the null checks in
        // build() keep that from happening.
        writer.writeString("orientation", orientation.rawValue());
        writer.writeString("size", size.rawValue());
        writer.writeInt("quantity", quantity);
      }
    };
  }

  @Override
  public int hashCode() {
    if (!$hashCodeMemoized) {
      // Each field folds in as h = h * 1000003 ^ field.hashCode(), and int overflow simply wraps;
      // after the first round h is 1000003 ^ postId.hashCode().
      int h = 1;
      h *= 1000003;
      h ^= postId.hashCode();
      h *= 1000003;
      h ^= imageThumbUrl.hashCode();
      h *= 1000003;
      h ^= imageThumbQuadUrl.hashCode();
      h *= 1000003;
      h ^= orientation.hashCode();
      h *= 1000003;
      h ^= size.hashCode();
      h *= 1000003;
      // quantity is an int, so its value itself is folded in; a quantity of 2 XORs 2 into the
      // running hash.
      h ^= quantity;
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
    if (o instanceof PrintItemInput) {
      PrintItemInput that = (PrintItemInput) o;
      // Fields are compared in declaration order, and the chain stops at the first mismatch;
      // quantity uses == because it is primitive.
      return this.postId.equals(that.postId)
       && this.imageThumbUrl.equals(that.imageThumbUrl)
       && this.imageThumbQuadUrl.equals(that.imageThumbQuadUrl)
       && this.orientation.equals(that.orientation)
       && this.size.equals(that.size)
       && this.quantity == that.quantity;
    }
    return false;
  }

  public static final class Builder {
    /**
     * Builder fields start null (quantity at 0), and the setters accept null silently; validation
     * happens only in build().
     */
    private @NotNull String postId;

    private @NotNull String imageThumbUrl;

    private @NotNull String imageThumbQuadUrl;

    private @NotNull ItemOrientation orientation;

    private @NotNull ItemSize size;

    private int quantity;

    Builder() {
    }

    public Builder postId(@NotNull String postId) {
      this.postId = postId;
      return this;
    }

    public Builder imageThumbUrl(@NotNull String imageThumbUrl) {
      this.imageThumbUrl = imageThumbUrl;
      return this;
    }

    public Builder imageThumbQuadUrl(@NotNull String imageThumbQuadUrl) {
      this.imageThumbQuadUrl = imageThumbQuadUrl;
      return this;
    }

    public Builder orientation(@NotNull ItemOrientation orientation) {
      this.orientation = orientation;
      return this;
    }

    public Builder size(@NotNull ItemSize size) {
      this.size = size;
      return this;
    }

    public Builder quantity(int quantity) {
      this.quantity = quantity;
      return this;
    }

    /**
     * Throws on the first null required field, in the order listed, before any instance is
     * created.
     */
    public PrintItemInput build() {
      Utils.checkNotNull(postId, "postId == null");
      Utils.checkNotNull(imageThumbUrl, "imageThumbUrl == null");
      Utils.checkNotNull(imageThumbQuadUrl, "imageThumbQuadUrl == null");
      Utils.checkNotNull(orientation, "orientation == null");
      Utils.checkNotNull(size, "size == null");
      return new PrintItemInput(postId, imageThumbUrl, imageThumbQuadUrl, orientation, size, quantity);
    }
  }
}
