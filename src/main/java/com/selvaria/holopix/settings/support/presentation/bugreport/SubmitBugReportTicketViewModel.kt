/*
 * Builds a bug report ticket from the fragment's fields and submits it through the inherited
 * SubmitTicketViewModel methods. The client from getApolloClient backs a remote data source and
 * use case, and the fields, device info and a logcat attachment form the BugReportTicketInput
 * passed to submitTicket.
 */
package com.selvaria.holopix.settings.support.presentation.bugreport

import android.content.Context
import com.selvaria.holopix.settings.support.data.datasource.remote.SubmitBugReportTicketRemoteDataSource
import com.selvaria.holopix.settings.support.presentation.SubmitTicketViewModel
import com.selvaria.holopix.type.BugReportTicketInput

class SubmitBugReportTicketViewModel : SubmitTicketViewModel() {
    fun submitBugReportTicket(
        context: Context,
        summary: String,
        result: String,
        expected: String,
        stepsToReproduce: String
    ) {
        val client = getApolloClient(context)
        val deviceInfo = getDeviceInfoInput()
        // If either is missing, nothing is sent; an IllegalStateException is posted as the result
        // rather than thrown.
        if (client == null || deviceInfo == null) {
            postTicketSubmissionResultError(IllegalStateException())
            return
        }

        val useCase = getSubmitTicketUseCase(
            SubmitBugReportTicketRemoteDataSource(client)
        )
        val input = BugReportTicketInput.builder()
            .summary(summary)
            .result(result)
            .expected(expected)
            .stepsToReproduce(stepsToReproduce)
            .deviceInfo(deviceInfo)
            .attachment(getLogcatFile(context))
            .build()

        submitTicket(input, useCase)
    }
}
