package com.selvaria.holopix.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shipping address input
 */
public final class ShippingAddressInput implements InputType {
  private final @NotNull String streetLine1;

  /**
   * Optional fields are held as Input wrappers, and their getters unwrap them, returning null both
   * when the field is absent and when it was explicitly set to null.
   */
  private final Input<String> streetLine2;

  private final @NotNull String city;

  private final @NotNull String state;

  private final @NotNull String zipCode;

  private final @NotNull String fullName;

  private final Input<String> phone;

  private final Input<Boolean> setDefault;

  private transient volatile int $hashCode;

  /**
   * Written after $hashCode is stored; both are volatile, so a reader that sees true also sees the
   * cached value.
   */
  private transient volatile boolean $hashCodeMemoized;

  ShippingAddressInput(@NotNull String streetLine1, Input<String> streetLine2, @NotNull String city,
      @NotNull String state, @NotNull String zipCode, @NotNull String fullName, Input<String> phone,
      Input<Boolean> setDefault) {
    this.streetLine1 = streetLine1;
    this.streetLine2 = streetLine2;
    this.city = city;
    this.state = state;
    this.zipCode = zipCode;
    this.fullName = fullName;
    this.phone = phone;
    this.setDefault = setDefault;
  }

  /**
   * Street address line 1
   */
  public @NotNull String streetLine1() {
    return this.streetLine1;
  }

  /**
   * street address line 2
   */
  public @Nullable String streetLine2() {
    return this.streetLine2.value;
  }

  /**
   * City or town
   */
  public @NotNull String city() {
    return this.city;
  }

  /**
   * State
   */
  public @NotNull String state() {
    return this.state;
  }

  /**
   * Postal code
   */
  public @NotNull String zipCode() {
    return this.zipCode;
  }

  /**
   * Full name
   */
  public @NotNull String fullName() {
    return this.fullName;
  }

  /**
   * phone number
   */
  public @Nullable String phone() {
    return this.phone.value;
  }

  /**
   * set as default shipping address
   */
  public @Nullable Boolean setDefault() {
    return this.setDefault.value;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        // Fields are written in declaration order, and each optional one appears only when it is
        // defined; a defined null streetLine2 or phone is written as an explicit null string.
        writer.writeString("streetLine1", streetLine1);
        if (streetLine2.defined) {
          writer.writeString("streetLine2", streetLine2.value);
        }
        writer.writeString("city", city);
        writer.writeString("state", state);
        writer.writeString("zipCode", zipCode);
        writer.writeString("fullName", fullName);
        if (phone.defined) {
          writer.writeString("phone", phone.value);
        }
        if (setDefault.defined) {
          // setDefault.value is a Boolean and may be null even when defined, in which case null is
          // passed to writeBoolean unchanged.
          writer.writeBoolean("setDefault", setDefault.value);
        }
      }
    };
  }

  @Override
  public int hashCode() {
    if (!$hashCodeMemoized) {
      // Runs eight rounds of h = h * 1000003 ^ field hash with wrapping int arithmetic; the first
      // round yields 1000003 ^ streetLine1.hashCode(), and the optional fields contribute their
      // wrapper's hash.
      int h = 1;
      h *= 1000003;
      h ^= streetLine1.hashCode();
      h *= 1000003;
      h ^= streetLine2.hashCode();
      h *= 1000003;
      h ^= city.hashCode();
      h *= 1000003;
      h ^= state.hashCode();
      h *= 1000003;
      h ^= zipCode.hashCode();
      h *= 1000003;
      h ^= fullName.hashCode();
      h *= 1000003;
      h ^= phone.hashCode();
      h *= 1000003;
      h ^= setDefault.hashCode();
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
    if (o instanceof ShippingAddressInput) {
      ShippingAddressInput that = (ShippingAddressInput) o;
      // Required strings are compared with String.equals and optional fields through their
      // wrappers, stopping at the first mismatch.
      return this.streetLine1.equals(that.streetLine1)
       && this.streetLine2.equals(that.streetLine2)
       && this.city.equals(that.city)
       && this.state.equals(that.state)
       && this.zipCode.equals(that.zipCode)
       && this.fullName.equals(that.fullName)
       && this.phone.equals(that.phone)
       && this.setDefault.equals(that.setDefault);
    }
    return false;
  }

  public static final class Builder {
    /**
     * Required fields start null and optional ones start absent; the setters do no checking, so a
     * missing value only surfaces when build() runs.
     */
    private @NotNull String streetLine1;

    private Input<String> streetLine2 = Input.absent();

    private @NotNull String city;

    private @NotNull String state;

    private @NotNull String zipCode;

    private @NotNull String fullName;

    private Input<String> phone = Input.absent();

    private Input<Boolean> setDefault = Input.absent();

    Builder() {
    }

    public Builder streetLine1(@NotNull String streetLine1) {
      this.streetLine1 = streetLine1;
      return this;
    }

    /**
     * Input.fromNullable marks the field as defined even for null, so passing null here sends an
     * explicit null instead of omitting streetLine2.
     */
    public Builder streetLine2(@Nullable String streetLine2) {
      this.streetLine2 = Input.fromNullable(streetLine2);
      return this;
    }

    public Builder city(@NotNull String city) {
      this.city = city;
      return this;
    }

    public Builder state(@NotNull String state) {
      this.state = state;
      return this;
    }

    public Builder zipCode(@NotNull String zipCode) {
      this.zipCode = zipCode;
      return this;
    }

    public Builder fullName(@NotNull String fullName) {
      this.fullName = fullName;
      return this;
    }

    public Builder phone(@Nullable String phone) {
      this.phone = Input.fromNullable(phone);
      return this;
    }

    public Builder setDefault(@Nullable Boolean setDefault) {
      this.setDefault = Input.fromNullable(setDefault);
      return this;
    }

    /**
     * Accepts a ready-made wrapper, such as Input.absent(), to clear an earlier value; a null
     * wrapper throws rather than being stored.
     */
    public Builder streetLine2Input(@NotNull Input<String> streetLine2) {
      this.streetLine2 = Utils.checkNotNull(streetLine2, "streetLine2 == null");
      return this;
    }

    public Builder phoneInput(@NotNull Input<String> phone) {
      this.phone = Utils.checkNotNull(phone, "phone == null");
      return this;
    }

    public Builder setDefaultInput(@NotNull Input<Boolean> setDefault) {
      this.setDefault = Utils.checkNotNull(setDefault, "setDefault == null");
      return this;
    }

    /**
     * Checks the five required strings in this order and throws on the first null. The optional
     * wrappers need no check, since they start absent and their *Input setters reject null.
     */
    public ShippingAddressInput build() {
      Utils.checkNotNull(streetLine1, "streetLine1 == null");
      Utils.checkNotNull(city, "city == null");
      Utils.checkNotNull(state, "state == null");
      Utils.checkNotNull(zipCode, "zipCode == null");
      Utils.checkNotNull(fullName, "fullName == null");
      return new ShippingAddressInput(streetLine1, streetLine2, city, state, zipCode, fullName, phone, setDefault);
    }
  }
}
