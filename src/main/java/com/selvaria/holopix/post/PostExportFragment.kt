/*
 * Shows a post's converted outputs (still image, MP4 video and GIF) and sends the selected one to
 * a social app or a generic share intent. The ViewModel holds the share mode, share target, output
 * URIs and files, and the GMS flag. Observers push each finished conversion into the matching
 * setter, which loads it into its view. The tab listener, keyed by position, decides which
 * preview, progress bar and share buttons are visible. Tapping a target button first checks that
 * the app is installed, then flips to a confirmation panel whose send button builds and starts the
 * ACTION_SEND intent.
 */
package com.selvaria.holopix.post

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.material.tabs.TabLayout
import com.selvaria.holopix.BaseFragment
import com.selvaria.holopix.R
import com.selvaria.holopix.apollo.ApolloApp
import com.selvaria.holopix.databinding.FragmentPostExportBinding
import com.selvaria.holopix.ui.ToastUtil
import com.selvaria.holopix.util.BacklightHelper
import com.selvaria.holopix.viewmodel.BundledViewModelFactory
import com.welterex.androidsdk.display.LeiaDisplayManager

import java.io.File

class PostExportFragment : BaseFragment() {
    companion object {
        const val SHARE_AUTHORITY = "com.selvaria.holopix.provider"
        /**
         * Tag under which the app-not-found dialog is added to the child fragment manager.
         */
        const val APP_NOT_FOUND_DIALOG_TAG = "app.not.found.dialog"
    }

    /**
     * Kept in a ViewModel so the outputs and selected mode survive recreation, which lets
     * initializeValues rebuild the screen without converting again.
     */
    private lateinit var mPostExportViewModel: PostExportViewModel
    private lateinit var mBinding: FragmentPostExportBinding
    /**
     * Null until an MP4 file arrives; rebuilt in setMp4File and released in onDestroy, so every
     * use goes through safe calls.
     */
    private var mExoPlayer: SimpleExoPlayer? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = FragmentPostExportBinding.inflate(inflater)
        // The factory receives the fragment arguments, so requireArguments throws if the fragment
        // was opened without a bundle.
        mPostExportViewModel = ViewModelProvider(
            this,
            BundledViewModelFactory(mActivity.application, requireArguments())
        )[PostExportViewModel::class.java]
        // On recreation the ViewModel may already hold outputs, so they are pushed straight into
        // the views; on first creation the MP4 and GIF tabs stay dimmed until
        // toggleQuadImageLayout re-enables them.
        if (savedInstanceState != null) {
            initializeValues()
        } else {
            // disable MP4 and GIF tab until they're converted.
            toggleTabLayout(false)
        }
        // Listeners and sharing options are set after the ViewModel and binding exist, because the
        // tab listener and button handlers read both.
        initializeObservers()
        setListeners()
        setSocialMediaSharingOption()
        return mBinding.root
    }

    override fun onResume() {
        super.onResume()
        // Requests MODE_2D from the backlight helper under this fragment's tag on every resume.
        BacklightHelper.getInstance(context).requestBacklightMode(
            tag(),
            LeiaDisplayManager.BacklightMode.MODE_2D
        )
        // Playback resumes only when the MP4 exists and its tab is the active mode; otherwise the
        // player stays paused in the background.
        if (mPostExportViewModel.mMp4Uri != null && mPostExportViewModel.mShareMode == PostExportViewModel.ShareMode.MP4_VIDEO) {
            mExoPlayer?.playWhenReady = true
        }
    }

    override fun onPause() {
        super.onPause()
        if (mPostExportViewModel.mMp4Uri != null && mPostExportViewModel.mShareMode == PostExportViewModel.ShareMode.MP4_VIDEO) {
            mExoPlayer?.playWhenReady = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Released here rather than in onPause, so the prepared media survives a pause and resume
        // cycle.
        stopAndReleaseExoPlayer()
    }

    private fun setListeners() {
        mBinding.viewPostExport.tabShare.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tab position indexes ShareMode.values() directly, so the enum's declaration
                // order must match the tab order: 0 still image, 1 MP4, 2 GIF.
                mPostExportViewModel.mShareMode = PostExportViewModel.ShareMode.values()[tab.position]
                when (tab.position) {
                    0 -> {
                        // The video is paused and rewound whenever the user leaves the MP4 tab, so
                        // returning to it always starts from the beginning.
                        mExoPlayer?.playWhenReady = false
                        mExoPlayer?.seekTo(0)

                        // The spinner stays visible until the URI for this mode exists; the
                        // setter's load callback hides it later.
                        mBinding.progressBar.visibility =
                            if (mPostExportViewModel.mStillUri != null) View.GONE else View.VISIBLE
                        mBinding.exportImageView.visibility = View.VISIBLE
                        mBinding.exportPlayerView.visibility = View.INVISIBLE
                        mBinding.exportGifView.visibility = View.INVISIBLE

                        // Instagram and Twitter follow the GMS flag on the image and video tabs,
                        // undoing the forced disable applied on the GIF tab.
                        mBinding.viewPostExport.btnShareInstagram.isEnabled =
                            mPostExportViewModel.mIsGMSDevice
                        mBinding.viewPostExport.btnShareTwitter.isEnabled =
                            mPostExportViewModel.mIsGMSDevice
                    }
                    1 -> {
                        // Rewinding before playing restarts the loop from its first frame each
                        // time the tab is chosen.
                        mExoPlayer?.seekTo(0)
                        mExoPlayer?.playWhenReady = true

                        mBinding.progressBar.visibility =
                            if (mPostExportViewModel.mMp4Uri != null) View.GONE else View.VISIBLE
                        mBinding.exportImageView.visibility = View.INVISIBLE
                        mBinding.exportPlayerView.visibility = View.VISIBLE
                        mBinding.exportGifView.visibility = View.INVISIBLE

                        mBinding.viewPostExport.btnShareInstagram.isEnabled =
                            mPostExportViewModel.mIsGMSDevice
                        mBinding.viewPostExport.btnShareTwitter.isEnabled =
                            mPostExportViewModel.mIsGMSDevice
                    }
                    2 -> {
                        mExoPlayer?.playWhenReady = false
                        mExoPlayer?.seekTo(0)

                        mBinding.progressBar.visibility =
                            if (mPostExportViewModel.mGIFUri != null) View.GONE else View.VISIBLE
                        mBinding.exportImageView.visibility = View.INVISIBLE
                        mBinding.exportPlayerView.visibility = View.INVISIBLE
                        mBinding.exportGifView.visibility = View.VISIBLE

                        // Instagram and Twitter sharing is disabled for GIFs.
                        mBinding.viewPostExport.btnShareInstagram.isEnabled = false
                        mBinding.viewPostExport.btnShareTwitter.isEnabled = false
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        mBinding.viewPostExport.btnShareClose.setOnClickListener { onClickClose() }
        mBinding.viewPostExportConfirmation.btnShareBack.setOnClickListener { onClickClose() }
        mBinding.viewPostExport.btnShareInstagram.setOnClickListener { onClickInstagram() }
        mBinding.viewPostExport.btnShareFacebook.setOnClickListener { onClickFacebook() }
        mBinding.viewPostExport.btnShareTwitter.setOnClickListener { onClickTwitter() }
        mBinding.viewPostExport.btnShareWhatsapp.setOnClickListener { onClickWhatsapp() }
        mBinding.viewPostExport.btnShareSlack.setOnClickListener { onClickSlack() }
        mBinding.viewPostExport.btnShareMore.setOnClickListener {
            mPostExportViewModel.mShareTarget = PostExportViewModel.ShareTarget.MORE
            onClickShare()
        }
        mBinding.viewPostExportConfirmation.viewShareEdit.setOnClickListener { onClickEditBack() }
        mBinding.viewPostExportConfirmation.viewShareSend.setOnClickListener { onClickShare() }
    }

    private fun setSocialMediaSharingOption() {
        // Every share button, including "more", is enabled only when ApolloApp.isChineseDevice
        // returns false; the result is stored so the tab listener can restore the same state
        // later.
        mPostExportViewModel.mIsGMSDevice = !ApolloApp.isChineseDevice(requireContext())

        mBinding.viewPostExport.btnShareFacebook.isEnabled = mPostExportViewModel.mIsGMSDevice
        mBinding.viewPostExport.btnShareInstagram.isEnabled = mPostExportViewModel.mIsGMSDevice
        mBinding.viewPostExport.btnShareTwitter.isEnabled = mPostExportViewModel.mIsGMSDevice
        mBinding.viewPostExport.btnShareSlack.isEnabled = mPostExportViewModel.mIsGMSDevice
        mBinding.viewPostExport.btnShareWhatsapp.isEnabled = mPostExportViewModel.mIsGMSDevice
        mBinding.viewPostExport.btnShareMore.isEnabled = mPostExportViewModel.mIsGMSDevice
    }

    private fun toggleTabLayout(clickable: Boolean) {
        // Reaches into the tab strip, which is the TabLayout's first child, to get the individual
        // tab views; indexes 1 and 2 are the MP4 and GIF tabs, and the still image tab at 0 is
        // never disabled.
        val tabMp4: View = (mBinding.viewPostExport.tabShare.getChildAt(0) as ViewGroup).getChildAt(1)
        val tabGif: View = (mBinding.viewPostExport.tabShare.getChildAt(0) as ViewGroup).getChildAt(2)

        // Making a tab unclickable blocks taps on it, and an alpha of 0.3 dims it as a visual cue.
        if (clickable) {
            tabMp4.setClickable(true)
            tabMp4.setAlpha(1.0f)
            tabGif.setClickable(true)
            tabGif.setAlpha(1.0f)
        } else {
            tabMp4.setClickable(false)
            tabMp4.setAlpha(0.3f)
            tabGif.setClickable(false)
            tabGif.setAlpha(0.3f)
        }
    }

    private fun onClickShare() {
        val intent = Intent(Intent.ACTION_SEND)

        // The "more" target sets only the MIME type and no package, so the system picks the
        // receiving app.
        if (mPostExportViewModel.mShareTarget == PostExportViewModel.ShareTarget.MORE) {
            intent.type = mPostExportViewModel.currentMimeType
        } else {
            intent.setDataAndType(mPostExportViewModel.currentUri, mPostExportViewModel.currentMimeType)
            // A named target with no known package cannot be addressed, so the user is told and
            // the screen is closed instead of sending.
            if (mPostExportViewModel.targetPackage.isEmpty()) {
                onEmptyTargetPackage()
                return
            }
            intent.setPackage(mPostExportViewModel.targetPackage)
        }

        // The stream extra and the grant flags let the receiving app open the content URI.
        intent.putExtra(Intent.EXTRA_STREAM, mPostExportViewModel.currentUri)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)

        startActivity(intent)
    }

    private fun onEmptyTargetPackage() {
        // Shared by onClickShare and promptAppNotFoundDialog: shows a short toast, then pops this
        // fragment.
        ToastUtil.showToast(requireContext(), R.string.unknown_share_target, Toast.LENGTH_SHORT)
        onClickClose()
    }

    private fun onClickClose() {
        // Closing pops the navigation back stack; it is also used for every failure path here.
        NavHostFragment.findNavController(this).popBackStack()
    }

    private fun onClickWhatsapp() {
        showTargetConfirmation(PostExportViewModel.ShareTarget.WHATSAPP)
    }

    private fun onClickTwitter() {
        showTargetConfirmation(PostExportViewModel.ShareTarget.TWITTER)
    }

    private fun onClickFacebook() {
        showTargetConfirmation(PostExportViewModel.ShareTarget.FACEBOOK)
    }

    private fun onClickInstagram() {
        showTargetConfirmation(PostExportViewModel.ShareTarget.INSTAGRAM)
    }

    private fun onClickSlack() {
        showTargetConfirmation(PostExportViewModel.ShareTarget.SLACK)
    }

    private fun onClickEditBack() {
        toggleShareOption()
    }

    private fun toggleShareOption() {
        // The option panel's visibility decides the direction: if it is showing, the code switches
        // to confirmation, and if it is hidden, it returns to the options.
        val showConfirmation: Boolean = mBinding.viewPostExport.viewExportOption.visibility == View.VISIBLE

        if (showConfirmation) {
            // Texts and icon are filled only when moving to confirmation, so they reflect the
            // target chosen just before.
            setConfirmationInfo()
        }

        mBinding.viewPostExport.viewExportOption.visibility =
            if (showConfirmation) View.GONE else View.VISIBLE
        mBinding.viewPostExportConfirmation.viewExportConfirmation.visibility =
            if (showConfirmation) View.VISIBLE else View.GONE
    }

    private fun setConfirmationInfo() {
        val target: PostExportViewModel.ShareTarget? = mPostExportViewModel.mShareTarget
        // With no target set, the two message texts keep whatever they showed last.
        if (target != null) {
            mBinding.viewPostExportConfirmation.textShareSend.text = getString(
                R.string.share_send_to_message,
                target.getName(requireContext())
            )

            mBinding.viewPostExportConfirmation.shareConfirmationTextView.text = getString(
                R.string.share_confirmation_message,
                mPostExportViewModel.mShareMode.getName(),
                target.getName(requireContext())
            )
        }

        // MORE and null have no icon and map to -1, which leaves the previous background
        // untouched.
        val drawableId: Int = when (target) {
            PostExportViewModel.ShareTarget.FACEBOOK -> R.drawable.ic_share_facebook_black
            PostExportViewModel.ShareTarget.INSTAGRAM -> R.drawable.ic_share_instagram_black
            PostExportViewModel.ShareTarget.TWITTER -> R.drawable.ic_share_twitter_black
            PostExportViewModel.ShareTarget.SLACK -> R.drawable.ic_share_slack_black
            PostExportViewModel.ShareTarget.WHATSAPP -> R.drawable.ic_share_whatsapp_black
            else -> -1
        }

        if (drawableId != -1) {
            mBinding.viewPostExportConfirmation.imageShareSend.setBackgroundResource(drawableId)
        }
    }

    private fun showTargetConfirmation(target: PostExportViewModel.ShareTarget) {
        // The target is stored before any check, so targetPackage and currentUri below reflect
        // this choice.
        mPostExportViewModel.mShareTarget = target

        // If the current mode has no output yet, the tap is ignored, although the target stays
        // recorded.
        if (mPostExportViewModel.currentUri != null) {
            // For example, if Slack's package is not installed, getApplicationInfo throws,
            // appIsInstalled returns false and the not-found dialog appears instead of the
            // confirmation panel.
            if (targetAppInstalled()) {
                toggleShareOption()
            } else {
                promptAppNotFoundDialog()
            }
        }
    }

    private fun promptAppNotFoundDialog() {
        val target: PostExportViewModel.ShareTarget? = mPostExportViewModel?.mShareTarget
        if (target != null) {
            // An empty package also makes targetAppInstalled return false, so that case lands here
            // and closes with a toast instead of showing a dialog with no package.
            if (mPostExportViewModel.targetPackage.isEmpty()) {
                onEmptyTargetPackage()
                return
            }

            ExportNotFoundDialog.newInstance(
                target.getName(requireContext()),
                mPostExportViewModel.targetPackage
            ).show(childFragmentManager, APP_NOT_FOUND_DIALOG_TAG)
        }
    }

    private fun targetAppInstalled(): Boolean {
        var targetInstalled = false
        // An empty package counts as not installed without querying the package manager.
        if (mPostExportViewModel.targetPackage.isNotEmpty()) {
            targetInstalled = appIsInstalled(mPostExportViewModel.targetPackage)
        }
        return targetInstalled
    }

    private fun appIsInstalled(packageName: String): Boolean {
        val pm = requireContext().packageManager
        return try {
            // Used only as an existence probe: the returned info is discarded, and
            // NameNotFoundException means the app is not installed.
            pm.getApplicationInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    private fun stopAndReleaseExoPlayer() {
        // Stops and releases before dropping the reference, so that a replaced player does not
        // keep holding its decoder.
        mExoPlayer?.playWhenReady = false
        mExoPlayer?.stop()
        mExoPlayer?.release()
        mExoPlayer = null
    }

    private fun playExoPlayer() {
        val userAgent: String = Util.getUserAgent(
            requireContext(),
            getString(R.string.app_name)
        )
        // Builds a progressive source for the ViewModel's MP4 URI, using a data source factory
        // with an app-named user agent.
        val mediaSource: ProgressiveMediaSource = ProgressiveMediaSource.Factory(
            DefaultDataSourceFactory(
                requireContext(), userAgent
            )
        ).createMediaSource(
            mPostExportViewModel.mMp4Uri
        )

        // Prepared even when another tab is active, so that switching to the MP4 tab only needs
        // seekTo and playWhenReady.
        mExoPlayer?.prepare(mediaSource)

        if (mPostExportViewModel.mShareMode == PostExportViewModel.ShareMode.MP4_VIDEO) {
            mExoPlayer?.playWhenReady = true
        }
    }

    private fun initializeValues() {
        // Each cached output goes through the same setter the observers use, so the views are
        // built the same way on restore as on first delivery.
        if (mPostExportViewModel.mStillImageBitmap != null) {
            setStillImageBitmap(mPostExportViewModel.mStillImageBitmap)
        }

        if (mPostExportViewModel.mMp4File != null) {
            setMp4File(mPostExportViewModel.mMp4File)
        }

        if (mPostExportViewModel.mGifFile != null) {
            setGifFile(mPostExportViewModel.mGifFile)
        }

        // Applies the stored quad flag, which either re-enables the MP4 and GIF tabs or keeps them
        // disabled and shows the quad error toast.
        toggleQuadImageLayout(mPostExportViewModel.mIsQuadImage)

        // Selects the tab for the saved mode: for example, MP4_VIDEO has ordinal 1, so tab 1 is
        // selected, and the listener maps position 1 back to MP4_VIDEO.
        val tab: TabLayout.Tab? = mPostExportViewModel?.mShareMode?.ordinal?.let {
            mBinding.viewPostExport.tabShare.getTabAt(
                it
            )
        }
        tab?.select()
    }

    private fun initializeObservers() {
        // Bound to the view lifecycle owner, so the observers stop with the view and are
        // registered again on the next onCreateView.
        mPostExportViewModel.stillImageMutation.observe(this.viewLifecycleOwner, Observer { bitmap: Bitmap ->
                setStillImageBitmap(bitmap)}
        )

        mPostExportViewModel.mp4Mutation.observe(this.viewLifecycleOwner, Observer { file: File ->
                setMp4File(file)}
        )

        mPostExportViewModel.gifFileMutation.observe(this.viewLifecycleOwner, Observer { file: File ->
                setGifFile(file)}
        )

        mPostExportViewModel.quadImageMutation.observe(this.viewLifecycleOwner, Observer { isQuadImage: Boolean ->
                toggleQuadImageLayout(isQuadImage)
            }
        )
    }

    private fun setStillImageBitmap(bitmap: Bitmap?) {
        // A null bitmap means decoding failed; the fragment shows a toast and closes because there
        // is nothing to share.
        if (bitmap == null) {
            ToastUtil.showToast(requireContext(), R.string.failed_decode_image, Toast.LENGTH_SHORT)
            onClickClose()
        } else {
            Glide.with(this)
                .load(bitmap)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide handle the failure and the target as usual.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // The image always loads into its view, but it is revealed only if the
                        // still image tab is current, so a late load cannot cover the MP4 or GIF
                        // preview.
                        if (mPostExportViewModel.mShareMode === PostExportViewModel.ShareMode.STILL_IMAGE) {
                            mBinding.progressBar.visibility = View.INVISIBLE
                            mBinding.exportImageView.visibility = View.VISIBLE
                            mBinding.exportGifView.visibility = View.INVISIBLE
                            mBinding.exportPlayerView.visibility = View.INVISIBLE
                        }
                        // Returning false lets Glide still set the drawable into exportImageView
                        // after this callback.
                        return false
                    }
                })
                .into(mBinding.exportImageView)

        }
    }

    private fun setMp4File(mp4File: File?) {
        if (mp4File == null) {
            ToastUtil.showToast(requireContext(), R.string.failed_conversion_mp4, Toast.LENGTH_SHORT)
            onClickClose()
        } else {
            // Any earlier player is released first, so if this runs more than once only one player
            // stays attached to the view.
            stopAndReleaseExoPlayer()

            mExoPlayer = SimpleExoPlayer.Builder(requireContext()).build()
            // REPEAT_MODE_ALL makes the short export loop for as long as it plays.
            mExoPlayer?.repeatMode = Player.REPEAT_MODE_ALL
            mBinding.exportPlayerView.player = mExoPlayer

            // The player view is revealed only if the MP4 tab is current; otherwise the player is
            // prepared but stays hidden.
            if (mPostExportViewModel.mShareMode === PostExportViewModel.ShareMode.MP4_VIDEO) {
                mBinding.progressBar.visibility = View.INVISIBLE
                mBinding.exportImageView.visibility = View.INVISIBLE
                mBinding.exportGifView.visibility = View.INVISIBLE
                mBinding.exportPlayerView.visibility = View.VISIBLE
                mBinding.viewPostExport.btnShareInstagram.isEnabled = mPostExportViewModel.mIsGMSDevice
            }

            // Called after the player is attached to the view, since playExoPlayer prepares
            // whatever mExoPlayer currently holds.
            playExoPlayer()
        }
    }

    private fun setGifFile(gifFile: File?) {
        if (gifFile == null) {
            ToastUtil.showToast(requireContext(), R.string.failed_conversion_gif, Toast.LENGTH_SHORT)
            onClickClose()
        } else {
            // The GIF is decoded as an animated GifDrawable so that exportGifView plays it.
            Glide.with(this)
                .asGif()
                .load(gifFile)
                .listener(object : RequestListener<GifDrawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any,
                        target: Target<GifDrawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }

                    override fun onResourceReady(
                        resource: GifDrawable?,
                        model: Any,
                        target: Target<GifDrawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // As with the still image, the GIF is revealed only if its tab is current,
                        // so a load that finishes in the background does not change the visible
                        // preview.
                        if (mPostExportViewModel.mShareMode === PostExportViewModel.ShareMode.GIF_IMAGE) {
                            mBinding.progressBar.visibility = View.INVISIBLE
                            mBinding.exportImageView.visibility = View.INVISIBLE
                            mBinding.exportGifView.visibility = View.VISIBLE
                            mBinding.exportPlayerView.visibility = View.INVISIBLE

                            // Instagram sharing is disabled for GIFs.
                            mBinding.viewPostExport.btnShareInstagram.isEnabled = false
                        }
                        // Returning false lets Glide put the GIF into exportGifView and start it.
                        return false
                    }
                })
                .into(mBinding.exportGifView)
        }
    }

    private fun toggleQuadImageLayout(show: Boolean) {
        // A quad image keeps the MP4 and GIF tabs disabled and explains this in a long toast; any
        // other value enables them, which ends the disabled state set in onCreateView.
        val isStillImage: Boolean = !show
        toggleTabLayout(isStillImage)
        if (show) {
            ToastUtil.showToast(
                requireContext(),
                R.string.error_export_on_quad,
                Toast.LENGTH_LONG
            )
        }
    }
}
