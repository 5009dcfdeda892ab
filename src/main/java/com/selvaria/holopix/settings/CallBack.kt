/*
 * Declares the callback that receives an order's model when its "view more" button in the order
 * feed is tapped.
 */
package com.selvaria.holopix.settings

interface CallBack {
    fun onViewMoreClicked(printsOrderFeedModel: PrintsOrderFeedModel)
}
