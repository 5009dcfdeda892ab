/*
 * Turns Apollo GraphQL responses and fragments for the prints feature into the app's own address,
 * payment, invoice and order models. parseGetCustomerObject walks the customer's shipping
 * addresses and payment methods and flags each entry whose id equals the chosen id as default.
 * parseOrderFeed builds one feed model per order from its invoice, shipping address, card details
 * and printed items. Both paths share the private helpers for addresses, payment methods and card
 * brands. The brand lookups match only capitalized keys such as "Visa", so each caller capitalizes
 * the brand first.
 */
package com.selvaria.holopix.apollo

import com.apollographql.apollo.api.Response
import com.selvaria.holopix.R
import com.selvaria.holopix.fragment.InvoiceFragment
import com.selvaria.holopix.fragment.OrderData
import com.selvaria.holopix.fragment.OrderFragment
import com.selvaria.holopix.fragment.PaymentMethodFragment
import com.selvaria.holopix.fragment.PrintItemFragment
import com.selvaria.holopix.fragment.ShippingAddressFragment
import com.selvaria.holopix.model.Post
import com.selvaria.holopix.print.CustomerObjectResponse
import com.selvaria.holopix.print.Invoice
import com.selvaria.holopix.print.PrintsAddress
import com.selvaria.holopix.print.PrintsModel
import com.selvaria.holopix.print.payment.PrintsPaymentMethod
import com.selvaria.holopix.prints.GetCustomerObjectQuery
import com.selvaria.holopix.prints.GetPrintsOrderFeedQuery
import com.selvaria.holopix.settings.PrintsOrderFeedModel
import com.selvaria.holopix.type.ItemOrientation
import com.selvaria.holopix.type.ItemSize
import com.zendesk.util.StringUtils

import java.math.BigDecimal
import java.util.Locale

import kotlin.jvm.JvmStatic

object ApolloParserKotlin {
    @JvmStatic
    fun parseGetCustomerObject(response: Response<GetCustomerObjectQuery.Data>): CustomerObjectResponse {
        // Holds only the addresses that parseShippingAddress accepted, meaning those that have an
        // id. The default stays null unless one of them matches chosenShippingId.
        val shippingAddresses = ArrayList<PrintsAddress>()
        var defaultShippingAddress: PrintsAddress? = null
        response.data?.customerObject?.fragments()?.customerObjectFragment()
            ?.shippingAddresses()?.let { addresses ->
                for (address in addresses) {
                    val addressFragment: ShippingAddressFragment =
                        address.fragments().shippingAddressFragment()
                    parseShippingAddress(addressFragment)?.let {
                        shippingAddresses.add(it)
                        // The chosen id is read again from the response on each pass. If two
                        // addresses carried the chosen id, both would be flagged default and the
                        // later one would become defaultShippingAddress.
                        if (response.data?.customerObject?.fragments()?.customerObjectFragment()
                                ?.chosenShippingId() == it.id
                        ) {
                            it.default = true
                            defaultShippingAddress = it
                        }
                    }
                }
            }

        var defaultPaymentMethod: PrintsPaymentMethod? = null
        val paymentMethods = ArrayList<PrintsPaymentMethod>()
        // Unlike addresses, every payment method is kept, because parsePaymentMethod never returns
        // null.
        response.data?.customerObject?.fragments()?.customerObjectFragment()?.paymentMethods()
            ?.let { methods ->
                for (paymentMethod in methods) {
                    val paymentMethodFragment: PaymentMethodFragment =
                        paymentMethod.fragments().paymentMethodFragment()
                    val printsPaymentMethod =
                        parsePaymentMethod(paymentMethodFragment)
                    paymentMethods.add(printsPaymentMethod)
                    if (response.data?.customerObject?.fragments()
                            ?.customerObjectFragment()?.chosenPaymentMethodId() == printsPaymentMethod.id) {
                        printsPaymentMethod.default = true
                        defaultPaymentMethod = printsPaymentMethod
                    }
                }
            }
        // Either default may be null when no entry matched its chosen id.
        return CustomerObjectResponse(
            shippingAddresses,
            paymentMethods,
            defaultShippingAddress,
            defaultPaymentMethod
        )
    }

    @JvmStatic
    fun parseInvoice(invoiceFragment: InvoiceFragment): Invoice {
        // Passes the four invoice values in this order: items, shipping, total, tax.
        return Invoice(
            invoiceFragment.items(),
            invoiceFragment.shipping(),
            invoiceFragment.total(),
            invoiceFragment.tax()
        )
    }

    @JvmStatic
    fun parseOrderFeed(getOrderHistoryFeed: GetPrintsOrderFeedQuery.GetOrderHistoryFeed): MutableList<PrintsOrderFeedModel> {
        val getPrintsOrderFeedModelsList: MutableList<PrintsOrderFeedModel> =
            ArrayList<PrintsOrderFeedModel>()
        // Each order yields at most one feed model. return@forEach skips only the current order,
        // not the rest of the feed.
        getOrderHistoryFeed.fragments().orderFeed().data().forEach {

            val orderFragment: OrderFragment = it.fragments().orderFragment()
            val orderId: String = orderFragment.id()
            // An order with null data or without an orderData fragment is left out of the feed.
            val orderData: OrderData = (orderFragment.data() ?: return@forEach).fragments()
                ?.orderData() ?: return@forEach
            val last4: String = orderData.payment()!!.last4()

            //  Capitalize the first letter so the brand matches the names handled below.
            var brand: String = orderData.payment()!!.brand()

            // Upper-cases only the first character, so "visa" becomes "Visa" and "mastercard"
            // becomes "Mastercard", matching the keys in the brand helpers. An empty brand is left
            // as it is.
            if (brand.isNotEmpty()) {
                brand = brand.replaceFirstChar { char ->
                    if (char.isLowerCase()) {
                        //  Titlecase using the US locale
                        let { char.titlecase(Locale.US) }
                    } else char.toString()
                }
            }
            // The timestamp scalar arrives as Any and is cast to BigDecimal when the feed model is
            // built, so it must be delivered as a BigDecimal.
            val timestamp: Any = orderData.timestamp()
            val invoiceFragment: InvoiceFragment = orderData.invoice().fragments().invoiceFragment()
            val invoice: Invoice = parseInvoice(invoiceFragment)
            val shippingAddressFragment: ShippingAddressFragment =
                orderData.shippingTo().fragments().shippingAddressFragment()
            val shippingAddress: PrintsAddress? = parseShippingAddress(shippingAddressFragment)
            // The order's products are added in response order.
            val printsModelsList = ArrayList<PrintsModel>()

            orderData.products().forEach {
                val printItemFragment: PrintItemFragment = it.fragments().printItemFragment()
                printsModelsList.add(parsePrintsModelItem(printItemFragment))
            }
            // An order whose shipping address has no id is dropped here, even though its invoice
            // and items were already parsed.
            shippingAddress?.let { address ->
                getPrintsOrderFeedModelsList.add(
                    PrintsOrderFeedModel(
                        orderId,
                        timestamp as BigDecimal,
                        invoice,
                        address,
                        printsModelsList,
                        last4,
                        getAppropriateBrandName(brand),
                        getAppropriateBrandIcon(brand)
                    )
                )
            }
        }
        return getPrintsOrderFeedModelsList
    }

    /**
     * Parses a GraphQL object into a PrintsModel.
     *
     *
     * This will be used to render views in the OrderFeedFragment and OrderHistoryFragment
     *
     * @param printItemFragment the Response object from graphQL
     * @return A PrintsModel that the OrderFeedFragment and OrderHistoryFragment can use.
     */
    private fun parsePrintsModelItem(printItemFragment: PrintItemFragment): PrintsModel {
        // Only the post id and the two thumbnail URLs are set. The other Post fields keep their
        // defaults.
        val post = Post()
        // set the post id
        post.id = printItemFragment.postId()
        // set the thumbnail URL
        post.thumb_url = printItemFragment.imageThumbUrl()
        // set the square thumbnail URL
        post.thumb_quad_url = printItemFragment.imageThumbQuadUrl()
        val itemSize: ItemSize = printItemFragment.size()
        val itemOrientation: ItemOrientation = printItemFragment.orientation()
        val quantity: Int = printItemFragment.quantity()
        // The GraphQL size and orientation enums are converted to client values through
        // PrintsModel's companion helpers.
        return PrintsModel(
            post,
            PrintsModel.Companion.getClientPrintSize(itemSize),
            quantity,
            PrintsModel.Companion.getClientOrientation(itemOrientation)
        )
    }

    private fun parseShippingAddress(shippingAddress: ShippingAddressFragment): PrintsAddress? {
        val address = PrintsAddress()
        address.name = shippingAddress.fullName()
        address.address1 = shippingAddress.streetLine1()
        // address2 is assigned only when streetLine2 is present; otherwise PrintsAddress keeps its
        // own value.
        shippingAddress.streetLine2()?.let { address.address2 = it }
        address.city = shippingAddress.city()
        address.state = shippingAddress.state()
        address.zipcode = shippingAddress.zipCode()
        // The id is read last. If it is null, the partly filled address is discarded and null is
        // returned, which makes callers skip it.
        address.id = shippingAddress.shippingAddressId() ?: return null
        return address
    }

    private fun parsePaymentMethod(
        paymentMethod: PaymentMethodFragment
    ): PrintsPaymentMethod {
        // The brand is capitalized before the lookups, so that a value such as "amex" can match
        // the "Amex" key.
        val brand: String = StringUtils.capitalize(paymentMethod.brand())
        // The default flag starts as false. parseGetCustomerObject sets it afterwards by comparing
        // against chosenPaymentMethodId.
        return PrintsPaymentMethod(
            paymentMethod.paymentMethodId(),
            getAppropriateBrandName(brand),
            paymentMethod.last4(),
            paymentMethod.expiryMonth(),
            paymentMethod.expiryYear(),
            false,
            getAppropriateBrandIcon(brand)
        )
    }

    /**
     * Returns the appropriate brand icon depending on the brand type provided
     * @param brand String representing the brand type
     * @return Int representing the icon
     */
    private fun getAppropriateBrandIcon(brand: String): Int {
        // Matching is exact and case-sensitive. For example, "Visa" maps to the visa icon, while
        // "VISA" or an unlisted brand falls through to the generic card icon.
        when (brand) {
            "Amex" -> return R.drawable.ic_card_amex
            "Diners" -> return R.drawable.ic_card_diners_club
            "Discover" -> return R.drawable.ic_card_discover
            "Jcb" -> return R.drawable.ic_card_jcb
            "Mastercard" -> return R.drawable.ic_card_mastercard
            "Unionpay" -> return R.drawable.ic_card_unionpay
            "Visa" -> return R.drawable.ic_card_visa
        }
        return R.drawable.ic_card
    }

    private fun getAppropriateBrandName(brand: String): String {
        // Only four brands get a display name. For example, "Jcb" becomes "JCB" and "Diners"
        // becomes "Diners Club".
        when (brand) {
            "Jcb" -> return "JCB"
            "Unionpay" -> return "UnionPay"
            "Amex" -> return "AMEX"
            "Diners" -> return "Diners Club"
        }
        // Brands that already read correctly, such as "Visa" or "Mastercard", and any unlisted
        // brand are returned unchanged.
        return brand
    }

}
