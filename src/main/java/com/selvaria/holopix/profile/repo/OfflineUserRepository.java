/*
 * Stores an OfflineUser row through Room and starts downloading that user's profile picture and
 * cover image, with getInstance creating one shared instance on first use.
 */
package com.selvaria.holopix.profile.repo;

import android.content.Context;

import com.selvaria.holopix.local.database.AppDatabase;
import com.selvaria.holopix.offline.OfflineDownloadService;
import com.selvaria.holopix.profile.dao.OfflineUserDao;
import com.selvaria.holopix.profile.entities.OfflineUser;
import com.selvaria.holopix.util.Constants;

public class OfflineUserRepository {
    private static OfflineUserRepository INSTANCE;
    private final OfflineUserDao mOfflineUserDao;

    private OfflineUserRepository(Context context) {
        AppDatabase db = AppDatabase.getDatabase(context);
        mOfflineUserDao = db.offlineUserDao();
    }

    public static OfflineUserRepository getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new OfflineUserRepository(context);
        }
        return INSTANCE;
    }

    /**
     * The row is saved before the image download starts. Constants.BUILD_FLAVOR_2D picks the cover
     * URL: the plain cover photo URL in that build, otherwise the quad cover URL.
     */
    public void syncOfflineUser(Context context, OfflineUser offlineUser) {
        mOfflineUserDao.insert(offlineUser);
        if (Constants.BUILD_FLAVOR_2D) {
            OfflineDownloadService.downloadOfflineUserProfileImages(context, offlineUser.getProfilePictureUrl(), offlineUser.getCover_photo_url());
        } else {
            OfflineDownloadService.downloadOfflineUserProfileImages(context, offlineUser.getProfilePictureUrl(), offlineUser.getCover_photo_quad_url());
        }
    }

    public void delete() {
        mOfflineUserDao.delete();
    }

    /**
     * A null user is ignored rather than passed to the DAO.
     */
    public void update(OfflineUser offlineUser) {
        if (offlineUser == null) {
            return;
        }
        mOfflineUserDao.update(offlineUser);
    }

    public OfflineUser getUser(String id) {
        return mOfflineUserDao.getUser(id);
    }
}
