/*
 * Holds one parsed ReactionEvent GraphQL fragment and converts it to and from a response. The
 * fragment has a type name, an event type, and a data object that carries a spread
 * ReactionFragment. Mapper reads the fields from a ResponseReader in $responseFields order and
 * builds the nested Data and Fragments through their own mappers. marshaller writes the same
 * fields back through a ResponseWriter in that order. Each of the three classes keeps final fields
 * set once in its constructor, rejects null required fields, and caches toString and hashCode
 * lazily in volatile fields.
 */
package com.selvaria.holopix.fragment;

import com.apollographql.apollo.api.GraphqlFragment;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;
import com.selvaria.holopix.type.EventType;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public class ReactionEventFragment implements GraphqlFragment {
    /**
     * GraphQL text of the fragment; the mapper and marshaller handle __typename, eventType and
     * data's __typename themselves, while every field inside the ReactionFragment spread is left
     * to ReactionFragment's own mapper and marshaller.
     */
    public static final String FRAGMENT_DEFINITION = "fragment ReactionEventFragment on ReactionEvent {\n"
            + "  __typename\n"
            + "  eventType\n"
            + "  data {\n"
            + "    __typename\n"
            + "    ... ReactionFragment\n"
            + "  }\n"
            + "}";

    /**
     * Response keys at indexes 0 to 2 are __typename, eventType and data, and the false argument
     * marks each one non-optional; the mapper and marshaller address them by index, so reordering
     * the array changes which key each value is read from or written to.
     */
    final static ResponseField[] $responseFields = {ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()), ResponseField.forString("eventType", "eventType", null, false, Collections.<ResponseField.Condition>emptyList()), ResponseField.forObject("data", "data", null, false, Collections.<ResponseField.Condition>emptyList())};

    @NotNull
    final String __typename;

    @NotNull
    final EventType eventType;

    @NotNull
    final Data data;

    /**
     * Lazily built toString text; volatile so a value stored by one thread is visible to others,
     * transient so it is left out of Java serialization.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    /**
     * Set to true only after $hashCode has been written, so a thread that reads true through this
     * volatile also sees the finished hash; until then a 0 in $hashCode means nothing.
     */
    private transient volatile boolean $hashCodeMemoized;

    /**
     * Utils.checkNotNull returns its argument and rejects null with the given message, so a
     * response lacking any of the three fields fails here instead of yielding a half-filled
     * object.
     */
    public ReactionEventFragment(@NotNull String __typename, @NotNull EventType eventType, @NotNull Data data) {
        this.__typename = Utils.checkNotNull(__typename, "__typename == null");
        this.eventType = Utils.checkNotNull(eventType, "eventType == null");
        this.data = Utils.checkNotNull(data, "data == null");
    }

    @NotNull
    public String __typename() {
        return this.__typename;
    }

    @NotNull
    public EventType eventType() {
        return this.eventType;
    }

    @NotNull
    public Data data() {
        return this.data;
    }

    public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
            public void marshal(ResponseWriter writer) {
                writer.writeString($responseFields[0], ReactionEventFragment.this.__typename);
                // Writes the enum's raw GraphQL string, the same form the mapper later turns back
                // into an EventType.
                writer.writeString($responseFields[1], ReactionEventFragment.this.eventType.rawValue());
                // data becomes a nested object whose contents come from Data's own marshaller.
                writer.writeObject($responseFields[2], ReactionEventFragment.this.data.marshaller());
            }
        };
    }

    public String toString() {
        // Built on first call; every field is final, so the cached text stays accurate, and two
        // threads racing here just build equal strings.
        if (this.$toString == null)
            this.$toString = "ReactionEventFragment{__typename=" + this.__typename + ", eventType=" + this.eventType + ", data=" + this.data + "}";
        return this.$toString;
    }

    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (o instanceof ReactionEventFragment) {
            ReactionEventFragment that = (ReactionEventFragment) o;
            // All three fields are non-null by construction, so they are compared directly; data
            // compares in turn by its type name and its ReactionFragment.
            boolean bool = ((this.__typename.equals(that.__typename) && this.eventType.equals(that.eventType)) && this.data.equals(that.data));
            return bool;
        }
        return false;
    }

    public int hashCode() {
        if (!this.$hashCodeMemoized) {
            // Folds in each field hash by multiplying by 1000003 and then XOR-ing; starting from
            // 1, the first step gives 1000003, the next 1000003 ^ __typename.hashCode(), and so
            // on, with int overflow simply wrapping.
            int h = 1;
            h *= 1000003;
            h ^= this.__typename.hashCode();
            h *= 1000003;
            h ^= this.eventType.hashCode();
            h *= 1000003;
            h ^= this.data.hashCode();
            this.$hashCode = h;
            this.$hashCodeMemoized = true;
        }
        return this.$hashCode;
    }

    /**
     * Turns one ReactionEvent response object into the fragment, reusing a single Data.Mapper
     * across calls.
     */
    public static final class Mapper implements ResponseFieldMapper<ReactionEventFragment> {
        final ReactionEventFragment.Data.Mapper dataFieldMapper = new ReactionEventFragment.Data.Mapper();

        public ReactionEventFragment map(ResponseReader reader) {
            String __typename = reader.readString(ReactionEventFragment.$responseFields[0]);
            String str1 = reader.readString(ReactionEventFragment.$responseFields[1]);
            // Converts only when the raw string is present; a null is passed on as is and then
            // rejected by the constructor, since eventType is required.
            EventType eventType = (str1 != null) ? EventType.safeValueOf(str1) : null;
            // Reads the nested data object and hands its reader to Data.Mapper, which builds the
            // type name and the spread fragment.
            ReactionEventFragment.Data data = reader.readObject(ReactionEventFragment.$responseFields[2], new ResponseReader.ObjectReader<ReactionEventFragment.Data>() {
                public ReactionEventFragment.Data read(ResponseReader reader) {
                    return ReactionEventFragment.Mapper.this.dataFieldMapper.map(reader);
                }
            });
            return new ReactionEventFragment(__typename, eventType, data);
        }
    }

    public static class Data {
        /**
         * Only index 0 is used, by both Data.Mapper and the marshaller, to read and write
         * __typename.
         */
        final static ResponseField[] $responseFields = {ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()), ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())};

        @NotNull
        final String __typename;

        @NotNull
        private final Fragments fragments;

        private transient volatile String $toString;

        private transient volatile int $hashCode;

        private transient volatile boolean $hashCodeMemoized;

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
                    writer.writeString(ReactionEventFragment.Data.$responseFields[0], ReactionEventFragment.Data.this.__typename);
                    // Fragment fields go straight into the same writer, so they sit beside
                    // __typename inside the data object rather than under a key of their own.
                    ReactionEventFragment.Data.this.fragments.marshaller().marshal(writer);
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
                this.reactionFragment = Utils.checkNotNull(reactionFragment, "reactionFragment == null");
            }

            @NotNull
            public ReactionFragment reactionFragment() {
                return this.reactionFragment;
            }

            public ResponseFieldMarshaller marshaller() {
                return new ResponseFieldMarshaller() {
                    public void marshal(ResponseWriter writer) {
                        writer.writeFragment(ReactionEventFragment.Data.Fragments.this.reactionFragment.marshaller());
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
                    // With a single field the hash is 1000003 ^ reactionFragment.hashCode(); a
                    // fragment hash of 0, for example, yields 1000003.
                    h *= 1000003;
                    h ^= this.reactionFragment.hashCode();
                    this.$hashCode = h;
                    this.$hashCodeMemoized = true;
                }
                return this.$hashCode;
            }

            public static final class Mapper implements ResponseFieldMapper<Fragments> {
                /**
                 * Descriptor that readFragment uses to pick the spread out of the current object,
                 * keyed on __typename.
                 */
                final static ResponseField[] $responseFields = {ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())};

                final ReactionFragment.Mapper reactionFragmentFieldMapper = new ReactionFragment.Mapper();

                @NotNull
                public ReactionEventFragment.Data.Fragments map(ResponseReader reader) {
                    // Reads ReactionFragment from the reader already positioned on the data
                    // object, not from a nested one, through the mapper held above.
                    ReactionFragment reactionFragment = (ReactionFragment)reader.readFragment(Fragments.Mapper.$responseFields[0], new ResponseReader.ObjectReader<ReactionFragment>() {
                        public ReactionFragment read(ResponseReader reader) {
                            return ReactionEventFragment.Data.Fragments.Mapper.this.reactionFragmentFieldMapper.map(reader);
                        }
                    });
                    return new ReactionEventFragment.Data.Fragments(reactionFragment);
                }
            }
        }

        public static final class Mapper implements ResponseFieldMapper<Data> {
            final ReactionEventFragment.Data.Fragments.Mapper fragmentsFieldMapper = new ReactionEventFragment.Data.Fragments.Mapper();

            public ReactionEventFragment.Data map(ResponseReader reader) {
                String __typename = reader.readString(ReactionEventFragment.Data.$responseFields[0]);
                // Runs on the same reader right after __typename is read, so the fragment's fields
                // are taken from the data object itself.
                ReactionEventFragment.Data.Fragments fragments = this.fragmentsFieldMapper.map(reader);
                return new ReactionEventFragment.Data(__typename, fragments);
            }
        }
    }
}
