/*
 * Holds the argument-free navigation action from the permission screen to the gallery, with a
 * private constructor so it is used only through its static method.
 */
package com.selvaria.holopix.util;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.selvaria.holopix.R;

public class PermissionDeniedFragmentDirections {
  private PermissionDeniedFragmentDirections() {}

  @NonNull
  public static NavDirections actionDestinationPermissionFragmentToDestinationGallery() {
    return new ActionOnlyNavDirections(R.id.action_destination_permission_fragment_to_destination_gallery);
  }
}
