/*
 * Holds a post's save state as read for a PostSavedResult selection: a required type name plus an
 * optional saved flag and saved count. The nested Mapper reads the three values from a
 * ResponseReader through $responseFields and builds an immutable instance. marshaller writes the
 * values back through the same descriptors. toString and hashCode are computed lazily and cached
 * in transient volatile fields.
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PostSavedResultFragment implements GraphqlFragment {
  /**
   * The raw GraphQL document representing this fragment.
   */
  public static final String FRAGMENT_DEFINITION = "fragment PostSavedResultFragment on PostSavedResult {\n"
      + "  __typename\n"
      + "  saved\n"
      + "  savedCount\n"
      + "}";

  /**
   * Shared by the Mapper and the marshaller by index 0 to 2. The fourth argument marks __typename
   * as required and the other two as optional, matching the nullable fields below.
   */
  final static ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forBoolean("saved", "saved", null, true, Collections.emptyList()),
      ResponseField.forInt("savedCount", "savedCount", null, true, Collections.emptyList())
  };

  @NotNull
  final String __typename;

  @Nullable
  final Boolean saved;

  @Nullable
  final Integer savedCount;

  public PostSavedResultFragment(@NotNull String __typename, @Nullable Boolean saved,
      @Nullable Integer savedCount) {
    // Rejects a null type name, so a Mapper that reads a null __typename fails here; saved and
    // savedCount may stay null.
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.saved = saved;
    this.savedCount = savedCount;
  }

  @NotNull
  public String __typename() {
    return this.__typename;
  }

  @Nullable
  public Boolean saved() {
    return this.saved;
  }

  @Nullable
  public Integer savedCount() {
    return this.savedCount;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], __typename);
        writer.writeBoolean($responseFields[1], saved);
        writer.writeInt($responseFields[2], savedCount);
      }
    };
  }

  @Override
  public String toString() {
    // Built once from final fields. If two threads race here, each builds an equal string and
    // either write is kept.
    if ($toString == null) {
      $toString = "PostSavedResultFragment{"
        + "__typename=" + __typename + ", "
        + "saved=" + saved + ", "
        + "savedCount=" + savedCount
        + "}";
    }
    return $toString;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof PostSavedResultFragment) {
      PostSavedResultFragment that = (PostSavedResultFragment) o;
      return this.__typename.equals(that.__typename)
       && (this.saved == null ? that.saved == null : this.saved.equals(that.saved))
       && (this.savedCount == null ? that.savedCount == null : this.savedCount.equals(that.savedCount));
    }
    return false;
  }

  @Override
  public int hashCode() {
    if (!$hashCodeMemoized) {
      // Each step multiplies by 1000003 and then XORs in a field, so field order matters. A null
      // field contributes 0, so with both optionals null the result is ((1000003 ^ typeHash) *
      // 1000003) * 1000003 in int arithmetic.
      int h = 1;
      h *= 1000003;
      h ^= __typename.hashCode();
      h *= 1000003;
      h ^= (saved == null) ? 0 : saved.hashCode();
      h *= 1000003;
      h ^= (savedCount == null) ? 0 : savedCount.hashCode();
      $hashCode = h;
      // The flag is written after $hashCode, so a thread that reads it as true through the
      // volatile read also sees the stored hash.
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  private transient volatile String $toString;

  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  public static final class Mapper implements ResponseFieldMapper<PostSavedResultFragment> {
    @Override
    public PostSavedResultFragment map(ResponseReader reader) {
      String __typename = reader.readString($responseFields[0]);
      Boolean saved = reader.readBoolean($responseFields[1]);
      Integer savedCount = reader.readInt($responseFields[2]);
      return new PostSavedResultFragment(__typename, saved, savedCount);
    }
  }
}
