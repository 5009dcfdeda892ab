/*
 * Builds argument-free NavDirections for the navigation actions that leave the discover
 * destination, each factory wrapping one action id in ActionOnlyNavDirections.
 */
package com.selvaria.holopix.discover;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.selvaria.holopix.R;

public class DiscoverFragmentDirections {
  /**
   * The private constructor leaves the static factories as the only entry points.
   */
  private DiscoverFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionDiscoverToSearch() {
    // DiscoverFragment uses this for its search tap; its content taps need argument bundles, which
    // these factories cannot carry, so it navigates by raw action id instead.
    return new ActionOnlyNavDirections(R.id.action_discover_to_search);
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
  public static NavDirections actionDestinationTopPosts() {
    return new ActionOnlyNavDirections(R.id.action_destination_top_posts);
  }

  @NonNull
  public static NavDirections actionDestinationHashtagPosts() {
    return new ActionOnlyNavDirections(R.id.action_destination_hashtag_posts);
  }

  @NonNull
  public static NavDirections actionDestinationNewestPosts() {
    return new ActionOnlyNavDirections(R.id.action_destination_newest_posts);
  }
}
