/*
 * Carries invoice amounts as Doubles; the total is stored, not computed here.
 */
package com.selvaria.holopix.print

data class Invoice(
        val items: Double,
        val shipping: Double,
        val total: Double,
        val tax: Double
)
