/*
 * Navigation directions for leaving the theater mode screen. Static factories build a
 * NavDirections for each action. The my-profile and user-profile actions must carry a non-null
 * userId. The comments, hashtag posts and post export actions carry no arguments and use
 * ActionOnlyNavDirections. The two argument-carrying classes keep their values in a map and copy
 * them into a fresh Bundle under the key "userId" when the navigation component asks for
 * arguments.
 */
package com.selvaria.holopix.feed.ui.fragment;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.selvaria.holopix.R;

import java.util.HashMap;

public class TheaterModeFragmentDirections {
  private TheaterModeFragmentDirections() {
  }

  @NonNull
  public static ActionDestinationMyProfile actionDestinationMyProfile(@NonNull String userId) {
    return new ActionDestinationMyProfile(userId);
  }

  @NonNull
  public static ActionDestinationUserProfile actionDestinationUserProfile(
      @NonNull String userId) {
    return new ActionDestinationUserProfile(userId);
  }

  @NonNull
  public static NavDirections actionDestinationComments() {
    return new ActionOnlyNavDirections(R.id.action_destination_comments);
  }

  @NonNull
  public static NavDirections actionDestinationHashtagPosts() {
    return new ActionOnlyNavDirections(R.id.action_destination_hashtag_posts);
  }

  @NonNull
  public static NavDirections actionDestinationPostExport() {
    return new ActionOnlyNavDirections(R.id.action_destination_post_export);
  }

  public static class ActionDestinationMyProfile implements NavDirections {
    /**
     * Keyed by argument name. getArguments, getUserId, equals and hashCode all read from this map.
     */
    private final HashMap arguments = new HashMap();

    private ActionDestinationMyProfile(@NonNull String userId) {
      // The @NonNull annotation is not enforced at runtime, so a null userId is rejected here with
      // IllegalArgumentException.
      if (userId == null) {
        throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("userId", userId);
    }

    /**
     * Returns this so calls can be chained. The same null check keeps the stored userId non-null.
     */
    @NonNull
    public ActionDestinationMyProfile setUserId(@NonNull String userId) {
      if (userId == null) {
        throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("userId", userId);
      return this;
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // A new Bundle is built on every call, so callers can modify it without changing this
      // action.
      Bundle __result = new Bundle();
      // The constructor always stores userId, so this branch is always taken for instances built
      // through the factory.
      if (arguments.containsKey("userId")) {
        String userId = (String) arguments.get("userId");
        __result.putString("userId", userId);
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.action_destination_my_profile;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getUserId() {
      return (String) arguments.get("userId");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionDestinationMyProfile that = (ActionDestinationMyProfile) object;
      // Two actions are equal only when userId is present in both or neither, the userId values
      // are equal by equals, and the action ids match.
      if (arguments.containsKey("userId") != that.arguments.containsKey("userId")) {
        return false;
      }
      if (getUserId() != null ? !getUserId().equals(that.getUserId()) : that.getUserId() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Uses the 31-multiplier combination. With a userId whose hashCode is 97, the result is
      // (31*1+97)*31 + actionId = 3968 + actionId.
      int result = 1;
      result = 31 * result + (getUserId() != null ? getUserId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Renders the action id and userId on one line.
      return "ActionDestinationMyProfile(actionId=" + getActionId() + "){"
          + "userId=" + getUserId()
          + "}";
    }
  }

  /**
   * Same shape as ActionDestinationMyProfile but reports the user-profile action id. Because
   * equals checks the class, an instance of this class never equals a my-profile action, even with
   * the same userId.
   */
  public static class ActionDestinationUserProfile implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionDestinationUserProfile(@NonNull String userId) {
      // Rejects a null userId at runtime, matching setUserId below.
      if (userId == null) {
        throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("userId", userId);
    }

    @NonNull
    public ActionDestinationUserProfile setUserId(@NonNull String userId) {
      if (userId == null) {
        throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("userId", userId);
      return this;
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Only the userId key is copied. If it were absent, the Bundle would be empty.
      if (arguments.containsKey("userId")) {
        String userId = (String) arguments.get("userId");
        __result.putString("userId", userId);
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.action_destination_user_profile;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getUserId() {
      return (String) arguments.get("userId");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionDestinationUserProfile that = (ActionDestinationUserProfile) object;
      if (arguments.containsKey("userId") != that.arguments.containsKey("userId")) {
        return false;
      }
      if (getUserId() != null ? !getUserId().equals(that.getUserId()) : that.getUserId() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Mixes userId and action id the same way as the my-profile hash, so equal arguments give
      // equal hashes.
      result = 31 * result + (getUserId() != null ? getUserId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionDestinationUserProfile(actionId=" + getActionId() + "){"
          + "userId=" + getUserId()
          + "}";
    }
  }
}
