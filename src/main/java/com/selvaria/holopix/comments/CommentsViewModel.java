/*
 * Backs the comments screen for one post. Comments are paged from the local store through the
 * repository's data source, while pages are fetched over GraphQL with either the regular or the
 * blocked-author feed query and written back through syncComments. Each refresh opens a socket
 * subscription for the post, and onCleared closes it. Live changes from that socket arrive in
 * updateComment, which stores or deletes the comment and adjusts the post's comment count. The
 * post itself is fetched once at construction and published to a LiveData. The post id and
 * repository are set in buildDataSource, and every query, sync and socket call reads those fields.
 */
package com.selvaria.holopix.comments;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteFullException;
import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

import com.apollographql.apollo.ApolloClient;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.Response;
import com.selvaria.holopix.apollo.ApolloParser;
import com.selvaria.holopix.apollo.ApolloQueryCallback;
import com.selvaria.holopix.apollo.ApolloSwitchableFeedViewModel;
import com.selvaria.holopix.fragment.CommentFeedFragment;
import com.selvaria.holopix.local.database.AppDatabase;
import com.selvaria.holopix.model.Comment;
import com.selvaria.holopix.model.PagingInfo;
import com.selvaria.holopix.model.Post;
import com.selvaria.holopix.offline.OfflineCrudUtils;
import com.selvaria.holopix.post.PostDetailQuery;
import com.selvaria.holopix.pubsub.Acknowledge;
import com.selvaria.holopix.pubsub.SocketManager;
import com.selvaria.holopix.reactions.BlockedUserCommentsFeedQuery;
import com.selvaria.holopix.reactions.PostCommentsFeedQuery;
import com.selvaria.holopix.reactions.repo.CommentsRepository;
import com.selvaria.holopix.util.Constants;
import com.selvaria.holopix.util.LogUtil;

import java.util.List;

import timber.log.Timber;

/**
 * The first type parameter is the list item, the second the regular feed query, and the third the
 * alternate query that is used while shouldUseAlternateQuery returns true.
 */
public class CommentsViewModel extends ApolloSwitchableFeedViewModel<Comment, PostCommentsFeedQuery, BlockedUserCommentsFeedQuery>
        implements SocketManager.CommentFeedListener {

    /**
     * Bundle key for the post id, read in buildDataSource; without it mPostId is null for the
     * feed, the queries and the socket subscription.
     */
    public static final String COMMENTS_FEED_POST_ID_BUNDLE_KEY = "commments.feed.post.id.bundle.key";
    /**
     * Bundle key for whether the post's author is blocked; it picks the query and how every
     * response is cast.
     */
    public static final String BUNDLE_USER_BLOCKED_KEY = "bundle.user.blocked.key";
    public static final String TAG = CommentsViewModel.class.getSimpleName();
    /**
     * One size serves the first and next pages of both queries, and getPageSize reports it to the
     * paging base class.
     */
    private static final int PAGE_SIZE = Constants.COMMENTS_PAGINATION_LIMIT;

    /**
     * Holds the result of the post detail query: the parsed post, or null after any failure.
     * postValue lets the callbacks set it from any thread.
     */
    private final MutableLiveData<Post> mPostDetailsLiveData = new MutableLiveData<>();
    private CommentsRepository mCommentsRepository;
    private String mPostId;
    
    /**
     * Read from the bundle in onBundleAvailable and false when the key is absent. The three parse
     * methods branch on it and cast the response to the type of the query that
     * shouldUseAlternateQuery chose, so the two must agree.
     */
    private boolean mIsPostAuthorBlocked;
    
    public CommentsViewModel(
            Application application,
            Bundle bundle
    ) {
        super(application, bundle);
    
        // The post detail request runs once per view model, separate from feed paging.
        this.queryPostDetails();
    }
    
    @Override
    protected void onBundleAvailable(Bundle bundle) {
        mIsPostAuthorBlocked = bundle.getBoolean(BUNDLE_USER_BLOCKED_KEY, false);
    }
    
    MutableLiveData<Post> getPostDetailsLiveData() {
        return mPostDetailsLiveData;
    }

    @Override
    protected String getQueryName() {
        return PostCommentsFeedQuery.OPERATION_NAME.name();
    }

    @Override
    protected int getPageSize() {
        return PAGE_SIZE;
    }

    @Override
    protected DataSource.Factory<Integer, Comment> buildDataSource(Application application) {
        // These are the only assignments of mPostId and mCommentsRepository, so every method that
        // uses them relies on this having run first.
        mPostId = getBundle().getString(COMMENTS_FEED_POST_ID_BUNDLE_KEY);
        mCommentsRepository = CommentsRepository.getInstance(application.getApplicationContext());
        // The list shown is backed by the repository's data source for this post, and syncComments
        // in onNetworkPageLoaded writes network pages into it.
        return mCommentsRepository.getCommentsForPostDataSource(mPostId);
    }

    @Override
    protected PostCommentsFeedQuery buildFirstPageQuery() {
        return PostCommentsFeedQuery.builder().targetId(mPostId).size(PAGE_SIZE).build();
    }

    @Override
    protected PostCommentsFeedQuery buildNextPageQuery(String nextPageCursor) {
        // Same as the first-page query, plus the cursor that parseNextPageCursor returned for the
        // previous page.
        return PostCommentsFeedQuery.builder()
                .targetId(mPostId)
                .cursor(nextPageCursor)
                .size(PAGE_SIZE)
                .build();
    }
    
    @Override
    protected BlockedUserCommentsFeedQuery buildAlternateFirstPageQuery() {
        return BlockedUserCommentsFeedQuery.builder().targetId(mPostId).size(PAGE_SIZE).build();
    }
    
    @Override
    protected BlockedUserCommentsFeedQuery buildAlternateNextPageQuery(String nextPageCursor) {
        return BlockedUserCommentsFeedQuery.builder()
                .targetId(mPostId)
                .cursor(nextPageCursor)
                .size(PAGE_SIZE)
                .build();
    }
    
    @Override
    protected boolean shouldUseAlternateQuery() {
        return mIsPostAuthorBlocked;
    }
    
    @Override
    protected String parseNextPageCursor(Operation.Data data) {
        CommentFeedFragment commentFeedFragment;
    
        // True here means the blocked-user query produced this data, so the cast matches it. A
        // response without the feed object yields a null cursor.
        if (mIsPostAuthorBlocked) {
            BlockedUserCommentsFeedQuery.Data alternateData = (BlockedUserCommentsFeedQuery.Data) data;
            BlockedUserCommentsFeedQuery.GetUpdatedPostCommentFeedForBlockedUser feedMeta =
                    alternateData.getUpdatedPostCommentFeedForBlockedUser();
        
            if (feedMeta == null) {
                return null;
            }
        
            commentFeedFragment = feedMeta.fragments().commentFeedFragment();
        } else {
            PostCommentsFeedQuery.Data feedData = (PostCommentsFeedQuery.Data) data;
            PostCommentsFeedQuery.GetUpdatedPostCommentFeed feedMeta = feedData.getUpdatedPostCommentFeed();
        
            if (feedMeta == null) {
                return null;
            }
        
            commentFeedFragment = feedMeta.fragments().commentFeedFragment();
        }
    
        return commentFeedFragment.cursor();
    }

    @Override
    protected boolean parseHasNextPage(Operation.Data data) {
        CommentFeedFragment commentFeedFragment;
    
        if (mIsPostAuthorBlocked) {
            BlockedUserCommentsFeedQuery.Data alternateData = (BlockedUserCommentsFeedQuery.Data) data;
            BlockedUserCommentsFeedQuery.GetUpdatedPostCommentFeedForBlockedUser feedMeta =
                    alternateData.getUpdatedPostCommentFeedForBlockedUser();
        
            if (feedMeta == null) {
                return false;
            }
        
            commentFeedFragment = feedMeta.fragments().commentFeedFragment();
        } else {
            PostCommentsFeedQuery.Data feedData = (PostCommentsFeedQuery.Data) data;
            PostCommentsFeedQuery.GetUpdatedPostCommentFeed feedMeta = feedData.getUpdatedPostCommentFeed();
        
            if (feedMeta == null) {
                return false;
            }
        
            commentFeedFragment = feedMeta.fragments().commentFeedFragment();
        }
    
        // hasNext may be null, and null counts as no further page; only an explicit true keeps
        // paging.
        Boolean hasNextPage = commentFeedFragment.hasNext();
        
        return hasNextPage != null && hasNextPage;
    }
    
    @Override
    protected void onNetworkPageLoaded(List<Comment> networkModels, int offset, boolean isRefresh,
                                       boolean noMorePosts) {
        // Every loaded page is written to the repository for this post, with isRefresh passed
        // through; offset and noMorePosts are not used here.
        mCommentsRepository.syncComments(mPostId, networkModels, isRefresh);

        // subscribe to comments socket on refresh
        if (isRefresh) {
            Context appContext = getApplication().getApplicationContext();
            SocketManager socketManager = SocketManager.getSocketManager(appContext);
            // This view model is the listener, so subscribeAck, unsubscribeAck and updateComment
            // receive the socket's callbacks; every refresh subscribes again.
            socketManager.subscribeComment(mPostId, this);
        }
    }

    @Override
    protected List<Comment> parsePageResponse(Operation.Data data, PagingInfo info) {
        CommentFeedFragment commentFeedFragment;
    
        if (mIsPostAuthorBlocked) {
            BlockedUserCommentsFeedQuery.Data alternateData = (BlockedUserCommentsFeedQuery.Data) data;
            BlockedUserCommentsFeedQuery.GetUpdatedPostCommentFeedForBlockedUser feedMeta =
                    alternateData.getUpdatedPostCommentFeedForBlockedUser();
        
            // A missing feed object gives a null page list rather than an empty one.
            if (feedMeta == null) {
                return null;
            }
        
            commentFeedFragment = feedMeta.fragments().commentFeedFragment();
        } else {
            PostCommentsFeedQuery.Data feedData = (PostCommentsFeedQuery.Data) data;
            PostCommentsFeedQuery.GetUpdatedPostCommentFeed feedMeta = feedData.getUpdatedPostCommentFeed();
        
            if (feedMeta == null) {
                return null;
            }
    
            commentFeedFragment = feedMeta.fragments().commentFeedFragment();
        }
    
        // The server time is read from the same response type as the feed, so it follows the same
        // blocked or regular branch.
        Object currentTime = mIsPostAuthorBlocked
                ? ((BlockedUserCommentsFeedQuery.Data) data).getCurrentTime()
                : ((PostCommentsFeedQuery.Data) data).getCurrentTime();
    
        return ApolloParser.getCommentsListFromPostCommentsFeedList(
                mPostId,
                currentTime,
                commentFeedFragment.data(),
                info);
    }

    @Override
    protected PagingInfo getPagingInfoFromModel(Comment model) {
        return model.getPagingInfo();
    }

    @Override
    protected boolean areItemsTheSame(Comment oldItem, Comment newItem) {
        // Identity is the comment id alone, so an edited comment counts as the same item; getId
        // must not return null.
        return oldItem.getId().equals(newItem.getId());
    }

    /**
     * The post's count is raised at once, before the insert runs on the database write executor.
     * If the database is full, the insert is dropped but the count stays raised.
     */
    public void insertComment(Comment comment) {
        updateOnPost(true);

        AppDatabase.databaseWriteExecutor.execute(() -> {
            try {
                mCommentsRepository.insert(comment);
            } catch (SQLiteFullException ignored) {}
        });
    }

    /**
     * The count is lowered first, and then the row is deleted on the calling thread; a full
     * database is ignored here too.
     */
    public void deleteComment(String commentId) {
        updateOnPost(false);

        try {
            mCommentsRepository.deleteComment(commentId);
        } catch (SQLiteFullException ignored) {}
    }

    private void queryPostDetails() {
        ApolloClient apolloClient = getApolloClient();
        // Without a client no request is made, and the LiveData never gets a value, not even null.
        if (apolloClient == null) {
            return;
        }
        apolloClient.query(PostDetailQuery.builder()
                .postId(mPostId)
                .build())
                .enqueue(new ApolloQueryCallback<Post, PostDetailQuery.Data>() {
                    @Override
                    public String tag() {
                        return PostDetailQuery.OPERATION_NAME.name();
                    }

                    @Override
                    protected Post parse(Response<PostDetailQuery.Data> response) {
                        Post post = ApolloParser.getPostModelFromPostDetailQuery(response.getData());
                        if (post != null) {
                            // When parsing gives a post, its author's picture is replaced with the
                            // profilePictureH4V field from the nested author fragment of the same
                            // response.
                            post.getPostInfo().getAuthor().setProfile_picture(
                                    response.getData().getUpdatedPost().fragments().
                                            updatedPostFragment().data().fragments().
                                            updatedPostDataFragment().author().fragments().
                                            authorFragment().profilePictureH4V());
                        }
                        return post;
                    }

                    @Override
                    protected void onModelLoaded(Post model) {
                        mPostDetailsLiveData.postValue(model);
                    }

                    @Override
                    protected void onLoadFailed(Exception exception) {
                        // Load and network failures both post null, so observers cannot tell them
                        // apart from the value alone.
                        mPostDetailsLiveData.postValue(null);
                    }

                    @Override
                    protected void onNetworkFailure(Exception exception) {
                        mPostDetailsLiveData.postValue(null);
                    }
                });
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        // unsubscribe to comments socket service
        Context appContext = getApplication().getApplicationContext();
        SocketManager socketManager = SocketManager.getSocketManager(appContext);
        // Uses the same mPostId as the subscription made in onNetworkPageLoaded.
        socketManager.unsubscribeComment(mPostId);
    }

    @Override
    public void subscribeAck(Acknowledge acknowledge) {
        // Any result other than the exact string "success" is logged as an exception carrying the
        // reason from the acknowledgement.
        if (acknowledge.getResult().equals("success")) {
            Timber.d("Successfully subscribed for %s", acknowledge.getPostId());
        } else {
            LogUtil.logException(TAG, new Exception(acknowledge.getReason()));
        }
    }

    @Override
    public void unsubscribeAck(Acknowledge acknowledge) {
        // Handled the same way as subscribeAck.
        if (acknowledge.getResult().equals("success")) {
            Timber.d("Successfully unsubscribed  for %s", acknowledge.getPostId());
        } else {
            LogUtil.logException(TAG, new Exception(acknowledge.getReason()));
        }
    }

    /**
     * Worked cases: a new comment with an author is inserted and raises the count. An edit of a
     * stored comment is inserted again and leaves the count as it is. A comment with no author is
     * deleted and lowers the count, whether or not it was stored.
     */
    @Override
    public void updateComment(Comment comment) {
        // Read before the write below: an edited comment is already stored, a new one is not.
        boolean isStored = mCommentsRepository.getComment(comment.getId(), comment.getPostId()) != null;
        if (comment.getAuthor() == null) {
            // comment is deleted
            mCommentsRepository.deleteComment(comment.getId());
        } else {
            // comment is added or updated
            mCommentsRepository.insert(comment);
        }

        // The count follows the same author test: present raises it, absent lowers it. An update
        // of a comment already stored (an edit) adds none and leaves it as it is.
        boolean isCommentAdding = comment.getAuthor() != null;
        if (!isCommentAdding || !isStored) {
            // update comment count on the post
            updateOnPost(isCommentAdding);
        }
    }

    /**
     * Adjusts the stored comment count of this post through OfflineCrudUtils; isAdding picks the
     * direction.
     */
    private void updateOnPost(boolean isAdding) {
        Context appContext = getApplication().getApplicationContext();
        OfflineCrudUtils.updatePostCommentCount(appContext, mPostId, isAdding);
    }

}
