/*
 * Static factories return navigation actions from the search screen to the profile, user profile,
 * hashtag posts and fullscreen theater destinations, each carrying only an action id and no
 * arguments.
 */
package com.selvaria.holopix.search;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.selvaria.holopix.R;

public class SearchFragmentDirections {
  /**
   * The constructor is private so the class serves only as a holder of static factories.
   */
  private SearchFragmentDirections() {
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
  public static NavDirections actionDestinationHashtagPosts() {
    return new ActionOnlyNavDirections(R.id.action_destination_hashtag_posts);
  }

  @NonNull
  public static NavDirections actionDestinationFullscreenTheater() {
    return new ActionOnlyNavDirections(R.id.action_destination_fullscreen_theater);
  }
}
