package com.selvaria.holopix.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.selvaria.holopix.AppLauncher;
import com.selvaria.holopix.LeiaLoftLoginTest;
import com.selvaria.holopix.MainActivity;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.apollo.ApolloService;
import com.selvaria.holopix.onboarding.GoogleOauthActivity;
import com.selvaria.holopix.onboarding.SignInTest;
import com.selvaria.holopix.post.PostEditTest;
import com.selvaria.holopix.post.PostFullscreenFragment;
import com.selvaria.holopix.profile.ProfileEditActivity;
import com.selvaria.holopix.profile.UserDetailFragment;
import com.selvaria.holopix.server.Main;
import com.selvaria.holopix.util.SharedPreferenceUtil;

import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The links the server makes for sharing reach the app from the browser: a post's link opens that
 * post's screen with the server's post (a post that does not exist: "This post is not available"), a profile's link
 * that user's profile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class DeepLinkTest {
    private AppLauncher mLauncher;
    private Context mContext;
    private String mPostId;

    @Before
    public void signInWithPost() throws Exception {
        Main.start(4000);
        mLauncher = SignInTest.signedInHome();
        mContext = mLauncher.top().getApplicationContext();
        mPostId = PostEditTest.createPost(mContext, "First light #holo");
    }

    @After
    public void stopServer() throws Exception {
        SignInTest.signOut(mLauncher);
        Main.stop();
    }

    @Test
    public void sharedLinksOpenPostAndProfile() throws Exception {
        Context context = mContext;
        String postId = mPostId;
        String userId = ApolloApp.getCurrentUserId(context);

        String postLink = link((c, callback) -> ApolloService.getSharePostDeepLink(c, postId, callback), context);
        open(postLink);
        Fragment post = shown();
        assertEquals(PostFullscreenFragment.class, post.getClass());
        assertEquals(postId, post.requireArguments().getString("post_key"));
        LeiaLoftLoginTest.await(mLauncher, () -> mLauncher.visibleTexts().contains("First light #holo"));

        // Again with the app on the post: the home screen takes the new link.
        open(link((c, callback) -> ApolloService.getShareProfileDeepLink(c, userId, callback), context));
        Fragment profile = shown();
        assertEquals(UserDetailFragment.class, profile.getClass());
        assertEquals(userId, profile.requireArguments().getString("user_id"));

        // A link to a post that does not exist (deleted since it was shared): the post's screen says so.
        open(postLink.replace(postId, "00000000-dead-beef-0000-000000000000"));
        LeiaLoftLoginTest.await(mLauncher, () -> mLauncher.visibleTexts().contains("This post is not available"));
    }

    /** A post's link opened with another tab shown (a user past the first profile edit): the home tab shows the post. */
    @Test
    public void postLinkAfterSwitchingTabs() throws Exception {
        Context context = mContext;
        String postId = mPostId;
        String link = link((c, callback) -> ApolloService.getSharePostDeepLink(c, postId, callback), context);
        SharedPreferenceUtil.setNewLeiaPixUser(context, false);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        mLauncher.click("nav_profile");
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        mLauncher.act(":view=" + link);
        LeiaLoftLoginTest.await(mLauncher, () -> mLauncher.top() instanceof MainActivity
                && shown() instanceof PostFullscreenFragment);
        assertEquals(postId, shown().requireArguments().getString("post_key"));
    }

    private static String link(BiConsumer<Context, ApolloService.DeepLinkCallback> request, Context context)
            throws Exception {
        CompletableFuture<String> link = new CompletableFuture<>();
        request.accept(context, new ApolloService.DeepLinkCallback() {
            @Override
            public void onDeepLink(String deepLink) {
                link.complete(deepLink);
            }

            @Override
            public void onFailure(Exception exception) {
                link.completeExceptionally(exception);
            }
        });
        return PostEditTest.await(link);
    }

    /** Opens the link as a browser does, with the app that the device finds for it. */
    private void open(String link) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        boolean ours = false;
        for (ResolveInfo info : mLauncher.top().getPackageManager().queryIntentActivities(view, 0)) {
            ours |= GoogleOauthActivity.class.getName().equals(info.activityInfo.name);
        }
        assertTrue(link, ours);
        mLauncher.top().startActivity(view.setClass(mLauncher.top(), GoogleOauthActivity.class));
        // The user has not edited the new profile yet, so sign-in passes through profile edit first.
        LeiaLoftLoginTest.await(mLauncher, () -> mLauncher.top() instanceof ProfileEditActivity);
        // The screen takes a tap only a while after the last one.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        mLauncher.click("skip_tv");
        LeiaLoftLoginTest.await(mLauncher, () -> mLauncher.top() instanceof MainActivity && shown() != null);
    }

    /** The screen the shown tab of the home screen is on. */
    private Fragment shown() {
        Fragment tab = ((MainActivity) mLauncher.top()).getSupportFragmentManager().getPrimaryNavigationFragment();
        return tab == null ? null : tab.getChildFragmentManager().getPrimaryNavigationFragment();
    }
}
