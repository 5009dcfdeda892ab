/*
 * Static factories for the two navigation actions leaving the blocked-user detail screen; each
 * returns action-only directions with no arguments.
 */
package com.selvaria.holopix.profile;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.selvaria.holopix.R;

public class BlockedUserDetailFragmentDirections {
  /**
   * Private, as the class is used only through its static methods.
   */
  private BlockedUserDetailFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionDestinationUserConnection() {
    return new ActionOnlyNavDirections(R.id.action_destination_user_connection);
  }

  @NonNull
  public static NavDirections actionDestinationTheater() {
    return new ActionOnlyNavDirections(R.id.action_destination_theater);
  }
}
