/*
 * Holds one immutable AuthLeiaLogin fragment result: a type name, a newUser flag and three strings
 * typed as the ID scalar. The nested Mapper builds an instance from an Apollo ResponseReader, and
 * marshaller() writes the same values back through a ResponseWriter. Both walk $responseFields by
 * index, so that array's order is the contract shared by reading and writing. toString and
 * hashCode compute their results once and cache them in volatile fields.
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

public class AuthLeiaLoginFragment implements GraphqlFragment {
    /**
     * GraphQL text for the fragment; it selects the same five fields that $responseFields
     * describes.
     */
    public static final String FRAGMENT_DEFINITION = "fragment AuthLeiaLoginFragment on AuthLeiaLogin {\n" +
            "  __typename\n" +
            "  newUser\n" +
            "  uid\n" +
            "  leiaId\n" +
            "  email\n" +
            "}";
    /**
     * Descriptors at indexes 0 to 4. The false flag marks each field as required. uid, leiaId and
     * email go through the CustomType.ID scalar rather than plain string handling. Reordering
     * entries would shift the indexes that marshal and map depend on.
     */
    static final ResponseField[] $responseFields = {
            ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
            ResponseField.forBoolean("newUser", "newUser", null, false, Collections.<ResponseField.Condition>emptyList()),
            ResponseField.forCustomType("uid", "uid", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
            ResponseField.forCustomType("leiaId", "leiaId", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
            ResponseField.forCustomType("email", "email", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList())
    };
    final @NotNull
    String __typename;
    final boolean newUser;
    final @NotNull
    String uid;
    final @NotNull
    String leiaId;
    final @NotNull
    String email;
    /**
     * transient keeps these caches out of Java serialization, and volatile makes a value written
     * by one thread visible to the others.
     */
    private transient volatile String $toString;
    private transient volatile int $hashCode;
    private transient volatile boolean $hashCodeMemoized;

    /**
     * Utils.checkNotNull throws a NullPointerException carrying the given message, so any required
     * string that is null stops construction here.
     */
    public AuthLeiaLoginFragment(@NotNull String __typename, boolean newUser, @NotNull String uid, @NotNull String leiaId, @NotNull String email) {
        this.__typename = Utils.checkNotNull(__typename, "__typename == null");
        this.newUser = newUser;
        this.uid = Utils.checkNotNull(uid, "uid == null");
        this.leiaId = Utils.checkNotNull(leiaId, "leiaId == null");
        this.email = Utils.checkNotNull(email, "email == null");
    }

    public @NotNull
    String __typename() {
        return this.__typename;
    }

    public boolean newUser() {
        return this.newUser;
    }

    public @NotNull
    String uid() {
        return this.uid;
    }

    public @NotNull
    String leiaId() {
        return this.leiaId;
    }

    public @NotNull
    String email() {
        return this.email;
    }

    public ResponseFieldMarshaller marshaller() {
        // Each call returns a new marshaller that reads this instance's final fields in
        // descriptor-index order.
        return new ResponseFieldMarshaller() {
            public void marshal(ResponseWriter writer) {
                writer.writeString($responseFields[0], __typename);
                writer.writeBoolean($responseFields[1], newUser);
                writer.writeCustom((ResponseField.CustomTypeField) $responseFields[2], uid);
                writer.writeCustom((ResponseField.CustomTypeField) $responseFields[3], leiaId);
                writer.writeCustom((ResponseField.CustomTypeField) $responseFields[4], email);
            }
        };
    }

    public String toString() {
        // Two threads may both build the string. Every field is final, so both get equal text and
        // the race only costs duplicate work.
        if ($toString == null) {
            $toString = "AuthLeiaLoginFragment{"
                    + "__typename=" + __typename + ", "
                    + "newUser=" + newUser + ", "
                    + "uid=" + uid + ", "
                    + "leiaId=" + leiaId + ", "
                    + "email=" + email
                    + "}";
        }
        return $toString;
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false; a subclass instance with
        // equal fields also compares equal.
        if (o instanceof AuthLeiaLoginFragment) {
            AuthLeiaLoginFragment that = (AuthLeiaLoginFragment) o;
            return this.__typename.equals(that.__typename)
                    && this.newUser == that.newUser
                    && this.uid.equals(that.uid)
                    && this.leiaId.equals(that.leiaId)
                    && this.email.equals(that.email);
        }
        return false;
    }

    public int hashCode() {
        if (!$hashCodeMemoized) {
            // Fields are folded in a fixed order by multiplying by 1000003 and then XORing in the
            // next hash. The first step gives 1 * 1000003 = 1000003, which is then XORed with
            // __typename.hashCode(). newUser adds 1231 when true and 1237 when false through
            // Boolean.hashCode().
            int h = 1;
            h *= 1000003;
            h ^= __typename.hashCode();
            h *= 1000003;
            h ^= Boolean.valueOf(newUser).hashCode();
            h *= 1000003;
            h ^= uid.hashCode();
            h *= 1000003;
            h ^= leiaId.hashCode();
            h *= 1000003;
            h ^= email.hashCode();
            // The hash is stored before the flag, and both are volatile, so a thread that sees the
            // flag set also sees the finished hash.
            $hashCode = h;
            $hashCodeMemoized = true;
        }
        return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<AuthLeiaLoginFragment> {
        /**
         * Reads at the same indexes the marshaller writes. If a required value comes back null,
         * the constructor throws.
         */
        public AuthLeiaLoginFragment map(ResponseReader reader) {
            final String __typename = reader.readString($responseFields[0]);
            final boolean newUser = reader.readBoolean($responseFields[1]);
            final String uid = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[2]);
            final String leiaId = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[3]);
            final String email = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[4]);
            return new AuthLeiaLoginFragment(__typename, newUser, uid, leiaId, email);
        }
    }
}
