/*
 * Runs each repository call as a coroutine in viewModelScope, so unfinished work is cancelled when
 * the ViewModel is cleared; each method returns the launched Job, not the call's result.
 */
package com.selvaria.leialoftanalyticslibrary.persist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * ViewModel that runs log repository operations in its own scope.
 */
class LogViewModel(private val repo: LogRepository) : ViewModel() {
    fun getAllSent() = viewModelScope.launch { repo.getAllUnsent() }

    fun insert(log: Log) = viewModelScope.launch { repo.insert(log) }

    fun update(log: Log) = viewModelScope.launch { repo.update(log) }

    fun deleteSent() = viewModelScope.launch { repo.deleteSent() }

    override fun onCleared() {
        super.onCleared()
        // Closes the shared database once this ViewModel is no longer in use.
        repo.closeDb()
    }
}
