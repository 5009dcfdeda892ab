/*
 * Binds rows of the search suggestion list in two layouts. Section headers use the header binding,
 * and entries use the suggestion binding; which constructor ran decides which binding field is
 * set. An entry shows a title and a post count, then either a user avatar with a follower count or
 * a hashtag icon. History entries also get a delete button and refresh their details from the
 * server. A refresh response updates the suggestion in place, rebinds the row with mSkipRefresh
 * set so the rebind starts no new query, and then writes the suggestion to the local repository on
 * the database executor.
 */
package com.selvaria.holopix.search;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.apollographql.apollo.ApolloClient;
import com.apollographql.apollo.ApolloQueryCall;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.apollo.ApolloFeedViewHolder;
import com.selvaria.holopix.apollo.ApolloParser;
import com.selvaria.holopix.apollo.ApolloUIThreadCallback;
import com.selvaria.holopix.databinding.ViewSearchSuggestionBinding;
import com.selvaria.holopix.databinding.ViewSearchSuggestionHeaderBinding;
import com.selvaria.holopix.local.database.AppDatabase;
import com.selvaria.holopix.model.Hashtag;
import com.selvaria.holopix.model.Person;
import com.selvaria.holopix.profile.UserDetailQuery;
import com.selvaria.holopix.search.entity.SearchSuggestion;
import com.selvaria.holopix.search.repo.SearchSuggestionRepository;
import com.selvaria.holopix.util.GlideApp;
import com.selvaria.holopix.util.GlideUtil;
import com.selvaria.holopix.util.LogUtil;
import com.selvaria.holopix.util.TextUtils;

import java.util.List;

public class SearchSuggestionViewHolder extends ApolloFeedViewHolder<SearchSuggestion> {
    /**
     * Every handler checks this for null, so clicks made before setListener are ignored.
     */
    private SearchSuggestionsAdapter.SuggestionClickListener mListener;
    private SearchSuggestion mSuggestion;
    /**
     * Set only by the entry constructor; header holders leave it null.
     */
    private ViewSearchSuggestionBinding mSuggestionBinding;
    /**
     * Set only by the header constructor; entry holders leave it null.
     */
    private ViewSearchSuggestionHeaderBinding mHeaderBinding;
    private ApolloClient mApolloClient;
    private ApolloQueryCall<UserDetailQuery.Data> mUserDetailQuery;
    private ApolloQueryCall<HashtagsQuery.Data> mHashtagQuery;
    /**
     * True only while a refresh response rebinds the row, which stops that rebind from issuing the
     * same query again.
     */
    private boolean mSkipRefresh;

    SearchSuggestionViewHolder(@NonNull ViewSearchSuggestionBinding binding) {
        super(binding.getRoot());
        mSuggestionBinding = binding;
        mSuggestionBinding.searchDeleteHistoryBtn.setOnClickListener(
                v -> {
                    if (mListener != null) {
                        mListener.onSearchSuggestionHistoryDeleted(mSuggestion, getAdapterPosition());
                    }
                });

        setViewClickListener();
        // Only entry holders get a client, since headers never query.
        mApolloClient = ApolloApp.getApolloClientInstance(binding.getRoot().getContext());
    }

    SearchSuggestionViewHolder(@NonNull ViewSearchSuggestionHeaderBinding binding) {
        super(binding.getRoot());
        mHeaderBinding = binding;
        mHeaderBinding.clearAllBtn.setOnClickListener(
                v -> {
                    if (mListener != null) {
                        mListener.onSearchHistoryCleared();
                    }
                });

        setViewClickListener();
    }

    private void setViewClickListener() {
        // The whole row is clickable in both layouts, so a header click reports its header
        // suggestion too.
        itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onSearchSuggestionClicked(mSuggestion, getAdapterPosition());
            }
        });
    }

    @Override
    public void onBindViewHolder(SearchSuggestion suggestion, int position) {
        Context context = itemView.getContext();
        if (context == null) {
            return;
        }
        mSuggestion = suggestion;

        SearchSuggestion.SuggestionType suggestionType = suggestion.getSuggestionType();
        // Header types dereference mHeaderBinding, so the adapter must give them a holder built
        // from the header binding.
        if (suggestionType == SearchSuggestion.SuggestionType.SECTION_HEADER_HISTORY ||
                suggestionType == SearchSuggestion.SuggestionType.SECTION_HEADER_SUGGESTION) {
            mHeaderBinding.headerText.setText(suggestion.getSuggestionTitle());
            // Clear-all appears only on the history header; onViewRecycled hides it again.
            if (suggestionType == SearchSuggestion.SuggestionType.SECTION_HEADER_HISTORY) {
                mHeaderBinding.clearAllBtn.setVisibility(View.VISIBLE);
            }
            return;
        }

        mSuggestionBinding.searchDisplayName.setText(suggestion.getSuggestionTitle());
        int numPosts = suggestion.getNumPosts();
        mSuggestionBinding.searchNumPosts.setText(
                numPosts == 0
                        ? context.getResources().getString(R.string.no_posts_text)
                        : context.getResources().getQuantityString(R.plurals.num_posts_text, numPosts, numPosts));

        if (suggestion.getSuggestionType() == SearchSuggestion.SuggestionType.USER) {
            mSuggestionBinding.searchNumFollowers.setVisibility(View.VISIBLE);
            String numFollowersText = getFollowersString(context, suggestion.getNumFollowers());
            mSuggestionBinding.searchNumFollowers.setText(numFollowersText);
            mSuggestionBinding.searchDisplayPicture.setVisibility(View.VISIBLE);
            mSuggestionBinding.searchDisplayPicture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (GlideUtil.isValidContextForGlide(context) && !suggestion.getDisplayPictureUrl().isEmpty()) {
                GlideApp.with(context).load(suggestion.getDisplayPictureUrl())
                        .into(mSuggestionBinding.searchDisplayPicture);
            } else {
                mSuggestionBinding.searchDisplayPicture.setImageResource(R.drawable.profile_pic_quad);
            }
            // Only history entries refresh, and never during the rebind that a refresh itself
            // triggers.
            if (mSuggestion.isHistory() && !mSkipRefresh) {
                queryUpdatedUserDetails(mSuggestion.getSuggestionId());
            }
        } else if (suggestion.getSuggestionType() == SearchSuggestion.SuggestionType.HASHTAG) {
            mSuggestionBinding.searchIconPicture.setVisibility(View.VISIBLE);
            mSuggestionBinding.searchIconPicture.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mSuggestionBinding.searchIconPicture.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.suggestion_hashtag_icon));
            if (mSuggestion.isHistory() && !mSkipRefresh) {
                queryUpdatedHashtag(mSuggestion.getSuggestionId());
            }
        }

        // Non-history rows keep the delete button hidden, because recycling hides it.
        if (suggestion.isHistory()) {
            mSuggestionBinding.searchDeleteHistoryBtn.setVisibility(View.VISIBLE);
        }
    }

    private void queryUpdatedUserDetails(final String userId) {
        UserDetailQuery query = UserDetailQuery.builder()
                .userId(userId)
                .build();

        // Kept in the field so onViewRecycled can cancel it.
        mUserDetailQuery = mApolloClient.query(query);
        mUserDetailQuery.enqueue(new ApolloUIThreadCallback<UserDetailQuery.Data>() {
            @Override
            public void onApolloSuccess(@NonNull Response<UserDetailQuery.Data> response) {
                // The holder may have been rebound to another suggestion before the response
                // arrived, so the current suggestion is checked against the requested user id.
                if (!mSuggestion.isHistory() || //check this Response object is for same search Item
                        mSuggestion.getSuggestionType() != SearchSuggestion.SuggestionType.USER ||
                        !userId.equals(mSuggestion.getSuggestionId())
                ) return;
                UserDetailQuery.Data data = response.getData();
                if (data == null) return;
                Person person = new Person();
                // Parsed into a fresh Person, from which four fields are copied onto the
                // suggestion.
                ApolloParser.getPersonModelFromUserDetailQuery(person, data, true);
                mSuggestion.setDisplayPictureUrl(person.getProfilePictureUrl());
                mSuggestion.setNumPosts(person.getNumPosts());
                mSuggestion.setSuggestionTitle(person.getUserName());
                mSuggestion.setNumFollowers(person.getNumFollowers());
                // Set before the rebind and cleared after it, so the rebind redraws the new values
                // without querying again.
                mSkipRefresh = true;
                onBindViewHolder(mSuggestion, getAdapterPosition());
                mSkipRefresh = false;
                // The suggestion is captured here, and the database write runs on the executor
                // rather than the UI thread.
                SearchSuggestionRepository repository = SearchSuggestionRepository.getInstance(itemView.getContext());
                final SearchSuggestion updated = mSuggestion;
                AppDatabase.databaseWriteExecutor.execute(() -> repository.update(updated));
            }

            @Override
            public void onApolloFailure(@NonNull ApolloException e) {
                LogUtil.logException(tag(), e);
            }

            @Override
            public String tag() {
                return UserDetailQuery.OPERATION_NAME.name();
            }
        });
    }

    /**
     * Searches hashtags by the suggestion id and updates the post count only when a result's id
     * matches it.
     */
    private void queryUpdatedHashtag(final String hashtag) {
        HashtagsQuery query = HashtagsQuery.builder()
                .query(hashtag)
                .build();

        mHashtagQuery = mApolloClient.query(query);
        mHashtagQuery.enqueue(new ApolloUIThreadCallback<HashtagsQuery.Data>() {
            @Override
            public void onApolloSuccess(@NonNull Response<HashtagsQuery.Data> response) {
                HashtagsQuery.Data data = response.getData();
                if (data == null) return;
                HashtagsQuery.QueryHashtags queryHashtagsData = data.queryHashtags();
                if (queryHashtagsData == null) return;
                List<Hashtag> hashtagList = ApolloParser.getHashtagsListFromHashtagFeedFragments(queryHashtagsData.fragments().hashtagFeedFragment().data());
                // The search can return several hashtags; only the first whose id equals the bound
                // suggestion's id is used, and with no match nothing changes.
                for (Hashtag updatedHashtag : hashtagList) {
                    if (mSuggestion.isHistory() && //check this Response object is for same search Item
                            mSuggestion.getSuggestionType() == SearchSuggestion.SuggestionType.HASHTAG &&
                            mSuggestion.getSuggestionId().equals(updatedHashtag.getId())) {
                        SearchSuggestionRepository repository = SearchSuggestionRepository.getInstance(itemView.getContext());
                        // For hashtags, the post count is the only field refreshed.
                        mSuggestion.setNumPosts(updatedHashtag.getNumPosts());
                        mSkipRefresh = true;
                        onBindViewHolder(mSuggestion, getAdapterPosition());
                        mSkipRefresh = false;
                        final SearchSuggestion updated = mSuggestion;
                        AppDatabase.databaseWriteExecutor.execute(() -> repository.update(updated));
                        break;
                    }
                }
            }

            @Override
            public void onApolloFailure(@NonNull ApolloException e) {
                LogUtil.logException(SearchSuggestionViewHolder.this.tag(), e);
            }

            @Override
            public String tag() {
                return HashtagsQuery.OPERATION_NAME.name();
            }
        });
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        // Either binding may be null depending on the constructor, so each one is checked before
        // use.
        if (mSuggestionBinding != null) {
            mSuggestionBinding.searchIconPicture.setVisibility(View.INVISIBLE);
            mSuggestionBinding.searchDisplayPicture.setVisibility(View.INVISIBLE);
            mSuggestionBinding.searchDeleteHistoryBtn.setVisibility(View.INVISIBLE);
            mSuggestionBinding.searchNumFollowers.setVisibility(View.GONE);
        }
        if (mHeaderBinding != null) {
            mHeaderBinding.clearAllBtn.setVisibility(View.GONE);
        }
        // Cancelling stops pending refreshes once the row leaves the screen.
        if (mUserDetailQuery != null) {
            mUserDetailQuery.cancel();
        }
        if (mHashtagQuery != null) {
            mHashtagQuery.cancel();
        }
    }

    public void setListener(SearchSuggestionsAdapter.SuggestionClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public String tag() {
        return SearchSuggestionViewHolder.class.getSimpleName();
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
