/*
 * Holds one page of a user feed as read from a GraphQL response: a required __typename plus an
 * optional cursor, an optional list of Data entries and an optional hasNext flag. Mapper builds an
 * instance by reading the four descriptors of $responseFields in order and turning each list
 * element into a Data through Data.Mapper. Data.Mapper reads the element's __typename and then
 * hands the same reader to Fragments.Mapper, which reads a UserFragment. marshaller() walks the
 * same path back out, writing each field and then each Data, whose Fragments marshaller writes the
 * UserFragment into the same writer. Instances are immutable once built and cache their string
 * form and hash code.
 */
package com.selvaria.holopix.fragment;

import com.apollographql.apollo.api.GraphqlFragment;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UserFeedFragment implements GraphqlFragment {
  /**
   * GraphQL text of the fragment; data spreads UserFragment, which is why each data entry keeps
   * its content inside a Fragments holder instead of plain fields.
   */
  public static final String FRAGMENT_DEFINITION = "fragment UserFeedFragment on UserFeed {\n"
      + "  __typename\n"
      + "  cursor\n"
      + "  data {\n"
      + "    __typename\n"
      + "    ... UserFragment\n"
      + "  }\n"
      + "  hasNext\n"
      + "}";

  /**
   * Shared by marshaller() and Mapper.map(), which both address entries by index 0 to 3, so
   * reordering the array changes what both write and read. Only __typename is passed false for the
   * optional argument; the other three may be absent or null.
   */
  final static ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("cursor", "cursor", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("data", "data", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("hasNext", "hasNext", null, true, Collections.<ResponseField.Condition>emptyList())
  };

  @NotNull
  final String __typename;

  @Nullable
  final String cursor;

  @Nullable
  final List<Data> data;

  @Nullable
  final Boolean hasNext;

  /**
   * Caches filled on first use by toString() and hashCode(); volatile so a value computed on one
   * thread is visible to others, transient so it is not serialized.
   */
  private transient volatile String $toString;

  private transient volatile int $hashCode;

  /**
   * Needed beside $hashCode because a computed hash of 0 cannot be told apart from the unset
   * default.
   */
  private transient volatile boolean $hashCodeMemoized;

  /**
   * Only __typename is checked, and Utils.checkNotNull throws with the given message when it is
   * null; the list is stored as passed, not copied.
   */
  public UserFeedFragment(@NotNull String __typename, @Nullable String cursor,
      @Nullable List<Data> data, @Nullable Boolean hasNext) {
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.cursor = cursor;
    this.data = data;
    this.hasNext = hasNext;
  }

  @NotNull
  public String __typename() {
    return this.__typename;
  }

  @Nullable
  public String cursor() {
    return this.cursor;
  }

  @Nullable
  public List<Data> data() {
    return this.data;
  }

  @Nullable
  public Boolean hasNext() {
    return this.hasNext;
  }

  /**
   * Field values are written in array order: __typename, cursor, the data list, then hasNext.
   */
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], UserFeedFragment.this.__typename);
        writer.writeString($responseFields[1], UserFeedFragment.this.cursor);
        // Casts each list item to Data and writes it as a nested object through that item's own
        // marshaller, so a list of two entries gives two writeObject calls.
        writer.writeList($responseFields[2], UserFeedFragment.this.data, new ResponseWriter.ListWriter() {
          public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
            for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
              UserFeedFragment.Data item = (UserFeedFragment.Data)iterator.next();
              listItemWriter.writeObject(item.marshaller());
            }
          }
        });
        writer.writeBoolean($responseFields[3], UserFeedFragment.this.hasNext);
      }
    };
  }

  /**
   * A race can only build the same string twice, since every field it reads is final.
   */
  public String toString() {
    if (this.$toString == null) {
      this.$toString = "UserFeedFragment{__typename=" + this.__typename + ", cursor=" + this.cursor + ", data=" + this.data + ", hasNext=" + this.hasNext + "}";
    }
    return this.$toString;
  }

  /**
   * Nullable fields match when both are null or both are equal; __typename can be compared
   * directly because the constructor rejects null.
   */
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof UserFeedFragment) {
      UserFeedFragment that = (UserFeedFragment)o;
      return (this.__typename.equals(that.__typename) && ((this.cursor == null) ? (that.cursor == null) : this.cursor.equals(that.cursor)) && ((this.data == null) ? (that.data == null) : this.data.equals(that.data)) && ((this.hasNext == null) ? (that.hasNext == null) : this.hasNext.equals(that.hasNext)));
    }
    return false;
  }

  /**
   * Starts at 1 and, per field, multiplies by 1000003 and XORs in the field's hash, with 0 for
   * null; overflow wraps. With all three nullable fields null this gives (1000003 ^ t) * 1000003 *
   * 1000003 * 1000003, where t is the hash of __typename.
   */
  public int hashCode() {
    if (!this.$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= this.__typename.hashCode();
      h *= 1000003;
      h ^= ((this.cursor == null) ? 0 : this.cursor.hashCode());
      h *= 1000003;
      h ^= ((this.data == null) ? 0 : this.data.hashCode());
      h *= 1000003;
      h ^= ((this.hasNext == null) ? 0 : this.hasNext.hashCode());
      this.$hashCode = h;
      this.$hashCodeMemoized = true;
    }
    return this.$hashCode;
  }

  public static final class Mapper implements ResponseFieldMapper<UserFeedFragment> {
    /**
     * One Data.Mapper is made per Mapper and reused for every list element.
     */
    final UserFeedFragment.Data.Mapper dataFieldMapper = new UserFeedFragment.Data.Mapper();

    /**
     * Reads in $responseFields order; a null __typename from the reader makes the constructor
     * throw, while cursor, data and hasNext pass through as read.
     */
    public UserFeedFragment map(ResponseReader reader) {
      return new UserFeedFragment(reader.readString(UserFeedFragment.$responseFields[0]),
              reader.readString(UserFeedFragment.$responseFields[1]),
              reader.readList(UserFeedFragment.$responseFields[2], new ResponseReader.ListReader<Data>() {
                // Each list element is read as an object and handed to the shared dataFieldMapper.
                public UserFeedFragment.Data read(ResponseReader.ListItemReader listItemReader) {
                  return listItemReader.<Data>readObject(new ResponseReader.ObjectReader<Data>() {
                    public UserFeedFragment.Data read(ResponseReader reader) {
                      return UserFeedFragment.Mapper.this.dataFieldMapper.map(reader);
                    }
                  });
                }
              }),
              reader.readBoolean(UserFeedFragment.$responseFields[3]));
    }
  }

  /**
   * One entry of the feed's data list: the entry's __typename plus a Fragments holder carrying the
   * UserFragment read from the same object.
   */
  public static class Data {
    /**
     * Data.Mapper and marshaller() use only index 0.
     */
    final static ResponseField[] $responseFields = {ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()), ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())};
    private final UserFeedFragment.Data.Fragments fragments;
    private transient volatile String $toString;
    private transient volatile int $hashCode;
    private transient volatile boolean $hashCodeMemoized;
    @NotNull
    final String __typename;


    /**
     * Both arguments are required; either being null makes checkNotNull throw.
     */
    public Data(@NotNull String __typename, @NotNull UserFeedFragment.Data.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.<UserFeedFragment.Data.Fragments>checkNotNull(fragments, "fragments == null");
    }

    @NotNull
    public String __typename() {
      return this.__typename;
    }

    @NotNull
    public UserFeedFragment.Data.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        public void marshal(ResponseWriter writer) {
          writer.writeString(UserFeedFragment.Data.$responseFields[0], UserFeedFragment.Data.this.__typename);
          // Passes the same writer on, so the fragment's fields land in this entry's object next
          // to __typename rather than under a key of their own.
          UserFeedFragment.Data.this.fragments.marshaller().marshal(writer);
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
        UserFeedFragment.Data that = (UserFeedFragment.Data)o;
        return (this.__typename.equals(that.__typename) && this.fragments.equals(that.fragments));
      }
      return false;
    }

    /**
     * Two fields only: h = ((1000003 ^ t) * 1000003) ^ f, where t is the hash of __typename and f
     * that of fragments.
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

    public static final class Mapper implements ResponseFieldMapper<UserFeedFragment.Data> {
      final UserFeedFragment.Data.Fragments.Mapper fragmentsFieldMapper = new UserFeedFragment.Data.Fragments.Mapper();
      public UserFeedFragment.Data map(ResponseReader reader) {
        // __typename is read first, then the same reader goes to Fragments.Mapper, so the
        // UserFragment is built from this same object's fields.
        return new UserFeedFragment.Data(reader.readString(UserFeedFragment.Data.$responseFields[0]), this.fragmentsFieldMapper.map(reader));
      }
    }
    /**
     * Holds the UserFragment spread into a data entry; it is the only field and must not be null.
     */
    public static class Fragments {
      @NotNull
      final UserFragment userFragment;
      private transient volatile String $toString;
      private transient volatile int $hashCode;
      private transient volatile boolean $hashCodeMemoized;

      public Fragments(@NotNull UserFragment userFragment) {
        this.userFragment = Utils.<UserFragment>checkNotNull(userFragment, "userFragment == null");
      }

      @NotNull
      public UserFragment userFragment() {
        return this.userFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          public void marshal(ResponseWriter writer) {
            // writeFragment takes the UserFragment's own marshaller, which writes that fragment's
            // fields.
            writer.writeFragment(UserFeedFragment.Data.Fragments.this.userFragment.marshaller());
          }
        };
      }

      public String toString() {
        if (this.$toString == null) {
          this.$toString = "Fragments{userFragment=" + this.userFragment + "}";
        }
        return this.$toString;
      }

      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof Fragments) {
          UserFeedFragment.Data.Fragments that = (UserFeedFragment.Data.Fragments)o;
          return this.userFragment.equals(that.userFragment);
        }
        return false;
      }

      /**
       * With one field the result is 1000003 XOR the UserFragment's hash; for example, a hash of 3
       * gives 1000003 ^ 3 = 1000000.
       */
      public int hashCode() {
        if (!this.$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= this.userFragment.hashCode();
          this.$hashCode = h;
          this.$hashCodeMemoized = true;
        }
        return this.$hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<UserFeedFragment.Data.Fragments> {
        /**
         * Descriptor used only by map() to read the spread UserFragment.
         */
        final static ResponseField[] $responseFields = {ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())};

        final UserFragment.Mapper userFragmentFieldMapper = new UserFragment.Mapper();

        @NotNull
        public UserFeedFragment.Data.Fragments map(ResponseReader reader) {
          // The ObjectReader maps through the shared userFragmentFieldMapper; if null comes back,
          // the Fragments constructor throws.
          UserFragment userFragment = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<UserFragment>() {
            public UserFragment read(ResponseReader reader1) {
              return UserFeedFragment.Data.Fragments.Mapper.this.userFragmentFieldMapper.map(reader1);
            }
          });
          return new UserFeedFragment.Data.Fragments(userFragment);
        }
      }
    }
  }
}
