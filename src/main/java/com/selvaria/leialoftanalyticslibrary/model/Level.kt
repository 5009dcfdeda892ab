/*
 * Severity names for log entries; the crash service always sends FATAL.
 */
package com.selvaria.leialoftanalyticslibrary.model

enum class Level {
    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR,
    ASSERT,
    FATAL
}
