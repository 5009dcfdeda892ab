/*
 * Builds navigation actions that leave the user detail screen, each from an action id with no
 * arguments.
 */
package com.selvaria.holopix.profile;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.selvaria.holopix.R;

public class UserDetailFragmentDirections {
  /**
   * Used only through its static factories, never instantiated.
   */
  private UserDetailFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionDestinationTheater() {
    return new ActionOnlyNavDirections(R.id.action_destination_theater);
  }

  @NonNull
  public static NavDirections actionDestinationUserConnection() {
    return new ActionOnlyNavDirections(R.id.action_destination_user_connection);
  }
}
