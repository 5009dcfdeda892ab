package com.selvaria.holopix.settings

import com.selvaria.holopix.R
import com.selvaria.holopix.print.NavigationUtil.Companion.navGraphViewModels
import com.selvaria.holopix.print.PrintsAddressAdapter
import com.selvaria.holopix.print.PrintsAddressFragment
import com.selvaria.holopix.print.PrintsViewModel

/**
 * Used as part of the settings nav graph to show the list of addresses for the print store
 */
class SettingsPrintAddressFragment : PrintsAddressFragment() {

    // view model scoped to the settings nav graph
    override val mPrintsViewModel: PrintsViewModel by lazy {
        navGraphViewModels<PrintsViewModel>(R.id.nav_settings).value
    }

    /**
     * Marks this screen as opened from the settings graph rather than the print flow.
     */
    override val parentSettings: Boolean = true

    override fun initializeAdapter(): PrintsAddressAdapter {
        val currentSelectedAddress = mPrintsViewModel.currentSelectedAddress
        // Passes only the selected address id, or null when nothing is selected, along with the
        // view model's address list.
        return SettingsPrintAddressAdapter(mPrintsViewModel.shippingAddressList, currentSelectedAddress?.id)
    }
}
