/*
 * Represents one print item selection with seven required fields: type name, two thumbnail URLs,
 * orientation, post id, quantity and size. Mapper reads raw values from a ResponseReader through
 * $responseFields and turns the orientation and size strings into ItemOrientation and ItemSize
 * values. The constructor rejects any null reference field. marshaller reverses this, writing the
 * enums back as their raw strings and the post id through the ID custom type. equals, hashCode and
 * toString treat all seven fields as the value, and the last two cache their result.
 */
package com.selvaria.holopix.fragment;

import com.apollographql.apollo.api.GraphqlFragment;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;
import com.selvaria.holopix.type.CustomType;
import com.selvaria.holopix.type.ItemOrientation;
import com.selvaria.holopix.type.ItemSize;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public class PrintItemFragment implements GraphqlFragment {
  /**
   * The raw GraphQL document representing this fragment.
   */
  public static final String FRAGMENT_DEFINITION = "fragment PrintItemFragment on PrintItem {\n"
      + "  __typename\n"
      + "  imageThumbUrl\n"
      + "  imageThumbQuadUrl\n"
      + "  orientation\n"
      + "  postId\n"
      + "  quantity\n"
      + "  size\n"
      + "}";

  /**
   * The marshaller and the Mapper both use indexes 0 to 6 by position, so reordering entries means
   * changing both. Every descriptor is marked non-optional, matching the null checks in the
   * constructor.
   */
  final static ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("imageThumbUrl", "imageThumbUrl", null, false, Collections.emptyList()),
      ResponseField.forString("imageThumbQuadUrl", "imageThumbQuadUrl", null, false, Collections.emptyList()),
      ResponseField.forString("orientation", "orientation", null, false, Collections.emptyList()),
      ResponseField.forCustomType("postId", "postId", null, false, CustomType.ID, Collections.emptyList()),
      ResponseField.forInt("quantity", "quantity", null, false, Collections.emptyList()),
      ResponseField.forString("size", "size", null, false, Collections.emptyList())
  };

  @NotNull
  final String __typename;

  @NotNull
  final String imageThumbUrl;

  @NotNull
  final String imageThumbQuadUrl;

  @NotNull
  final ItemOrientation orientation;

  @NotNull
  final String postId;

  /**
   * This field is a primitive, so unlike the other fields it has no null state and needs no
   * constructor check.
   */
  final int quantity;

  @NotNull
  final ItemSize size;

  public PrintItemFragment(@NotNull String __typename, @NotNull String imageThumbUrl,
      @NotNull String imageThumbQuadUrl, @NotNull ItemOrientation orientation,
      @NotNull String postId, int quantity, @NotNull ItemSize size) {
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.imageThumbUrl = Utils.checkNotNull(imageThumbUrl, "imageThumbUrl == null");
    this.imageThumbQuadUrl = Utils.checkNotNull(imageThumbQuadUrl, "imageThumbQuadUrl == null");
    this.orientation = Utils.checkNotNull(orientation, "orientation == null");
    this.postId = Utils.checkNotNull(postId, "postId == null");
    this.quantity = quantity;
    this.size = Utils.checkNotNull(size, "size == null");
  }

  @NotNull
  public String __typename() {
    return this.__typename;
  }

  @NotNull
  public String imageThumbUrl() {
    return this.imageThumbUrl;
  }

  @NotNull
  public String imageThumbQuadUrl() {
    return this.imageThumbQuadUrl;
  }

  @NotNull
  public ItemOrientation orientation() {
    return this.orientation;
  }

  @NotNull
  public String postId() {
    return this.postId;
  }

  public int quantity() {
    return this.quantity;
  }

  @NotNull
  public ItemSize size() {
    return this.size;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], __typename);
        writer.writeString($responseFields[1], imageThumbUrl);
        writer.writeString($responseFields[2], imageThumbQuadUrl);
        // Enums are sent as rawValue() strings, the same form the Mapper reads before converting.
        writer.writeString($responseFields[3], orientation.rawValue());
        // The cast is needed because writeCustom takes a CustomTypeField, and it holds because
        // index 4 was created with forCustomType.
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[4], postId);
        writer.writeInt($responseFields[5], quantity);
        writer.writeString($responseFields[6], size.rawValue());
      }
    };
  }

  @Override
  public String toString() {
    if ($toString == null) {
      $toString = "PrintItemFragment{"
        + "__typename=" + __typename + ", "
        + "imageThumbUrl=" + imageThumbUrl + ", "
        + "imageThumbQuadUrl=" + imageThumbQuadUrl + ", "
        + "orientation=" + orientation + ", "
        + "postId=" + postId + ", "
        + "quantity=" + quantity + ", "
        + "size=" + size
        + "}";
    }
    return $toString;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof PrintItemFragment) {
      PrintItemFragment that = (PrintItemFragment) o;
      // Reference fields use equals directly because none can be null after construction; quantity
      // is compared by value.
      return this.__typename.equals(that.__typename)
       && this.imageThumbUrl.equals(that.imageThumbUrl)
       && this.imageThumbQuadUrl.equals(that.imageThumbQuadUrl)
       && this.orientation.equals(that.orientation)
       && this.postId.equals(that.postId)
       && this.quantity == that.quantity
       && this.size.equals(that.size);
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 1000003 and then XORs a field. quantity is XORed in directly rather
    // than through a hash, so for example a quantity of 2 flips bit 1 of the running value.
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= __typename.hashCode();
      h *= 1000003;
      h ^= imageThumbUrl.hashCode();
      h *= 1000003;
      h ^= imageThumbQuadUrl.hashCode();
      h *= 1000003;
      h ^= orientation.hashCode();
      h *= 1000003;
      h ^= postId.hashCode();
      h *= 1000003;
      h ^= quantity;
      h *= 1000003;
      h ^= size.hashCode();
      $hashCode = h;
      // The flag is written after $hashCode, so a thread that reads it as true also sees the
      // stored value.
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  private transient volatile String $toString;

  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  public static final class Mapper implements ResponseFieldMapper<PrintItemFragment> {
    @Override
    public PrintItemFragment map(ResponseReader reader) {
      String __typename = reader.readString($responseFields[0]);
      String imageThumbUrl = reader.readString($responseFields[1]);
      String imageThumbQuadUrl = reader.readString($responseFields[2]);
      String orientation = reader.readString($responseFields[3]);
      // The raw string becomes an enum only when present. A null string stays null, and the
      // constructor then rejects it with "orientation == null".
      ItemOrientation orientation1 = orientation != null ? ItemOrientation.safeValueOf(orientation) : null;
      // The post id is read through the ID custom type and received as a String, matching the
      // postId field.
      String postId = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[4]);
      int quantity = reader.readInt($responseFields[5]);
      String size = reader.readString($responseFields[6]);
      // The same conversion applies to size, and a null size likewise makes construction fail.
      ItemSize size1 = size != null ? ItemSize.safeValueOf(size) : null;
      return new PrintItemFragment(__typename, imageThumbUrl, imageThumbQuadUrl, orientation1, postId, quantity, size1);
    }
  }
}
