/*
 * Holds an immutable AuthenticateSession fragment result: type name, an ID-typed uid, an optional
 * expireIn timestamp and a required sessionCookie. Mapper reads the values from a ResponseReader
 * by $responseFields index, and marshaller() writes them back at the same indexes. expireIn is
 * kept as a plain Object, so comparing, hashing and printing it rely on that object's own methods.
 * String and hash results are cached after first use.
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

public class AuthenticateSessionFragment implements GraphqlFragment {
    public static final String FRAGMENT_DEFINITION = "fragment AuthenticateSessionFragment on AuthenticateSession {\n" +
            "  __typename\n" +
            "  uid\n" +
            "  expireIn\n" +
            "  sessionCookie\n" +
            "}";
    /**
     * Index 2, expireIn, is the only optional field and is handled as the CustomType.TIMESTAMP
     * scalar. sessionCookie at index 3 is a required plain string.
     */
    static final ResponseField[] $responseFields = {
            ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
            ResponseField.forCustomType("uid", "uid", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
            ResponseField.forCustomType("expireIn", "expireIn", null, true, CustomType.TIMESTAMP, Collections.<ResponseField.Condition>emptyList()),
            ResponseField.forString("sessionCookie", "sessionCookie", null, false, Collections.<ResponseField.Condition>emptyList())
    };
    final @NotNull
    String __typename;
    final @NotNull
    String uid;
    /**
     * Typed as Object because the custom-type reader decides its runtime class. It is null when
     * the response omits it.
     */
    final @Nullable
    Object expireIn;
    final @NotNull
    String sessionCookie;
    private transient volatile String $toString;
    private transient volatile int $hashCode;
    private transient volatile boolean $hashCodeMemoized;

    /**
     * uid, __typename and sessionCookie must be non-null or checkNotNull throws. expireIn may be
     * null.
     */
    public AuthenticateSessionFragment(@NotNull String __typename, @NotNull String uid, @Nullable Object expireIn, @NotNull String sessionCookie) {
        this.__typename = Utils.checkNotNull(__typename, "__typename == null");
        this.uid = Utils.checkNotNull(uid, "uid == null");
        this.expireIn = expireIn;
        this.sessionCookie = Utils.checkNotNull(sessionCookie, "sessionCookie == null");
    }

    public @NotNull
    String __typename() {
        return this.__typename;
    }

    public @NotNull
    String uid() {
        return this.uid;
    }

    public @Nullable
    Object expireIn() {
        return this.expireIn;
    }

    public @NotNull
    String sessionCookie() {
        return this.sessionCookie;
    }

    public ResponseFieldMarshaller marshaller() {
        // expireIn goes through writeCustom with the TIMESTAMP descriptor, so whatever object the
        // reader produced is handed back to the same scalar handling.
        return new ResponseFieldMarshaller() {
            public void marshal(ResponseWriter writer) {
                writer.writeString($responseFields[0], __typename);
                writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], uid);
                writer.writeCustom((ResponseField.CustomTypeField) $responseFields[2], expireIn);
                writer.writeString($responseFields[3], sessionCookie);
            }
        };
    }

    public String toString() {
        if ($toString == null) {
            // Computed once and cached. expireIn is rendered through its own toString, or as
            // "null" when absent.
            $toString = "AuthenticateSessionFragment{"
                    + "__typename=" + __typename + ", "
                    + "uid=" + uid + ", "
                    + "expireIn=" + expireIn + ", "
                    + "sessionCookie=" + sessionCookie
                    + "}";
        }
        return $toString;
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // expireIn equality is delegated to its own equals, guarded so that two nulls match and a
        // null never equals a value.
        if (o instanceof AuthenticateSessionFragment) {
            AuthenticateSessionFragment that = (AuthenticateSessionFragment) o;
            return this.__typename.equals(that.__typename)
                    && this.uid.equals(that.uid)
                    && (this.expireIn == null ? that.expireIn == null : this.expireIn.equals(that.expireIn))
                    && this.sessionCookie.equals(that.sessionCookie);
        }
        return false;
    }

    public int hashCode() {
        // The hash is folded as h = h * 1000003 ^ fieldHash for each field in order. A null
        // expireIn adds 0, so the result stays consistent with equals.
        if (!$hashCodeMemoized) {
            int h = 1;
            h *= 1000003;
            h ^= __typename.hashCode();
            h *= 1000003;
            h ^= uid.hashCode();
            h *= 1000003;
            h ^= (expireIn == null) ? 0 : expireIn.hashCode();
            h *= 1000003;
            h ^= sessionCookie.hashCode();
            // Setting the flag only after the hash is written lets other threads trust $hashCode
            // once they see the volatile flag.
            $hashCode = h;
            $hashCodeMemoized = true;
        }
        return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<AuthenticateSessionFragment> {
        public AuthenticateSessionFragment map(ResponseReader reader) {
            // A null at a required index makes the constructor throw, while a missing expireIn
            // passes through as null.
            final String __typename = reader.readString($responseFields[0]);
            final String uid = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
            // The value is read without a cast to a specific type, so its class is whatever the
            // TIMESTAMP scalar handling returns.
            final Object expireIn = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[2]);
            final String sessionCookie = reader.readString($responseFields[3]);
            return new AuthenticateSessionFragment(__typename, uid, expireIn, sessionCookie);
        }
    }
}
