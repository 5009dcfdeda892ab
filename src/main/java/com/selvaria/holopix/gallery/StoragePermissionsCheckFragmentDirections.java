/*
 * Static factories for the two navigation actions leaving the permission-check destination: one to
 * the gallery and one to the permission screen. Each returns an ActionOnlyNavDirections that
 * carries only the action id and no arguments, and the private constructor prevents instantiation.
 */
package com.selvaria.holopix.gallery;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.selvaria.holopix.R;

public class StoragePermissionsCheckFragmentDirections {
  private StoragePermissionsCheckFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionDestinationPermissionCheckerToDestinationGallery() {
    return new ActionOnlyNavDirections(R.id.action_destination_permission_checker_to_destination_gallery);
  }

  @NonNull
  public static NavDirections actionDestinationPermissionCheckerToDestinationPermissionFragment(
      ) {
    return new ActionOnlyNavDirections(R.id.action_destination_permission_checker_to_destination_permission_fragment);
  }
}
