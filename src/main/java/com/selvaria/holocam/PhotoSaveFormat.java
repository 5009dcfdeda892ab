/*
 * Choices of file format for saving photos, held by PhotoSettings.
 */
package com.selvaria.holocam;

public enum PhotoSaveFormat {
	LEIA_PHOTO,
	JPEG_2x1
}
