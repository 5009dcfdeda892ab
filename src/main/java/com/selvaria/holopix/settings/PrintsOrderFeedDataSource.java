/*
 * Builds the prints order-history queries at 20 orders a time, adding a cursor to each page after
 * the first. It also reads the orders, the next cursor and the hasNext flag out of each response,
 * while ApolloFeedDataSource runs the requests. The cursor and the flag come from the OrderFeed
 * fragment through orderFeed, whereas the orders are parsed from the whole feed object.
 */
package com.selvaria.holopix.settings;

import com.apollographql.apollo.api.Operation;
import com.selvaria.holopix.apollo.ApolloFeedDataSource;
import com.selvaria.holopix.apollo.ApolloParserKotlin;
import com.selvaria.holopix.fragment.OrderFeed;
import com.selvaria.holopix.prints.GetPrintsOrderFeedQuery;

import java.util.List;

/**
 * Implementation of {@link androidx.paging.PageKeyedDataSource} managing the getOrderHistoryFeed
 * paginated requests.
 */
public class PrintsOrderFeedDataSource extends ApolloFeedDataSource<PrintsOrderFeedModel, GetPrintsOrderFeedQuery> {

    /**
     * Each request asks the server for as many orders as a page of PrintsOrderFeedViewModel holds.
     */
    private static final int PAGE_SIZE = 20;

    @Override
    protected String queryName() {
        return GetPrintsOrderFeedQuery.OPERATION_NAME.name();
    }

    @Override
    protected GetPrintsOrderFeedQuery buildInitialQuery() {
        // The first request has no cursor.
        return GetPrintsOrderFeedQuery.builder()
                .size(PAGE_SIZE)
                .build();
    }

    @Override
    protected GetPrintsOrderFeedQuery buildAfterQuery(String cursor) {
        // The cursor is the value parseNextPageCursor returned for the page before.
        return GetPrintsOrderFeedQuery.builder()
                .cursor(cursor)
                .size(PAGE_SIZE)
                .build();
    }

    @Override
    protected List<PrintsOrderFeedModel> parseQueryResponse(Operation.Data data) {
        GetPrintsOrderFeedQuery.GetOrderHistoryFeed feed = ((GetPrintsOrderFeedQuery.Data) data).getOrderHistoryFeed();
        // A missing feed gives a null list, not an empty one.
        if (feed == null) return null;

        return ApolloParserKotlin.INSTANCE.parseOrderFeed(feed);
    }

    @Override
    protected String parseNextPageCursor(Operation.Data data) {
        OrderFeed feed = orderFeed(data);
        // No feed means no cursor.
        return feed == null ? null : feed.cursor();
    }

    @Override
    protected boolean parseHasNextPage(Operation.Data data) {
        OrderFeed feed = orderFeed(data);
        // hasNext is a nullable Boolean: a missing feed or a null counts as no next page.
        return feed != null && Boolean.TRUE.equals(feed.hasNext());
    }

    /**
     * Shared by the cursor and hasNext readers. It returns null when the response carries no
     * order-history feed.
     */
    private static OrderFeed orderFeed(Operation.Data data) {
        GetPrintsOrderFeedQuery.GetOrderHistoryFeed feed = ((GetPrintsOrderFeedQuery.Data) data).getOrderHistoryFeed();
        return feed == null ? null : feed.fragments().orderFeed();
    }
}
