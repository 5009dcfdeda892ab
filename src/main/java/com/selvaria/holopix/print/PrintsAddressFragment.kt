/*
 * Shows the shipping addresses for a print order and lets the user pick one, add one, discard the
 * cart or go on to payment. All state lives in a PrintsViewModel obtained for the nav_print graph,
 * which other destinations of that graph can also reach. onResume first checks the cart, then
 * either redirects to the address edit screen or starts getCustomerData. The customerDataMutation
 * observer then fills the list or shows the empty view. Continue stores the selection and calls
 * createPaymentIntent, and the paymentIntentMutation observer moves on to the order screen. Every
 * navigation first checks that the current destination is this screen, and every click is dropped
 * while ClickSynchronizer refuses it or a network request is pending.
 */
package com.selvaria.holopix.print

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.selvaria.holopix.R
import com.selvaria.holopix.databinding.FragmentPrintsAddressBinding
import com.selvaria.holopix.dialog.DialogUtil
import com.selvaria.holopix.print.NavigationUtil.Companion.navGraphViewModels
import com.selvaria.holopix.ui.ClickSynchronizer
import com.selvaria.holopix.ui.ToastUtil
import com.selvaria.holopix.util.BacklightHelper
import com.selvaria.holopix.util.NetworkState
import com.selvaria.holopix.util.NetworkUtil
import com.welterex.androidsdk.core.ScaleType
import com.welterex.androidsdk.display.LeiaDisplayManager

/**
 * Open so a subclass can change parentSettings, the view model or the adapter it builds.
 */
open class PrintsAddressFragment : Fragment() {
    /**
     * When a subclass sets this to true, the continue and cancel buttons are hidden with no
     * listeners, and the process-death check in onResume is skipped.
     */
    open val parentSettings = false

    /**
     * Obtained through navGraphViewModels with the nav_print graph id, so the cart, the address
     * list and the selected address come from that graph-level instance rather than from this
     * fragment.
     */
    open val mPrintsViewModel: PrintsViewModel by navGraphViewModels(R.id.nav_print)
    /**
     * Stays null until a customer-data load succeeds with a non-empty list, so callers use safe
     * calls and may store a null selection.
     */
    private var mAddressAdapter: PrintsAddressAdapter? = null
    /**
     * Assigned in onCreateView before observers and listeners are attached, and everything below
     * relies on that order.
     */
    private lateinit var mBinding: FragmentPrintsAddressBinding

    /**
     * this function handles the case that the final cart prints list is empty
     * and this fragment is shown because the app recovered from process death
     *
     * @return true if process death occurred
     */
    private fun checkForProcessDeath(): Boolean {
        // if the final cart prints list is empty then there was some process death
        if (mPrintsViewModel.finalCartPrintsModelList.isEmpty()) {
            // An empty cart list is read as a sign that the app was restored after process death,
            // so the flow goes back to the cart screen.
            val navController = NavHostFragment.findNavController(this)
            val navDestination = navController.currentDestination
            if (navDestination != null) {
                if (navDestination.id == R.id.destination_prints_address) {
                    // Passing false for inclusive keeps the cart destination on the stack, so the
                    // user lands on the cart itself.
                    navController.popBackStack(R.id.destination_print_cart, false)
                }
            }
            // Returns true whenever the list is empty, even when no navigation happened, so
            // onResume stops either way.
            return true
        }
        return false
    }

    /**
     * Saves the current selection into the view model, so initializeAdapter can preselect it when
     * this view is built again, for example after returning from the address mutation screen.
     */
    override fun onPause() {
        super.onPause()
        //save state locally
        mPrintsViewModel.currentSelectedAddress = mAddressAdapter?.selectedAddress
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = FragmentPrintsAddressBinding.inflate(inflater)
        initializeObservers()
        attachListeners()
        return mBinding.root
    }

    private fun attachListeners() {
        // In settings mode the continue button is hidden and never gets a listener.
        if (parentSettings) mBinding.continueBtn.visibility = View.GONE
        else mBinding.continueBtn.setOnClickListener { view: View? ->
            if (ClickSynchronizer.proceedWithClick()) if (!mPrintsViewModel.networkRequestPending) {
                // The connection is checked before anything else, so an offline tap only opens the
                // switch-to-offline dialog and starts no request.
                if (!NetworkUtil.isConnectedToNetwork(activity)) {
                    DialogUtil.showSwitchToOfflineModeDialog(
                        parentFragmentManager,
                        activity
                    )
                    return@setOnClickListener
                }
                //save state locally
                mPrintsViewModel.currentSelectedAddress = mAddressAdapter?.selectedAddress
                // The result arrives through paymentIntentMutation, which is observed in
                // initializeObservers.
                mPrintsViewModel.createPaymentIntent()
            }
        }
        // The callback is tied to viewLifecycleOwner and is always enabled, so every system back
        // press goes through onBackPressed. While the guards refuse, the press is swallowed.
        requireActivity().onBackPressedDispatcher
            .addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    onBackPressed()
                }
            })
        mBinding.backBtn.setOnClickListener { onBackPressed() }
        if (parentSettings) mBinding.cancelBtn.visibility = View.GONE
        else mBinding.cancelBtn.setOnClickListener { view: View? ->
            if (ClickSynchronizer.proceedWithClick()) if (!mPrintsViewModel.networkRequestPending) {
                // Asks the user to confirm discarding the cart. Only the positive action, given as
                // the lambda, navigates anywhere.
                DialogUtil.showPrintsDialog(
                    requireContext(),
                    0,
                    null,
                    getString(R.string.discard_cart),
                    getString(R.string.discard),
                    getString(R.string.cancel),
                    {
                        val navController = NavHostFragment.findNavController(this)
                        val graph = navController.graph.id
                        val navDestination = navController.currentDestination
                        if (navDestination != null) {
                            if (navDestination.id == R.id.destination_prints_address) {
                                // Passing true for inclusive also removes the cart destination, so
                                // the user leaves the print flow to whatever lies below the cart.
                                navController.popBackStack(R.id.destination_print_cart, true)
                            }
                        }
                    }, null, true
                )
            }
        }
        mBinding.addAddressBtn.setOnClickListener { view: View? ->
            if (ClickSynchronizer.proceedWithClick()) if (!mPrintsViewModel.networkRequestPending) {
                if (!NetworkUtil.isConnectedToNetwork(activity)) {
                    DialogUtil.showSwitchToOfflineModeDialog(
                        parentFragmentManager,
                        activity
                    )
                    return@setOnClickListener
                }
                val navController = NavHostFragment.findNavController(this)
                val navDestination = navController.currentDestination
                if (navDestination != null) {
                    if (navDestination.id == R.id.destination_prints_address) {
                        // Opens the mutation screen with no addressId argument. The edit path in
                        // onResume passes an addressId bundle to the same action.
                        navController.navigate(R.id.action_destination_prints_address_mutation)
                    }
                }
            }
        }
    }

    /**
     * Pops one entry only when this screen is the current destination. This guards against a stale
     * press acting on another screen.
     */
    private fun onBackPressed() {
        if (ClickSynchronizer.proceedWithClick()) {
            if (!mPrintsViewModel.networkRequestPending) {
                val navController = NavHostFragment.findNavController(this)
                val navDestination = navController.currentDestination
                if (navDestination != null) {
                    if (navDestination.id == R.id.destination_prints_address) {
                        navController.popBackStack()
                    }
                }
            }
        }
    }

    private fun initializeObservers() {
        // Drives the list and empty views from the state of the request that getCustomerData
        // starts in onResume. Null values are ignored.
        mPrintsViewModel.customerDataMutation.observe(viewLifecycleOwner, Observer{ networkState: NetworkState? ->
            if (networkState == null) return@Observer
            when (networkState) {
                NetworkState.LOADING -> {
                    // hide the address list and empty view while loading
                    mBinding.printsAddressRv.visibility = View.INVISIBLE
                    mBinding.printsEmptyCartGroup.visibility = View.INVISIBLE
                    // show progress bar
                    mBinding.progressBar.visibility = View.VISIBLE
                    // Continue stays hidden during the load and is shown again only by
                    // toggleEmptyCardView on a non-empty success.
                    mBinding.continueBtn.visibility = View.INVISIBLE
                }
                NetworkState.SUCCESS -> {
                    // hide progress bar
                    mBinding.progressBar.visibility = View.INVISIBLE
                    // With an empty list, the adapter is not rebuilt and the empty view is shown
                    // instead.
                    if (mPrintsViewModel.shippingAddressList.isEmpty()) {
                        toggleEmptyCardView(true)
                        return@Observer
                    }
                    toggleEmptyCardView(false)
                    // A new adapter is built on each success from the current list and the saved
                    // selection id, so an earlier choice stays selected.
                    mAddressAdapter = initializeAdapter()
                    mBinding.printsAddressRv.adapter = mAddressAdapter
                    mBinding.printsAddressRv.layoutManager = LinearLayoutManager(requireContext())
                }
                NetworkState.ERROR -> {
                    // hide progress bar
                    mBinding.progressBar.visibility = View.INVISIBLE
                    // A server error only hides the error banner and shows a toast. The list and
                    // button visibility stay as the LOADING branch set them.
                    mBinding.connectionsErrorMsg.visibility = View.GONE
                    // show an error message
                    ToastUtil.showToast(
                        requireContext(),
                        getString(R.string.drive_common_error),
                        Toast.LENGTH_LONG
                    )
                }
                // The offline dialog and banner appear only when the device really has no
                // connection. Otherwise only the progress bar is hidden.
                NetworkState.NETWORK_ERROR -> {
                    // hide progress bar
                    mBinding.progressBar.visibility = View.INVISIBLE
                    val activity: FragmentActivity? = activity
                    if (activity != null) {
                        // if not connected to network, then navigate to offline mode confirmation dialog
                        if (!NetworkUtil.isConnectedToNetwork(activity)) {
                            mBinding.connectionsErrorMsg.visibility = View.VISIBLE
                            DialogUtil.showSwitchToOfflineModeDialog(
                                parentFragmentManager,
                                activity
                            )
                        }
                    }
                }
                else -> {}
            }
        })
        // Handles the payment intent request started by the continue button. The progress dialog
        // shown on LOADING is dismissed in each of the other three states.
        mPrintsViewModel.paymentIntentMutation.observe(viewLifecycleOwner, Observer { networkState: NetworkState? ->
            if (networkState == null) return@Observer
            when (networkState) {
                NetworkState.LOADING -> {
                    DialogUtil.showProgressDialog(
                        requireActivity(),
                        getString(R.string.finalize_order_details)
                    )
                }
                NetworkState.SUCCESS -> {
                    DialogUtil.dismissProgressDialog(requireActivity())
                    mBinding.connectionsErrorMsg.visibility = View.GONE
                    // navigate to prints order
                    val navController = NavHostFragment.findNavController(this)
                    val navDestination = navController.currentDestination
                    if (navDestination != null) {
                        if (navDestination.id == R.id.destination_prints_address) {
                            // Moves to the order screen only after the payment intent succeeds.
                            navController.navigate(R.id.action_destination_prints_order)
                        }
                    }
                }
                NetworkState.ERROR -> {
                    mBinding.connectionsErrorMsg.visibility = View.GONE
                    DialogUtil.dismissProgressDialog(requireActivity())
                    // show an error message
                    ToastUtil.showToast(
                        requireContext(),
                        getString(R.string.drive_common_error),
                        Toast.LENGTH_LONG
                    )
                }
                NetworkState.NETWORK_ERROR -> {
                    DialogUtil.dismissProgressDialog(requireActivity())
                    val activity: FragmentActivity? = activity
                    if (activity != null) {
                        // if not connected to network, then navigate to offline mode confirmation dialog
                        if (!NetworkUtil.isConnectedToNetwork(activity)) {
                            mBinding.connectionsErrorMsg.visibility = View.VISIBLE
                            DialogUtil.showSwitchToOfflineModeDialog(
                                parentFragmentManager,
                                activity
                            )
                        }
                    }
                }
                else -> {}
            }
        })
    }

    /**
     * Passes the id of the address saved in currentSelectedAddress, or null when none is saved, so
     * the adapter can restore the earlier choice.
     */
    open fun initializeAdapter(): PrintsAddressAdapter {
        return PrintsAddressAdapter(
            mPrintsViewModel.shippingAddressList,
            mPrintsViewModel.currentSelectedAddress?.id
        )
    }

    override fun onResume() {
        super.onResume()
        // Only the non-settings flow depends on the cart, so only it runs the process-death check.
        if (!parentSettings)
            if (checkForProcessDeath()) // if process death occurred, then return
                return

        // set the backlight mode
        BacklightHelper.getInstance(context)
            .requestBacklightMode(
                "PrintsAddressFragment",
                LeiaDisplayManager.BacklightMode.MODE_2D
            )
        val activity: FragmentActivity? = activity
        // if connected to network, then fetch the address
        if (activity == null || NetworkUtil.isConnectedToNetwork(activity)) {
            // The editAddress flag is cleared before navigating, so the next resume after
            // returning loads data instead of redirecting again. currentSelectedAddress must be
            // non-null here, or the !! throws.
            if (mPrintsViewModel.editAddress) {
                mPrintsViewModel.editAddress = false
                val navController = NavHostFragment.findNavController(this)
                val navDestination = navController.currentDestination
                if (navDestination != null) {
                    if (navDestination.id == R.id.destination_prints_address) {
                        val bundle = Bundle()
                        bundle.putString(
                            "addressId",
                            mPrintsViewModel.currentSelectedAddress!!.id
                        )
                        navController.navigate(
                            R.id.action_destination_prints_address_mutation,
                            bundle
                        )
                    }
                }
                // Skips the fetch. It runs on the resume that follows the return from the mutation
                // screen.
                return
            }

            mBinding.progressBar.visibility = View.VISIBLE
            // hide the empty cart view group!
            mBinding.printsEmptyCartGroup.visibility = View.INVISIBLE
            // hide the continue Btn until data is loaded
            mBinding.continueBtn.visibility = View.INVISIBLE
            // The result is delivered to the customerDataMutation observer registered in
            // onCreateView.
            mPrintsViewModel.getCustomerData()
        } else {
            // When offline, no fetch starts. The banner and the switch-to-offline dialog are shown
            // instead.
            mBinding.connectionsErrorMsg.visibility = View.VISIBLE
            // If not connected to network, then navigate to offline mode confirmation dialog
            DialogUtil.showSwitchToOfflineModeDialog(
                parentFragmentManager,
                activity
            )
        }
    }

    /**
     * Sets the visibility of the list, the empty group and the continue button from one flag. For
     * example, isEmpty false with parentSettings true gives a visible list, a hidden empty group,
     * and a continue button that is GONE and disabled.
     */
    private fun toggleEmptyCardView(isEmpty: Boolean) {
        mBinding.printsAddressRv.visibility =
            if (isEmpty) View.INVISIBLE else View.VISIBLE

        mBinding.printsEmptyCartGroup.visibility =
            if (isEmpty) View.VISIBLE else View.INVISIBLE
        mBinding.continueBtn.visibility =
            if (isEmpty || parentSettings) View.GONE else View.VISIBLE
        mBinding.continueBtn.isEnabled = !isEmpty && !parentSettings
        mBinding.connectionsErrorMsg.visibility = View.GONE
        if (isEmpty) {
            // The placeholder bitmap is decoded only while the view has none, so later empty
            // results reuse it.
            if (mBinding.emptyDepthview.bitmap == null) {
                mBinding.emptyDepthview.setQuadBitmap(
                    BitmapFactory.decodeResource(context?.resources, R.drawable.ic_address_quad)
                )
                mBinding.emptyDepthview.setScaleType(ScaleType.FIT_CENTER);
            }
        }
    }
}
