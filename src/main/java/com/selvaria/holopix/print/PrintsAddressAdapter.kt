/*
 * Shows shipping addresses as RecyclerView rows with a single-choice radio button, and lets the
 * user open an edit screen for any row. The one selection lives in lastCheckedPosition. It is
 * first set in init from the id given as currentAddressId. A radio click moves it and rebinds the
 * old and new rows. selectedAddress reads it back.
 */
package com.selvaria.holopix.print

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.selvaria.holopix.R
import com.selvaria.holopix.databinding.PrintsAddressItemViewBinding
import com.selvaria.holopix.ui.ClickSynchronizer

open class PrintsAddressAdapter(
    private val printsAddressList: List<PrintsAddress>,
    private var currentAddressId: String?,
) :
    RecyclerView.Adapter<PrintsAddressAdapter.PrintsAddressViewholder>() {

    /**
     * Index of the selected row; it stays 0 when no id is given or none matches, so the first
     * address is selected by default.
     */
    private var lastCheckedPosition = 0

    init {
        if (currentAddressId != null)
            for (address in printsAddressList) {
                // The loop keeps going after a match, so with duplicate ids the last matching
                // address wins.
                if (address.id == currentAddressId) lastCheckedPosition =
                    printsAddressList.indexOf(address)
            }
    }


    inner class PrintsAddressViewholder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = PrintsAddressItemViewBinding.bind(itemView)

        init {
            binding.radioBtn.setOnClickListener {
                // The old index is saved before it is overwritten so that both rows get rebound;
                // rebinding unchecks the old radio button through the isChecked rule in
                // onBindViewHolder.
                val copyOfLastCheckedPosition = lastCheckedPosition
                lastCheckedPosition = adapterPosition
                notifyItemChanged(copyOfLastCheckedPosition)
                notifyItemChanged(lastCheckedPosition)
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrintsAddressViewholder {
        val view = LayoutInflater.from(parent.rootView.context)
            .inflate(R.layout.prints_address_item_view, parent, false)
        return PrintsAddressViewholder(view)
    }

    override fun onBindViewHolder(holder: PrintsAddressViewholder, position: Int) {
        val data = printsAddressList[position]
        with(holder.binding) {
            fullNameTv.text = data.name
            // Checked state comes only from lastCheckedPosition, so a recycled view never keeps a
            // stale check.
            radioBtn.isChecked = position == lastCheckedPosition
            // An empty second line selects the string resource that takes four arguments instead
            // of five.
            if (data.address2.isEmpty()) {
                addressTv.text = holder.binding.addressTv.context.getString(
                        R.string.prints_address_optional_empty,
                        data.address1,
                        data.city,
                        data.state,
                        data.zipcode,
                    )
            } else {
                addressTv.text = holder.binding.addressTv.context.getString(
                            R.string.prints_address,
                            data.address1,
                            data.address2,
                            data.city,
                            data.state,
                            data.zipcode,
                        )
            }

            if (data.default) {
                defaultMarker.visibility = View.VISIBLE
            } else {
                defaultMarker.visibility = View.GONE
            }

            editBtn.setOnClickListener {
                if (!ClickSynchronizer.proceedWithClick()) return@setOnClickListener
                val navController = Navigation.findNavController(root)
                // Navigates only while still on the address list destination, so a repeated tap
                // after navigation has begun does not fire the action from another screen.
                if (navController.currentDestination?.id == R.id.destination_prints_address) {

                    val bundle = Bundle()
                    bundle.putString("addressId", data.id)
                    navController.navigate(
                        R.id.action_destination_prints_address_mutation,
                        bundle
                    )
                }
            }
        }

    }


    override fun getItemCount(): Int {
        return printsAddressList.size
    }


    /**
     * On an empty list this lookup throws, because the index defaults to 0.
     */
    val selectedAddress: PrintsAddress
        get() = printsAddressList[lastCheckedPosition]

}
