/*
 * Builds the navigation directions used to leave the connections screen. One direction opens the
 * fullscreen theater and carries no arguments. The other two open the current user's profile or
 * another user's profile, and both carry a userId. Each argument-carrying class keeps userId in a
 * map and copies it into a Bundle when getArguments is called. Each also reports a fixed action
 * ID, and equality and hashing combine userId with that action ID.
 */
package com.selvaria.holopix.profile.follow;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.selvaria.holopix.R;

import java.util.HashMap;

public class UserConnectionsFragmentDirections {
  private UserConnectionsFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionDestinationFullscreenTheater() {
    // No arguments are needed, so ActionOnlyNavDirections is used and its Bundle is empty.
    return new ActionOnlyNavDirections(R.id.action_destination_fullscreen_theater);
  }

  @NonNull
  public static ActionDestinationMyProfile actionDestinationMyProfile(
      @NonNull String userId) {
    // The constructor throws IllegalArgumentException on a null userId, so callers get a failure
    // here rather than at navigation time.
    return new ActionDestinationMyProfile(userId);
  }

  @NonNull
  public static ActionDestinationUserProfile actionDestinationUserProfile(
      @NonNull String userId) {
    return new ActionDestinationUserProfile(userId);
  }

  /**
   * Direction to the current user's profile. Its state is only the userId held in the arguments
   * map.
   */
  public static class ActionDestinationMyProfile implements NavDirections {
    /**
     * Raw map keyed by argument name. The constructor always stores "userId", so the key is
     * present for the object's whole life.
     */
    private final HashMap arguments = new HashMap();

    private ActionDestinationMyProfile(@NonNull String userId) {
      // @NonNull is only an annotation and Java does not enforce it, so this explicit check is
      // what actually rejects null.
      if (userId == null) {
        throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("userId", userId);
    }

    @NonNull
    public ActionDestinationMyProfile setUserId(@NonNull String userId) {
      if (userId == null) {
        throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("userId", userId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Always true here, because the constructor stores the key; an absent key would produce an
      // empty Bundle.
      if (arguments.containsKey("userId")) {
        String userId = (String) arguments.get("userId");
        // The Bundle key "userId" is what the destination reads back, so renaming it breaks
        // argument delivery.
        __result.putString("userId", userId);
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.action_destination_my_profile;
    }

    @NonNull
    @SuppressWarnings("unchecked")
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
      UserConnectionsFragmentDirections.ActionDestinationMyProfile that = (UserConnectionsFragmentDirections.ActionDestinationMyProfile) object;
      // Key presence is compared first, so an object holding the key never equals one that lacks
      // it, even if both getUserId results are null.
      if (arguments.containsKey("userId") != that.arguments.containsKey("userId")) {
        return false;
      }
      // Null-safe comparison: two null userIds count as equal, and a null on one side only counts
      // as unequal.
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
      // For a userId hash h and action ID a, the result is 31*(31+h)+a, which is 961+31h+a with
      // int overflow wrapping. Equal objects therefore always hash the same.
      result = 31 * result + (getUserId() != null ? getUserId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Produces text such as "ActionDestinationMyProfile(actionId=<id>){userId=abc}".
      return "ActionDestinationMyProfile(actionId=" + getActionId() + "){"
          + "userId=" + getUserId()
          + "}";
    }
  }

  /**
   * Same structure and null rules as ActionDestinationMyProfile, but it targets another user's
   * profile through a different action ID.
   */
  public static class ActionDestinationUserProfile implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionDestinationUserProfile(@NonNull String userId) {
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
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("userId")) {
        String userId = (String) arguments.get("userId");
        __result.putString("userId", userId);
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      // This differing action ID is the only thing that keeps the two direction types apart.
      return R.id.action_destination_user_profile;
    }

    @NonNull
    @SuppressWarnings("unchecked")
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
      UserConnectionsFragmentDirections.ActionDestinationUserProfile that = (UserConnectionsFragmentDirections.ActionDestinationUserProfile) object;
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
