/*
 * Maps the app's build type to the login library's environment each time the property is read:
 * debug maps to development, qa to QA, nightly to staging and release to production.
 */
package com.selvaria.holopix.util

import com.selvaria.holopix.BuildConfig
import com.selvaria.leialoftloginlibrary.Environment
import kotlin.jvm.JvmStatic

object EnvironmentHelperUtil {
    @JvmStatic
    val leiaLoftEnvironment: Environment
        get() = if (BuildConfig.BUILD_TYPE == "debug") {
            Environment.DEVELOPMENT
        } else if (BuildConfig.BUILD_TYPE == "qa") {
            Environment.QA
        } else if (BuildConfig.BUILD_TYPE == "nightly") {
            Environment.STAGING
        } else if (BuildConfig.BUILD_TYPE == "release") {
            Environment.PRODUCTION
        } else {
            // Any other build type name falls back to development.
            Environment.DEVELOPMENT
        }
}
