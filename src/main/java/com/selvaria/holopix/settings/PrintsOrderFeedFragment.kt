package com.selvaria.holopix.settings

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import com.selvaria.holopix.R
import com.selvaria.holopix.apollo.RequestState
import com.selvaria.holopix.databinding.FragmentPrintsOrderFeedBinding
import com.selvaria.holopix.dialog.DialogUtil
import com.selvaria.holopix.print.NavigationUtil.Companion.navGraphViewModels
import com.selvaria.holopix.util.BacklightHelper
import com.selvaria.holopix.util.NetworkUtil
import com.welterex.androidsdk.display.LeiaDisplayManager

/**
 * Prints Order Feed Screen. Contains all the recent orders placed along with items under
 * that order. Multiple printmodels can be present under one order.
 */
class PrintsOrderFeedFragment : Fragment() {

    private lateinit var mBinding: FragmentPrintsOrderFeedBinding
    /**
     * Scoped to the nav_settings graph, so the detail screen reached from here shares this
     * instance and can read the model set in onViewMoreClicked.
     */
    private val mViewModel: PrintsOrderFeedViewModel by lazy {
        navGraphViewModels<PrintsOrderFeedViewModel>(R.id.nav_settings).value
    }
    private lateinit var mAdapter: PrintsOrderFeedAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentPrintsOrderFeedBinding.inflate(inflater)

        val layoutManager = LinearLayoutManager(requireContext())
        mBinding.productsRv.layoutManager = layoutManager

        initializeApolloRoomFeedViewModelObservers()

        mBinding.backBtn.setOnClickListener {
            val navController = NavHostFragment.findNavController(this)
            // Popping or navigating only while this screen is current stops a fast double tap or a
            // late callback from acting twice, which throws once another destination is on top.
            if (navController.currentDestination?.id == R.id.destination_prints_order_feed) navController.popBackStack()
        }

        val bitmap = BitmapFactory.decodeResource(requireContext().resources, R.drawable.no_orders_image)
        mBinding.emptyOrdersDepthview.setQuadBitmap(bitmap)

        mBinding.emptyOrdersNavBtn.setOnClickListener {
            // This dialog is dismissed in the userInUSLiveData observer once the country check
            // returns.
            DialogUtil.showProgressDialog(requireActivity(), getString(R.string.verifying_location))
            mViewModel.checkUserCountry()
        }

        return mBinding.root
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, because another screen may have switched the backlight mode
        // while this one was hidden.
        BacklightHelper.getInstance(context)
            .requestBacklightMode(
                "PrintsOrderFeedFragment",
                LeiaDisplayManager.BacklightMode.MODE_3D
            )
    }

    /**
     * Sets up the adapter and the view model observers.
     */
    private fun initializeApolloRoomFeedViewModelObservers() {
        // Setting up Adapter and itemSelect Callbacks
        mAdapter =
            PrintsOrderFeedAdapter(object : CallBack {
                override fun onViewMoreClicked(printsOrderFeedModel: PrintsOrderFeedModel) {
                    // This has to happen before navigating, because the detail screen reads the
                    // current model from this shared view model.
                    mViewModel.currentModel = printsOrderFeedModel
                    val navController = NavHostFragment.findNavController(this@PrintsOrderFeedFragment)
                    // This is guarded by the same current-destination check as the back button.
                    if (navController.currentDestination?.id == R.id.destination_prints_order_feed) navController.navigate(R.id.action_destination_prints_order_detail)
                }
            })

        // listen to loading state changes
        mViewModel.initialPageRequestState.observe(viewLifecycleOwner) { requestState ->
            // while the initial page is loading just make the progress bar visible
            if (requestState === RequestState.RUNNING) {
                mBinding.progressBar.visibility = View.VISIBLE
            } else {
                clearLoadingIndicator(requestState)
            }
        }

        // listen to loading state changes
        mViewModel.nextPageRequestState.observe(viewLifecycleOwner) {
            mAdapter.setRequestState(it)
        }

        // listen to product list updates
        mViewModel.pagedListLiveData.observe(viewLifecycleOwner) { pagedListData: PagedList<PrintsOrderFeedModel>? ->
            mAdapter.submitList(pagedListData)
        }

        // If the device is in the US, go to print cart
        mViewModel.userInUSLiveData.observe(viewLifecycleOwner) { userInUS ->
            DialogUtil.dismissProgressDialog(requireActivity())

            // Connectivity is checked again when the country result arrives, so when offline the
            // result is ignored and the offline dialog is shown instead.
            if (!NetworkUtil.isConnectedToNetwork(context)) {
                DialogUtil.showSwitchToOfflineModeDialog(childFragmentManager, activity)
            } else {
                // A null result counts as outside the US and shows the shipping dialog.
                if (userInUS == true) {
                    // User in US, go to print cart screen
                    val navController = NavHostFragment.findNavController(this)
                    if (navController.currentDestination?.id == R.id.destination_prints_order_feed) navController.navigate(R.id.action_destination_print_cart)
                } else {
                    // Show dialog if the user is in a country we don't ship to
                    DialogUtil.showPrintsDialog(
                        requireContext(), 0, null,
                        getString(R.string.prints_non_us_message),
                        getString(R.string.continue_anyway), getString(R.string.cancel),
                        {
                            // User selects continue anyway, go to print cart screen
                            val navController = NavHostFragment.findNavController(this)
                            if (navController.currentDestination?.id == R.id.destination_prints_order_feed) navController.navigate(R.id.action_destination_print_cart)
                        }, null, true
                    )
                }
            }
        }

        mBinding.productsRv.adapter = mAdapter
    }

    /**
     * Clears and hides the progressbar and displays the results depending on the requeststate passed in.
     * @param requestState state of the initial page request
     */
    private fun clearLoadingIndicator(requestState: RequestState) {
        mBinding.progressBar.visibility = View.GONE
        // At most one of the list and the empty state is shown; on an error both stay hidden and
        // only the error message appears.
        mBinding.productsRv.visibility = if (requestState === RequestState.SUCCEEDED) View.VISIBLE
        else View.GONE
        mBinding.emptyOrdersGroup.visibility = if (requestState === RequestState.SUCCEEDED_ZERO_POSTS)
            View.VISIBLE else View.GONE
        if (requestState === RequestState.NETWORK_ERROR || requestState === RequestState.FAILED) {
            mBinding.connectionsErrorMsg.visibility = View.VISIBLE
            DialogUtil.showSwitchToOfflineModeDialog(childFragmentManager, activity)
        } else {
            mBinding.connectionsErrorMsg.visibility = View.GONE
        }
    }

    /**
     * Detaches the adapter from the list when the view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view on the back stack, so the adapter is detached to let
        // the RecyclerView drop its view holders.
        mBinding.productsRv.adapter = null
    }
}
