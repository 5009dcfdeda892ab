/*
 * Shows the full detail of one prints order: its print items, price breakdown, date, payment card
 * and shipping address, and lets the user request cancellation by email. It holds no order of its
 * own. It reads the order from the view model it shares with the order feed, through
 * `currentModel`, when the view is created. The back button and system back both route through one
 * handler that pops only this destination. The cancel button opens a confirmation dialog whose
 * confirm action builds a support email with the order number.
 */
package com.selvaria.holopix.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.selvaria.holopix.R
import com.selvaria.holopix.databinding.FragmentPrintsOrderDetailBinding
import com.selvaria.holopix.dialog.DialogUtil
import com.selvaria.holopix.print.NavigationUtil
import com.selvaria.holopix.print.PrintsOrderItemAdapter
import com.selvaria.holopix.ui.ClickSynchronizer
import com.selvaria.holopix.ui.ToastUtil
import com.selvaria.holopix.util.BacklightHelper
import com.welterex.androidsdk.display.LeiaDisplayManager
import java.text.DateFormat

class PrintsOrderDetailFragment : Fragment() {
    /**
     * Assigned in onCreateView, so it must not be read before the view is created.
     */
    lateinit var mBinding: FragmentPrintsOrderDetailBinding

    // Shared with the order feed through the settings navigation graph
    private val mViewModel: PrintsOrderFeedViewModel by lazy {
        NavigationUtil.navGraphViewModels<PrintsOrderFeedViewModel>(this, R.id.nav_settings).value
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding must exist before the listeners are attached and the values are filled in,
        // since both steps write to its views.
        mBinding = FragmentPrintsOrderDetailBinding.inflate(inflater)
        attachListeners()
        initializeValues()
        return mBinding.root
    }

    private fun attachListeners() {
        // Registering with viewLifecycleOwner removes this callback when the view is destroyed, so
        // system back stops reaching this fragment once it leaves the screen.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    onBackPressed()
                }
            })
        mBinding.backBtn.setOnClickListener {
            onBackPressed()
        }
        mBinding.cancelOrderBtn.setOnClickListener {
            // ClickSynchronizer gates the tap, so a tap it rejects opens no dialog.
            if (!ClickSynchronizer.proceedWithClick()) return@setOnClickListener
            DialogUtil.showPrintsDialog(
                requireContext(),
                0,
                null,
                getString(
                    R.string.prints_cancel_order_message,
                    getString(R.string.prints_support_email)
                ),
                getString(R.string.send_email),
                getString(R.string.cancel),
                {
                    // Runs only when the dialog's confirm choice is picked.
                    emailCancelOrder()
                },
                null,
                true
            )
        }
    }

    private fun onBackPressed() {
        // System back and the back button share this gate with the other click handlers, so a back
        // it rejects is dropped.
        if (!ClickSynchronizer.proceedWithClick()) return
        val navController = NavHostFragment.findNavController(this)
        navController.currentDestination?.let {
            // Pops only while this detail screen is still the current destination, so a second
            // back that arrives after navigation has already moved on does not pop some other
            // screen.
            if (it.id == R.id.destination_prints_order_detail) {
                navController.popBackStack()
            }
        }
    }

    private fun emailCancelOrder() {
        // With no selected order there is no order number for the subject, so no email is sent.
        val model = mViewModel.currentModel ?: return
        // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps; the recipient
        // and subject travel as extras.
        val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.prints_support_email)))
        emailIntent.putExtra(
            Intent.EXTRA_SUBJECT,
            getString(R.string.prints_email_subject, model.orderNo)
        )
        // Without this check startActivity would throw ActivityNotFoundException on a device with
        // no email app, so a toast is shown instead.
        if (emailIntent.resolveActivity(requireContext().packageManager) != null) {
            startActivity(emailIntent)
        } else {
            ToastUtil.showToast(
                requireContext(),
                getString(R.string.no_email_client_found),
                Toast.LENGTH_LONG
            )
        }
    }

    private fun initializeValues() {
        val linearLayoutManager = LinearLayoutManager(requireContext())
        // If no order is selected, the price, date and card views keep their layout defaults, and
        // initializeAddress returns early as well.
        mViewModel.currentModel?.let { model ->
            val adapter = PrintsOrderItemAdapter(model.printsModelList.toList())
            mBinding.productsRv.adapter = adapter
            mBinding.productsRv.layoutManager = linearLayoutManager
            // Turns off the list's nested scrolling, so it does not take part in nested scrolling
            // with an enclosing scrolling parent.
            mBinding.productsRv.isNestedScrollingEnabled = false
            // "%.2f" uses the default locale, so 12.5 shows as "12.50" or, in a comma-decimal
            // locale, "12,50", inside the dollar string.
            mBinding.itemsPriceTv.text = getString(R.string.dollar, "%.2f".format(model.invoice.items))
            // Only a shipping cost exactly equal to 0.0 shows the "free" text; any other value,
            // even a tiny one, is shown as a price.
            if (model.invoice.shipping == 0.0) {
                mBinding.shippingPriceTv.text = getString(R.string.free)
            } else {
                mBinding.shippingPriceTv.text =
                    getString(R.string.dollar, "%.2f".format(model.invoice.shipping))
            }
            mBinding.taxPriceTv.text = getString(R.string.dollar, "%.2f".format(model.invoice.tax))
            mBinding.totalPriceFinalTv.text =
                getString(R.string.dollar, "%.2f".format(model.invoice.total))

            // model.date is turned into a Long, which DateFormat treats as milliseconds since the
            // epoch, and then formatted as a medium date with a short time.
            val formattedDate = DateFormat.getDateTimeInstance(
                DateFormat.MEDIUM,
                DateFormat.SHORT
            ).format(model.date.toLong())
            // Every dot in the formatted text becomes a slash, so a dot-separated date is shown
            // with slashes.
            mBinding.dateTimeValueTv.text = formattedDate.replace(".", "/")

            mBinding.cardDetailsTv.text =
                getString(R.string.card_detail, model.brand, model.last4)
            // model.icon is used as a drawable resource id.
            mBinding.cardImageView.setImageResource(model.icon)
        }
        initializeAddress()
    }

    private fun initializeAddress() {
        val address = mViewModel.currentModel?.address ?: return
        mBinding.fullNameTv.text = address.name
        // The two address strings differ only in whether the second address line is included; an
        // empty address2 picks the shorter one.
        if (address.address2.isEmpty()) {
            mBinding.addressTv.text = requireContext().getString(R.string.prints_address_optional_empty, address.address1,
                address.city, address.state, address.zipcode)
        } else {
            mBinding.addressTv.text = requireContext().getString(R.string.prints_address, address.address1,
                address.address2, address.city, address.state, address.zipcode)
        }
    }

    override fun onResume() {
        super.onResume()
        // Requests 3D backlight on every resume, naming this fragment as the requester.
        BacklightHelper.getInstance(context).requestBacklightMode("PrintsOrderDetailFragment", LeiaDisplayManager.BacklightMode.MODE_3D)

    }
}
