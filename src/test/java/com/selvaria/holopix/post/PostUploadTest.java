package com.selvaria.holopix.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Color;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.selvaria.holopix.AppLauncher;
import com.selvaria.holopix.DeviceMediaStore;
import com.selvaria.holopix.LeiaLoftLoginTest;
import com.selvaria.holopix.MainActivity;
import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.apollo.ApolloParser;
import com.selvaria.holopix.feed.NewUnifiedFeedQuery;
import com.selvaria.holopix.feed.entity.UnifiedPost;
import com.selvaria.holopix.local.entities.PendingNewPost;
import com.selvaria.holopix.local.repo.PendingNewPostRepository;
import com.selvaria.holopix.onboarding.SignInTest;
import com.selvaria.holopix.post.export.PostExportFragment;
import com.selvaria.holopix.post.export.PostExportViewModel;
import com.selvaria.holopix.server.Main;
import com.selvaria.holopix.util.SharedPreferenceUtil;
import com.welterex.androidsdk.core.QuadView;
import com.welterex.androidsdk.photoformat.MultiviewFileType;
import com.welterex.androidsdk.photoformat.MultiviewImageDecoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.jcodec.common.Codec;
import org.jcodec.common.io.ByteBufferSeekableByteChannel;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Posting as a user reaches it: pictures picked in the gallery go up and are read back from the feed.
 * Offline mode as a user reaches it (the network drops, the app offers the switch): a new post made
 * offline waits in the upload queue, marked not uploaded; back online, the retry job hands it back
 * to the upload job. The jobs run as the device's job scheduler starts them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostUploadTest {
    private static final int UID = 7;
    private AppLauncher mLauncher;
    private Context mContext;

    @Before
    public void signIn() throws Exception {
        Main.start(4000);
        mLauncher = SignInTest.signedInHome();
        mContext = mLauncher.top().getApplicationContext();
    }

    @After
    public void stopServer() throws Exception {
        SignInTest.signOut(mLauncher);
        Main.stop();
    }

    @Test
    public void queuedPostGoesBackToUploadOnRetry() throws Exception {
        // The network drops: the app offers offline mode, which starts a new main screen.
        Activity online = mLauncher.top();
        mLauncher.act(":offline");
        mLauncher.click(mContext.getString(R.string.yes));
        assertTrue(mLauncher.top() instanceof MainActivity && mLauncher.top() != online);
        assertTrue(SharedPreferenceUtil.getOfflineModeConfiguration(mContext));

        // A post made offline: the job scheduler runs its upload job, which queues it as not uploaded.
        PendingNewPostRepository repository = PendingNewPostRepository.getInstance(mContext);
        PostUploadUtils.INSTANCE.createNewPost(mContext, UID, photo(), "First light #holo", null, false);
        LeiaLoftLoginTest.await(mLauncher, () -> status(repository) == PendingNewPost.STATUS_FAILED);

        // Back online, the retry job hands it back to the upload job.
        mLauncher.act(":online");
        mLauncher.click(mContext.getString(R.string.yes));
        assertFalse(SharedPreferenceUtil.getOfflineModeConfiguration(mContext));
        LeiaLoftLoginTest.await(mLauncher, () -> status(repository) != PendingNewPost.STATUS_FAILED && !SharedPreferenceUtil.isPostRetryServiceRunning(mContext));
    }

    /**
     * Pictures of the gallery (a plain one, a side-by-side pair) as a user posts them: picked, the
     * synthesized quad previewed (four views of the picture's size, two by two), a caption, Post; the
     * upload job sends each and the home feed reads it back from the server.
     */
    @Test
    public void galleryPicturesArePostedAndReadBackFromTheFeed() throws Exception {
        // The pictures on the device's storage, listed by its media store.
        for (String name : new String[]{"flat.jpg", "pair_2x1.jpg"}) {
            File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
            picture.getParentFile().mkdirs();
            Files.copy(new File(photo(name).getPath()).toPath(), picture.toPath());
        }
        ProviderInfo media = new ProviderInfo();
        media.authority = "media";
        Robolectric.buildContentProvider(DeviceMediaStore.class).create(media);

        mLauncher.steps("nav_gallery", "permission_denied_request_btn");
        for (int i = 0; i < 2; i++) {
            mLauncher.steps("gallery_album_grid[" + i + "]", "Next");
            LeiaLoftLoginTest.await(mLauncher, () -> mLauncher.top() instanceof NewPostPreviewActivity
                    && !mLauncher.top().findViewById(R.id.progress_bar).isShown());
            Bitmap quad = ((QuadView) mLauncher.top().findViewById(R.id.image_preview_depth)).getBitmap();
            assertEquals(1280, quad.getWidth());
            assertEquals(960, quad.getHeight());
            mLauncher.steps("next_btn", "post_caption_editor=Posted " + i, "post_btn");
            int posted = i + 1;
            LeiaLoftLoginTest.await(mLauncher, () -> feed().size() == posted);
            assertEquals("Posted " + i, feed().get(0).getPostInfo().getText());
        }
    }

    /** The pending post's upload status, -1 once it has left the queue. */
    private static int status(PendingNewPostRepository repository) {
        PendingNewPost post = repository.getPendingPostForId(UID);
        return post == null ? -1 : post.getStatus();
    }

    /**
     * An own post made by the app, exported from its menu in theater mode (Export is offered on a
     * device with Play services): a still JPEG, an MP4 and a GIF of it, each shared through the
     * app's file provider.
     */
    @Test
    public void ownPostExportsToStillMp4AndGif() throws Exception {
        PostUploadUtils.INSTANCE.createNewPost(mContext, UID, photo("pair_2x1.jpg"), "Pair", null, false);
        LeiaLoftLoginTest.await(mLauncher, () -> feed().size() == 1);
        for (String step : new String[]{"nav_profile", "profile_feed[0]", "posts_recycler_view[0]/post_drop_down"}) {
            mLauncher.act(step);
        }
        mLauncher.click(mContext.getString(R.string.export_post));

        Fragment screen = ((MainActivity) mLauncher.top()).getSupportFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(String.valueOf(screen), screen instanceof PostExportFragment);
        PostExportViewModel export = new ViewModelProvider(screen).get(PostExportViewModel.class);
        LeiaLoftLoginTest.await(mLauncher, () -> export.getMStillUri() != null && export.getMMp4Uri() != null && export.getMGIFUri() != null);
        assertTrue(mContext.getContentResolver().openInputStream(export.getMGIFUri()).read() >= 0);
        // The MP4 starts with its file type box and holds a movie of one H.264 (avc1) track, a frame a view and more.
        byte[] mp4 = mContext.getContentResolver().openInputStream(export.getMMp4Uri()).readAllBytes();
        assertEquals("ftyp", new String(mp4, 4, 4, java.nio.charset.StandardCharsets.US_ASCII));
        MP4Demuxer movie = MP4Demuxer.createMP4Demuxer(ByteBufferSeekableByteChannel.readFromByteBuffer(java.nio.ByteBuffer.wrap(mp4)));
        assertEquals(1, movie.getTracks().size());
        assertEquals(Codec.H264, movie.getVideoTrack().getMeta().getCodec());
        assertTrue(movie.getVideoTrack().getMeta().getTotalFrames() > 1);
        // The still is the post itself as the app encodes it, views and disparity in an H4V file.
        assertEquals(MultiviewFileType.H4V_BINARY, MultiviewImageDecoder.getDefault().getFileType(
                mContext.getContentResolver().openInputStream(export.getMStillUri()).readAllBytes()));
    }

    /** The home feed as the server gives it, newest first. */
    private List<UnifiedPost> feed() {
        try {
            NewUnifiedFeedQuery.Data feed = PostEditTest.query(ApolloApp.getApolloClientInstance(mContext)
                    .query(NewUnifiedFeedQuery.builder().size(25).build()));
            return ApolloParser.getUnifiedPostListFromPostFeedFragmentList(
                    feed.getNewUnifiedFeed().fragments().updatedPostFeedFragment().data(), feed.getCurrentTime(), null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Uri photo() throws Exception {
        return photo("photo.jpg");
    }

    /** A picture with a disc: "_2x1" holds it twice side by side. */
    private Uri photo(String name) throws Exception {
        boolean pair = name.contains("_2x1");
        Bitmap bitmap = Bitmap.createBitmap(pair ? 1280 : 640, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(40, 60, 160));
        Paint paint = new Paint();
        paint.setColor(Color.YELLOW);
        canvas.drawCircle(320, 240, 120, paint);
        canvas.drawCircle(960 - 16, 240, 120, paint);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        File file = new File(mContext.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg.toByteArray());
        }
        return Uri.fromFile(file);
    }
}
