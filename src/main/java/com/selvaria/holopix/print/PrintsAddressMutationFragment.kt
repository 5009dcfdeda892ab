/*
 * Runs the form that adds, edits or deletes a shipping address for prints: name, two street lines,
 * city, a state dropdown, zip code and a default flag. The continue button validates the fields
 * and calls the shared view model's add or update method, and the delete button removes the
 * address being edited. The screen then reacts to the view model's customerDataMutation state by
 * showing progress, popping back on success, or mapping server errors onto fields. The lazy view
 * model must be created before parentSettings is read, and attachListeners does this because its
 * observe call touches mPrintsViewModel.
 */
package com.selvaria.holopix.print

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.selvaria.holopix.R
import com.selvaria.holopix.databinding.FragmentPrintsAddressMutationBinding
import com.selvaria.holopix.dialog.DialogUtil
import com.selvaria.holopix.exception.ApolloResponseErrorsException
import com.selvaria.holopix.print.NavigationUtil.Companion.navGraphViewModels
import com.selvaria.holopix.ui.ClickSynchronizer
import com.selvaria.holopix.ui.ToastUtil
import com.selvaria.holopix.util.BacklightHelper
import com.selvaria.holopix.util.NetworkState
import com.selvaria.holopix.util.NetworkUtil
import com.selvaria.holopix.util.UiUtil
import com.welterex.androidsdk.display.LeiaDisplayManager

class PrintsAddressMutationFragment : Fragment() {
    private lateinit var binding: FragmentPrintsAddressMutationBinding
    /**
     * Holds the address being edited, found by the argument id. While null, the form creates a new
     * address instead of updating one.
     */
    private var currentAddress: PrintsAddress? = null
    /**
     * Becomes true only inside the lazy initializer, when the print graph is not on the back
     * stack.
     */
    private var parentSettings = false
    // Shared with the print graph; falls back to the settings graph when opened from settings.
    private val mPrintsViewModel: PrintsViewModel by lazy {
        try {
            navGraphViewModels<PrintsViewModel>(R.id.nav_print).value
        } catch (e: IllegalArgumentException) {
            parentSettings = true
            navGraphViewModels<PrintsViewModel>(R.id.nav_settings).value
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentPrintsAddressMutationBinding.inflate(inflater)
        // This call creates mPrintsViewModel through the observe call, so parentSettings is
        // settled before the next line reads it.
        attachListeners()
        // In the print flow, an empty cart list means there is nothing to ship. The screen pops
        // itself and returns no view.
        if (!parentSettings && checkForProcessDeath()) return null
        populateIfNecessary()
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the lower fields can still
        // be reached.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return binding.root
    }

    private fun checkForProcessDeath(): Boolean {
        // Returns true whenever the cart is empty, even if the current destination is not this
        // screen and nothing is popped.
        if (mPrintsViewModel.finalCartPrintsModelList.isEmpty()) {
            val navController = NavHostFragment.findNavController(this@PrintsAddressMutationFragment)
            val controllerCurrentDestination = navController.currentDestination
            if (controllerCurrentDestination != null && controllerCurrentDestination.id == R.id.destination_prints_address_mutation) {
                navController.popBackStack()
            }
            return true
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        // The 2D backlight mode is requested again on every resume, tagged with this class's name.
        BacklightHelper.getInstance(context).requestBacklightMode(
            "PrintsAddressMutationFragment",
            LeiaDisplayManager.BacklightMode.MODE_2D
        )
    }

    private fun populateIfNecessary() {
        // Without an address id argument, or with an id not in shippingAddressList, the form stays
        // empty for a new address.
        val addressId = arguments?.getString(BUNDLE_KEY_ADDRESS_ID)
        if (addressId != null) {
            currentAddress = mPrintsViewModel.shippingAddressList.firstOrNull { addr ->
                addr.id == addressId
            }
        }
        currentAddress?.let {
            with(binding) {
                shippingMutationTv.text = getString(R.string.edit_address)
                fullNameEt.setText(it.name)
                street1Et.setText(it.address1)
                street2Et.setText(it.address2)
                cityEt.setText(it.city)
                // The state is stored as a code, but the spinner holds full entries, so the code
                // is mapped back to an entry index.
                stateEt.setSelection(getStatePosition(it.state))
                zipcodeEt.setText(it.zipcode)
                defaultAddressCheckbox.isChecked = it.default
                // This is the only place the delete button is made visible, so a new address
                // cannot be deleted.
                deleteBtn.visibility = View.VISIBLE
            }
        }
    }

    private fun attachListeners() {
        // Registering with viewLifecycleOwner removes the callback when the view is destroyed.
        // Both the system back and the on-screen back button go through the same guarded
        // onBackPressed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(
            true
        ) {
            override fun handleOnBackPressed() {
                onBackPressed()
            }
        })
        binding.backBtn.setOnClickListener {
            onBackPressed()
        }
        binding.continueBtn.setOnClickListener {
            // Drops rapid repeated taps, and any tap while an earlier address request is still
            // running.
            if (!ClickSynchronizer.proceedWithClick()
                || mPrintsViewModel.networkRequestPending)
                return@setOnClickListener
            val activity = requireActivity()
            UiUtil.hideKeyboard(activity)
            val newAddress = validateAndCreate()
            // A null result means validation failed and errors are already shown on the fields, so
            // no request is sent.
            newAddress?.let {
                if (currentAddress != null)
                    // The id passed here comes from the existing address, not from newAddress.
                    mPrintsViewModel.updateShippingAddress(newAddress, currentAddress!!.id)
                else
                    mPrintsViewModel.addShippingAddress(newAddress)
            }
        }
        binding.deleteBtn.setOnClickListener {
            if (!ClickSynchronizer.proceedWithClick()
                || mPrintsViewModel.networkRequestPending)
                return@setOnClickListener
            currentAddress?.let { address ->
                mPrintsViewModel.deleteShippingAddress(address.id)
            }
        }
        mPrintsViewModel.customerDataMutation.observe(
            viewLifecycleOwner
        ) { customerDataMutation: NetworkState? ->
            if (customerDataMutation == null) return@observe
            when (customerDataMutation) {
                NetworkState.LOADING -> {
                    activity?.let {
                        DialogUtil.showProgressDialog(it, getString(R.string.uploading_post_msg))
                    }
                }
                NetworkState.SUCCESS -> {
                    DialogUtil.dismissProgressDialog(activity)
                    val navController = NavHostFragment.findNavController(this)
                    val navDest = navController.currentDestination
                    // Pops only if this screen is still the current destination, so a late success
                    // cannot pop some other screen.
                    if (navDest != null && navDest.id == R.id.destination_prints_address_mutation) {
                        navController.popBackStack()
                    }
                }
                NetworkState.ERROR -> {
                    DialogUtil.dismissProgressDialog(requireActivity())
                    val exception = mPrintsViewModel.currentException
                    if (exception == null) {
                        // With no stored exception, a generic error toast is shown.
                        ToastUtil.showToast(requireContext(), getString(R.string.drive_common_error), Toast.LENGTH_LONG)
                    } else {
                        if (exception is ApolloResponseErrorsException) {
                            // Only the first server error is examined, and only its message is
                            // used for hints.
                            val error = exception.errors[0]
                            error?.message?.let {
                                showErrorHint(it)
                            }
                        }
                        // The exception is cleared after handling so a later ERROR state is not
                        // reported with a stale one.
                        mPrintsViewModel.currentException = null
                    }
                }
                NetworkState.NETWORK_ERROR -> {
                    val activity = activity
                    DialogUtil.dismissProgressDialog(activity)
                    // The offline dialog appears only when the device has truly lost its
                    // connection, not on every network error.
                    if (activity != null && !NetworkUtil.isConnectedToNetwork(activity)) {
                        DialogUtil.showSwitchToOfflineModeDialog(parentFragmentManager, activity)
                    }
                }
                else -> {}
            }
        }
        addTextChangeListener(binding.fullNameEt)
        addTextChangeListener(binding.street1Et)
        addTextChangeListener(binding.street2Et)
        addTextChangeListener(binding.cityEt)
        addTextChangeListener(binding.zipcodeEt)
        val adapter = ArrayAdapter.createFromResource(
            requireContext(), R.array.us_states,
            R.layout.view_dropdown_list
        )
        adapter.setDropDownViewResource(R.layout.view_dropdown_list)
        binding.stateEt.adapter = adapter
    }

    private fun showErrorHint(message: String) {
        // Each check is independent, so one message can mark several fields. The last requestFocus
        // wins, so city beats zip code when both match.
        if (message.contains("postalCode")) {
            binding.zipcodeEt.error = getString(R.string.state_zip_mismatch)
            binding.zipcodeEt.requestFocus()
        }
        if (message.contains("region")) {
            ToastUtil.showToast(requireContext(), R.string.valid_state, Toast.LENGTH_LONG)
            binding.stateEt.requestFocus()
        }
        if (message.contains("city")) {
            binding.cityEt.error = getString(R.string.valid_city)
            binding.cityEt.requestFocus()
        }
        if (message.contains("address invalid")){
            ToastUtil.showToast(requireContext(), R.string.valid_address, Toast.LENGTH_LONG)
        }
    }

    private fun getStatePosition(state: String): Int {
        // Each entry is split on "-" and its first part is trimmed and compared. For example, "CA
        // - California" matches a state of "CA". Index 0 is returned when nothing matches.
        return resources.getStringArray(R.array.us_states).withIndex().find{ it.value.split("-")[0].trim() == state }?.index ?: 0
    }

    private fun onBackPressed() {
        if (!ClickSynchronizer.proceedWithClick() || mPrintsViewModel.networkRequestPending)
            return
        val navController = NavHostFragment.findNavController(this)
        val navDest = navController.currentDestination
        if (navDest != null && navDest.id == R.id.destination_prints_address_mutation) {
            navController.popBackStack()
        }
    }

    /**
     * The also block adds a focus listener that puts the cursor at the end of the text whenever
     * the field gains focus.
     */
    private fun addTextChangeListener(et: EditText) =
        et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Clears a previously shown validation error once the user edits the field.
            override fun afterTextChanged(s: Editable?) {
                et.error = null
            }
        }).also{
            et.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) et.setSelection(et.text.length)
            }
        }

    /**
     * Every check runs, even after one fails, so all invalid fields show their errors at once. The
     * zip code only has to be exactly five characters after trimming; digits are not checked.
     */
    private fun validateAndCreate(): PrintsAddress? {
        var isValid = true
        if (binding.fullNameEt.text.trim().isEmpty()) {
            binding.fullNameEt.error = getString(R.string.valid_name)
            isValid = false
        }
        if (binding.street1Et.text.trim().isEmpty()) {
            binding.street1Et.error = getString(R.string.valid_street_info)
            isValid = false
        }
        if (binding.cityEt.text.trim().isEmpty()) {
            binding.cityEt.error = getString(R.string.valid_city)
            isValid = false
        }
        if (binding.zipcodeEt.text.trim().length != 5) {
            binding.zipcodeEt.error = getString(R.string.valid_zipcode)
            isValid = false
        }
        if (!isValid) return null
        // All fields but the name are trimmed before saving. The state keeps only the part of the
        // spinner entry before the first "-".
        return PrintsAddress("",
            binding.fullNameEt.text.toString(),
            binding.street1Et.text.trim().toString(),
            binding.street2Et.text.trim().toString(),
            binding.cityEt.text.trim().toString(),
            binding.stateEt.selectedItem.toString().split("-")[0].trim(),
            binding.zipcodeEt.text.trim().toString(),
            binding.defaultAddressCheckbox.isChecked)
    }

    /**
     * Hides the soft keyboard when the screen pauses, but only if some view in the activity has
     * focus.
     */
    override fun onPause() {
        super.onPause()
        val activity = activity
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view = activity?.currentFocus
        if (view != null) {
            imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    companion object{
        /**
         * The argument key holding the id of the address to edit.
         */
        const val BUNDLE_KEY_ADDRESS_ID = "addressId"
    }
}
