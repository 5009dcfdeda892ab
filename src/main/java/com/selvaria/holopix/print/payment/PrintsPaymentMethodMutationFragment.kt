/*
 * Screen for adding a new card or editing and deleting a saved one, using a PrintsViewModel shared
 * across the nav_print graph. When no saved method is found from the arguments, the continue
 * button validates the card widget, checks the card is not a duplicate and calls
 * createSetupIntent. SUCCESS on setupIntentMutation then creates the payment method from the
 * widget's params, and setupResultLiveData decides whether to set it as default or close the
 * screen. In edit mode the widget is hidden and a masked read-only card is shown; continue updates
 * the default flag, and delete detaches the method. Each action is gated by ClickSynchronizer, by
 * networkRequestPending and by a connectivity check, and SUCCESS on paymentMethodMutation pops
 * back.
 */
package com.selvaria.holopix.print.payment

import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment

import com.selvaria.holopix.R
import com.selvaria.holopix.databinding.FragmentPrintsPaymentMethodMutationBinding
import com.selvaria.holopix.dialog.DialogUtil
import com.selvaria.holopix.print.NavigationUtil
import com.selvaria.holopix.print.PrintsViewModel
import com.selvaria.holopix.ui.ClickSynchronizer
import com.selvaria.holopix.ui.ToastUtil
import com.selvaria.holopix.util.BacklightHelper
import com.selvaria.holopix.util.NetworkState
import com.selvaria.holopix.util.NetworkUtil
import com.selvaria.holopix.util.UiUtil
import com.welterex.androidsdk.display.LeiaDisplayManager
import com.stripe.android.model.PaymentMethod
import com.stripe.android.model.StripeIntent

import java.time.LocalDate
import java.time.format.DateTimeFormatter

class PrintsPaymentMethodMutationFragment : Fragment() {
    companion object {
        /**
         * Used as the requester key for the backlight mode in onResume; nullable because
         * simpleName can be null.
         */
        val TAG: String? = PrintsPaymentMethodMutationFragment::class.simpleName
        /**
         * When this argument matches an id in paymentMethodList, the screen switches into edit
         * mode.
         */
        const val BUNDLE_KEY_PAYMENT_METHOD_ID = "paymentMethodId"
    }

    private lateinit var mBinding: FragmentPrintsPaymentMethodMutationBinding
    /**
     * Lazy, so the graph-scoped view model is first resolved in onCreateView rather than at
     * construction. Every screen in nav_print shares this instance and its state, such as
     * paymentMethodList and networkRequestPending.
     */
    private val mPrintsViewModel: PrintsViewModel by lazy {
        NavigationUtil.navGraphViewModels<PrintsViewModel>(
            this,
            R.id.nav_print
        ).value
    }
    /**
     * Null means add mode; it is set only by populateIfNecessary.
     */
    private var currentPaymentMethod: PrintsPaymentMethod? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding must exist before the three calls below, because each of them touches
        // mBinding.
        mBinding = FragmentPrintsPaymentMethodMutationBinding.inflate(inflater)
        attachListeners()
        initializeObservers()
        populateIfNecessary()
        return mBinding.root
    }

    private fun initializeObservers() {
        mPrintsViewModel.setupResultLiveData.observe(viewLifecycleOwner) {
            // A null result is treated as a failure: the progress dialog closes and a generic
            // error is shown.
            if (it == null) {
                DialogUtil.dismissProgressDialog(requireActivity())
                ToastUtil.showToast(
                    requireContext(), getText(R.string.error).toString(), Toast.LENGTH_LONG
                )
                return@observe
            }
            when (it.status) {
                // The dialog is not dismissed here, because onCreatedPaymentMethod may go on to
                // start a set-default request.
                StripeIntent.Status.Succeeded -> {
                    onCreatedPaymentMethod(it.paymentMethod)
                }
                // The toast appears only when a cancellation reason is present. Statuses other
                // than these two are ignored, and the dialog stays up.
                StripeIntent.Status.RequiresPaymentMethod -> {
                    DialogUtil.dismissProgressDialog(requireActivity())
                    it.cancellationReason?.let { reason ->
                        ToastUtil.showToast(
                            requireContext(), reason.name, Toast.LENGTH_LONG
                        )
                    }
                }
                else -> {
                }
            }
        }
        // LOADING and the terminal states pair showing with dismissing the progress dialog;
        // SUCCESS closes the screen.
        mPrintsViewModel.paymentMethodMutation.observe(viewLifecycleOwner) {
            when (it) {
                NetworkState.LOADING -> {
                    DialogUtil.showProgressDialog(
                        requireActivity(),
                        getString(R.string.progress_process)
                    )
                }
                NetworkState.SUCCESS -> {
                    DialogUtil.dismissProgressDialog(requireActivity())
                    navigateToPaymentMethodsFragment()
                }
                NetworkState.ERROR -> {
                    DialogUtil.dismissProgressDialog(requireActivity())
                    ToastUtil.showToast(
                        requireContext(),
                        getString(R.string.drive_common_error),
                        Toast.LENGTH_LONG
                    )
                }
                NetworkState.NETWORK_ERROR -> {
                    DialogUtil.dismissProgressDialog(requireActivity())
                    // The offline dialog appears only when the device really has no connection;
                    // otherwise the failure just closes the dialog silently.
                    activity?.let { fragActivity ->
                        if (!NetworkUtil.isConnectedToNetwork(fragActivity)) {
                            DialogUtil.showSwitchToOfflineModeDialog(
                                parentFragmentManager,
                                fragActivity
                            )
                        }
                    }
                }
                else -> {
                }
            }
        }
        // Second stage of adding a card. On SUCCESS the widget's current params become the payment
        // method, and the LOADING dialog stays up through that stage.
        mPrintsViewModel.setupIntentMutation.observe(viewLifecycleOwner) {
            when (it) {
                NetworkState.LOADING -> {
                    DialogUtil.showProgressDialog(
                        requireActivity(),
                        getString(R.string.progress_process)
                    )
                }
                NetworkState.SUCCESS -> {
                    val card = mBinding.cardWidget.paymentMethodCreateParams
                    if (card != null) {
                        // Passes this fragment along with the card params.
                        mPrintsViewModel.createPaymentMethod(this, card)
                    }
                }
                NetworkState.ERROR -> {
                    DialogUtil.dismissProgressDialog(requireActivity())
                    ToastUtil.showToast(
                        requireContext(),
                        getString(R.string.drive_common_error),
                        Toast.LENGTH_LONG
                    )
                }
                NetworkState.NETWORK_ERROR -> {
                    DialogUtil.dismissProgressDialog(requireActivity())
                    activity?.let { fragActivity ->
                        if (!NetworkUtil.isConnectedToNetwork(fragActivity)) {
                            DialogUtil.showSwitchToOfflineModeDialog(
                                parentFragmentManager,
                                fragActivity
                            )
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Requests 2D backlight mode each time the screen resumes, keyed by TAG.
        BacklightHelper.getInstance(context)
            .requestBacklightMode(TAG, LeiaDisplayManager.BacklightMode.MODE_2D)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the request code and data are handed to the view model; resultCode is not passed
        // on.
        mPrintsViewModel.onSetupResult(requestCode, data)
    }

    private fun onBackPressed() {
        if (ClickSynchronizer.proceedWithClick()) {
            // Back is ignored while a request is pending, so the screen cannot be left
            // mid-mutation.
            if (!mPrintsViewModel.networkRequestPending) {
                val activity = requireActivity()
                UiUtil.hideKeyboard(activity)
                val navController =
                    NavHostFragment.findNavController(this@PrintsPaymentMethodMutationFragment)
                // Pops only while this screen is still the current destination, so a late second
                // call cannot pop the screen beneath it.
                if (navController.currentDestination?.id ==
                    R.id.destination_prints_payment_method_mutation
                ) {
                    navController.popBackStack()
                }
            }
        }
    }

    private fun attachListeners() {
        mBinding.backBtn.setOnClickListener {
            onBackPressed()
        }
        mBinding.continueBtn.setOnClickListener {
            if (ClickSynchronizer.proceedWithClick()) {
                if (!mPrintsViewModel.networkRequestPending) {
                    // No request is started while offline; the offline-mode dialog is shown and
                    // the click ends.
                    if (!NetworkUtil.isConnectedToNetwork(activity)) {
                        DialogUtil.showSwitchToOfflineModeDialog(
                            parentFragmentManager,
                            activity
                        )
                        return@setOnClickListener
                    }
                    // No saved method means a new card is added; otherwise only the default flag
                    // is sent, with the checkbox state as true or false.
                    val paymentMethod = currentPaymentMethod
                    if (paymentMethod == null) {
                        createPaymentMethod()
                    } else {
                        mPrintsViewModel.setDefaultPaymentMethod(
                            paymentMethod.id, mBinding.setAsDefaultCheckbox.isChecked
                        )
                    }
                }
            }
        }
        mBinding.deleteBtn.setOnClickListener {
            if (ClickSynchronizer.proceedWithClick()) {
                if (!mPrintsViewModel.networkRequestPending) {
                    if (!NetworkUtil.isConnectedToNetwork(activity)) {
                        DialogUtil.showSwitchToOfflineModeDialog(
                            parentFragmentManager,
                            activity
                        )
                        return@setOnClickListener
                    }
                    // Only edit mode has a method to detach, and deleteBtn is made visible only in
                    // that mode.
                    currentPaymentMethod?.let { paymentMethod ->
                        mPrintsViewModel.detachPaymentMethod(paymentMethod.id)
                    }
                }
            }
        }
        mBinding.privacyPolicyText.movementMethod = LinkMovementMethod.getInstance()
        // The new-card widget treats the postal code as mandatory when validating.
        mBinding.cardWidget.setPostalCodeRequired(true)
    }

    private fun populateIfNecessary() {
        // Looks the id up in the view model's cached list. An unknown id leaves
        // currentPaymentMethod null, so the screen stays in add mode.
        arguments?.getString(BUNDLE_KEY_PAYMENT_METHOD_ID)?.let { paymentId ->
            currentPaymentMethod = mPrintsViewModel.paymentMethodList.firstOrNull {
                it.id == paymentId
            }
        }
        currentPaymentMethod?.let { paymentMethod ->
            mBinding.cardMutationTv.text = getString(R.string.edit_payment_method)
            // The checkbox is only ever checked here, never cleared, so for a non-default method
            // it keeps its layout state.
            if (paymentMethod.id == mPrintsViewModel.defaultPaymentMethod?.id) {
                mBinding.setAsDefaultCheckbox.isChecked = true
            }
            mBinding.cardWidget.visibility = View.GONE
            mBinding.viewEditingPaymentCard.container.visibility = View.VISIBLE
            // show the saved card's masked details in the read-only card view
            val outputFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("MM/yy")
            // The day is fixed at 1 because only month and year are shown. For example, year 2027
            // and month 3 format as "03/27". LocalDate.of throws if the month is outside 1..12.
            val date = LocalDate.of(
                paymentMethod.expiryYear, paymentMethod.expiryMonth, 1
            )
            mBinding.viewEditingPaymentCard.expiryEditText.setText(date.format(outputFormatter))
            mBinding.viewEditingPaymentCard.cardNumberEditText.setText(
                getString(
                    R.string.prints_payment_method_card_last4, paymentMethod.last4
                )
            )
            mBinding.viewEditingPaymentCard.cardNumberTextField.setStartIconDrawable(
                paymentMethod.icon)
            // Brand "amex" gets four mask characters in the CVC field; every other brand gets
            // three.
            if (paymentMethod.brand == "amex") {
                mBinding.viewEditingPaymentCard.cvcEditText.setText(
                    "****"
                )
            } else {
                mBinding.viewEditingPaymentCard.cvcEditText.setText(
                    "***"
                )
            }
            mBinding.viewEditingPaymentCard.zipCodeEditText.setText("*****")
            mBinding.deleteBtn.visibility = View.VISIBLE
        }
    }

    private fun createPaymentMethod() {
        // Stops before any request when the widget's fields do not validate.
        if (!mBinding.cardWidget.validateAllFields()) {
            return
        }
        val card = mBinding.cardWidget.card
        // When validateUniqCard returns false, the card is treated as already saved and only a
        // short toast is shown.
        if (mPrintsViewModel.validateUniqCard(card)) {
            mPrintsViewModel.createSetupIntent()
        } else {
            ToastUtil.showToast(
                requireContext(),
                R.string.alert_payment_method_already_exists,
                Toast.LENGTH_SHORT
            )
        }
    }

    private fun onCreatedPaymentMethod(paymentMethod: PaymentMethod?) {
        // A missing payment method ends the flow with a generic error and the dialog closed.
        if (paymentMethod == null) {
            DialogUtil.dismissProgressDialog(requireActivity())
            ToastUtil.showToast(
                requireContext(),
                getString(R.string.drive_common_error),
                Toast.LENGTH_SHORT
            )
            return
        }
        // When default is requested, the dialog stays up and the screen is not closed here.
        // Otherwise the screen closes at once.
        if (mBinding.setAsDefaultCheckbox.isChecked) {
            paymentMethod.id?.let {
                mPrintsViewModel.setDefaultPaymentMethod(it, true)
            }
        } else {
            DialogUtil.dismissProgressDialog(requireActivity())
            navigateToPaymentMethodsFragment()
        }
    }

    private fun navigateToPaymentMethodsFragment() {
        // Dismisses the dialog itself, so every caller leaves no dialog behind even if it did not
        // dismiss one first.
        DialogUtil.dismissProgressDialog(requireActivity())
        val activity = requireActivity()
        UiUtil.hideKeyboard(activity)
        val navController =
            NavHostFragment.findNavController(this@PrintsPaymentMethodMutationFragment)
        if (navController.currentDestination?.id ==
            R.id.destination_prints_payment_method_mutation
        ) {
            navController.popBackStack()
        }
    }
}
