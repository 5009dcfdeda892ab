/*
 * Lists the environments the library can target, each with a fixed label; Configuration defaults
 * to DEVELOPMENT.
 */
package com.selvaria.leialoftloginlibrary

enum class Environment(val label: String) {
    DEVELOPMENT("leialoft-development"),
    QA("leialoft-qa"),
    STAGING("leialoft-staging"),
    PRODUCTION("leialoft")
}
