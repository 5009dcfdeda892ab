/*
 * Loads a full-size multiview image from a URI passed in the creation bundle and publishes it
 * through LiveData, and also holds a GlSettingsCalculator for callers. Loading starts during
 * construction, and the loader task reports back through onMultiviewImageLoaded, which posts the
 * image to the LiveData.
 */
package com.selvaria.holopix.feed.ui.viewmodel

import android.app.Application
import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.selvaria.holopix.devtools.GlSettingsCalculator
import com.selvaria.holopix.feed.asynctask.MultiviewImageLoaderTask
import com.selvaria.holopix.viewmodel.BundledAndroidViewModel
import com.welterex.androidsdk.photoformat.MultiviewImage

class GlViewSynthEditorViewModel(application: Application, inputBundle: Bundle)
    : BundledAndroidViewModel(application, inputBundle), MultiviewImageLoaderTask.Listener {

    val multiviewImageLiveData: MutableLiveData<MultiviewImage> = MutableLiveData()

    val glSettingsCalculator: GlSettingsCalculator = GlSettingsCalculator()

    init {
        // The bundle must hold a string under this key, or the !! throws during construction.
        val uri = inputBundle.getString("uri-extra-key")!!
        MultiviewImageLoaderTask(
            application.applicationContext,
            uri,
            MultiviewImageLoaderTask.ImageType.FULL_SIZE,
            this
        ).execute(uri)
    }

    override fun onMultiviewImageLoaded(postKey: String, multiviewImage: MultiviewImage) {
        // postValue can be called from any thread, and the postKey argument is ignored here.
        multiviewImageLiveData.postValue(multiviewImage)
    }

}
