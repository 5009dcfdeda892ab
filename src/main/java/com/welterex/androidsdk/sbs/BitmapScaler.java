package com.welterex.androidsdk.sbs;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

class BitmapScaler {
	// Scales the bitmap so that its longer side equals the given size, keeping the aspect ratio.
	// A missing disparity map (a single view not yet estimated) stays missing.
	public static Bitmap scaleLongerSide(@Nullable Bitmap b, int scale) {
		if (b == null) {
			return null;
		}
		int width = b.getWidth();
		int height = b.getHeight();
		int newWidth;
		int newHeight;
		if (width > height) {
			newWidth = scale;
			// Integer division truncates the shorter side. A square input takes the else branch. A
			// result of 0 makes createScaledBitmap throw.
			newHeight = height * scale / width;
		} else {
			newHeight = scale;
			newWidth = width * scale / height;
		}
		return Bitmap.createScaledBitmap(b, newWidth, newHeight, true);
	}
}
