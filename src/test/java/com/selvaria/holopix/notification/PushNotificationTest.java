package com.selvaria.holopix.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selvaria.holopix.AppLauncher;
import com.selvaria.holopix.LeiaLoftLoginTest;
import com.selvaria.holopix.MainActivity;
import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.onboarding.SignInTest;
import com.selvaria.holopix.post.PostFullscreenFragment;
import com.selvaria.holopix.post.PostUploadUtils;
import com.selvaria.holopix.profile.UserDetailFragment;
import com.selvaria.holopix.server.Main;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * Another user's like and comment on the signed-in user's post come as pushes from the replacement
 * server through Firebase Cloud Messaging's stand-in (the host has Play services); with the app in
 * the background they show in the tray, batched on the like and comment channels, and a tap on the
 * like opens the post full screen: a post made in 3D by the app's own upload job, shown with its
 * stereo image, whose like and comment counts follow another user's like and comment while it is open.
 * Follows batch the same way (one taken back posts none); opening the top follower's profile takes
 * them from the tray, and a tap opens the followed user's (own) profile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PushNotificationTest {
    private AppLauncher launcher;
    private Context context;

    @Before
    public void signIn() throws Exception {
        Main.start(4000);
        launcher = SignInTest.signedInHome();
        context = launcher.top().getApplicationContext();
    }

    @After
    public void stopServer() throws Exception {
        Main.stop();
    }

    @Test
    public void likeAndCommentReachTrayAndTapOpensPost() throws Exception {
        String postId = postIn3D("Morning light");

        String ana = signIn("ana@localhost", "Ana Other");
        graphQL(ana, "mutation { togglePostLike(postId: \"" + postId + "\") { eventType } }");
        graphQL(ana, "mutation { createComment(postId: \"" + postId + "\", commentInput: {text: \"Lovely\"}) { id } }");
        String userId = ApolloApp.getCurrentUserId(context);
        String follow = "mutation { toggleUserFollow(userId: \"" + userId + "\") { eventType } }";
        String bob = signIn("bob@localhost", "Bob Stone");
        graphQL(bob, follow);
        graphQL(bob, follow);
        graphQL(ana, follow);
        graphQL(signIn("cara@localhost", "Cara Lane"), follow);
        launcher.act(":home");

        // The pushes are batched as they come; the batch worker shows them within a quarter of an hour.
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        List<Notification> tray = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        LeiaLoftLoginTest.await(launcher, () -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            tray.clear();
            tray.addAll(Shadows.shadowOf(manager).getAllNotifications());
            texts.clear();
            tray.forEach(n -> texts.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT))));
            return texts.contains(context.getString(R.string.notification_like_msg, "Ana Other"))
                    && texts.contains(context.getString(R.string.notification_comment_msg, "Ana Other"))
                    && texts.toString().contains("Cara Lane");
        });
        String follows = context.getString(R.string.notification_follow_msg, "Cara Lane and Ana Other");
        String followed = context.getString(R.string.notification_follow_msg, "");
        assertEquals(List.of(follows), texts.stream().filter(t -> t.endsWith(followed)).collect(Collectors.toList()));
        Notification followNotification = tray.get(texts.indexOf(follows));
        Notification like = tray.stream().filter(n -> n.getChannelId().equals(context.getString(R.string.like_notification_channel_id))
                && !n.isGroupSummary()).findFirst().get();
        assertEquals(PushNotificationService.LIKE_NOTIFICATIONS_GROUP_KEY, like.getGroup());
        assertTrue(manager.getNotificationChannel(like.getChannelId()) != null);

        like.contentIntent.send();
        LeiaLoftLoginTest.await(launcher, () -> shown() instanceof PostFullscreenFragment);
        launcher.settle();
        assertTrue(launcher.visibleTexts().toString(), launcher.visibleTexts().contains("Morning light"));
        // Its stereo image, decoded from what the upload job sent, is shown.
        assertEquals(View.GONE, shown().requireView().findViewById(R.id.post_deleted_msg).getVisibility());
        // While it is open, another user's like and comment change its counts (the socket's post-detail event).
        TextView likes = shown().requireView().findViewById(R.id.post_num_likes);
        TextView comments = shown().requireView().findViewById(R.id.post_num_comments);
        assertEquals("1", likes.getText().toString());
        graphQL(bob, "mutation { togglePostLike(postId: \"" + postId + "\") { eventType } }");
        graphQL(bob, "mutation { createComment(postId: \"" + postId + "\", commentInput: {text: \"Still lovely\"}) { id } }");
        LeiaLoftLoginTest.await(launcher, () -> likes.getText().toString().equals("2") && comments.getText().toString().equals("2"));

        // Opening the top follower's profile (from the own followers list) takes the follows' batch from the tray.
        Supplier<List<String>> active = () -> Arrays.stream(manager.getActiveNotifications())
                .map(n -> String.valueOf(n.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT))).collect(Collectors.toList());
        assertTrue(active.get().toString(), active.get().contains(follows));
        launcher.act(":back");
        launcher.act("nav_profile");
        launcher.act("profile_num_followers");
        LeiaLoftLoginTest.await(launcher, () -> launcher.visibleTexts().contains("Cara Lane"));
        launcher.act("Cara Lane");
        LeiaLoftLoginTest.await(launcher, () -> !active.get().contains(follows));

        // The follow's tap opens the followed user's (own) profile, as the app builds it.
        followNotification.contentIntent.send();
        LeiaLoftLoginTest.await(launcher, () -> shown() instanceof UserDetailFragment
                && userId.equals(shown().requireArguments().getString("user_id")));
        // One's own profile, opened from the follow, has no Follow button.
        launcher.settle();
        assertEquals(View.GONE, shown().requireView().findViewById(R.id.follow_user_fab).getVisibility());

        // The notifications list has all three, by name.
        launcher.act("nav_notifications");
        LeiaLoftLoginTest.await(launcher, () -> launcher.visibleTexts().stream().filter(t -> t.startsWith("Ana Other")).count() == 3);
    }

    /** A side-by-side stereo pair (told by its name) posted in 3D through the app's own upload job. */
    private String postIn3D(String caption) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(128, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File photo = new File(context.getCacheDir(), "photo_2x1.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        PostUploadUtils.INSTANCE.createNewPost(context, 7, Uri.fromFile(photo), caption, null, true);
        // The launcher runs the upload job; the post is then on the server.
        String token = ApolloApp.getCurrentUser(context).getAccessToken();
        String feed = "{ getUserPostsFeed(targetId: \"" + ApolloApp.getCurrentUserId(context) + "\") { data { id } } }";
        List<String> posts = new ArrayList<>();
        LeiaLoftLoginTest.await(launcher, () -> {
            JSONArray data = graphQL(token, feed).optJSONObject("getUserPostsFeed").optJSONArray("data");
            return data.length() > 0 && posts.add(data.optJSONObject(0).optString("id"));
        });
        return posts.get(0);
    }

    /** The screen the shown tab of the home screen is on. */
    private Fragment shown() {
        Fragment tab = ((MainActivity) launcher.top()).getSupportFragmentManager().getPrimaryNavigationFragment();
        return tab == null ? null : tab.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Signs another person up with the replacement server; returns their access token. */
    public static String signIn(String email, String name) throws Exception {
        String auth = "http://localhost:4000/auth/realms/sample/protocol/openid-connect/";
        HttpURLConnection authorize = (HttpURLConnection) new URL(auth + "auth?response_type=code&redirect_uri=x:/cb"
                + "&code_challenge=v&code_challenge_method=plain&login_hint=" + URLEncoder.encode(email, "UTF-8")).openConnection();
        authorize.setInstanceFollowRedirects(false);
        String code = authorize.getHeaderField("Location").replaceAll(".*code=([^&]*).*", "$1");
        JSONObject tokens = new JSONObject(post(auth + "token", null, "application/x-www-form-urlencoded",
                "grant_type=authorization_code&code_verifier=v&code=" + code));
        String token = tokens.getString("access_token");
        String sub = new JSONObject(new String(Base64.getUrlDecoder().decode(token.split("\\.")[1]), StandardCharsets.UTF_8))
                .getString("sub");
        graphQL(token, "mutation { signUpUserLeiaLogin(userId: \"" + sub + "\", userCreateInput: {leiaId: \"" + sub
                + "\", displayName: \"" + name + "\", secureFullName: \"" + name + "\", secureEmail: \"" + email
                + "\", profilePhoto: {url: \"http://localhost:4000/files/none\", type: FALLBACK}}) { uid } }");
        return token;
    }

    public static JSONObject graphQL(String token, String query) {
        try {
            JSONObject answer = new JSONObject(post("http://localhost:4000/graphql", token, "application/json",
                    new JSONObject().put("query", query).toString()));
            assertTrue(answer.toString(), answer.isNull("errors"));
            return answer.getJSONObject("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String post(String url, String token, String type, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", type);
        if (token != null) connection.setRequestProperty("accesstoken", token);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
