/*
 * Lists saved payment methods as single-choice rows, each with a radio button, a default badge and
 * an edit button. The checked row is held in one adapter-wide index that every view holder reads
 * when binding and writes when clicked, so a selection change rebinds only the old and new rows.
 * The starting selection comes from currentPaymentMethodId, and callers read the final choice
 * through selectedPaymentMethod. The edit button navigates to the mutation screen with that row's
 * payment method id.
 */
package com.selvaria.holopix.print.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.selvaria.holopix.R
import com.selvaria.holopix.databinding.PrintsPaymentMethodItemViewBinding
import com.selvaria.holopix.ui.ClickSynchronizer

/**
* RecyclerView Adapter for Prints payment methods.
*/
class PrintsPaymentMethodsAdapter(
        private val printsPaymentMethods: List<PrintsPaymentMethod>,
        private val currentPaymentMethodId: String?,
        private val defaultPaymentMethodId: String?
) : RecyclerView.Adapter<PrintsPaymentMethodsAdapter.PrintsPaymentMethodViewHolder>() {

    /**
     * Defaults to 0, so the first method is checked when no current id is given or none matches.
     * With an empty list, 0 is not below itemCount, so selectedPaymentMethod returns null.
     */
    private var lastCheckedPosition = 0

    init {
        // Select payment method ID if sent to adapter
        currentPaymentMethodId?.let {
            printsPaymentMethods.forEach { method ->
                if (method.id == currentPaymentMethodId) {
                    lastCheckedPosition = printsPaymentMethods.indexOf(method)
                }
            }
        }
    }

    inner class PrintsPaymentMethodViewHolder(
            private val viewBinding: PrintsPaymentMethodItemViewBinding
    ) : RecyclerView.ViewHolder(viewBinding.root) {
        /**
         * Position from the most recent bind, used by the edit button to choose which method id to
         * send.
         */
        private var currentPosition = 0

        init {
            viewBinding.root.setOnClickListener {
                changeSelection()
            }
            viewBinding.radioBtn.setOnClickListener {
                changeSelection()
            }
            viewBinding.editBtn.setOnClickListener {
                // ClickSynchronizer gates repeated taps, and the destination check below makes a
                // tap after leaving the payment screen do nothing.
                if (!ClickSynchronizer.proceedWithClick()) {
                    return@setOnClickListener
                }
                val navController = Navigation.findNavController(viewBinding.root)
                if (navController.currentDestination?.id == R.id.destination_prints_payment) {
                    val bundle = Bundle()
                    val paymentMethodId = printsPaymentMethods[currentPosition].id
                    bundle.putString("paymentMethodId", paymentMethodId)
                    navController.navigate(
                        R.id.action_destination_prints_payment_method_mutation,
                        bundle
                    )
                }
            }
        }

        private fun changeSelection() {
            // The previous index is saved first so that both rows rebind: the old one unchecks its
            // radio and the new one checks it.
            val previous = lastCheckedPosition
            lastCheckedPosition = adapterPosition
            notifyItemChanged(previous)
            notifyItemChanged(lastCheckedPosition)
        }

        internal fun setPaymentMethod(paymentMethod: PrintsPaymentMethod, position: Int) {
            currentPosition = position
            val context = viewBinding.cardNameTv.context
            viewBinding.cardNameTv.text =
                context.getString(
                    R.string.prints_payment_method_name,
                    paymentMethod.brand,
                    paymentMethod.last4
                )
            viewBinding.cardIconIv.setImageResource(paymentMethod.icon)
            // Checked state is recomputed from the shared index on every bind rather than kept in
            // the view, so a recycled row never keeps a stale check.
            viewBinding.radioBtn.isChecked = (position == lastCheckedPosition)
            viewBinding.defaultTv.visibility =
                if (paymentMethod.id == defaultPaymentMethodId) View.VISIBLE else View.GONE
        }
    }

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): PrintsPaymentMethodViewHolder {
        val binding = PrintsPaymentMethodItemViewBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return PrintsPaymentMethodViewHolder(binding)
    }

    override fun getItemCount() = printsPaymentMethods.size

    override fun onBindViewHolder(holder: PrintsPaymentMethodViewHolder, position: Int) {
        holder.setPaymentMethod(printsPaymentMethods[position], position)
    }

    /**
     * Hashing the method id gives each row an item id that stays the same as long as that method
     * is in the list.
     */
    override fun getItemId(position: Int) =
        requireNotNull(printsPaymentMethods[position].id).hashCode().toLong()

    /**
     * Returns selected payment method.
     */
    val selectedPaymentMethod: PrintsPaymentMethod?
        get() = if (lastCheckedPosition >= itemCount) null
        else printsPaymentMethods[lastCheckedPosition]
}
