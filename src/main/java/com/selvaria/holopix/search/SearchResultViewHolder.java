/*
 * Binds one search result row: a title, a post count, then either a hashtag icon or a user's
 * avatar, follower count and follow button, above a grid of post thumbnails. The grid shows four
 * posts in portrait and seven in landscape. Posts already stored on the SearchResult are shown
 * directly. Otherwise a query for seven posts is built by suggestion type, and the shared callback
 * stores the parsed posts back on the result, so a later rebind of the same result skips the
 * network. onViewRecycled hides the per-type views and cancels the pending query.
 */
package com.selvaria.holopix.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.apollographql.apollo.ApolloClient;
import com.apollographql.apollo.ApolloQueryCall;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.bumptech.glide.Glide;
import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.apollo.ApolloFeedViewHolder;
import com.selvaria.holopix.apollo.ApolloParser;
import com.selvaria.holopix.apollo.ApolloUIThreadCallback;
import com.selvaria.holopix.apollo.SinglePageRecyclerAdapter;
import com.selvaria.holopix.databinding.ViewSearchResultItemBinding;
import com.selvaria.holopix.discover.HashtagPostsFeedQuery;
import com.selvaria.holopix.feed.ui.viewholder.ThumbnailViewHolder;
import com.selvaria.holopix.fragment.UpdatedPostFeedFragment;
import com.selvaria.holopix.model.PagingInfo;
import com.selvaria.holopix.model.Post;
import com.selvaria.holopix.search.entity.SearchResult;
import com.selvaria.holopix.search.entity.SearchSuggestion;
import com.selvaria.holopix.ui.GridSpacingItemDecorator;
import com.selvaria.holopix.util.GlideUtil;
import com.selvaria.holopix.util.LogUtil;
import com.selvaria.holopix.util.ResourceUtil;
import com.selvaria.holopix.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchResultViewHolder extends ApolloFeedViewHolder<SearchResult> {
    /**
     * The click handlers call this without a null check, so setClickListener must run before any
     * view can be clicked.
     */
    private SearchResultAdapter.SearchQueryClickListener mClickListener;

    /**
     * Result from the latest onBindViewHolder; the click handlers and the query callback all read
     * and update this object.
     */
    private SearchResult mSearchResult;
    private final ViewSearchResultItemBinding mBinding;
    private final SinglePageRecyclerAdapter<Post, ThumbnailViewHolder> mAdapter;
    private final boolean mIsLandScapeMode;
    /**
     * Latest post query, kept so onViewRecycled can cancel it.
     */
    private ApolloQueryCall<Operation.Data> mPostsQueryCall;

    /**
     * One callback serves both the user and the hashtag query; typing it as Operation.Data lets it
     * branch on the runtime class of the data.
     */
    private final ApolloUIThreadCallback<Operation.Data> mSearchResultQueryCallback = new ApolloUIThreadCallback<Operation.Data>() {
        @Override
        public String tag() {
            return UserViewHolderQuery.OPERATION_NAME.name();
        }

        @Override
        public void onApolloSuccess(@NonNull Response<Operation.Data> response) {
            // Cached responses are ignored, so only a network response fills in posts and follow
            // state.
            if (itemView.getContext() != null && !response.getFromCache()) {
                if (response.getData() != null) {
                    List<UpdatedPostFeedFragment.Data> fragmentDataList = null;
                    Object currentTime = null;
                    Operation.Data data = response.getData();
                    if (data instanceof UserViewHolderQuery.Data) {
                        UserViewHolderQuery.Data dataQuery = (UserViewHolderQuery.Data) data;
                        // A null follow flag is treated as not following.
                        Boolean isFollowing = dataQuery.getUserFollowing();
                        currentTime = dataQuery.getCurrentTime();
                        mSearchResult.setFollowed(isFollowing != null && isFollowing);
                        // Follow state is only known once this query returns, so the button text
                        // is refreshed here.
                        setFollowButtonText(mSearchResult);
                        fragmentDataList = dataQuery.getUserPostsFeed().fragments().updatedPostFeedFragment().data();
                    } else if (data instanceof HashtagPostsFeedQuery.Data) {
                        HashtagPostsFeedQuery.Data dataQuery = (HashtagPostsFeedQuery.Data) data;
                        currentTime = dataQuery.getCurrentTime();
                        fragmentDataList = dataQuery.getHashtagPostsFeed().fragments().updatedPostFeedFragment().data();
                    }
                    // Data of any other type leaves the list null, and nothing is stored or shown.
                    if (fragmentDataList != null) {
                        // The grid shows a single page, so the paging info is built with null and
                        // false.
                        List<Post> postList = ApolloParser.getPostListFromPostFeedFragmentList(
                                fragmentDataList,
                                currentTime,
                                new PagingInfo(null, false));
                        // Storing the posts on the result lets onBindViewHolder show them on a
                        // rebind instead of querying again.
                        mSearchResult.setPosts(postList);
                        displayPosts(postList);

                    }
                }

            }
        }

        @Override
        public void onApolloFailure(@NonNull ApolloException e) {
            LogUtil.logException(tag(), e);
        }
    };

    SearchResultViewHolder(ViewSearchResultItemBinding binding) {
        super(binding.getRoot());
        mBinding = binding;

        // Orientation is read once per holder, so its column count stays fixed for the holder's
        // life.
        mIsLandScapeMode = ResourceUtil.isOrientationLandscape(itemView.getContext());
        // The same 7 and 4 are used in displayPosts, so the posts fill exactly one grid row.
        int numColumns = mIsLandScapeMode ? 7 : 4;
        GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), numColumns);
        binding.topPosts.setLayoutManager(layoutManager);
        // One adapter is reused across binds; displayPosts replaces its contents each time.
        mAdapter = new SinglePageRecyclerAdapter<>(ThumbnailViewHolder.class, R.layout.view_square_post_item);
        int spanningGap = (int) itemView.getContext().getResources().getDimension(R.dimen.DP_8);
        GridSpacingItemDecorator gridSpacingItemDecorator = new GridSpacingItemDecorator(numColumns, spanningGap, false);
        binding.topPosts.addItemDecoration(gridSpacingItemDecorator);
        binding.topPosts.setAdapter(mAdapter);
        binding.topPosts.setVisibility(View.VISIBLE);
        // With nested scrolling off, the inner grid does not scroll on its own inside the outer
        // list.
        binding.topPosts.setNestedScrollingEnabled(false);

        // Tapping a thumbnail reports only the post id.
        mAdapter.setClickListener((post, pos) -> {
            mClickListener.onSearchQueryResultPostClicked(post.getId());
        });
        // The name, both counts and the picture all open the whole result.
        binding.searchDisplayName.setOnClickListener(
                v -> searchQueryPostClicked());
        binding.searchNumFollowers.setOnClickListener(
                v -> searchQueryPostClicked());
        binding.searchNumPosts.setOnClickListener(
                v -> searchQueryPostClicked());
        binding.searchDisplayPicture.setOnClickListener(
                v -> searchQueryPostClicked());
        binding.followBtn.setOnClickListener(v -> {
            // The button and follower views are handed to the listener so it can update them after
            // a follow or unfollow.
            mClickListener.onSearchedUserFollowButtonClicked(mSearchResult, mBinding.followBtn, mBinding.searchNumFollowers);
        });

    }

    private void searchQueryPostClicked() {
        // The position is read at click time, so it reflects the holder's current place in the
        // list.
        mClickListener.onSearchQueryResultClicked(mSearchResult, getAdapterPosition());
    }

    @Override
    public void onBindViewHolder(SearchResult searchResult, int position) {
        Context context = itemView.getContext();
        // When either is null, the row keeps whatever it showed before.
        if (context == null || searchResult == null) {
            return;
        }
        mSearchResult = searchResult;

        ApolloClient apolloClient = getApolloClient();
        List<Post> postList = searchResult.getPosts();
        // Null means the posts were never fetched. A non-null empty list shows an empty grid and
        // is not queried again.
        if (postList == null) {
            queryPosts(searchResult, apolloClient);
        } else {
            displayPosts(postList);
        }

        String suggestionText = searchResult.getSuggestionTitle();
        mBinding.searchDisplayName.setText(suggestionText);
        // The truncated text is only the format argument; the raw count selects the plural form,
        // and zero uses its own string.
        String numPostsText = TextUtils.getTruncatedString(searchResult.getNumPosts());
        mBinding.searchNumPosts.setText(
                searchResult.getNumPosts() == 0
                        ? context.getResources().getString(R.string.no_posts_text)
                        : context.getResources().getQuantityString(R.plurals.num_posts_text, searchResult.getNumPosts(), numPostsText));

        // Any other type sets neither the icon nor the picture.
        switch (searchResult.getSuggestionType()) {
            case HASHTAG:
                handleHashtagBinding();
                break;
            case USER:
                handleUserBinding(searchResult);
                break;
        }
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        // Every view is hidden so that the next bind makes visible only what its type needs.
        mBinding.searchDisplayPicture.setVisibility(View.INVISIBLE);
        mBinding.searchIconPicture.setVisibility(View.INVISIBLE);
        mBinding.topPosts.setVisibility(View.INVISIBLE);
        mBinding.followBtn.setVisibility(View.INVISIBLE);
        mBinding.searchNumFollowers.setVisibility(View.GONE);

        // Cancelling stops the pending post query once the row leaves the screen.
        if (mPostsQueryCall != null) {
            mPostsQueryCall.cancel();
        }
    }

    private void handleUserBinding(SearchSuggestion searchResult) {
        Context context = itemView.getContext();
        String numFollowersText = getFollowersString(context, searchResult.getNumFollowers());
        mBinding.searchNumFollowers.setText(numFollowersText);
        mBinding.searchNumFollowers.setVisibility(View.VISIBLE);
        mBinding.searchDisplayPicture.setVisibility(View.VISIBLE);
        // Posts and follow state arrive together in the callback, so until posts exist the button
        // keeps its recycled state.
        if (searchResult.getPosts() != null)
            setFollowButtonText(searchResult);
        // An invalid context or an empty URL falls back to the placeholder image.
        if (GlideUtil.isValidContextForGlide(context) && !searchResult.getDisplayPictureUrl().isEmpty()) {
            Glide.with(context).load(searchResult.getDisplayPictureUrl()).into(mBinding.searchDisplayPicture);
        } else {
            mBinding.searchDisplayPicture.setImageResource(R.drawable.profile_pic_quad);
        }
    }

    private void handleHashtagBinding() {
        mBinding.searchIconPicture.setVisibility(View.VISIBLE);
        mBinding.searchIconPicture.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Drawable drawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable.suggestion_hashtag_icon);
        mBinding.searchIconPicture.setImageDrawable(drawable);
    }

    private void queryPosts(SearchSuggestion searchResult, ApolloClient apolloClient) {
        Query query;
        switch (searchResult.getSuggestionType()) {
            case HASHTAG:
                // Seven is the landscape maximum; portrait trims the list to four in displayPosts.
                query = HashtagPostsFeedQuery.builder()
                        .hashtag(searchResult.getSuggestionId())
                        .size(7).build();
                break;
            case USER:
                query = UserViewHolderQuery.builder()
                        .userId(searchResult.getSuggestionId())
                        .size(7).build();
                break;
            // Other types start no query, and mPostsQueryCall keeps its previous value.
            default:
                return;
        }

        // Kept in the field so onViewRecycled can cancel it.
        mPostsQueryCall = apolloClient.query(query);
        mPostsQueryCall.enqueue(mSearchResultQueryCallback);
    }

    private void displayPosts(List<Post> postList) {
        int numPostsToDisplay = mIsLandScapeMode ? 7 : 4;
        // For example, seven fetched posts in portrait show the first four, and two posts show
        // both.
        List<Post> updatedPostList = getShortenedList(numPostsToDisplay, postList);
        mAdapter.setDataList(updatedPostList);
        mBinding.topPosts.setVisibility(View.VISIBLE);
    }

    /**
     * Copies the first min(numPostsToDisplay, size) posts into a new list. For example, n=4 with 2
     * posts stops at i==2 and returns both.
     */
    private List<Post> getShortenedList(int numPostsToDisplay, List<Post> postList) {
        List<Post> list = new ArrayList<>();
        for (int i = 0; i < numPostsToDisplay; i++) {
            if (i == postList.size()) return list;
            list.add(postList.get(i));
        }
        return list;
    }

    private void setFollowButtonText(SearchSuggestion searchSuggestion) {
        Context context = itemView.getContext();
        // The follow button is hidden on the current user's own entry.
        if (searchSuggestion.getSuggestionId().equals(ApolloApp.getCurrentUserId(context))) {
            mBinding.followBtn.setVisibility(View.INVISIBLE);
        } else {
            mBinding.followBtn.setVisibility(View.VISIBLE);
            int Btntext = searchSuggestion.isFollowed() ? R.string.unfollow : R.string.follow;
            mBinding.followBtn.setText(Btntext);
        }
    }

    @Override
    public String tag() {
        return SearchResultViewHolder.class.getSimpleName();
    }

    void setClickListener(SearchResultAdapter.SearchQueryClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    /**
     * Zero uses the no-followers string. Otherwise the raw count picks the plural form, and the
     * truncated text is what is displayed.
     */
    private String getFollowersString(Context context, int followers) {
        String numFollowersText = TextUtils.getTruncatedString(followers);
        return followers == 0
                ? context.getResources().getString(R.string.no_followers_text)
                : context.getResources().getQuantityString(R.plurals.search_num_followers_text, followers, numFollowersText);
    }
}
