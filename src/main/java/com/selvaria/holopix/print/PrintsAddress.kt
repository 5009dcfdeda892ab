/*
 * Holds an editable shipping address with empty-string defaults and copies it field by field into
 * a ShippingAddressInput through its builder.
 */
package com.selvaria.holopix.print

import com.selvaria.holopix.type.ShippingAddressInput

data class PrintsAddress(
    var id: String = "",
    var name: String = "",
    var address1: String = "",
    var address2: String = "",
    var city: String = "",
    var state: String = "",
    var zipcode: String = "",
    var default: Boolean = false
) {


    /**
     * Both address lines are always passed, so an empty address2 reaches the builder as an empty
     * string.
     */
    fun getShippingAddressInput(): ShippingAddressInput =
        ShippingAddressInput
            .builder()
            .fullName(name)
            .streetLine1(address1)
            .streetLine2(address2)
            .city(city)
            .state(state)
            .zipCode(zipcode)
            .setDefault(default)
            .build()
}
