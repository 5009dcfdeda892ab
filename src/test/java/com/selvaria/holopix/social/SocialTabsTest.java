package com.selvaria.holopix.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selvaria.holopix.AppLauncher;
import com.selvaria.holopix.LeiaLoftLoginTest;
import com.selvaria.holopix.MainActivity;
import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.dialog.DialogUtil;
import com.selvaria.holopix.discover.DiscoverFragment;
import com.selvaria.holopix.discover.HashtagPostsFragment;
import com.selvaria.holopix.discover.NewestPostsFragment;
import com.selvaria.holopix.discover.TopPostsFragment;
import com.selvaria.holopix.notification.PushNotificationTest;
import com.selvaria.holopix.onboarding.SignInTest;
import com.selvaria.holopix.post.PostEditTest;
import com.selvaria.holopix.profile.ToggleUserBlockMutation;
import com.selvaria.holopix.profile.UserDetailFragment;
import com.selvaria.holopix.profile.follow.UserConnectionsFragment;
import com.selvaria.holopix.server.Main;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The social tab screens, reached from the launcher by a signed-in user: each loads its feed from
 * the replacement server and shows what it got (a new user's feeds are empty); search, and another
 * user's profile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SocialTabsTest {
    private AppLauncher mLauncher;

    @Before
    public void signIn() throws Exception {
        Main.start(4000);
        mLauncher = SignInTest.signedInHome();
    }

    @After
    public void signOut() throws Exception {
        if (mLauncher != null) SignInTest.signOut(mLauncher);
        Main.stop();
    }

    /**
     * One signed-in session walks the tabs (a second sign-in in the same test process is
     * SignInTest's business): each screen shows what the server answered for a new user.
     * Discover ends its loading and shows the trending-hashtags grid.
     */
    @Test
    public void eachTabLoadsItsFeed() throws Exception {
        // home: UnifiedFeedFragment with the unified feed
        awaitText(R.string.empty_feed_message);
        // discover: DiscoverFragment with the trending hashtags, then the featured carousel
        openTab("nav_discover");
        View discover = awaitScreen(DiscoverFragment.class).requireView();
        assertTrue(discover.findViewById(R.id.featured_hashtags_grid).isShown());
        // notifications: ReactionsFragment with the reactions feed
        openTab("nav_notifications");
        awaitText(R.string.empty_notifications);
    }

    /** A hashtag of a post trends on Discover; its card opens the hashtag's feed with the post. */
    @Test
    public void trendingHashtagOpensItsFeed() throws Exception {
        PostEditTest.createPost(mLauncher.top().getApplicationContext(), "First light #Holo");
        openTab("nav_discover");
        awaitScreen(DiscoverFragment.class);
        awaitText("#holo");
        idle();
        mLauncher.click("#holo");
        View feed = awaitScreen(HashtagPostsFragment.class).requireView();
        awaitText("#holo");
        RecyclerView posts = feed.findViewById(R.id.posts_recycler_view);
        LeiaLoftLoginTest.await(mLauncher, () -> posts.getChildCount() != 0);
        assertEquals(1, posts.getChildCount());
    }

    /**
     * Discover's featured row holds what Remote Config sets (most likes, newest, a hashtag): each
     * card, once snapped into view, shows its label and opens its feed.
     */
    @Test
    public void featuredEntriesOpenTheirFeeds() throws Exception {
        PostEditTest.createPost(mLauncher.top().getApplicationContext(), "Morning light #holopix");
        String[] labels = {mLauncher.top().getString(R.string.most_likes), "Newest", "#holopix"};
        List<Class<? extends Fragment>> feeds = List.of(TopPostsFragment.class, NewestPostsFragment.class,
                HashtagPostsFragment.class);
        openTab("nav_discover");
        for (int i = 0; i < labels.length; i++) {
            RecyclerView featured = awaitScreen(DiscoverFragment.class).requireView()
                    .findViewById(R.id.featured_content_recycler_view);
            featured.scrollToPosition(1073741823 - 1073741823 % labels.length + i);
            awaitText(labels[i]);
            mLauncher.click(labels[i]);
            awaitScreen(feeds.get(i));
            ((MainActivity) mLauncher.top()).getOnBackPressedDispatcher().onBackPressed();
        }
    }

    /**
     * Search from Discover: a name's start suggests the person, whose profile opens and is kept in
     * the search history; a submitted search lists accounts with a follow button and hashtags.
     */
    @Test
    public void searchFindsPeopleAndHashtagsAndFollowsFromResults() throws Exception {
        PostEditTest.createPost(mLauncher.top().getApplicationContext(), "First light #holo");
        String bob = PushNotificationTest.signIn("bob@localhost", "Bob Stone");
        openTab("nav_discover");
        mLauncher.act("search_view");
        mLauncher.act("search_view=Bo");
        awaitText("Bob Stone");
        mLauncher.act("Bob Stone");
        awaitText("Follow");
        mLauncher.act(":back");
        mLauncher.act("search_view=");
        awaitText(R.string.recent_search_history_section_header);
        assertTrue(mLauncher.visibleTexts().contains("Bob Stone"));

        mLauncher.act("search_view=Bob");
        mLauncher.act(":enter");
        awaitText("Follow");
        mLauncher.act("follow_btn");
        awaitText("Unfollow");
        assertTrue(PushNotificationTest.graphQL(bob, "{ getUpdatedReactionFeed { data { data { type } } } }").toString()
                .contains("FOLLOW"));
        mLauncher.act("Hashtags");
        mLauncher.act("search_view=holo");
        mLauncher.act(":enter");
        awaitText("#holo");
    }

    /**
     * A follower, reached from the own profile's followers list, has a profile whose menu shares it
     * and blocks them.
     */
    @Test
    public void followerIsSharedAndBlocked() throws Exception {
        Context context = mLauncher.top().getApplicationContext();
        String bob = PushNotificationTest.signIn("bob@localhost", "Bob Stone");
        PushNotificationTest.graphQL(bob, "mutation { toggleUserFollow(userId: \"" + ApolloApp.getCurrentUserId(context)
                + "\") { eventType } }");
        openTab("nav_profile");
        mLauncher.act("profile_num_followers");
        awaitText("Bob Stone");
        mLauncher.act("Bob Stone");
        mLauncher.act("profile_num_following");
        awaitText("Holopix Tester");
        mLauncher.act(":back");
        mLauncher.act("profile_settings_btn");
        mLauncher.act("Share");
        assertEquals(Intent.ACTION_CHOOSER, mLauncher.outside.get(mLauncher.outside.size() - 1).getAction());
        mLauncher.act("profile_settings_btn");
        mLauncher.act(context.getString(R.string.option_block_user));
        mLauncher.act(context.getString(R.string.block));
        awaitText(R.string.blocked);
        // Back, the block done, leads to the followers list again.
        mLauncher.act(":back");
        LeiaLoftLoginTest.await(mLauncher, () -> shown() instanceof UserConnectionsFragment);
    }

    /**
     * A block's progress dialog that the server's answer dismisses before the next frame is gone
     * (it is not cancelable: left showing, it takes the Back meant for the screen).
     */
    @Test
    public void progressDialogDismissedAtOnceIsGone() throws Exception {
        String blocking = mLauncher.top().getString(R.string.progress_block);
        DialogUtil.showProgressDialog((MainActivity) mLauncher.top(), blocking);
        DialogUtil.dismissProgressDialog((MainActivity) mLauncher.top());
        idle();
        assertFalse(mLauncher.visibleTexts().contains(blocking));
    }

    /** A second confirmation asked on the same screen replaces the first instead of stacking on it. */
    @Test
    public void secondConfirmationReplacesTheFirst() throws Exception {
        long showing = ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count();
        DialogUtil.showConfirmationDialog(mLauncher.top(), "First question", "Yes", "No", null, null, true);
        DialogUtil.showConfirmationDialog(mLauncher.top(), "Second question", "Yes", "No", null, null, true);
        idle();
        assertTrue(mLauncher.visibleTexts().contains("Second question"));
        assertEquals(showing + 1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
    }

    /**
     * Another user's like comes as a push while the app is open: the batch worker, due within a
     * quarter of an hour, counts it on the notifications tab's badge; opening the tab clears it.
     */
    @Test
    public void likeShowsOnTheBadgeUntilNotificationsOpen() throws Exception {
        String postId = PostEditTest.createPost(mLauncher.top().getApplicationContext(), "Morning light");
        String bob = PushNotificationTest.signIn("bob@localhost", "Bob Stone");
        PushNotificationTest.graphQL(bob, "mutation { togglePostLike(postId: \"" + postId + "\") { eventType } }");
        TextView badge = mLauncher.top().findViewById(R.id.notifications_badge);
        LeiaLoftLoginTest.await(mLauncher, () -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            return badge.isShown();
        });
        assertEquals("1", badge.getText().toString());
        openTab("nav_notifications");
        assertFalse(badge.isShown());
    }

    /** Another user's follow is listed in the notifications tab by name; its row opens their profile. */
    @Test
    public void followNotificationOpensTheFollower() throws Exception {
        String bob = PushNotificationTest.signIn("bob@localhost", "Bob Stone");
        PushNotificationTest.graphQL(bob, "mutation { toggleUserFollow(userId: \""
                + ApolloApp.getCurrentUserId(mLauncher.top()) + "\") { eventType } }");
        openTab("nav_notifications");
        awaitText("Bob Stone started following you.");
        mLauncher.act("profile_feed[0]");
        LeiaLoftLoginTest.await(mLauncher, () -> shown() instanceof UserDetailFragment);
        awaitText("Bob Stone");
    }

    /** The screen the shown tab is on. */
    private Fragment shown() {
        Fragment host = ((MainActivity) mLauncher.top()).getSupportFragmentManager().getPrimaryNavigationFragment();
        return host == null ? null : host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Settings' blocked users list shows a user blocked before, and unblocks them. */
    @Test
    public void blockedUserIsUnblockedFromSettings() throws Exception {
        Context context = mLauncher.top().getApplicationContext();
        String bob = PushNotificationTest.signIn("bob@localhost", "Bob Stone");
        String bobId = PushNotificationTest.graphQL(bob, "{ queryUsers(query: \"Bob\") { data { id } } }")
                .getJSONObject("queryUsers").getJSONArray("data").getJSONObject(0).getString("id");
        PostEditTest.query(ApolloApp.getApolloClientInstance(context).mutate(ToggleUserBlockMutation.builder().userId(bobId).build()));
        openTab("nav_profile");
        openTab("profile_settings_btn");
        awaitText(R.string.pref_blocked_users);
        mLauncher.act(context.getString(R.string.pref_blocked_users));
        awaitText("Bob Stone");
        mLauncher.act("unblock_button");
        mLauncher.act(context.getString(R.string.unblock));
        awaitText(R.string.empty_msg_blocked_users);
    }

    private void openTab(String tab) {
        idle();
        mLauncher.click(tab);
    }

    private void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Waits until the open tab shows the given screen and it has ended its loading. */
    private <T extends Fragment> T awaitScreen(Class<T> screen) throws InterruptedException {
        mLauncher.settle(); // as a person waits, at least until the screen is still
        LeiaLoftLoginTest.await(mLauncher, () -> screen.isInstance(shown()) && shown().getView() != null
                && !shown().getView().findViewById(R.id.progress_bar).isShown());
        return screen.cast(shown());
    }

    private void awaitText(int text) throws InterruptedException {
        awaitText(mLauncher.top().getString(text));
    }

    /** Waits until the main screen is up and the text shows on it. */
    private void awaitText(String text) throws InterruptedException {
        mLauncher.settle(); // as a person waits, at least until the screen is still
        LeiaLoftLoginTest.await(mLauncher, () -> mLauncher.top() instanceof MainActivity
                && mLauncher.visibleTexts().stream().anyMatch(shown -> shown.contains(text)));
    }
}
