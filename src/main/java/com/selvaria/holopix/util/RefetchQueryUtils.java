/*
 * Builds arrays of Apollo queries to refetch after a mutation. Each method stands for one kind of
 * mutation and lists the queries whose results it can change. Every query is built with fixed
 * variables: the affected id, plus a page size of 25, 3 or a pagination constant.
 */
package com.selvaria.holopix.util;

import android.content.Context;

import com.apollographql.apollo.api.Query;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.feed.FollowingFeedQuery;
import com.selvaria.holopix.feed.NewestFeedQuery;
import com.selvaria.holopix.post.PostDetailQuery;
import com.selvaria.holopix.post.PostInformationQuery;
import com.selvaria.holopix.profile.UserDetailQuery;
import com.selvaria.holopix.profile.UserPostsQuery;
import com.selvaria.holopix.profile.UserSavedPostsQuery;
import com.selvaria.holopix.reactions.PostCommentsFeedQuery;
import com.selvaria.holopix.reactions.ReactionsFeedQuery;
import com.selvaria.holopix.search.UserViewHolderQuery;

public class RefetchQueryUtils {
  /**
   * A post mutation touches the most queries: detail, information, both feeds, the current user's
   * posts, saved posts and the reactions feed. The context is used only to look up the current
   * user id for UserPostsQuery. PostInformationQuery gets postId as its requestId too.
   */
  public static Query[] getPostMutationRefetchList(Context context, String postId) {
    return new Query[] {
            PostDetailQuery.builder().postId(postId).build(),
            PostInformationQuery.builder().postId(postId).requestId(postId).build(),
            FollowingFeedQuery.builder().size(25).build(),
            NewestFeedQuery.builder().size(25).build(),
            UserPostsQuery.builder().targetId(ApolloApp.getCurrentUserId(context)).size(25).build(),
            UserSavedPostsQuery.builder().size(25).build(),
            ReactionsFeedQuery.builder().size(Constants.REACTIONS_PAGINATION_LIMIT).build(),
    };
  }

  /**
   * After a comment change, refetches the post's comment feed at the comment page limit, plus the
   * post information.
   */
  public static Query[] getCommentMutationRefetchList(String postId) {
    return new Query[] {
            PostCommentsFeedQuery.builder().targetId(postId).size(Constants.COMMENTS_PAGINATION_LIMIT).build(),
            PostInformationQuery.builder().postId(postId).requestId(postId).build(),
    };
  }

  /**
   * After a reaction change, refetches the post information and the saved-posts list.
   */
  public static Query[] getPostReactionsMutationRefetchList(String postId) {
    return new Query[] {
            PostInformationQuery.builder().postId(postId).requestId(postId).build(),
            UserSavedPostsQuery.builder().size(25).build(),
    };
  }
  /**
   * After a follow toggle, refetches the user's detail and the holder query for that user with
   * size 3.
   */
  public static Query[] getToggleFollowMutationRefetchList(String userId) {
    return new Query[] {
        UserDetailQuery.builder().userId(userId).build(),
        UserViewHolderQuery.builder().userId(userId).size(3).build(),
    };
  }

  /**
   * After a user change, only the user's detail is refetched.
   */
  public static Query[] getUserMutationRefetchList(String userId) {
    return new Query[] {
            UserDetailQuery.builder().userId(userId).build(),
    };
  }
}
