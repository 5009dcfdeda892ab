/*
 * Keeps two Room tables of bookmarked posts in step: the main table behind paged lists and an
 * offline copy. Single-post and batch inserts, deletes by id or author, and deleteAll write to
 * both tables. The "offline" and "NotInIds" methods touch only the copy. syncBookmarkedPosts
 * stores a server page. On a fresh load it may also start a background download of those posts
 * through OfflineDownloadService, rate-limited by a sync time kept in shared preferences.
 */
package com.selvaria.holopix.profile.repo;

import android.content.Context;

import androidx.paging.DataSource;

import com.selvaria.holopix.local.database.AppDatabase;
import com.selvaria.holopix.offline.OfflineDownloadService;
import com.selvaria.holopix.profile.dao.BookmarkedPostsDao;
import com.selvaria.holopix.profile.dao.OfflineBookmarkedPostsDao;
import com.selvaria.holopix.profile.entities.BookmarkedPost;
import com.selvaria.holopix.profile.entities.OfflineBookmarkedPost;
import com.selvaria.holopix.util.Constants;
import com.selvaria.holopix.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BookmarkedPostsRepository
{
    /**
     * Shared instance created by the first getInstance call; both DAOs come from the same
     * AppDatabase.
     */
    private static BookmarkedPostsRepository INSTANCE;
    private final BookmarkedPostsDao mBookmarkedPostsDao;
    private final OfflineBookmarkedPostsDao mOfflineBookmarkedPostsDao;

    private BookmarkedPostsRepository(Context context) {
        AppDatabase db = AppDatabase.getDatabase(context);
        mBookmarkedPostsDao = db.bookmarkedPostsDao();
        mOfflineBookmarkedPostsDao = db.offlineBookmarkedPostsDao();
    }

    /**
     * Synchronized so concurrent first calls create a single instance; the context passed to any
     * later call is ignored.
     */
    public static synchronized BookmarkedPostsRepository getInstance(Context context)
    {
        if (INSTANCE == null) {
            INSTANCE = new BookmarkedPostsRepository(context);
        }
        return INSTANCE;
    }

    public DataSource.Factory<Integer, BookmarkedPost> getBookmarkedPostsDataSource() {
        return mBookmarkedPostsDao.getBookmarkedPostsByRecency();
    }

    /**
     * Reads from the offline table, with the row cap handed to the DAO query.
     */
    public DataSource.Factory<Integer, BookmarkedPost> getOfflineBookmarkedPostsDataSource(int limit) {
        return mOfflineBookmarkedPostsDao.getLimitedOfflineBookmarkedPostsByRecency(limit);
    }

    public List<BookmarkedPost> getBookmarkedPostsWithIds(String[] ids)
    {
        return mBookmarkedPostsDao.getBookmarkedPostsWithIds(ids);
    }

    public BookmarkedPost getPost(String id)
    {
        return mBookmarkedPostsDao.getBookmarkedPost(id);
    }

    /**
     * The offline row is built from the same post right after the main insert, so both tables hold
     * it; if the main insert throws, no offline row is written.
     */
    public void insert(BookmarkedPost post) {

        mBookmarkedPostsDao.insert(post);
        OfflineBookmarkedPost offlineBookmarkedPost = new OfflineBookmarkedPost(post);
        mOfflineBookmarkedPostsDao.insert(offlineBookmarkedPost);
    }

    /**
     * Converts each post into an offline row and writes them as one batch after the main batch; an
     * empty list yields an empty offline batch.
     */
    public void insert(List<BookmarkedPost> posts) {
        mBookmarkedPostsDao.insert(posts);

        List<OfflineBookmarkedPost> offlinePosts = new ArrayList<>();
        for (BookmarkedPost post : posts) {
            offlinePosts.add(new OfflineBookmarkedPost(post));
        }
        mOfflineBookmarkedPostsDao.insert(offlinePosts);
    }

    public void updateOfflinePostAuthorInformation(String userId, String userName, String profilePictureUrl) {
        mOfflineBookmarkedPostsDao.updatePostAuthorInformation(userId, userName, profilePictureUrl);
    }

    /**
     * Inserts only offline bookmarked posts.
     * @param offlinePosts Offline bookmarked posts.
     */
    public void insertOfflinePosts(List<OfflineBookmarkedPost> offlinePosts)
    {
        mOfflineBookmarkedPostsDao.insert(offlinePosts);
    }

    /**
     * The overloads choose the table by argument type: this one changes only the offline copy, the
     * next one only the main table.
     */
    public void updateFeedPost(OfflineBookmarkedPost post)
    {
        mOfflineBookmarkedPostsDao.updateFeedPost(post);
    }

    public void updateFeedPost(BookmarkedPost post)
    {
        mBookmarkedPostsDao.updateFeedPost(post);
    }

    public void deletePost(String id)
    {
        mBookmarkedPostsDao.deletePost(id);
        mOfflineBookmarkedPostsDao.deletePost(id);
    }

    public void deletePostsFromUser(String userId) {
        mBookmarkedPostsDao.deletePostsFromUser(userId);
        mOfflineBookmarkedPostsDao.deletePostsFromUser(userId);
    }

    public void deleteAll() {
        mBookmarkedPostsDao.deleteAll();
        mOfflineBookmarkedPostsDao.deleteAll();
    }

    /**
     * Only the offline table is pruned; the main table is left as it is.
     */
    public void deleteOfflinePostsNotInIds(String[] ids) {
        mOfflineBookmarkedPostsDao.deleteBookmarkedPostsNotInIds(ids);
    }

    public List<OfflineBookmarkedPost> getBookmarkedPostsNotInIds(String[] ids) {
        return mOfflineBookmarkedPostsDao.getOfflineBookmarkedPostsNotInIds(ids);
    }

    /**
     * Returns early on null or empty, so an empty page never starts a download or records a sync
     * time. The download runs only when at least OFFLINE_FEED_SYNC_THRESHOLD milliseconds have
     * passed; for example, with the last sync at 1,000 and now equal to 1,000 plus the threshold,
     * the difference equals the threshold and the download runs.
     */
    private void syncOfflinePosts(Context context, List<BookmarkedPost> bookmarkedPosts) {
        if (bookmarkedPosts == null || bookmarkedPosts.isEmpty()) {
            return;
        }

        long lastSyncTime = SharedPreferenceUtil.getLastOfflineBookmarkedPostsSyncTime(context);
        long now = Calendar.getInstance().getTime().getTime();
        if (now - lastSyncTime >= Constants.OFFLINE_FEED_SYNC_THRESHOLD) {
            ArrayList<String> ids = new ArrayList<>();
            for (BookmarkedPost post : bookmarkedPosts) {
                ids.add(post.getId());
            }

            OfflineDownloadService.downloadOfflineBookmarkedPosts(context, ids, true);
            // Recorded only after the download is started, so a skipped call leaves the old time
            // in place and does not push the window forward.
            SharedPreferenceUtil.setLastOfflineBookmarkedPostsSyncTime(context);
        }
    }

    /**
     * Starts a download for one post at once, with no threshold check and the flag set to false
     * where the batch sync passes true.
     */
    public void syncOfflinePost(Context context, BookmarkedPost bookmarkedPost) {
        ArrayList<String> ids = new ArrayList<>();
        ids.add(bookmarkedPost.getId());
        OfflineDownloadService.downloadOfflineBookmarkedPosts(context, ids, false);
    }

    /**
     * Synchronized on the instance so two syncs cannot interleave their writes, and a null list is
     * ignored. Only a fresh load goes through freshInsert and may trigger the offline download.
     * Other pages are plain inserts into the main table and never touch the offline table.
     */
    public synchronized void syncBookmarkedPosts(Context context, List<BookmarkedPost> posts, boolean fresh) {
        if (posts == null) {
            return;
        }

        if (fresh) {
            mBookmarkedPostsDao.freshInsert(posts);
            syncOfflinePosts(context, posts);
        } else {
            mBookmarkedPostsDao.insert(posts);
        }
    }
}
