/*
 * Pairs a PagedListState with the data it describes; both final fields are set only by the
 * constructor.
 */
package com.selvaria.holopix.apollo;

public class PagedListStateBlob<T>  {
    private final PagedListState mPagedListState;
    private final T data;

    public PagedListStateBlob(PagedListState pagedListState, T data) {
        this.mPagedListState = pagedListState;
        this.data = data;
    }

    public PagedListState getPagedListState() {
        return mPagedListState;
    }

    public T getData() {
        return data;
    }

}
