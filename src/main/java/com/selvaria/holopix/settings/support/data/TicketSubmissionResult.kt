/*
 * Models a ticket submission as success with a payload, failure with an exception, or loading.
 */
package com.selvaria.holopix.settings.support.data

sealed class TicketSubmissionResult<out R> {
    data class Success<out T>(val data: T) : TicketSubmissionResult<T>()
    data class Error(val exception: Exception) : TicketSubmissionResult<Nothing>()
    object Loading : TicketSubmissionResult<Nothing>()
}
