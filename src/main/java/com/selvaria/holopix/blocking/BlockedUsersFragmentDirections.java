/*
 * Provides the single navigation action from the blocked-users screen, which goes to the user
 * profile destination and carries no arguments.
 */
package com.selvaria.holopix.blocking;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.selvaria.holopix.R;

public class BlockedUsersFragmentDirections {

    private BlockedUsersFragmentDirections() {}

    @NonNull
    public static NavDirections actionDestinationUserProfile() {
        return new ActionOnlyNavDirections(R.id.action_destination_user_profile);
    }
}
