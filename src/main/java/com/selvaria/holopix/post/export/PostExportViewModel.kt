/*
 * Decodes a post's multiview image in the background and prepares three shareable outputs from it:
 * a still JPEG, an MP4 and a GIF. Construction reads the post url, own-post flag and view count
 * from the bundle and starts the decode at once. A finished decode fans out to a still-image save,
 * an optional bitmap preview, stereo reduction of four-view images, and then MP4 and GIF
 * conversion. Results reach observers through three single-shot events, and currentUri,
 * currentMimeType and targetPackage let a caller pick what to share and where. mIsCleared, guarded
 * by this instance's monitor, stops conversions from starting after onCleared has released the
 * converter.
 */
package com.selvaria.holopix.post.export

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.core.content.FileProvider
import com.selvaria.holopix.R
import com.selvaria.holopix.multiview.MVIStereoUtil
import com.selvaria.holopix.util.SingleLiveEvent
import com.selvaria.holopix.viewmodel.BundledAndroidViewModel
import com.welterex.androidsdk.photoformat.MultiviewImage
import java.io.File
import java.util.concurrent.CompletableFuture

class PostExportViewModel(private val app: Application, bundle: Bundle) :
    BundledAndroidViewModel(app, bundle) {

    /**
     * Set in loadMvi before loadMP4 and loadGIF read it with !!, and those are only called after
     * that assignment.
     */
    private var mMvi: MultiviewImage? = null

    // the post url string
    private var mPostUrl: String? = null

    // where do we share the post to
    var mShareTarget: ShareTarget? = null
    var mMp4File: File? = null
    var mGifFile: File? = null
    var mIsGMSDevice = false
    var mIsQuadImage = false
    private var mIsCleared = false

    enum class ShareTarget(@StringRes private val mNameRes: Int) {
        FACEBOOK(R.string.facebook), INSTAGRAM(R.string.instagram),
        TWITTER(R.string.twitter), SLACK(R.string.slack),
        WHATSAPP(R.string.whatsapp), MORE(R.string.more);

        fun getName(context: Context): String {
            return context.getString(mNameRes)
        }
    }

    enum class ShareMode(private val mName: String) {
        STILL_IMAGE("Image"), MP4_VIDEO("Video Animation"), GIF_IMAGE("GIF Animation");

        fun getName(): String {
            return mName
        }
    }

    /**
     * Decides both whether the first view's bitmap is published and the initial share mode.
     */
    var isOwnPost = false
    var numberOfViews = 0
    private var mUri: Uri? = null
    var mShareMode: ShareMode
    /**
     * Stays null until the matching background job has produced its uri, for example GIF mode
     * before the GIF conversion finishes.
     */
    val currentUri: Uri? get() {
        return when (mShareMode) {
            ShareMode.STILL_IMAGE -> mStillUri
            ShareMode.MP4_VIDEO -> mMp4Uri
            ShareMode.GIF_IMAGE -> mGIFUri
        }
    }

    val currentMimeType: String get() {
        return when (mShareMode) {
            ShareMode.STILL_IMAGE -> "image/jpeg"
            ShareMode.MP4_VIDEO -> "video/mp4"
            ShareMode.GIF_IMAGE -> "image/gif"
        }
    }


    // still image
    var mStillUri: Uri? = null
    var mStillImageBitmap: Bitmap? = null
    val stillImageMutation: SingleLiveEvent<Bitmap?>

    // mp4
    var mMp4Uri: Uri? = null
    val mp4Mutation: SingleLiveEvent<File>

    // gif image
    var mGIFUri: Uri? = null
    val gifFileMutation: SingleLiveEvent<File?>

    /**
     * Gives an empty string for MORE or when no target is chosen.
     */
    val targetPackage: String get() {
        return when (mShareTarget) {
            ShareTarget.FACEBOOK -> "com.facebook.katana"
            ShareTarget.INSTAGRAM -> "com.instagram.android"
            ShareTarget.TWITTER -> "com.twitter.android"
            ShareTarget.SLACK -> "com.Slack"
            ShareTarget.WHATSAPP -> "com.whatsapp"
            else -> ""
        }
    }

    private fun loadMvi() {
        val future = CompletableFuture<MultiviewImage?>()
        future.thenAccept { mvi ->
            if (mvi != null) {
                val stillFuture = CompletableFuture<Uri>()
                // If the saver completes exceptionally this callback is skipped, and mStillUri
                // stays null.
                stillFuture.thenAccept { uri: Uri -> mStillUri = uri }
                StillImageSaver(app, mvi, stillFuture)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                if (isOwnPost) {
                    mStillImageBitmap = mvi.viewPoints[0].albedo
                    stillImageMutation.postValue(mStillImageBitmap)
                }
                // A four-view image is reduced to stereo before conversion; any other view count
                // is converted as decoded.
                mMvi = if (mvi.viewPoints.size == 4) {
                    MVIStereoUtil.quadToStereo(app, mvi)
                } else mvi

                // This holds the same lock as onCleared, so conversions start either before the
                // converter is released or not at all.
                synchronized(this) {
                    if (!mIsCleared) {
                        loadMP4()
                        loadGIF()
                    }
                }
            } else {
                // A failed decode is signalled as a null bitmap; the MP4 and GIF events never fire
                // in this case.
                stillImageMutation.postValue(null)
            }
        }
        val postUrl = mPostUrl
        // With no url the future never completes, so no event is ever posted.
        if (postUrl != null) MVIDecoderTask(app.applicationContext, postUrl, future)
            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    private fun loadMP4() {
        // mUri is parsed from mPostUrl in init, so it is non-null whenever a decode has run.
        if (mUri != null) {
            multiviewImageConverter
                .convertToMP4(mMvi!!)
                .thenAccept { mp4File ->
                    if (mp4File != null) {
                        this.mMp4File = mp4File
                        mMp4Uri = FileProvider.getUriForFile(
                            app.applicationContext, "com.selvaria.holopix.provider", mp4File
                        )
                    }
                    // Null is posted too, so observers learn that the conversion failed, while
                    // mMp4File and mMp4Uri keep their earlier values.
                    mp4Mutation.postValue(mp4File)
                }
        }
    }

    private fun loadGIF() {
        if (mUri != null) {
            multiviewImageConverter
                .convertToGIF(mMvi!!)
                .thenAccept { gifFile ->
                    if (gifFile != null) {
                        this.mGifFile = gifFile
                        mGIFUri = FileProvider.getUriForFile(
                            app.applicationContext, "com.selvaria.holopix.provider", gifFile
                        )
                    }
                    // As with MP4, a null result is still posted, and mGifFile and mGIFUri are
                    // then left unchanged.
                    gifFileMutation.postValue(gifFile)
                }
        }
    }

    private val multiviewImageConverter: MultiviewImageConverter by lazy {
        MultiviewImageConverter(app.applicationContext)
    }

    override fun onCleared() {
        super.onCleared()
        synchronized(this) {
            mIsCleared = true
            multiviewImageConverter.release()
        }
    }

    /**
     * This block comes after every property initializer, so the events and the lazy converter
     * exist before loadMvi can post to them or use them.
     */
    init {
        mPostUrl = bundle.getString("post_url_key")
        isOwnPost = bundle.getBoolean("is_own_post_key", false)
        numberOfViews = bundle.getInt("number_of_views_key", 0)
        mUri = mPostUrl?.let { Uri.parse(it) }
        // For example, an own post opens on the JPEG, and anyone else's post opens on the MP4.
        mShareMode = if (isOwnPost) ShareMode.STILL_IMAGE else ShareMode.MP4_VIDEO
        stillImageMutation = SingleLiveEvent()
        mp4Mutation = SingleLiveEvent()
        gifFileMutation = SingleLiveEvent()
        loadMvi()
    }
}
