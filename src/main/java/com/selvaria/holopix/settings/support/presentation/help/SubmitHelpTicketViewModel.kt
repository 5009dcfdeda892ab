/*
 * Builds and sends a help ticket. It combines an Apollo client and the stored device info into a
 * HelpTicketInput with the message and a logcat attachment, then runs it through the base class's
 * submitTicket with a help-specific remote data source.
 */
package com.selvaria.holopix.settings.support.presentation.help

import android.content.Context
import com.selvaria.holopix.settings.support.data.datasource.remote.SubmitHelpTicketRemoteDataSource
import com.selvaria.holopix.settings.support.presentation.SubmitTicketViewModel
import com.selvaria.holopix.type.HelpTicketInput

class SubmitHelpTicketViewModel : SubmitTicketViewModel() {

    fun submitHelpTicket(context: Context, helpText: String) {
        val apolloClient = getApolloClient(context)
        val deviceInfoInput = getDeviceInfoInput()

        if (apolloClient != null && deviceInfoInput != null) {

            val remoteDataSource = SubmitHelpTicketRemoteDataSource(apolloClient)
            val useCase = getSubmitTicketUseCase(remoteDataSource)

            val helpTicketInput = HelpTicketInput.builder()
                .message(helpText)
                .deviceInfo(deviceInfoInput)
                .attachment(getLogcatFile(context))
                .build()

            submitTicket(helpTicketInput,useCase)

        } else {
            // A missing client or missing device info ends in a posted IllegalStateException
            // instead of a request.
            postTicketSubmissionResultError(IllegalStateException())
        }
    }
}
