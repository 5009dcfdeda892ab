/*
 * Exposes a Success result's payload as data, and null for other states.
 */
@file:JvmName("TicketSubmissionResultKt")

package com.selvaria.holopix.settings.support.data

val <T> TicketSubmissionResult<T>.data: T?
    get() = (this as? TicketSubmissionResult.Success)?.data
