/*
 * Shows search suggestions in a list where history and suggestion section headers use a different
 * row layout from ordinary entries. getItemViewType maps each entry's suggestion type to one of
 * two view type codes, and onCreateViewHolder inflates the matching binding from that code. Every
 * holder it creates gets the same SuggestionClickListener, so row actions from both kinds of row
 * reach one receiver.
 */
package com.selvaria.holopix.search;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.SinglePageRecyclerAdapter;
import com.selvaria.holopix.databinding.ViewSearchSuggestionBinding;
import com.selvaria.holopix.databinding.ViewSearchSuggestionHeaderBinding;
import com.selvaria.holopix.search.entity.SearchSuggestion;

public class SearchSuggestionsAdapter extends SinglePageRecyclerAdapter<SearchSuggestion, SearchSuggestionViewHolder> {

    /**
     * onCreateViewHolder compares only against the header code, so any other view type value gets
     * the ordinary row layout.
     */
    private final int TYPE_SUGGESTION_HEADER = 1999;
    private final int TYPE_SUGGESTION_ITEM = 2000;
    private final SuggestionClickListener mListener;

    SearchSuggestionsAdapter(SuggestionClickListener listener) {
        // Header rows are not inflated from this layout; onCreateViewHolder inflates them from
        // their own binding.
        super(SearchSuggestionViewHolder.class, R.layout.view_search_suggestion);
        this.mListener = listener;
    }

    @NonNull
    @Override
    public SearchSuggestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        SearchSuggestionViewHolder searchSuggestionViewHolder;
        if (viewType == TYPE_SUGGESTION_HEADER) {
            searchSuggestionViewHolder =  new SearchSuggestionViewHolder(ViewSearchSuggestionHeaderBinding.inflate(layoutInflater, parent, false));
        } else {
            searchSuggestionViewHolder = new SearchSuggestionViewHolder(ViewSearchSuggestionBinding.inflate(layoutInflater, parent, false));
        }
        // The listener is attached when the holder is created rather than on bind, so a recycled
        // holder keeps the listener it was built with.
        searchSuggestionViewHolder.setListener(mListener);
        return searchSuggestionViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull SearchSuggestionViewHolder holder, int position) {
        holder.onBindViewHolder(getData(mData, position), position);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the two section-header types map to 1999; a suggestion of any other type gets 2000
        // and the plain row layout.
        SearchSuggestion searchSuggestion = getCurrentList().get(position);
        if (searchSuggestion.getSuggestionType() == SearchSuggestion.SuggestionType.SECTION_HEADER_HISTORY
        || searchSuggestion.getSuggestionType() == SearchSuggestion.SuggestionType.SECTION_HEADER_SUGGESTION) {
            return TYPE_SUGGESTION_HEADER;
        } else {
            return TYPE_SUGGESTION_ITEM;
        }
    }

    public interface SuggestionClickListener {

        void onSearchSuggestionClicked(SearchSuggestion suggestion, int position);

        void onSearchSuggestionHistoryDeleted(SearchSuggestion suggestion, int position);

        void onSearchHistoryCleared();
    }
}
