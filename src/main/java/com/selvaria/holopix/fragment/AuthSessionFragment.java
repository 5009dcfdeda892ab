/*
 * Holds an immutable AuthSession fragment result: type name, an ID-typed uid, id_token, and a
 * session_cookie that may be absent. Mapper reads these from a ResponseReader into the
 * constructor, and marshaller() writes them out at the same $responseFields indexes. The optional
 * cookie is the one field that every method handles as possibly null. toString and hashCode cache
 * their values after first use.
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

public class AuthSessionFragment implements GraphqlFragment {
    public static final String FRAGMENT_DEFINITION = "fragment AuthSessionFragment on AuthSession {\n" +
            "  __typename\n" +
            "  uid\n" +
            "  id_token\n" +
            "  session_cookie\n" +
            "}";
    /**
     * Only session_cookie (index 3) is flagged optional. uid uses the CustomType.ID scalar, and
     * the other entries are plain strings.
     */
    static final ResponseField[] $responseFields = {
            ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
            ResponseField.forCustomType("uid", "uid", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
            ResponseField.forString("id_token", "id_token", null, false, Collections.<ResponseField.Condition>emptyList()),
            ResponseField.forString("session_cookie", "session_cookie", null, true, Collections.<ResponseField.Condition>emptyList())
    };
    final @NotNull
    String __typename;
    final @NotNull
    String uid;
    final @NotNull
    String id_token;
    /**
     * Null when the response carries no cookie; equals, hashCode and toString all accept that
     * case.
     */
    final @Nullable
    String session_cookie;
    private transient volatile String $toString;
    private transient volatile int $hashCode;
    private transient volatile boolean $hashCodeMemoized;

    /**
     * Only the first three arguments are checked. session_cookie is stored as given, null
     * included.
     */
    public AuthSessionFragment(@NotNull String __typename, @NotNull String uid, @NotNull String id_token, @Nullable String session_cookie) {
        this.__typename = Utils.checkNotNull(__typename, "__typename == null");
        this.uid = Utils.checkNotNull(uid, "uid == null");
        this.id_token = Utils.checkNotNull(id_token, "id_token == null");
        this.session_cookie = session_cookie;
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
    String id_token() {
        return this.id_token;
    }

    public @Nullable
    String session_cookie() {
        return this.session_cookie;
    }

    public ResponseFieldMarshaller marshaller() {
        // Write order follows the descriptor indexes. A null session_cookie is passed to
        // writeString as null.
        return new ResponseFieldMarshaller() {
            public void marshal(ResponseWriter writer) {
                writer.writeString($responseFields[0], __typename);
                writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], uid);
                writer.writeString($responseFields[2], id_token);
                writer.writeString($responseFields[3], session_cookie);
            }
        };
    }

    public String toString() {
        // Built once. Because every field is final, two threads that race here produce equal
        // strings. A null cookie prints as "null".
        if ($toString == null) {
            $toString = "AuthSessionFragment{"
                    + "__typename=" + __typename + ", "
                    + "uid=" + uid + ", "
                    + "id_token=" + id_token + ", "
                    + "session_cookie=" + session_cookie
                    + "}";
        }
        return $toString;
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // The null-aware comparison treats two missing cookies as equal. A cookie present on only
        // one side makes the instances unequal.
        if (o instanceof AuthSessionFragment) {
            AuthSessionFragment that = (AuthSessionFragment) o;
            return this.__typename.equals(that.__typename)
                    && this.uid.equals(that.uid)
                    && this.id_token.equals(that.id_token)
                    && (this.session_cookie == null ? that.session_cookie == null : this.session_cookie.equals(that.session_cookie));
        }
        return false;
    }

    public int hashCode() {
        if (!$hashCodeMemoized) {
            // The hash is built by multiplying by 1000003 and XORing in each field in turn. A null
            // cookie contributes 0, so two instances that differ only in both having a null cookie
            // still hash alike, matching equals.
            int h = 1;
            h *= 1000003;
            h ^= __typename.hashCode();
            h *= 1000003;
            h ^= uid.hashCode();
            h *= 1000003;
            h ^= id_token.hashCode();
            h *= 1000003;
            h ^= (session_cookie == null) ? 0 : session_cookie.hashCode();
            // Writing the hash before setting the volatile flag means any thread that sees the
            // flag also sees the finished hash.
            $hashCode = h;
            $hashCodeMemoized = true;
        }
        return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<AuthSessionFragment> {
        /**
         * readString on the optional index 3 may return null, which the constructor accepts. A
         * null at indexes 0 to 2 makes the constructor throw.
         */
        public AuthSessionFragment map(ResponseReader reader) {
            final String __typename = reader.readString($responseFields[0]);
            final String uid = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
            final String id_token = reader.readString($responseFields[2]);
            final String session_cookie = reader.readString($responseFields[3]);
            return new AuthSessionFragment(__typename, uid, id_token, session_cookie);
        }
    }
}
