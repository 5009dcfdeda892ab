/*
 * File helpers for image handling. They write byte arrays to uniquely named files in the app
 * cache, copy EXIF metadata from a source image onto newly encoded bytes, name a new photo file in
 * the public camera folder, and check whether an image URI still resolves. The EXIF copy goes
 * through a temporary file, because the metadata is written by saving attributes to a file and
 * then reading the bytes back.
 */
package com.selvaria.holopix.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import androidx.annotation.WorkerThread;
import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.IOUtils;

public class FileUtil {

    private static final String TAG = FileUtil.class.getSimpleName();

    /**
     * Turns the compress format into an extension through BitmapUtil, then passes it to the
     * overloads below.
     */
    public static File saveToTempFileInCache(Context context, byte[] data, Bitmap.CompressFormat compressFormat) throws IOException {
        String fileExtension = BitmapUtil.bitmapCompressFormatToExt(compressFormat);
        return saveToTempFileInCache(context, data, fileExtension);
    }

    public static File saveToTempFileInCache(Context context, byte[] data, String fileExtension) throws IOException {
        // The prefix gets a unique id. createTempFile also inserts its own random part, so names
        // differ even if two ids repeat.
        return saveToTempFileInCache(context, data, "tempFile" + UniqueId.generateUniqueId(), fileExtension);
    }

    /**
     * createTempFile needs a prefix of at least three characters and appends the extension exactly
     * as given. An extension without a leading dot is therefore joined straight onto the name. The
     * file remains in the cache directory until something deletes it.
     */
    public static File saveToTempFileInCache(Context context, byte[] data, String fileName, String fileExtension) throws IOException {

        //creating empty file
        File file = File.createTempFile(fileName, fileExtension, context.getCacheDir());

        //writing data
        try (OutputStream out = new FileOutputStream(file)) {
            // try-with-resources closes the stream even when write throws.
            out.write(data);
        }

        return file;
    }

    /**
     * Returns the new image bytes with selected EXIF tags copied from the original, or null when
     * context is null. The temporary file in savedFolder is deleted on every path through the
     * method, and the source stream is closed if it was opened.
     */
    public static byte[] copyOriginalExifTags(Context context, Uri originalImageUri, File savedFolder, byte[] newImageRawBytes) throws IOException {
        if (context == null) return null;
        File tempFile = File.createTempFile("prefix", ".jpg", savedFolder);

        InputStream originalImageRawBytesStream = null;
        ExifInterface originalExif = null;
        ExifInterface newImageExif = null;

        try {
            try (FileOutputStream tempFileOut = new FileOutputStream(tempFile)) {
                tempFileOut.write(newImageRawBytes);
            }

            originalImageRawBytesStream = StreamUtil.streamFromUri(context, originalImageUri);
            originalExif = new ExifInterface(originalImageRawBytesStream);

            // The new image is opened by path rather than by stream, because saveAttributes can
            // only write back to a file opened this way.
            newImageExif = new ExifInterface(tempFile.getAbsolutePath());

            String[] tagsSet = {ExifInterface.TAG_MODEL, ExifInterface.TAG_MAKE,
                    ExifInterface.TAG_DATETIME, ExifInterface.TAG_SOFTWARE, ExifInterface.TAG_APERTURE_VALUE,
                    ExifInterface.TAG_SCENE_TYPE, ExifInterface.TAG_EXPOSURE_BIAS_VALUE, ExifInterface.TAG_EXPOSURE_PROGRAM,
                    ExifInterface.TAG_BRIGHTNESS_VALUE, ExifInterface.TAG_DATETIME_ORIGINAL, ExifInterface.TAG_FLASHPIX_VERSION,
                    ExifInterface.TAG_SUBSEC_TIME_ORIGINAL, ExifInterface.TAG_WHITE_BALANCE, ExifInterface.TAG_EXPOSURE_MODE,
                    ExifInterface.TAG_EXPOSURE_TIME, ExifInterface.TAG_FLASH, ExifInterface.TAG_SUBSEC_TIME, ExifInterface.TAG_F_NUMBER,
                    ExifInterface.TAG_ISO_SPEED_RATINGS, ExifInterface.TAG_FOCAL_LENGTH_IN_35MM_FILM, ExifInterface.TAG_SUBSEC_TIME_DIGITIZED,
                    ExifInterface.TAG_DATETIME_DIGITIZED, ExifInterface.TAG_SHUTTER_SPEED_VALUE, ExifInterface.TAG_METERING_MODE,
                    ExifInterface.TAG_FOCAL_LENGTH, ExifInterface.TAG_SCENE_CAPTURE_TYPE, ExifInterface.TAG_LIGHT_SOURCE, ExifInterface.TAG_SENSING_METHOD
            };


            for (String tagName : tagsSet) {
                try {
                    // Each tag is copied separately. A tag that fails to set is logged and
                    // skipped, so the remaining tags still copy.
                    newImageExif.setAttribute(tagName, originalExif.getAttribute(tagName));
                } catch ( RuntimeException e) {
                    LogUtil.logException(TAG, new RuntimeException("Failed to write exif tag "+tagName, e));
                }
            }

            String makerNoteAttr = originalExif.getAttribute(ExifInterface.TAG_MAKER_NOTE);
            // Keeps any existing maker note and appends fixed version key=value pairs, each ending
            // in a semicolon. When the original has no maker note, the text begins with those
            // pairs.
            newImageExif.setAttribute(ExifInterface.TAG_MAKER_NOTE, (makerNoteAttr != null ? makerNoteAttr : "") + "holopix_version=2.6.22613;multiview_version=1.10.0;");

            newImageExif.saveAttributes();

            // get the bytes including all the exif tags again
            try (FileInputStream tempFileIn = new FileInputStream(tempFile)){
                // Reads the rewritten file back so the returned bytes include the saved tags. This
                // runs before the finally block deletes the file.
                return IOUtils.toByteArray(tempFileIn);
            }

        } finally {
            tempFile.delete();
            if (originalImageRawBytesStream != null) {
                originalImageRawBytesStream.close();
            }
        }
    }


    /**
     * Helper method to create a file within the public DCIM/Camera folder.
     *
     * @return a new {@link File} object.
     * @throws IOException
     */
    public static File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        // The name is the current local time to the second, so two calls within the same second
        // give the same path. The result of mkdirs is ignored, and only a File object is returned;
        // no file is created on disk.
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        storageDir.mkdirs();
        return new File(storageDir, timeStamp + ".jpg");
    }

    @WorkerThread
    public static boolean imageFileExists(Context context, Uri fileUri) {
        boolean exists;
        // A content URI is checked by querying the resolver, and it exists only if the cursor can
        // move to a first row. Any other scheme is treated as a file path. The query is why the
        // method is marked for a worker thread.
        if ("content".equals(fileUri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(fileUri, null, null, null);
            try {
                exists = cursor != null && cursor.moveToFirst();
            } finally {
                // Closing the cursor in finally releases it even if moveToFirst throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            // getPath can return null for opaque URIs, and new File with a null path throws
            // NullPointerException.
            File imagePath = new File(fileUri.getPath());
            exists = imagePath.exists();
        }
        return exists;
    }

}
