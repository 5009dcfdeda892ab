/*
 * Holds a customer's saved shipping addresses and payment methods, plus a default of each; every
 * field may be null.
 */
package com.selvaria.holopix.print

import com.selvaria.holopix.print.payment.PrintsPaymentMethod

data class CustomerObjectResponse(
        val shippingAddresses: List<PrintsAddress>?,
        val paymentMethods: List<PrintsPaymentMethod>?,
        val defaultAddress: PrintsAddress?,
        val defaultPaymentMethod: PrintsPaymentMethod?
)
