/*
 * Mirrors profile posts in two Room tables: the main table feeding paged lists and an offline
 * copy. Unlike the bookmark repository, inserts reach only the main table, and insertOfflinePosts
 * alone fills the copy. Deletes by id or author and deleteAll clear both tables. syncProfilePosts
 * stores a server page. On a fresh load it may also start an OfflineDownloadService download of
 * its posts, at most once per OFFLINE_FEED_SYNC_THRESHOLD as tracked in shared preferences.
 */
package com.selvaria.holopix.profile.repo;

import android.content.Context;

import androidx.paging.DataSource;

import com.selvaria.holopix.local.database.AppDatabase;
import com.selvaria.holopix.offline.OfflineDownloadService;
import com.selvaria.holopix.profile.dao.OfflineProfilePostsDao;
import com.selvaria.holopix.profile.dao.ProfilePostsDao;
import com.selvaria.holopix.profile.entities.OfflineProfilePost;
import com.selvaria.holopix.profile.entities.ProfilePosts;
import com.selvaria.holopix.util.Constants;
import com.selvaria.holopix.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ProfilePostsRepository
{
    private static ProfilePostsRepository INSTANCE;
    private final ProfilePostsDao mProfilePostsDao;
    private final OfflineProfilePostsDao mOfflineProfilePostsDao;

    /**
     * Synchronized so concurrent first calls build one instance; the contexts passed to later
     * calls are not used.
     */
    public static synchronized ProfilePostsRepository getInstance(Context context)
    {
        if (INSTANCE == null) {
            INSTANCE = new ProfilePostsRepository(context);
        }
        return INSTANCE;
    }

    private ProfilePostsRepository(Context context) {
        AppDatabase db = AppDatabase.getDatabase(context);
        mProfilePostsDao = db.profilePostsDao();
        mOfflineProfilePostsDao = db.offlineProfilePostsDao();
    }

    public DataSource.Factory<Integer, ProfilePosts> getProfilePostsDataSource() {
        return mProfilePostsDao.getProfilePostsByDescendingTime();
    }

    /**
     * Pages the offline table, with the row cap handed to the DAO query.
     */
    public DataSource.Factory<Integer, ProfilePosts> getOfflineProfilePostsDataSource(int limit) {
        return mOfflineProfilePostsDao.getLimitedProfilePostsByTimestamp(limit);
    }

    public List<ProfilePosts> getProfilePostsWithIds(String[] ids) {
        return mProfilePostsDao.getProfilePostsWithIds(ids);
    }

    /**
     * Writes only the main table; nothing is copied to the offline table here.
     */
    public void insert(ProfilePosts post)
    {
        mProfilePostsDao.insert(post);
    }

    /**
     * Inserts only Offline Profile Posts.
     */
    public void insertOfflinePosts(List<OfflineProfilePost> offlinePosts) {
        mOfflineProfilePostsDao.insert(offlinePosts);
    }

    /**
     * Goes through the DAO's insertNewProfilePost rather than insert; only the main table is
     * written.
     */
    public void insertNewProfilePost(ProfilePosts post) {
        mProfilePostsDao.insertNewProfilePost(post);
    }

    public void updateFeedPost(OfflineProfilePost post) {
        mOfflineProfilePostsDao.updateFeedPost(post);
    }

    public void insert(List<ProfilePosts> posts)
    {
        mProfilePostsDao.insert(posts);
    }

    public ProfilePosts getPost(String profilePostId)
    {
        return mProfilePostsDao.getProfilePost(profilePostId);
    }

    public void updateFeedPost(ProfilePosts post)
    {
        mProfilePostsDao.updateFeedPost(post);
    }

    /**
     * Removes the id from both tables so the offline copy keeps no post that the main table has
     * dropped.
     */
    public void deletePost(String id)
    {
        mProfilePostsDao.deletePost(id);
        mOfflineProfilePostsDao.deletePost(id);
    }

    public void deletePostsFromUser(String userId) {
        mProfilePostsDao.deletePostsFromUser(userId);
        mOfflineProfilePostsDao.deletePostsFromUser(userId);
    }

    /**
     * Only the offline copy is updated, matched by author id; unlike the bookmark version, no
     * picture URL is passed.
     */
    public void updateOfflinePostAuthorInformation(String userId, String displayName) {
        mOfflineProfilePostsDao.updatePostAuthorInformation(userId, displayName);
    }

    public List<OfflineProfilePost> getProfilePostsNotInIds(String[] ids) {
        return mOfflineProfilePostsDao.getProfilePostsNotInIds(ids);
    }

    /**
     * Prunes only the offline table.
     */
    public void deleteOfflinePostsNotInIds(String[] ids) {
        mOfflineProfilePostsDao.deleteProfilePostsNotInIds(ids);
    }

    public void deleteAll() {
        mProfilePostsDao.deleteAll();
        mOfflineProfilePostsDao.deleteAll();
    }

    /**
     * Starts an offline download of the given posts, at most once per sync threshold.
     *
     * @param profilePosts posts to download
     */
    private void syncOfflinePosts(Context context, List<ProfilePosts> profilePosts) {
        if (profilePosts == null || profilePosts.isEmpty()) {
            return;
        }

        // do not sync if the last sync is within the threshold
        long lastSyncTime = SharedPreferenceUtil.getLastOfflineProfilePostsSyncTime(context);
        // Wall-clock milliseconds. If the last sync was at 5,000 and now is 5,000 plus the
        // threshold minus one, the difference is just under the threshold and nothing is
        // downloaded.
        long now = Calendar.getInstance().getTime().getTime();
        if (now - lastSyncTime >= Constants.OFFLINE_FEED_SYNC_THRESHOLD) {
            ArrayList<String> ids = new ArrayList<>();
            for (ProfilePosts post : profilePosts) {
                ids.add(post.getId());
            }

            OfflineDownloadService.downloadOfflineProfilePosts(context, ids, true);
            // Recorded only after the download is started, so skipped calls do not move the window
            // forward.
            SharedPreferenceUtil.setLastOfflineProfilePostsSyncTime(context);
        }
    }

    /**
     * Synchronized so concurrent syncs do not interleave writes. Fresh loads use freshInsert and
     * may trigger the offline download. Other pages are plain inserts into the main table.
     */
    public synchronized void syncProfilePosts(Context context, List<ProfilePosts> posts, boolean fresh) {
        if (fresh) {
            mProfilePostsDao.freshInsert(posts);
            syncOfflinePosts(context, posts);
        } else {
            mProfilePostsDao.insert(posts);
        }
    }
}
