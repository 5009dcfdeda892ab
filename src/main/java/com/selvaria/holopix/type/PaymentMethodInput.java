/*
 * GraphQL input with two optional fields, a payment method ID and a set-default flag. Each is held
 * as an Input so that an unset field stays distinct from one set to null. The Builder starts both
 * as absent, and both its plain setters and its ...Input setters replace them; build() never fails
 * because nothing is required. marshaller() writes only the fields marked defined, so an instance
 * built with no setters called produces an empty object.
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

public final class PaymentMethodInput implements InputType {
    private final Input<String> paymentMethodId;

    private final Input<Boolean> setDefault;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    PaymentMethodInput(Input<String> paymentMethodId, Input<Boolean> setDefault) {
        this.paymentMethodId = paymentMethodId;
        this.setDefault = setDefault;
    }

    @Nullable
    public String paymentMethodId() {
        // Returns null both when the field is absent and when it was set to null; this getter
        // cannot tell the two cases apart.
        return this.paymentMethodId.value;
    }

    @Nullable
    public Boolean setDefault() {
        return this.setDefault.value;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public InputFieldMarshaller marshaller() {
        return new InputFieldMarshaller() {
            @Override
            public void marshal(final InputFieldWriter writer) throws IOException {
                // Skipping undefined fields omits them from the request, while a defined null is
                // written as an explicit null.
                if (paymentMethodId.defined) {
                    writer.writeCustom("paymentMethodId", CustomType.ID, paymentMethodId.value != null ? paymentMethodId.value : null);
                }
                if (setDefault.defined) {
                    writer.writeBoolean("setDefault", setDefault.value);
                }
            }
        };
    }

    @Override
    public int hashCode() {
        // Hashes the two Input wrappers, not just their values, in the same way equals below
        // compares them.
        if (!$hashCodeMemoized) {
            int h = 1;
            h *= 1000003;
            h ^= paymentMethodId.hashCode();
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
        if (o instanceof PaymentMethodInput) {
            PaymentMethodInput that = (PaymentMethodInput) o;
            // Compares the Input wrappers, so equality depends on Input.equals as well as on the
            // wrapped values.
            return this.paymentMethodId.equals(that.paymentMethodId)
             && this.setDefault.equals(that.setDefault);
        }
        return false;
    }

    public static final class Builder {
        private Input<String> paymentMethodId = Input.absent();

        private Input<Boolean> setDefault = Input.absent();

        Builder() {
        }

        public Builder paymentMethodId(@Nullable String paymentMethodId) {
            // Input.fromNullable marks the field as defined even for null, so passing null here
            // sends an explicit null instead of leaving the field out.
            this.paymentMethodId = Input.fromNullable(paymentMethodId);
            return this;
        }

        public Builder setDefault(@Nullable Boolean setDefault) {
            this.setDefault = Input.fromNullable(setDefault);
            return this;
        }

        public Builder paymentMethodIdInput(@NotNull Input<String> paymentMethodId) {
            // Takes a caller-built Input, for example Input.absent() to undo an earlier setter
            // call. Only a null wrapper is rejected, with NullPointerException.
            this.paymentMethodId = Utils.<Input<String>>checkNotNull(paymentMethodId, "paymentMethodId == null");
            return this;
        }

        public Builder setDefaultInput(@NotNull Input<Boolean> setDefault) {
            this.setDefault = Utils.<Input<Boolean>>checkNotNull(setDefault, "setDefault == null");
            return this;
        }

        public PaymentMethodInput build() {
            // No checks are needed because both fields are optional and the builder fields never
            // hold a null wrapper.
            return new PaymentMethodInput(paymentMethodId, setDefault);
        }
    }
}
