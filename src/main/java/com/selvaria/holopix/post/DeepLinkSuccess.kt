/*
 * Success branch of DeepLinkResult; the link it carries may still be null.
 */
package com.selvaria.holopix.post

class DeepLinkSuccess(val deepLink: String?) : DeepLinkResult()
