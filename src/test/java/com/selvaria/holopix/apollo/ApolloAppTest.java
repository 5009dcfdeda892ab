/*
 * Sends the newest-feed query for 25 items through ApolloApp's singleton client. The server it
 * reaches is started on the port taken from the app's apollo_base_url string, so the client needs
 * no change. The callback's response or failure is bridged into a CompletableFuture, which
 * PostEditTest.await waits on. The test expects a page without errors, an empty data list, hasNext
 * FALSE and a current time typed as BigDecimal.
 */
package com.selvaria.holopix.apollo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import com.apollographql.apollo.ApolloCall;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.selvaria.holopix.R;
import com.selvaria.holopix.feed.NewestFeedQuery;
import com.selvaria.holopix.fragment.UpdatedPostFeedFragment;
import com.selvaria.holopix.post.PostEditTest;
import com.selvaria.holopix.server.Main;
import java.math.BigDecimal;
import java.util.concurrent.CompletableFuture;
import org.jetbrains.annotations.NotNull;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's newest-feed query, sent through ApolloApp's client to the replacement server at the
 * apollo_base_url setting, comes back as the feed page and a server time the app can cast.
 */
@RunWith(RobolectricTestRunner.class)
public class ApolloAppTest {
    @Test
    public void newestFeedQueryReachesServerAndParses() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Uri.getPort gives the port written in the URL, or -1 when the URL names none.
        Main.start(Uri.parse(context.getString(R.string.apollo_base_url)).getPort());
        // The finally block stops the server even when a request or an assertion fails.
        try {
            CompletableFuture<Response<NewestFeedQuery.Data>> answer = new CompletableFuture<>();
            ApolloApp.getSingletonApolloClientInstance(context)
                    .query(NewestFeedQuery.builder().size(25).build())
                    .enqueue(new ApolloCall.Callback<NewestFeedQuery.Data>() {
                        @Override
                        public void onResponse(@NotNull Response<NewestFeedQuery.Data> response) {
                            // Each callback completes the same future, so a failure also ends the
                            // wait, as an exception rather than a response.
                            answer.complete(response);
                        }

                        @Override
                        public void onFailure(@NotNull ApolloException e) {
                            answer.completeExceptionally(e);
                        }
                    });
            Response<NewestFeedQuery.Data> response = PostEditTest.await(answer);

            // The server's error list is the assertion message, so a failure shows what the server
            // reported.
            assertFalse(String.valueOf(response.getErrors()), response.hasErrors());
            UpdatedPostFeedFragment feed = response.getData().getNewestFeed().fragments().updatedPostFeedFragment();
            // The test expects the freshly started server to hold no posts.
            assertTrue(feed.data().isEmpty());
            assertEquals(Boolean.FALSE, feed.hasNext());
            // feeds and orders cast the server time to BigDecimal
            assertTrue(response.getData().getCurrentTime() instanceof BigDecimal);
        } finally {
            Main.stop();
        }
    }
}
