/*
 * Navigation directions for leaving the unified feed. Six actions are argument-free
 * ActionOnlyNavDirections, including the my-profile and user-profile actions, which here carry no
 * userId. The fullscreen theater action is the only one with an argument. Its optional post key is
 * stored in a map and always written to the Bundle, as null when it was never set.
 */
package com.selvaria.holopix.feed.ui.fragment;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.selvaria.holopix.R;

import java.util.HashMap;

public class UnifiedFeedFragmentDirections {
  private UnifiedFeedFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionDestinationTheater() {
    return new ActionOnlyNavDirections(R.id.action_destination_theater);
  }

  @NonNull
  public static NavDirections actionDestinationHashtagPosts() {
    return new ActionOnlyNavDirections(R.id.action_destination_hashtag_posts);
  }

  @NonNull
  public static NavDirections actionDestinationMyProfile() {
    return new ActionOnlyNavDirections(R.id.action_destination_my_profile);
  }

  @NonNull
  public static NavDirections actionDestinationUserProfile() {
    return new ActionOnlyNavDirections(R.id.action_destination_user_profile);
  }

  @NonNull
  public static NavDirections actionDestinationComments() {
    return new ActionOnlyNavDirections(R.id.action_destination_comments);
  }

  @NonNull
  public static ActionDestinationFullscreenTheater actionDestinationFullscreenTheater() {
    return new ActionDestinationFullscreenTheater();
  }

  @NonNull
  public static NavDirections actionDestinationPostExport() {
    return new ActionOnlyNavDirections(R.id.action_destination_post_export);
  }

  public static class ActionDestinationFullscreenTheater implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionDestinationFullscreenTheater() {
    }

    /**
     * Null is accepted and stored, and that differs from leaving the key unset: equals compares
     * whether the key is present, while getArguments outputs null either way.
     */
    @NonNull
    public ActionDestinationFullscreenTheater setPostKey(@Nullable String postKey) {
      this.arguments.put("post_key", postKey);
      return this;
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The else branch puts an explicit null, so the destination always finds a post_key entry.
      if (arguments.containsKey("post_key")) {
        String postKey = (String) arguments.get("post_key");
        __result.putString("post_key", postKey);
      } else {
        __result.putString("post_key", null);
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.action_destination_fullscreen_theater;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getPostKey() {
      return (String) arguments.get("post_key");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionDestinationFullscreenTheater that = (ActionDestinationFullscreenTheater) object;
      // An action with post_key set to null is not equal to one where it was never set, even
      // though getPostKey returns null for both and their hashCodes match.
      if (arguments.containsKey("post_key") != that.arguments.containsKey("post_key")) {
        return false;
      }
      if (getPostKey() != null ? !getPostKey().equals(that.getPostKey()) : that.getPostKey() != null) {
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
      // With no post key, the first term is 31*1 + 0 = 31, so the hash becomes 31*31 + actionId =
      // 961 + actionId.
      result = 31 * result + (getPostKey() != null ? getPostKey().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionDestinationFullscreenTheater(actionId=" + getActionId() + "){"
          + "postKey=" + getPostKey()
          + "}";
    }
  }
}
