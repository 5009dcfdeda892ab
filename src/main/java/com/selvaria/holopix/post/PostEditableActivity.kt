/*
 * Base screen for creating or editing a post: it shows the post image in a small preview and in a
 * full-screen overlay, takes a caption and a stereo switch, and hands the post, discard and stereo
 * actions to subclass hooks. onCreate finds every view and then wires the listeners, and
 * renderFourview or renderGlSynthView later fill the preview and the overlay with the same image.
 * Tapping the preview opens the overlay and tapping the overlay closes it, and that open state
 * survives activity recreation through the saved-state bundle. While the activity is resumed,
 * keyboard callbacks request a 2D backlight when the keyboard opens and 3D when it closes.
 * Subclasses call showErrorDialog to turn a failure reason into a modal message.
 */
package com.selvaria.holopix.post

import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.google.android.material.switchmaterial.SwitchMaterial
import com.selvaria.holopix.BaseActivity
import com.selvaria.holopix.R
import com.selvaria.holopix.dialog.DialogUtil
import com.selvaria.holopix.ui.GLSynthView
import com.selvaria.holopix.ui.RichEditTextView
import com.selvaria.holopix.util.AnalyticsUtil
import com.selvaria.holopix.util.BacklightHelper
import com.selvaria.holopix.util.Constants
import com.selvaria.holopix.util.KeyboardDisplayListener
import com.welterex.androidsdk.core.QuadView
import com.welterex.androidsdk.core.ScaleType
import com.welterex.androidsdk.display.LeiaDisplayManager.BacklightMode
import com.welterex.androidsdk.photoformat.MultiviewImage
import kotlin.jvm.JvmField

/**
 * Subclasses supply the discard dialog text, what a confirmed discard does, how a caption and
 * stereo flag are saved, and what a stereo switch change does; this class only gathers the input
 * and calls them.
 */
abstract class PostEditableActivity : BaseActivity(), KeyboardDisplayListener.OnKeyboardDisplayedListener {

    /**
     * The preview pair. One of them shows a four-view bitmap and the other a multiview image, and
     * both open the full-screen overlay when tapped.
     */
    private var mPostGlSynthView: GLSynthView? = null
    private var mPostQuadView: QuadView? = null
    @JvmField
    protected var mPostCaptionEditor: RichEditTextView? = null

    /**
     * The full-screen pair, placed inside mConstraintLayout and filled with the same image as the
     * preview.
     */
    private var mFullPostQuadView: QuadView? = null
    private var mFullPostGlsynthView: GLSynthView? = null
    /**
     * The full-screen overlay container. Its visibility is kept in step with mShowFullImage.
     */
    private var mConstraintLayout: ConstraintLayout? = null

    @JvmField
    protected var mPostBtn: TextView? = null
    @JvmField
    protected var mDiscardBtn: ImageButton? = null
    @JvmField
    protected var mProgressBar: ProgressBar? = null
    protected var mStereoViewSwitch: SwitchMaterial? = null

    /**
     * Created in onCreate, attached in onResume and detached in onPause, so keyboard callbacks
     * reach this activity only while it is resumed.
     */
    private var mKeyboardDisplayListener: KeyboardDisplayListener? = null
    /**
     * True while the overlay is shown. It is written to the saved-state bundle so the overlay can
     * reopen after recreation.
     */
    private var mShowFullImage = false

    protected abstract fun getDiscardMessage(): String?

    protected abstract fun onDiscardPostConfirm(dialog: DialogInterface?, which: Int)

    /**
     * Receives the caption only when it contains at least one non-whitespace character. By then
     * the discard button is already disabled.
     */
    protected abstract fun onSavePost(postText: String?, isStereo: Boolean)

    /**
     * Runs on every checked-state change of the stereo switch, including changes made from code,
     * because CompoundButton fires the listener for those too.
     */
    abstract fun onShowInStereoChanged(button: CompoundButton?, isChecked: Boolean)

    companion object {
        private const val SHOW_FULL_IMAGE_EXTRA = "show_full_image"
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_post_create)

        // We need keyboard display listener to change backlight mode to 2D when keyboard is shown.
        val rootView = findViewById<View>(R.id.scroll_view)
        mKeyboardDisplayListener = KeyboardDisplayListener(rootView)

        mConstraintLayout = findViewById(R.id.full_constraint_layout)
        // Clearing the flag together with hiding the view keeps a later onSaveInstanceState from
        // reopening the overlay.
        mConstraintLayout?.setOnClickListener {
            mConstraintLayout?.visibility = View.INVISIBLE
            mShowFullImage = false
        }

        mFullPostGlsynthView = findViewById(R.id.post_full_glsynth_view)
        mFullPostGlsynthView?.setGyroEnabled(true)

        mFullPostQuadView = findViewById(R.id.post_full_depth_view)
        mPostBtn = findViewById(R.id.post_btn)
        mDiscardBtn = findViewById(R.id.discard_btn)

        mPostQuadView = findViewById(R.id.post_depth_view)
        mPostGlSynthView = findViewById(R.id.post_glsynth_view)
        mPostGlSynthView?.setGyroEnabled(true)
        // Both preview views route to the same handler, so whichever one is showing opens the
        // overlay.
        mPostQuadView?.setOnClickListener {
            onPostImageClicked(it)
        }
        mPostGlSynthView?.setOnClickListener {
            onPostImageClicked(it)
        }

        mProgressBar = findViewById(R.id.progress_bar)
        mStereoViewSwitch = findViewById(R.id.stereo_view_switch)

        mPostCaptionEditor = findViewById(R.id.post_caption_editor)
        mPostCaptionEditor?.setHashtagEnabled(true)
        mPostCaptionEditor?.setUserMentionsEnabled(true)

        if(Constants.BUILD_FLAVOR_2D) {
            // In the 2D-only build, place the caption editor directly below the post image
            val rootContainer = findViewById<ConstraintLayout>(R.id.container)
            // Cloning first copies every existing constraint of the container, so applyTo changes
            // only the one connection made below.
            val constraintSet = ConstraintSet().also {
                it.clone(rootContainer)
            }
            constraintSet.also {
                it.connect(R.id.post_caption_editor, ConstraintSet.TOP, R.id.post_glsynth_view, ConstraintSet.BOTTOM)
            }.apply {
                applyTo(rootContainer)
            }
        }

        // This runs last so the listeners attach to views that have already been found. Any view
        // still null here is skipped silently by the safe calls.
        attachListeners()
    }

    private fun onPostImageClicked(view: View) {
        mShowFullImage = true
        hideInputFromWindows(view)
        mConstraintLayout?.visibility = View.VISIBLE
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        savedInstanceState.putBoolean(SHOW_FULL_IMAGE_EXTRA, mShowFullImage)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        // onRestoreInstanceState runs after onCreate, so mConstraintLayout is already found. A
        // saved false does nothing and leaves the overlay's layout default in place.
        if (savedInstanceState.getBoolean(SHOW_FULL_IMAGE_EXTRA)) {
            mShowFullImage = true
            mConstraintLayout?.visibility = View.VISIBLE
        }
    }

    private fun attachListeners() {
        mPostBtn?.setOnClickListener {
            onPostButtonClicked()
        }

        mDiscardBtn?.setOnClickListener {
            onDiscardButtonClicked(it)
        }

        mStereoViewSwitch?.setOnCheckedChangeListener { buttonView, isChecked ->
            onShowInStereoChanged(buttonView, isChecked)
        }
    }

    protected open fun onDiscardButtonClicked(view: View?) {
        // Calls hideInputFromWindows with the discard button before the dialog opens.
        hideInputFromWindows(mDiscardBtn)

        val dialogMessageView = DialogUtil.getDialogMessageView(this, getDiscardMessage())
        // The dialog can be cancelled with back or an outside tap. OK hands off to the subclass,
        // and Cancel only closes it.
        AlertDialog.Builder(this@PostEditableActivity, R.style.AppAlertDialogStyle)
                .setView(dialogMessageView)
                .setCancelable(true)
                .setPositiveButton(R.string.ok) { dialog, which ->
                    onDiscardPostConfirm(dialog, which)
                }
                .setNeutralButton(R.string.cancel) { dialog, which ->
                    dialog.cancel()
                    // Inside this listener lambda, this is the activity and not the dialog. The
                    // analytics event is therefore sent only when the concrete screen is
                    // NewPostCreateActivity.
                    if (this is NewPostCreateActivity) {
                        AnalyticsUtil.trackEvent(this, "PostDiscardCancel", AnalyticsUtil.getUserIdParamsMap(this))
                    }
                }
                .create()
                .show()
    }

    private fun onPostButtonClicked() {
        hideInputFromWindows(mPostBtn)
        // The regex strips whitespace only for the check. For example, " \n " becomes "" and
        // fails, while " hi " becomes "hi" and passes, and the untrimmed " hi " is what onSavePost
        // receives.
        val postText = mPostCaptionEditor?.text.toString()
        // An empty or blank caption puts an error on the editor and returns without saving; the
        // discard button stays enabled.
        if (TextUtils.isEmpty(postText.replace("\\s".toRegex(), ""))) {
            mPostCaptionEditor?.error = getString(R.string.error_post_caption_required)
            return
        }

        // Nothing in this class enables the button again, so re-enabling it after a failed save is
        // left to subclasses.
        mDiscardBtn?.isEnabled = false
        // A missing switch counts as not stereo.
        onSavePost(postText, mStereoViewSwitch?.isChecked ?: false)
    }

    /**
     * Render a fourview to a post
     */
    fun renderFourview(fourviewBitmap: Bitmap?) {
        // The same bitmap goes to both the overlay and the preview, and both use FIT_CENTER.
        mFullPostQuadView?.scaleType = ScaleType.FIT_CENTER
        mFullPostQuadView?.quadBitmap = fourviewBitmap
        mFullPostQuadView?.visibility = View.VISIBLE

        // The preview's layout params take the bitmap's pixel size; for example, a 1280×960 bitmap
        // makes the preview 1280×960 px. Reassigning the params makes the view lay out again. None
        // of this happens if the preview has no layout params yet.
        mPostQuadView?.layoutParams?.apply {
            width = fourviewBitmap!!.width
        }?.also {
            it.height = fourviewBitmap!!.height
        }?.apply {
            mPostQuadView?.layoutParams = this
        }

        mPostQuadView?.scaleType = ScaleType.FIT_CENTER
        mPostQuadView?.quadBitmap = fourviewBitmap
        mPostQuadView?.visibility = View.VISIBLE
    }

    /**
     * Render a multiviewImage to a post
     */
    fun renderGlSynthView(multiviewImage: MultiviewImage?) {
        // A null image leaves both views untouched. Otherwise both get the same image with the
        // same false flag and FIT_CENTER scaling.
        multiviewImage?.apply {
            mFullPostGlsynthView?.setMultiviewImage(this, false)
            mFullPostGlsynthView?.setScaleType(GLSynthView.ScaleType.FIT_CENTER)
            mFullPostGlsynthView?.visibility = View.VISIBLE

            mPostGlSynthView?.setMultiviewImage(this, false)
            mPostGlSynthView?.setScaleType(GLSynthView.ScaleType.FIT_CENTER)
            mPostGlSynthView?.visibility = View.VISIBLE
        }
    }

    /**
     * The 2D build flavor asks for the 2D backlight and every other flavor asks for 3D.
     */
    override fun backlightMode(): BacklightMode {
        return if (Constants.BUILD_FLAVOR_2D) {
            BacklightMode.MODE_2D
        } else {
            BacklightMode.MODE_3D
        }
    }

    override fun onPause() {
        super.onPause()
        mKeyboardDisplayListener?.removeKeyboardDisplayListener()
    }

    override fun onResume() {
        super.onResume()
        mKeyboardDisplayListener?.setKeyboardDisplayListener(this)
    }

    /**
     * Requests the backlight mode under this activity's tag(). true means 3D, and it also sets
     * mBacklightChangeOnDoubleTap and hides input through the preview view; false means 2D and
     * clears that flag.
     */
    private fun toggleBacklightMode(backlightOn: Boolean) {
        if (backlightOn) {
            BacklightHelper.getInstance(this).requestBacklightMode(tag(), BacklightMode.MODE_3D)
            mBacklightChangeOnDoubleTap = true
            hideInputFromWindows(mPostQuadView)
        } else {
            BacklightHelper.getInstance(this).requestBacklightMode(tag(), BacklightMode.MODE_2D)
            mBacklightChangeOnDoubleTap = false
        }
    }

    /**
     * Picks a title and message for the reason. POST_CANCEL shows no dialog at all, so its
     * runnable is never run.
     */
    protected fun showErrorDialog(discardPostReason: DiscardPostReason, runnable: Runnable?) {
        var title: String? = null
        var message: String? = null
        when (discardPostReason) {
            DiscardPostReason.POST_CANCEL -> {
                message = getString(R.string.post_cancel_message)
            }
            DiscardPostReason.PREPARE_FAIL -> {
                title = getString(R.string.post_prepare_fail_title)
                message = getString(R.string.post_prepare_fail_message)
            }
            DiscardPostReason.UPLOAD_FAIL -> {
                title = getString(R.string.post_upload_fail_title)
                message = getString(R.string.post_upload_fail_message)
            }
            DiscardPostReason.EDIT_POST_FAIL -> {
                title = getString(R.string.post_edit_fail_title)
                message = getString(R.string.post_edit_fail_message)
            }
            DiscardPostReason.PREPARE_EDIT_POST_FAIL -> {
                title = getString(R.string.post_edit_prepare_fail_title)
                message = getString(R.string.post_edit_prepare_fail_message)
            }
            else -> {
            }
        }

        // The dialog cannot be cancelled, so the only way to close it is OK, which also runs the
        // runnable if one was given.
        if (discardPostReason != DiscardPostReason.POST_CANCEL) {
            val dialogMessageView = DialogUtil.getDialogMessageView(this, message)
            AlertDialog.Builder(this@PostEditableActivity, R.style.AppAlertDialogStyle)
                    .setTitle(title)
                    .setView(dialogMessageView)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok) { dialog, _ ->
                        dialog.cancel()
                        runnable?.run()
                    }
                    .create()
                    .show()
        }
    }

    override fun enableBacklightChangeGesture(): Boolean {
        return true
    }

    /**
     * Keyboard changes switch the backlight whatever the build flavor is, so the 2D flavor also
     * gets a 3D request when the keyboard is hidden.
     */
    override fun onKeyboardShown() {
        toggleBacklightMode(false)
    }

    override fun onKeyboardHidden() {
        toggleBacklightMode(true)
    }
}
