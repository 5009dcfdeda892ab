/*
 * Keeps on-device copies of a signed-in user's profile posts, bookmarked posts and reactions,
 * along with their images and the user's profile and cover pictures, and can wipe those image
 * folders. The static methods build an Intent that carries an action, the current user id and an
 * id list, and queue it with JobIntentService; onHandleWork then picks a handler by action on the
 * background work thread. The post and reaction handlers fetch details one id at a time through
 * OfflineDownloadServiceUtils futures and save images with downloadImageToDisk. Each file is
 * stored under the app's files directory and named by the MD5 of its URL. The handlers then write
 * rows through the repositories and pass any failed ids to OfflinePostDownloadRetryWorker. The
 * user id stamped when the work is queued is checked against the current user before each download
 * handler runs, and again before retries are scheduled.
 */
package com.selvaria.holopix.offline;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteFullException;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.JobIntentService;

import com.apollographql.apollo.ApolloClient;
import com.apollographql.apollo.exception.ApolloException;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.exception.ApolloResponseErrorsException;
import com.selvaria.holopix.model.Post;
import com.selvaria.holopix.model.Reaction;
import com.selvaria.holopix.profile.entities.OfflineBookmarkedPost;
import com.selvaria.holopix.profile.entities.OfflineProfilePost;
import com.selvaria.holopix.profile.entities.OfflineUser;
import com.selvaria.holopix.profile.repo.BookmarkedPostsRepository;
import com.selvaria.holopix.profile.repo.OfflineUserRepository;
import com.selvaria.holopix.profile.repo.ProfilePostsRepository;
import com.selvaria.holopix.reactions.entity.OfflineReaction;
import com.selvaria.holopix.reactions.repo.ReactionRepository;
import com.selvaria.holopix.util.Constants;
import com.selvaria.holopix.util.LogUtil;
import com.selvaria.holopix.util.StorageUtils;
import com.selvaria.holopix.worker.OfflinePostDownloadRetryWorker;
import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.MultiviewImageDecoder;
import com.welterex.androidsdk.photoformat.MultiviewImageEncoder;
import com.welterex.androidsdk.sbs.MultiviewSynthesizer2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.IOUtils;

import timber.log.Timber;

/**
 * An [JobIntentService] subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class OfflineDownloadService extends JobIntentService {
    private static final String TAG = OfflineDownloadService.class.getSimpleName();

    /**
     * Folder names under getFilesDir(): post full images, post thumbnails, and author profile and
     * cover pictures. handleOfflinePostsDelete empties exactly these three folders.
     */
    private static final String FULL_QUAD_DIR = "fullquad";
    private static final String THUMB_QUAD_DIR = "thumbquad";
    private static final String AUTHOR_PHOTO_DIR = "author";

    /**
     * Reaction ids travel under their own key, so a reaction request never reads the post id list.
     */
    private static final String INTENT_PARCELABLE_REACTION_ID_LIST_EXTRA = "com.selvaria.holopix.parcelable-reaction-list-extra";

    /**
     * Each action string selects one branch in onHandleWork. The single-post action shares the
     * bulk profile handler and differs only in how its Intent is built.
     */
    private static final String ACTION_BOOKMARKED_POSTS_DOWNLOAD = "action.bookmarked.posts.download";
    private static final String ACTION_PROFILE_POSTS_DOWNLOAD = "action.download.profile.posts.download";
    private static final String ACTION_OFFLINE_USER_PHOTO_DOWNLOAD = "action.offline.user.photo.download";
    private static final String ACTION_OFFLINE_REACTIONS_DOWNLOAD = "action.offline.reactions.download";
    private static final String ACTION_DELETE_POSTS_DIRECTORIES = "action.downloaded.posts.delete";
    private static final String ACTION_DOWNLOAD_SINGLE_PROFILE_POST = "action.download.single.profile.post";

    private static final String INTENT_USER_ID_EXTRA = "com.selvaria.holopix.intent.user.id.extra";
    private static final String INTENT_PROFILE_PIC_URL = "com.selvaria.holopix.intent.profile.pic.url";
    private static final String INTENT_COVER_PHOTO_URL = "com.selvaria.holopix.intent.cover.photo.url";
    /**
     * When true, the id list is treated as the complete set, and stored rows missing from it are
     * removed together with their image files.
     */
    private static final String INTENT_IS_SYNC_EXTRA = "com.selvaria.holopix.intent.retry.flag.extra";
    private static final String INTENT_PARCELABLE_POST_IDS_EXTRA = "com.selvaria.holopix.parcelable.post.ids.extra";

    /**
     * Every enqueue uses this one id, because JobIntentService expects all work for the same
     * service class to share a job id.
     */
    private static final int JOB_ID = 32112;

    /**
     * Both are reassigned at the start of every work item, before dispatch. downloadImageToDisk
     * uses them only on the 2D-flavor path, which is reached only from inside onHandleWork.
     */
    private MultiviewImageDecoder mMultiviewImageDecoder;
    private MultiviewSynthesizer2 mMultiviewSynthesizer2;

    /**
     * Queues nothing when no user is signed in. A null id list reaches the handler, which then
     * returns without fetching or pruning anything.
     */
    public static void downloadOfflineProfilePosts(@NonNull Context context, @Nullable ArrayList<String> postsIds, boolean isSync) {
        Objects.requireNonNull(context);
        final String userId = ApolloApp.getCurrentUserId(context);
        if (userId == null) {
            return;
        }

        final Intent intent = new Intent(context, OfflineDownloadService.class);
        intent.putExtra(INTENT_USER_ID_EXTRA, userId);
        intent.putExtra(INTENT_IS_SYNC_EXTRA, isSync);
        intent.putStringArrayListExtra(INTENT_PARCELABLE_POST_IDS_EXTRA, postsIds);

        intent.setAction(ACTION_PROFILE_POSTS_DOWNLOAD);
        JobIntentService.enqueueWork(context, OfflineDownloadService.class, JOB_ID, intent);
    }

    /**
     * Wraps the one id in a list and forces isSync to false, so downloading a single post never
     * removes other stored posts.
     */
    public static void downloadSingleProfilePost(@NonNull Context context, @Nullable String postId) {
        final String userId = ApolloApp.getCurrentUserId(context);
        if (userId == null) return;

        final Intent intent = new Intent(context, OfflineDownloadService.class);
        ArrayList<String> postIds = new ArrayList<>();
        postIds.add(postId);

        intent.putStringArrayListExtra(INTENT_PARCELABLE_POST_IDS_EXTRA, postIds);
        intent.setAction(ACTION_DOWNLOAD_SINGLE_PROFILE_POST);
        intent.putExtra(INTENT_USER_ID_EXTRA, userId);
        intent.putExtra(INTENT_IS_SYNC_EXTRA, false);
        JobIntentService.enqueueWork(context, OfflineDownloadService.class, JOB_ID, intent);
    }

    /**
     * Reaction ids go under the reaction list key. With isSync true, stored reactions missing from
     * the list are pruned once the downloads finish.
     */
    public static void downloadOfflineReactions(@NonNull Context context, @Nullable ArrayList<String> reactionsIds, boolean isSync) {
        Objects.requireNonNull(context);
        final String userId = ApolloApp.getCurrentUserId(context);
        if (userId == null) {
            return;
        }

        final Intent intent = new Intent(context, OfflineDownloadService.class);
        intent.putExtra(INTENT_USER_ID_EXTRA, userId);
        intent.setAction(ACTION_OFFLINE_REACTIONS_DOWNLOAD);
        intent.putExtra(INTENT_IS_SYNC_EXTRA, isSync);
        intent.putStringArrayListExtra(INTENT_PARCELABLE_REACTION_ID_LIST_EXTRA, reactionsIds);
        JobIntentService.enqueueWork(context, OfflineDownloadService.class, JOB_ID, intent);
    }

    /**
     * The list is required here, unlike the profile-post variant, and the bookmarked handler
     * iterates it without its own null check.
     */
    public static void downloadOfflineBookmarkedPosts(@NonNull Context context, @NonNull ArrayList<String> bookmarkedPostIds, boolean isSync) {
        Objects.requireNonNull(context);
        Objects.requireNonNull(bookmarkedPostIds);

        final String userId = ApolloApp.getCurrentUserId(context);
        if (userId == null) {
            return;
        }

        final Intent intent = new Intent(context, OfflineDownloadService.class);
        intent.putExtra(INTENT_USER_ID_EXTRA, userId);
        intent.putExtra(INTENT_IS_SYNC_EXTRA, isSync);
        intent.putStringArrayListExtra(INTENT_PARCELABLE_POST_IDS_EXTRA, bookmarkedPostIds);

        intent.setAction(ACTION_BOOKMARKED_POSTS_DOWNLOAD);
        JobIntentService.enqueueWork(context, OfflineDownloadService.class, JOB_ID, intent);
    }

    /**
     * Local android service to asynchronously download and save user profile + cover image
     * to disk and update the database with the local uri of where the images are saved
     * @param context - needed to enqueue the work
     * @param profilePicUrl - url of the profile picture
     * @param coverPhotoUrl - url of the cover photo
     */
    public static void downloadOfflineUserProfileImages(@NonNull Context context, @NonNull String profilePicUrl, @NonNull String coverPhotoUrl) {
        Objects.requireNonNull(context);
        final String userId = ApolloApp.getCurrentUserId(context);
        if (userId == null) {
            return;
        }

        // Both URLs ride in the Intent. The handler compares them with the stored offline uris
        // before downloading, so it can drop pictures that have changed.
        final Intent intent = new Intent(context, OfflineDownloadService.class);
        intent.setAction(ACTION_OFFLINE_USER_PHOTO_DOWNLOAD);
        intent.putExtra(INTENT_USER_ID_EXTRA, userId);
        intent.putExtra(INTENT_COVER_PHOTO_URL, coverPhotoUrl);
        intent.putExtra(INTENT_PROFILE_PIC_URL, profilePicUrl);
        JobIntentService.enqueueWork(context, OfflineDownloadService.class, JOB_ID, intent);
    }

    /**
     * No user id is attached, because the delete handler empties the image folders whoever is
     * signed in.
     */
    public static void deleteDownloadedOfflinePosts(@NonNull Context context) {
        Objects.requireNonNull(context);
        final Intent intent = new Intent(context, OfflineDownloadService.class);

        intent.setAction(ACTION_DELETE_POSTS_DIRECTORIES);
        JobIntentService.enqueueWork(context, OfflineDownloadService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // This check runs before dispatch, so every action except directory deletion is skipped
        // while storage is low.
        if (StorageUtils.lowAvailableDeviceStorage()
                && !ACTION_DELETE_POSTS_DIRECTORIES.equals(intent.getAction())) {
            return;
        }

        // A null action throws here, so an Intent without one ends the work item before any
        // handler runs.
        String action = intent.getAction();
        Objects.requireNonNull(action);

        // Created even for the delete action. The synthesizer needs the application context, and
        // both objects are only used while this work item runs.
        mMultiviewImageDecoder = MultiviewImageDecoder.getDefault();
        mMultiviewSynthesizer2 = MultiviewSynthesizer2.createMultiviewSynthesizer(getApplicationContext());

        // An unknown action matches no case and the work item finishes without doing anything.
        switch (action) {
            case ACTION_PROFILE_POSTS_DOWNLOAD:
            case ACTION_DOWNLOAD_SINGLE_PROFILE_POST:
                handleOfflineProfilePostsDownload(intent);
                break;
            case ACTION_OFFLINE_REACTIONS_DOWNLOAD:
                handleReactionPhotosDownload(intent);
                break;
            case ACTION_OFFLINE_USER_PHOTO_DOWNLOAD:
                handleOfflineUserProfilePhotosDownload(intent);
                break;
            case ACTION_DELETE_POSTS_DIRECTORIES:
                handleOfflinePostsDelete();
                break;
            case ACTION_BOOKMARKED_POSTS_DOWNLOAD:
                handleBookmarkedPostsDownload(intent);
                break;
        }
    }

    /**
     * Iterates through the array of post Ids to be downloaded to disk and for each one, fetches
     * the post details and downloads its images to disk. If the request is a sync, stored posts
     * that are not in the supplied ids are removed along with their images. Failed post ids are
     * scheduled for a retry
     * @param intent - information of the post ids to be checked and downloaded
     */
    private void handleOfflineProfilePostsDownload(@NonNull Intent intent) {
        Context context = getApplicationContext();
        final ApolloClient apolloClient = ApolloApp.getApolloClientInstance(context);

        // isUserValid compares the user id stamped at enqueue time with the current user, so work
        // queued before a sign-out or an account switch does nothing. Without a client, no post
        // can be fetched.
        if (!isUserValid(intent) || apolloClient == null) {
            return;
        }

        final ArrayList<String> postsIds = intent.getStringArrayListExtra(INTENT_PARCELABLE_POST_IDS_EXTRA);
        final boolean isSync = intent.getBooleanExtra(INTENT_IS_SYNC_EXTRA, false);

        List<String> failedPostIds = new ArrayList<>();
        List<OfflineProfilePost> successfulDownloadedPosts = new ArrayList<>();

        // The id list is iterated directly, so a missing list ends the work item here.
        if (postsIds == null) {
            return;
        }
        // Posts are processed one at a time in list order, and a single failure never stops the
        // loop.
        for (String postId : postsIds) {
            CompletableFuture<OfflineDownloadServiceUtils.PostDetailResponseBlob> postResponseFuture =
                    OfflineDownloadServiceUtils.getPostDetailCompletable(apolloClient, postId);
            // join blocks the work thread until the fetch settles. By then getNow returns the
            // completed blob, and the default blob carrying an ApolloException is only the
            // fallback value getNow requires.
            postResponseFuture.join();

            OfflineDownloadServiceUtils.PostDetailResponseBlob defaultResponseBlob =
                    new OfflineDownloadServiceUtils.PostDetailResponseBlob(null,
                            new ApolloException("Failed to fetch post details. Default response blob"));

            OfflineDownloadServiceUtils.PostDetailResponseBlob postDetailResponseBlob =
                    postResponseFuture.getNow(defaultResponseBlob);

            Post downloadedPost = postDetailResponseBlob.getPost();
            if (downloadedPost != null) {
                // handleImageDownloads writes the local uris into this Post object, which is why
                // the OfflineProfilePost is built from it only after the download returns.
                if (handleImageDownloads(postDetailResponseBlob.getPost())) {
                    Timber.i("Successfully downloaded Profile post with id %s", downloadedPost.getId());
                    successfulDownloadedPosts.add(new OfflineProfilePost(downloadedPost));
                } else {
                    failedPostIds.add(postId);
                }
            } else {
                // A missing post is not retried when the server reports DATA_MISSING_ERROR. For
                // example, a post deleted on the server is neither stored nor queued again, while
                // a network error puts its id into failedPostIds.
                boolean isDataMissingError = false;
                ApolloException apolloException = postDetailResponseBlob.getApolloException();
                if (apolloException instanceof ApolloResponseErrorsException) {
                    if (((ApolloResponseErrorsException) apolloException).containsErrorCode("DATA_MISSING_ERROR")) {
                        isDataMissingError = true;
                    }
                }
                if (!isDataMissingError) {
                    failedPostIds.add(postId);
                }
            }
        }

        ProfilePostsRepository postsRepository;
        postsRepository = ProfilePostsRepository.getInstance(context);
        try {
            // Example: stored posts A, B and C with ids [A, C]. B's two image files are deleted
            // and then its row is removed, and A and C are inserted if they downloaded. The files
            // go first because their uris are read from the rows being removed.
            if (isSync) {
                String[] stringArray = postsIds.toArray(new String[0]);
                List<OfflineProfilePost> notInPostIds = postsRepository.getProfilePostsNotInIds(stringArray);
                for (Post post : notInPostIds) {
                    deleteImageFromDisk(Uri.parse(post.getOffline_full_quad_url()));
                    deleteImageFromDisk(Uri.parse(post.getOffline_thumb_quad_url()));
                }
                postsRepository.deleteOfflinePostsNotInIds(stringArray);
            }

            // Only posts whose images downloaded are inserted. A failed id that is in the list
            // keeps any older stored row, because sync only prunes ids that are absent from the
            // list.
            postsRepository.insertOfflinePosts(successfulDownloadedPosts);
        } catch (SQLiteFullException ex) {
            LogUtil.logException(TAG, ex);
            return;
        }

        // The user is checked again because the downloads can take a long time, and a user who
        // signed out meanwhile should get no retry.
        if (!failedPostIds.isEmpty() && isUserValid(intent)) {
            OfflinePostDownloadRetryWorker.retryPostsDownload(context, 11120,
                    failedPostIds.toArray(new String[0]));
        }
    }

    /**
     * Runs the same flow as the profile-post handler, but stores OfflineBookmarkedPost rows
     * through the bookmarked repository and uses its own number when scheduling retries.
     */
    private void handleBookmarkedPostsDownload(@NonNull Intent intent) {
        Context context = getApplicationContext();
        final ApolloClient apolloClient = ApolloApp.getApolloClientInstance(context);

        if (!isUserValid(intent) || apolloClient == null) {
            return;
        }

        final ArrayList<String> postsIds = intent.getStringArrayListExtra(INTENT_PARCELABLE_POST_IDS_EXTRA);
        final boolean isSync = intent.getBooleanExtra(INTENT_IS_SYNC_EXTRA, false);

        List<String> failedPostIds = new ArrayList<>();
        List<OfflineBookmarkedPost> successfulDownloadedPosts = new ArrayList<>();

        // Ids come from downloadOfflineBookmarkedPosts, which rejects a null list before queuing.
        for (String postId : postsIds) {
            CompletableFuture<OfflineDownloadServiceUtils.PostDetailResponseBlob> postResponseFuture =
                    OfflineDownloadServiceUtils.getPostDetailCompletable(apolloClient, postId);
            postResponseFuture.join();

            OfflineDownloadServiceUtils.PostDetailResponseBlob defaultResponseBlob =
                    new OfflineDownloadServiceUtils.PostDetailResponseBlob(null,
                            new ApolloException("Failed to fetch post details. Default response blob"));

            OfflineDownloadServiceUtils.PostDetailResponseBlob postDetailResponseBlob =
                    postResponseFuture.getNow(defaultResponseBlob);

            Post downloadedPost = postDetailResponseBlob.getPost();
            // As with profile posts, the entity is built only after handleImageDownloads has
            // filled in the local image uris.
            if (downloadedPost != null) {
                if (handleImageDownloads(postDetailResponseBlob.getPost())) {
                    Timber.i("Successfully downloaded Bookmarked post with id %s", downloadedPost.getId());
                    successfulDownloadedPosts.add(new OfflineBookmarkedPost(downloadedPost));
                } else {
                    failedPostIds.add(postId);
                }
            } else {
                boolean isDataMissingError = false;
                ApolloException apolloException = postDetailResponseBlob.getApolloException();
                if (apolloException instanceof ApolloResponseErrorsException) {
                    if (((ApolloResponseErrorsException) apolloException).containsErrorCode("DATA_MISSING_ERROR")) {
                        isDataMissingError = true;
                    }
                }
                if (!isDataMissingError) {
                    failedPostIds.add(postId);
                }
            }
        }

        BookmarkedPostsRepository postsRepository;
        postsRepository = BookmarkedPostsRepository.getInstance(context);
        try {
            // Sync pruning reads each stale row's file uris, deletes those files, and only then
            // removes the rows.
            if (isSync) {
                String[] stringArray = postsIds.toArray(new String[0]);
                List<OfflineBookmarkedPost> notInPostIds = postsRepository.getBookmarkedPostsNotInIds(stringArray);
                for (Post post : notInPostIds) {
                    deleteImageFromDisk(Uri.parse(post.getOffline_full_quad_url()));
                    deleteImageFromDisk(Uri.parse(post.getOffline_thumb_quad_url()));
                }
                postsRepository.deleteOfflinePostsNotInIds(stringArray);
            }

            postsRepository.insertOfflinePosts(successfulDownloadedPosts);
        } catch (SQLiteFullException ex) {
            LogUtil.logException(TAG, ex);
            return;
        }

        // Failed bookmarked ids are rescheduled only while the same user is still signed in.
        if (!failedPostIds.isEmpty() && isUserValid(intent)) {
            OfflinePostDownloadRetryWorker.retryPostsDownload(context, 11121,
                    failedPostIds.toArray(new String[0]));
        }
    }

    /**
     * Iterates through the array of reaction Ids to be downloaded to disk and for each one, fetches
     * the reaction information and downloads its images to disk. If the request is a sync, stored
     * reactions that are not in the supplied ids are removed along with their images. Failed
     * reaction ids are scheduled for a retry
     * @param intent - information of the reaction ids to be checked and downloaded
     */
    private void handleReactionPhotosDownload(@NonNull Intent intent) {
        Context context = getApplicationContext();
        final ApolloClient apolloClient = ApolloApp.getApolloClientInstance(context);

        if (!isUserValid(intent) || apolloClient == null) {
            return;
        }

        final ArrayList<String> reactionIds = intent.getStringArrayListExtra(INTENT_PARCELABLE_REACTION_ID_LIST_EXTRA);
        final boolean isSync = intent.getBooleanExtra(INTENT_IS_SYNC_EXTRA, false);

        List<String> failedReactionIds = new ArrayList<>();
        List<OfflineReaction> offlineReactions = new ArrayList<>();

        if (reactionIds == null) {
            return;
        }
        for (String reactionId : reactionIds) {
            CompletableFuture<OfflineDownloadServiceUtils.ReactionResponseBlob> reactionResponseFuture =
                    OfflineDownloadServiceUtils.getReactionPostInformationCompletable(apolloClient, reactionId);
            // join blocks until the reaction fetch settles. The failure blob from
            // OfflineDownloadServiceUtils is the value getNow requires in case the future has not
            // completed.
            reactionResponseFuture.join();

            OfflineDownloadServiceUtils.ReactionResponseBlob reactionResponseBlob =
                    reactionResponseFuture.getNow(OfflineDownloadServiceUtils.getFailureReactionResponseBlob());

            Reaction reaction = reactionResponseBlob.getReaction();
            // A fetched reaction is stored only when handleReactionImagesDownload reports success,
            // and that method ignores author-picture failures.
            if (reaction != null) {
                if (handleReactionImagesDownload(reactionResponseBlob.getReaction())) {
                    Timber.i("Successfully downloaded Reaction with id %s and type %s", reaction.getId(), reaction.getType().toString());
                    offlineReactions.add(new OfflineReaction(reaction));
                } else {
                    failedReactionIds.add(reactionId);
                }
            } else {
                // DATA_MISSING_ERROR marks a reaction that no longer exists, so it is dropped
                // rather than retried.
                boolean isDataMissingError = false;
                ApolloException apolloException = reactionResponseBlob.getApolloException();
                if (apolloException instanceof ApolloResponseErrorsException) {
                    if (((ApolloResponseErrorsException) apolloException).containsErrorCode("DATA_MISSING_ERROR")) {
                        isDataMissingError = true;
                    }
                }
                if (!isDataMissingError) {
                    failedReactionIds.add(reactionId);
                }
            }
        }

        ReactionRepository reactionsRepository = ReactionRepository.getInstance(context);
        try {
            if (isSync) {
                String[] stringArray = reactionIds.toArray(new String[0]);
                List<OfflineReaction> notInPostIds =
                        reactionsRepository.getOfflineReactionNotInIds(stringArray);
                // Only reactions that have a stored offline object have a file deleted. Rows
                // without one are removed from the database with nothing to delete on disk.
                for (OfflineReaction post : notInPostIds) {
                    if (post.getOfflineObject() != null) {
                        deleteImageFromDisk(Uri.parse(post.getOfflineObject()));
                    }
                }
                reactionsRepository.deleteOfflineReactionNotInIds(stringArray);
            }

            reactionsRepository.insertOfflineReactions(offlineReactions);
        } catch (SQLiteFullException ex) {
            LogUtil.logException(TAG, ex);
            return;
        }

        if (!failedReactionIds.isEmpty() && isUserValid(intent)) {
            // Reaction ids go to the same retry worker as posts, under a different number.
            OfflinePostDownloadRetryWorker.retryPostsDownload(context, 11124, failedReactionIds.toArray(new String[0]));
        }
    }

    /**
     * For the current valid user, downloads the cover and profile image to disk from the supplied
     * url's in the intent. If the server url is null then it will mark offline url as null as well.
     * @param intent - information pertaining to image download
     */
    private void handleOfflineUserProfilePhotosDownload(@NonNull Intent intent) {
        Context context = getApplicationContext();

        // Read before the validity check because the same id is needed later for the user lookup
        // and for the bookmarked-post update.
        String userId = intent.getStringExtra(INTENT_USER_ID_EXTRA);
        if (!isUserValid(intent)) {
            return;
        }

        OfflineUserRepository userRepository = OfflineUserRepository.getInstance(context);
        ProfilePostsRepository profileRepository = ProfilePostsRepository.getInstance(context);
        BookmarkedPostsRepository bookmarkedPostsRepository =
                BookmarkedPostsRepository.getInstance(context);

        // Without a stored user row there is nothing to update, so no download happens.
        OfflineUser user = userRepository.getUser(userId);
        if (user == null) {
            return;
        }

        String stringCoverPhotoUrl = intent.getStringExtra(INTENT_COVER_PHOTO_URL);
        String stringProfilePicUrl = intent.getStringExtra(INTENT_PROFILE_PIC_URL);

        // Any stored offline profile or cover file whose uri differs from the local uri of the
        // incoming URL is deleted from disk. This happens before the new download starts.
        deletePreOfflineProfileImages(user, stringCoverPhotoUrl, stringProfilePicUrl);

        String offlineProfilePicture = null;
        String offlineCoverPhotoUrl = null;
        try {
            // If not null, download current profile and cover picture urls
            if (stringCoverPhotoUrl != null) {
                // Cover and profile pictures share the author folder. Because files are named by
                // URL hash, a picture that has not changed resolves to the file already on disk.
                offlineCoverPhotoUrl = downloadImageToDisk(stringCoverPhotoUrl, AUTHOR_PHOTO_DIR);
            } else {
                if (user.getOffline_cover_photo_url() != null && !user.getOffline_cover_photo_url().isEmpty()) {
                    user.setOffline_cover_photo_url(null);
                }
            }

            if (stringProfilePicUrl != null) {
                offlineProfilePicture = downloadImageToDisk(stringProfilePicUrl, AUTHOR_PHOTO_DIR);
            }

            // Update the user record in the database
            user.setOffline_cover_photo_url(offlineCoverPhotoUrl);
            // A null URL leaves its offline value null, which clears the stored uri. For example,
            // with no profile picture URL, the user row and every matching post author end up with
            // a null picture uri.
            user.setOffline_profile_picture_url(offlineProfilePicture);
            userRepository.update(user);


            // Profile posts are matched by user name only, while bookmarked posts also receive the
            // user id, so both copies of the author picture point at the same new file.
            profileRepository.updateOfflinePostAuthorInformation(user.getUserName(), offlineProfilePicture);
            bookmarkedPostsRepository.updateOfflinePostAuthorInformation(user.getUserName(), offlineProfilePicture, userId);
        } catch (IOException | SQLiteFullException e) {
            LogUtil.logException(TAG, e);
        }
    }

    /**
     * A stored file survives only when its uri equals the uri the incoming URL maps to. For
     * example, a stored author/<md5 of u>.jpg stays when the incoming URL is u, so
     * downloadImageToDisk can reuse it. A different URL, or a null one, gives a different uri or
     * null, and the old file is deleted.
     */
    private void deletePreOfflineProfileImages(@Nullable OfflineUser user,
                                               @Nullable String stringCoverPhotoUrl,
                                               @Nullable String stringProfilePicUrl) {
        if (user == null) {
            return;
        }

        if (user.getOffline_profile_picture_url() != null && !user.getOffline_profile_picture_url().equals(localImageUri(stringProfilePicUrl, AUTHOR_PHOTO_DIR))) {
            deleteImageFromDisk(Uri.parse(user.getOffline_profile_picture_url()));
        }

        if (user.getOffline_cover_photo_url() != null && !user.getOffline_cover_photo_url().equals(localImageUri(stringCoverPhotoUrl, AUTHOR_PHOTO_DIR))) {
            deleteImageFromDisk(Uri.parse(user.getOffline_cover_photo_url()));
        }
    }

    @Nullable
    private String localImageUri(@Nullable String imageUrl, String cacheDir) {
        return imageUrl == null ? null : Uri.fromFile(localImageFile(imageUrl, cacheDir)).toString();
    }

    /**
     * The path is filesDir/cacheDir/ followed by the 32 lowercase hex characters of the URL's MD5
     * and ".jpg". The same URL always maps to the same file within a folder, which gives both the
     * download cache and the match used in deletePreOfflineProfileImages.
     */
    private File localImageFile(String imageUrl, String cacheDir) {
        String md5 = new String(Hex.encodeHex(DigestUtils.md5(imageUrl)));
        return new File(new File(getApplicationContext().getFilesDir(), cacheDir), md5 + ".jpg");
    }

    /**
     * Download both the full quad image and thumb quad images for the supplied post. Also downloads
     * the profile image associated with the author of the post
     * @param post - the post object with image urls to download
     * @return boolean - # true download was successful, # false - download failed
     */
    private boolean handleImageDownloads(@NonNull Post post) {
        // The full and thumbnail images share one try block, so a failure on the full image also
        // skips the thumbnail, and either failure makes the result false.
        String offlineFullQuadUrl = null;
        String offlineThumbQuadUrl = null;
        String offlineProfilePhotoUrl = null;
        String postAuthorProfilePicUrl = post.getPostInfo().getAuthor().getProfile_picture();
        boolean success = true;

        try {
            // In the 2D build flavor, the plain full image and thumbnail URLs are stored in place
            // of the quad URLs.
            String serverFullQuadUrl = (Constants.BUILD_FLAVOR_2D) ? post.getFullImageUrl() : post.getFull_quad_url();
            offlineFullQuadUrl = downloadImageToDisk(serverFullQuadUrl, FULL_QUAD_DIR);

            String serverThumbQuadUrl = (Constants.BUILD_FLAVOR_2D) ? post.getThumb_url() : post.getThumb_quad_url();
            offlineThumbQuadUrl = downloadImageToDisk(serverThumbQuadUrl, THUMB_QUAD_DIR);
        } catch (IOException e) {
            LogUtil.logException(TAG, e);
            success = false;
        } catch (NullPointerException e) {
            NullPointerException exception = new NullPointerException("Failed to download post image to disk. PostId: "
                    + post.getId() + ", AuthorId: " + post.getPostInfo().getAuthor().getUid());
            LogUtil.logException(TAG, exception);
            success = false;
        }

        // The author picture is attempted even after a post-image failure, and its own failure
        // leaves success unchanged.
        try {
            offlineProfilePhotoUrl = downloadImageToDisk(postAuthorProfilePicUrl, AUTHOR_PHOTO_DIR);
        } catch (IOException e) {
            LogUtil.logException(TAG, e);
        } catch (NullPointerException e) {
            NullPointerException exception = new NullPointerException("Failed to download profile image to disk. PostId: "
                    + post.getId() + ", AuthorId: " + post.getPostInfo().getAuthor().getUid());
            LogUtil.logException(TAG, exception);
        }

        // The setters run in every case, so any part that did not download is set to null. When
        // success is false, the caller does not store the post.
        post.setOffline_thumb_quad_url(offlineThumbQuadUrl);
        post.setOffline_full_quad_url(offlineFullQuadUrl);
        post.getPostInfo().getAuthor().setOffline_profile_picture(offlineProfilePhotoUrl);
        return success;
    }

    /**
     * Download the reaction object images to internal storage. Also download the profile
     * image of the author of the reaction to internal storage.
     *
     * If it fails to download the profile image for the author, it does not return a false for
     * the overall boolean
     * @param reaction - the reaction object to be downloaded
     * @return boolean - ## whether the overall download was successful or not
     */
    private boolean handleReactionImagesDownload(@NonNull Reaction reaction) {
        // Nothing to download for reactions without an id
        if (reaction.getId() == null) {
            return true;
        }

        // Only the thumbnail download can set success to false. A reaction without a thumbnail URL
        // has no offline object and still counts as successful.
        boolean success = true;
        String authorProfilePicUrl = reaction.getAuthor().getProfile_picture();
        String offlineProfilePhotoUrl = null;
        String offlineObjectUrl = null;

        if (reaction.getPostThumbQuadUrl() != null) {
            try {
                offlineObjectUrl = downloadImageToDisk(reaction.getPostThumbQuadUrl(), THUMB_QUAD_DIR);
            } catch (IOException e) {
                LogUtil.logException(TAG, e);
                success = false;
            }
        }

        try {
            offlineProfilePhotoUrl = downloadImageToDisk(authorProfilePicUrl, AUTHOR_PHOTO_DIR);
        } catch (IOException e) {
            LogUtil.logException(TAG, e);
        } catch (NullPointerException e) {
            NullPointerException exception = new NullPointerException("Failed to download image to disk. ReactionId: " + reaction.getId()
                    + ", AuthorId: " + reaction.getAuthor().getUid());
            LogUtil.logException(TAG, exception);
        }

        // The reaction object carries the local uris into the OfflineReaction that the caller
        // builds afterwards.
        reaction.setOfflineObject(offlineObjectUrl);
        reaction.getAuthor().setOffline_profile_picture(offlineProfilePhotoUrl);
        return success;
    }

    private void deleteImageFromDisk(@Nullable Uri imageUri) {
        if (imageUri == null || imageUri.toString().isEmpty()) {
            return;
        }

        File fdelete = new File(imageUri.getPath());
        if (fdelete.exists() && fdelete.delete()) {
            LogUtil.log(Log.INFO, TAG, "File deleted: " + imageUri.toString());
        }
    }

    /**
     * Downloads an image and saves it to disk
     * @param imageUrl - path of the image to download
     * @param cacheDir - the directory under the app's files directory it will be saved in
     * @return String - the uri where the image was saved
     * @throws IOException
     * @throws NullPointerException
     */
    @SuppressWarnings("ConstantConditions")
    private String downloadImageToDisk(String imageUrl, String cacheDir) throws IOException, NullPointerException {
        // Works in this order: resolve the hash-named path, make sure its folder exists, and
        // return early if the file is already there. Only then does it fetch, optionally convert,
        // and write the image.
        File file = localImageFile(imageUrl, cacheDir);
        File directory = file.getParentFile();
        if (!directory.exists()) {
            directory.mkdirs();
        }

        // If file already exists, then the offline object has already been downloaded to disk
        if (file.exists()) {
            return Uri.fromFile(file).toString();
        }

        // A malformed URL throws MalformedURLException, an IOException, before any file is
        // created.
        URL url = new URL(imageUrl);
        // The connection is wrapped by Firebase Performance monitoring, and try-with-resources
        // closes the input stream on every path.
        try (InputStream input = ((URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection())).getInputStream()) {
            // The empty file is created before reading so that the catch below has one file to
            // delete on any failure. Without that cleanup, a partly written file would later pass
            // the exists() check and be returned as a finished download.
            file.createNewFile();

            // The whole image is read into memory, because the 2D path has to inspect and possibly
            // rewrite the bytes before anything is written.
            byte[] imageBytes = IOUtils.toByteArray(input);

            // Only in the 2D flavor, and only when the decoder recognises the bytes as a multiview
            // file: the image is decoded, its disparity maps are filled without neural disparity,
            // and it is re-encoded. Any other bytes are written unchanged.
            if (Constants.BUILD_FLAVOR_2D && mMultiviewImageDecoder.getFileType(imageBytes) != null) {
                MultiviewImage multiviewImage = mMultiviewImageDecoder.decode(imageBytes, 1280 * 720 * 4);
                if (multiviewImage != null) {
                    mMultiviewSynthesizer2.setUsingNeuralDisparity(false);
                    mMultiviewSynthesizer2.populateDisparityMaps(multiviewImage);
                    imageBytes = MultiviewImageEncoder.getDefault().encode(multiviewImage);
                }
            }

            try (FileOutputStream outputStream = new FileOutputStream(file)){
                outputStream.write(imageBytes);
                return Uri.fromFile(file).toString();
            }
        } catch (IOException | RuntimeException e) {
            file.delete();
            throw e;
        }
    }

    /**
     * Returns true only when the Intent carries a user id equal to the current one. For example,
     * work queued for user a while b is signed in returns false, as does a missing extra or any
     * exception raised while reading it.
     */
    private boolean isUserValid(@NonNull Intent intent) {
        Context context = getApplicationContext();
        String userId;

        try {
            if (intent.hasExtra(INTENT_USER_ID_EXTRA)) {
                userId = intent.getStringExtra(INTENT_USER_ID_EXTRA);
            } else {
                userId = null;
            }
        } catch (Exception e) {
            LogUtil.logException(TAG, e);
            return false;
        }

        String currentUserId = ApolloApp.getCurrentUserId(context);
        return userId != null && userId.equals(currentUserId);
    }

    /**
     * Only image files are removed here. Database rows, and the offline uris stored in them, are
     * left as they are.
     */
    private void handleOfflinePostsDelete() {
        File filesDir = getFilesDir();
        File fullQuadPhotoDir = new File(filesDir, FULL_QUAD_DIR);
        File thumbQuadPhotoDir = new File(filesDir, THUMB_QUAD_DIR);
        File authorPhotoDir = new File(filesDir, AUTHOR_PHOTO_DIR);

        deleteDirectoryContents(fullQuadPhotoDir);
        deleteDirectoryContents(thumbQuadPhotoDir);
        deleteDirectoryContents(authorPhotoDir);
    }

    /**
     * Deletes only the folder's direct entries with File.delete and ignores the results, then
     * deletes the folder itself, which succeeds only once it is empty. downloadImageToDisk
     * recreates a missing folder with mkdirs on its next download.
     */
    private void deleteDirectoryContents(@NonNull File dir) {
        if (!dir.isDirectory() || !dir.exists()) {
            return;
        }

        String[] children = dir.list();
        for (String childPath : Objects.requireNonNull(children)) {
            File child = new File(dir, childPath);
            child.delete();
        }
        dir.delete();
    }
}
