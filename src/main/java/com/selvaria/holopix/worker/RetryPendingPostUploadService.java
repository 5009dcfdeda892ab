/*
 * Retries failed post uploads on a JobIntentService background thread.
 * initializeRetryPendingPostUpload enqueues an empty intent under a fixed job id. onHandleWork
 * loads the signed-in user's posts with failed status in queued order and passes each, one after
 * another, to PostUploadUtils.retryPostUpload.
 */
package com.selvaria.holopix.worker;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.local.entities.PendingNewPost;
import com.selvaria.holopix.local.repo.PendingNewPostRepository;
import com.selvaria.holopix.post.PostUploadUtils;
import com.selvaria.holopix.util.SharedPreferenceUtil;

import java.util.List;

/**
 * Uploads again, in the order they were queued, the signed-in user's new posts whose upload did
 * not finish (status STATUS_FAILED), then clears the "retry running" flag that PostUploadUtils set.
 */
public class RetryPendingPostUploadService extends JobIntentService {
    /**
     * enqueueWork expects the same job id for every call made with this service class.
     */
    private static final int JOB_ID = 4361;

    public static void initializeRetryPendingPostUpload(Context context) {
        enqueueWork(context, RetryPendingPostUploadService.class, JOB_ID, new Intent());
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        try {
            String authorId = ApolloApp.getCurrentUserId(this);
            if (authorId == null) {
                return;
            }
            List<PendingNewPost> pendingPosts = PendingNewPostRepository.getInstance(this)
                    .getNewPendingPostsInQueuedOrderWithAuthorIdAndStatusId(authorId, PendingNewPost.STATUS_FAILED);
            if (pendingPosts == null) {
                return;
            }
            for (PendingNewPost pendingPost : pendingPosts) {
                PostUploadUtils.retryPostUpload(getApplicationContext(), pendingPost);
            }
        } finally {
            // This runs in finally, so the flag is cleared on every exit: no signed-in user, a
            // null list, a retry that throws, or normal completion.
            SharedPreferenceUtil.setPostRetryServiceRunning(this, false);
        }
    }
}
