/*
 * Lets a ViewModelProvider build a LogViewModel bound to the given repository.
 */
package com.selvaria.leialoftanalyticslibrary.persist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Creates [LogViewModel] instances.
 */
class LogViewModelFactory(private val repo: LogRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This passes for LogViewModel or any supertype of it, such as ViewModel itself; every
        // other class falls through to the exception.
        if (modelClass.isAssignableFrom(LogViewModel::class.java)) {
            // The cast holds because the check above guarantees that T is LogViewModel or a
            // supertype.
            @Suppress("UNCHECKED_CAST")
            return LogViewModel(repo) as T
        }

        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
