/*
 * Downloads the logged-in user's data for offline use in four sequential steps: profile details,
 * the user's own posts, saved posts, then reactions. Each step starts an Apollo query and returns
 * a CompletableFuture, which its callback completes with a WorkManager Result. doWork joins each
 * future in turn and returns the first result that is not success, so a step starts only after the
 * previous one has stored its data. Missing response data or a transport error yields retry; a
 * missing client or user yields failure. Each callback parses its feed and passes the list to the
 * matching repository's sync call.
 */
package com.selvaria.holopix.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.apollographql.apollo.ApolloClient;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.apollo.ApolloBackgroundCallback;
import com.selvaria.holopix.apollo.ApolloParser;
import com.selvaria.holopix.fragment.ReactionFeedFragment;
import com.selvaria.holopix.fragment.UpdatedPostFeedFragment;
import com.selvaria.holopix.model.PagingInfo;
import com.selvaria.holopix.model.Person;
import com.selvaria.holopix.model.Reaction;
import com.selvaria.holopix.profile.UserDetailQuery;
import com.selvaria.holopix.profile.UserPostsQuery;
import com.selvaria.holopix.profile.UserSavedPostsQuery;
import com.selvaria.holopix.profile.entities.BookmarkedPost;
import com.selvaria.holopix.profile.entities.OfflineUser;
import com.selvaria.holopix.profile.entities.ProfilePosts;
import com.selvaria.holopix.profile.repo.BookmarkedPostsRepository;
import com.selvaria.holopix.profile.repo.OfflineUserRepository;
import com.selvaria.holopix.profile.repo.ProfilePostsRepository;
import com.selvaria.holopix.reactions.ReactionsFeedQuery;
import com.selvaria.holopix.reactions.repo.ReactionRepository;
import com.selvaria.holopix.util.Constants;
import com.selvaria.holopix.util.LogUtil;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.jetbrains.annotations.NotNull;

public class OfflineModeSyncWorker extends Worker {
  /**
   * Public names built from the class's simple name for callers that register this work; neither
   * constant is read inside this class.
   */
  public static final String OFFLINE_MODE_WORKER_UNIQUE_KEY = OfflineModeSyncWorker.class.getSimpleName() + "-worker-unique-1000";
  public static final String OFFLINE_MODE_WORKER_OLD_UNIQUE_KEY = OfflineModeSyncWorker.class.getSimpleName() + "worker-tag";
  private static final String TAG = OfflineModeSyncWorker.class.getSimpleName();

  public OfflineModeSyncWorker(@NonNull Context context,
                               @NonNull WorkerParameters workerParams) {
    super(context, workerParams);
  }

  @NonNull
  @Override
  public Result doWork() {
    // The first two steps need the current user id, so without a logged-in user the job fails with
    // no retries.
    if (ApolloApp.getCurrentUserId(getApplicationContext()) == null) {
      return Result.failure();
    }

    // join blocks this background thread until the step's future is completed; every path in each
    // step completes its future once, so these joins return.
    Result result = queryUserDetail().join();

    // Retry and failure are both returned as they are, which skips the remaining steps; a rerun
    // starts again from the user detail step.
    if (!(result instanceof Result.Success)) {
      return result;
    }

    // Now query profile posts
    result = queryProfilePosts().join();

    if (!(result instanceof Result.Success)) {
      return result;
    }

    // Saved posts are fetched only after the user's own posts were stored successfully.
    result = queryBookmarkedPosts().join();

    if (!(result instanceof Result.Success)) {
      return result;
    }

    // Now query reactions
    result = queryReactions().join();

    if (!(result instanceof Result.Success)) {
      return result;
    }

    return Result.success();
  }

  private CompletableFuture<Result> queryUserDetail() {
    Context context = getApplicationContext();
    CompletableFuture<Result> future = new CompletableFuture<>();
    String currentUserId = ApolloApp.getCurrentUserId(context);
    ApolloClient apolloClient = ApolloApp.getApolloClientInstance(context);
    // Both the client and the user id are checked again here; if either is missing, the future
    // completes with failure and no query is sent.
    if (apolloClient != null && currentUserId != null) {
      apolloClient.query(UserDetailQuery.builder().userId(currentUserId).build())
              .enqueue(new ApolloBackgroundCallback<UserDetailQuery.Data>() {
                @Override
                public String tag() {
                  return UserDetailQuery.OPERATION_NAME.name();
                }

                @Override
                public void onResponseSuccess(@NotNull Response<UserDetailQuery.Data> response) {
                  // A new OfflineUser and the BUILD_FLAVOR_2D constant go to the parser; the cast
                  // on the sync call below requires the returned Person to be an OfflineUser.
                  Person person = ApolloParser.getPersonModelFromUserDetailQuery(
                          new OfflineUser(), response.getData(), Constants.BUILD_FLAVOR_2D);
                  // A null model is logged and treated as transient, so WorkManager retries the
                  // whole job.
                  if (person == null) {
                    LogUtil.logException(TAG, new ApolloException("Person model returns null from UserDetailQuery"));
                    future.complete(Result.retry());
                    return;
                  }

                  // Success is reported only after syncOfflineUser returns, so the posts step
                  // starts after the user record was handed to the repository.
                  OfflineUserRepository.getInstance(context)
                          .syncOfflineUser(context, (OfflineUser) person);

                  future.complete(Result.success());
                }

                @Override
                public void onResponseFailure(@NotNull ApolloException e) {
                  //Keep failing the job.
                  future.complete(Result.retry());
                }
              });
      return future;
    } else {
      LogUtil.logException(TAG, new ApolloException("Could not get ApolloClient or user is not logged in"));
      future.complete(Result.failure());
      return future;
    }
  }


  private CompletableFuture<Result> queryProfilePosts() {
    CompletableFuture<Result> future = new CompletableFuture<>();
    ApolloClient apolloClient = ApolloApp.getApolloClientInstance(getApplicationContext());
    String userId = ApolloApp.getCurrentUserId(getApplicationContext());

    // Unlike the saved-posts and reactions steps, this query targets a user id, so a missing id
    // fails the job instead of sending a query.
    if (userId == null) {
      future.complete(Result.failure());
      return future;
    }

    // One page of the configured size is requested with no cursor set, so only the first page of
    // the user's posts is downloaded.
    UserPostsQuery.Builder builder = UserPostsQuery.builder()
            .targetId(userId)
            .size(Constants.OFFLINE_PROFILE_POSTS_DOWNLOAD_LIMIT);

    if (apolloClient != null) {
      apolloClient.query(builder.build())
              .enqueue(new ProfilePostsResponseCallback(future));
    } else {
      // Without a client this step fails outright rather than retrying, matching the user detail
      // step.
      future.complete(Result.failure());
    }

    return future;
  }

  private CompletableFuture<Result> queryBookmarkedPosts() {
    CompletableFuture<Result> future = new CompletableFuture<>();
    ApolloClient apolloClient = ApolloApp.getApolloClientInstance(getApplicationContext());

    // No user id is set here; the saved-posts query is built from the page size alone.
    UserSavedPostsQuery.Builder builder = UserSavedPostsQuery.builder()
            .size(Constants.OFFLINE_BOOKMARKED_POSTS_DOWNLOAD_LIMIT);

    if (apolloClient != null) {
      apolloClient.query(builder.build())
              .enqueue(new BookmarkedPostsResponseCallback(future));
    } else {
      future.complete(Result.failure());
    }

    return future;
  }

  private CompletableFuture<Result> queryReactions() {
    CompletableFuture<Result> future = new CompletableFuture<>();
    ApolloClient apolloClient = ApolloApp.getApolloClientInstance(getApplicationContext());

    // The reactions query is also built from the page size alone, so only its first page is
    // fetched.
    ReactionsFeedQuery.Builder builder = ReactionsFeedQuery.builder()
            .size(Constants.OFFLINE_REACTIONS_DOWNLOAD_LIMIT);

    if (apolloClient != null) {
      apolloClient.query(builder.build()).enqueue(new ReactionsResponseCallback(future));
    } else {
      future.complete(Result.failure());
    }

    return future;
  }

  /**
   * Call back to handle the flow with workManager; a failed query asks
   * the job to be retried.
   */
  private class ProfilePostsResponseCallback extends ApolloBackgroundCallback<UserPostsQuery.Data> {
    /**
     * Future created by queryProfilePosts; completing it releases the join in doWork.
     */
    private final CompletableFuture<Result> mFuture;

    ProfilePostsResponseCallback(CompletableFuture<Result> future) {
      mFuture = future;
    }

    @Override
    public String tag() {
      return UserPostsQuery.OPERATION_NAME.name();
    }

    @Override
    public void onResponseSuccess(@NotNull Response<UserPostsQuery.Data> response) {

      UserPostsQuery.Data data = response.getData();
      //Assume failure if data/postFeed is null.
      if (data == null || data.getUserPostsFeed() == null) {
        mFuture.complete(Result.retry());
        return;
      }

      UserPostsQuery.GetUserPostsFeed getPostsFeed = data.getUserPostsFeed();
      // Server time from the response, passed to the parser together with the posts.
      Object currentTime = data.getCurrentTime();

      // Convert
      UpdatedPostFeedFragment updatedPostFeedFragment = getPostsFeed.fragments().updatedPostFeedFragment();

      // hasNext is a nullable Boolean, and null counts as false: null gives false, TRUE gives
      // true, FALSE gives false.
      PagingInfo pagingInfo = new PagingInfo(updatedPostFeedFragment.cursor(),
              (updatedPostFeedFragment.hasNext() != null && updatedPostFeedFragment.hasNext() ? true : false));

      List<ProfilePosts> parsedProfilePosts =
              ApolloParser.getProfilePostsFromPostFeedFragmentList(updatedPostFeedFragment.data(),
                      currentTime, pagingInfo);

      Context context = getApplicationContext();

      // The parsed first page goes to the repository with the flag true; success is reported only
      // after this call returns.
      ProfilePostsRepository.getInstance(context).syncProfilePosts(context,
              parsedProfilePosts, true);
      mFuture.complete(Result.success());

    }

    @Override
    public void onResponseFailure(@NotNull ApolloException e) {
      mFuture.complete(Result.retry());
    }
  }

  /**
   * Stores the first page of saved posts; a missing feed or a transport error asks for a retry.
   */
  private class BookmarkedPostsResponseCallback extends ApolloBackgroundCallback<UserSavedPostsQuery.Data> {
    /**
     * Future created by queryBookmarkedPosts; completing it releases the join in doWork.
     */
    private final CompletableFuture<Result> mFuture;

    BookmarkedPostsResponseCallback(CompletableFuture<Result> future) {
      mFuture = future;
    }

    @Override
    public String tag() {
      return UserSavedPostsQuery.OPERATION_NAME.name();
    }

    @Override
    public void onResponseSuccess(@NotNull Response<UserSavedPostsQuery.Data> response) {
      UserSavedPostsQuery.Data data = response.getData();
      if (data == null || data.getUserSavedPostsFeed() == null) {
        //Don't fail here.
        mFuture.complete(Result.retry());
        return;
      }
      UserSavedPostsQuery.GetUserSavedPostsFeed getBookmarkedPostsFeed = data.getUserSavedPostsFeed();
      Object currentTime = data.getCurrentTime();

      UpdatedPostFeedFragment updatedPostFeedFragment = getBookmarkedPostsFeed.fragments().updatedPostFeedFragment();
      // Same rule as for profile posts: a null hasNext is stored as false.
      PagingInfo pagingInfo = new PagingInfo(updatedPostFeedFragment.cursor(),
              (updatedPostFeedFragment.hasNext() != null && updatedPostFeedFragment.hasNext() ? true : false));
      List<BookmarkedPost> bookmarkedPosts = ApolloParser.getBookmarkedPostsFromPostFeedFragmentList(
              updatedPostFeedFragment.data(),
              currentTime, pagingInfo);

      Context context = getApplicationContext();
      // Store in repo
      BookmarkedPostsRepository.getInstance(context).syncBookmarkedPosts(context,
              bookmarkedPosts, true);

      mFuture.complete(Result.success());
    }

    @Override
    public void onResponseFailure(@NotNull ApolloException e) {
      // As with the other steps, a transport error asks for a retry.
      mFuture.complete(Result.retry());
    }
  }

  /**
   * Stores the first page of reactions; a missing feed or a transport error asks for a retry,
   * which repeats the three earlier downloads.
   */
  private class ReactionsResponseCallback extends ApolloBackgroundCallback<ReactionsFeedQuery.Data> {

    /**
     * Future created by queryReactions; completing it releases the last join in doWork.
     */
    private final CompletableFuture<Result> mFuture;

    ReactionsResponseCallback(CompletableFuture<Result> future) {
      mFuture = future;
    }

    @Override
    public String tag() {
      return ReactionsFeedQuery.OPERATION_NAME.name();
    }

    @Override
    public void onResponseSuccess(@NotNull Response<ReactionsFeedQuery.Data> response) {
      ReactionsFeedQuery.Data data = response.getData();
      //Assume failure if data/reactionsFeed is null.
      if (data == null || data.getUpdatedReactionFeed() == null) {
        mFuture.complete(Result.retry());
        return;
      }

      ReactionFeedFragment updatedReactionFeed = data.getUpdatedReactionFeed().fragments().reactionFeedFragment();
      // Same null-as-false rule for hasNext as the post callbacks, written here without the
      // ternary.
      PagingInfo pagingInfo = new PagingInfo(updatedReactionFeed.cursor(),
              updatedReactionFeed.hasNext() != null && updatedReactionFeed.hasNext());
      // Unlike the post parsers, this parser gets no server time, only the feed items and paging
      // info.
      List<Reaction> parsedReactions =
              ApolloParser.getReactionsListFromReactionsFeedFragmentList(
                      updatedReactionFeed.data(), pagingInfo);

      Context context = getApplicationContext();
      // Store in repo
      ReactionRepository.getInstance(context).syncReactions(context,
              parsedReactions, true);
      mFuture.complete(Result.success());
    }

    @Override
    public void onResponseFailure(@NotNull ApolloException e) {
      // Last step: a retry here reruns the whole job from the user detail query.
      mFuture.complete(Result.retry());
    }
  }
}
