/*
 * Holds the four values of one PaymentMethodResult fragment as an immutable object. The nested
 * Mapper reads it from a response, and marshaller writes it back out. Both sides index the shared
 * $responseFields array by position, so positions 0 to 3 (__typename, result, paymentMethodId,
 * setDefault) must stay in step across the array, map and marshal. toString and hashCode are
 * computed on first use and cached.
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

import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PaymentMethodResultFragment implements GraphqlFragment {
  /**
   * Only __typename passes false for the optional flag; the other three pass true, so an absent
   * value comes back as null. paymentMethodId is declared with the ID custom type and therefore
   * goes through the custom-type read and write calls.
   */
  static final ResponseField[] $responseFields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forBoolean("result", "result", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forCustomType("paymentMethodId", "paymentMethodId", null, true, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forBoolean("setDefault", "setDefault", null, true, Collections.<ResponseField.Condition>emptyList())
  };

  /**
   * The selection set in this query text lists the same four fields as $responseFields.
   */
  public static final String FRAGMENT_DEFINITION = "fragment PaymentMethodResultFragment on PaymentMethodResult {\n"
      + "  __typename\n"
      + "  result\n"
      + "  paymentMethodId\n"
      + "  setDefault\n"
      + "}";

  @NotNull
  final String __typename;

  @Nullable
  final Boolean result;

  @Nullable
  final String paymentMethodId;

  @Nullable
  final Boolean setDefault;

  private transient volatile String $toString;

  private transient volatile int $hashCode;

  /**
   * A separate flag is needed because a real hash can be 0, so a zero in $hashCode cannot mean
   * "not yet computed".
   */
  private transient volatile boolean $hashCodeMemoized;

  public PaymentMethodResultFragment(@NotNull String __typename, @Nullable Boolean result,
      @Nullable String paymentMethodId, @Nullable Boolean setDefault) {
    // Rejecting a null typename here lets equals and hashCode call methods on __typename without
    // null checks.
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.result = result;
    this.paymentMethodId = paymentMethodId;
    this.setDefault = setDefault;
  }

  @NotNull
  public String __typename() {
    return this.__typename;
  }

  @Nullable
  public Boolean result() {
    return this.result;
  }

  @Nullable
  public String paymentMethodId() {
    return this.paymentMethodId;
  }

  @Nullable
  public Boolean setDefault() {
    return this.setDefault;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], __typename);
        writer.writeBoolean($responseFields[1], result);
        // The cast is required because writeCustom takes a CustomTypeField, and index 2 was built
        // with forCustomType.
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[2], paymentMethodId);
        writer.writeBoolean($responseFields[3], setDefault);
      }
    };
  }

  @Override
  public String toString() {
    // Concurrent first calls may each build the string; the results are equal, so whichever write
    // lands is returned.
    if ($toString == null) {
      $toString = "PaymentMethodResultFragment{"
        + "__typename=" + __typename + ", "
        + "result=" + result + ", "
        + "paymentMethodId=" + paymentMethodId + ", "
        + "setDefault=" + setDefault
        + "}";
    }
    return $toString;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof PaymentMethodResultFragment) {
      PaymentMethodResultFragment that = (PaymentMethodResultFragment) o;
      return this.__typename.equals(that.__typename)
       && (this.result == null ? that.result == null : this.result.equals(that.result))
       && (this.paymentMethodId == null ? that.paymentMethodId == null : this.paymentMethodId.equals(that.paymentMethodId))
       && (this.setDefault == null ? that.setDefault == null : this.setDefault.equals(that.setDefault));
    }
    return false;
  }

  @Override
  public int hashCode() {
    if (!$hashCodeMemoized) {
      int h = 1;
      // Multiplying before each XOR makes field order matter, and a null field contributes 0. For
      // example, with all three nullable fields null, the hash is ((1000003 ^ typenameHash) *
      // 1000003) * 1000003 * 1000003, wrapping on int overflow.
      h *= 1000003;
      h ^= __typename.hashCode();
      h *= 1000003;
      h ^= (result == null) ? 0 : result.hashCode();
      h *= 1000003;
      h ^= (paymentMethodId == null) ? 0 : paymentMethodId.hashCode();
      h *= 1000003;
      h ^= (setDefault == null) ? 0 : setDefault.hashCode();
      // The hash is stored before the flag is set, so a thread that sees the volatile flag as true
      // reads the finished value.
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  public static final class Mapper implements ResponseFieldMapper<PaymentMethodResultFragment> {
    @Override
    public PaymentMethodResultFragment map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      final Boolean result = reader.readBoolean($responseFields[1]);
      // readCustomType returns Object from the ID type's adapter, and this cast relies on that
      // adapter producing a String.
      final String paymentMethodId = (String) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[2]);
      final Boolean setDefault = reader.readBoolean($responseFields[3]);
      return new PaymentMethodResultFragment(__typename, result, paymentMethodId, setDefault);
    }
  }
}
