/*
 * Defines the GraphQL mutation that deletes a shipping address by id and turns the server reply
 * into immutable value objects. The mutation owns one Variables instance; a client reads
 * operationId, queryDocument and variables, or calls composeRequestBody, to build the request.
 * parse hands the reply to SimpleOperationResponseParser, which uses responseFieldMapper:
 * Data.Mapper reads the top-level field, DeleteShippingAddress.Mapper reads __typename, and
 * Fragments.Mapper hands the address fields to ShippingAddressFragment.Mapper. Each value class
 * has a marshaller that writes the same fields back in the same order, and each caches its
 * toString and hashCode in transient volatile fields.
 */
package com.selvaria.holopix.prints;

import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ScalarTypeAdapters;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer;
import com.apollographql.apollo.api.internal.QueryDocumentMinifier;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;
import com.selvaria.holopix.fragment.ShippingAddressFragment;
import com.selvaria.holopix.type.CustomType;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DeleteShippingAddressMutation
        implements Mutation<DeleteShippingAddressMutation.Data, DeleteShippingAddressMutation.Data, DeleteShippingAddressMutation.Variables> {
    /**
     * Fixed identifier returned by operationId and handed to the request composer along with the
     * document text.
     */
    public static final String OPERATION_ID = "8784f8d54fa6dbc69b2099ce972d169431b887160d7c3360ada19c34aaa4a3c2";

    /**
     * Minified once when the class loads; the fragment definition travels in the same document
     * because the mutation selection spreads ShippingAddressFragment and the server cannot resolve
     * it otherwise.
     */
    public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
            "mutation deleteShippingAddress($id: ID!) {\n" +
                    "  deleteShippingAddress(shippingId: $id) {\n" +
                    "    __typename\n" +
                    "    ...ShippingAddressFragment\n" +
                    "  }\n" +
                    "}\n" +
                    "fragment ShippingAddressFragment on ShippingAddress {\n" +
                    "  __typename\n" +
                    "  fullName\n" +
                    "  phone\n" +
                    "  shippingAddressId\n" +
                    "  city\n" +
                    "  state\n" +
                    "  streetLine1\n" +
                    "  streetLine2\n" +
                    "  zipCode\n" +
                    "}"
    );

    /**
     * Built once by the constructor and never reassigned, so every request from this instance
     * carries the same id.
     */
    private final DeleteShippingAddressMutation.Variables variables;

    /**
     * The Variables constructor stores id without checking it, so this check is what keeps a null
     * id out of valueMap and the marshaller.
     */
    public DeleteShippingAddressMutation(@NotNull String id) {
        Utils.checkNotNull(id, "id == null");
        this.variables = new DeleteShippingAddressMutation.Variables(id);
    }

    public String operationId() {
        return OPERATION_ID;
    }

    public String queryDocument() {
        return QUERY_DOCUMENT;
    }

    public DeleteShippingAddressMutation.Variables variables() {
        return this.variables;
    }

    /**
     * A new mapper is built on each call, and its constructor builds the nested
     * DeleteShippingAddress and Fragments mappers as fields, so each call gets a fresh chain.
     */
    public ResponseFieldMapper<DeleteShippingAddressMutation.Data> responseFieldMapper() {
        return new DeleteShippingAddressMutation.Data.Mapper();
    }

    /**
     * Data serves as both the raw and the wrapped data type of this operation, so wrapping returns
     * the same object.
     */
    public DeleteShippingAddressMutation.Data wrapData(DeleteShippingAddressMutation.Data data) {
        return data;
    }

    public static DeleteShippingAddressMutation.Builder builder() {
        return new DeleteShippingAddressMutation.Builder();
    }

    public OperationName name() {
        return OPERATION_NAME;
    }

    /**
     * Passes this operation to the parser so that it can get responseFieldMapper and run the
     * mapper chain over the reply read from source.
     */
    @NotNull
    public Response<DeleteShippingAddressMutation.Data> parse(@NotNull BufferedSource source, @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
    }

    @NotNull
    public Response<DeleteShippingAddressMutation.Data> parse(@NotNull ByteString byteString, @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
        // Copies the bytes into a new Okio Buffer so that the BufferedSource overload does all the
        // parsing.
        return this.parse(new Buffer().write(byteString), scalarTypeAdapters);
    }

    @NotNull
    public Response<DeleteShippingAddressMutation.Data> parse(@NotNull BufferedSource source) throws IOException {
        // Uses ScalarTypeAdapters.DEFAULT; pass custom adapters through the two-argument overload
        // when the ID scalar needs special handling.
        return this.parse(source, ScalarTypeAdapters.DEFAULT);
    }

    @NotNull
    public Response<DeleteShippingAddressMutation.Data> parse(@NotNull ByteString byteString) throws IOException {
        return this.parse(byteString, ScalarTypeAdapters.DEFAULT);
    }

    @NotNull
    public ByteString composeRequestBody(@NotNull ScalarTypeAdapters scalarTypeAdapters) {
        // The two flags are always false then true here, the same values the no-argument overload
        // uses.
        return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
    }

    @NotNull
    public ByteString composeRequestBody() {
        return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
    }

    @NotNull
    public ByteString composeRequestBody(boolean enableOptimization, boolean withObjectNode, @NotNull ScalarTypeAdapters scalarTypeAdapters) {
        // Forwards both flags unchanged, for callers that need values other than false and true.
        return OperationRequestBodyComposer.compose(this, enableOptimization, withObjectNode, scalarTypeAdapters);
    }

    /**
     * Returns the same name as the mutation declared in QUERY_DOCUMENT.
     */
    public static final OperationName OPERATION_NAME = new OperationName() {
        public String name() {
            return "deleteShippingAddress";
        }
    };

    /**
     * Value of the deleteShippingAddress response field: the object's __typename plus its fragment
     * data, both non-null after construction.
     */
    public static class DeleteShippingAddress {
        /**
         * Mapper reads only element 0 and the marshaller writes only element 0.
         */
        static final ResponseField[] $responseFields = new ResponseField[] {
                ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
        };

        @NotNull
        final String __typename;

        @NotNull
        private final DeleteShippingAddressMutation.DeleteShippingAddress.Fragments fragments;

        /**
         * Filled lazily on the first toString call; all fields are final, so a race between
         * threads at worst builds the same string twice.
         */
        private transient volatile String $toString;
        private transient volatile int $hashCode;
        /**
         * Kept apart from $hashCode because zero is a valid hash and cannot mark "not yet
         * computed".
         */
        private transient volatile boolean $hashCodeMemoized;


        public DeleteShippingAddress(@NotNull String __typename, @NotNull DeleteShippingAddressMutation.DeleteShippingAddress.Fragments fragments) {
            this.__typename = Utils.checkNotNull(__typename, "__typename == null");
            this.fragments = Utils.checkNotNull(fragments, "fragments == null");
        }

        @NotNull
        public String __typename() {
            return this.__typename;
        }

        @NotNull
        public DeleteShippingAddressMutation.DeleteShippingAddress.Fragments fragments() {
            return this.fragments;
        }

        /**
         * Writes __typename and then lets the fragments marshaller write the address fields into
         * the same writer, the reverse of what Mapper reads.
         */
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                public void marshal(ResponseWriter writer) {
                    writer.writeString($responseFields[0], DeleteShippingAddressMutation.DeleteShippingAddress.this.__typename);
                    DeleteShippingAddressMutation.DeleteShippingAddress.this.fragments.marshaller().marshal(writer);
                }
            };
        }

        public String toString() {
            if (this.$toString == null) {
                this.$toString = "DeleteShippingAddress{__typename=" + this.__typename + ", "
                        + "fragments=" + this.fragments
                        + "}";
            }

            return this.$toString;
        }

        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else {
                if (o instanceof DeleteShippingAddressMutation.DeleteShippingAddress) {
                    DeleteShippingAddressMutation.DeleteShippingAddress that = (DeleteShippingAddressMutation.DeleteShippingAddress)o;
                    // No null checks are needed because the constructor rejects null for both
                    // fields.
                    return this.__typename.equals(that.__typename) && this.fragments.equals(that.fragments);
                } else {
                    return false;
                }
            }
        }

        /**
         * Starts at h = 1 * 1000003 = 1000003, XORs the typename hash, multiplies by 1000003 again
         * and XORs the fragments hash; if both hashes were 0, h would be 1000003 * 1000003, which
         * wraps in int arithmetic to -721379959.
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

        /**
         * Holds one Fragments mapper for its whole life and reuses it for every map call.
         */
        public static final class Mapper implements ResponseFieldMapper<DeleteShippingAddressMutation.DeleteShippingAddress> {
            final DeleteShippingAddressMutation.DeleteShippingAddress.Fragments.Mapper fragmentsFieldMapper = new DeleteShippingAddressMutation.DeleteShippingAddress.Fragments.Mapper();

            public Mapper() {
            }

            public DeleteShippingAddressMutation.DeleteShippingAddress map(ResponseReader reader) {
                // Reads __typename first, then passes the same reader to the fragments mapper, so
                // the address fields come from the same JSON object as the typename.
                String __typename = reader.readString($responseFields[0]);
                DeleteShippingAddressMutation.DeleteShippingAddress.Fragments fragments = this.fragmentsFieldMapper.map(reader);
                return new DeleteShippingAddressMutation.DeleteShippingAddress(__typename, fragments);
            }
        }

        /**
         * Holds the ShippingAddressFragment read from the same object as the enclosing
         * DeleteShippingAddress, so callers reach the address fields through fragments().
         */
        public static class Fragments {
            @NotNull
            final ShippingAddressFragment shippingAddressFragment;

            private transient volatile String $toString;
            private transient volatile int $hashCode;
            private transient volatile boolean $hashCodeMemoized;

            public Fragments(@NotNull ShippingAddressFragment shippingAddressFragment) {
                this.shippingAddressFragment = Utils.checkNotNull(shippingAddressFragment, "shippingAddressFragment == null");
            }

            @NotNull
            public ShippingAddressFragment shippingAddressFragment() {
                return this.shippingAddressFragment;
            }

            public ResponseFieldMarshaller marshaller() {
                return new ResponseFieldMarshaller() {
                    public void marshal(ResponseWriter writer) {
                        // writeFragment puts the fragment's fields into the current object rather
                        // than under a nested key, matching how the fragment is spread in the
                        // query.
                        writer.writeFragment(DeleteShippingAddressMutation.DeleteShippingAddress.Fragments.this.shippingAddressFragment.marshaller());
                    }
                };
            }

            public String toString() {
                if (this.$toString == null) {
                    this.$toString = "Fragments{shippingAddressFragment=" + this.shippingAddressFragment + "}";
                }

                return this.$toString;
            }

            public boolean equals(Object o) {
                if (o == this) {
                    return true;
                } else {
                    if (o instanceof DeleteShippingAddressMutation.DeleteShippingAddress.Fragments) {
                        DeleteShippingAddressMutation.DeleteShippingAddress.Fragments that = (DeleteShippingAddressMutation.DeleteShippingAddress.Fragments)o;
                        return this.shippingAddressFragment.equals(that.shippingAddressFragment);
                    } else {
                        return false;
                    }
                }
            }

            /**
             * With a single field the hash is 1000003 XOR the fragment's hash, cached on the first
             * call.
             */
            public int hashCode() {
                if (!this.$hashCodeMemoized) {
                    int h = 1;
                    h *= 1000003;
                    h ^= this.shippingAddressFragment.hashCode();
                    this.$hashCode = h;
                    this.$hashCodeMemoized = true;
                }

                return this.$hashCode;
            }

            public static final class Mapper implements ResponseFieldMapper<DeleteShippingAddressMutation.DeleteShippingAddress.Fragments> {
                /**
                 * Fragment field keyed on __typename, with an empty condition list.
                 */
                static final ResponseField[] $responseFields = new ResponseField[] {
                        ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
                };

                final ShippingAddressFragment.Mapper shippingAddressFragmentFieldMapper = new ShippingAddressFragment.Mapper();

                public Mapper() {
                }

                @NotNull
                public DeleteShippingAddressMutation.DeleteShippingAddress.Fragments map(ResponseReader reader) {
                    // The ObjectReader runs the ShippingAddressFragment mapper on the reader it is
                    // given; if the result were null, the Fragments constructor would throw.
                    ShippingAddressFragment shippingAddressFragment = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<ShippingAddressFragment>() {
                        public ShippingAddressFragment read(ResponseReader reader) {
                            return Mapper.this.shippingAddressFragmentFieldMapper.map(reader);
                        }
                    });
                    return new DeleteShippingAddressMutation.DeleteShippingAddress.Fragments(shippingAddressFragment);
                }
            }
        }
    }

    /**
     * Root of the parsed reply, returned by parse inside the Response.
     */
    public static class Data implements Operation.Data {
        /**
         * The argument map ties shippingId to the variable named id, mirroring "shippingId: $id"
         * in QUERY_DOCUMENT; the true flag marks the field as optional, so a null value is
         * accepted.
         */
        static final ResponseField[] $responseFields = new ResponseField[] {
                ResponseField.forObject("deleteShippingAddress", "deleteShippingAddress", new UnmodifiableMapBuilder(1).put("shippingId", new UnmodifiableMapBuilder(2).put("kind", "Variable").put("variableName", "id").build()).build(), true, Collections.<ResponseField.Condition>emptyList())
        };

        /**
         * Null when the reply carries null for deleteShippingAddress; callers must check before
         * use.
         */
        @Nullable
        final DeleteShippingAddressMutation.DeleteShippingAddress deleteShippingAddress;

        private transient volatile String $toString;
        private transient volatile int $hashCode;
        private transient volatile boolean $hashCodeMemoized;

        public Data(@Nullable DeleteShippingAddressMutation.DeleteShippingAddress deleteShippingAddress) {
            this.deleteShippingAddress = deleteShippingAddress;
        }

        @Nullable
        public DeleteShippingAddressMutation.DeleteShippingAddress deleteShippingAddress() {
            return this.deleteShippingAddress;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                public void marshal(ResponseWriter writer) {
                    // A null field is written as a null object rather than skipped, so the written
                    // data keeps the deleteShippingAddress key.
                    writer.writeObject($responseFields[0], DeleteShippingAddressMutation.Data.this.deleteShippingAddress != null ? DeleteShippingAddressMutation.Data.this.deleteShippingAddress.marshaller() : null);
                }
            };
        }

        public String toString() {
            if (this.$toString == null) {
                this.$toString = "Data{deleteShippingAddress=" + this.deleteShippingAddress + "}";
            }

            return this.$toString;
        }


        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else {
                if (o instanceof DeleteShippingAddressMutation.Data) {
                    DeleteShippingAddressMutation.Data that = (DeleteShippingAddressMutation.Data)o;
                    // Two Data objects with null fields are equal; otherwise the nested objects
                    // decide by value.
                    return this.deleteShippingAddress == null ?
                            that.deleteShippingAddress == null : this.deleteShippingAddress.equals(that.deleteShippingAddress);
                } else {
                    return false;
                }
            }
        }

        public int hashCode() {
            if (!this.$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                // A null field adds 0, so Data(null) hashes to 1000003.
                h ^= this.deleteShippingAddress == null ? 0 : this.deleteShippingAddress.hashCode();
                this.$hashCode = h;
                this.$hashCodeMemoized = true;
            }

            return this.$hashCode;
        }

        public static final class Mapper implements ResponseFieldMapper<DeleteShippingAddressMutation.Data> {
            final DeleteShippingAddressMutation.DeleteShippingAddress.Mapper deleteShippingAddressFieldMapper = new DeleteShippingAddressMutation.DeleteShippingAddress.Mapper();

            public Mapper() {
            }

            public DeleteShippingAddressMutation.Data map(ResponseReader reader) {
                // When the field is JSON null, readObject yields null without calling the nested
                // mapper, which gives a Data with a null deleteShippingAddress.
                DeleteShippingAddressMutation.DeleteShippingAddress deleteShippingAddress = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<DeleteShippingAddressMutation.DeleteShippingAddress>() {
                    public DeleteShippingAddressMutation.DeleteShippingAddress read(ResponseReader reader) {
                        return Mapper.this.deleteShippingAddressFieldMapper.map(reader);
                    }
                });
                return new DeleteShippingAddressMutation.Data(deleteShippingAddress);
            }
        }
    }

    /**
     * Holds the single id variable in two forms: a field for the marshaller and a map for
     * valueMap.
     */
    public static final class Variables extends Operation.Variables {
        @NotNull
        private final String id;

        /**
         * Insertion order is kept; valueMap exposes it only through an unmodifiable view, so
         * callers cannot change the variables sent.
         */
        private final transient Map<String, Object> valueMap = new LinkedHashMap();

        Variables(@NotNull String id) {
            this.id = id;
            // The key must be "id" to match $id in QUERY_DOCUMENT and the variableName in the Data
            // field arguments.
            this.valueMap.put("id", id);
        }

        @NotNull
        public String id() {
            return this.id;
        }

        public Map<String, Object> valueMap() {
            return Collections.unmodifiableMap(this.valueMap);
        }

        public InputFieldMarshaller marshaller() {
            return new InputFieldMarshaller() {
                public void marshal(InputFieldWriter writer) throws IOException {
                    // Written as the ID custom scalar, so its encoding goes through whatever
                    // ScalarTypeAdapters the request composer was given.
                    writer.writeCustom("id", CustomType.ID, DeleteShippingAddressMutation.Variables.this.id);
                }
            };
        }
    }

    /**
     * Mutable helper reached through builder(); id stays null until id(String) is called, and the
     * setter returns this so calls can be chained.
     */
    public static final class Builder {
        @NotNull
        private String id;

        Builder() {
        }

        public DeleteShippingAddressMutation.Builder id(@NotNull String id) {
            this.id = id;
            return this;
        }

        public DeleteShippingAddressMutation build() {
            // Fails with "id == null" when id was never set, before any mutation is constructed;
            // the constructor then repeats the same check.
            Utils.checkNotNull(this.id, "id == null");
            return new DeleteShippingAddressMutation(this.id);
        }
    }
}
