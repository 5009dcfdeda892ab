package com.selvaria.holopix.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.apollographql.apollo.ApolloCall;
import com.apollographql.apollo.api.FileUpload;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.selvaria.holopix.AppLauncher;
import com.selvaria.holopix.MainActivity;
import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.apollo.ApolloService;
import com.selvaria.holopix.discover.DiscoverFragment;
import com.selvaria.holopix.discover.HashtagPostsFragment;
import com.selvaria.holopix.model.Post;
import com.selvaria.holopix.onboarding.SignInTest;
import com.selvaria.holopix.post.CreatePostIdMutation;
import com.selvaria.holopix.server.Main;
import com.selvaria.holopix.type.GcsStorageType;
import com.selvaria.holopix.type.PostAddInput;
import com.selvaria.holopix.type.UploadFileInput;
import com.selvaria.holopix.type.ViewMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The social tab screens, reached from the launcher by a signed-in user: each loads its feed from
 * the replacement server and shows what it got (a new user's feeds are empty).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SocialTabsTest {
    private AppLauncher mLauncher;

    @Before
    public void signIn() throws Exception {
        Main.start(4000);
        mLauncher = new AppLauncher();
        mLauncher.start(null);
        SignInTest.signIn(mLauncher);
        idle();
        mLauncher.click("skip_tv");
        awaitText(null);
    }

    @After
    public void signOut() throws Exception {
        if (mLauncher != null) SignInTest.signOut(mLauncher);
        Main.stop();
    }

    /**
     * One signed-in session walks the tabs (a second sign-in in the same test process is the
     * shell's SignInTest's business): each screen shows what the server answered for a new user.
     * Discover has no featured content then (its remote-config key is empty): it still ends its
     * loading and shows the trending-hashtags grid.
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
        post("First light #Holo");
        openTab("nav_discover");
        awaitScreen(DiscoverFragment.class);
        awaitText("#holo");
        idle();
        mLauncher.click("#holo");
        View feed = awaitScreen(HashtagPostsFragment.class).requireView();
        awaitText("#holo");
        RecyclerView posts = feed.findViewById(R.id.posts_recycler_view);
        for (int i = 0; i < 100 && posts.getChildCount() == 0; i++) idle();
        assertEquals(1, posts.getChildCount());
    }

    /**
     * A post of the signed-in user with a plain image, made with the calls of the upload job (whose
     * view synthesis needs the vendor's native library).
     */
    private void post(String text) throws Exception {
        Context context = mLauncher.top().getApplicationContext();
        CompletableFuture<String> id = new CompletableFuture<>();
        ApolloApp.getApolloClientInstance(context).mutate(CreatePostIdMutation.builder().build())
                .enqueue(new ApolloCall.Callback<CreatePostIdMutation.Data>() {
                    @Override
                    public void onResponse(Response<CreatePostIdMutation.Data> response) {
                        id.complete(response.getData().pushPost());
                    }

                    @Override
                    public void onFailure(ApolloException e) {
                        id.completeExceptionally(e);
                    }
                });
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = new File(context.getCacheDir(), "post.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        CompletableFuture<Post> created = new CompletableFuture<>();
        ApolloService.createPost(context, PostAddInput.builder().postId(await(id)).text(text)
                .viewMode(ViewMode.LIGHTFIELD).img_full_quad(upload(file, GcsStorageType.FULL_QUAD))
                .img_thumb_quad(upload(file, GcsStorageType.THUMB_QUAD)).img_fallback(upload(file, GcsStorageType.FALLBACK))
                .build(), new ApolloService.CreatePostCallback() {
                    @Override
                    public void onCreatePost(Post post) {
                        created.complete(post);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        created.completeExceptionally(e);
                    }
                });
        await(created);
    }

    private <T> T await(CompletableFuture<T> future) throws Exception {
        for (int i = 0; i < 100 && !future.isDone(); i++) mLauncher.settle();
        return future.get(1, TimeUnit.SECONDS);
    }

    private static UploadFileInput upload(File file, GcsStorageType type) {
        return UploadFileInput.builder().file(new FileUpload("image/jpeg", file.getPath())).uploadType(type).build();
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
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
            mLauncher.settle();
            Fragment host = ((MainActivity) mLauncher.top()).getSupportFragmentManager().getPrimaryNavigationFragment();
            Fragment shown = host == null ? null : host.getChildFragmentManager().getPrimaryNavigationFragment();
            if (screen.isInstance(shown) && shown.getView() != null
                    && !shown.getView().findViewById(R.id.progress_bar).isShown()) {
                return screen.cast(shown);
            }
            Thread.sleep(50);
        }
        throw new AssertionError("not shown: " + screen.getSimpleName() + " in " + mLauncher.visibleTexts());
    }

    private void awaitText(int text) throws InterruptedException {
        awaitText(mLauncher.top().getString(text));
    }

    /** Waits until the main screen is up and, if given, the text shows on it. */
    private void awaitText(String text) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            mLauncher.settle();
            if (mLauncher.top() instanceof MainActivity && (text == null || mLauncher.visibleTexts().stream()
                    .anyMatch(shown -> shown.contains(text)))) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("not shown: " + text + " in " + mLauncher.visibleTexts());
    }
}
