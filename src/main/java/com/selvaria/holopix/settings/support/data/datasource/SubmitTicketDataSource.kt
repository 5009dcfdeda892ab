/*
 * Sends one ticket built from Apollo input T and reports the outcome as a boolean result.
 */
package com.selvaria.holopix.settings.support.data.datasource

import com.apollographql.apollo.api.InputType
import com.selvaria.holopix.settings.support.data.TicketSubmissionResult

interface SubmitTicketDataSource<T : InputType> {
    suspend fun submitTicket(input: T): TicketSubmissionResult<Boolean>
}
