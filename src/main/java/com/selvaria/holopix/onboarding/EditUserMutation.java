/*
 * Defines the client-side editUser GraphQL mutation, which sends one required UserEditInput and
 * reads back the edited user as a UserFragment. The constructor or the Builder wraps the input in
 * Variables, and the Variables marshaller writes it into the request body that
 * OperationRequestBodyComposer builds. On the way back, SimpleOperationResponseParser drives
 * Data.Mapper, which hands the editUser object to EditUser.Mapper, and that in turn hands the
 * fragment data to UserFragment.Mapper. Each marshaller writes fields in the same order that its
 * mapper reads them. The response classes keep final fields and lazily cache their toString and
 * hashCode results.
 */
package com.selvaria.holopix.onboarding;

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
import com.selvaria.holopix.fragment.UserFragment;
import com.selvaria.holopix.type.UserEditInput;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EditUserMutation implements Mutation<EditUserMutation.Data, EditUserMutation.Data, EditUserMutation.Variables> {
  /**
   * Fixed id that operationId returns; the request body composer can send it in place of the full
   * document when automatic persisted queries are on.
   */
  public static final String OPERATION_ID = "8698b3fdc91f2f3efc221630c1e1159938be89cfba9ce21bdf0553b14424ad9b";
  
  /**
   * The document holds every fragment that the mutation spreads, nested ones included, because the
   * server rejects a spread whose fragment definition is not in the same document; it is minified
   * once, when the class loads.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "mutation editUser($userEditInput: UserEditInput!) {\n"
        + "  editUser(userEditInput: $userEditInput) {\n"
        + "    __typename\n"
        + "    ...UserFragment\n"
        + "  }\n"
        + "}\n"
        + "fragment UserFragment on User {\n"
        + "  __typename\n"
        + "  id\n"
        + "  type\n"
        + "  data {\n"
        + "    __typename\n"
        + "    ...UserDataFragment\n"
        + "  }\n"
        + "}\n"
        + "fragment UserDataFragment on UserData {\n"
        + "  __typename\n"
        + "  displayName\n"
        + "  firstName\n"
        + "  lastName\n"
        + "  bio\n"
        + "  profilePhotoH4V {\n"
        + "    __typename\n"
        + "    ...GcsStorageFragment\n"
        + "  }\n"
        + "  profilePhotoQuad {\n"
        + "    __typename\n"
        + "    ...GcsStorageFragment\n"
        + "  }\n"
        + "  coverPhoto {\n"
        + "    __typename\n"
        + "    ...GcsStorageFragment\n"
        + "  }\n"
        + "  coverPhotoQuad {\n"
        + "    __typename\n"
        + "    ...GcsStorageFragment\n"
        + "  }\n"
        + "  stats {\n"
        + "    __typename\n"
        + "    ...UserStatsFragment\n"
        + "  }\n"
        + "  inBeta\n"
        + "}\n"
        + "fragment GcsStorageFragment on GcsStorage {\n"
        + "  __typename\n"
        + "  url\n"
        + "  storageUri\n"
        + "  type\n"
        + "}\n"
        + "fragment UserStatsFragment on UserStats {\n"
        + "  __typename\n"
        + "  numPosts\n"
        + "  numFollowers\n"
        + "  numFollowing\n"
        + "}"
  );
  
  /**
   * Shared anonymous instance, so name() returns the same object for every instance of this
   * mutation.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "editUser";
    }
  };
  
  private final EditUserMutation.Variables variables;
  
  /**
   * The input is checked at construction, so variables() never holds a null userEditInput.
   */
  public EditUserMutation(@NotNull UserEditInput userEditInput) {
    Utils.checkNotNull(userEditInput, "userEditInput == null");
    variables = new EditUserMutation.Variables(userEditInput);
  }
  
  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }
  
  @Override
  public EditUserMutation.Variables variables() {
    return variables;
  }
  
  @Override
  public ResponseFieldMapper<EditUserMutation.Data> responseFieldMapper() {
    // A fresh mapper is built on each call; the mapper keeps no state apart from its child mapper,
    // so the results are the same.
    return new EditUserMutation.Data.Mapper();
  }
  
  public static Builder builder() {
    return new Builder();
  }
  
  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }
  
  @NotNull
  @Override
  public Response<EditUserMutation.Data> parse(@NotNull final BufferedSource source,
      @NotNull final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // All parse overloads end here; the parser reads the JSON body and uses responseFieldMapper to
    // build Data.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }
  
  @NotNull
  @Override
  public Response<EditUserMutation.Data> parse(@NotNull final ByteString byteString,
      @NotNull final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // The bytes are copied into an okio Buffer so they can be read as a BufferedSource by the
    // overload above.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }
  
  @NotNull
  @Override
  public Response<EditUserMutation.Data> parse(
      @NotNull final BufferedSource source) throws IOException {
    // With no adapters given, only the built-in scalar adapters are used.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }
  
  @NotNull
  @Override
  public Response<EditUserMutation.Data> parse(@NotNull final ByteString byteString) throws
      IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }
  
  @NotNull
  @Override
  public ByteString composeRequestBody(@NotNull final ScalarTypeAdapters scalarTypeAdapters) {
    // Defaults: no persisted-query hash is requested (false), and the full query document is
    // included (true).
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }
  
  @NotNull
  @Override
  public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }
  
  @NotNull
  @Override
  public ByteString composeRequestBody(boolean autoPersistQueries,
      boolean withQueryDocument, @NotNull final ScalarTypeAdapters scalarTypeAdapters) {
    // Callers pass true, false here to send only the operation id and omit the document text.
    return OperationRequestBodyComposer.compose(
      this,
      autoPersistQueries,
      withQueryDocument,
      scalarTypeAdapters
    );
  }
  
  @Override
  public String operationId() {
    return OPERATION_ID;
  }
  
  @Override
  public Data wrapData(EditUserMutation.Data data) {
    // The mutation's data type and its wrapped type are both Data, so no wrapping is needed.
    return data;
  }
  
  /**
   * build() fails if userEditInput was never set, even though the field carries a NotNull
   * annotation.
   */
  public static final class Builder {
    @NotNull
    private UserEditInput userEditInput;
    
    Builder() {
    }
    
    public EditUserMutation.Builder userEditInput(@NotNull UserEditInput userEditInput) {
      this.userEditInput = userEditInput;
      return this;
    }
    
    public EditUserMutation build() {
      // Same null check as the constructor, repeated here so the error is raised at build time
      // with the same message.
      Utils.checkNotNull(userEditInput, "userEditInput == null");
      return new EditUserMutation(userEditInput);
    }
  }
  
  /**
   * Holds the single variable, and exposes it both as a name-to-value map and as a marshaller that
   * writes the request's variables object.
   */
  public static final class Variables extends Operation.Variables {
    @NotNull
    private final UserEditInput userEditInput;
    
    /**
     * Transient map keyed by the variable name from the query document; the key must stay
     * "userEditInput" to match $userEditInput.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();
    
    Variables(@NotNull UserEditInput userEditInput) {
      this.userEditInput = userEditInput;
      this.valueMap.put("userEditInput", userEditInput);
    }
    
    @NotNull
    public UserEditInput userEditInput() {
      return userEditInput;
    }
    
    public Map<String, Object> valueMap() {
      // Callers get a read-only view, so they cannot add or remove variables after construction.
      return Collections.unmodifiableMap(valueMap);
    }
    
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // The input object's own marshaller writes its nested fields under the "userEditInput"
          // key.
          writer.writeObject("userEditInput", userEditInput.marshaller());
        }
      };
    }
  }
  
  /**
   * Root of the response: the editUser field, which is null when the server returns null for it.
   */
  public static class Data implements Operation.Data {
    /**
     * Describes the editUser field as a nullable object (true) whose userEditInput argument is a
     * Variable reference to $userEditInput, not a literal value.
     */
    static final ResponseField[] responseFields = {
      ResponseField.forObject("editUser", "editUser",
        new UnmodifiableMapBuilder<String, Object>(1)
          .put("userEditInput", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "userEditInput")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };
    
    @Deprecated
    @Nullable
    final EditUser editUser;
    
    /**
     * Caches for toString and hashCode; they are volatile, so a race at worst computes the same
     * value twice, which is harmless because the fields they read are final.
     */
    private transient volatile String toStringValue;
    
    private transient volatile int hashCodeValue;
    
    private transient volatile boolean hashCodeMemoized;
    
    public Data(@Deprecated @Nullable EditUser editUser) {
      this.editUser = editUser;
    }
    
    @Deprecated
    @Nullable
    public EditUser editUser() {
      return this.editUser;
    }
    
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null editUser is written as an explicit null for the field, matching how Mapper
          // reads it back.
          writer.writeObject(responseFields[0], editUser != null ? editUser.marshaller() : null);
        }
      };
    }
    
    @Override
    public String toString() {
      // The string is built once; later calls return the cached value.
      if (toStringValue == null) {
        toStringValue = "Data{"
          + "editUser=" + editUser
          + "}";
      }
      return toStringValue;
    }
    
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        return ((this.editUser == null) ? (that.editUser == null) : this.editUser.equals(that.editUser));
      }
      return false;
    }
    
    @Override
    public int hashCode() {
      // With a null editUser, h is 1 * 1000003 = 1000003, then XOR 0, so the hash is 1000003.
      if (!hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (editUser == null) ? 0 : editUser.hashCode();
        hashCodeValue = h;
        hashCodeMemoized = true;
      }
      return hashCodeValue;
    }
    
    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Kept as a field so every map call reuses one child mapper.
       */
      final EditUser.Mapper editUserFieldMapper = new EditUser.Mapper();
      
      @Override
      public Data map(ResponseReader reader) {
        // readObject calls the nested reader only for the editUser object, which is then passed to
        // EditUser.Mapper.
        final EditUser editUser = reader.readObject(responseFields[0], new ResponseReader.ObjectReader<EditUser>() {
          @Override
          public EditUser read(ResponseReader reader) {
            return editUserFieldMapper.map(reader);
          }
        });
        return new Data(editUser);
      }
    }
  }
  
  @SuppressWarnings("NullableProblems")
  public static class EditUser {
    /**
     * Only entry 0 is read or written, for the __typename string.
     */
    static final ResponseField[] responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };
    
    @NotNull
    final String __typename;
    
    @NotNull
    private final EditUser.Fragments fragments;
    
    private transient volatile String toStringValue;
    
    private transient volatile int hashCodeValue;
    
    private transient volatile boolean hashCodeMemoized;
    
    public EditUser(@NotNull String __typename, @NotNull EditUser.Fragments fragments) {
      // Both values are required; a response missing __typename or fragment data fails here with a
      // NullPointerException.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }
    
    @NotNull
    public String __typename() {
      return this.__typename;
    }
    
    @NotNull
    public EditUser.Fragments fragments() {
      return this.fragments;
    }
    
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // __typename is written first, and the fragment fields then go into the same object,
          // with no wrapping key of their own.
          writer.writeString(responseFields[0], __typename);
          // The fragment's fields are flattened into the editUser object, so they sit beside
          // __typename, as the query's ...UserFragment spread sets them.
          fragments.marshaller().marshal(writer);
        }
      };
    }
    
    @Override
    public String toString() {
      if (toStringValue == null) {
        toStringValue = "EditUser{"
          + "__typename=" + __typename + ", "
          + "fragments=" + fragments
          + "}";
      }
      return toStringValue;
    }
    
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof EditUser) {
        EditUser that = (EditUser) o;
        return this.__typename.equals(that.__typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }
    
    @Override
    public int hashCode() {
      if (!hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        hashCodeValue = h;
        hashCodeMemoized = true;
      }
      return hashCodeValue;
    }
    
    public static final class Mapper implements ResponseFieldMapper<EditUser> {
      final EditUser.Fragments.Mapper fragmentsFieldMapper = new EditUser.Fragments.Mapper();
      
      @Override
      public EditUser map(ResponseReader reader) {
        // __typename is read before the fragment, using the same reader, so both come from the one
        // editUser JSON object.
        final String __typename = reader.readString(responseFields[0]);
        // The fragment mapper reads further fields from this same reader rather than from a nested
        // object.
        final EditUser.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new EditUser(__typename, fragments);
      }
    }
    
    /**
     * Groups the fragments spread on editUser; here that is only UserFragment, which is always
     * present.
     */
    public static class Fragments {
      @NotNull
      final UserFragment userFragment;
      
      private transient volatile String toStringValue;
      
      private transient volatile int hashCodeValue;
      
      private transient volatile boolean hashCodeMemoized;
      
      public Fragments(@NotNull UserFragment userFragment) {
        this.userFragment = Utils.checkNotNull(userFragment, "userFragment == null");
      }
      
      @NotNull
      public UserFragment userFragment() {
        return this.userFragment;
      }
      
      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            // writeFragment merges the fragment's fields into the current object instead of
            // nesting them under a key.
            writer.writeFragment(userFragment.marshaller());
          }
        };
      }
      
      @Override
      public String toString() {
        if (toStringValue == null) {
          toStringValue = "Fragments{"
            + "userFragment=" + userFragment
            + "}";
        }
        return toStringValue;
      }
      
      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof Fragments) {
          Fragments that = (Fragments) o;
          return this.userFragment.equals(that.userFragment);
        }
        return false;
      }
      
      @Override
      public int hashCode() {
        if (!hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= userFragment.hashCode();
          hashCodeValue = h;
          hashCodeMemoized = true;
        }
        return hashCodeValue;
      }
      
      public static final class Mapper implements ResponseFieldMapper<EditUser.Fragments> {
        /**
         * The fragment field is keyed on __typename, and it has no conditions, so the fragment is
         * read for every editUser object.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };
        
        final UserFragment.Mapper userFragmentFieldMapper = new UserFragment.Mapper();
        
        @NotNull
        @Override
        public EditUser.Fragments map(ResponseReader reader) {
          // readFragment hands the current object's reader to UserFragment.Mapper, which reads id,
          // type and data from the same JSON object.
          final UserFragment userFragment = reader.readFragment(EditUser.Fragments.Mapper.$responseFields[0], new ResponseReader.ObjectReader<UserFragment>() {
            @Override
            public UserFragment read(ResponseReader reader) {
              return userFragmentFieldMapper.map(reader);
            }
          });
          return new EditUser.Fragments(userFragment);
        }
      }
    }
  }
}
