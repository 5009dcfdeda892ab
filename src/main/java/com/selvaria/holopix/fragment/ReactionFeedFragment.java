/*
 * Holds one page of a reaction feed from a GraphQL response. The page has a type name, an optional
 * cursor, an optional list of items and an optional hasNext flag, and each item carries a spread
 * ReactionFragment. Mapper reads the fields in $responseFields order, building each list item
 * through Data.Mapper and each item's ReactionFragment through Fragments.Mapper; marshaller writes
 * them back in the same order. Only __typename is required at the top level, so equals and
 * hashCode treat the other three fields as possibly null. Each class caches toString and hashCode
 * lazily after construction.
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
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ReactionFeedFragment implements GraphqlFragment {
    /**
     * GraphQL text of the fragment; cursor and hasNext are read next to the data list, and each
     * item's own fields come from the ReactionFragment spread.
     */
    public static final String FRAGMENT_DEFINITION = "fragment ReactionFeedFragment on ReactionFeed {\n"
            + "  __typename\n"
            + "  cursor\n"
            + "  data {\n"
            + "    __typename\n"
            + "    ...ReactionFragment\n"
            + "  }\n"
            + "  hasNext\n"
            + "}";

    /**
     * Indexes 0 to 3 are __typename, cursor, data and hasNext; the true argument marks the last
     * three optional, matching their nullable Java fields, and the mapper and marshaller address
     * each one by index.
     */
    final static ResponseField[] $responseFields = {ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()), ResponseField.forString("cursor", "cursor", null, true, Collections.<ResponseField.Condition>emptyList()), ResponseField.forList("data", "data", null, true, Collections.<ResponseField.Condition>emptyList()), ResponseField.forBoolean("hasNext", "hasNext", null, true, Collections.<ResponseField.Condition>emptyList())};

    @NotNull
    final String __typename;

    @Nullable
    final String cursor;

    @Nullable
    final List<Data> data;

    @Nullable
    final Boolean hasNext;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    /**
     * Turns true only once $hashCode holds the computed value; it is written second so that
     * readers seeing true never pick up a stale hash.
     */
    private transient volatile boolean $hashCodeMemoized;

    /**
     * Only __typename is checked for null; cursor, data and hasNext are stored as given, and the
     * list reference is assigned directly.
     */
    public ReactionFeedFragment(@NotNull String __typename, @Nullable String cursor, @Nullable List<Data> data, @Nullable Boolean hasNext) {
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

    public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
            public void marshal(ResponseWriter writer) {
                writer.writeString($responseFields[0], ReactionFeedFragment.this.__typename);
                writer.writeString($responseFields[1], ReactionFeedFragment.this.cursor);
                // Each list item is written as a nested object through that item's own marshaller,
                // in list order.
                writer.writeList($responseFields[2], ReactionFeedFragment.this.data, new ResponseWriter.ListWriter() {
                    public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
                        for (ReactionFeedFragment.Data $item : (List<ReactionFeedFragment.Data>) items)
                            listItemWriter.writeObject($item.marshaller());
                    }
                });
                // hasNext is a Boolean and may be null; it is passed to the writer unchanged.
                writer.writeBoolean($responseFields[3], ReactionFeedFragment.this.hasNext);
            }
        };
    }

    public String toString() {
        // Built once and then reused; null fields appear in the text as the word null through
        // string concatenation.
        if (this.$toString == null)
            this.$toString = "ReactionFeedFragment{__typename=" + this.__typename + ", cursor=" + this.cursor + ", data=" + this.data + ", hasNext=" + this.hasNext + "}";
        return this.$toString;
    }

    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (o instanceof ReactionFeedFragment) {
            ReactionFeedFragment that = (ReactionFeedFragment) o;
            // A nullable field matches when both sides are null or its equals holds; a null on one
            // side and a value on the other is unequal. Lists compare element by element through
            // Data.equals.
            boolean bool = (this.__typename.equals(that.__typename) && ((this.cursor == null) ? (that.cursor == null) : this.cursor.equals(that.cursor)) && ((this.data == null) ? (that.data == null) : this.data.equals(that.data)) && ((this.hasNext == null) ? (that.hasNext == null) : this.hasNext.equals(that.hasNext)));
            return bool;
        }
        return false;
    }

    public int hashCode() {
        if (!this.$hashCodeMemoized) {
            // Same multiply-and-XOR scheme over four fields, with 0 used for a null field; if
            // cursor, data and hasNext are all null and t is the __typename hash, the result is
            // (1000003 ^ t) multiplied by 1000003 three more times, in wrapping int arithmetic.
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

    /**
     * Builds a feed page from one response object, reusing a single Data.Mapper for every list
     * item.
     */
    public static final class Mapper implements ResponseFieldMapper<ReactionFeedFragment> {
        final ReactionFeedFragment.Data.Mapper dataFieldMapper = new ReactionFeedFragment.Data.Mapper();

        public ReactionFeedFragment map(ResponseReader reader) {
            String __typename = reader.readString(ReactionFeedFragment.$responseFields[0]);
            String cursor = reader.readString(ReactionFeedFragment.$responseFields[1]);
            // readList calls this ListReader once per element; each element is read as an object
            // and handed to Data.Mapper.
            List<ReactionFeedFragment.Data> data = reader.readList(ReactionFeedFragment.$responseFields[2], new ResponseReader.ListReader<ReactionFeedFragment.Data>() {
                public ReactionFeedFragment.Data read(ResponseReader.ListItemReader listItemReader) {
                    return listItemReader.<ReactionFeedFragment.Data>readObject(new ResponseReader.ObjectReader<ReactionFeedFragment.Data>() {
                        public ReactionFeedFragment.Data read(ResponseReader reader) {
                            return ReactionFeedFragment.Mapper.this.dataFieldMapper.map(reader);
                        }
                    });
                }
            });
            // Read last, after the list, following the order of $responseFields; the value may be
            // null since the field is optional.
            Boolean hasNext = reader.readBoolean(ReactionFeedFragment.$responseFields[3]);
            return new ReactionFeedFragment(__typename, cursor, data, hasNext);
        }
    }

    public static class Data {
        /**
         * Only index 0, __typename, is read and written, by Data.Mapper and the marshaller
         * respectively.
         */
        final static ResponseField[] $responseFields = {ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()), ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())};

        @NotNull
        final String __typename;

        @NotNull
        private final Fragments fragments;

        private transient volatile String $toString;

        private transient volatile int $hashCode;

        private transient volatile boolean $hashCodeMemoized;

        /**
         * Both fields are required for every item, even though the list that holds the items is
         * optional.
         */
        public Data(@NotNull String __typename, @NotNull Fragments fragments) {
            this.__typename = Utils.checkNotNull(__typename, "__typename == null");
            this.fragments = Utils.checkNotNull(fragments, "fragments == null");
        }

        @NotNull
        public String __typename() {
            return this.__typename;
        }

        @NotNull
        public Fragments fragments() {
            return this.fragments;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                public void marshal(ResponseWriter writer) {
                    writer.writeString(ReactionFeedFragment.Data.$responseFields[0], ReactionFeedFragment.Data.this.__typename);
                    // Delegating into the same writer places ReactionFragment's fields directly
                    // beside the item's __typename.
                    ReactionFeedFragment.Data.this.fragments.marshaller().marshal(writer);
                }
            };
        }

        public String toString() {
            if (this.$toString == null)
                this.$toString = "Data{__typename=" + this.__typename + ", fragments=" + this.fragments + "}";
            return this.$toString;
        }

        public boolean equals(Object o) {
            if (o == this)
                return true;
            if (o instanceof Data) {
                Data that = (Data) o;
                boolean bool = (this.__typename.equals(that.__typename) && this.fragments.equals(that.fragments));
                return bool;
            }
            return false;
        }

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

        public static class Fragments {
            @NotNull
            final ReactionFragment reactionFragment;

            private transient volatile String $toString;

            private transient volatile int $hashCode;

            private transient volatile boolean $hashCodeMemoized;

            public Fragments(@NotNull ReactionFragment reactionFragment) {
                // An item cannot exist without its ReactionFragment; a null coming from the
                // fragment mapper is rejected here.
                this.reactionFragment = Utils.checkNotNull(reactionFragment, "reactionFragment == null");
            }

            @NotNull
            public ReactionFragment reactionFragment() {
                return this.reactionFragment;
            }

            public ResponseFieldMarshaller marshaller() {
                return new ResponseFieldMarshaller() {
                    public void marshal(ResponseWriter writer) {
                        writer.writeFragment(ReactionFeedFragment.Data.Fragments.this.reactionFragment.marshaller());
                    }
                };
            }

            public String toString() {
                if (this.$toString == null)
                    this.$toString = "Fragments{reactionFragment=" + this.reactionFragment + "}";
                return this.$toString;
            }

            public boolean equals(Object o) {
                if (o == this)
                    return true;
                if (o instanceof Fragments) {
                    Fragments that = (Fragments) o;
                    boolean bool = this.reactionFragment.equals(that.reactionFragment);
                    return bool;
                }
                return false;
            }

            public int hashCode() {
                if (!this.$hashCodeMemoized) {
                    int h = 1;
                    h *= 1000003;
                    // The hash is 1000003 XOR-ed with the fragment's hash; a fragment hash of 1
                    // would give 1000002.
                    h ^= this.reactionFragment.hashCode();
                    this.$hashCode = h;
                    this.$hashCodeMemoized = true;
                }
                return this.$hashCode;
            }

            public static final class Mapper implements ResponseFieldMapper<Fragments> {
                /**
                 * Descriptor that readFragment uses to take the spread from the current item
                 * object, keyed on __typename.
                 */
                final static ResponseField[] $responseFields = {ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())};

                final ReactionFragment.Mapper reactionFragmentFieldMapper = new ReactionFragment.Mapper();

                @NotNull
                public ReactionFeedFragment.Data.Fragments map(ResponseReader reader) {
                    // Reads ReactionFragment from the reader positioned on the list item itself,
                    // through the mapper held above.
                    ReactionFragment reactionFragment = (ReactionFragment)reader.readFragment(Fragments.Mapper.$responseFields[0], new ResponseReader.ObjectReader<ReactionFragment>() {
                        public ReactionFragment read(ResponseReader reader) {
                            return ReactionFeedFragment.Data.Fragments.Mapper.this.reactionFragmentFieldMapper.map(reader);
                        }
                    });
                    return new ReactionFeedFragment.Data.Fragments(reactionFragment);
                }
            }
        }

        public static final class Mapper implements ResponseFieldMapper<Data> {
            final ReactionFeedFragment.Data.Fragments.Mapper fragmentsFieldMapper = new ReactionFeedFragment.Data.Fragments.Mapper();

            public ReactionFeedFragment.Data map(ResponseReader reader) {
                String __typename = reader.readString(ReactionFeedFragment.Data.$responseFields[0]);
                // Runs on the same item reader right after __typename, so the spread's fields are
                // taken from that item directly.
                ReactionFeedFragment.Data.Fragments fragments = this.fragmentsFieldMapper.map(reader);
                return new ReactionFeedFragment.Data(__typename, fragments);
            }
        }
    }
}
