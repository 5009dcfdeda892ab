package com.selvaria.holopix.settings.support.domain.usecases

import com.apollographql.apollo.api.InputType
import com.selvaria.holopix.settings.support.data.TicketSubmissionResult
import com.selvaria.holopix.settings.support.domain.repository.SubmitTicketRepository

import kotlinx.coroutines.flow.Flow

/**
 * Submit Ticket Use Case.
 * @param submitTicketRepository The [SubmitTicketRepository] used to submit tickets.
 */
class SubmitTicketUseCase<T : InputType>(
    private val submitTicketRepository: SubmitTicketRepository<T>
) {

    /**
     * Submit ticket. Is a suspending function.
     * @param param The [InputType] with details of the ticket to be submitted.
     */
    suspend operator fun invoke(param: T): Flow<TicketSubmissionResult<Boolean>> {
        // Passes the repository's flow through unchanged, so every result it emits reaches whoever
        // collects it.
        return submitTicketRepository.submitTicket(param)
    }
}
