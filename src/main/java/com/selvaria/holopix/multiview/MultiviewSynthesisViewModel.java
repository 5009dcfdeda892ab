/*
 * Runs a multiview synthesis for one image URI in the background and exposes the outcome through
 * two LiveData values, one for the resulting blob and one for errors. loadMultiviewSynthesis
 * starts a MultiviewSynthesisTask with this ViewModel as its callback, and onFourviewSynthesisDone
 * publishes the task's result.
 */
package com.selvaria.holopix.multiview;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.selvaria.holopix.viewmodel.BundledAndroidViewModel;

import java.lang.ref.WeakReference;

public class MultiviewSynthesisViewModel extends BundledAndroidViewModel implements MultiviewSynthesisTask.TaskCallbacks {

    private final MutableLiveData<MultiviewSynthesisBlob> mMultiviewBlobLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> mErrorLiveData = new MutableLiveData<>();
    private final WeakReference<Context> mContext;
    private final Uri mUri;
    private MultiviewSynthesisTask mMultiviewSynthesisTask;

    /**
     * The bundle must be non-null and carry the URI under uri-extra-key; only the application
     * context is kept, through a WeakReference.
     */
    public MultiviewSynthesisViewModel(@NonNull Application application, Bundle bundle) {
        super(application, bundle);
        mUri = bundle.getParcelable("uri-extra-key");
        mContext = new WeakReference<Context>(application.getApplicationContext());
    }

    /**
     * Asks any earlier task to stop, possibly interrupting its thread, before starting a new one.
     * The task runs on the shared AsyncTask thread pool rather than the serial executor.
     */
    public void loadMultiviewSynthesis() {
        if (mMultiviewSynthesisTask != null) {
            mMultiviewSynthesisTask.cancel(true);
        }
        mMultiviewSynthesisTask = new MultiviewSynthesisTask(mContext.get(), mUri, this);
        mMultiviewSynthesisTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * postValue is used because the callback may arrive off the main thread; a null blob posts
     * true as an error, while a result also clears the task reference.
     */
    @Override
    public void onFourviewSynthesisDone(@Nullable MultiviewSynthesisBlob multiviewSynthesisBlob) {
        if (multiviewSynthesisBlob == null) {
            mErrorLiveData.postValue(true);
        } else {
            mMultiviewBlobLiveData.postValue(multiviewSynthesisBlob);
            mMultiviewSynthesisTask = null;
        }
    }

    public MutableLiveData<MultiviewSynthesisBlob> getMultiviewBlobLiveData() {
        return mMultiviewBlobLiveData;
    }

    public MutableLiveData<Boolean> getErrorLiveData() {
        return mErrorLiveData;
    }

}
