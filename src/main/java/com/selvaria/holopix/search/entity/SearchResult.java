/*
 * Room row for the search_result table that inherits every column of SearchSuggestion. It also
 * flattens the fields of a PagingInfo into the same row through @Embedded, so each stored result
 * carries its own paging position.
 */
package com.selvaria.holopix.search.entity;

import androidx.room.Embedded;
import androidx.room.Entity;

import com.selvaria.holopix.model.PagingInfo;

/**
 * Model class used to display search result via Paging Library.
 */
@Entity(tableName = "search_result")
public class SearchResult extends SearchSuggestion {

    /**
     * Its fields become columns of search_result. It is null on objects built by either
     * constructor until setPagingInfo is called.
     */
    @Embedded
    private PagingInfo pagingInfo;

    public SearchResult() {

    }

    public SearchResult(String suggestionId, String suggestionTitle, SuggestionType suggestionType, int numPosts, int numFollowers, String displayPictureUrl) {
        super(suggestionId, suggestionTitle, suggestionType, numPosts, numFollowers, displayPictureUrl);
    }

    public PagingInfo getPagingInfo() {
        return pagingInfo;
    }

    public void setPagingInfo(PagingInfo pagingInfo) {
        this.pagingInfo = pagingInfo;
    }

    @Override
    public String toString(){
        return "SearchResult{" +
                "pagingInfo=" + pagingInfo +
                '}';
    }
}
