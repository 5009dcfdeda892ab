/*
 * Drives the checkout step of a prints order: it lists the final cart sorted by post id, shows the
 * invoice, the selected address and the selected card, and starts payment confirmation. All order
 * state lives in a PrintsViewModel looked up for the nav_print graph, and the address and payment
 * screens this fragment navigates to also edit it. onCreateView first checks that the cart is
 * non-empty, then wires listeners and LiveData observers, then fills the views. Observers redraw
 * the address and invoice when the customer-data or payment-intent requests succeed. Confirmation
 * goes through the view model, and its result comes back in onActivityResult, which hands it to
 * Stripe and, on success, posts a fragment result and pops back past the cart.
 */
package com.selvaria.holopix.print

import android.content.Intent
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
import com.selvaria.holopix.databinding.FragmentPrintsOrderBinding
import com.selvaria.holopix.dialog.DialogUtil
import com.selvaria.holopix.print.NavigationUtil.Companion.navGraphViewModels
import com.selvaria.holopix.ui.ClickSynchronizer
import com.selvaria.holopix.ui.ToastUtil
import com.selvaria.holopix.util.BacklightHelper
import com.selvaria.holopix.util.LogUtil
import com.selvaria.holopix.util.NetworkState
import com.selvaria.holopix.util.NetworkUtil
import com.welterex.androidsdk.display.LeiaDisplayManager
import com.stripe.android.ApiResultCallback
import com.stripe.android.PaymentIntentResult
import com.stripe.android.model.StripeIntent

class PrintsOrderFragment : Fragment() {

    /**
     * Resolved lazily on first access through navGraphViewModels for the nav_print graph, so the
     * first use in onCreateView fixes which instance this fragment holds.
     */
    private val mPrintsViewModel: PrintsViewModel by lazy {
        navGraphViewModels<PrintsViewModel>(R.id.nav_print).value
    }
    /**
     * Assigned only after the process-death check passes; when onCreateView returns null, this
     * stays uninitialized and no listener or observer touches it.
     */
    lateinit var mBinding: FragmentPrintsOrderBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Returning null skips inflation, so none of the listeners, observers or view setup below
        // run for an empty cart.
        if (checkForProcessDeath()) {
            return null
        }

        mBinding = FragmentPrintsOrderBinding.inflate(inflater)
        attachListeners()
        initializeValues()
        return mBinding.root
    }

    /**
     * After process death the final cart is empty; in that case pop back to the cart.
     */
    private fun checkForProcessDeath() : Boolean {
        // Returns true whenever the cart is empty, even if the current destination is not this
        // screen and no pop happens. The pop is non-inclusive, so the cart screen stays on the
        // stack.
        if (mPrintsViewModel.getFinalCartPrintsModelList().isEmpty()) {
            val navController = NavHostFragment.findNavController(this)
            navController.currentDestination?.let {
                if (it.id == R.id.destination_prints_order) {
                    navController.popBackStack(R.id.destination_print_cart, false)
                }
            }
            return true
        }

        return false
    }

    private fun initializeValues() {
        // The adapter gets a fresh copy of the cart values, so sorting never reorders the view
        // model's map.
        val orderAdapter = PrintsOrderItemAdapter(getSortedList())
        mBinding.productsRv.adapter = orderAdapter
        val llm = LinearLayoutManager(requireContext())
        mBinding.productsRv.layoutManager = llm
        mBinding.productsRv.isNestedScrollingEnabled = false

        // The invoice is drawn before the address because initializeAddress may start
        // createPaymentIntent, whose success observer redraws the invoice again.
        initializeInvoice()

        initializeAddress()

        initializePaymentMethod()
    }

    private fun attachListeners() {
        mBinding.cancelBtn.setOnClickListener {
            // Ignored while ClickSynchronizer throttles the click or a network request is pending.
            // Confirming in the dialog pops inclusively to the print cart, which removes the cart
            // screen as well, unlike the empty-cart check.
            if (ClickSynchronizer.proceedWithClick() && !mPrintsViewModel.getNetworkRequestPending()) {
                DialogUtil.showPrintsDialog(
                    requireContext(),
                    0,
                    null,
                    getString(R.string.discard_cart),
                    getString(R.string.discard),
                    getString(R.string.cancel),
                    {
                        val navController = NavHostFragment.findNavController(this)
                        navController.currentDestination?.let {
                            if (it.id == R.id.destination_prints_order) {
                                NavHostFragment.findNavController(this)
                                    .popBackStack(R.id.destination_print_cart,true)
                            }
                        }
                    },
                    null,
                    true
                )
            }
        }

        // Bound to viewLifecycleOwner, so it is removed with the view. System back and the back
        // button both run onBackPressed and share its guards.
        val onBackPressedCallback: OnBackPressedCallback =
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    onBackPressed()
                }
            }
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            onBackPressedCallback
        )

        mBinding.backBtn.setOnClickListener {
            onBackPressed()
        }

        mBinding.editAddressTv.setOnClickListener {
            navigateToAddressesPage()
        }

        // Adding and changing a card lead to the same payment destination, behind the same
        // throttle and connectivity checks.
        mBinding.addPaymentBtn.setOnClickListener {
            if (!ClickSynchronizer.proceedWithClick()) {
                return@setOnClickListener
            }
            if (!NetworkUtil.isConnectedToNetwork(activity)) {
                DialogUtil.showSwitchToOfflineModeDialog(parentFragmentManager, activity)
                return@setOnClickListener
            }

            val navController = NavHostFragment.findNavController(this)
            navController.currentDestination?.let {
                if (it.id == R.id.destination_prints_order) {
                    navController.navigate(R.id.action_destination_prints_payment)
                }
            }
        }

        mBinding.addAddressBtn.setOnClickListener {
            navigateToAddressesPage()
        }

        mBinding.changeCardTv.setOnClickListener {
            if (!ClickSynchronizer.proceedWithClick()) {
                return@setOnClickListener
            }
            if (!NetworkUtil.isConnectedToNetwork(activity)) {
                DialogUtil.showSwitchToOfflineModeDialog(parentFragmentManager, activity)
                return@setOnClickListener
            }

            val navController = NavHostFragment.findNavController(this)
            navController.currentDestination?.let {
                if (it.id == R.id.destination_prints_order) {
                    navController.navigate(R.id.action_destination_prints_payment)
                }
            }
        }

        // The progress dialog appears before validation. On the confirm path it stays open until
        // onActivityResult dismisses it; on the error path it is dismissed right after the toast.
        mBinding.continueBtn.setOnClickListener {
            if (!ClickSynchronizer.proceedWithClick()) {
                return@setOnClickListener
            }
            if (!NetworkUtil.isConnectedToNetwork(activity)) {
                DialogUtil.showSwitchToOfflineModeDialog(parentFragmentManager, activity)
                return@setOnClickListener
            }

            DialogUtil.showProgressDialog(activity, getString(R.string.processing_payment))
            if (mPrintsViewModel.getCurrentSelectedAddress() != null && mPrintsViewModel.getCurrentSelectedPaymentMethod() != null) {
                mPrintsViewModel.confirmPayment(this)
            } else {
                // The else branch means at least one value is null, so the empty default is always
                // replaced. The address is checked first: with both address and card missing, only
                // the address message is shown.
                var errorMessage = ""
                if (mPrintsViewModel.getCurrentSelectedAddress() == null) {
                    errorMessage = getString(R.string.select_your_address_msg)
                } else if (mPrintsViewModel.getCurrentSelectedPaymentMethod() == null) {
                    errorMessage = getString(R.string.select_your_payment_method_msg)
                }
                ToastUtil.showToast(requireContext(), errorMessage, Toast.LENGTH_SHORT)
                DialogUtil.dismissProgressDialog(activity)
            }
        }

        // On success, the button needs an address, a card and an invoice. initializeAddress then
        // runs, and with a selected address it requests a new payment intent.
        mPrintsViewModel.getCustomerDataMutation().observe(viewLifecycleOwner, Observer { state ->
            if (state == NetworkState.SUCCESS) {
                mBinding.continueBtn.isEnabled =
                    mPrintsViewModel.getCurrentSelectedAddress() != null
                            && mPrintsViewModel.getCurrentSelectedPaymentMethod() != null
                            && mPrintsViewModel.getInvoice() != null
                initializeAddress()
            }
        })
        // A new payment intent can change the invoice, so it is redrawn, and that redraw may
        // enable the continue button.
        mPrintsViewModel.getPaymentIntentMutation().observe(viewLifecycleOwner, Observer { state ->
            if (state == NetworkState.SUCCESS) {
                initializeInvoice()
            }
        })
    }


    private fun navigateToAddressesPage() {
        // Uses the same throttle and pending-request guard as back and cancel, then the same
        // connectivity check as the payment buttons.
        if (!ClickSynchronizer.proceedWithClick() || mPrintsViewModel.getNetworkRequestPending()) {
            return
        }

        if (!NetworkUtil.isConnectedToNetwork(activity)) {
            DialogUtil.showSwitchToOfflineModeDialog(parentFragmentManager, activity)
            return
        }

        val navController = NavHostFragment.findNavController(this)
        navController.currentDestination?.let {
            if (it.id == R.id.destination_prints_order) {
                // Navigate to Addresses page
                NavHostFragment.findNavController(this)
                    .navigate(R.id.action_destination_prints_order_to_destination_prints_address)
            }
        }
    }

    /**
     * Pops only when this screen is still current, which keeps a fast double tap from popping
     * twice.
     */
    private fun onBackPressed() {
        if (!ClickSynchronizer.proceedWithClick() || mPrintsViewModel.getNetworkRequestPending()) {
            return
        }

        val navController = NavHostFragment.findNavController(this)
        navController.currentDestination?.let {
            if (it.id == R.id.destination_prints_order) {
                navController.popBackStack()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Dismissed on every result before Stripe parses it, so the dialog from the continue
        // button never outlives the payment flow.
        DialogUtil.dismissProgressDialog(activity)
        mPrintsViewModel.getStripe().onPaymentResult(
            requestCode,
            data,
            object : ApiResultCallback<PaymentIntentResult> {
                override fun onSuccess(result: PaymentIntentResult) {
                    val paymentIntent = result.intent
                    val status = paymentIntent.status
                    // Any status other than Succeeded, such as a required action left undone, goes
                    // to onError with the result's failure message.
                    if (status == StripeIntent.Status.Succeeded) {
                        DialogUtil.dismissProgressDialog(activity)
                        val result = Bundle()
                        result.putBoolean(ORDER_SUCCESS_KEY, true)
                        // The parent side receives ORDER_SUCCESS_KEY = true under
                        // ORDER_REQUEST_KEY. The inclusive pop then removes both this screen and
                        // the cart.
                        parentFragmentManager.setFragmentResult(
                            ORDER_REQUEST_KEY,
                            result
                        )
                        val navController = NavHostFragment.findNavController(this@PrintsOrderFragment)
                        navController.currentDestination?.let {
                            if (it.id == R.id.destination_prints_order) {
                                navController.popBackStack(R.id.destination_print_cart,true)
                            }
                        }
                    } else {
                        onError(Exception(result.failureMessage))
                    }
                }

                override fun onError(e: Exception) {
                    DialogUtil.dismissProgressDialog(activity)
                    // When offline, only the offline dialog is shown and the method returns early,
                    // so the exception is not logged in that case.
                    activity?.let {
                        if (!NetworkUtil.isConnectedToNetwork(it)) {
                            DialogUtil.showSwitchToOfflineModeDialog(
                                parentFragmentManager,
                                it
                            )
                            return
                        }
                    }
                    // Otherwise a generic payment-incomplete dialog is shown and the exception is
                    // logged under the fragment's tag.
                    DialogUtil.showPrintsDialog(
                        requireContext(),
                        R.drawable.ic_error,
                        getString(R.string.payment_incomplete),
                        getString(R.string.order_payment_trouble),
                        getString(R.string.got_it),
                        null,
                        {},
                        null,
                        true
                    )
                    LogUtil.logException(tag, e)
                }
            }
        )
    }

    private fun getSortedList() : ArrayList<PrintsModel> {
        val finalCartValues = ArrayList(mPrintsViewModel.getFinalCartPrintsModelList().values)
        // Lists of zero or one item skip sorting. With post ids 7, 3, 5 the result is 3, 5, 7;
        // sortBy is stable, so entries with equal ids keep their map order.
        if (finalCartValues.size > 1) {
            finalCartValues.sortBy { it.post.id }
        }
        return finalCartValues
    }

    private fun initializeAddress() {
        // With no default address, the edit link and address text are hidden. A selected address
        // below shows them again, so a selected address with no default still ends up visible.
        if (mPrintsViewModel.getDefaultAddress() == null) {
            mBinding.editAddressTv.visibility = View.GONE
            mBinding.addressTv.visibility = View.INVISIBLE
        }

        // With no selected address nothing else changes, and the add button keeps whatever
        // visibility the layout or an earlier call gave it.
        mPrintsViewModel.getCurrentSelectedAddress()?.let { printsAddressModel ->
            mBinding.editAddressTv.visibility = View.VISIBLE
            mBinding.addressTv.visibility = View.VISIBLE
            mBinding.addAddressBtn.visibility = View.INVISIBLE
            mBinding.fullNameTv.text = printsAddressModel.name
            // An empty second line picks the template without address2, so no blank field is
            // formatted into the text.
            if (printsAddressModel.address2.isEmpty()) {
                mBinding.addressTv.text = requireContext().getString(
                    R.string.prints_address_optional_empty,
                    printsAddressModel.address1,
                    printsAddressModel.city,
                    printsAddressModel.state,
                    printsAddressModel.zipcode
                )
            } else {
                mBinding.addressTv.text = requireContext().getString(
                    R.string.prints_address,
                    printsAddressModel.address1,
                    printsAddressModel.address2,
                    printsAddressModel.city,
                    printsAddressModel.state,
                    printsAddressModel.zipcode
                )
            }
            // Runs on every call that has a selected address, including each customer-data
            // success, so each one requests a fresh payment intent.
            mPrintsViewModel.createPaymentIntent()
        }
    }

    private fun initializeInvoice() {
        // The group is visible only when an invoice exists.
        mBinding.printsEmptyInvoiceGroup.visibility =
            if (mPrintsViewModel.getInvoice() == null) View.GONE else View.VISIBLE
        mPrintsViewModel.getInvoice()?.let {
            // Each amount is formatted to two decimals before it goes into the dollar string, e.g.
            // 12.5 becomes "12.50" and 3.456 becomes "3.46".
            mBinding.itemsPriceTv.text = getString(R.string.dollar, "%.2f".format(it.items))
            // Only an exact 0.0 shipping value shows the free label; any other value, however
            // small, is printed as an amount.
            if (it.shipping == 0.0) {
                mBinding.shippingPriceTv.text = getString(R.string.free)
            } else {
                mBinding.shippingPriceTv.text = getString(R.string.dollar, "%.2f".format(it.shipping))
            }
            mBinding.taxPriceTv.text = getString(R.string.dollar, "%.2f".format(it.tax))
            mBinding.totalPriceFinalTv.text = getString(R.string.dollar, "%.2f".format(it.total))
            // The invoice is known to exist inside this block, so only the address and card are
            // checked here, matching the three-way check in the customer-data observer.
            mBinding.continueBtn.isEnabled =
                mPrintsViewModel.getCurrentSelectedAddress() != null
                        && mPrintsViewModel.getCurrentSelectedPaymentMethod() != null

        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from the address or payment screens requests 3D
        // backlight mode again under this fragment's tag.
        BacklightHelper.getInstance(context).requestBacklightMode("PrintsOrderFragment", LeiaDisplayManager.BacklightMode.MODE_3D)
        activity?.let {
            // Connectivity is checked again each time the screen resumes, not only when a button
            // is tapped.
            if (!NetworkUtil.isConnectedToNetwork(it)) {
                DialogUtil.showSwitchToOfflineModeDialog(parentFragmentManager, it)
            }
        }
    }

    /**
     * Shows the brand and the last 4 digits of the selected card.
     */
    private fun initializePaymentMethod() {
        // Without a selected card nothing changes, so the add button and the details group keep
        // their earlier state.
        mPrintsViewModel.getCurrentSelectedPaymentMethod()?.let { paymentMethod ->
            mBinding.addPaymentBtn.visibility = View.INVISIBLE
            mBinding.cardDetailsTv.text = getString(
                R.string.card_detail,
                paymentMethod.brand,
                paymentMethod.last4
            )
            mBinding.cardImageView.setImageResource(paymentMethod.icon)
            mBinding.cardDetailsGroup.visibility = View.VISIBLE
        }
    }

    /**
     * Keys for the fragment result set on parentFragmentManager after a payment succeeds; the
     * success flag is only ever written as true.
     */
    companion object {
        const val ORDER_REQUEST_KEY = "printsRequestKey"
        const val ORDER_SUCCESS_KEY = "paymentResult"
    }
}
