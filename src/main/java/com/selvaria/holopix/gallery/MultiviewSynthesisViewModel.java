/*
 * Holds the result of multiview synthesis for one image. The constructor starts a
 * MultiviewSynthesisTask on the shared thread pool, and its callback publishes either the
 * synthesized blob or an error flag through two LiveData objects that callers observe.
 */
package com.selvaria.holopix.gallery;

import android.app.Application;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.selvaria.holopix.multiview.MultiviewSynthesisBlob;
import com.selvaria.holopix.multiview.MultiviewSynthesisTask;
import com.selvaria.holopix.viewmodel.BundledAndroidViewModel;

public class MultiviewSynthesisViewModel extends BundledAndroidViewModel implements MultiviewSynthesisTask.TaskCallbacks {

    private MutableLiveData<MultiviewSynthesisBlob> mMultiviewBlobLiveData;
    private MutableLiveData<Boolean> mErrorLiveData;

    public MultiviewSynthesisViewModel(@NonNull Application application, Bundle args) {
        super(application, args);
        mMultiviewBlobLiveData = new MutableLiveData<>();
        mErrorLiveData = new MutableLiveData<>();

        // Without a uri under this key, no task starts, so neither LiveData ever receives a value.
        Uri uri = args.getParcelable("uri-extra-key");

        if (uri != null) {
            new MultiviewSynthesisTask(application.getApplicationContext(), uri, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onFourviewSynthesisDone(@Nullable MultiviewSynthesisBlob fourviewBlob) {
        if (fourviewBlob == null) {
            // postValue can be called from any thread, unlike setValue; a null blob sets only the
            // error flag and leaves the blob LiveData untouched.
            mErrorLiveData.postValue(true);
            return;
        }

        mMultiviewBlobLiveData.postValue(fourviewBlob);
    }

    public MutableLiveData<MultiviewSynthesisBlob> getMultiviewBlobLiveData() {
        return mMultiviewBlobLiveData;
    }

    public MutableLiveData<Boolean> getErrorLiveData() {
        return mErrorLiveData;
    }
}
