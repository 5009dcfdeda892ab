/*
 * Sealed outcome of getting a deep link, either DeepLinkSuccess or DeepLinkException.
 */
package com.selvaria.holopix.post

sealed class DeepLinkResult
