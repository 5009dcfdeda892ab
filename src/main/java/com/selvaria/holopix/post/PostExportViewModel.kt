/*
 * Prepares a posted multiview image for sharing as a still JPEG, an MP4 animation or a GIF
 * animation. Construction reads the post URL from the bundle and starts decoding. Once decoding
 * finishes, the first view becomes the still bitmap and a still image file is saved in the
 * background. Only non-quad images go on to MP4 and GIF conversion. Each result is posted to its
 * SingleLiveEvent from background threads, while currentUri, currentMimeType and targetPackage
 * read the fields those steps fill. The decode callback and onCleared lock on the view model so
 * that no conversion starts after the converter is released.
 */
package com.selvaria.holopix.post

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.core.content.FileProvider
import com.selvaria.holopix.R
import com.selvaria.holopix.post.export.MVIDecoderTask
import com.selvaria.holopix.post.export.StillImageSaver
import com.selvaria.holopix.util.SingleLiveEvent
import com.selvaria.holopix.viewmodel.BundledAndroidViewModel
import com.selvaria.mviconversionlib.MultiviewImageConverter
import com.welterex.androidsdk.photoformat.MultiviewImage
import java.io.File
import java.util.concurrent.CompletableFuture

class PostExportViewModel(application: Application, bundle: Bundle) :
    BundledAndroidViewModel(application, bundle) {

    /**
     * Names are looked up from string resources on each call, so they follow the locale of the
     * context that is passed in.
     */
    enum class ShareTarget(@StringRes private val mNameRes: Int) {
        FACEBOOK(R.string.facebook),
        INSTAGRAM(R.string.instagram),
        TWITTER(R.string.twitter),
        SLACK(R.string.slack),
        WHATSAPP(R.string.whatsapp),
        MORE(R.string.more);

        fun getName(context: Context): String {
            return context.getString(mNameRes)
        }
    }

    /**
     * Unlike ShareTarget, these display names are fixed strings and are not looked up from
     * resources.
     */
    enum class ShareMode(private val mName: String) {
        STILL_IMAGE("Image"),
        MP4_VIDEO("Video Animation"),
        GIF_IMAGE("GIF Animation");

        fun getName(): String {
            return mName
        }
    }

    var mContext: Context
    /**
     * The converter is built on first access, from loadMP4, loadGIF or onCleared. mContext must
     * already be set, and init assigns it before loadStillImage runs.
     */
    val mMultiviewImageConverter: MultiviewImageConverter by lazy {
        MultiviewImageConverter(
            mContext
        )
    }
    var mUri: Uri? = null
    var mPostUrl: String? = null
    var mGIFUri: Uri? = null
    var mMp4Uri: Uri? = null
    var mMp4File: File? = null
    var mGifFile: File? = null

    var mStillImageBitmap: Bitmap? = null
    var mStillUri: Uri? = null
    var mShareTarget: ShareTarget? = null
    var mIsGMSDevice = false

    /**
     * Returns null until the background step for the current mode has finished. For example, GIF
     * mode gives null before conversion completes, and a quad image never gets MP4 or GIF URIs.
     */
    val currentUri: Uri?
        get() {
            return when (mShareMode) {
                ShareMode.GIF_IMAGE -> mGIFUri
                ShareMode.STILL_IMAGE -> mStillUri
                ShareMode.MP4_VIDEO -> mMp4Uri
            }
        }
    val currentMimeType: String
        get() {
            return when (mShareMode) {
                ShareMode.GIF_IMAGE -> "image/gif"
                ShareMode.STILL_IMAGE -> "image/jpeg"
                ShareMode.MP4_VIDEO -> "video/mp4"
            }
        }
    /**
     * MORE and a null target both fall to the else branch.
     */
    val targetPackage: String
        get() {
            return when (mShareTarget) {
                ShareTarget.FACEBOOK -> "com.facebook.katana"
                ShareTarget.INSTAGRAM -> "com.instagram.android"
                ShareTarget.TWITTER -> "com.twitter.android"
                ShareTarget.SLACK -> "com.Slack"
                ShareTarget.WHATSAPP -> "com.whatsapp"
                else -> ""
            }
        }
    var mShareMode: ShareMode
    var mIsQuadImage = false
    /**
     * Read and written only while holding the monitor on this, shared by the decode callback and
     * onCleared.
     */
    private var mIsCleared = false

    val stillImageMutation = SingleLiveEvent<Bitmap>()
    val mp4Mutation = SingleLiveEvent<File>()
    val gifFileMutation = SingleLiveEvent<File>()
    val quadImageMutation = SingleLiveEvent<Boolean>()

    init {
        mPostUrl = bundle.getString("post_url_key")
        // If the bundle has no URL, mUri stays null, and loadMP4 and loadGIF then do nothing.
        mUri = mPostUrl?.let { Uri.parse(it) }
        mShareMode = ShareMode.STILL_IMAGE
        mContext = application.applicationContext
        loadStillImage()
    }

    /**
     * Decodes the posted image before any other loading, so that quad images
     * can be detected and shown with quad-specific UI
     */
    private fun loadStillImage() {
        val onMVIDecodedFuture = CompletableFuture<MultiviewImage>()
        // This callback runs on whichever thread completes the future, so results are sent with
        // postValue rather than set directly.
        onMVIDecodedFuture.thenAccept { mvi ->
            if (mvi != null) {
                val onStillImageFileSavedFuture = CompletableFuture<Uri>()
                onStillImageFileSavedFuture.thenAccept {
                    mStillUri = it
                }
                val stillImageSaver = StillImageSaver(mContext, mvi, onStillImageFileSavedFuture)
                stillImageSaver.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                mStillImageBitmap = mvi.viewPoints[0].albedo
                // More than two views marks a quad image. For example, 4 views gives true and 2
                // gives false.
                mIsQuadImage = mvi.viewPoints.size > 2
                quadImageMutation.postValue(mIsQuadImage)
                // only load mp4 and gif files if we don't have a quad image
                synchronized(this) {
                    if (!mIsQuadImage && !mIsCleared) {
                        loadMP4()
                        loadGIF()
                    }
                }
                stillImageMutation.postValue(mStillImageBitmap)
            } else {
                // A null image still posts an event, so observers learn that decoding produced
                // nothing.
                stillImageMutation.postValue(null)
            }
        }
        // posted image
        val postUrl = mPostUrl
        // Without a URL the future never completes, so none of the callbacks above ever run.
        if (postUrl != null) {
            val mDecoderTask = MVIDecoderTask(mContext, postUrl, onMVIDecodedFuture)
            mDecoderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }

    private fun loadMP4() {
        if (mUri != null) {
            mMultiviewImageConverter.convertToMP4(mUri!!).thenAccept { mp4File ->
                if (mp4File != null) {
                    mMp4File = mp4File
                    mMp4Uri =
                        FileProvider.getUriForFile(
                            mContext,
                            "com.selvaria.holopix.provider",
                            mp4File
                        )
                }
                // The file is posted even when null, so observers see the failure, but the URI is
                // only built for a real file.
                mp4Mutation.postValue(mp4File)
            }
        }
    }

    private fun loadGIF() {
        if (mUri != null) {
            mMultiviewImageConverter.convertToGIF(mUri!!).thenAccept { gifFile ->
                if (gifFile != null) {
                    mGifFile = gifFile
                    mGIFUri =
                        FileProvider.getUriForFile(
                            mContext,
                            "com.selvaria.holopix.provider",
                            gifFile
                        )
                }
                // This follows the same rule as MP4: the URI is set only for a non-null file, and
                // the event is posted either way.
                gifFileMutation.postValue(gifFile)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Marks the model cleared before release, under the lock checked in loadStillImage.
        synchronized(this) {
            mIsCleared = true
            mMultiviewImageConverter.release()
        }
    }
}
