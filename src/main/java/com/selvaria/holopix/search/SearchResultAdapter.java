/*
 * Binds paged search results to the shared result item layout, and hands clicks on rows, posts and
 * follow buttons to one listener passed in by its owner. The base feed adapter does the paging and
 * diffing with the callback below, and this class supplies only how each view holder is built.
 */
package com.selvaria.holopix.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloFeedRecyclerAdapter;
import com.selvaria.holopix.databinding.ViewSearchResultItemBinding;
import com.selvaria.holopix.search.entity.SearchResult;

public class SearchResultAdapter extends ApolloFeedRecyclerAdapter<SearchResult, SearchResultViewHolder> {

    /**
     * Items match by suggestion id, and an item counts as changed only when its followed flag
     * differs, so changes to any other field do not trigger a rebind.
     */
    public static DiffUtil.ItemCallback<SearchResult> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<SearchResult>() {
                @Override
                public boolean areItemsTheSame(@NonNull SearchResult oldItem, @NonNull SearchResult newItem) {
                    return oldItem.getSuggestionId().equals(newItem.getSuggestionId());
                }

                @Override
                public boolean areContentsTheSame(@NonNull SearchResult oldItem, @NonNull SearchResult newItem) {
                    return oldItem.getSuggestionId().equals(newItem.getSuggestionId())
                            && oldItem.isFollowed() == newItem.isFollowed();
                }
            };
    private final SearchQueryClickListener mClickListener;

    SearchResultAdapter(SearchQueryClickListener listener) {
        super(DIFF_CALLBACK, SearchResultViewHolder.class, R.layout.view_search_result_item);
        mClickListener = listener;
    }

    @Override
    protected SearchResultViewHolder getViewHolderInstance(Class<SearchResultViewHolder> vhClass, View view, ViewGroup parent) {
        ViewSearchResultItemBinding binding = ViewSearchResultItemBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        SearchResultViewHolder holder = new SearchResultViewHolder(binding);
        holder.setClickListener(mClickListener);
        return holder;
    }

    /**
     * Follow clicks pass the two text views along so the listener can update the row at once,
     * without rebinding it.
     */
    public interface SearchQueryClickListener {
        void onSearchQueryResultClicked(SearchResult result, int position);

        void onSearchQueryResultPostClicked(String postId);

        void onSearchedUserFollowButtonClicked(SearchResult searchResult, TextView search_follow_user, TextView search_user_followers);
    }
}
