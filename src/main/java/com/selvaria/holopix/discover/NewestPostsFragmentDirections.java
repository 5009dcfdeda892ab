/*
 * Navigation directions from the newest posts page, with one action that leads to the theater
 * destination and carries no arguments.
 */
package com.selvaria.holopix.discover;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.selvaria.holopix.R;

public class NewestPostsFragmentDirections {
  private NewestPostsFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionDestinationTheater() {
    return new ActionOnlyNavDirections(R.id.action_destination_theater);
  }
}
