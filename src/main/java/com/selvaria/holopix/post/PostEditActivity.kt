package com.selvaria.holopix.post

import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.lifecycle.ViewModelProvider
import com.selvaria.holopix.R
import com.selvaria.holopix.dialog.DialogUtil
import com.selvaria.holopix.model.Post
import com.selvaria.holopix.model.UserMention
import com.selvaria.holopix.util.AppLaunchUtils
import com.selvaria.holopix.util.Constants
import com.selvaria.holopix.util.LogUtil
import com.selvaria.holopix.util.NetworkUtil
import com.selvaria.holopix.viewmodel.BundledViewModelFactory
import com.welterex.androidsdk.photoformat.MultiviewImage
import java.util.ArrayList

/**
 * The app version of [PostEditableActivity] for editing posts that have been posted.
 */
class PostEditActivity : PostEditableActivity() {

    private var mPostEditViewModel: PostEditViewModel? = null

    override fun getDiscardMessage(): String? {
        return getString(R.string.confirmation_discard_edit)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bundledViewModelFactory = BundledViewModelFactory(application, intent.extras)
        // The factory hands the intent extras to the view model as its input bundle, and the
        // provider keeps the same view model across configuration changes.
        mPostEditViewModel = ViewModelProvider(this, bundledViewModelFactory)[PostEditViewModel::class.java]
        mPostEditViewModel?.postLiveData?.observe(this) { onPostLoaded(it) }
        mPostEditViewModel?.imageLiveData?.observe(this) { onImageLoaded(it) }
        mPostEditViewModel?.postEditResultLiveData?.observe(this) { onPostEditResult(it) }
    }

    /**
     * Shows progress and blocks posting while the image for the new mode is swapped; onImageLoaded
     * hides the progress bar and re-enables posting. The 2D flavor shows the same multiview image
     * in both modes, so nothing is swapped there.
     */
    override fun onShowInStereoChanged(button: CompoundButton?, isChecked : Boolean) {
        if (!Constants.BUILD_FLAVOR_2D) {
            mProgressBar?.visibility = View.VISIBLE
            mPostBtn?.isEnabled = false
        }
        mPostEditViewModel?.onStereoModeChanged(isChecked)
    }

    /**
     * Both buttons are disabled before finishing so a second tap cannot start a save or discard.
     */
    override fun onDiscardPostConfirm(dialog: DialogInterface?, which: Int) {
        dialog?.cancel()

        mDiscardBtn?.isEnabled = false
        mPostBtn?.isEnabled = false

        finish()
    }

    override fun onSavePost(postText: String?, isStereo: Boolean) {
        if (NetworkUtil.isConnectedToNetwork(this)) {
            DialogUtil.showProgressDialog(this, getString(R.string.progress_post_upload))
            val mentions = mPostCaptionEditor?.userMentions
            // A mention list that is not an ArrayList becomes null through the safe cast instead
            // of throwing.
            mPostEditViewModel?.editPost(postText, mentions as? ArrayList<UserMention>, isStereo)
        } else {
            DialogUtil.showSwitchToOfflineModeDialog(supportFragmentManager, this)
        }
    }

    /**
     * A null exception means the edit succeeded. The progress dialog is dismissed on both paths.
     */
    private fun onPostEditResult(ex: Exception?) {
        if (ex == null) {
            DialogUtil.dismissProgressDialog(this)
            finish()
        } else {
            LogUtil.logException(tag(), ex)
            DialogUtil.dismissProgressDialog(this)
            showErrorDialog(DiscardPostReason.EDIT_POST_FAIL) { mDiscardBtn?.isEnabled = true }
        }
    }

    private fun onPostLoaded(post: Post?) {
        val caption = post?.postInfo?.text
        mPostCaptionEditor?.setRichText(caption, post?.postInfo?.mentions as? ArrayList<UserMention>)
        mPostCaptionEditor?.setSelection(mPostCaptionEditor?.text?.length ?: 0)

        // Two or more views allow stereo, the same threshold the view model uses; a null count
        // hides the switch.
        val numberOfViews = post?.postInfo?.numberOfViews
        val stereoSwitch = mStereoViewSwitch

        // Show the stereo view switch if the mutliview image exists
        if (numberOfViews != null && numberOfViews >= 2) {
            stereoSwitch?.visibility = View.VISIBLE
            stereoSwitch?.isChecked = post?.isStereoViewMode == true
        } else {
            stereoSwitch?.visibility = View.GONE
            stereoSwitch?.isChecked = false
        }
    }

    private fun onImageLoaded(image: Any?) {
        // A null image is ignored. Any non-null value hides the progress bar and enables posting,
        // even one that is neither type.
        image ?: return

        // 'image' is a MultiviewImage in the 2D flavor, otherwise a quad or stereo Bitmap
        if (image is MultiviewImage) {
            renderGlSynthView(image)
        } else if (image is Bitmap) {
            renderFourview(image)
        }

        // We are done with loading the bitmap we can now enable editing the post
        mProgressBar?.visibility = View.GONE
        mPostBtn?.isEnabled = true
    }

    override fun onToggleOfflineModeDialogPositiveResponse() {
        AppLaunchUtils.toggleAppMode(this)
    }

    override fun onToggleOfflineModeDialogNegativeResponse() {
        super.onToggleOfflineModeDialogNegativeResponse()

        // Continuing in offline mode so we can enable posting and discarding again
        mPostBtn?.isEnabled = true
        mDiscardBtn?.isEnabled = true
    }
}
