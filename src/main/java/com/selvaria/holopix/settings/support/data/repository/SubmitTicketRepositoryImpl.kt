/*
 * Wraps one data-source submission in a cold Flow: Loading first, then a single Success or Error
 * copied from the data source's result. Being generic over InputType, any ticket input can share
 * this path.
 */
package com.selvaria.holopix.settings.support.data.repository

import com.apollographql.apollo.api.InputType
import com.selvaria.holopix.settings.support.data.TicketSubmissionResult
import com.selvaria.holopix.settings.support.data.datasource.SubmitTicketDataSource
import com.selvaria.holopix.settings.support.domain.repository.SubmitTicketRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

class SubmitTicketRepositoryImpl<T : InputType>(
    private val remoteDataSource: SubmitTicketDataSource<T>,
) : SubmitTicketRepository<T> {

    override suspend fun submitTicket(input: T): Flow<TicketSubmissionResult<Boolean>> =
        flow<TicketSubmissionResult<Boolean>> {
            // The call runs only when the flow is collected. Any other result type from the data
            // source emits nothing after Loading.
            when (val result = remoteDataSource.submitTicket(input)) {
                is TicketSubmissionResult.Success -> {
                    emit(TicketSubmissionResult.Success(result.data))
                }
                is TicketSubmissionResult.Error -> {
                    emit(TicketSubmissionResult.Error(result.exception))
                }
                else -> {}
            }
        }.onStart {
            // onStart emits before the flow body runs, so collectors see Loading before the
            // request starts.
            emit(TicketSubmissionResult.Loading)
        }
}
