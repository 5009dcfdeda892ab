/*
 * Turns the paged list of pending posts into one upload-progress summary for the UI. The
 * constructor builds a LivePagedListBuilder over the repository's data source and attaches a
 * permanent observer. On each new list, the observer recounts posts by status and posts a
 * PostUploadProgressInfo, or null when nothing is loaded. getProgressInfo maps the counts to
 * display text and a percentage, where -1 means no progress to show. onCleared detaches the
 * observer, and delete passes straight to the repository.
 */
package com.selvaria.holopix.offline;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.selvaria.holopix.R;
import com.selvaria.holopix.local.entities.PendingNewPost;
import com.selvaria.holopix.local.repo.PendingNewPostRepository;

import timber.log.Timber;

public class PendingNewPostsViewModel extends AndroidViewModel {

  /**
   * A new instance is built for each snapshot, so an object already posted is not changed by later
   * counts.
   */
  public static class PostUploadProgressInfo {
    PostUploadProgressInfo() {
    }

    private String text;
    /**
     * Percentage from the last status-2 post in the snapshot, or -1 when no progress should be
     * shown.
     */
    private int progress;
    private int failedCount;
    /**
     * Excludes failed posts, the same way mTotalCount does.
     */
    private int totalCount;

    public String getText() {
      return this.text;
    }

    public void setText(String text) {
      this.text = text;
    }

    public int getProgress() {
      return this.progress;
    }

    public void setProgress(int progress) {
      this.progress = progress;
    }

    public int getFailedCount() {
      return this.failedCount;
    }

    public void setFailedCount(int failedCount) {
      this.failedCount = failedCount;
    }

    public int getTotalCount() {
      return totalCount;
    }

    public void setTotalCount(int totalCount) {
      this.totalCount = totalCount;
    }
  }

  private Observer<PagedList<PendingNewPost>> mPendingNewPostsObserver;
  private final LiveData<PagedList<PendingNewPost>> mPendingPosts;
  private final PendingNewPostRepository mRepo;
  private final MutableLiveData<PostUploadProgressInfo> mProgressInfoLiveData;

  /**
   * Rebuilt from scratch on each non-empty snapshot and kept only between snapshots; -1 means no
   * snapshot has been counted yet.
   */
  private int mTotalCount = -1;
  private int mFailedCount = 0;
  private int mCompletedCount = 0;
  private int mEnqueuedCount = 0;
  private int mInProgressCount = 0;

  public PendingNewPostsViewModel(Application app) {
    super(app);
    mRepo = new PendingNewPostRepository(app);
    mProgressInfoLiveData = new MutableLiveData<>();
    mPendingPosts = initializePagedList();
    attachObservers();
  }

  private void attachObservers() {
    // postValue may be called from any thread and delivers only the latest value to observers on
    // the main thread.
    mPendingNewPostsObserver = pendingPosts -> {
      int inProgressProgress = 0;
      // An empty list posts null, which clears any earlier summary.
      if (pendingPosts.getLoadedCount() > 0) {
        mEnqueuedCount = 0;
        mInProgressCount = 0;
        mCompletedCount = 0;
        mTotalCount = 0;
        mFailedCount = 0;
        // With placeholders enabled, the snapshot holds nulls for unloaded positions; these are
        // skipped, so the counts cover loaded posts only.
        for (PendingNewPost post : pendingPosts.snapshot()) {
          if (post == null) {
            continue;
          }
          switch (post.getStatus()) {
            case 1:
              mInProgressCount++;
              break;
            case 2:
              // Only this status reports an upload percentage
              mInProgressCount++;
              // If several posts have status 2, the last one in list order sets the percentage.
              inProgressProgress = post.getProgress();
              break;
            case 3:
              mCompletedCount++;
              break;
            case 4:
              mFailedCount++;
              break;
            case 0:
              mEnqueuedCount++;
              break;
          }
        }
        // Failed posts are left out of the total, e.g. 2 completed and 1 failed give total 2 with
        // failed 1.
        mTotalCount = mEnqueuedCount + mInProgressCount + mCompletedCount;
        Timber.d("PostUpload progress info: \n total: " + mTotalCount + " completed:" + mCompletedCount +
            " enqueued:" + mEnqueuedCount + " inprogress:" + mInProgressCount + " failed:" + mFailedCount + " progress:" + inProgressProgress + "%");

        PostUploadProgressInfo progressInfo =
            getProgressInfo(mTotalCount, mCompletedCount, mFailedCount, mInProgressCount, mEnqueuedCount, inProgressProgress);
        mProgressInfoLiveData.postValue(progressInfo);
      }
      else {
        mProgressInfoLiveData.postValue(null);
      }
    };

    // observeForever keeps the observer active without a lifecycle owner, so it must be removed in
    // onCleared or it outlives the view model.
    mPendingPosts.observeForever(mPendingNewPostsObserver);
  }

  private PostUploadProgressInfo getProgressInfo(int total, int completed, int failed, int inProgress, int enqueued, int progress) {
    Context context = getApplication().getApplicationContext();

    PostUploadProgressInfo uploadProgressInfo = new PostUploadProgressInfo();
    uploadProgressInfo.setFailedCount(failed);
    uploadProgressInfo.setTotalCount(total);

    // Branches run in order and the first match wins. Example: completed 1, in progress 1,
    // enqueued 1 and failed 0 give total 3; only the last branch matches, so the text gets "2" and
    // "3" with the status-2 percentage. With completed 2 and failed 1, total is 2: the first
    // branch fails on the failure, and the fourth gives empty text and -1.
    if (total > 0 && total == completed && failed == 0) {
      uploadProgressInfo.setText(context.getString(R.string.upload_successful));
      uploadProgressInfo.setProgress(progress);
      return uploadProgressInfo;
    }
    else if (total == enqueued) {
      uploadProgressInfo.setText("");
      uploadProgressInfo.setProgress(-1);
      return uploadProgressInfo;
    }
    else if (total == 1 && inProgress == 1) {
      uploadProgressInfo.setText(context.getString(R.string.uploading_post_msg));
      uploadProgressInfo.setProgress(progress);
      return uploadProgressInfo;
    }
    else if (total > 0 && inProgress == 0 && enqueued + failed > 0) {
      uploadProgressInfo.setText("");
      uploadProgressInfo.setProgress(-1);
      return uploadProgressInfo;
    }
    else if (total > 0 && completed + inProgress > 0 && inProgress > 0) {
      uploadProgressInfo.setText(context.getString(R.string.uploading_posts_msg,
          String.valueOf(completed + inProgress), String.valueOf(total)));
      uploadProgressInfo.setProgress(progress);
      return uploadProgressInfo;
    }
    // Reached only when no branch above matches; the observer then posts null.
    return null;
  }

  /**
   * Initialize the paged list that holds the pending new posts.
   *
   * @return - the paged list live data.
   */
  private LiveData<PagedList<PendingNewPost>> initializePagedList() {
    // Placeholders make the snapshot as long as the full count, with nulls for items not yet
    // loaded; pages hold 30 items.
    PagedList.Config config = new PagedList.Config.Builder()
        .setInitialLoadSizeHint(30)
        .setEnablePlaceholders(true)
        .setPageSize(30).build();

    return new LivePagedListBuilder<>(mRepo.getAllPendingPostsDataSource(), config).build();
  }

  @Override
  protected void onCleared() {
    super.onCleared();
    if (mPendingPosts != null) {
      mPendingPosts.removeObserver(mPendingNewPostsObserver);
    }
  }

  LiveData<PagedList<PendingNewPost>> getPendingPosts() {
    return mPendingPosts;
  }

  public MutableLiveData<PostUploadProgressInfo> getProgressInfoLiveData() {
    return mProgressInfoLiveData;
  }

  /**
   * Only removes the row through the repository; the counters change only when a new list snapshot
   * reaches the observer.
   */
  public void delete(int uid) {
    mRepo.deletePendingPost(uid);
  }
}
