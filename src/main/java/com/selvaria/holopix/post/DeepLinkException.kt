/*
 * Failure branch of DeepLinkResult, wrapping the exception that stopped the link.
 */
package com.selvaria.holopix.post

class DeepLinkException(val ex: Exception) : DeepLinkResult()
