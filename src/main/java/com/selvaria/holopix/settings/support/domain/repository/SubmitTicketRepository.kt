/*
 * Domain contract for submitting a ticket of any Apollo input type, exposed as a flow of
 * submission states.
 */
package com.selvaria.holopix.settings.support.domain.repository

import com.apollographql.apollo.api.InputType
import com.selvaria.holopix.settings.support.data.TicketSubmissionResult
import kotlinx.coroutines.flow.Flow

interface SubmitTicketRepository<T : InputType> {
    suspend fun submitTicket(input: T): Flow<TicketSubmissionResult<Boolean>>
}
