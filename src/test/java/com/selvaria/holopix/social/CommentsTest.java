package com.selvaria.holopix.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.selvaria.holopix.AppLauncher;
import com.selvaria.holopix.LeiaLoftLoginTest;
import com.selvaria.holopix.MainActivity;
import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.apollo.ApolloParser;
import com.selvaria.holopix.comments.CommentsFragment;
import com.selvaria.holopix.dialog.ConfirmationMessageDialog;
import com.selvaria.holopix.feed.repo.UnifiedPostRepository;
import com.selvaria.holopix.notification.PushNotificationTest;
import com.selvaria.holopix.onboarding.SignInTest;
import com.selvaria.holopix.post.PostDetailQuery;
import com.selvaria.holopix.post.PostEditTest;
import com.selvaria.holopix.server.Main;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * From a post's card in the linear home feed: a blank comment is refused; a comment mentioning another
 * user (picked from the "@" suggestions) is sent, then edited and deleted from its menu; the server's
 * comment count follows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class CommentsTest {
    @Before
    public void startServer() throws Exception {
        Main.start(4000);
    }

    @After
    public void stopServer() throws Exception {
        Main.stop();
    }

    @Test
    public void commentAddedEditedAndDeleted() throws Exception {
        AppLauncher launcher = new AppLauncher();
        String postId = openCommentsOfNewPost(launcher);
        Context context = launcher.top().getApplicationContext();

        // Blank text is not sent.
        launcher.act("editText=   ");
        launcher.act("send_comment");
        assertEquals(0, commentCount(context, postId));

        // "@" and a name's start offer the matching people; the one picked is mentioned.
        String bob = PushNotificationTest.signIn("bob@localhost", "Bob Stone");
        launcher.act("editText=Nice light @Bo");
        LeiaLoftLoginTest.await(launcher, () -> launcher.visibleTexts().contains("Bob Stone"));
        launcher.act("Bob Stone");
        launcher.act("send_comment");
        LeiaLoftLoginTest.await(launcher, () -> launcher.visibleTexts().contains("Nice light @Bob Stone"));
        assertEquals(1, commentCount(context, postId));
        assertEquals("COMMENT_MENTION", PushNotificationTest.graphQL(bob, "{ getUpdatedReactionFeed { data { data { type } } } }")
                .getJSONObject("getUpdatedReactionFeed").getJSONArray("data").getJSONObject(0)
                .getJSONObject("data").getString("type"));

        // The edit's live update adds no comment: the post's stored count stays.
        launcher.act(":sleep=2");
        launcher.settle();
        int stored = storedCommentCount(context, postId);
        launcher.act("comment_list[0]/comment_pop_up");
        launcher.act("Edit");
        launcher.act("comment_edit_text=Nicer light");
        launcher.act("button_confirm");
        LeiaLoftLoginTest.await(launcher, () -> launcher.top().findViewById(R.id.comment_edit_text) == null
                && launcher.visibleTexts().contains("Nicer light"));
        launcher.act(":sleep=2");
        launcher.settle();
        assertEquals(stored, storedCommentCount(context, postId));

        launcher.act("comment_list[0]/comment_pop_up");
        launcher.act("Delete");
        launcher.act(context.getString(R.string.ok));
        LeiaLoftLoginTest.await(launcher, () -> !launcher.visibleTexts().contains("Nicer light"));
        assertEquals(0, commentCount(context, postId));
    }

    /**
     * The edit screen opened without its comment goes back at once, and one left before its request
     * fails (here: offline) or its delete is answered stays gone: none takes the app down.
     */
    @Test
    public void editScreenLeftEarlyOrWithoutComment() throws Exception {
        AppLauncher launcher = new AppLauncher();
        openCommentsOfNewPost(launcher);
        launcher.act("editText=Nice light");
        launcher.act("send_comment");
        LeiaLoftLoginTest.await(launcher, () -> launcher.visibleTexts().contains("Nice light"));

        NavHostFragment.findNavController(shown(launcher)).navigate(R.id.action_destination_edit_comments);
        launcher.settle();
        LeiaLoftLoginTest.await(launcher, () -> shown(launcher) instanceof CommentsFragment
                && launcher.visibleTexts().contains("Nice light"));

        launcher.act("comment_list[0]/comment_pop_up");
        launcher.act("Edit");
        Fragment edit = shown(launcher);
        launcher.act(":offline");
        edit.requireView().findViewById(R.id.button_confirm).performClick();
        NavHostFragment.findNavController(edit).popBackStack();
        edit.getParentFragmentManager().executePendingTransactions();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shown(launcher) instanceof CommentsFragment);

        // Emptied, its delete confirmed (what the dialog's Yes calls) and left before the answer.
        launcher.act(":online");
        launcher.act("comment_list[0]/comment_pop_up");
        launcher.act("Edit");
        Fragment emptied = shown(launcher);
        launcher.act("comment_edit_text=");
        launcher.act("button_confirm");
        ((ConfirmationMessageDialog.Callbacks) emptied).onPositiveConfirmation(emptied.getChildFragmentManager().getFragments().get(0).getTag());
        NavHostFragment.findNavController(emptied).popBackStack();
        emptied.getParentFragmentManager().executePendingTransactions();
        launcher.settle();
        assertTrue(shown(launcher) instanceof CommentsFragment);
        assertFalse(launcher.visibleTexts().contains("Nice light"));
    }

    /** Signs in, posts "Morning light" and opens its comments from the home feed's linear view; returns the post's id. */
    private static String openCommentsOfNewPost(AppLauncher launcher) throws Exception {
        launcher.start(null);
        SignInTest.signIn(launcher);
        String postId = PostEditTest.createPost(launcher.top().getApplicationContext(), "Morning light");
        launcher.click("skip_tv");
        LeiaLoftLoginTest.await(launcher, () -> launcher.top() instanceof MainActivity);
        launcher.act("action_switch_linear");
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        launcher.act("post_num_comments");
        return postId;
    }

    /** The screen the shown tab is on. */
    private static Fragment shown(AppLauncher launcher) {
        Fragment host = ((MainActivity) launcher.top()).getSupportFragmentManager().getPrimaryNavigationFragment();
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The comment count of the post as the home feed keeps it on the device. */
    private static int storedCommentCount(Context context, String postId) {
        return UnifiedPostRepository.getInstance(context).getUnifiedPost(postId).getPostInfo().getPostCommentsCount();
    }

    private static int commentCount(Context context, String postId) throws Exception {
        return ApolloParser.getPostModelFromPostDetailQuery(PostEditTest.query(ApolloApp.getApolloClientInstance(context)
                .query(PostDetailQuery.builder().postId(postId).build()))).getPostInfo().getPostCommentsCount();
    }
}
