/*
 * Holds one order for the order feed: its number, date, invoice, address, a list of PrintsModel
 * items, and last4, brand and icon values.
 */
package com.selvaria.holopix.settings

import com.selvaria.holopix.print.Invoice
import com.selvaria.holopix.print.PrintsAddress
import com.selvaria.holopix.print.PrintsModel
import java.math.BigDecimal

/**
 * As a data class, equals and hashCode compare all eight fields.
 */
data class PrintsOrderFeedModel (
    val orderNo: String,
    val date: BigDecimal,
    val invoice: Invoice,
    val address: PrintsAddress,
    val printsModelList: List<PrintsModel>,
    val last4: String,
    val brand: String,
    val icon: Int
)
