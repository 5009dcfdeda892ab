/*
 * Mutable holder for the photo save format. The format is set at construction within the package
 * and can be changed afterwards through the public setter.
 */
package com.selvaria.holocam;

public class PhotoSettings {

	private PhotoSaveFormat photoSaveFormat;

	PhotoSettings(PhotoSaveFormat photoSaveFormat) {
		this.photoSaveFormat = photoSaveFormat;
	}

	public PhotoSaveFormat getPhotoSaveFormat() {
		return photoSaveFormat;
	}

	public void setPhotoSaveFormat(PhotoSaveFormat photoSaveFormat) {
		this.photoSaveFormat = photoSaveFormat;
	}

}
