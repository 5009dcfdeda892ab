/*
 * Before each test, a server starts on port 4000, a launcher signs in through SignInTest.signIn,
 * and the context is taken from the top activity. After each test the server stops. The first test
 * follows the upload job's order: a post-id mutation, an input holding four uploads, and
 * createPost. It then reads the home feed, fetches the fallback image from its URL, likes the
 * post, adds a comment, and checks the post detail and comments queries. The second test replaces
 * the auth interceptor's static OkHttp client by reflection to capture the body of
 * updateSecureInformation. image and upload build the files and the inputs.
 */
package com.selvaria.holopix.apollo;

import static com.selvaria.holopix.post.PostEditTest.await;
import static com.selvaria.holopix.post.PostEditTest.query;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.apollographql.apollo.api.FileUpload;
import com.selvaria.holopix.AppLauncher;
import com.selvaria.holopix.feed.NewUnifiedFeedQuery;
import com.selvaria.holopix.feed.entity.UnifiedPost;
import com.selvaria.holopix.model.Comment;
import com.selvaria.holopix.model.Post;
import com.selvaria.holopix.onboarding.SignInTest;
import com.selvaria.holopix.post.CreatePostIdMutation;
import com.selvaria.holopix.post.PostDetailQuery;
import com.selvaria.holopix.reactions.PostCommentsFeedQuery;
import com.selvaria.holopix.server.Main;
import com.selvaria.holopix.type.GcsStorageType;
import com.selvaria.holopix.type.PostAddInput;
import com.selvaria.holopix.type.UploadFileInput;
import com.selvaria.holopix.type.ViewMode;
import com.selvaria.holopix.util.ApolloHelper;
import com.selvaria.holopix.util.BitmapUtil;
import com.selvaria.holopix.util.FileUtil;
import com.welterex.androidsdk.photoformat.MultiviewFileType;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import okhttp3.OkHttpClient;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Signed in through the landing screen, the app's own ApolloService calls create a post from the
 * four uploads the upload job sends, like it and comment on it; the feed, post detail and comments
 * queries read that state back from the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ApolloServiceTest {
    private AppLauncher mLauncher;
    private Context mContext;

    @Before
    public void signIn() throws Exception {
        Main.start(4000);
        mLauncher = new AppLauncher();
        mLauncher.start(null);
        SignInTest.signIn(mLauncher);
        // The context is read only after sign-in has finished, from whichever activity is then on
        // top.
        mContext = mLauncher.top().getApplicationContext();
    }

    @After
    public void stopServer() throws Exception {
        Main.stop();
    }

    @Test
    public void createdPostIsInFeedThenLikedAndCommented() throws Exception {
        // The upload job's order: post id from the server, then the post with its four images.
        String postId = query(ApolloApp.getApolloClientInstance(mContext).mutate(CreatePostIdMutation.builder().build()))
                .pushPost();
        Bitmap.CompressFormat jpeg = Bitmap.CompressFormat.JPEG;
        Bitmap.CompressFormat webp = Bitmap.CompressFormat.WEBP;
        MultiviewFileType quad = MultiviewFileType.TWO_BY_TWO;
        // The fallback file is kept in a variable so its bytes can later be compared with what the
        // server serves.
        File fallback = image(jpeg);
        // Three uploads carry TWO_BY_TWO as their multiviewFileType: the full JPEG and the WEBP
        // full and thumb quads; the fallback JPEG is given no type.
        PostAddInput input = PostAddInput.builder().postId(postId)
                .img_full(upload(image(jpeg), jpeg, quad, GcsStorageType.FULL))
                .img_fallback(upload(fallback, jpeg, null, GcsStorageType.FALLBACK))
                .img_full_quad(upload(image(webp), webp, quad, GcsStorageType.FULL_QUAD))
                .img_thumb_quad(upload(image(webp), webp, quad, GcsStorageType.THUMB_QUAD))
                .text("First light #holo")
                .viewMode(ViewMode.STEREO)
                .multiviewFileType(ApolloHelper.apolloMultiviewFileType(quad))
                .build();
        CompletableFuture<Post> created = new CompletableFuture<>();
        // Each callback completes the future that await waits on, so a failure ends the wait
        // instead of letting it run out.
        ApolloService.createPost(mContext, input, new ApolloService.CreatePostCallback() {
            @Override
            public void onCreatePost(Post post) {
                created.complete(post);
            }

            @Override
            public void onFailure(Exception exception) {
                created.completeExceptionally(exception);
            }
        });
        Post post = await(created);
        assertEquals(postId, post.getId());
        // The created post must carry the mutation's id and the signed-in user as its owner.
        assertEquals(ApolloApp.getCurrentUserId(mContext), post.getUserId());

        // The home feed holds it, with its images served at the URLs the API gives.
        NewUnifiedFeedQuery.Data feed = query(ApolloApp.getApolloClientInstance(mContext)
                .query(NewUnifiedFeedQuery.builder().size(25).build()));
        // The feed page is parsed as the app's feed does, with the server time passed in and null
        // as the last argument.
        List<UnifiedPost> feedPosts = ApolloParser.getUnifiedPostListFromPostFeedFragmentList(
                feed.getNewUnifiedFeed().fragments().updatedPostFeedFragment().data(), feed.getCurrentTime(), null);
        // The post created above is expected first on the feed.
        assertEquals(postId, feedPosts.get(0).getId());
        assertEquals("First light #holo", feedPosts.get(0).getPostInfo().getText());
        // The fallback URL is opened directly, and the bytes served must equal the cached JPEG
        // exactly.
        try (InputStream in = new URL(feedPosts.get(0).getFallback_url()).openStream()) {
            assertArrayEquals(Files.readAllBytes(fallback.toPath()), in.readAllBytes());
        }

        CompletableFuture<Void> liked = new CompletableFuture<>();
        // The post starts unliked, so this toggle must leave it liked with a count of 1, as the
        // detail query checks below.
        ApolloService.toggleLikePost(mContext, post, new ApolloService.Callback() {
            @Override
            public void onApolloSuccess() {
                liked.complete(null);
            }

            @Override
            public void onApolloError(Exception error) {
                liked.completeExceptionally(error);
            }
        });
        await(liked);
        CompletableFuture<Comment> commented = new CompletableFuture<>();
        ApolloService.addComment(mContext, postId, "Lovely depth", null, new ApolloService.CommentCallback() {
            @Override
            public void onComment(Comment comment) {
                commented.complete(comment);
            }

            @Override
            public void onFailure(Exception exception) {
                commented.completeExceptionally(exception);
            }
        });
        Comment comment = await(commented);
        assertEquals("Lovely depth", comment.getText());

        // Read back as the post screen and the comments screen do.
        Post detail = ApolloParser.getPostModelFromPostDetailQuery(query(ApolloApp.getApolloClientInstance(mContext)
                .query(PostDetailQuery.builder().postId(postId).build())));
        // One toggle and one comment must show as liked, a like count of 1 and a comment count of
        // 1.
        assertTrue(detail.getPostInfo().isPostLiked());
        assertEquals(1, detail.getPostInfo().getPostLikesCount());
        assertEquals(1, detail.getPostInfo().getPostCommentsCount());
        PostCommentsFeedQuery.Data comments = query(ApolloApp.getApolloClientInstance(mContext)
                .query(PostCommentsFeedQuery.builder().targetId(postId).size(30).build()));
        // The comments page is parsed as the comments screen does, keyed by the post id and the
        // server time.
        List<Comment> list = ApolloParser.getCommentsListFromPostCommentsFeedList(postId, comments.getCurrentTime(),
                comments.getUpdatedPostCommentFeed().fragments().commentFeedFragment().data(), null);
        assertEquals(1, list.size());
        assertEquals(comment.getId(), list.get(0).getId());
        assertEquals("Lovely depth", list.get(0).getText());
        // The comment's author must be the signed-in user, matching the created post's owner.
        assertEquals(ApolloApp.getCurrentUserId(mContext), list.get(0).getAuthor().getUid());
    }

    /** A device token goes into the field sign-up puts it in: with usePushyTokens false, deviceTokens. */
    @Test
    public void secureInformationUpdateSendsTokenAsSignUpDoes() throws Exception {
        List<String> bodies = new ArrayList<>();
        // The interceptor copies each request body into bodies before passing the request on, so
        // every request made through this client must carry a body.
        Field client = ApolloHttpAuthInterceptor.class.getDeclaredField("sOkHttpClient");
        client.setAccessible(true);
        client.set(null, new OkHttpClient.Builder().addInterceptor(chain -> {
            Buffer body = new Buffer();
            chain.request().body().writeTo(body);
            bodies.add(body.readUtf8());
            return chain.proceed(chain.request());
        }).build());
        try {
            // The call runs on a pool thread; getNow(false) counts only a result that is already
            // complete when updateSecureInformation returns, and get waits for that supplier.
            assertTrue(CompletableFuture.supplyAsync(() -> ApolloService.updateSecureInformation(mContext, "fcm-token-1",
                    ApolloApp.getCurrentUser(mContext), false).getNow(false)).get());
        } finally {
            // clear runs even when the call or the assertion fails.
            ApolloHttpAuthInterceptor.clear();
        }
        // Only the first captured body is checked, and the assertion message lists every body.
        assertTrue(bodies.toString(), bodies.get(0).contains("\"deviceTokens\":[\"fcm-token-1\"]"));
    }

    /** A small picture written to the cache as the upload job writes its images. */
    private File image(Bitmap.CompressFormat format) throws Exception {
        // The picture is 64×48 pixels, solid blue, compressed at quality 85 in the format given.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        return FileUtil.saveToTempFileInCache(mContext, BitmapUtil.bitmapToCompressedBytes(bitmap, format, 85), format);
    }

    /** One upload in the shape PostUploadService.buildUploadFileInput gives. */
    private static UploadFileInput upload(File file, Bitmap.CompressFormat format, MultiviewFileType type,
            GcsStorageType storage) {
        HashMap<String, Object> metadata = new HashMap<>();
        // Only the fallback passes a null type, so only its metadata lacks multiviewFileType;
        // originalMultiviewFileType is TWO_BY_TWO in every upload.
        if (type != null) {
            metadata.put("multiviewFileType", type);
        }
        metadata.put("originalMultiviewFileType", MultiviewFileType.TWO_BY_TWO);
        // The file is referenced by path, with the mime string that bitmapCompressFormatToString
        // gives for the format.
        return UploadFileInput.builder()
                .file(new FileUpload(BitmapUtil.bitmapCompressFormatToString(format), file.getPath()))
                .uploadType(storage)
                .customMetadata(metadata)
                .build();
    }
}
