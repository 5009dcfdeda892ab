/*
 * Shows a support-ticket form that fills read-only device details from a view model and leaves the
 * ticket content and sending to subclasses. onCreateView inflates the subclass layout and wires
 * the toolbar, report button and scroll view; onViewCreated then registers the device-info
 * observer before asking the view model to load the data. A subclass handles the report click,
 * calls submitHelpDeskTicket as a connectivity gate, and passes each submission state to
 * handleResult. Success or error shows a toast and pops the back stack, while loading only shows a
 * toast.
 */
package com.selvaria.holopix.settings.support.presentation

import android.accounts.NetworkErrorException
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import com.selvaria.holopix.BaseFragment
import com.selvaria.holopix.R
import com.selvaria.holopix.dialog.DialogUtil
import com.selvaria.holopix.model.DeviceInfo
import com.selvaria.holopix.settings.support.data.TicketSubmissionResult
import com.selvaria.holopix.ui.ToastUtil
import com.selvaria.holopix.util.LogUtil
import com.selvaria.holopix.util.NetworkUtil

/**
 * Bundle key under which onSaveInstanceState stores the vertical scroll offset for initializeViews
 * to restore.
 */
private const val SCROLL_POSITION_KEY: String = "scroll.position.key"

/**
 * Display text for the beta flag; a false or null flag shows NO_VAL.
 */
private const val YES_VAL = "Yes"

private const val NO_VAL = "No"

abstract class SupportSubmitTicketFragment : BaseFragment() {
    private val viewModel: SubmitTicketViewModel by viewModels()

    private lateinit var reportBtn: Button
    private lateinit var scrollView: NestedScrollView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(getLayoutResource(), container, false)
        initializeToolbar(root)
        initializeViews(root, savedInstanceState)

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initObservers(view)
        viewModel.initDeviceInfo(requireContext())
    }

    private fun initializeToolbar(view: View) {
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        with(toolbar) {
            setNavigationIcon(R.drawable.ic_back_btn)
            setNavigationOnClickListener {
                NavHostFragment.findNavController(this@SupportSubmitTicketFragment).popBackStack()
                hideInputFromWindows(view)
            }
        }
    }

    /**
     * Subclasses overriding this must call super, because reportBtn and scrollView are first set
     * here and are read later by submitHelpDeskTicket and onSaveInstanceState.
     */
    protected open fun initializeViews(view: View, savedInstanceState: Bundle?) {
        reportBtn = view.findViewById(R.id.report_btn)
        reportBtn.setOnClickListener {
            onReportButtonClicked()
        }

        scrollView = view.findViewById(R.id.scroll_view)
        if (savedInstanceState != null) {
            val pos = savedInstanceState.getInt(SCROLL_POSITION_KEY, 0)
            // Posting defers the scroll until after layout; scrolling now could be clamped while
            // the content has no height yet.
            scrollView.post {
                scrollView.scrollTo(0, pos)
            }
        }
    }

    private fun initObservers(rootView: View) {
        // A null emission is ignored, so fields keep their last values.
        viewModel.deviceInfo.observe(viewLifecycleOwner) { deviceInfo ->
            deviceInfo?.run { setDeviceInfo(rootView, this) }
        }
    }

    private fun setDeviceInfo(rootView: View, deviceInfo: DeviceInfo) {
        rootView.findViewById<TextView>(R.id.account_name).text = deviceInfo.accountName
        // isBetaUser is nullable, so the explicit comparison with true maps null to "No".
        rootView.findViewById<TextView>(R.id.beta_user).text = if (deviceInfo.isBetaUser == true) YES_VAL else NO_VAL
        rootView.findViewById<TextView>(R.id.holopix_version).text = deviceInfo.leiaPixVersion
        rootView.findViewById<TextView>(R.id.leialoft_version).text = deviceInfo.leiaLoftVersion
        rootView.findViewById<TextView>(R.id.leiaplayer_version).text = deviceInfo.leiaPlayerVersion
        rootView.findViewById<TextView>(R.id.os_version).text = deviceInfo.osVersion
        rootView.findViewById<TextView>(R.id.android_version).text = deviceInfo.androidVersion
        rootView.findViewById<TextView>(R.id.hw_version).text = deviceInfo.hwVersion
        rootView.findViewById<TextView>(R.id.manufacturer).text = deviceInfo.manufacturer
        rootView.findViewById<TextView>(R.id.model).text = deviceInfo.model
        rootView.findViewById<TextView>(R.id.connection_type).text = deviceInfo.internetConnectionType
        rootView.findViewById<TextView>(R.id.available_storage_space).text = deviceInfo.availableStorageSpace
    }

    /**
     * Offline, this shows the connection dialog and throws, leaving the button enabled. Online, it
     * only disables the button so the ticket cannot be sent twice; nothing here enables it again.
     */
    @Throws(NetworkErrorException::class)
    protected open fun submitHelpDeskTicket() {
        if (!NetworkUtil.isConnectedToNetwork(requireContext())) {
            DialogUtil.showConnectionErrorDialog(
                parentFragmentManager,
                requireContext()
            )

            throw NetworkErrorException()
        }

        reportBtn.isEnabled = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        val pos = scrollView.scrollY
        outState.putInt(SCROLL_POSITION_KEY, pos)
    }

    /**
     * Both outcomes navigate back, so a failed send cannot be retried on this screen. Loading
     * keeps the screen open and only shows the subclass message.
     */
    protected fun handleResult(ticketSubmissionResult: TicketSubmissionResult<Boolean>) {
        when (ticketSubmissionResult) {
            is TicketSubmissionResult.Success -> {
                notifyUser(getString(R.string.feedback_received))
                navigateBack()
            }
            is TicketSubmissionResult.Error -> {
                notifyUser(getString(R.string.feedback_failed_to_send))
                LogUtil.logException(tag(), ticketSubmissionResult.exception)
                navigateBack()
            }
            is TicketSubmissionResult.Loading -> {
                notifyUser(getLoadingMessage())
            }
        }
    }

    /**
     * A null message, such as a null from getLoadingMessage, shows nothing. Posting to the main
     * looper lets this run from a background thread.
     */
    private fun notifyUser(msg: String?) {
        if (msg != null) {
            Handler(Looper.getMainLooper()).post {
                ToastUtil.showToast(requireContext(), msg, Toast.LENGTH_SHORT)
            }
        }
    }

    private fun navigateBack() {
        NavHostFragment.findNavController(this@SupportSubmitTicketFragment).popBackStack()
    }

    @LayoutRes
    protected abstract fun getLayoutResource(): Int

    /**
     * Called on each tap of the report button.
     */
    protected abstract fun onReportButtonClicked()

    protected abstract fun getLoadingMessage(): String?
}
