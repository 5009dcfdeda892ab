/*
 * Exception type that only forwards a nullable message to Exception.
 */
package com.selvaria.holopix.exception

class MissingProfilePhotoQuadException(message: String?) : Exception(message)
