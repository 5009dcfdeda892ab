/*
 * Reuses the print store's address rows but hides each row's radio button.
 */
package com.selvaria.holopix.settings

import android.view.View
import com.selvaria.holopix.print.PrintsAddress
import com.selvaria.holopix.print.PrintsAddressAdapter

class SettingsPrintAddressAdapter(
        printsAddressList: MutableList<PrintsAddress>,
        currentAddressId: String?
): PrintsAddressAdapter(printsAddressList, currentAddressId){

    override fun onBindViewHolder(holder: PrintsAddressViewholder, position: Int) {
        // The base binding runs first so that hiding the button afterwards wins over any
        // visibility it set.
        super.onBindViewHolder(holder, position)

        // remove radio button
        holder.binding.radioBtn.visibility = View.GONE
    }
}
