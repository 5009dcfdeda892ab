/*
 * Named states describing what the latest load of a paged list produced.
 */
package com.selvaria.holopix.apollo;

public enum PagedListState {
    ZERO_ITEMS_LOADED,
    NEW_ITEM_AT_FRONT_LOADED,
    ITEM_AT_FRONT_LOADED,
    NO_ITEMS_LOADED,
    IDLE,
}
