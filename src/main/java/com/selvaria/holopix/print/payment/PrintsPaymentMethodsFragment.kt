/*
 * Lists the customer's saved payment methods for a print order and lets the user pick one, add a
 * card or go back. Each resume requests the 2D backlight and, unless offline, asks the shared
 * PrintsViewModel to reload customer data. The observer on customerDataMutation then shows a
 * progress bar, an error toast or offline dialog, an empty-card view, or a list adapter built from
 * the view model's payment list. The selection is held by the adapter while the screen is shown
 * and is copied back into the view model on pause and on continue. Back button, system back and
 * continue all end in one guarded pop.
 */
package com.selvaria.holopix.print.payment

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.selvaria.holopix.R
import com.selvaria.holopix.databinding.FragmentPrintsPaymentMethodsBinding
import com.selvaria.holopix.dialog.DialogUtil
import com.selvaria.holopix.print.NavigationUtil
import com.selvaria.holopix.print.PrintsViewModel
import com.selvaria.holopix.ui.ClickSynchronizer
import com.selvaria.holopix.ui.ToastUtil
import com.selvaria.holopix.util.BacklightHelper
import com.selvaria.holopix.util.NetworkState
import com.selvaria.holopix.util.NetworkUtil
import com.welterex.androidsdk.core.ScaleType
import com.welterex.androidsdk.display.LeiaDisplayManager

class PrintsPaymentMethodsFragment : Fragment() {

    private lateinit var mBinding: FragmentPrintsPaymentMethodsBinding
    /**
     * Null before the first SUCCESS and whenever the list is empty, so reads of
     * selectedPaymentMethod through it yield null then.
     */
    private var mPaymentMethodsAdapter: PrintsPaymentMethodsAdapter? = null
    /**
     * Scoped to the R.id.nav_print graph through NavigationUtil, so the selection and customer
     * data can be shared across screens of that graph; lazy, so the lookup happens on first use in
     * initializeObservers.
     */
    private val mPrintsViewModel: PrintsViewModel by lazy {
        with(NavigationUtil) {
            navGraphViewModels<PrintsViewModel>(R.id.nav_print).value
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding =
            FragmentPrintsPaymentMethodsBinding.inflate(inflater)
        // Both are registered against viewLifecycleOwner, so each new view gets its own observer
        // and back callback, and they end with that view.
        initializeObservers()
        attachListeners()
        return mBinding.root
    }

    override fun onResume() {
        super.onResume()
        BacklightHelper.getInstance(context).requestBacklightMode(
            TAG,
            LeiaDisplayManager.BacklightMode.MODE_2D
        )

        // A null activity skips the connectivity check and still starts the fetch; when offline,
        // only the error message and the offline dialog are shown, and the other views keep their
        // current visibility.
        val currentActivity = activity
        // Check if we are connected to a network
        if (currentActivity == null || NetworkUtil.isConnectedToNetwork(currentActivity)) {
            // Show loading indicator and make everything else invisible
            mBinding.progressBar.visibility = View.VISIBLE
            mBinding.printsEmptyPaymentMethodGroup.visibility = View.INVISIBLE
            mBinding.printsPaymentMethodsRv.visibility = View.INVISIBLE

            // Get the customer data which will give us the list of payment methods for this
            // current customer
            mPrintsViewModel.getCustomerData()
        } else {
            mBinding.connectionsErrorMsg.visibility = View.VISIBLE
            DialogUtil.showSwitchToOfflineModeDialog(parentFragmentManager, currentActivity)
        }
    }

    /**
     * Saving here lets initializeAdapter restore the choice when the view is rebuilt, for example
     * after returning from the add-card screen; with no adapter this stores null and clears any
     * earlier choice.
     */
    override fun onPause() {
        super.onPause()

        // Store the current selection temporarily in the viewmodel
        mPrintsViewModel.currentSelectedPaymentMethod = mPaymentMethodsAdapter?.selectedPaymentMethod
    }

    private fun initializeObservers() {
        mPrintsViewModel.customerDataMutation.observe(
            viewLifecycleOwner,
            Observer { networkStateEnum ->
                if (networkStateEnum == null) {
                    // Null emissions are ignored and the views are left unchanged.
                    return@Observer
                }
                when(networkStateEnum) {
                    // Hides the spinner and the connection message and shows a generic toast; the
                    // list and empty views stay as they were, which is invisible right after
                    // onResume.
                    NetworkState.ERROR -> {
                        mBinding.progressBar.visibility = View.INVISIBLE
                        mBinding.connectionsErrorMsg.visibility = View.GONE
                        ToastUtil.showToast(requireContext(), getString(R.string.drive_common_error), Toast.LENGTH_LONG)
                    }
                    NetworkState.SUCCESS -> {
                        // Hide the progress bar
                        mBinding.progressBar.visibility = View.INVISIBLE


                        // If the customer does not have any payment sources, show the empty
                        // payment methods view
                        if (mPrintsViewModel.getPaymentMethodList().isEmpty()) {
                            // Dropping the adapter means a later pause or continue stores a null
                            // selection.
                            mPaymentMethodsAdapter = null
                            toggleEmptyCardView(true)
                        } else {

                            toggleEmptyCardView(false)
                            // Initialize the adapter and the recycler view with the customer's
                            // payment methods list
                            mPaymentMethodsAdapter = initializeAdapter()
                            // A new adapter is built on each SUCCESS, so the selection saved in
                            // the view model is applied again every time the data reloads.
                            mBinding.printsPaymentMethodsRv.adapter = mPaymentMethodsAdapter
                            mBinding.printsPaymentMethodsRv.layoutManager = LinearLayoutManager(requireContext())
                        }

                    }
                    // Continue is hidden while loading, and only toggleEmptyCardView makes it
                    // visible again.
                    NetworkState.LOADING -> {
                        mBinding.printsPaymentMethodsRv.visibility = View.INVISIBLE
                        mBinding.printsEmptyPaymentMethodGroup.visibility = View.INVISIBLE
                        mBinding.progressBar.visibility = View.VISIBLE
                        mBinding.continueBtn.visibility = View.INVISIBLE
                    }
                    // The offline message and dialog appear only if the device is still
                    // disconnected when this state arrives; otherwise the spinner is simply
                    // hidden.
                    NetworkState.NETWORK_ERROR -> {
                        mBinding.progressBar.visibility = View.INVISIBLE
                        activity?.run {
                            if (!NetworkUtil.isConnectedToNetwork(this)) {
                                mBinding.connectionsErrorMsg.visibility = View.VISIBLE
                                DialogUtil.showSwitchToOfflineModeDialog(parentFragmentManager, this)
                            }
                        }
                    }
                    else -> {
                    }
                }
            }
        )
    }

    /**
     * Passes only the ids of the saved and default methods, and either may be null when nothing
     * was saved or there is no default.
     */
    private fun initializeAdapter(): PrintsPaymentMethodsAdapter {
        // Initialize the adapter with the current and default selections
        val currentSelection = mPrintsViewModel.currentSelectedPaymentMethod
        val defaultSelection = mPrintsViewModel.getDefaultPaymentMethod()
        return PrintsPaymentMethodsAdapter(mPrintsViewModel.getPaymentMethodList(), currentSelection?.id, defaultSelection?.id)
    }

    private fun attachListeners() {
        // Enabled from the start, so while the view is alive every system back goes through the
        // guarded onBackPressed and is consumed even when that guard refuses to pop.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    onBackPressed()
                }
            }
        )
        mBinding.backBtn.setOnClickListener {
            onBackPressed()
        }

        mBinding.addCardBtn.setOnClickListener {
            // The same click throttle and pending-request check as onBackPressed, so adding a card
            // is blocked while a request is in flight.
            if (ClickSynchronizer.proceedWithClick() && !mPrintsViewModel.networkRequestPending) {
                // Check if we are connected to a network
                if (!NetworkUtil.isConnectedToNetwork(activity)) {
                    DialogUtil.showSwitchToOfflineModeDialog(
                        parentFragmentManager,
                        activity
                    )
                    return@setOnClickListener
                }
                // Navigation happens only while this screen's destination is current, so a tap
                // that lands after navigation has already left does nothing.
                val navController = NavHostFragment.findNavController(this)
                val currDestination = navController.currentDestination
                if (currDestination != null &&
                    currDestination.id == R.id.destination_prints_payment) {
                    // Navigate to the payment method screen to add a new card
                    navController.navigate(R.id.action_destination_prints_payment_method_mutation)
                }

            }
        }

        mBinding.continueBtn.setOnClickListener {
            // The choice is copied before popping, so it is kept even if the pop is refused.
            mPrintsViewModel.currentSelectedPaymentMethod = mPaymentMethodsAdapter?.selectedPaymentMethod
            onBackPressed()
        }
    }

    /**
     * Shared by the back button, the system back callback and continue; it pops only when a click
     * is allowed, no request is pending and this screen is the current destination.
     */
    private fun onBackPressed() {
        if (ClickSynchronizer.proceedWithClick() && !mPrintsViewModel.networkRequestPending) {
            val navController = NavHostFragment.findNavController(this)
            val currDestination = navController.currentDestination
            if (currDestination != null &&
                currDestination.id == R.id.destination_prints_payment) {
                navController.popBackStack()
            }
        }
    }

    /**
     * With true, the list is hidden, the empty group is shown, and continue is removed and
     * disabled; with false, the reverse holds. Both cases hide the connection error message.
     */
    private fun toggleEmptyCardView(shouldShowEmptyCardView: Boolean) {
        mBinding.printsPaymentMethodsRv.visibility = if (shouldShowEmptyCardView) View.INVISIBLE else View.VISIBLE
        mBinding.printsEmptyPaymentMethodGroup.visibility = if (shouldShowEmptyCardView) View.VISIBLE else View.INVISIBLE
        mBinding.continueBtn.visibility = if (shouldShowEmptyCardView) View.GONE else View.VISIBLE
        mBinding.continueBtn.isEnabled = !shouldShowEmptyCardView
        mBinding.connectionsErrorMsg.visibility = View.GONE

        if (shouldShowEmptyCardView) {
            mBinding.emptyDepthview.apply {
                // The card bitmap is decoded only while the view has none, so repeated empty
                // results reuse the first image.
                if(bitmap == null) {
                    setQuadBitmap(BitmapFactory.decodeResource(this@PrintsPaymentMethodsFragment.context?.resources, R.drawable.ic_card_quad))
                    scaleType = ScaleType.FIT_CENTER
                }
            }
        }
    }

    companion object {
        /**
         * Used as the requester key when asking BacklightHelper for the 2D mode.
         */
        val TAG: String = PrintsPaymentMethodsFragment::class.java.simpleName
    }
}
