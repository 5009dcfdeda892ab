/*
 * Shows an exported post as a still image, an MP4 video or a GIF, lets the user pick one through
 * tabs, and sends the picked file to another app with an ACTION_SEND intent. onCreateView gets the
 * view model, builds the tabs and registers observers for the three outputs. Each arriving output
 * is shown through Glide or ExoPlayer; a null output shows a toast and pops the screen. A share
 * button stores the target, checks that the app is installed and swaps the option panel for a
 * confirmation panel, whose send button builds the intent. Mode, target, URIs, cached outputs and
 * the mIsGMSDevice flag live in the view model, so they survive recreation of the fragment.
 */
package com.selvaria.holopix.post.export

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.exoplayer2.MediaItem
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
import com.selvaria.holopix.post.ExportNotFoundDialog
import com.selvaria.holopix.ui.ToastUtil
import com.selvaria.holopix.viewmodel.BundledViewModelFactory
import com.welterex.androidsdk.display.LeiaDisplayManager

import java.io.File

class PostExportFragment : BaseFragment() {

    /**
     * Scoped to this fragment through ViewModelProvider, so it outlives configuration changes and
     * keeps the outputs already produced.
     */
    private lateinit var mPostExportViewModel: PostExportViewModel

    private lateinit var mBinding: FragmentPostExportBinding

    /**
     * Null until the first MP4 output arrives and again after release; every use goes through ?.
     * for that reason.
     */
    private var mExoPlayer: SimpleExoPlayer? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // setTabs runs before setListeners, so the automatic selection TabLayout makes when the
        // first tab is added does not run the tab-switch logic; the starting mode comes from the
        // view model's mShareMode.
        mBinding = FragmentPostExportBinding.inflate(inflater)

        // requireArguments throws if the fragment was created without arguments; the bundle is
        // passed to the factory for the view model.
        mPostExportViewModel = ViewModelProvider(this, BundledViewModelFactory(mActivity.application, requireArguments()))[PostExportViewModel::class.java]

        setTabs(mPostExportViewModel.isOwnPost)

        // On recreation, initializeValues redraws the cached outputs and reselects the saved tab
        // without the quad toast; on a fresh start, only the quad check runs.
        if (savedInstanceState != null) {
            initializeValues(savedInstanceState)
        } else {
            toggleQuadImageLayout(mPostExportViewModel.mIsQuadImage)
        }

        initializeObservers()
        setListeners()

        // Runs after setListeners and assigns mIsGMSDevice, which the tab listener later reads to
        // enable the Instagram and Twitter buttons.
        setSocialMediaSharingOption()

        return mBinding.root
    }

    override fun onResume() {
        super.onResume()
        // Resumes playback only when the video exists and the video tab is the current mode, so
        // returning to the still or GIF tab does not start hidden audio.
        if (mPostExportViewModel.mMp4Uri != null) {
            if (mPostExportViewModel.mShareMode == PostExportViewModel.ShareMode.MP4_VIDEO) {
                mExoPlayer?.playWhenReady = true
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (mPostExportViewModel.mMp4Uri != null) {
            if (mPostExportViewModel.mShareMode == PostExportViewModel.ShareMode.MP4_VIDEO) {
                mExoPlayer?.playWhenReady = false
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released here rather than in onPause, so the prepared video is kept across
        // pause and resume.
        stopAndReleaseExoPlayer()
    }

    /**
     * Show tabs according to post ownership; the still image tab is only for own posts
     */
    private fun setTabs(isOwnPost: Boolean) {
        // Tabs are looked up by id rather than position, because position 0 is the still image tab
        // only for own posts; for other posts it is the video tab.
        mBinding.viewPostExport.tabShare.run {
            removeAllTabs()
            if (isOwnPost) {
                addTab(newTab().apply {
                    id = R.id.image_tab
                    setText(R.string.still_image)
                })
            }
            addTab(newTab().apply {
                id = R.id.video_tab
                setText(R.string.video_animation)
            })
            addTab(newTab().apply {
                id = R.id.gif_tab
                setText(R.string.gif_animation)
            })
        }
    }

    private fun setListeners() {
        mBinding.viewPostExport.tabShare.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Each branch sets the mode, shows only its own preview view, and shows the progress
            // bar while that mode's URI is still null. Leaving the video tab pauses the player and
            // rewinds it to 0; entering it rewinds and then plays, so the video always restarts.
            override fun onTabSelected(tab: TabLayout.Tab) {
                when (tab.id) {
                    R.id.image_tab -> {
                        mPostExportViewModel.mShareMode = PostExportViewModel.ShareMode.STILL_IMAGE
                        mExoPlayer?.playWhenReady = false
                        mExoPlayer?.seekTo(0)
                        mBinding.progressBar.visibility = if (mPostExportViewModel.mStillUri == null) View.VISIBLE else View.GONE
                        mBinding.exportImageView.visibility = View.VISIBLE
                        mBinding.exportPlayerView.visibility = View.INVISIBLE
                        mBinding.exportGifView.visibility = View.INVISIBLE

                        mBinding.viewPostExport.btnShareInstagram.isEnabled = mPostExportViewModel.mIsGMSDevice
                        mBinding.viewPostExport.btnShareTwitter.isEnabled = mPostExportViewModel.mIsGMSDevice
                    }
                    R.id.video_tab -> {
                        mPostExportViewModel.mShareMode = PostExportViewModel.ShareMode.MP4_VIDEO
                        mExoPlayer?.seekTo(0)
                        mExoPlayer?.playWhenReady = true
                        mBinding.progressBar.visibility = if (mPostExportViewModel.mMp4Uri == null) View.VISIBLE else View.GONE
                        mBinding.exportImageView.visibility = View.INVISIBLE
                        mBinding.exportPlayerView.visibility = View.VISIBLE
                        mBinding.exportGifView.visibility = View.INVISIBLE

                        mBinding.viewPostExport.btnShareInstagram.isEnabled = mPostExportViewModel.mIsGMSDevice
                        mBinding.viewPostExport.btnShareTwitter.isEnabled = mPostExportViewModel.mIsGMSDevice
                    }
                    R.id.gif_tab -> {
                        mPostExportViewModel.mShareMode = PostExportViewModel.ShareMode.GIF_IMAGE
                        mBinding.progressBar.visibility = if (mPostExportViewModel.mGIFUri == null) View.VISIBLE else View.GONE
                        mExoPlayer?.playWhenReady = false
                        mExoPlayer?.seekTo(0)
                        mBinding.exportImageView.visibility = View.INVISIBLE
                        mBinding.exportPlayerView.visibility = View.INVISIBLE
                        mBinding.exportGifView.visibility = View.VISIBLE

                        // Instagram and Twitter stay disabled for GIF in every case, matching the
                        // rule in setSocialMediaSharingOption.
                        mBinding.viewPostExport.btnShareInstagram.isEnabled = false
                        mBinding.viewPostExport.btnShareTwitter.isEnabled = false
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })

        mBinding.viewPostExport.btnShareClose.setOnClickListener { onClickClose() }

        mBinding.viewPostExportConfirmation.btnShareBack.setOnClickListener { onClickClose() }

        mBinding.viewPostExport.btnShareInstagram.setOnClickListener { onClickInstagram() }

        mBinding.viewPostExport.btnShareFacebook.setOnClickListener { onClickFacebook() }

        mBinding.viewPostExport.btnShareTwitter.setOnClickListener { onClickTwitter() }

        mBinding.viewPostExport.btnShareWhatsapp.setOnClickListener { onClickWhatsapp() }

        mBinding.viewPostExport.btnShareSlack.setOnClickListener { onClickSlack() }

        // More skips the confirmation panel and does not check for an installed app; it does
        // nothing until a URI exists for the current mode.
        mBinding.viewPostExport.btnShareMore.setOnClickListener {
            mPostExportViewModel.mShareTarget = PostExportViewModel.ShareTarget.MORE
            if (mPostExportViewModel.currentUri != null) onClickShare()
        }

        // Edit flips back from the confirmation panel to the option panel, because
        // toggleShareOption swaps whichever panel is visible.
        mBinding.viewPostExportConfirmation.viewShareEdit.setOnClickListener { onClickEditBack() }

        mBinding.viewPostExportConfirmation.viewShareSend.setOnClickListener { onClickShare() }
    }

    private fun setSocialMediaSharingOption() {
        // Facebook, Slack, WhatsApp and More depend on this flag alone; Instagram and Twitter also
        // need the mode to be something other than GIF.
        mPostExportViewModel.mIsGMSDevice = !ApolloApp.isChineseDevice(requireContext())
        mBinding.viewPostExport.btnShareFacebook.isEnabled = mPostExportViewModel.mIsGMSDevice
        mBinding.viewPostExport.btnShareInstagram.isEnabled = mPostExportViewModel.mIsGMSDevice && mPostExportViewModel.mShareMode != PostExportViewModel.ShareMode.GIF_IMAGE
        mBinding.viewPostExport.btnShareTwitter.isEnabled = mPostExportViewModel.mIsGMSDevice && mPostExportViewModel.mShareMode != PostExportViewModel.ShareMode.GIF_IMAGE
        mBinding.viewPostExport.btnShareSlack.isEnabled = mPostExportViewModel.mIsGMSDevice
        mBinding.viewPostExport.btnShareWhatsapp.isEnabled = mPostExportViewModel.mIsGMSDevice
        mBinding.viewPostExport.btnShareMore.isEnabled = mPostExportViewModel.mIsGMSDevice
    }


    private fun toggleTabLayout(toEnable: Boolean) {
        // Child 0 of a TabLayout is its tab strip; the tab ids set in setTabs are found as view
        // ids inside it. The still image tab is never changed here.
        val videoTabView: View = (mBinding.viewPostExport.tabShare.getChildAt(0) as ViewGroup).findViewById(R.id.video_tab)
        val gifTabView: View = (mBinding.viewPostExport.tabShare.getChildAt(0) as ViewGroup).findViewById(R.id.gif_tab)

        if (toEnable) {
            videoTabView.isClickable = true
            videoTabView.alpha = 1F
            gifTabView.isClickable = true
            gifTabView.alpha = 1F
        } else {
            // Disabled tabs stay visible but dimmed to 30% alpha and ignore taps; for example a
            // quad image calls this with false, leaving only the still image tab usable.
            videoTabView.isClickable = false
            videoTabView.alpha = 0.3F
            gifTabView.isClickable = false
            gifTabView.alpha = 0.3F
        }
    }

    private fun onClickShare() {
        val intent = Intent(Intent.ACTION_SEND).apply {
            // For More, only the MIME type is set and no package, so any app that handles that
            // type can receive the intent. Other targets are limited to targetPackage.
            if (mPostExportViewModel.mShareTarget == PostExportViewModel.ShareTarget.MORE) {
                type = mPostExportViewModel.currentMimeType
            } else {
                setDataAndType(mPostExportViewModel.currentUri, mPostExportViewModel.currentMimeType)
                if (mPostExportViewModel.targetPackage.isEmpty()) {
                    // Because apply is inline, this return leaves onClickShare itself, so
                    // startActivity is never reached when the package is empty.
                    onEmptyTargetPackage()
                    return
                }
                setPackage(mPostExportViewModel.targetPackage)
            }
        }

        intent.apply {
            // EXTRA_STREAM is added for every target, including More, alongside the data URI set
            // above for named targets.
            putExtra(Intent.EXTRA_STREAM, mPostExportViewModel.currentUri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) // app needs permission
            addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION) // app needs permission
            addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION) // app needs permission
        }

        startActivity(intent)
    }

    private fun onEmptyTargetPackage() {
        // Shared by the send path and the app-not-found path: both show a toast and leave the
        // screen when the target has no package.
        ToastUtil.showToast(requireContext(), R.string.unknown_share_target, Toast.LENGTH_SHORT)
        onClickClose()
    }

    private fun onClickClose() {
        // Also used on every failure path (null bitmap, MP4 or GIF), so a failed export always
        // returns to the previous destination.
        val navController = NavHostFragment.findNavController(this)
        navController.popBackStack()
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
        // The option and confirmation panels are always set to opposite visibilities; the current
        // state is read from the option panel alone.
        val isExportOptionVisible = mBinding.viewPostExport.viewExportOption.visibility == View.VISIBLE

        if (isExportOptionVisible) {
            // Text and icon are filled before the confirmation panel becomes visible, so it never
            // shows the previous target's details.
            setConfirmationInfo()
        }

        mBinding.viewPostExport.viewExportOption.visibility =
            if (isExportOptionVisible) View.GONE else View.VISIBLE

        mBinding.viewPostExportConfirmation.viewExportConfirmation.visibility =
            if (isExportOptionVisible) View.VISIBLE else View.GONE
    }

    private fun setConfirmationInfo() {
        // With no target chosen, the confirmation panel keeps whatever text and icon it already
        // had.
        val shareTarget = mPostExportViewModel.mShareTarget ?: return

        mBinding.viewPostExportConfirmation.textShareSend.text = getString(R.string.share_send_to_message, shareTarget.getName(requireContext()))
        mBinding.viewPostExportConfirmation.shareConfirmationTextView.text = getString(R.string.share_confirmation_message, mPostExportViewModel.mShareMode.getName(), shareTarget.getName(requireContext()))

        val imageResourceId = when (mPostExportViewModel.mShareTarget) {
            PostExportViewModel.ShareTarget.WHATSAPP -> R.drawable.ic_share_whatsapp_black
            PostExportViewModel.ShareTarget.TWITTER -> R.drawable.ic_share_twitter_black
            PostExportViewModel.ShareTarget.FACEBOOK -> R.drawable.ic_share_facebook_black
            PostExportViewModel.ShareTarget.INSTAGRAM -> R.drawable.ic_share_instagram_black
            PostExportViewModel.ShareTarget.SLACK -> R.drawable.ic_share_slack_black
            else -> -1
        }

        if (imageResourceId != -1) {
            mBinding.viewPostExportConfirmation.imageShareSend.setBackgroundResource(imageResourceId)
        }
    }

    /** Sets newTarget as the share target and, once there is something to share, shows the
     * confirmation view or the app not found dialog
     * @param newTarget ShareTarget to share to
     */
    private fun showTargetConfirmation(newTarget: PostExportViewModel.ShareTarget) {
        // The target is stored even when nothing is shown yet; with a null URI the tap has no
        // visible effect, and the user must tap again after the output is ready.
        mPostExportViewModel.mShareTarget = newTarget

        if (mPostExportViewModel.currentUri != null) {
            if (targetAppInstalled()) {
                toggleShareOption()
            } else {
                promptAppNotFoundDialog()
            }
        }
    }

    /** Prompt App Not Found Dialog */
    private fun promptAppNotFoundDialog() {
        val shareTarget = mPostExportViewModel.mShareTarget
        if (shareTarget != null) {
            // An empty package reaches this method through targetAppInstalled returning false;
            // this check turns that case into the toast-and-close path instead of a dialog with no
            // package.
            if (mPostExportViewModel.targetPackage.isEmpty()) {
                onEmptyTargetPackage()
                return
            }
            val name = shareTarget.getName(requireContext())
            // The tag lets the dialog be found in childFragmentManager; the target's display name
            // and package are passed to the dialog.
            ExportNotFoundDialog.newInstance(name, mPostExportViewModel.targetPackage).show(childFragmentManager, APP_NOT_FOUND_DIALOG_TAG)
        }
    }

    /** Returns true if the app of the current share target is installed */
    private fun targetAppInstalled(): Boolean {
        // An empty package counts as not installed, which sends showTargetConfirmation to
        // promptAppNotFoundDialog.
        return if (mPostExportViewModel.targetPackage.isNotEmpty()) {
            appIsInstalled(mPostExportViewModel.targetPackage)
        } else {
            false
        }
    }

    /** Returns true if the App with packageName is installed */
    private fun appIsInstalled(packageName: String) = try {
        // Only the exception matters; the returned ApplicationInfo is discarded. Flags 0 asks for
        // no extra metadata.
        requireContext().packageManager.getApplicationInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    private fun stopAndReleaseExoPlayer() {
        // Safe to call repeatedly: the field is nulled, so a second call and the lifecycle ?.
        // calls become no-ops.
        mExoPlayer?.playWhenReady = false
        mExoPlayer?.stop()
        mExoPlayer?.release()
        mExoPlayer = null
    }

    /**
     * Requires mMp4Uri to be non-null; the !! below throws otherwise. It is called only from
     * setMp4File, after mExoPlayer has been rebuilt.
     */
    private fun playExoPlayer() {
        // Produces DataSource instances through which media data is loaded.
        val dataSourceFactory = DefaultDataSourceFactory(
            requireContext(),
            Util.getUserAgent(
                requireContext(),
                getString(R.string.app_name)
            )
        )
        // This is the MediaSource representing the media to be played.
        val videoSource = ProgressiveMediaSource
            .Factory(dataSourceFactory)
            .createMediaSource(MediaItem.fromUri(mPostExportViewModel.mMp4Uri!!))
        // Prepare the player with the source.
        mExoPlayer?.prepare(videoSource)

        // The player is prepared in every mode, but it starts only when the video tab is current;
        // otherwise onTabSelected starts it later.
        if (mPostExportViewModel.mShareMode == PostExportViewModel.ShareMode.MP4_VIDEO) mExoPlayer?.playWhenReady = true
    }

    private fun initializeValues(savedInstanceState: Bundle) {
        // Only cached non-null outputs are redrawn, so a restore never shows the failure toasts or
        // closes the screen.
        mPostExportViewModel.mStillImageBitmap?.let {
            setStillImageBitmap(it)
        }

        mPostExportViewModel.mMp4File?.let {
            setMp4File(it)
        }

        mPostExportViewModel.mGifFile?.let {
            setGifFile(it)
        }

        // Reapplies the quad tab state silently; the quad toast only appears on a fresh start.
        toggleTabLayout(!mPostExportViewModel.mIsQuadImage)

        // getInt returns 0 if the key is absent, and a saved -1 (no selection) makes getTabAt
        // return null, so nothing is selected. Selecting here runs before setListeners, so only
        // the tab highlight changes; the mode itself comes from the view model.
        val currentTab = savedInstanceState.getInt(CURRENT_TAB)
        mBinding.viewPostExport.tabShare.getTabAt(currentTab)?.select()
    }

    private fun initializeObservers() {
        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed, even
        // though the fragment and view model remain.
        mPostExportViewModel.stillImageMutation.observe(viewLifecycleOwner, { stillImageBitmap -> setStillImageBitmap(stillImageBitmap) })
        mPostExportViewModel.mp4Mutation.observe(viewLifecycleOwner, { mp4File ->  setMp4File(mp4File) })
        mPostExportViewModel.gifFileMutation.observe(viewLifecycleOwner, { gifFile ->  setGifFile(gifFile) })
    }


    private fun setStillImageBitmap(stillImageBitmap: Bitmap?) {
        if (stillImageBitmap == null) {
            ToastUtil.showToast(requireContext(), R.string.failed_decode_image, Toast.LENGTH_SHORT)
            onClickClose()
        } else {
            // The bitmap is loaded into the image view even when another tab is current; the
            // listener only reveals it when the still image mode is active. Returning false from
            // both callbacks lets Glide finish handling the result itself.
            Glide.with(this)
                    .load(stillImageBitmap)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Drawable>, isFirstResource: Boolean): Boolean = false

                        override fun onResourceReady(resource: Drawable?, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                            if (mPostExportViewModel.mShareMode == PostExportViewModel.ShareMode.STILL_IMAGE) {
                                mBinding.progressBar.visibility = View.INVISIBLE
                                mBinding.exportImageView.visibility = View.VISIBLE
                                mBinding.exportGifView.visibility = View.INVISIBLE
                                mBinding.exportPlayerView.visibility = View.INVISIBLE
                            }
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
            // Any earlier player is released before a new one is built, so repeated MP4 outputs
            // never leave two players alive.
            stopAndReleaseExoPlayer()
            mExoPlayer = SimpleExoPlayer.Builder(requireContext())
                    .build()
                    .apply {
                        // The preview loops until the tab changes or the fragment pauses.
                        repeatMode = Player.REPEAT_MODE_ALL
                    }

            mBinding.exportPlayerView.player = mExoPlayer

            if (mPostExportViewModel.mShareMode == PostExportViewModel.ShareMode.MP4_VIDEO) {
                mBinding.progressBar.visibility = View.INVISIBLE
                mBinding.exportImageView.visibility = View.INVISIBLE
                mBinding.exportGifView.visibility = View.INVISIBLE
                mBinding.exportPlayerView.visibility = View.VISIBLE
                // Only Instagram is re-enabled here; Twitter keeps the state set by the tab
                // listener or setSocialMediaSharingOption.
                mBinding.viewPostExport.btnShareInstagram.isEnabled = mPostExportViewModel.mIsGMSDevice
            }
            playExoPlayer()
        }
    }

    private fun setGifFile(gifFile: File?) {
        if (gifFile == null) {
            ToastUtil.showToast(requireContext(), R.string.failed_conversion_gif, Toast.LENGTH_SHORT)
            onClickClose()
        } else {
            // asGif makes Glide decode an animated GifDrawable rather than a static frame; as with
            // the still image, the view is only revealed in GIF mode.
            Glide.with(this)
                    .asGif()
                    .load(gifFile)
                    .listener(object : RequestListener<GifDrawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any,
                            target: Target<GifDrawable>,
                            isFirstResource: Boolean
                        ): Boolean = false

                        override fun onResourceReady(
                            resource: GifDrawable?,
                            model: Any,
                            target: Target<GifDrawable>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            if (mPostExportViewModel.mShareMode == PostExportViewModel.ShareMode.GIF_IMAGE) {
                                mBinding.progressBar.visibility = View.INVISIBLE
                                mBinding.exportImageView.visibility = View.INVISIBLE
                                mBinding.exportGifView.visibility = View.VISIBLE
                                mBinding.exportPlayerView.visibility = View.INVISIBLE
                                // Instagram is disabled again in case an earlier MP4 output
                                // enabled it while the mode was already GIF.
                                mBinding.viewPostExport.btnShareInstagram.isEnabled = false
                            }
                            return false
                        }
                    })
                    .into(mBinding.exportGifView)
        }
    }

    /**
     * Reports the 2D backlight mode to BaseFragment for this screen.
     */
    override fun backlightMode() = LeiaDisplayManager.BacklightMode.MODE_2D

    private fun toggleQuadImageLayout(isQuadImage: Boolean) {
        // A quad image disables the video and GIF tabs and warns with a long toast; the still
        // image tab stays usable.
        toggleTabLayout(!isQuadImage)
        if (isQuadImage) {
            ToastUtil.showToast(requireContext(), R.string.error_export_on_quad, Toast.LENGTH_LONG)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the tab position, not its id; the same post rebuilds the same tab set, so the
        // index maps back to the same tab on restore.
        outState.putInt(CURRENT_TAB, mBinding.viewPostExport.tabShare.selectedTabPosition)
    }

    companion object {
        /**
         * Bundle key for the selected tab position, written in onSaveInstanceState and read in
         * initializeValues.
         */
        const val CURRENT_TAB = "current_tab"
        /**
         * Fragment tag for the app-not-found dialog shown in childFragmentManager.
         */
        const val APP_NOT_FOUND_DIALOG_TAG = "app.not.found.dialog"
        const val SHARE_AUTHORITY = "com.selvaria.holopix.provider"
    }
}
