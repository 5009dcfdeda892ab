package com.selvaria.leialoftanalyticslibrary.model

/**
 * The model for storing what type of connection the phone is connected to wifi, cellular, ethernet
 */
enum class NetworkConnection {
    /**
     * Adding a constant breaks every exhaustive when over this enum.
     */
    WIFI, CELLULAR, ETHERNET
}
