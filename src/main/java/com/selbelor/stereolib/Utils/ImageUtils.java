package com.selbelor.stereolib.Utils;

import android.graphics.Bitmap;
import android.media.Image;
import android.util.Log;

import java.nio.ByteBuffer;

import org.opencv.android.Utils;
import org.opencv.core.CvException;
import org.opencv.core.Mat;

/**
 * The native library must be loaded before imageToMatNative runs. A failed load throws
 * UnsatisfiedLinkError during class initialization.
 */
public class ImageUtils {
	static { System.loadLibrary("lucid-native-libs"); }

	private static final String TAG = ImageUtils.class.getSimpleName();

	private ImageUtils() {

	}

	/**
	 * Convert an Image to a Bitmap
	 *
	 * @param frame Image which should be converted to a Bitmap
	 * @return A Bitmap made out of the passed Image object
	 */
	public static Bitmap imageRgba8888ToBitmap(Image frame) {
		// Returns null if either conversion step fails.
		Log.v(TAG, "Converting Image to Bitmap");
		Mat matrix = imageRgba8888ToMat(frame);
		if(matrix == null) {
			Log.e(TAG, "Failed to get Mat before making Bitmap");
			return null;
		}
		Bitmap bitmap = matrixToBitmap(matrix);
		matrix.release();
		if(bitmap == null) {
			Log.e(TAG, "Returning a null bitmap");
			return null;
		}
		return bitmap;
	}


	/**
	 * Convert the passed image to an OpenCV Mat
	 *
	 * @param frame Image which should be converted to an OpenCV Mat
	 * @return A Mat made out of the specified Image
	 */
	public static Mat imageRgba8888ToMat(Image frame) {
		Log.v(TAG, "Converting Image to Mat");
		if (frame == null) {
			Log.e(TAG, "Frame's null");
			return null;
		}
		// Only plane 0 is read, which assumes all RGBA pixels sit in that single plane.
		Image.Plane[] planes = frame.getPlanes();
		if (planes == null || planes.length == 0) {
			Log.e(TAG, "No image planes available");
			return null;
		}
		Image.Plane planeY = planes[0];

		ByteBuffer yBuffer = planeY.getBuffer();

		if (yBuffer == null) {
			Log.e(TAG, "Null plane buffer");
			return null;
		}
		Log.i(TAG, "Capacity of plane 0 buffer: " + yBuffer.capacity());
		// Expected unpadded size for comparison: a 640x480 frame gives 1228800 bytes.
		Log.v(TAG, "Image size: " + frame.getWidth() * frame.getHeight() * 4);
		// The full capacity is copied, including any row padding. The row stride is passed so the
		// native side can step over it.
		int len =  yBuffer.capacity();
		byte[] data = new byte[len];
		Log.v(TAG, "Length = " + len);
		// get() advances the position, so it is reset first to read from the start even after
		// earlier reads.
		yBuffer.position(0);
		yBuffer.get(data, 0, len);
		Mat mat = new Mat();
		Log.v(TAG, "Native byte buffer to Mat conversion");
		// A nonzero return means failure. Height is passed as rows before width as cols.
		if(imageToMatNative(data, planeY.getRowStride(), frame.getHeight(), frame.getWidth(), mat.getNativeObjAddr()) != 0) {
			Log.e(TAG, "Failed to convert image to Mat");
			mat.release();
			return null;
		}
		Log.v(TAG, "Copying Mat to preserve memory");
		Mat out = new Mat();
		mat.copyTo(out);
		mat.release();

		return out;
	}

	private static Bitmap matrixToBitmap(Mat matrix) {
		Log.d(TAG, "Converting Mat to Bitmap");

		try {
			// The Bitmap is sized cols by rows to match the Mat. Only CvException is caught; other
			// exceptions propagate.
			Bitmap bitmap = Bitmap.createBitmap(matrix.cols(), matrix.rows(), Bitmap.Config.ARGB_8888);
			Log.d(TAG, "Creating bitmap of size: " + matrix.cols()+"x"+matrix.rows());
			Utils.matToBitmap(matrix, bitmap);
			Log.d(TAG, "Bitmap created with size: " + bitmap.getWidth() + "x" + bitmap.getHeight());
			return bitmap;
		}
		catch (CvException e){Log.d("Exception",e.getMessage()); return null;}
	}

	/**
	 * Convert a 1D byte buffer to a 2D Mat
	 *
	 * @param data The data buffer
	 * @param step The row length (including padding) in bytes
	 * @param width The number of columns
	 * @param height The number of rows
	 * @return A Mat constructed from the buffer, or null on failure
	 */
	public static Mat byteBufferToMat(byte[] data, int step, int width, int height) {
		Mat mat;
		// Needs at least step*height bytes: a step of 2560 and 480 rows need 1228800 bytes.
		if(data == null || data.length < step * height) {
			Log.e(TAG, "Null buffer found; cannot convert to Mat");
			return null;
		}
		mat = new Mat();
		// Public order is width then height, but the native order is rows then cols.
		if(imageToMatNative(data, step, height, width, mat.getNativeObjAddr()) != 0) {
			Log.e(TAG, "Failed to convert buffer to Mat");
			return null;
		}
		return mat;
	}

	/// Native function that is used to convert a (native) byte buffer to a Mat object.
	private static native int imageToMatNative(byte[] data, int step, int rows, int cols, long matAddr);
}
