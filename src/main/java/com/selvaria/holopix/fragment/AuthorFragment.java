/*
 * Holds an immutable Author fragment result: type name, an ID-typed uid, a full name and two
 * optional profile picture strings. Mapper turns a ResponseReader into an instance, and
 * marshaller() writes the fields back out. Both use the same $responseFields indexes 0 to 4, so
 * those positions must stay aligned with the field order in both methods. toString and hashCode
 * are computed lazily and cached in volatile fields.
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

public class AuthorFragment implements GraphqlFragment {
    public static final String FRAGMENT_DEFINITION = "fragment AuthorFragment on Author {\n" +
            "  __typename\n" +
            "  uid\n" +
            "  fullName\n" +
            "  profilePictureH4V\n" +
            "  profilePictureQuad\n" +
            "}";
    /**
     * The first three entries are required and the two picture fields are optional. uid alone uses
     * the CustomType.ID scalar, and the rest are plain strings.
     */
    static final ResponseField[] $responseFields = {
            ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
            ResponseField.forCustomType("uid", "uid", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
            ResponseField.forString("fullName", "fullName", null, false, Collections.<ResponseField.Condition>emptyList()),
            ResponseField.forString("profilePictureH4V", "profilePictureH4V", null, true, Collections.<ResponseField.Condition>emptyList()),
            ResponseField.forString("profilePictureQuad", "profilePictureQuad", null, true, Collections.<ResponseField.Condition>emptyList())
    };
    final @NotNull
    String __typename;
    final @NotNull
    String uid;
    final @NotNull
    String fullName;
    /**
     * Either picture field may be null. Every method below handles that case explicitly.
     */
    final @Nullable
    String profilePictureH4V;
    final @Nullable
    String profilePictureQuad;
    private transient volatile String $toString;
    private transient volatile int $hashCode;
    private transient volatile boolean $hashCodeMemoized;

    /**
     * The three required strings are checked and throw a NullPointerException with the given
     * message when null. Both picture arguments are stored unchecked.
     */
    public AuthorFragment(@NotNull String __typename, @NotNull String uid, @NotNull String fullName, @Nullable String profilePictureH4V, @Nullable String profilePictureQuad) {
        this.__typename = Utils.checkNotNull(__typename, "__typename == null");
        this.uid = Utils.checkNotNull(uid, "uid == null");
        this.fullName = Utils.checkNotNull(fullName, "fullName == null");
        this.profilePictureH4V = profilePictureH4V;
        this.profilePictureQuad = profilePictureQuad;
    }

    public @NotNull
    String __typename() {
        return this.__typename;
    }

    public @NotNull
    String uid() {
        return this.uid;
    }

    public @NotNull
    String fullName() {
        return this.fullName;
    }

    public @Nullable
    String profilePictureH4V() {
        return this.profilePictureH4V;
    }

    public @Nullable
    String profilePictureQuad() {
        return this.profilePictureQuad;
    }

    public ResponseFieldMarshaller marshaller() {
        // A new marshaller is made per call. It writes nulls for absent pictures through
        // writeString, in descriptor-index order.
        return new ResponseFieldMarshaller() {
            public void marshal(ResponseWriter writer) {
                writer.writeString($responseFields[0], __typename);
                writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], uid);
                writer.writeString($responseFields[2], fullName);
                writer.writeString($responseFields[3], profilePictureH4V);
                writer.writeString($responseFields[4], profilePictureQuad);
            }
        };
    }

    public String toString() {
        // Two threads may both build this text, but since the fields are final they produce equal
        // strings. Missing pictures show as "null".
        if ($toString == null) {
            $toString = "AuthorFragment{"
                    + "__typename=" + __typename + ", "
                    + "uid=" + uid + ", "
                    + "fullName=" + fullName + ", "
                    + "profilePictureH4V=" + profilePictureH4V + ", "
                    + "profilePictureQuad=" + profilePictureQuad
                    + "}";
        }
        return $toString;
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Required fields are compared directly. Each picture field is compared null-safely, so
        // two nulls match and a null against a value does not.
        if (o instanceof AuthorFragment) {
            AuthorFragment that = (AuthorFragment) o;
            return this.__typename.equals(that.__typename)
                    && this.uid.equals(that.uid)
                    && this.fullName.equals(that.fullName)
                    && (this.profilePictureH4V == null ? that.profilePictureH4V == null : this.profilePictureH4V.equals(that.profilePictureH4V))
                    && (this.profilePictureQuad == null ? that.profilePictureQuad == null : this.profilePictureQuad.equals(that.profilePictureQuad));
        }
        return false;
    }

    public int hashCode() {
        // The hash folds fields in order using h = h * 1000003 ^ hash. For example, 1 * 1000003 =
        // 1000003 is XORed with __typename's hash, and that result is multiplied by 1000003 again
        // before uid is XORed in. Null pictures add 0, which keeps equal instances hashing alike.
        if (!$hashCodeMemoized) {
            int h = 1;
            h *= 1000003;
            h ^= __typename.hashCode();
            h *= 1000003;
            h ^= uid.hashCode();
            h *= 1000003;
            h ^= fullName.hashCode();
            h *= 1000003;
            h ^= (profilePictureH4V == null) ? 0 : profilePictureH4V.hashCode();
            h *= 1000003;
            h ^= (profilePictureQuad == null) ? 0 : profilePictureQuad.hashCode();
            // The hash is written before the volatile flag is set, so a reader that sees the flag
            // never reads a stale $hashCode.
            $hashCode = h;
            $hashCodeMemoized = true;
        }
        return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<AuthorFragment> {
        /**
         * readString returns null for an absent optional picture, and the constructor accepts
         * that. A null for any of the first three fields makes the constructor throw.
         */
        public AuthorFragment map(ResponseReader reader) {
            final String __typename = reader.readString($responseFields[0]);
            final String uid = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
            final String fullName = reader.readString($responseFields[2]);
            final String profilePictureH4V = reader.readString($responseFields[3]);
            final String profilePictureQuad = reader.readString($responseFields[4]);
            return new AuthorFragment(__typename, uid, fullName, profilePictureH4V, profilePictureQuad);
        }
    }
}
