/*
 * Sends a bug report ticket to the server as a GraphQL mutation through the Apollo client. It
 * suspends until the response arrives and turns each outcome into a TicketSubmissionResult.
 */
package com.selvaria.holopix.settings.support.data.datasource.remote

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.coroutines.await
import com.selvaria.holopix.settings.support.data.TicketSubmissionResult
import com.selvaria.holopix.settings.support.data.datasource.SubmitTicketDataSource
import com.selvaria.holopix.support.SubmitBugReportTicketMutation
import com.selvaria.holopix.type.BugReportTicketInput

class SubmitBugReportTicketRemoteDataSource(
    private val apolloClient: ApolloClient
) : SubmitTicketDataSource<BugReportTicketInput> {
    override suspend fun submitTicket(
        input: BugReportTicketInput
    ): TicketSubmissionResult<Boolean> {
        return try {
            val response = apolloClient.mutate(
                SubmitBugReportTicketMutation.builder().bugReportTicketInput(input).build()
            ).await()

            if (response.hasErrors()) {
                // Only the first GraphQL error message is kept, and a null message gives an
                // exception without text.
                TicketSubmissionResult.Error(RuntimeException(response.errors?.first()?.message))
            } else {
                // A response with no data becomes Success(false) rather than Error.
                TicketSubmissionResult.Success(response.data?.submitBugReportTicket() ?: false)
            }
        } catch (e: RuntimeException) {
            // Only runtime exceptions are caught here, and other exception types reach the caller.
            TicketSubmissionResult.Error(e)
        }
    }
}
