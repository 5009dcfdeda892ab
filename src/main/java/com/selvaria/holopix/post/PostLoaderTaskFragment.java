/*
 * Loads a post's images in the background and passes each finished result to the host activity,
 * which must implement Callbacks. The fragment retains its instance, so running tasks and the
 * stored result and post key survive activity recreation, while onAttach and onDetach re-point the
 * callback at whichever activity currently hosts it. Results that finish while no activity is
 * attached are dropped. Both loaders run on BitmapLoaderTask's shared executor, and onDestroy
 * cancels any that have not finished.
 */
package com.selvaria.holopix.post;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selvaria.holopix.feed.asynctask.BitmapLoaderTask;
import com.selvaria.holopix.feed.asynctask.MultiviewImageLoaderTask;
import com.welterex.androidsdk.photoformat.MultiviewImage;

/**
 * Utility Fragment to load images for given posts.
 */
public class PostLoaderTaskFragment extends Fragment implements BitmapLoaderTask.BitmapLoaderCallback,
        MultiviewImageLoaderTask.Listener {
    private Callbacks mCallback;
    private BitmapLoaderTask mBitmapLoaderTask;
    private MultiviewImageLoaderTask mMultiviewImageLoaderTask;
    /**
     * Holds whatever the host stores through setResult; the fragment never fills it itself, it
     * only keeps it across recreation.
     */
    private Object mResult;
    private String mPostKey;

    /**
     * Interface expected to be implemented by classes that want to get the images loaded for a post.
     */
    public interface Callbacks {
        void onMultiviewImageLoaded(String key, MultiviewImage result);
        void onBitmapLoaded(String postKey, Bitmap bitmap);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a retained instance, onDestroy runs only when the fragment is really removed, not
        // on a rotation.
        setRetainInstance(true);
    }

    /**
     * Loads hero image.
     */
    public void initBitmapLoaderTask(String key, String postUrl, String refererUrl) {
        Context context = getContext();
        mBitmapLoaderTask = new BitmapLoaderTask(context, key, postUrl, refererUrl, this);
        // The fragment is passed as the task's callback, so the result arrives in
        // onFinalImageLoaded.
        mBitmapLoaderTask.executeOnExecutor(BitmapLoaderTask.BITMAP_EXECUTOR);
    }


    @Override
    public void onFinalImageLoaded(String postKey, @Nullable Bitmap bitmap) {
        if (mCallback != null) {
            mCallback.onBitmapLoaded(postKey, bitmap);
        }
    }

    @Override
    public void onPlaceholderLoaded(String key, @NonNull Bitmap bitmap) {
        // Do nothing.
    }

    // Loads Multiview image.
    public void initMultiviewImageLoaderTask(String key, String type, String url) {
        Context context = getContext();
        // Always requests the full-size image; the URL goes in as the execute argument rather than
        // to the constructor.
        mMultiviewImageLoaderTask = new MultiviewImageLoaderTask(context, key,
                MultiviewImageLoaderTask.ImageType.FULL_SIZE, this);

        mMultiviewImageLoaderTask.executeOnExecutor(BitmapLoaderTask.BITMAP_EXECUTOR, url);
    }

    @Override
    public void onMultiviewImageLoaded(String key, MultiviewImage result) {
        if (mCallback != null) {
            mCallback.onMultiviewImageLoaded(key, result);
        }
    }

    public Object getResult() {
        return mResult;
    }

    public void setResult(Object result) {
        this.mResult = result;
    }

    public String getPostKey() {
        return mPostKey;
    }

    public void setPostKey(String mPostKey) {
        this.mPostKey = mPostKey;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throwing at attach time makes a host without Callbacks fail at once rather than when a
        // result arrives.
        if (!(context instanceof Callbacks)) {
            throw new RuntimeException("Must implement " +
                    PostLoaderTaskFragment.class.getSimpleName() + " Callbacks");
        }
        mCallback = (Callbacks) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the retained fragment keeps no reference to an activity that is going away.
        mCallback = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Running and pending tasks are cancelled, with interruption, and their references are
        // cleared either way.
        if (mBitmapLoaderTask != null && mBitmapLoaderTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBitmapLoaderTask.cancel(true);
        }
        mBitmapLoaderTask = null;

        if (mMultiviewImageLoaderTask != null && mMultiviewImageLoaderTask.getStatus() != AsyncTask.Status.FINISHED) {
            mMultiviewImageLoaderTask.cancel(true);
        }

        mMultiviewImageLoaderTask = null;
    }
}
