/*
 * Builds and sends a feedback ticket. It takes an Apollo client and the device info collected
 * earlier, wraps the client in a remote data source and a use case from the base
 * SubmitTicketViewModel, and submits a FeedbackTicketInput with the message and a logcat
 * attachment.
 */
package com.selvaria.holopix.settings.support.presentation.feedback

import android.content.Context
import com.selvaria.holopix.settings.support.data.datasource.remote.SubmitFeedbackTicketRemoteDataSource
import com.selvaria.holopix.settings.support.presentation.SubmitTicketViewModel
import com.selvaria.holopix.type.FeedbackTicketInput

class SubmitFeedbackTicketViewModel : SubmitTicketViewModel() {

    fun submitFeedbackTicket(context: Context, feedbackMessage: String) {
        val apolloClient = getApolloClient(context)
        val deviceInfoInput = getDeviceInfoInput()

        if (apolloClient != null && deviceInfoInput != null) {

            val remoteDataSource = SubmitFeedbackTicketRemoteDataSource(apolloClient)
            val useCase = getSubmitTicketUseCase(remoteDataSource)

            val feedbackTicketInput = FeedbackTicketInput.builder()
                .message(feedbackMessage)
                .deviceInfo(deviceInfoInput)
                .attachment(getLogcatFile(context))
                .build()

            submitTicket(feedbackTicketInput,useCase)
        } else {
            // Without a client or device info nothing is sent, but an error is still posted so the
            // observing fragment gets a result.
            postTicketSubmissionResultError(IllegalStateException())
        }
    }
}
