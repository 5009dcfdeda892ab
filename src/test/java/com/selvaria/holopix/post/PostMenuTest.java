/*
 * Two UI tests drive the app through an AppLauncher against a local server that each test starts
 * on port 4000 before it runs and stops after it ends. In the first test the signed-in user
 * deletes and edits their own posts. In the second, another user's post is handled through its
 * menu. Each screen step goes through tap, which first lets a simulated second pass, and each
 * result is checked by a GraphQL query sent with the signed-in user's access token. addPost makes
 * a post for another account by building the app's multipart upload by hand.
 */
package com.selvaria.holopix.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.selvaria.holopix.AppLauncher;
import com.selvaria.holopix.LeiaLoftLoginTest;
import com.selvaria.holopix.MainActivity;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.notification.PushNotificationTest;
import com.selvaria.holopix.onboarding.SignInTest;
import com.selvaria.holopix.server.Main;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * A post's menu in theater mode (home grid, a post tapped): the user's own post is edited and
 * deleted; another user's post is liked, bookmarked, shared as a link, reported and its author
 * blocked; the server holds each result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PostMenuTest {
    private AppLauncher mLauncher;
    private Context mContext;

    @Before
    public void signIn() throws Exception {
        // The port matches the URL addPost posts to, and the server has to be up before the
        // launcher signs in.
        Main.start(4000);
        mLauncher = new AppLauncher();
        mLauncher.start(null);
        SignInTest.signIn(mLauncher);
        // Taken after sign-in, so createPost, the current user id and the access token all come
        // from the signed-in session.
        mContext = mLauncher.top().getApplicationContext();
    }

    @After
    public void signOut() throws Exception {
        // Sign-out runs before Main.stop, so any request it makes still reaches the server.
        SignInTest.signOut(mLauncher);
        Main.stop();
    }

    @Test
    public void ownPostIsEditedAndDeleted() throws Exception {
        // Only kept's id is used after the edit; gone's id is the one that must vanish from the
        // server's feed after Delete.
        String kept = PostEditTest.createPost(mContext, "First light #holo");
        String gone = PostEditTest.createPost(mContext, "Second light #holo");
        // The newest post is the one created last, so theater opens on the post that is about to
        // be deleted.
        openTheater("Second light #holo");

        menu("Delete");
        tap("OK");
        // Polls the user's own posts feed until the deleted id no longer appears anywhere in the
        // response text.
        LeiaLoftLoginTest.await(mLauncher, () -> !query("{ getUserPostsFeed(targetId: \""
                + ApolloApp.getCurrentUserId(mContext) + "\") { data { id } } }").toString().contains(gone));

        // Once the deleted post is gone, theater is expected to show the remaining post, so the
        // Edit that follows acts on kept.
        LeiaLoftLoginTest.await(mLauncher, () -> mLauncher.visibleTexts().contains("First light #holo"));
        menu("Edit");
        // The editor must be on top and prefilled with the old caption before the caption is
        // replaced.
        LeiaLoftLoginTest.await(mLauncher, () -> mLauncher.top() instanceof PostEditActivity
                && mLauncher.visibleTexts().contains("First light #holo"));
        mLauncher.act("post_caption_editor=Edited light #holo");
        tap("post_btn");
        LeiaLoftLoginTest.await(mLauncher, () -> mLauncher.top() instanceof MainActivity);
        // The stored text is read back by kept's id, so the edit must have reached the server and
        // not only the screen.
        assertEquals("Edited light #holo", query("{ getUpdatedPost(postId: \"" + kept + "\") { data { text } } }")
                .getJSONObject("getUpdatedPost").getJSONObject("data").getString("text"));
    }

    @Test
    public void othersPostIsLikedBookmarkedSharedReportedAndAuthorBlocked() throws Exception {
        String ana = PushNotificationTest.signIn("ana@localhost", "Ana Other");
        // The token's second dot-separated segment is base64url JSON, as in a JWT, and its sub
        // claim is used as Ana's user id.
        String anaId = new JSONObject(new String(Base64.getUrlDecoder().decode(ana.split("\\.")[1]),
                StandardCharsets.UTF_8)).getString("sub");
        // Ana's token is passed, so the post is hers and not the signed-in user's.
        String postId = addPost(ana, "Ana's light");
        // The query helper sends the signed-in user's token, so it is that user who follows Ana
        // before theater opens.
        query("mutation { toggleUserFollow(userId: \"" + anaId + "\") { eventType } }");
        openTheater("Ana's light");

        tap("post_like_icon");
        tap("bookmark_post_btn");
        JSONObject post = query("{ getUpdatedPost(postId: \"" + postId + "\") { postLiked postSaved } }")
                .getJSONObject("getUpdatedPost");
        // postLiked and postSaved are read for the signed-in user; the whole JSON is the failure
        // message.
        assertTrue(post.toString(), post.getBoolean("postLiked") && post.getBoolean("postSaved"));

        menu("Share");
        // The last intent sent outside the app carries the real share intent in EXTRA_INTENT, the
        // way a chooser wraps it, and its text must hold the post's link path.
        Intent shared = mLauncher.outside.get(mLauncher.outside.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("/post/" + postId));

        // A report the server takes offers to block the author.
        menu("Report");
        tap("Spam");
        tap("OK");
        // Block appears only after the server accepts the report, so the test waits for it before
        // tapping.
        LeiaLoftLoginTest.await(mLauncher, () -> mLauncher.visibleTexts().contains("Block"));
        tap("Block");
        // Success is Ana's id in the signed-in user's blocked-users feed on the server.
        LeiaLoftLoginTest.await(mLauncher, () -> query("{ getBlockedUsersFeed(targetId: \""
                + ApolloApp.getCurrentUserId(mContext) + "\") { data { id } } }").toString().contains(anaId));
    }

    /** Home, in its grid, then the newest post tapped: theater mode on that post. */
    private void openTheater(String caption) throws Exception {
        mLauncher.click("skip_tv");
        LeiaLoftLoginTest.await(mLauncher, () -> mLauncher.top() instanceof MainActivity);
        // Selecting index 0 opens the first post in the grid, and the wait on the caption confirms
        // which post theater shows.
        mLauncher.act("posts_recycler_view[0]");
        LeiaLoftLoginTest.await(mLauncher, () -> mLauncher.visibleTexts().contains(caption));
    }

    /** The post's menu button, then the item of that title. */
    private void menu(String title) {
        tap("post_drop_down");
        tap(title);
    }

    /** A click a second after the last one, as a person makes it (the app drops closer ones). */
    private void tap(String view) {
        // Advancing the main looper's clock by a second also runs any task that came due in that
        // time.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        mLauncher.click(view);
    }

    private JSONObject query(String query) {
        // The current user is read again on every call, so each query uses the token of whoever is
        // signed in now.
        return PushNotificationTest.graphQL(ApolloApp.getCurrentUser(mContext).getAccessToken(), query);
    }

    /** Another user's post, its four images uploaded as a GraphQL multipart request, as the app sends them. */
    public static String addPost(String token, String caption) throws Exception {
        // pushPost hands out the id first, and that id is then sent in addPost's input.
        String postId = PushNotificationTest.graphQL(token, "mutation { pushPost }").getString("pushPost");
        // kinds and fields are parallel arrays: index i pairs an upload type with its input field.
        String[] kinds = {"FULL", "FALLBACK", "FULL_QUAD", "THUMB_QUAD"};
        String[] fields = {"img_full", "img_fallback", "img_full_quad", "img_thumb_quad"};
        JSONObject input = new JSONObject().put("postId", postId).put("text", caption).put("viewMode", "LIGHTFIELD");
        JSONObject map = new JSONObject();
        for (int i = 0; i < kinds.length; i++) {
            // Each file is null in the operations; map entry "0" names variables.i.img_full.file
            // and the other entries follow, so each file part fills one variable.
            input.put(fields[i], new JSONObject().put("uploadType", kinds[i]).put("file", JSONObject.NULL));
            map.put(String.valueOf(i), new org.json.JSONArray().put("variables.i." + fields[i] + ".file"));
        }
        String operations = new JSONObject().put("query", "mutation A($i: PostAddInput!) { addPost(postAddInput: $i) { id } }")
                .put("variables", new JSONObject().put("i", input)).toString();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.GREEN);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // One small green JPEG is sent as all four files.
        bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, jpeg);
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:4000/graphql").openConnection();
        connection.setDoOutput(true);
        // The boundary must match the one part writes and the closing line.
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0undary");
        connection.setRequestProperty("accesstoken", token);
        try (OutputStream out = connection.getOutputStream()) {
            // Operations first, then map, then the file parts, as the GraphQL multipart convention
            // orders them.
            out.write(part("operations", null, operations.getBytes(StandardCharsets.UTF_8)));
            out.write(part("map", null, map.toString().getBytes(StandardCharsets.UTF_8)));
            for (int i = 0; i < kinds.length; i++) out.write(part(String.valueOf(i), "p" + i + ".jpg", jpeg.toByteArray()));
            out.write("--b0undary--\r\n".getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            // getInputStream throws on an HTTP error status; the response body must also mention
            // the post id.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(postId));
        }
        return postId;
    }

    private static byte[] part(String name, String file, byte[] data) {
        // For part("map", null, data) this gives the boundary line, Content-Disposition with
        // name="map", a blank line, then data and CRLF; filename and image/jpeg are added only
        // when file is non-null.
        String head = "--b0undary\r\nContent-Disposition: form-data; name=\"" + name + "\""
                + (file != null ? "; filename=\"" + file + "\"\r\nContent-Type: image/jpeg" : "") + "\r\n\r\n";
        ByteArrayOutputStream part = new ByteArrayOutputStream();
        part.writeBytes(head.getBytes(StandardCharsets.UTF_8));
        part.writeBytes(data);
        part.writeBytes("\r\n".getBytes(StandardCharsets.UTF_8));
        return part.toByteArray();
    }
}
