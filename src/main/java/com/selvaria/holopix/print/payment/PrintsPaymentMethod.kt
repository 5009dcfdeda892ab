package com.selvaria.holopix.print.payment

import com.selvaria.holopix.R

/**
 * Represents a payment method.
 */
data class PrintsPaymentMethod(
    val id: String,
    val brand: String,
    val last4: String,
    val expiryMonth: Int,
    val expiryYear: Int,
    var default: Boolean = false,
    val icon: Int = R.drawable.ic_card
)
