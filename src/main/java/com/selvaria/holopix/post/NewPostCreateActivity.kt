package com.selvaria.holopix.post

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.lifecycle.ViewModelProvider
import com.selvaria.holopix.R
import com.selvaria.holopix.multiview.MultiviewSynthesisBlob
import com.selvaria.holopix.multiview.MultiviewSynthesisViewModel
import com.selvaria.holopix.model.UserMention
import com.selvaria.holopix.util.Constants
import com.selvaria.holopix.util.UniqueId
import com.selvaria.holopix.viewmodel.BundledViewModelFactory
import java.util.ArrayList

/**
 * The app version of [PostEditableActivity] for writing a new post about the photo in the
 * intent's data; posting queues the upload through [PostUploadUtils].
 */
class NewPostCreateActivity : PostEditableActivity() {

    override fun getDiscardMessage(): String? {
        return getString(R.string.confirmation_discard_post)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPostBtn?.isEnabled = false

        val bundle = Bundle()
        bundle.putParcelable("uri-extra-key", intent.data)
        val multiviewSynthesisViewModel = ViewModelProvider(
            this,
            BundledViewModelFactory(application, bundle)
        ).get(MultiviewSynthesisViewModel::class.java)
        multiviewSynthesisViewModel.multiviewBlobLiveData.observe(this) { onImageLoaded(it) }
        multiviewSynthesisViewModel.errorLiveData.observe(this) {
            if (it) showErrorDialog(DiscardPostReason.PREPARE_FAIL) { finish() }
        }
        multiviewSynthesisViewModel.loadMultiviewSynthesis()
    }

    /**
     * Shows the photo and, when it holds two views or more, the stereo switch; then posting is
     * enabled.
     */
    private fun onImageLoaded(blob: MultiviewSynthesisBlob) {
        if (Constants.BUILD_FLAVOR_2D) {
            renderGlSynthView(blob.mMultiviewImage)
        } else {
            renderFourview(blob.mQuadBitmap)
        }
        val isMultiview = blob.mMultiviewImage.viewPoints.size >= 2
        mStereoViewSwitch?.visibility = if (isMultiview) View.VISIBLE else View.GONE
        mProgressBar?.visibility = View.GONE
        mPostBtn?.isEnabled = true
    }

    /**
     * The switch is read when posting.
     */
    override fun onShowInStereoChanged(button: CompoundButton?, isChecked: Boolean) {
    }

    override fun onDiscardPostConfirm(dialog: DialogInterface?, which: Int) {
        dialog?.cancel()

        mDiscardBtn?.isEnabled = false
        mPostBtn?.isEnabled = false

        finish()
    }

    override fun onSavePost(postText: String?, isStereo: Boolean) {
        mPostBtn?.isEnabled = false
        val mentions = mPostCaptionEditor?.userMentions
        PostUploadUtils.createNewPost(
            applicationContext,
            UniqueId.generateUniqueIntegerId(),
            intent.data,
            postText,
            mentions as? ArrayList<UserMention>,
            isStereo
        )
        finish()
    }
}
