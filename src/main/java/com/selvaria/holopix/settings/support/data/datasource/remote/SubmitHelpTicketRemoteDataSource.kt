/*
 * Sends a help-ticket GraphQL mutation through Apollo and turns every outcome into a
 * TicketSubmissionResult instead of throwing. Transport failures and GraphQL errors both become
 * Error. Otherwise Success wraps the mutation's boolean.
 */
package com.selvaria.holopix.settings.support.data.datasource.remote

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.coroutines.await
import com.selvaria.holopix.settings.support.data.TicketSubmissionResult
import com.selvaria.holopix.settings.support.data.datasource.SubmitTicketDataSource
import com.selvaria.holopix.support.SubmitHelpTicketMutation
import com.selvaria.holopix.type.HelpTicketInput

class SubmitHelpTicketRemoteDataSource(
    private val apolloClient: ApolloClient
) : SubmitTicketDataSource<HelpTicketInput> {

    override suspend fun submitTicket(input: HelpTicketInput): TicketSubmissionResult<Boolean> {
        // The first try covers only the network call and returns early, so the code below always
        // has a response.
        val response = try {
            apolloClient.mutate(
                SubmitHelpTicketMutation.builder()
                    .helpTicketInput(input).build()
            ).await()
        } catch(e: RuntimeException) {
            return TicketSubmissionResult.Error(e)
        }

        // A second try turns RuntimeExceptions raised while reading the response into Error as
        // well.
        try {
            if (response.hasErrors()) {
                // Only the first GraphQL error's message is kept. It may be null, which gives an
                // exception with no message.
                val message = response.errors?.first()?.message
                return TicketSubmissionResult.Error(RuntimeException(message))
            }

            // Success carries false when the response has no data.
            return TicketSubmissionResult.Success(response.data?.submitHelpTicket() ?: false)
        } catch (e: RuntimeException) {
            return TicketSubmissionResult.Error(e)
        }
    }
}
