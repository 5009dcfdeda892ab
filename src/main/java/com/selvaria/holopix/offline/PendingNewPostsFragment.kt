/*
 * Shows the queue of new posts still waiting to upload as a paged list and lets the user cancel or
 * retry each one. The view model comes from the hosting activity, so its paged list and
 * upload-progress LiveData are shared with that activity's other screens and survive this view
 * being rebuilt. Both observers are tied to the view lifecycle, and a null progress value closes
 * the screen. The adapter's cancel and retry callbacks each go through a confirmation dialog
 * before they reach the view model or the upload utility.
 */
package com.selvaria.holopix.offline

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selvaria.holopix.BaseFragment
import com.selvaria.holopix.R
import com.selvaria.holopix.dialog.DialogUtil
import com.selvaria.holopix.local.entities.PendingNewPost
import com.selvaria.holopix.post.PostUploadUtils
import com.selvaria.holopix.util.NetworkUtil
import com.selvaria.holopix.util.SharedPreferenceUtil

class PendingNewPostsFragment : BaseFragment(), PendingNewPostsAdapter.PendingNewPostClickListener {
    private var mAdapter: PendingNewPostsAdapter? = null
    private lateinit var mPendingPostsViewModel: PendingNewPostsViewModel
    private var mBackButton: ImageButton? = null
    /**
     * Written to the saved-state bundle and read back in onCreate, so its value survives the
     * fragment being recreated.
     */
    private var mRecentPostUploadAction: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // Restore saved info
            mRecentPostUploadAction =
                savedInstanceState.getString(BUNDLE_UPLOAD_PROGRESS_KEY, null)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mRecentPostUploadAction?.let {
            outState.putString(BUNDLE_UPLOAD_PROGRESS_KEY, it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_pending_new_posts, container, false)
        view.tag = tag()
        // Scoped to the activity rather than this fragment, so a new view after a back-stack
        // return reuses the same instance and its loaded data.
        mPendingPostsViewModel = ViewModelProvider(mActivity).get(PendingNewPostsViewModel::class.java)
        val recyclerView: RecyclerView = view.findViewById(R.id.recycler_view_pending_posts)
        mBackButton = view.findViewById(R.id.back_btn)
        mBackButton?.setOnClickListener { onClose() }
        mAdapter = PendingNewPostsAdapter(this)
        recyclerView.adapter = mAdapter
        recyclerView.layoutManager = LinearLayoutManager(requireContext())

        // The safe call means no observer is registered when pendingPosts is null, and the list
        // then stays empty; viewLifecycleOwner drops the observer when the view is destroyed, so
        // observers do not pile up.
        mPendingPostsViewModel.pendingPosts?.observe(viewLifecycleOwner, Observer { pagedList: PagedList<PendingNewPost> ->
            mAdapter?.submitList(pagedList)
        })

        mPendingPostsViewModel.progressInfoLiveData?.observe(viewLifecycleOwner, Observer { uploadProgressInfo ->
            // Null progress info: go back to the previous screen
            if (uploadProgressInfo == null) {
                onClose()
            }
        })

        return view
    }

    override fun onCancel(uuid: Int) {
        DialogUtil.showConfirmationDialog(mActivity, getString(R.string.pending_post_cancel_confirmation)) {
            // The row is removed only when the user confirms; dismissing the dialog leaves the
            // pending post in place.
            mPendingPostsViewModel.delete(uuid)
        }
    }

    override fun onRetry(post: PendingNewPost) {
        // Returns with no dialog if the fragment is no longer attached.
        val context = context ?: return

        // disable retry if running in offline mode
        val offlineModeEnabled = SharedPreferenceUtil.getOfflineModeConfiguration(context)
        // Connectivity is checked before the offline-mode setting, so with no network the user
        // sees the connection error even when offline mode is on; retry is offered only when
        // online and offline mode is off.
        if (!NetworkUtil.isConnectedToNetwork(context)) {
            DialogUtil.showConnectionErrorDialog(parentFragmentManager, context)
        } else if (offlineModeEnabled) {
            val errorMessage = getString(R.string.pending_post_retry_on_offline_mode_error)
            DialogUtil.showUnknownErrorDialog(childFragmentManager, context, errorMessage, null)
        } else {
            DialogUtil.showConfirmationDialog(mActivity, getString(R.string.pending_post_retry_confirmation)) {
                PostUploadUtils.retryPostUpload(context, post)
            }
        }
    }

    private fun onClose() {
        val navController = NavHostFragment.findNavController(this)
        val currentDestination = navController.currentDestination
        // Pops only while this screen is the current destination, so a second call does not pop
        // whatever screen is now on top; for example, the back button and a null progress value
        // can both call this.
        if (currentDestination != null && currentDestination.id == R.id.destination_pending_posts) {
            navController.popBackStack()
        }
    }

    companion object {
        private const val BUNDLE_UPLOAD_PROGRESS_KEY = "bundle.upload.progress.key"
    }
}
