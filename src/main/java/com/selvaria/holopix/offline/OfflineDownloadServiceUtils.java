/*
 * Wraps callback-based Apollo queries in CompletableFutures for the offline download service. Each
 * future is completed only through complete, so a failure arrives as an ApolloException inside a
 * result blob and never as an exceptional completion; callers check the blob instead of catching.
 * The reaction fetch chains a post-detail fetch to fill in the reaction's post thumbnail, and it
 * blocks its own callback thread until that second query completes.
 */
package com.selvaria.holopix.offline;

import androidx.annotation.NonNull;

import com.apollographql.apollo.ApolloClient;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.selvaria.holopix.apollo.ApolloBackgroundCallback;
import com.selvaria.holopix.apollo.ApolloParser;
import com.selvaria.holopix.exception.ApolloResponseErrorsException;
import com.selvaria.holopix.model.Post;
import com.selvaria.holopix.model.Reaction;
import com.selvaria.holopix.post.PostDetailQuery;
import com.selvaria.holopix.reactions.ReactionQuery;
import com.selvaria.holopix.type.ReactionType;
import com.selvaria.holopix.util.Constants;

import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;

/**
 * This class is primarily for the OfflineDownloadService
 *
 * Contains completable functions and the following data classes:
 *          ReactionResponseBlob
 *          PostDetailResponseBlob
 */
public class OfflineDownloadServiceUtils {

    /**
     * Combination of a Post and ApolloException
     */
    public static class PostDetailResponseBlob {
        /**
         * The code here always sets exactly one of these: either a post with a null exception, or
         * a null post with the exception.
         */
        final Post post;                        // success
        final ApolloException apolloException;  // failure

        PostDetailResponseBlob(Post post, ApolloException apolloException) {
            this.post = post;
            this.apolloException = apolloException;
        }

        public Post getPost() {
            return post;
        }

        ApolloException getApolloException() {
            return apolloException;
        }
    }

    /**
     * A mutable blob. Success leaves reaction set and the exception null. Failure has a null
     * reaction and a set exception, including when the reaction loaded but its post details did
     * not.
     */
    public static class ReactionResponseBlob {
        Reaction reaction;
        ApolloException apolloException;

        public Reaction getReaction() {
            return reaction;
        }

        public void setReaction(Reaction reaction) {
            this.reaction = reaction;
        }

        ApolloException getApolloException() {
            return apolloException;
        }

        void setApolloException(ApolloException apolloException) {
            this.apolloException = apolloException;
        }
    }


    /**
     * The returned future completes on whichever thread Apollo runs the callback on, once with
     * each response, so callers can join it.
     */
    static CompletableFuture<PostDetailResponseBlob> getPostDetailCompletable(
            ApolloClient apolloClient, String postId) {

        CompletableFuture<PostDetailResponseBlob> future = new CompletableFuture<>();

        ApolloBackgroundCallback backgroundCallback =
                new ApolloBackgroundCallback<PostDetailQuery.Data>() {

                    @Override
                    public String tag() {
                        return PostDetailQuery.OPERATION_NAME.name();
                    }

                    @Override
                    public void onResponseSuccess(@NonNull Response<PostDetailQuery.Data> response) {
                        Post post = ApolloParser.getPostModelFromPostDetailQuery(response.getData());
                        if (post != null) {
                            future.complete(new PostDetailResponseBlob(post, null));
                        } else {
                            // A response that parses to a null post goes through the failure
                            // callback. The future still completes, with an
                            // ApolloResponseErrorsException that has an empty error list.
                            onResponseFailure(new ApolloResponseErrorsException("Unexpected null post response", new ArrayList<>()));

                        }
                    }

                    @Override
                    public void onResponseFailure(@NonNull ApolloException e) {
                        future.complete(new PostDetailResponseBlob(null, e));
                    }
        };
        apolloClient.query(PostDetailQuery.builder().postId(postId).build()).enqueue(backgroundCallback);

        return future;
    }

    /**
     * Fetches a reaction by id and, for any reaction other than a follow that has an object id,
     * also fetches that post to copy its thumbnail url into the reaction.
     */
    static CompletableFuture<ReactionResponseBlob> getReactionPostInformationCompletable(ApolloClient apolloClient, final String reactionId) {
        final CompletableFuture<ReactionResponseBlob> jobTask = new CompletableFuture<>();

        ApolloBackgroundCallback callback =
                new ApolloBackgroundCallback<ReactionQuery.Data>() {

                    @Override
                    public String tag() {
                        return ReactionQuery.OPERATION_NAME.name();
                    }

                    @Override
                    public void onResponseSuccess(@NonNull Response<ReactionQuery.Data> response) {
                        ReactionQuery.Data data = response.getData();
                        if (data != null && data.getReaction() != null) {
                            final Reaction reaction = ApolloParser.getReactionModelFromReactionFragment(data.getReaction().fragments().reactionFragment());
                            if (reaction != null) {
                                ReactionResponseBlob responseBlob = new ReactionResponseBlob();
                                responseBlob.setReaction(reaction);
                                // Follow reactions and reactions with no object skip the post
                                // lookup and complete with the reaction alone.
                                if (reaction.getType() != ReactionType.FOLLOW && reaction.getObject() != null) {
                                    // Populate reaction object with the post thumbnail url for displaying...
                                    CompletableFuture<PostDetailResponseBlob> postDetailJobTask = getPostDetailCompletable(apolloClient, reaction.getObject());
                                    // join blocks this callback thread until the post detail
                                    // future completes; both of that future's callbacks complete
                                    // it, so a response of either kind ends the wait.
                                    postDetailJobTask.join();
                                    // After join the future is done, so getNow returns the
                                    // completed blob.
                                    PostDetailResponseBlob postDetailResponse = postDetailJobTask.getNow(new PostDetailResponseBlob(null, new ApolloException("Failed to fetch post details. Default response blob")));
                                    if (postDetailResponse.getPost() != null) {
                                        Post reactionPost = postDetailResponse.getPost();
                                        // In the 2D flavor, the plain thumb url goes into the same
                                        // postThumbQuadUrl field that other flavors fill with the
                                        // quad thumb url.
                                        if (Constants.BUILD_FLAVOR_2D) {
                                            // For 2D builds, use the normal post 'thumbUrl'
                                            responseBlob.getReaction().setPostThumbQuadUrl(reactionPost.getThumb_url());
                                        } else {
                                            responseBlob.getReaction().setPostThumbQuadUrl(reactionPost.getThumb_quad_url());
                                        }
                                    } else {
                                        // Failed to populate the reaction post thumb quad url.
                                        responseBlob.setApolloException(postDetailResponse.getApolloException());
                                        // The reaction is cleared so that the blob reads as a
                                        // failure carrying the post-detail exception, not as a
                                        // reaction without a thumbnail.
                                        responseBlob.setReaction(null);
                                    }
                                }
                                jobTask.complete(responseBlob);
                            } else {
                                onResponseFailure(new ApolloException("Unexpected null Reaction Data"));
                            }
                        } else {
                            // Both a null data object and a null reaction go through the failure
                            // callback, so the future still completes.
                            onResponseFailure(new ApolloException("Unexpected null Reaction Data"));
                        }

                    }

                    @Override
                    public void onResponseFailure(@NonNull ApolloException e) {
                        // The exception received here is not stored; the blob gets the generic
                        // exception from getFailureReactionResponseBlob instead.
                        jobTask.complete(getFailureReactionResponseBlob());
                    }
        };

        apolloClient.query(ReactionQuery.builder().reactionId(reactionId).build()).enqueue(callback);

        return jobTask;
    }

    /**
     * Builds the failure blob: a null reaction and a generic ApolloException.
     */
    static ReactionResponseBlob getFailureReactionResponseBlob() {
        ReactionResponseBlob reactionPostInformation = new ReactionResponseBlob();

        reactionPostInformation.setReaction(null);
        reactionPostInformation.setApolloException(new ApolloException("Unexpected null Reaction Data"));

        return reactionPostInformation;
    }
}
