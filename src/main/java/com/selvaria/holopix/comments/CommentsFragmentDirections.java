/*
 * Supplies navigation directions for the comments screen: each factory wraps one action id in an
 * ActionOnlyNavDirections with no arguments, ready for NavController.navigate.
 */
package com.selvaria.holopix.comments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.selvaria.holopix.R;

public class CommentsFragmentDirections {
    /**
     * Private, so the class is only used through its static factories.
     */
    private CommentsFragmentDirections() {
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
    public static NavDirections actionDestinationEditComments() {
        return new ActionOnlyNavDirections(R.id.action_destination_edit_comments);
    }
}
