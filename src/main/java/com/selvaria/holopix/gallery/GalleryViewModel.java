/*
 * Backs a gallery screen by listing the device's image folders, exposing a paged list of images
 * for whichever folder is current, and keeping the local image database in step with MediaStore.
 * Posting a folder to mCurrentFolderLiveData drives everything: two switchMap chains rebuild the
 * paged list and the top-of-folder query for it. When the paged list runs out of database rows,
 * GalleryBoundaryCallback reads further batches from MediaStore through LoadFolderTask, inserts
 * them, and reports progress through the request-state LiveData. A ContentObserver inserts newly
 * added images as they appear, and an observer on the first row emits short front-item events that
 * fall back to IDLE.
 */
package com.selvaria.holopix.gallery;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteFullException;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.selvaria.holopix.apollo.PagedListState;
import com.selvaria.holopix.apollo.PagedListStateBlob;
import com.selvaria.holopix.apollo.RequestState;
import com.selvaria.holopix.gallery.entity.GalleryImage;
import com.selvaria.holopix.gallery.repo.GalleryRepository;
import com.selvaria.holopix.local.database.AppDatabase;
import com.selvaria.holopix.util.Constants;
import com.selvaria.holopix.util.LogUtil;
import com.welterex.androidsdk.photoformat.MultiviewImageDecoder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class GalleryViewModel extends AndroidViewModel implements LoadDefaultCameraFolderTask.Callback {
    private static final String TAG = GalleryViewModel.class.getSimpleName();
    /**
     * Static, so every instance of this view model shares it; up to five folder loads from the
     * boundary callbacks can run at once.
     */
    private static final Executor GALLERY_FOLDER_EXECUTOR = Executors.newFixedThreadPool(5);
    private final ContentObserver mContentObserver;
    /**
     * Carries front-item events; each event is followed about 500 ms later by an IDLE blob, so
     * observers see a pulse rather than a lasting state.
     */
    private final MutableLiveData<PagedListStateBlob<GalleryImage>> mPagedListStateLiveData;
    private Observer<List<GalleryImage>> mTopPostListObserver;
    private ContentResolver mContentResolver;
    /**
     * Replaced whole when the default folder load completes or through setGalleryList;
     * injectNewImage appends folders it has not seen.
     */
    private ArrayList<GalleryFolder> mGalleryFolderList;
    /**
     * Keyed by folder id, which is the MediaStore bucket id; setCurrentFolder and injectNewImage
     * resolve folders through this map.
     */
    private final HashMap<String, GalleryFolder> mGalleryFolderMap;
    private final GalleryRepository mGalleryRepository;
    private final MutableLiveData<RequestState> mInitialRequestState;
    private final MutableLiveData<RequestState> mNextPageRequestState;
    private final MutableLiveData<FolderLoadRequestState> mFolderLoadRequestState;
    /**
     * Source of both switchMap chains, so each folder posted here rebuilds the paged list and the
     * top-post query.
     */
    private final MutableLiveData<GalleryFolder> mCurrentFolderLiveData;
    private final LiveData<List<GalleryImage>> mTopPostListLiveData;
    private final LiveData<PagedList<GalleryImage>> mGalleryImagesLiveData;
    /**
     * First image last reported by the top-post query; null means none has been seen for the
     * current folder, and buildTopPostsList resets it on each folder change.
     */
    private GalleryImage mItemAtFront;

    /**
     * Outcome of the folder listing, posted by the three LoadDefaultCameraFolderTask callbacks.
     */
    public enum FolderLoadRequestState {
        STATE_LOADING,
        STATE_COMPLETED,
        STATE_LOAD_FAILED,
        STATE_PERMISSION_DENIED
    }

    public GalleryViewModel(@NonNull Application application) {
        super(application);

        mGalleryFolderList = new ArrayList<>();
        mGalleryFolderMap = new HashMap<>();
        mGalleryRepository = GalleryRepository.getInstance(getApplication().getApplicationContext());
        mInitialRequestState = new MutableLiveData<>();
        mNextPageRequestState = new MutableLiveData<>();
        mFolderLoadRequestState = new MutableLiveData<>();
        mPagedListStateLiveData = new MutableLiveData<>();
        mCurrentFolderLiveData = new MutableLiveData<>();
        // switchMap results only run their source while observed; the top-post chain is observed
        // forever from observeLiveData, the paged list by whoever observes
        // getGalleryImagesLiveData.
        mGalleryImagesLiveData = Transformations.switchMap(mCurrentFolderLiveData, this::buildPagedList);
        mTopPostListLiveData = Transformations.switchMap(mCurrentFolderLiveData, this::buildTopPostsList);
        // No Handler is given, so onChange is not posted to the main thread and runs on whatever
        // thread delivers the notification.
        mContentObserver = new ContentObserver(null) {
            @Override
            public boolean deliverSelfNotifications() {
                // Also delivers notifications caused by this app's own MediaStore changes.
                return true;
            }

            @Override
            public void onChange(boolean selfChange, Uri uri) {
                // The last path segment is treated as the MediaStore _ID; injectNewImage returns
                // on null and does nothing when no row matches it.
                String lastPathSegment = uri.getLastPathSegment();
                injectNewImage(lastPathSegment, false);
            }
        };

        // The folder load starts first; its success callback posts the default folder, which
        // starts the switchMap chains.
        loadDefaultFolder(getApplication().getApplicationContext());
        initializeContentObserver();
        // Attaching the forever observer is what makes the top-post switchMap run at all.
        observeLiveData();
    }

    private void loadDefaultFolder(Context applicationContext) {
        LoadDefaultCameraFolderTask loadDefaultCameraFolderTask = new LoadDefaultCameraFolderTask(applicationContext, this);
        loadDefaultCameraFolderTask.execute();
    }

    @Override
    public void onDefaultCameraFolderLoaded(@NonNull ArrayList<GalleryFolder> folderList, @NonNull GalleryFolder defaultFolder) {
        // The map is filled before the list is swapped, and COMPLETED is posted before the default
        // folder, so observers learn of completion before the folder changes.
        for (GalleryFolder galleryFolder : folderList) {
            mGalleryFolderMap.put(galleryFolder.getFolderId(), galleryFolder);
        }
        mGalleryFolderList = folderList;
        mFolderLoadRequestState.postValue(FolderLoadRequestState.STATE_COMPLETED);
        mCurrentFolderLiveData.postValue(defaultFolder);
    }

    @Override
    public void onDefaultCameraFolderLoadFailed() {
        mFolderLoadRequestState.postValue(FolderLoadRequestState.STATE_LOAD_FAILED);
    }

    @Override
    public void onDefaultCameraFolderLoadPermissionDenied() {
        mFolderLoadRequestState.postValue(FolderLoadRequestState.STATE_PERMISSION_DENIED);
    }

    /**
     * Called by switchMap for each new folder. Pages hold GALLERY_FOLDER_PAGINATION_LIMIT items
     * without placeholders, and a new GalleryBoundaryCallback per folder starts pagination fresh
     * at offset 0 with no initial load done.
     */
    private LiveData<PagedList<GalleryImage>> buildPagedList(GalleryFolder galleryFolder) {
        String galleryFolderId = galleryFolder.getFolderId();
        // At this point the LiveData still holds the previous folder's list, because switchMap has
        // not swapped sources yet.
        PagedList<GalleryImage> value = mGalleryImagesLiveData.getValue();
        if (value != null) {
            // Detaching and invalidating the old list stops it from paging in rows for the folder
            // being left.
            value.detach();
            value.getDataSource().invalidate();
        }

        PagedList.Config config = new PagedList.Config.Builder()
                .setInitialLoadSizeHint(Constants.GALLERY_FOLDER_PAGINATION_LIMIT)
                .setEnablePlaceholders(false)
                .setPageSize(Constants.GALLERY_FOLDER_PAGINATION_LIMIT)
                .build();
        PagedList.BoundaryCallback boundaryCallback = new GalleryBoundaryCallback(galleryFolderId);

        return new LivePagedListBuilder<>(mGalleryRepository.getGalleryImagesDataSourceForBucketId(galleryFolderId), config)
                .setBoundaryCallback(boundaryCallback).build();
    }

    private LiveData<List<GalleryImage>> buildTopPostsList(GalleryFolder galleryFolder) {
        // Clearing this makes the first list the new query emits count as ITEM_AT_FRONT_LOADED
        // rather than NEW_ITEM_AT_FRONT_LOADED.
        mItemAtFront = null;
        String galleryFolderId = galleryFolder.getFolderId();

        return mGalleryRepository.getGalleryImageLiveDataForBucketId(galleryFolderId);
    }

    private void initializeContentObserver() {
        mContentResolver = getApplication().getContentResolver();
        // With notifyForDescendants true, changes to single image URIs under the collection are
        // reported with their own URI, which onChange relies on.
        mContentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mContentObserver);
    }

    LiveData<PagedList<GalleryImage>> getGalleryImagesLiveData() {
        return mGalleryImagesLiveData;
    }

    HashMap<String, GalleryFolder> getGalleryFolderMap() {
        return mGalleryFolderMap;
    }

    ArrayList<GalleryFolder> getGalleryFolderList() {
        return mGalleryFolderList;
    }

    MutableLiveData<FolderLoadRequestState> getFolderLoadRequestState() {
        return mFolderLoadRequestState;
    }

    LiveData<GalleryFolder> getCurrentFolderLiveData() {
        return mCurrentFolderLiveData;
    }

    /**
     * postValue delivers on the main thread later; an id absent from the map posts null.
     */
    void setCurrentFolder(String folderId) {
        GalleryFolder galleryFolder = mGalleryFolderMap.get(folderId);
        mCurrentFolderLiveData.postValue(galleryFolder);
    }

    MutableLiveData<RequestState> getNextPageRequestState() {
        return mNextPageRequestState;
    }

    MutableLiveData<RequestState> getInitialRequestState() {
        return mInitialRequestState;
    }

    /**
     * Only the list is replaced; mGalleryFolderMap is left as it was.
     */
    void setGalleryList(ArrayList<GalleryFolder> mGalleryList) {
        this.mGalleryFolderList = mGalleryList;
    }

    MutableLiveData<PagedListStateBlob<GalleryImage>> getPagedListStateLiveData() {
        return mPagedListStateLiveData;
    }

    /**
     * Looks the image up in MediaStore by id, inserts it into the database, then registers its
     * folder and may make that folder current.
     */
    void injectNewImage(String imageId, boolean forceSetNewFolder) {
        if (imageId == null) return;

        // Read on the calling thread before the background work, so the folder decision below uses
        // the folder current at call time.
        GalleryFolder currentFolder = mCurrentFolderLiveData.getValue();

        // The MediaStore query and the database insert run on the shared database write executor,
        // off the caller's thread.
        AppDatabase.databaseWriteExecutor.execute(() -> {
            String selection = MediaStore.MediaColumns._ID + "=?";
            String[] selectionArgs = new String[]{imageId};
            try (Cursor cursor = LoadFolderTask.queryMediaStore(getApplication().getContentResolver(), selection, selectionArgs, null)) {
                if (cursor != null && cursor.getCount() != 0) {
                    if (cursor.moveToNext()) {
                        // Column positions follow the projection of LoadFolderTask.queryMediaStore
                        // as read here: 1 is the file path, 2 date added, 3 date taken, 4 the
                        // bucket id.
                        String filePath = cursor.getString(1);
                        long dateTaken = cursor.getLong(3);
                        long dateAdded = cursor.getLong(2);
                        String bucketId = cursor.getString(4);
                        File imageFile = new File(filePath);
                        // Rows whose file is no longer on disk are dropped.
                        if (imageFile.exists()) {
                            Uri uri = Uri.fromFile(imageFile);
                            //verify that this file is indeed a multiview jpeg.
                            if (!Constants.BUILD_FLAVOR_2D && MultiviewImageDecoder
                                    .getDefault().getFileType(getApplication(), uri) == null) {
                                // Outside 2D builds, a file the decoder reports no type for is not
                                // inserted; 2D builds skip this check.
                                return;
                            }

                            GalleryImage galleryImage = new GalleryImage(imageId, uri, bucketId, dateAdded, dateTaken);
                            mGalleryRepository.insert(galleryImage);

                            // Folder map and list changes are made on the main thread.
                            new Handler(Looper.getMainLooper()).post(() -> {
                            if (!mGalleryFolderMap.containsKey(bucketId)) {
                                GalleryFolder newFolder = new GalleryFolder(bucketId);
                                mGalleryFolderMap.put(bucketId, newFolder);
                                mGalleryFolderList.add(newFolder);
                            }

                            // Example: current folder is A and the image lands in B; with
                            // forceSetNewFolder true the view switches to B, with false, as the
                            // content observer passes, it stays on A. With no current folder, B
                            // becomes current either way.
                            if (currentFolder != null) {
                                String currentBucketId = currentFolder.getFolderId();
                                if (!currentBucketId.equals(bucketId) && forceSetNewFolder) {
                                    mCurrentFolderLiveData.postValue(mGalleryFolderMap.get(bucketId));
                                }
                            } else {
                                mCurrentFolderLiveData.postValue(mGalleryFolderMap.get(bucketId));
                            }
                            });
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Both the content observer and the forever observer are removed here, so neither outlives
        // the view model.
        mContentResolver.unregisterContentObserver(mContentObserver);
        mTopPostListLiveData.removeObserver(mTopPostListObserver);
    }

    private void observeLiveData() {
        // Emits ITEM_AT_FRONT_LOADED for the first front item after a folder change,
        // NEW_ITEM_AT_FRONT_LOADED when a later list starts with a different id, and nothing when
        // the id is unchanged. Each event is posted 100 ms later, then reset to IDLE 500 ms after
        // that.
        mTopPostListObserver = galleryImages -> {
            if (galleryImages != null && !galleryImages.isEmpty()) {
                final GalleryImage updatedItemAtFront = galleryImages.get(0);
                if (mItemAtFront == null && updatedItemAtFront != null) {
                    mItemAtFront = updatedItemAtFront;
                    // Handler() binds to the current thread's looper; LiveData observers run on
                    // the main thread, so these delays run there too.
                    new Handler().postDelayed(() -> {
                        mPagedListStateLiveData.postValue(new PagedListStateBlob<>(PagedListState.ITEM_AT_FRONT_LOADED,
                                updatedItemAtFront));
                        delayedReset();
                    }, 100);
                } else {
                    if (updatedItemAtFront != null && !areItemsTheSame(mItemAtFront, updatedItemAtFront)) {
                        mItemAtFront = updatedItemAtFront;
                        new Handler().postDelayed(() -> {
                            mPagedListStateLiveData.postValue(new PagedListStateBlob<>(PagedListState.NEW_ITEM_AT_FRONT_LOADED,
                                    updatedItemAtFront));
                            delayedReset();
                        }, 100);
                    }
                }
            }
        };

        mTopPostListLiveData.observeForever(mTopPostListObserver);
    }

    private boolean areItemsTheSame(@NonNull GalleryImage oldItem, @NonNull GalleryImage newItem) {
        // Identity is by id only, so an edited row with the same id counts as the same item.
        return oldItem.getId().equals(newItem.getId());
    }

    private void delayedReset() {
        // Also uses the calling thread's looper, so it must be called from a thread with one, as
        // the observer's delayed runnables are.
        new Handler().postDelayed(() -> {
            resetPagedListState();
        }, 500);
    }

    private void resetPagedListState() {
        mPagedListStateLiveData.postValue(new PagedListStateBlob<>(PagedListState.IDLE, null));
    }

    /**
     * Fetches MediaStore batches for one folder when the database side runs dry. mIsLoading blocks
     * overlapping loads of any kind, mInitialRequestComplete blocks repeated first-page loads, and
     * mNextPageOffset set to -1 marks the folder's end.
     */
    private class GalleryBoundaryCallback extends PagedList.BoundaryCallback<GalleryImage> {

        volatile boolean mIsLoading = false;
        private volatile int mNextPageOffset = 0;
        private volatile boolean mInitialRequestComplete = false;
        private final String mCurrentFolderId;
        /**
         * Used when the database has no rows for the folder: loads from offset 0 and reports
         * SUCCEEDED or SUCCEEDED_ZERO_POSTS by whether the batch had images.
         */
        private final LoadFolderTask.Callback zeroItemsLoadedCallback = new LoadFolderTask.Callback() {
            @Override
            public void onFolderLoaded(LoadFolderTask.LoaderResult loaderResult) {
                AppDatabase.databaseWriteExecutor.execute(() -> {
                    RequestState requestState;

                    try {
                        // Passes true, as the first-page callback does; next-page loads pass
                        // false.
                        mGalleryRepository.freshInsert(loaderResult.imageBatch, mCurrentFolderId, true);
                    } catch (SQLiteFullException e) {
                        LogUtil.logException(TAG, e);
                        // A full database goes through the failure path, which clears mIsLoading
                        // and posts FAILED.
                        onFolderLoadingFailed();
                        return;
                    }

                    mNextPageOffset = loaderResult.newStartOffset;
                    mIsLoading = false;

                    if (loaderResult.imageBatch != null && !loaderResult.imageBatch.isEmpty()) {
                        requestState = RequestState.SUCCEEDED;
                    } else {
                        requestState = RequestState.SUCCEEDED_ZERO_POSTS;
                    }

                mInitialRequestState.postValue(requestState);
                mInitialRequestComplete = true;
                });
            }

            @Override
            public void onFolderLoadingFailed() {
                mIsLoading = false;
                mInitialRequestState.postValue(RequestState.FAILED);
                // Left false so a later onZeroItemsLoaded starts the initial load again from
                // offset 0.
                mInitialRequestComplete = false;
            }
        };

        /**
         * Used when the database already has rows: reloads from offset 0 to refresh them and set
         * the next offset, posting no request state.
         */
        private final LoadFolderTask.Callback firstPageItemLoadedCallback = new LoadFolderTask.Callback() {
            @Override
            public void onFolderLoaded(LoadFolderTask.LoaderResult loaderResult) {
                AppDatabase.databaseWriteExecutor.execute(() -> {
                    try {
                        // The success path below only runs when this insert did not fail, so the
                        // offset never advances past rows that were not stored.
                        mGalleryRepository.freshInsert(loaderResult.imageBatch, mCurrentFolderId, true);
                    } catch (SQLiteFullException e) {
                        LogUtil.logException(TAG, e);
                        onFolderLoadingFailed();
                        return;
                    }

                    mNextPageOffset = loaderResult.newStartOffset;
                    mIsLoading = false;

                    mInitialRequestComplete = true;
                });
            }

            @Override
            public void onFolderLoadingFailed() {
                mIsLoading = false;
                mInitialRequestComplete = false;
            }
        };

        private final LoadFolderTask.Callback nextPageItemLoadedCallback = new LoadFolderTask.Callback() {
            @Override
            public void onFolderLoaded(LoadFolderTask.LoaderResult loaderResult) {
                AppDatabase.databaseWriteExecutor.execute(() -> {
                    try {
                        mGalleryRepository.freshInsert(loaderResult.imageBatch, mCurrentFolderId, false);
                    } catch (SQLiteFullException e) {
                        LogUtil.logException(TAG, e);
                        onFolderLoadingFailed();
                        return;
                    }

                    // Example: offset 40 and the loader returns newStartOffset 40, so nothing
                    // advanced and -1 stops onItemAtEndLoaded; a return of 60 makes the next load
                    // start at 60.
                    if (loaderResult.newStartOffset == mNextPageOffset) {
                        //we're at the end of the list.
                        mNextPageOffset = -1;
                    } else {
                        mNextPageOffset = loaderResult.newStartOffset;
                    }
                    mIsLoading = false;

                // Posted even when the end was just reached.
                mNextPageRequestState.postValue(RequestState.SUCCEEDED);
                });
            }

            @Override
            public void onFolderLoadingFailed() {
                mIsLoading = false;
                mNextPageRequestState.postValue(RequestState.FAILED);
            }
        };

        GalleryBoundaryCallback(String bucketId) {
            mCurrentFolderId = bucketId;
        }

        @Override
        public void onZeroItemsLoaded() {
            // Both guards keep a second initial load from starting while one runs or after one
            // succeeded.
            if (!mIsLoading && !mInitialRequestComplete) {
                mIsLoading = true;
                mInitialRequestState.postValue(RequestState.RUNNING);
                Context context = getApplication().getApplicationContext();
                LoadFolderTask loadFolderTask = new LoadFolderTask(context, mCurrentFolderId, 0,
                        zeroItemsLoadedCallback);
                loadFolderTask.executeOnExecutor(GALLERY_FOLDER_EXECUTOR);
            }
        }

        @Override
        public void onItemAtFrontLoaded(@NonNull GalleryImage itemAtFront) {
            if (!mIsLoading && !mInitialRequestComplete) {
                // SUCCEEDED is posted at once because the database already has items to show; the
                // refresh from offset 0 runs in the background.
                mInitialRequestState.postValue(RequestState.SUCCEEDED);
                mIsLoading = true;
                Context context = getApplication().getApplicationContext();
                LoadFolderTask loadFolderTask = new LoadFolderTask(context, mCurrentFolderId, 0,
                        firstPageItemLoadedCallback);
                loadFolderTask.executeOnExecutor(GALLERY_FOLDER_EXECUTOR);
            }
        }

        @Override
        public void onItemAtEndLoaded(@NonNull GalleryImage itemAtEnd) {
            // mIsLoading is shared with the initial loads, so next pages wait until the first-page
            // load has set the offset.
            if (mIsLoading || mNextPageOffset == -1) {
                return;
            }

            mIsLoading = true;
            mNextPageRequestState.postValue(RequestState.RUNNING);

            if (mNextPageOffset != -1) {
                Context context = getApplication().getApplicationContext();
                LoadFolderTask loadFolderTask = new LoadFolderTask(context, mCurrentFolderId, mNextPageOffset,
                        nextPageItemLoadedCallback);
                loadFolderTask.executeOnExecutor(GALLERY_FOLDER_EXECUTOR);
            }
        }
    }
}
