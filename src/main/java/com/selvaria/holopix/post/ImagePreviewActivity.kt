/*
 * Shows a full-screen 3D preview of the image whose URI arrives as intent data, converting it
 * through one of two view-model paths chosen by the build flavor. In the 2D flavor,
 * TwodMultiviewSynthesisViewModel yields a new URI that is decoded off the main thread and handed
 * to GLSynthView; otherwise MultiviewSynthesisViewModel yields a blob whose quad bitmap is drawn
 * in QuadView. Both paths call onPreviewLoaded for the subclass before the image is shown. Network
 * errors, and failures flagged true, end in a non-cancelable dialog whose OK button finishes with
 * RESULT_CANCELED. Tapping the layout toggles the controls, and the rotate hint pulses only when
 * the quad image was cropped.
 */
package com.selvaria.holopix.post

import android.content.DialogInterface
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.apollographql.apollo.exception.ApolloNetworkException
import com.selvaria.holopix.BaseActivity
import com.selvaria.holopix.R
import com.selvaria.holopix.dialog.DialogUtil
import com.selvaria.holopix.multiview.MultiviewSynthesisBlob
import com.selvaria.holopix.multiview.MultiviewSynthesisViewModel
import com.selvaria.holopix.multiview.TwodMultiviewSynthesisViewModel
import com.selvaria.holopix.profile.ProfilePhotoPreviewActivity
import com.selvaria.holopix.ui.GLSynthView
import com.selvaria.holopix.util.AnimationUtils
import com.selvaria.holopix.util.BitmapUtil
import com.selvaria.holopix.util.Constants
import com.selvaria.holopix.util.LogUtil
import com.selvaria.holopix.util.PermissionUtils
import com.selvaria.holopix.viewmodel.BundledViewModelFactory
import com.welterex.androidsdk.core.QuadView
import com.welterex.androidsdk.core.ScaleType
import com.welterex.androidsdk.display.LeiaDisplayManager
import com.welterex.androidsdk.photoformat.MultiviewImage
import com.welterex.androidsdk.photoformat.MultiviewImageDecoder
import java.util.concurrent.CompletableFuture
import kotlin.jvm.JvmField

abstract class ImagePreviewActivity : BaseActivity() {

    /**
     * Starts as the intent data; in the 2D flavor it is replaced by the converted URI once
     * conversion succeeds.
     */
    @JvmField
    protected var mFileUri: Uri? = null
    /**
     * Defaults to true when the launching intent omits the extra.
     */
    @JvmField
    protected var mShowNextButton = false
    private var mQuadView: QuadView? = null
    private var mGLSynthView: GLSynthView? = null
    private var mMultiviewSynthesisBlob: MultiviewSynthesisBlob? = null
    private var mControlsContainer: ConstraintLayout? = null
    private var mLayoutContainer: ConstraintLayout? = null
    private var mProgressBar: ProgressBar? = null
    private var mRotateImage: ImageView? = null
    /**
     * True only after a cropping scale type was chosen; it decides whether taps also toggle the
     * rotate hint.
     */
    private var mCropped = false

    /**
     * Hides the rotate hint once its fade animation ends.
     */
    private val mAnimationListener: Animation.AnimationListener =
        object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                mRotateImage?.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {}
        }

    override fun backlightMode(): LeiaDisplayManager.BacklightMode =
        LeiaDisplayManager.BacklightMode.MODE_3D

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_h4vimage_preview)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        mShowNextButton = intent.getBooleanExtra("image.preview.activity.show.next", true)
        setupViews()
    }

    /**
     * Binds the views, installs the tap toggle and then starts exactly one synthesis path, so an
     * override that skips super starts no preview.
     */
    protected open fun setupViews() {
        // Close the preview if storage permission is missing
        if (!PermissionUtils.hasPermissions(
                this,
                *PermissionUtils.STORAGE_PERMISSIONS
            )
        ) {
            finish()
        }
        mFileUri = intent.data
        val imageBundle = Bundle()
        imageBundle.putParcelable("uri-extra-key", mFileUri)
        mQuadView = findViewById(R.id.image_preview_depth)
        mGLSynthView = findViewById(R.id.image_preview_glsynth)
        mGLSynthView?.setGyroEnabled(true)
        mProgressBar = findViewById(R.id.progress_bar)
        mControlsContainer = findViewById(R.id.controls_container)
        mRotateImage = findViewById(R.id.rotate_icon)
        mLayoutContainer = findViewById(R.id.image_preview_layout_container)
        // Example: with controls visible a tap makes them INVISIBLE and, if cropped, clears the
        // hint animation and hides it; the next tap shows both again with a fresh repeating fade.
        mLayoutContainer?.setOnClickListener {
            var state = View.VISIBLE
            // A missing container counts as hidden, so the first tap chooses VISIBLE.
            if (mControlsContainer != null &&
                mControlsContainer?.visibility == View.VISIBLE
            ) {
                state = View.INVISIBLE
            }
            mControlsContainer?.visibility = state
            // When the image was not cropped the rotate hint is left as it is.
            if (mCropped) {
                if (state == View.INVISIBLE) {
                    mRotateImage?.animation = null
                } else {
                    mRotateImage?.animation = AnimationUtils.getRepeatingFadeAnimation(mAnimationListener)
                }
                mRotateImage?.visibility = state
            }
        }
        if (Constants.BUILD_FLAVOR_2D) {
            start2DToMultiviewImageSynthesize()
        } else {
            startMultiviewImageSynthesize()
        }
    }

    /**
     * The source URI reaches the view model through the bundle passed to the factory; both
     * observers are bound to this activity's lifecycle.
     */
    private fun start2DToMultiviewImageSynthesize() {
        val bundle = Bundle()
        bundle.putParcelable("uri-extra-key", mFileUri)
        val twodMultiviewSynthesisViewModel = ViewModelProvider(
            this,
            BundledViewModelFactory(application, bundle)
        ).get(TwodMultiviewSynthesisViewModel::class.java)
        twodMultiviewSynthesisViewModel.multiviewImageMutableLiveData.observe(this) { this.onMultiviewImageFrom2D(it) }
        twodMultiviewSynthesisViewModel.errorLiveData.observe(this) { twodTo3DConversionError(it) }
    }

    /**
     * An ApolloNetworkException gets a no-internet dialog; any other exception falls through to
     * the generic invalid-format dialog.
     */
    private fun twodTo3DConversionError(e: Exception) {
        LogUtil.logException(ImagePreviewActivity::class.java.canonicalName, e)
        if (e is ApolloNetworkException) {
            val errorMsgView = DialogUtil.getDialogMessageView(this, getString(R.string.offline_upload_error_msg))
            AlertDialog.Builder(this, R.style.AppAlertDialogStyle)
                .setTitle(R.string.no_internet)
                .setView(errorMsgView)
                .setCancelable(false)
                .setPositiveButton(R.string.ok) { dialog: DialogInterface, _: Int ->
                    dialog.cancel()
                    setResult(RESULT_CANCELED)
                    finish()
                }
                .create()
                .show()
        } else {
            onFourViewSynthesisFailed(true)
        }
    }


    /**
     * Decoding runs on the common pool to keep it off the main thread, and only rendering is
     * posted back; if decode returns null nothing is rendered and the progress bar stays visible.
     */
    private fun onMultiviewImageFrom2D(uri: Uri) {
        mFileUri = uri

        CompletableFuture.runAsync {
            val multiviewImage = MultiviewImageDecoder.getDefault().decode(this, uri)
            if (multiviewImage != null) {
                runOnUiThread { render2DImage(multiviewImage) }
            }
        }
    }

    /**
     * Observers are attached before loadMultiviewSynthesis is called, so the view model is already
     * observed when loading begins.
     */
    private fun startMultiviewImageSynthesize() {
        val bundle = Bundle()
        bundle.putParcelable("uri-extra-key", mFileUri)

        val multiviewSynthesisViewModel = ViewModelProvider(
            this,
            BundledViewModelFactory(application, bundle)
        ).get(MultiviewSynthesisViewModel::class.java)
        multiviewSynthesisViewModel.multiviewBlobLiveData.observe(this) {
            this.onFourViewSynthesisDone(
                it
            )
        }
        multiviewSynthesisViewModel.errorLiveData.observe(this) {
            this.onFourViewSynthesisFailed(
                it
            )
        }
        multiviewSynthesisViewModel.loadMultiviewSynthesis()
    }

    /**
     * Called on the main thread just before the image is displayed; in the four-view path the
     * argument is the blob's mMultiviewImage, which may be null.
     */
    protected abstract fun onPreviewLoaded(multiviewImage: MultiviewImage?)

    override fun onResume() {
        super.onResume()
        setFullScreenImmersive()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Reapplied on each focus change so the image keeps the whole screen with both bars
        // hidden; IMMERSIVE_STICKY lets a swipe reveal the bars briefly without clearing these
        // flags.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    /**
     * Order: remember the blob, notify the subclass, hide the spinner, then draw the quad bitmap.
     */
    private fun onFourViewSynthesisDone(multiviewSynthesisBlob: MultiviewSynthesisBlob) {
        mMultiviewSynthesisBlob = multiviewSynthesisBlob
        onPreviewLoaded(multiviewSynthesisBlob.mMultiviewImage)

        mProgressBar?.visibility = View.GONE
        renderFourViewFullscreen(multiviewSynthesisBlob.mQuadBitmap)
    }

    private fun render2DImage(multiviewImage: MultiviewImage) {
        mProgressBar?.visibility = View.INVISIBLE
        onPreviewLoaded(multiviewImage)

        mGLSynthView?.setMultiviewImage(multiviewImage, false)
        mGLSynthView?.visibility = View.VISIBLE
    }

    /**
     * A false flag does nothing; only true shows the dialog that ends the activity.
     */
    private fun onFourViewSynthesisFailed(failed: Boolean) {
        if (failed) {
            val errorMsgView = DialogUtil.getDialogMessageView(this, getString(R.string.preview_error_msg))
            AlertDialog.Builder(this, R.style.AppAlertDialogStyle)
                .setTitle("Invalid file format")
                .setView(errorMsgView)
                .setCancelable(false)
                .setPositiveButton(R.string.ok) { dialog: DialogInterface, _: Int ->
                    dialog.cancel()
                    setResult(RESULT_CANCELED)
                    finish()
                }
                .create()
                .show()
        }
    }

    /**
     * A null bitmap returns early, leaving QuadView hidden even though the spinner was already
     * removed.
     */
    private fun renderFourViewFullscreen(fourViewBitmap: Bitmap?) {
        if (fourViewBitmap == null) {
            return
        }

        // The profile photo preview always fits the whole image, so it never sets mCropped or
        // shows the rotate hint.
        if (this is ProfilePhotoPreviewActivity) {
            mQuadView?.scaleType = ScaleType.FIT_CENTER
        } else {
            val scaleType = BitmapUtil.getScaleType(this, fourViewBitmap, mQuadView)
            identifyImageSize(scaleType)
            mQuadView?.scaleType = scaleType
        }

        mQuadView?.setQuadBitmap(fourViewBitmap)
        mQuadView?.visibility = View.VISIBLE
    }

    /**
     * Cropping scale types set mCropped and start the pulsing rotate hint; any other type clears
     * the flag and hides the hint.
     */
    private fun identifyImageSize(scaleType: ScaleType) {
        if (scaleType === ScaleType.CROP_FILL || scaleType === ScaleType.CROP_FIT_SQUARE) {
            mCropped = true
            mRotateImage?.animation = AnimationUtils.getRepeatingFadeAnimation(mAnimationListener)
            mRotateImage?.visibility = View.VISIBLE
        } else {
            mCropped = false
            mRotateImage?.animation = null
            mRotateImage?.visibility = View.GONE
        }
    }

    override fun enableBacklightChangeGesture(): Boolean {
        return true
    }
}
