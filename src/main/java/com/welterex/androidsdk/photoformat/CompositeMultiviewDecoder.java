package com.welterex.androidsdk.photoformat;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welterex.androidsdk.h4v_jpg.H4vBinaryJpegDecoder;
import com.welterex.androidsdk.h4v_jpg.H4vXmpJpegDecoder;
import com.welterex.androidsdk.layoutformats.TwoByOneDecoder;
import com.welterex.androidsdk.layoutformats.TwoByTwoDecoder;

/**
 * Leia Image File Decoder which is capable of decoding any/all supported formats:
 * - CAI: two by one
 * - CAI two by two
 * - h4v
 * - h4v_bin
 * - MPO
 */
public class CompositeMultiviewDecoder extends MultiviewImageDecoder {

	public final TwoByOneDecoder twoByOneDecoder;
	public final TwoByTwoDecoder twoByTwoDecoder;
	public final H4vXmpJpegDecoder xmpJpegDecoder;
	public final H4vBinaryJpegDecoder binaryJpegDecoder;
	public final MPODecoder mpoDecoder;

	// Initialize all decoders to be used
	public CompositeMultiviewDecoder() {
		twoByOneDecoder = new TwoByOneDecoder();
		twoByTwoDecoder = new TwoByTwoDecoder();
		xmpJpegDecoder = new H4vXmpJpegDecoder();
		binaryJpegDecoder = new H4vBinaryJpegDecoder();
		mpoDecoder = new MPODecoder();
	}

	/**
	 * Returns the file type the image found at the given path is in
	 *
	 * @param context The application context
	 * @param path    The path to the image that will be decoded
	 * @return File type of the image
	 */
	@Override
	@Nullable
	public MultiviewFileType getFileType(@NonNull Context context, @NonNull Uri path) {
		// Probes run in a fixed order: two-by-one, then two-by-two, then MPO, then the base class.
		// The first non-null type wins, so an image that more than one probe accepts is reported
		// by the earliest one.
		MultiviewFileType type = twoByOneDecoder.getFileType(context, path);
		if (type != null) {
			return type;
		}
		type = twoByTwoDecoder.getFileType(context, path);
		if (type != null) {
			return type;
		}

		type = mpoDecoder.getFileType(context, path);
		if (type != null) {
			return type;
		}
		return super.getFileType(context, path);
	}

	/**
	 * Decodes file at the given path as a cai image
	 *
	 * @param context The application context
	 * @param path    The path to the image that will be decoded
	 */
	@Override
	@Nullable
	public MultiviewImage unsafeDecode(@NonNull Context context, @NonNull Uri path,
			int desiredViews, ImageLayoutType layoutType) throws Exception {
		if (layoutType == null) {
			MultiviewImage image = twoByOneDecoder.unsafeDecode(context, path, desiredViews, null);
			if (image != null) {
				return image;
			}
			image = twoByTwoDecoder.unsafeDecode(context, path, desiredViews, null);
			if (image != null) {
				return image;
			}
			// Unlike the layout decoders, which are tried directly and return null when they don't
			// match, MPO decoding is attempted only after its type probe confirms MPO.
			MultiviewFileType type = mpoDecoder.getFileType(context, path);
			if (type == MultiviewFileType.MPO) {
				image = mpoDecoder.unsafeDecode(context, path, desiredViews, null);
				if (image != null) {
					return image;
				}
			}
			return super.unsafeDecode(context, path, desiredViews, null);
		} else {
			// Dispatch is by enum ordinal, so reordering ImageLayoutType changes which decoder
			// runs. Ordinals 1 and 2 go to two-by-one and 4 to two-by-two. Any other ordinal falls
			// through to the null return.
			switch (layoutType.ordinal()) {
				case 1:
				case 2:
					return twoByOneDecoder.unsafeDecode(context, path, desiredViews, layoutType);
				case 4:
					return twoByTwoDecoder.unsafeDecode(context, path, desiredViews, layoutType);
			}
		}
		return null;
	}

	/**
	 * Returns the file type the image found at the given binary stream is in
	 *
	 * @param jpegImage Buffer containing an image of an unknown type
	 * @return File type of the image
	 */
	@Override
	@Nullable
	public MultiviewFileType getFileType(@NonNull byte[] jpegImage) {
		// The byte-buffer path checks binary h4v before XMP h4v. When neither recognises the
		// buffer it returns null without consulting the base class.
		MultiviewFileType type = binaryJpegDecoder.getFileType(jpegImage);
		if (type != null) {
			return type;
		}
		type = xmpJpegDecoder.getFileType(jpegImage);
		if (type != null) {
			return type;
		}
		return null;
	}

	/**
	 * Decodes binary stream as a cai image
	 *
	 * @param jpegImage     buffer containing an image of an unknown type
	 * @param desiredViews Determines the number of views that will be returned
	 */
	@Override
	@Nullable
	public MultiviewImage unsafeDecode(@NonNull byte[] jpegImage, int desiredViews) {
		// Same order as getFileType(byte[]): the XMP decoder runs only when the binary decoder
		// returns null.
		MultiviewImage decodedImage = binaryJpegDecoder.unsafeDecode(jpegImage, desiredViews);
		return decodedImage != null ? decodedImage :
				xmpJpegDecoder.unsafeDecode(jpegImage, desiredViews);
	}

}
