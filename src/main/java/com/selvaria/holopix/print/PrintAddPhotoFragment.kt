/*
 * Lets the user pick posts to print from an embedded feed of their own posts, keeping the picks in
 * a PrintsViewModel scoped to the nav_print graph. The child selector fragment reports each tapped
 * post as a fragment result, which toggles it in addPhotoPostList, drops matching customize
 * entries and refreshes the title. The listener code and setTitle together keep Next disabled when
 * the selection is empty or above Constants.PRINTS_MAX_POST_SIZE. Back clears the customize map
 * and pops; Next checks the network, refreshes the cart list and navigates to customizing.
 */
package com.selvaria.holopix.print

import android.os.Bundle
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import com.selvaria.holopix.R
import com.selvaria.holopix.databinding.FragmentPrintAddPhotoBinding
import com.selvaria.holopix.dialog.DialogUtil
import com.selvaria.holopix.model.Post
import com.selvaria.holopix.print.NavigationUtil.Companion.navGraphViewModels
import com.selvaria.holopix.ui.ClickSynchronizer
import com.selvaria.holopix.util.Constants
import com.selvaria.holopix.util.NetworkUtil

class PrintAddPhotoFragment : Fragment() {
    private lateinit var mBinding: FragmentPrintAddPhotoBinding
    /**
     * Resolved on first access through NavigationUtil's navGraphViewModels, so it is not touched
     * before onCreateView reads it.
     */
    private val mPrintsViewModel: PrintsViewModel by lazy {
        navGraphViewModels<PrintsViewModel>(R.id.nav_print).value
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentPrintAddPhotoBinding.inflate(inflater)
        // Both calls read mBinding and the view model, so they must follow inflation; setTitle
        // runs last so it can override the Next state set in attachListeners.
        attachListeners()
        setTitle()
        return mBinding.root
    }

    private fun attachListeners() {
        mBinding.backBtn.setOnClickListener {
            if (!ClickSynchronizer.proceedWithClick()) {
                return@setOnClickListener
            }
            val navController = NavHostFragment.findNavController(this)
            val destination = navController.currentDestination
            // Acting only while this screen is the current destination means a tap that arrives
            // after navigation has already left it does nothing.
            if (destination != null && destination.id == R.id.destination_print_add_photo) {
                // Leaving backwards discards all per-post customizations built so far.
                mPrintsViewModel.customizePrintsModelList.clear()
                navController.popBackStack()
            }
        }
        mBinding.nextBtn.isEnabled = !mPrintsViewModel.addPhotoPostList.isEmpty()
        // A restored selection above the limit starts with Next disabled even though the list is
        // not empty.
        if(mPrintsViewModel.addPhotoPostList.size>Constants.PRINTS_MAX_POST_SIZE) mBinding.nextBtn.isEnabled=false
        mBinding.nextBtn.setOnClickListener {
            if (!ClickSynchronizer.proceedWithClick()) {
                return@setOnClickListener
            }
            val activity: FragmentActivity? = activity
            // When offline, the dialog is shown and navigation is skipped; with a null activity
            // the check is bypassed.
            if (activity != null && !NetworkUtil.isConnectedToNetwork(activity)) {
                DialogUtil.showSwitchToOfflineModeDialog(
                    parentFragmentManager, activity
                )
                return@setOnClickListener
            }

            val navController = NavHostFragment.findNavController(this)
            val destination = navController.currentDestination
            if (destination != null && destination.id == R.id.destination_print_add_photo) {
                mPrintsViewModel.refreshCustomizeCartList()
                navController.navigate(R.id.action_destination_customize_print)
            }
        }

        // Toggles the selected post: removes it if already chosen, otherwise adds it
        childFragmentManager.setFragmentResultListener(
            "selectedPost",
            this
        ) { _, args ->
            val selectedPost = args.getParcelable<Post>("postId")
            if (selectedPost != null) {
                val addPhotoList = mPrintsViewModel.addPhotoPostList
                val containsPhoto = addPhotoList.any { it.id == selectedPost.id }
                if (containsPhoto) {
                    // Removes every customize entry whose key contains the post id, not only exact
                    // matches.
                    mPrintsViewModel.customizePrintsModelList.entries.removeIf { it.key.contains(selectedPost.id) }
                    addPhotoList.removeIf { it.id == selectedPost.id }
                    if(mPrintsViewModel.addPhotoPostList.size==0) mBinding.nextBtn.isEnabled=false
                } else {
                    // The dialog appears when the list already holds exactly the maximum, but the
                    // post is still added, so the count becomes max + 1 and setTitle then disables
                    // Next and colors the count as a warning.
                    if (addPhotoList.size == Constants.PRINTS_MAX_POST_SIZE) {
                        DialogUtil.showPrintsDialog(
                            requireContext(),
                            0,
                            null,
                            getString(R.string.prints_post_limit_message),
                            getString(R.string.got_it),
                            null,
                            null,
                            null,
                            true
                        )
                    }
                    addPhotoList.add(selectedPost)
                    mBinding.nextBtn.isEnabled=true
                }
                // Re-run after every toggle so the count, its color and the Next state follow the
                // new list size.
                setTitle()
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Done here rather than in onCreateView so the container view exists; replace keeps a
        // single selector if the view is recreated.
        attachFeedFragment()
    }

    private fun attachFeedFragment() {
        val fragment = PrintsPhotoSelectorFragment()
        val bundle = Bundle()
        bundle.putInt("feed_type", Constants.TYPE_FEED_USER_POSTS)
        fragment.arguments = bundle
        val fragmentTransaction = childFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.profile_feed_container, fragment).commit()
    }

    override fun onResume() {
        super.onResume()
        val activity: FragmentActivity? = activity
        // Re-checked on every resume, so returning to the screen while offline shows the dialog
        // again.
        if (activity != null && !NetworkUtil.isConnectedToNetwork(activity)) {
            DialogUtil.showSwitchToOfflineModeDialog(
                parentFragmentManager, activity
            )
        }
    }

    private fun setTitle(){
        val count = mPrintsViewModel.addPhotoPostList.size
        // The wording depends on whether the final cart already holds prints.
        if (mPrintsViewModel.finalCartPrintsModelList.isEmpty()) {
            mBinding.addPhotoTitle.setText(
                getString(
                    R.string.add_photo_quantity,
                    count.toString()
                ), TextView.BufferType.SPANNABLE
            )
        } else {
            mBinding.addPhotoTitle.setText(
                getString(
                    R.string.add_remove_photo_quantity,
                    count.toString()
                ), TextView.BufferType.SPANNABLE
            )
        }
        // Colors the count between '(' and the last '/' of the title
        val spannableTitle = mBinding.addPhotoTitle.text as Spannable
        // If the title has no '(', indexOf gives -1 and the span starts at 0.
        val firstStart: Int = spannableTitle.indexOf('(') + 1
        val firstEnd: Int = spannableTitle.lastIndexOf('/')
        if(count>Constants.PRINTS_MAX_POST_SIZE){
            mBinding.nextBtn.isEnabled = false
            spannableTitle.setSpan(
                ForegroundColorSpan(requireContext().getColor(R.color.leiapix_warning)),
                firstStart, firstEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else {
            // A count of 0 leaves Next unchanged, so an empty selection stays disabled.
            if(count!=0) mBinding.nextBtn.isEnabled=true
            spannableTitle.setSpan(
                ForegroundColorSpan(requireContext().getColor(R.color.white)),
                firstStart, firstEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }
}
