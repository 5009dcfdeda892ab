/*
 * Holds a user's counts of posts, followers and accounts followed as read from a GraphQL response,
 * alongside the required __typename. Mapper reads the four fields in $responseFields order, the
 * three counts as nullable Integers, and marshaller() writes them back in that same order. equals
 * tells a missing count apart from 0, though hashCode gives both the same contribution.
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

public class UserStatsFragment implements GraphqlFragment {
  public static final String FRAGMENT_DEFINITION = "fragment UserStatsFragment on UserStats {\n"
      + "  __typename\n"
      + "  numPosts\n"
      + "  numFollowers\n"
      + "  numFollowing\n"
      + "}";

  /**
   * Each count is marked optional, so it may be absent or null; only __typename is required.
   * marshaller() and Mapper.map() use these entries by index, so their order matters.
   */
  final static ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("numPosts", "numPosts", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("numFollowers", "numFollowers", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("numFollowing", "numFollowing", null, true, Collections.<ResponseField.Condition>emptyList())
  };

  @NotNull
  final String __typename;

  @Nullable
  final Integer numPosts;

  @Nullable
  final Integer numFollowers;

  @Nullable
  final Integer numFollowing;

  /**
   * Lazily filled caches for toString() and hashCode(); the flag separates a real hash of 0 from
   * the unset default.
   */
  private transient volatile String $toString;

  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  /**
   * Counts are stored as given, null meaning absent; there is no range check, so any int value,
   * negative included, is kept.
   */
  public UserStatsFragment(@NotNull String __typename, @Nullable Integer numPosts,
      @Nullable Integer numFollowers, @Nullable Integer numFollowing) {
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.numPosts = numPosts;
    this.numFollowers = numFollowers;
    this.numFollowing = numFollowing;
  }

  @NotNull
  public String __typename() {
    return this.__typename;
  }

  @Nullable
  public Integer numPosts() {
    return this.numPosts;
  }

  @Nullable
  public Integer numFollowers() {
    return this.numFollowers;
  }

  @Nullable
  public Integer numFollowing() {
    return this.numFollowing;
  }

  /**
   * Each count goes through writeInt, with null passed on for an absent count.
   */
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      public void marshal(ResponseWriter writer) {
        writer.writeString(UserStatsFragment.$responseFields[0], UserStatsFragment.this.__typename);
        writer.writeInt(UserStatsFragment.$responseFields[1], UserStatsFragment.this.numPosts);
        writer.writeInt(UserStatsFragment.$responseFields[2], UserStatsFragment.this.numFollowers);
        writer.writeInt(UserStatsFragment.$responseFields[3], UserStatsFragment.this.numFollowing);
      }
    };
  }

  public String toString() {
    if (this.$toString == null) {
      this.$toString = "UserStatsFragment{__typename=" + this.__typename + ", numPosts=" + this.numPosts + ", numFollowers=" + this.numFollowers + ", numFollowing=" + this.numFollowing + "}";
    }
    return this.$toString;
  }

  /**
   * Two nulls match, a null never matches a number, so a missing count and a count of 0 are
   * unequal.
   */
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof UserStatsFragment) {
      UserStatsFragment that = (UserStatsFragment)o;
      return (this.__typename.equals(that.__typename) && ((this.numPosts == null) ? (that.numPosts == null) : this.numPosts.equals(that.numPosts)) && ((this.numFollowers == null) ? (that.numFollowers == null) : this.numFollowers.equals(that.numFollowers)) && ((this.numFollowing == null) ? (that.numFollowing == null) : this.numFollowing.equals(that.numFollowing)));
    }
    return false;
  }

  /**
   * Multiply by 1000003 and XOR in each field's hash per step. A null numPosts and a numPosts of 0
   * both XOR in 0, since Integer's hash is its value, so they hash alike though equals separates
   * them.
   */
  public int hashCode() {
    if (!this.$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= this.__typename.hashCode();
      h *= 1000003;
      h ^= ((this.numPosts == null) ? 0 : this.numPosts.hashCode());
      h *= 1000003;
      h ^= ((this.numFollowers == null) ? 0 : this.numFollowers.hashCode());
      h *= 1000003;
      h ^= ((this.numFollowing == null) ? 0 : this.numFollowing.hashCode());
      this.$hashCode = h;
      this.$hashCodeMemoized = true;
    }
    return this.$hashCode;
  }

  public static final class Mapper implements ResponseFieldMapper<UserStatsFragment> {
    /**
     * Builds the instance in one pass over the reader; a null __typename makes the constructor
     * throw.
     */
    public UserStatsFragment map(ResponseReader reader) {
      return new UserStatsFragment(reader.readString(UserStatsFragment.$responseFields[0]),
              reader.readInt(UserStatsFragment.$responseFields[1]),
              reader.readInt(UserStatsFragment.$responseFields[2]),
              reader.readInt(UserStatsFragment.$responseFields[3]));
    }
  }
}
