/*
 * Static factories that return argument-free NavDirections for five navigation actions by resource
 * id. The profile fragment above navigates to the settings, print cart and pending posts actions
 * with the same ids directly rather than through these.
 */
package com.selvaria.holopix.profile;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.selvaria.holopix.R;

public class MyProfileFragmentDirections {
  /**
   * Private, so the class is used only through its static methods.
   */
  private MyProfileFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionDestinationTheater() {
    return new ActionOnlyNavDirections(R.id.action_destination_theater);
  }

  @NonNull
  public static NavDirections actionDestinationUserConnection() {
    return new ActionOnlyNavDirections(R.id.action_destination_user_connection);
  }

  @NonNull
  public static NavDirections actionDestinationSettings() {
    return new ActionOnlyNavDirections(R.id.action_destination_settings);
  }

  @NonNull
  public static NavDirections actionDestinationPrintCart() {
    return new ActionOnlyNavDirections(R.id.action_destination_print_cart);
  }

  @NonNull
  public static NavDirections actionDestinationPendingPosts() {
    return new ActionOnlyNavDirections(R.id.action_destination_pending_posts);
  }
}
