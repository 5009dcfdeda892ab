/*
 * Each test starts the server, launches the app through AppLauncher and signs in, then drives the
 * UI and checks what the feeds show. The ordering test creates three posts a little apart and
 * likes the middle one through the Apollo client. It then reads the first two rows of the linear
 * home feed and the first item of the Top 100 adapter. The theater test switches a single-view
 * post to STEREO with a raw GraphQL mutation and waits for the retry view to show while the
 * spinner is hidden. The helpers walk the view tree recursively.
 */
package com.selvaria.holopix.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.selvaria.holopix.AppLauncher;
import com.selvaria.holopix.LeiaLoftLoginTest;
import com.selvaria.holopix.MainActivity;
import com.selvaria.holopix.R;
import com.selvaria.holopix.model.Post;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.notification.PushNotificationTest;
import com.selvaria.holopix.onboarding.SignInTest;
import com.selvaria.holopix.post.PostEditTest;
import com.selvaria.holopix.post.TogglePostLikeMutation;
import com.selvaria.holopix.server.Main;
import com.selvaria.holopix.util.Constants;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The home feed, switched to its linear view from the toolbar, lists the newest post first, each
 * card with its author, caption and counts; Top 100 lists the most liked first; theater mode offers a
 * retry for a post whose stereo image fails.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class FeedsTest {
    /**
     * Created anew in signIn before each test; every non-static helper reads the screen through
     * it.
     */
    private AppLauncher mLauncher;

    /**
     * The server is started before the launcher so the sign-in that follows has a server to reach.
     */
    @Before
    public void signIn() throws Exception {
        Main.start(4000);
        mLauncher = new AppLauncher();
        mLauncher.start(null);
        SignInTest.signIn(mLauncher);
    }

    /**
     * Stopping the server here lets the next test's Main.start begin again.
     */
    @After
    public void stopServer() throws Exception {
        Main.stop();
    }

    @Test
    public void homeShowsNewestFirstAndTopMostLikedFirst() throws Exception {
        Context context = mLauncher.top().getApplicationContext();
        PostEditTest.createPost(context, "Older light");
        Thread.sleep(20);
        // The returned id is kept so the Top 100 check can name the one liked post.
        String middle = PostEditTest.createPost(context, "Middle light");
        Thread.sleep(20);
        PostEditTest.createPost(context, "Newer light");
        // The middle post becomes the only one with a like, one against zero, so it must lead Top
        // 100 and its card shows the count "1".
        PostEditTest.query(ApolloApp.getApolloClientInstance(context).mutate(
                TogglePostLikeMutation.builder().postId(middle).build()));
        mLauncher.click("skip_tv");
        // The toolbar action exists only once MainActivity is on top.
        LeiaLoftLoginTest.await(mLauncher, () -> mLauncher.top() instanceof MainActivity);
        mLauncher.click("action_switch_linear");

        // Looked up once; the lambdas below reread its children on every poll.
        RecyclerView posts = mLauncher.top().findViewById(R.id.posts_recycler_view);
        // The feed rebuilds its list 300 ms after the switch.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Waiting for the author's name as well as two rows keeps the checks off rows that are
        // laid out but not yet bound.
        LeiaLoftLoginTest.await(mLauncher, () -> posts.getChildCount() >= 2 && texts(posts).contains("Holopix Tester"));
        List<String> first = texts(posts.getChildAt(0));
        List<String> second = texts(posts.getChildAt(1));
        assertTrue(first.toString(), first.contains("Newer light") && first.contains("Holopix Tester"));
        // List.contains matches whole strings, so "1" must be a TextView of its own, the like
        // count.
        assertTrue(second.toString(), second.contains("Middle light") && second.contains("1"));
        assertEquals(View.GONE, posts.getChildAt(0).findViewById(R.id.post_deleted_msg).getVisibility());

        // Top 100, as Discover's featured entry opens it: the most liked first.
        mLauncher.act("nav_discover");
        // Lets the Discover tab settle before its nested NavController is looked up.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Bundle top = new Bundle();
        top.putInt("feed_type", Constants.TYPE_FEED_TOP_POSTS);
        // The NavController is reached through two levels: the activity's primary navigation
        // fragment, then that host's own primary child.
        NavHostFragment.findNavController(((MainActivity) mLauncher.top()).getSupportFragmentManager()
                .getPrimaryNavigationFragment().getChildFragmentManager().getPrimaryNavigationFragment())
                .navigate(R.id.action_destination_top_posts, top);
        // The size of 3 means all three posts arrived, not just a first page.
        LeiaLoftLoginTest.await(mLauncher, () -> mLauncher.top().findViewById(R.id.feed_title) != null
                && topPosts().getCurrentList() != null && topPosts().getCurrentList().size() == 3);
        assertEquals(middle, ((Post) topPosts().getCurrentList().get(0)).getId());
    }

    /** A post in stereo view whose stereo pair can't be made: theater mode offers a retry and stops its spinner. */
    @Test
    public void theaterOffersRetryWhenStereoImageFails() throws Exception {
        Context context = mLauncher.top().getApplicationContext();
        // Its image holds one view, so no stereo pair comes of it.
        String postId = PostEditTest.createPost(context, "Flat light");
        // The mutation resends the text along with viewMode, and it authenticates with the
        // signed-in user's access token.
        PushNotificationTest.graphQL(ApolloApp.getCurrentUser(context).getAccessToken(), "mutation { updatePost(postId: \""
                + postId + "\", postEditInput: {text: \"Flat light\", viewMode: STEREO}) { id } }");
        mLauncher.click("skip_tv");
        LeiaLoftLoginTest.await(mLauncher, () -> mLauncher.top() instanceof MainActivity);
        // The new post is the only one, so row 0 is it.
        mLauncher.act("posts_recycler_view[0]");
        LeiaLoftLoginTest.await(mLauncher, () -> mLauncher.visibleTexts().contains("Flat light"));
        // Both conditions must hold at once: the retry view is visible and the spinner has
        // stopped.
        LeiaLoftLoginTest.await(mLauncher, () -> shown(mLauncher.top().getWindow().getDecorView(), R.id.tap_to_retry_view)
                && !shown(mLauncher.top().getWindow().getDecorView(), R.id.post_full_item_progressbar));
    }

    /**
     * Depth-first search that stops at the first match; isShown also requires every ancestor to be
     * visible, so a view inside a hidden parent does not count.
     */
    private static boolean shown(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shown(((ViewGroup) view).getChildAt(i), id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The list is taken from feed_title's parent because the home feed's list has the same id and
     * a lookup from the activity could return that one.
     */
    private PagedListAdapter<?, ?> topPosts() {
        RecyclerView list = (RecyclerView) ((View) mLauncher.top().findViewById(R.id.feed_title).getParent())
                .findViewById(R.id.posts_recycler_view);
        return (PagedListAdapter<?, ?>) list.getAdapter();
    }

    /**
     * Pre-order walk: a view's own text comes before its children's, so the result follows the
     * layout order; a plain View has no children and the loop does not run.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
