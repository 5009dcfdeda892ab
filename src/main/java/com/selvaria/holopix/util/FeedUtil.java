/*
 * Maps an integer feed-type code from Constants to what a feed screen needs: a tag naming the feed
 * instance, the view-model class to create, and the text to show when the feed has no items. The
 * three mapping methods each cover a different subset of codes and return null for the rest.
 * Callers must therefore handle null for any code missing from that method's switch. isOfflinePost
 * separately tells locally stored post entities apart from other posts by their runtime type.
 */
package com.selvaria.holopix.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.discover.HashtagPostsFragment;
import com.selvaria.holopix.discover.HashtagPostsViewModel;
import com.selvaria.holopix.discover.NewestPostsFragment;
import com.selvaria.holopix.discover.NewestPostsViewModel;
import com.selvaria.holopix.discover.TopPostsFragment;
import com.selvaria.holopix.discover.TopPostsViewModel;
import com.selvaria.holopix.feed.ui.fragment.UnifiedFeedFragment;
import com.selvaria.holopix.feed.ui.viewmodel.UnifiedFeedViewModel;
import com.selvaria.holopix.model.Post;
import com.selvaria.holopix.profile.BookmarkedPostsViewModel;
import com.selvaria.holopix.profile.ProfilePostsFragment;
import com.selvaria.holopix.profile.ProfilePostsViewModel;
import com.selvaria.holopix.profile.UserProfilePostsViewModel;
import com.selvaria.holopix.profile.entities.BookmarkedPost;
import com.selvaria.holopix.profile.entities.ProfilePosts;
import com.selvaria.holopix.profile.follow.UserConnectionsFragment;
import com.selvaria.holopix.profile.follow.UserFollowersViewModel;
import com.selvaria.holopix.profile.follow.UserFollowingViewModel;
import com.selvaria.holopix.reactions.ReactionsFragment;
import com.selvaria.holopix.reactions.ReactionsViewModel;

/**
 * All members are static and the class keeps no state, so no instance is needed.
 */
public class FeedUtil {

    /**
     * The tag identifies a feed instance. Profile, reaction and connection feeds include both
     * feedType and userId, so each user and feed kind gets its own tag. Top, unified and newest
     * have a single fixed tag. Carousel types and unknown codes return null.
     */
    public static String getFeedTag(int feedType, String userId) {
        // Hashtag tags omit feedType and put the second argument straight after the prefix. For
        // example, 1004 with "sunset" gives "HashtagPostsFragment:sunset", while 1003 with "u1"
        // gives "ProfilePostsFragment:1003:u1". A null userId is concatenated as the text "null".
        switch (feedType) {
            case Constants.TYPE_FEED_OTHER_USER_POSTS:
            case Constants.TYPE_FEED_USER_POSTS:
            case Constants.TYPE_FEED_SAVED_POSTS:
                // Own posts, another user's posts and saved posts share the ProfilePostsFragment
                // prefix. The feedType segment keeps their tags apart for the same user.
                return ProfilePostsFragment.class.getSimpleName() + ":" + feedType + ":" + userId;
            case Constants.TYPE_FEED_REACTIONS_SELF:
                return ReactionsFragment.class.getSimpleName() + ":" + feedType + ":" + userId;
            case Constants.TYPE_FEED_USER_FOLLOWING:
            case Constants.TYPE_FEED_USER_FOLLOWERS:
                return UserConnectionsFragment.class.getSimpleName() + ":" + feedType + ":" + userId;
            case Constants.TYPE_FEED_HASHTAG_POSTS:
                return HashtagPostsFragment.class.getSimpleName() + ":" + userId;
            case Constants.TYPE_FEED_TOP_POSTS:
                // There is no user segment here, so every top-posts screen shares one tag, and the
                // same holds for unified and newest below.
                return TopPostsFragment.class.getSimpleName();
            case Constants.TYPE_FEED_UNIFIED:
                return UnifiedFeedFragment.class.getSimpleName();
            case Constants.TYPE_FEED_NEWEST_POSTS:
                return NewestPostsFragment.class.getSimpleName();
            default:
                return null;
        }
    }

    /**
     * Carousel codes map to the same class as their full-feed counterparts, so 1012 and 1004 both
     * give HashtagPostsViewModel. Connected, suggested and unknown codes give null, and callers
     * must check for it before using the class.
     */
    public static Class getFeedViewModel(int feedType) {
        switch (feedType) {
            case Constants.TYPE_FEED_OTHER_USER_POSTS:
                return UserProfilePostsViewModel.class;
            case Constants.TYPE_FEED_USER_POSTS:
                return ProfilePostsViewModel.class;
            case Constants.TYPE_FEED_SAVED_POSTS:
                return BookmarkedPostsViewModel.class;
            case Constants.TYPE_FEED_USER_FOLLOWERS:
                return UserFollowersViewModel.class;
            case Constants.TYPE_FEED_USER_FOLLOWING:
                return UserFollowingViewModel.class;
            case Constants.TYPE_FEED_REACTIONS_SELF:
                return ReactionsViewModel.class;
            case Constants.TYPE_FEED_HASHTAG_POSTS:
            case Constants.TYPE_FEED_CAROUSEL_HASHTAG_POSTS:
                return HashtagPostsViewModel.class;
            case Constants.TYPE_FEED_TOP_POSTS:
            case Constants.TYPE_FEED_CAROUSEL_TOP_POSTS:
                return TopPostsViewModel.class;
            case Constants.TYPE_FEED_UNIFIED:
                return UnifiedFeedViewModel.class;
            case Constants.TYPE_FEED_NEWEST_POSTS:
            case Constants.TYPE_FEED_CAROUSEL_NEWEST_POSTS:
                return NewestPostsViewModel.class;
            case Constants.TYPE_FEED_CONNECTED:
                // Connected and suggested are listed explicitly, but they end in the same null as
                // the default case.
                return null;
            case Constants.TYPE_FEED_SUGGESTED:
                return null;
            default:
                return null;
        }
    }

    /**
     * Only the other-user-posts case reads ownerId. For that code ownerId must be non-null,
     * because equals is called on it. It is compared with the signed-in user's id, so someone
     * viewing their own posts through this type gets the own-profile text. Own-post and saved-post
     * codes return null here, because getSpannableEmptyMessage builds their messages.
     */
    public static String getEmptyMessage(@NonNull Context context, int feedType, String ownerId) {
        switch (feedType) {
            case Constants.TYPE_FEED_OTHER_USER_POSTS:
                return ownerId.equals(ApolloApp.getCurrentUserId(context)) ?
                        context.getString(R.string.profile_no_posts) : context.getString(R.string.user_no_posts_text);
            case Constants.TYPE_FEED_CONNECTED:
                return context.getString(R.string.following_no_posts);
            case Constants.TYPE_FEED_UNIFIED:
            // Generic feeds share one message. The carousel newest code is included, but the
            // hashtag and top carousel codes are not, so those two return null.
            case Constants.TYPE_FEED_SUGGESTED:
            case Constants.TYPE_FEED_CAROUSEL_NEWEST_POSTS:
            case Constants.TYPE_FEED_NEWEST_POSTS:
            case Constants.TYPE_FEED_TOP_POSTS:
            case Constants.TYPE_FEED_HASHTAG_POSTS:
                return context.getString(R.string.empty_feed_message);
            case Constants.TYPE_FEED_REACTIONS_SELF:
                return context.getString(R.string.empty_notifications);
            default:
                return null;
        }
    }

    /**
     * Builds a message with an inline icon for own posts and saved posts only; every other code
     * returns null. The icon's bounds are set to the TextView's line height so it matches the text
     * size. If the drawable cannot be loaded, the method returns an empty builder rather than
     * null, so the caller shows blank text.
     */
    public static SpannableStringBuilder getSpannableEmptyMessage(Context context,
                                                                  TextView textView, int feedType) {
        switch (feedType) {
            case Constants.TYPE_FEED_USER_POSTS: {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                Drawable uploadIcon = ContextCompat.getDrawable(context, R.drawable.ic_upload);
                int imageSize = textView.getLineHeight();
                if (uploadIcon != null) {
                    uploadIcon.setBounds(0, 0, imageSize, imageSize);
                    ImageSpan imageSpan = new ImageSpan(uploadIcon);
                    // The layout is: main message, three line breaks, suggestion part one, a
                    // space, the icon span, a space, suggestion part two. The ImageSpan is
                    // attached to a single space character, which the icon is drawn in place of.
                    builder.append(context.getString(R.string.user_no_posts_text))
                            .append("\n\n\n")
                            .append(context.getString(R.string.user_no_posts_suggestion_part1))
                            .append(" ") // so we can set span properties
                            .append(" ", imageSpan, 0) //attach image span
                            .append(" ") // so we can set span properties
                            .append(context.getString(R.string.user_no_posts_suggestion_part2));
                }
                return builder;
            }
            case Constants.TYPE_FEED_SAVED_POSTS: {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                Drawable bookmarkIcon = ContextCompat.getDrawable(context, R.drawable.ic_bookmark);
                int imageSize = textView.getLineHeight();
                if (bookmarkIcon != null) {
                    bookmarkIcon.setBounds(0, 0, imageSize, imageSize);
                    ImageSpan bookmarkIconSpan = new ImageSpan(bookmarkIcon);
                    // This follows the same layout as the own-posts case, using the bookmark icon
                    // and the saved-post strings.
                    builder.append(context.getString(R.string.user_no_saved_posts_text))
                            .append("\n\n\n")
                            .append(context.getString(R.string.user_no_bookmarks_suggestion_part1))
                            .append(" ") // so we can set span properties
                            .append(" ", bookmarkIconSpan, 0)
                            .append(" ") // so we can set span properties
                            .append(context.getString(R.string.user_no_bookmarks_suggestion_part2));
                }
                return builder;
            }
            default:
                return null;
        }
    }

    /**
     * Returns true only for the locally stored profile and bookmark entities. A null post gives
     * false, because instanceof is false for null.
     */
    public static boolean isOfflinePost(Post post) {
        return post instanceof ProfilePosts || post instanceof BookmarkedPost;
    }

}
