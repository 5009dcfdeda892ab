/*
 * Turns a pair of captured camera images into one saved picture on a background thread. Both
 * images are converted to bitmaps and closed, and the callback is fired before any further work.
 * The pair is then center-cropped by the zoom factor and scaled back to full size. Next it is
 * written under DCIM/Camera either as a single JPEG or as a two-viewpoint multiview encoding, and
 * tagged with EXIF copied from the future's EXIF plus GPS and a maker note. On the main thread the
 * file future is completed with the result, which may be null, and a media scan is requested.
 */
package com.selvaria.holocam;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.location.Location;
import android.media.Image;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.exifinterface.media.ExifInterface;

import com.welterex.androidsdk.h4v_jpg.H4vBinaryJpegEncoder;
import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.MultiviewImageRotator;
import com.welterex.androidsdk.photoformat.ViewPoint;
import com.welterex.androidsdk.sbs.MultiviewSynthesizer2;
import com.selbelor.stereolib.Utils.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

class PictureSaveTask extends AsyncTask<Void, Void, File> {

    private static final String TAG = PictureSaveTask.class.getSimpleName();

    /**
     * Resolved once when the class loads. Every picture goes into the Camera folder under this
     * public DCIM path.
     */
    private static final String DCIM =
        Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_DCIM ).toString();
    private static final String DIRECTORY = DCIM + "/Camera/";

    /**
     * Held weakly so a pending task does not keep the context alive. If it has been collected,
     * saving returns null and no media scan is sent.
     */
    private final WeakReference<Context> mContext;
    private final Image mLeftImage;
    private final Image mRightImage;
    /**
     * Completed exactly once in onPostExecute, with the saved file or with null.
     */
    private final CompletableFuture<File> mFileFuture;
    /**
     * Joined on the background thread after the picture is written, so saving blocks until the
     * source EXIF is available.
     */
    private final CompletableFuture<ExifInterface> mExifFuture;
    private final OnImagesClosedCallback mOnImagesClosedCallback;
    /**
     * Fraction of the width and height kept around the center; the constructor rejects values
     * above 1.
     */
    private final float mZoom;
    private final float mPreConvergence;
    private final PhotoSaveFormat mPhotoSaveFormat;

    @NonNull
    private final OrientationManager.Rotation mRotation;
    @Nullable
    private final Location mLocation;

    PictureSaveTask( final Context context,
                     final Image leftImage,
                     final Image rightImage,
                     final CompletableFuture<File> fileFuture,
                     final CompletableFuture<ExifInterface> exifFuture,
                     final OnImagesClosedCallback onImagesClosedCallback,
                     final float zoom,
                     final float preConvergence,
                     @NonNull final OrientationManager.Rotation rotation,
                     @Nullable final Location location,
                     final PhotoSaveFormat photoSaveFormat) {
        mContext = new WeakReference<>( context );
        mLeftImage = leftImage;
        mRightImage = rightImage;
        mFileFuture = fileFuture;
        mExifFuture = exifFuture;
        mOnImagesClosedCallback = onImagesClosedCallback;
        mZoom = zoom;
        mPreConvergence = preConvergence;
        mPhotoSaveFormat = photoSaveFormat;

        // A zoom above 1 would make the crop rectangle larger than the bitmap, so it is refused
        // here.
        if ( mZoom > 1.0 ) {
            throw new IllegalArgumentException();
        }

        mRotation = Objects.requireNonNull( rotation );

        mLocation = location;
    }

    @Override
    protected File doInBackground( final Void... v ) {
        final Bitmap leftBitmap = ImageUtils.imageRgba8888ToBitmap( mLeftImage );
        // Each image is closed right after conversion, which releases it before the slower crop
        // and encode steps.
        mLeftImage.close();

        final Bitmap rightBitmap = ImageUtils.imageRgba8888ToBitmap( mRightImage );
        mRightImage.close();

        // Fired only after both images are closed. From this point the caller may reuse the image
        // sources.
        mOnImagesClosedCallback.onImagesClosed();

        final int originalWidth = leftBitmap.getWidth();
        final int originalHeight = leftBitmap.getHeight();
        // With a width of 4000 and a zoom of 0.5: zoomedWidth is 2000, and offsetX is (4000 -
        // 2000) / 2 = 1000, so the middle 2000 pixels are kept.
        final int zoomedWidth = (int) ( leftBitmap.getWidth() * mZoom );
        final int zoomedHeight = (int) ( leftBitmap.getHeight() * mZoom );
        final int offsetX = ( originalWidth - zoomedWidth ) / 2;
        final int offsetY = ( originalHeight - zoomedHeight ) / 2;

        // Both eyes use the same rectangle, taken from the left bitmap's size, so the views stay
        // aligned.
        final Bitmap leftZoomedBitmap =
            Bitmap.createBitmap( leftBitmap, offsetX, offsetY, zoomedWidth, zoomedHeight );
        final Bitmap rightZoomedBitmap =
            Bitmap.createBitmap( rightBitmap, offsetX, offsetY, zoomedWidth, zoomedHeight );

        // Scaling the crop back to the original size with filtering keeps the output resolution
        // equal to the capture resolution.
        final Bitmap leftCroppedBitmap = Bitmap.createScaledBitmap( leftZoomedBitmap,
                                                                    originalWidth,
                                                                    originalHeight,
                                                                    true );
        final Bitmap rightCroppedBitmap = Bitmap.createScaledBitmap( rightZoomedBitmap,
                                                                     originalWidth,
                                                                     originalHeight,
                                                                     true );

        return saveLrdImage( leftCroppedBitmap, rightCroppedBitmap );
    }

    /**
     * Writes the pair to a new file and returns it. Returns null if the context is gone or an
     * IOException occurs. Failure to create the directory or the file throws a RuntimeException,
     * which the IOException handler does not catch.
     */
    private File saveLrdImage( final Bitmap leftBitmap, final Bitmap rightBitmap ) {
        final File dir = new File( DIRECTORY );
        if ( !dir.exists() && !dir.mkdirs() ) {
            throw new RuntimeException( "Failed to create directory " + DIRECTORY );
        }

        Log.i( TAG, "Start processing" );

        final Context context = mContext.get();
        if ( context == null ) {
            return null;
        }

        // The chosen format only selects the filename pattern here; the switch below selects the
        // encoder.
        final int filenameFormat = mPhotoSaveFormat == PhotoSaveFormat.JPEG_2x1
                                   ? R.string.picture2x1_filename_format
                                   : R.string.pictureh4v_filename_format;
        final String path = DIRECTORY + FilenameUtil.createFilename( context, filenameFormat );

        final File pictureFile = new File( path );
        try {
            // createNewFile returns false if a file with that name already exists, so an existing
            // picture is never overwritten.
            if ( !pictureFile.createNewFile() ) {
                throw new RuntimeException( "Unable to create file: " + pictureFile );
            }

            // Built as "hardware_version=<value>;os_fingerprint=<value>;" and stored later as the
            // MakerNote tag.
            String makernote = "";
            String specs =
                "hardware_version=" + SystemProperties.read( "sys.hw.ver" ) + ";";
            makernote += specs;

            specs = "os_fingerprint=" + SystemProperties.read( "ro.build.fingerprint" ) + ";";
            makernote += specs;

            // The stream is closed when this block ends, before EXIF is read and rewritten, so
            // ExifInterface sees the complete file.
            try ( final OutputStream out = new FileOutputStream( pictureFile ) ) {
                switch ( mPhotoSaveFormat ) {
                    case JPEG_2x1:
                        // Stored as a single bitmap, JPEG at quality 100.
                        final Bitmap bitmap = Jpeg2x1Util.concatBitmaps( leftBitmap, rightBitmap );
                        bitmap.compress( Bitmap.CompressFormat.JPEG, 100, out );
                        break;
                    // Every format other than JPEG_2x1 goes through this path: the left view sits
                    // at position 0 and the right at 1, and disparity maps are added before
                    // encoding.
                    default:
                        MultiviewImage multiviewImage = new MultiviewImage();
                        multiviewImage.getViewPoints()
                                      .add( new ViewPoint( leftBitmap, null, 0f, 0f ) );
                        multiviewImage.getViewPoints()
                                      .add( new ViewPoint( rightBitmap, null, 1f, 0f ) );
                        multiviewImage.setPreConvergence( mPreConvergence );

                        int rotation = mRotation.toDegrees();
                        switch ( context.getResources().getConfiguration().orientation ) {
                            case Configuration.ORIENTATION_LANDSCAPE:
                                // In landscape the device rotation is mirrored and shifted by 90
                                // degrees. 0 becomes 90, 90 becomes (360 + 0) % 360 = 0, and 270
                                // becomes 180. Portrait keeps the value as is.
                                rotation = ( 360 - rotation + 90 ) % 360;
                                break;
                            case Configuration.ORIENTATION_PORTRAIT:
                                break;
                            // Any orientation other than landscape or portrait aborts the save
                            // with an exception.
                            default:
                                throw new IllegalStateException( "Unexpected orientation: "
                                                                 + context.getResources()
                                                                          .getConfiguration().orientation );
                        }
                        final MultiviewImageRotator multiviewImageRotator =
                            new MultiviewImageRotator();
                        multiviewImage =
                            multiviewImageRotator.rotate( multiviewImage, rotation );

                        final MultiviewSynthesizer2 multiviewSynthesizer =
                            MultiviewSynthesizer2.createMultiviewSynthesizer( context );
                        multiviewImage =
                            multiviewSynthesizer.populateDisparityMaps( multiviewImage );

                        final H4vBinaryJpegEncoder encoder = new H4vBinaryJpegEncoder();
                        final byte[] imageBytes = encoder.encode( multiviewImage );

                        out.write( imageBytes );
                        break;
                }
            }
            // Tags are written after the image data, and saveAttributes rewrites the file with the
            // merged tags.
            final ExifInterface oldExif = mExifFuture.join();
            final ExifInterface newExif = new ExifInterface( pictureFile.getAbsolutePath() );
            copyExifTags( oldExif, newExif );
            newExif.setGpsInfo( mLocation );
            newExif.setAttribute( "MakerNote", makernote );
            newExif.setAttribute( "Software", "Holocam v1.22.14" );
            newExif.saveAttributes();
            return pictureFile;
        } catch ( final IOException e ) {
            // I/O failures are logged and null is returned, so onPostExecute still completes the
            // future.
            Log.e( TAG, "Failed to save picture", e );
            return null;
        }
    }

    /**
     * Runs on the main thread after doInBackground. The future is completed before the context
     * check, so waiters are released even if the context is gone.
     */
    @Override
    protected void onPostExecute( final File file ) {
        super.onPostExecute( file );

        mFileFuture.complete( file );

        final Context context = mContext.get();
        if ( context == null || file == null ) {
            return;
        }

        // Requests a media scan so the new picture shows up in the gallery; this only happens when
        // a file was actually saved.
        final Intent mediaStoreIntent =
            new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE );
        mediaStoreIntent.setData( Uri.fromFile( file ) );
        context.sendBroadcast( mediaStoreIntent );
    }

    /**
     * Copies each listed tag from the source EXIF into the new file's EXIF.
     */
    private void copyExifTags( final ExifInterface oldExif, final ExifInterface newExif ) {
        final String[] tags = new String[]{
            ExifInterface.TAG_MODEL,
            ExifInterface.TAG_MAKE,
            ExifInterface.TAG_DATETIME,
            ExifInterface.TAG_MAKE,
            ExifInterface.TAG_APERTURE_VALUE,
            ExifInterface.TAG_SCENE_TYPE,
            ExifInterface.TAG_EXPOSURE_BIAS_VALUE,
            ExifInterface.TAG_EXPOSURE_PROGRAM,
            ExifInterface.TAG_BRIGHTNESS_VALUE,
            ExifInterface.TAG_DATETIME_ORIGINAL,
            ExifInterface.TAG_FLASHPIX_VERSION,
            ExifInterface.TAG_SUBSEC_TIME_ORIGINAL,
            ExifInterface.TAG_WHITE_BALANCE,
            ExifInterface.TAG_EXPOSURE_MODE,
            ExifInterface.TAG_EXPOSURE_TIME,
            ExifInterface.TAG_FLASH,
            ExifInterface.TAG_SUBSEC_TIME,
            ExifInterface.TAG_F_NUMBER,
            ExifInterface.TAG_ISO_SPEED_RATINGS,
            ExifInterface.TAG_FOCAL_LENGTH_IN_35MM_FILM,
            ExifInterface.TAG_SUBSEC_TIME_DIGITIZED,
            ExifInterface.TAG_DATETIME_DIGITIZED,
            ExifInterface.TAG_SHUTTER_SPEED_VALUE,
            ExifInterface.TAG_METERING_MODE,
            ExifInterface.TAG_FOCAL_LENGTH,
            ExifInterface.TAG_SCENE_CAPTURE_TYPE,
            ExifInterface.TAG_LIGHT_SOURCE,
            ExifInterface.TAG_SENSING_METHOD,
        };
        for ( final String tag : tags ) {
            // Each tag is wrapped separately so that one failed tag is logged and skipped and the
            // rest are still copied.
            try {
                newExif.setAttribute( tag, oldExif.getAttribute( tag ) );
            } catch ( final RuntimeException e ) {
                Log.w( TAG, "Failed to write exif tag " + tag );
            }
        }
    }

    /**
     * Lets the caller learn when both source images have been closed, before cropping and saving
     * begin.
     */
    interface OnImagesClosedCallback {

        void onImagesClosed();
    }
}
