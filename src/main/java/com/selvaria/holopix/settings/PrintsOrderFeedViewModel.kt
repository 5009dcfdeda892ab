/*
 * Supplies a paged feed of print orders through the generic Apollo feed base, which takes its page
 * size and a data factory bound to PrintsOrderFeedDataSource and the Apollo client from here. It
 * can also ask the backend whether the user's country is the US and post the answer to observers.
 */
package com.selvaria.holopix.settings

import android.app.Application
import android.content.Context
import android.os.Bundle
import com.selvaria.holopix.apollo.ApolloApp
import com.selvaria.holopix.apollo.ApolloFeedDataFactory
import com.selvaria.holopix.apollo.ApolloFeedViewModel
import com.selvaria.holopix.apollo.ApolloService
import com.selvaria.holopix.util.Constants
import com.selvaria.holopix.util.SingleLiveEvent

class PrintsOrderFeedViewModel(application: Application) :
    ApolloFeedViewModel<PrintsOrderFeedModel, PrintsOrderFeedDataSource>(
        application, Bundle()
    ) {

    var currentModel: PrintsOrderFeedModel? = null
    val userInUSLiveData by lazy { SingleLiveEvent<Boolean>() }

    fun checkUserCountry() {
        ApolloService.checkUserCountry(object : ApolloService.UserCountryCallback() {
            override fun onUserCountry(userCountryIsUs: Boolean) {
                // postValue lets the callback deliver the answer from whichever thread it runs on.
                userInUSLiveData.postValue(userCountryIsUs)
            }
        })
    }

    override fun getPageSize(): Int {
        return Constants.PRINTS_ORDER_FEED_PAGINATION_LIMIT
    }

    override fun getFeedDataFactoryInstance(context: Context?): ApolloFeedDataFactory<PrintsOrderFeedDataSource> {
        return PrintsOrderFeedDataFactory(context)
    }

    /**
     * The factory gets the Apollo client for the given context, and a null context is passed
     * straight through to that lookup.
     */
    private class PrintsOrderFeedDataFactory(context: Context?) : ApolloFeedDataFactory<PrintsOrderFeedDataSource>(
        PrintsOrderFeedDataSource::class.java, ApolloApp.getApolloClientInstance(context)
    )
}
