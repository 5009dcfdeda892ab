/*
 * Static bitmap helpers: downscaling (optionally with a RenderScript blur before a bicubic resize
 * to cut aliasing), blurring, censoring, EXIF rotation, compressing to bytes with a matching MIME
 * type or extension, and resizing every view of a MultiviewImage to one size. getScaleType chooses
 * how a QuadView shows a bitmap. Exact 16:9 or 9:16 images wrap content and are cropped to a
 * square only when their orientation differs from the screen's. Other shapes go through
 * getCroppedImageType and getCroppedBitmapSpec, which write an explicit width or height into the
 * view's layout params. Each RenderScript helper creates and destroys its own context and
 * allocations per call.
 */
package com.selvaria.holopix.util;

import static android.content.res.Configuration.ORIENTATION_LANDSCAPE;
import static android.content.res.Configuration.ORIENTATION_PORTRAIT;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.renderscript.ScriptIntrinsicResize;
import android.renderscript.Type;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.exifinterface.media.ExifInterface;

import com.welterex.androidsdk.core.QuadView;
import com.welterex.androidsdk.core.ScaleType;
import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.ViewPoint;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapUtil {

  /** Return the number rounded to the nearest multiple of 2. */
  public static int roundEven(float value) {
    // Example: 7.4f becomes 3.7, rounds to 4, giving 8; 5f becomes 2.5, which Math.round rounds up
    // to 3, giving 6.
    return Math.round(value / 2) * 2;
  }

  /**
   * Keeps the aspect ratio and fits the longer side to maxLength, returning the same instance when
   * it already fits. Example: 4000x3000 with maxLength 1000 gives scale 0.25 and a 1000x750
   * result.
   */
  public static Bitmap downscale(
      @NonNull Context context, @NonNull Bitmap bitmap, int maxLength, boolean antiAlias) {
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    float scale = maxLength / (float) Math.max(height, width);
    if (scale >= 1.0) {
      return bitmap;
    } else {
      int newWidth = Math.round(width * scale);
      int newHeight = Math.round(height * scale);
      if (antiAlias) {
        return downscaleWithAntialiasing(context, bitmap, newWidth, newHeight);
      } else {
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
      }
    }
  }

  /**
   * No size check here: the target size is used as given, with either the blur-and-resize path or
   * filtered createScaledBitmap.
   */
  public static Bitmap downscale(
      @NonNull Context context, @NonNull Bitmap bitmap, int newWidth, int newHeight,
      boolean antiAlias) {
    if (antiAlias) {
      return downscaleWithAntialiasing(context, bitmap, newWidth, newHeight);
    } else {
      return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }
  }

  private static Bitmap downscaleWithAntialiasing(
      @NonNull Context context, @NonNull Bitmap bitmap, int newWidth, int newHeight) {
    // Blur radius example for the next lines: reducing width 4000 to 1000 gives 4 / π × 2.5 − 1.5
    // ≈ 1.68. Any width ratio up to about 1.89 makes the formula zero or negative, so the 0.0001
    // floor applies.
    RenderScript rs = RenderScript.create(context);
    Bitmap.Config config = bitmap.getConfig();

    // Blur radius must be > 0 and at most 25.
    float radius = Math.min(25, Math.max(0.0001f,
        bitmap.getWidth() / (float) newWidth / (float) Math.PI * 2.5f - 1.5f));

    // Blur the bitmap.
    Allocation input = Allocation.createFromBitmap(rs, bitmap);
    // The blur output has the same type as the input and stays at full size; the resize below
    // reads from it.
    Allocation output = Allocation.createTyped(rs, input.getType());
    ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, input.getElement());
    blur.setRadius(radius);
    blur.setInput(input);
    blur.forEach(output);
    // The input and the blur script are released once the blurred output exists; the output is
    // kept until the resize has read it.
    input.destroy();
    blur.destroy();

    // Downscale the bitmap.
    Bitmap out = Bitmap.createBitmap(newWidth, newHeight, config);
    // The target allocation uses the blurred data's element at the new size, and its pixels are
    // copied into a bitmap with the source's config.
    Allocation outAlloc = Allocation.createTyped(rs,
        Type.createXY(rs, output.getElement(), newWidth, newHeight));
    ScriptIntrinsicResize resize = ScriptIntrinsicResize.create(rs);
    resize.setInput(output);
    resize.forEach_bicubic(outAlloc);
    outAlloc.copyTo(out);

    // Return the result.
    output.destroy();
    outAlloc.destroy();
    resize.destroy();
    // The RenderScript context is destroyed after the objects created from it.
    rs.destroy();
    return out;
  }

  /**
   * The radius goes straight to ScriptIntrinsicBlur, which accepts only values above 0 and up to
   * 25. The script is built for U8_4 elements, the four-byte pixel layout of ARGB_8888.
   */
  public static Bitmap blurBitmap(@NonNull Context context, @NonNull Bitmap bmp, int radius) {
    // The result matches the source's size and config; the source bitmap is left unchanged.
    Bitmap output = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());

    RenderScript rs = RenderScript.create(context);
    Allocation input =
        Allocation.createFromBitmap(rs, bmp, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
    Allocation outAlloc = Allocation.createFromBitmap(rs, output);

    ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
    script.setInput(input);
    script.setRadius(radius);
    script.forEach(outAlloc);

    outAlloc.copyTo(output);

    rs.destroy();
    input.destroy();
    outAlloc.destroy();
    script.destroy();

    return output;
  }

  /**
   * The first view point's albedo sets the target size. Every albedo, including that one, is
   * replaced by a filtered scaled copy, and so is every non-null disparity map.
   */
  public static void scaleAllToPrimaryAlbedoSize(@NonNull MultiviewImage lri) {
    Bitmap zero_albedo = lri.getViewPoints().get(0).getAlbedo();
    int width = zero_albedo.getWidth();
    int height = zero_albedo.getHeight();
    for (ViewPoint viewPoint : lri.getViewPoints()) {
      // Albedo
      viewPoint.setAlbedo(Bitmap.createScaledBitmap(viewPoint.getAlbedo(), width, height, true));
      // Disparity
      Bitmap disparityBitmap = viewPoint.getDisparity();
      if (disparityBitmap != null) {
        viewPoint.setDisparity(Bitmap.createScaledBitmap(disparityBitmap, width, height, true));
      }
    }
  }

  public static Bitmap getCensoredBitmap(Context context, Bitmap b) {
    // Shrinking first to CENSORED_IMAGE_MAX_DIMENSION means the fixed radius of 10 blurs a larger
    // share of the picture.
    return blurBitmap(context, downscale(context, b, Constants.CENSORED_IMAGE_MAX_DIMENSION, false), 10);
  }

  /**
   * Private codes telling the crop cases apart; they are only compared with one another.
   */
  private static final int CROP_TYPE_PORTRAIT_THIN = 1992;
  private static final int CROP_TYPE_PORTRAIT_FAT = 1993;
  private static final int CROP_TYPE_LANDSCAPE_THIN = 1994;
  private static final int CROP_TYPE_LANDSCAPE_FAT = 1995;
  private static final int CROP_TYPE_SQUARE = 1996;

  /**
   * With any null argument it returns FIT_CENTER without touching the view; otherwise the view's
   * layout params are always rewritten.
   */
  public static ScaleType getScaleType(Context context, Bitmap b, QuadView quadView) {
    if (b == null || context == null || quadView == null) {
      return ScaleType.FIT_CENTER;
    }
    double width = b.getWidth();
    double height = b.getHeight();
    // A square bitmap counts as portrait here, because width > height is false.
    int orientation = width > height ? ORIENTATION_LANDSCAPE : ORIENTATION_PORTRAIT;
    // Exact floating-point equality: 1920x1080 matches 16.0 / 9, since both divisions round to the
    // same double, but 1921x1080 does not.
    final boolean isBitmapAspectRatio16By9 = isBitmapAspectRatio16By9(orientation, width, height);
    if (!isBitmapAspectRatio16By9) {
      CroppedBitmapSpec croppedBitmapSpec = getCroppedBitmapSpec(context, width, height,
          quadView.getLayoutParams());
      quadView.setLayoutParams(croppedBitmapSpec.quadViewParams);
      return croppedBitmapSpec.scaleType;
    } else {
      // Reset QuadView dimensions to wrap content.
      ViewGroup.LayoutParams lp = quadView.getLayoutParams();
      lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
      lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      quadView.setLayoutParams(lp);
      // Check if we should crop the 16:9 image to a square.
      int currentOrientation = context.getResources().getConfiguration().orientation;
      // Example: a 1080x1920 bitmap on a landscape screen differs in orientation, so it gets
      // CROP_FIT_SQUARE.
      if (orientation == currentOrientation) {
        return ScaleType.FIT_CENTER;
      } else {
        return ScaleType.CROP_FIT_SQUARE;
      }
    }
  }

  private static CroppedBitmapSpec getCroppedBitmapSpec(Context context, double width,
      double height, ViewGroup.LayoutParams quadViewLayoutParams) {
    double aspectRatio = width / height;
    // A dimension left at −1.0 becomes −1 after the int cast, the value of
    // LayoutParams.MATCH_PARENT. Squares, and shapes that fit the screen's orientation, therefore
    // get MATCH_PARENT on both sides and FIT_CENTER.
    double destinationHeight = -1.0f;
    double destinationWidth = -1.0f;
    ScaleType scaleType = ScaleType.FIT_CENTER;
    // This is the screen's orientation; the image's own shape is judged in getCroppedImageType.
    int orientation = ResourceUtil.isOrientationLandscape(context) ? ORIENTATION_LANDSCAPE :
        ORIENTATION_PORTRAIT;
    int croppedImageType = getCroppedImageType(aspectRatio, width, height);
    switch (croppedImageType) {
      case CROP_TYPE_PORTRAIT_THIN:
        // Example: a 1000x2000 bitmap has aspect ratio 0.5, so on a landscape screen its width is
        // set to half of DEVICE_PORTRAIT_HEIGHT and its height stays MATCH_PARENT.
        if (orientation == ORIENTATION_LANDSCAPE) {
          // This image will be cropped. So, to crop it from the center, we must
          // determine the width of the image after it fits to center. We cannot just pass
          // 2560 as the width and have the view crop to center from that!
          // We know the aspect ratio and the rendered height. We can calculate from those values.
          destinationWidth = aspectRatio * Constants.DEVICE_PORTRAIT_HEIGHT;
          scaleType = ScaleType.CROP_FILL;
        }
        break;
      case CROP_TYPE_PORTRAIT_FAT:
        if (orientation == ORIENTATION_LANDSCAPE) {
          // A wider portrait image is given the full DEVICE_PORTRAIT_WIDTH as its width.
          destinationWidth = Constants.DEVICE_PORTRAIT_WIDTH;
          scaleType = ScaleType.CROP_FILL;

        }
        break;
      case CROP_TYPE_LANDSCAPE_THIN:
        if (orientation == ORIENTATION_PORTRAIT) {
          // Example: a 2:1 landscape image on a portrait screen gets half of
          // DEVICE_PORTRAIT_HEIGHT as its height, and its width stays MATCH_PARENT.
          destinationHeight = Constants.DEVICE_PORTRAIT_HEIGHT / aspectRatio;
          scaleType = ScaleType.CROP_FILL;
        }
        break;
      case CROP_TYPE_LANDSCAPE_FAT:
        if (orientation == ORIENTATION_PORTRAIT) {
          // A landscape image nearer to square is given DEVICE_PORTRAIT_WIDTH as its height.
          destinationHeight = Constants.DEVICE_PORTRAIT_WIDTH;
          scaleType = ScaleType.CROP_FILL;
        }
        break;
    }
    // Writes into the same LayoutParams object it was given and returns that object inside the
    // spec.
    quadViewLayoutParams.width = (int) destinationWidth;
    quadViewLayoutParams.height = (int) destinationHeight;
    return new CroppedBitmapSpec(quadViewLayoutParams, scaleType);
  }

  private static boolean isBitmapAspectRatio16By9(int orientation, double width,
      double height) {
    // Only an exact 16:9 ratio in landscape or 9:16 in portrait counts; a square bitmap never
    // does.
    return (orientation == ORIENTATION_LANDSCAPE && (width / height == 16.0 / 9))
        || (orientation == ORIENTATION_PORTRAIT && (width / height == 9.0 / 16));
  }

  /**
   * aspectRatio is width / height. A ratio exactly equal to the constant makes a portrait image
   * FAT and a landscape image THIN.
   */
  private static int getCroppedImageType(double aspectRatio, double width, double height) {
    if (width == height) {
      return CROP_TYPE_SQUARE;
    } else {
      int orientation = width > height ? ORIENTATION_LANDSCAPE : ORIENTATION_PORTRAIT;
      if (orientation == ORIENTATION_PORTRAIT) {
        if (aspectRatio < Constants.ASPECT_RATIO_9_16) {
          return CROP_TYPE_PORTRAIT_THIN;
        } else {
          return CROP_TYPE_PORTRAIT_FAT;
        }
      } else {
        if (aspectRatio < Constants.ASPECT_RATIO_16_9) {
          return CROP_TYPE_LANDSCAPE_FAT;
        } else {
          return CROP_TYPE_LANDSCAPE_THIN;
        }
      }
    }
  }

  /**
   * Returns the MIME type; any other constant, such as the separate lossy and lossless WEBP
   * formats on newer API levels, yields null.
   */
  public static String bitmapCompressFormatToString(Bitmap.CompressFormat compressFormat) {
    switch (compressFormat) {
      case JPEG:
        return "image/jpeg";
      case PNG:
        return "image/png";
      case WEBP:
        return "image/webp";
      default:
        return null;
    }
  }

  /**
   * Same mapping as above, but to a file extension with its leading dot, and the same null for
   * other formats.
   */
  public static String bitmapCompressFormatToExt(Bitmap.CompressFormat compressFormat) {
    switch (compressFormat) {
      case JPEG:
        return ".jpg";
      case PNG:
        return ".png";
      case WEBP:
        return ".webp";
      default:
        return null;
    }
  }

  public static byte[] bitmapToCompressedBytes(
      Bitmap b, Bitmap.CompressFormat compressFormat, int quality) throws RuntimeException {
    byte[] bytes = null;
    // The IOException catch covers closing the stream, and the exception is rethrown unchecked.
    try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
      b.compress(compressFormat, quality, byteArrayOutputStream);
      bytes = byteArrayOutputStream.toByteArray();
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
    return bytes;
  }

  /**
   * Reads the file at the Uri's path, so only Uris that carry a file path fit. Orientation values
   * other than the three rotations, including flips and undefined, return the decoded bitmap
   * unchanged.
   */
  public static Bitmap rotateBitmap(@NonNull Uri imageUri) throws IOException {
    String imagePath = imageUri.getPath();
    Bitmap rotatedBitmap = BitmapFactory.decodeFile(imagePath);
    ExifInterface ei = new ExifInterface(imagePath);
    int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
        ExifInterface.ORIENTATION_UNDEFINED);

    switch(orientation) {
      case ExifInterface.ORIENTATION_ROTATE_90:
        rotatedBitmap = rotateImage(rotatedBitmap, 90);
        break;
      case ExifInterface.ORIENTATION_ROTATE_180:
        rotatedBitmap = rotateImage(rotatedBitmap, 180);
        break;
      case ExifInterface.ORIENTATION_ROTATE_270:
        rotatedBitmap = rotateImage(rotatedBitmap, 270);
        break;
    }
    return rotatedBitmap;
  }

  private static Bitmap rotateImage(Bitmap source, float angle) {
    Matrix matrix = new Matrix();
    matrix.postRotate(angle);
    // Produces a new filtered bitmap; for 90 and 270 degrees the width and height swap.
    return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
        matrix, true);
  }

  /**
   * minLength caps the longer side. Example: 4000x3000 with minLength 1000 gives scale 0.25 and
   * 1000x750. An odd dimension forces a resize even when scale is at least 1, and every resize
   * takes the blur-and-resize path.
   */
  public static Bitmap resizeImage(Context context, Bitmap sourceBitmap, int minLength) {
    int width = sourceBitmap.getWidth();
    int height = sourceBitmap.getHeight();
    float scale = minLength / (float) Math.max(sourceBitmap.getHeight(), sourceBitmap.getWidth());

    if (scale < 1.0 || width % 2 != 0 || height % 2 != 0) {
      // Scale down (never up) and round both dimensions to even values.
      scale = Math.min(scale, 1.0f);
      return downscale(context, sourceBitmap, roundEven(width * scale), roundEven(height * scale),
          true);
    } else {
      return sourceBitmap;
    }
  }

  /**
   * Pairs the layout params written by getCroppedBitmapSpec, which are the view's own object, with
   * the scale type chosen for them.
   */
  public static class CroppedBitmapSpec {
    public final ViewGroup.LayoutParams quadViewParams;
    public final ScaleType scaleType;

    CroppedBitmapSpec(ViewGroup.LayoutParams quadViewParams, ScaleType scaleType) {
      this.quadViewParams = quadViewParams;
      this.scaleType = scaleType;
    }
  }
}
