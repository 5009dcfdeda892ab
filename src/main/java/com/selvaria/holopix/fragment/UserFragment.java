/*
 * Models a user as read from a GraphQL response: required __typename, id and type plus an optional
 * data object. Mapper reads the four descriptors in order, turning id through the CustomType.ID
 * scalar and, when data is present, building a Data whose Fragments holder carries a
 * UserDataFragment read from the same object. marshaller() writes the fields back in that order
 * and delegates data to Data's marshaller, which writes its __typename and then the
 * UserDataFragment into the same writer. Each class here is immutable after construction and
 * caches its string form and hash code on first use.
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

public class UserFragment implements GraphqlFragment {
  /**
   * GraphQL text; data spreads UserDataFragment, which is why Data keeps its content inside a
   * Fragments holder.
   */
  public static final String FRAGMENT_DEFINITION = "fragment UserFragment on User {\n"
      + "  __typename\n"
      + "  id\n"
      + "  type\n"
      + "  data {\n"
      + "    __typename\n"
      + "    ...UserDataFragment\n"
      + "  }\n"
      + "}";

  /**
   * Addressed by position in marshaller() and Mapper.map(); index 1 must stay a custom-type
   * descriptor because both places cast it to ResponseField.CustomTypeField. data is the only
   * entry marked optional.
   */
  final static ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("type", "type", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("data", "data", null, true, Collections.<ResponseField.Condition>emptyList())
  };

  @NotNull
  final String __typename;

  @NotNull
  final String id;

  @NotNull
  final String type;

  @Nullable
  final Data data;

  /**
   * Caches for toString() and hashCode(); $hashCodeMemoized is needed because a real hash of 0
   * equals the unset default.
   */
  private transient volatile String $toString;

  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  /**
   * __typename, id and type are checked in that order, so with several nulls the thrown message
   * names the first; data may be null.
   */
  public UserFragment(@NotNull String __typename, @NotNull String id, @NotNull String type,
      @Nullable Data data) {
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.id = Utils.checkNotNull(id, "id == null");
    this.type = Utils.checkNotNull(type, "type == null");
    this.data = data;
  }

  @NotNull
  public String __typename() {
    return this.__typename;
  }

  @NotNull
  public String id() {
    return this.id;
  }

  @NotNull
  public String type() {
    return this.type;
  }

  @Nullable
  public Data data() {
    return this.data;
  }

  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], UserFragment.this.__typename);
        // id is written through writeCustom as the CustomType.ID scalar rather than as a plain
        // string.
        writer.writeCustom((ResponseField.CustomTypeField)$responseFields[1], UserFragment.this.id);
        writer.writeString($responseFields[2], UserFragment.this.type);
        // A null data is written as a null object; otherwise Data's marshaller writes the nested
        // object.
        writer.writeObject($responseFields[3], (UserFragment.this.data != null) ? UserFragment.this.data.marshaller() : null);
      }
    };
  }

  public String toString() {
    if (this.$toString == null) {
      this.$toString = "UserFragment{__typename=" + this.__typename + ", id=" + this.id + ", type=" + this.type + ", data=" + this.data + "}";
    }
    return this.$toString;
  }

  /**
   * id and type are compared directly because the constructor rejects null for them; only data
   * needs the null-aware check.
   */
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof UserFragment) {
      UserFragment that = (UserFragment)o;
      return (this.__typename.equals(that.__typename) && this.id.equals(that.id) && this.type.equals(that.type) && ((this.data == null) ? (that.data == null) : this.data.equals(that.data)));
    }
    return false;
  }

  /**
   * Multiply by 1000003, then XOR each field's hash in turn, 0 standing for a null data. With data
   * null: h = ((((1000003 ^ t) * 1000003) ^ i) * 1000003 ^ y) * 1000003, wrapping in int, with t,
   * i and y the hashes of __typename, id and type.
   */
  public int hashCode() {
    if (!this.$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= this.__typename.hashCode();
      h *= 1000003;
      h ^= this.id.hashCode();
      h *= 1000003;
      h ^= this.type.hashCode();
      h *= 1000003;
      h ^= ((this.data == null) ? 0 : this.data.hashCode());
      this.$hashCode = h;
      this.$hashCodeMemoized = true;
    }
    return this.$hashCode;
  }

  public static final class Mapper implements ResponseFieldMapper<UserFragment> {
    /**
     * Made once per Mapper and reused each time a data object is read.
     */
    final UserFragment.Data.Mapper dataFieldMapper = new UserFragment.Data.Mapper();

    /**
     * Reads in array order; id comes through readCustomType for CustomType.ID and is cast to
     * String, and a null for any of the first three makes the constructor throw.
     */
    public UserFragment map(ResponseReader reader) {
      return new UserFragment(reader.readString(UserFragment.$responseFields[0]),

              (String)reader.<String>readCustomType((ResponseField.CustomTypeField) UserFragment.$responseFields[1]), reader.readString(UserFragment.$responseFields[2]),

              reader.readObject(UserFragment.$responseFields[3], new ResponseReader.ObjectReader<UserFragment.Data>() {
                // Invoked for the data object, delegating to the shared dataFieldMapper.
                public UserFragment.Data read(ResponseReader reader) {
                  return UserFragment.Mapper.this.dataFieldMapper.map(reader);
                }
              }));
    }
  }

  /**
   * The user's data object: its __typename plus a Fragments holder with the UserDataFragment read
   * from the same object.
   */
  public static class Data {
    /**
     * Only index 0 is used, by marshaller() and Data.Mapper.
     */
    final static ResponseField[] $responseFields = {ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()), ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())};
    private final UserFragment.Data.Fragments fragments;
    private transient volatile String $toString;
    private transient volatile int $hashCode;
    private transient volatile boolean $hashCodeMemoized;
    @NotNull
    final String __typename;

    /**
     * Both arguments are required; checkNotNull throws on either being null.
     */
    public Data(@NotNull String __typename, @NotNull UserFragment.Data.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.<UserFragment.Data.Fragments>checkNotNull(fragments, "fragments == null");
    }

    @NotNull
    public String __typename() {
      return this.__typename;
    }

    @NotNull
    public UserFragment.Data.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        public void marshal(ResponseWriter writer) {
          writer.writeString(UserFragment.Data.$responseFields[0], UserFragment.Data.this.__typename);
          // Reuses the writer, so UserDataFragment's fields sit in the data object beside
          // __typename.
          UserFragment.Data.this.fragments.marshaller().marshal(writer);
        }
      };
    }

    public String toString() {
      if (this.$toString == null) {
        this.$toString = "Data{__typename=" + this.__typename + ", fragments=" + this.fragments + "}";
      }
      return this.$toString;
    }

    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        UserFragment.Data that = (UserFragment.Data)o;
        return (this.__typename.equals(that.__typename) && this.fragments.equals(that.fragments));
      }
      return false;
    }

    /**
     * h = ((1000003 ^ t) * 1000003) ^ f with wrapping int arithmetic, t and f being the hashes of
     * __typename and fragments.
     */
    public int hashCode() {
      if (!this.$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= this.fragments.hashCode();
        this.$hashCode = h;
        this.$hashCodeMemoized = true;
      }
      return this.$hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<UserFragment.Data> {
      final UserFragment.Data.Fragments.Mapper fragmentsFieldMapper = new UserFragment.Data.Fragments.Mapper();

      public UserFragment.Data map(ResponseReader reader) {
        // __typename is read before the same reader is passed to Fragments.Mapper, which builds
        // the UserDataFragment from this object.
        return new UserFragment.Data(reader.readString(UserFragment.Data.$responseFields[0]), this.fragmentsFieldMapper.map(reader));
      }
    }

    /**
     * Wraps the single spread UserDataFragment; it cannot be null.
     */
    public static class Fragments {
      @NotNull
      final UserDataFragment userDataFragment;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(@NotNull UserDataFragment userDataFragment) {
        this.userDataFragment = Utils.<UserDataFragment>checkNotNull(userDataFragment, "userDataFragment == null");
      }

      @NotNull
      public UserDataFragment userDataFragment() {
        return this.userDataFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          public void marshal(ResponseWriter writer) {
            // The UserDataFragment's own marshaller writes its fields through writeFragment.
            writer.writeFragment(UserFragment.Data.Fragments.this.userDataFragment.marshaller());
          }
        };
      }

      public String toString() {
        if (this.$toString == null) {
          this.$toString = "Fragments{userDataFragment=" + this.userDataFragment + "}";
        }
        return this.$toString;
      }

      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof Fragments) {
          UserFragment.Data.Fragments that = (UserFragment.Data.Fragments)o;
          return this.userDataFragment.equals(that.userDataFragment);
        }
        return false;
      }

      /**
       * Result is 1000003 XOR the UserDataFragment's hash; a hash of 3 would give 1000000.
       */
      public int hashCode() {
        if (!this.$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= this.userDataFragment.hashCode();
          this.$hashCode = h;
          this.$hashCodeMemoized = true;
        }
        return this.$hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<UserFragment.Data.Fragments> {
        /**
         * Descriptor map() uses to read the spread UserDataFragment.
         */
        final static ResponseField[] $responseFields = {ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())};

        final UserDataFragment.Mapper userDataFragmentFieldMapper = new UserDataFragment.Mapper();

        @NotNull
        public UserFragment.Data.Fragments map(ResponseReader reader) {
          // Maps through the shared userDataFragmentFieldMapper; a null result makes the Fragments
          // constructor throw.
          UserDataFragment userDataFragment = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<UserDataFragment>() {
            public UserDataFragment read(ResponseReader reader1) {
              return UserFragment.Data.Fragments.Mapper.this.userDataFragmentFieldMapper.map(reader1);
            }
          });
          return new UserFragment.Data.Fragments(userDataFragment);
        }
      }
    }
  }
}
