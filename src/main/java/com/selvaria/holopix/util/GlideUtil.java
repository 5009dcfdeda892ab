/*
 * Loads images from URLs into image views through Glide, with a different request setup for each
 * use. Every public loader first passes the view's context to isValidContextForGlide and quietly
 * skips the load when that context is null or a destroyed or finishing activity. loadQuad cuts
 * each bitmap to its top-left quarter, center-crops that quarter to the view and cross-fades it
 * in. Thumbnail and profile loads instead show a placeholder, skip animation and fit the whole
 * image. The GlideQuadView overload goes through Glide itself and asks for a Bitmap, while the
 * others use the generated GlideApp entry point.
 */
package com.selvaria.holopix.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.selvaria.holopix.R;
import com.selvaria.holopix.ui.GlideQuadView;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class GlideUtil {

    public static void loadQuad(String url, ImageView imageView){
        // Make sure we are working with a valid context (not cleaned up or destroyed)
        Context context = imageView.getContext();
        if (!isValidContextForGlide(context)) {
            return;
        }

        // Transformations run in list order, so the quarter crop happens before CenterCrop: a
        // 1000x800 source becomes its 500x400 top-left region, which is then scaled and cropped to
        // fill the view.
        MultiTransformation multi = new MultiTransformation<>(
                new CropQuadTransformation(),
                new CenterCrop()
        );

        GlideApp
                .with(context)
                .load(url)
                .apply(RequestOptions.bitmapTransform(multi))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    /**
     * Has no instance state, and equals, hashCode and updateDiskCacheKey let Glide treat every
     * instance as the same transformation when it keys its memory and disk caches.
     */
    private static class CropQuadTransformation extends BitmapTransformation {

        private static final String ID = "com.selvaria.holopix.util.GlideUtil$CropQuadTransformation";
        private static final byte[] ID_BYTES = CropQuadTransformation.class.getName().getBytes(StandardCharsets.UTF_8);

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // Ignores outWidth, outHeight and the pool, and leaves sizing to the CenterCrop that
            // follows; integer division means a 1001x801 bitmap yields a 500x400 region starting
            // at the origin.
            return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth()/2, toTransform.getHeight()/2);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof CropQuadTransformation;
        }

        @Override
        public int hashCode() {
            return ID.hashCode();
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // Adds the class name to the disk cache key, so cached output of this transformation
            // is kept apart from other variants of the same URL.
            messageDigest.update(ID_BYTES);
        }
    }

    public static void loadThumbnail(String url, ImageView imageView){
        // Make sure we are working with a valid context (not cleaned up or destroyed)
        Context context = imageView.getContext();
        if (!isValidContextForGlide(context)) {
            return;
        }

        GlideApp
            .with(context)
            .load(url)
            .apply(new RequestOptions().placeholder(R.drawable.blank).dontAnimate().fitCenter())
                .into(imageView);
    }

    public static void loadProfileIcon(String url, GlideQuadView glideQuadView){
        // Make sure we are working with a valid context (not cleaned up or destroyed)
        Context context = glideQuadView.getContext();
        if (!isValidContextForGlide(context)) {
            return;
        }

        // asBitmap makes the request decode to a Bitmap rather than a Drawable before it is
        // delivered to the view.
        Glide
                .with(context)
                .asBitmap()
                .load(url)
                .apply(new RequestOptions()
                                        .placeholder(R.drawable.profile_pic_quad)
                                            .dontAnimate()
                                                .fitCenter())
                .into(glideQuadView);
    }


    public static void loadProfileIcon(String url, ImageView imageView){
        // Make sure we are working with a valid context (not cleaned up or destroyed)
        Context context = imageView.getContext();
        if (!isValidContextForGlide(context)) {
            return;
        }

        GlideApp
                .with(context)
                .load(url)
                .apply(new RequestOptions().placeholder(R.drawable.ic_icons_interface_blank_profile_nav).dontAnimate().fitCenter())
                .into(imageView);
    }

    /**
     * Non-activity contexts, such as the application context, always pass. Glide.with throws for a
     * destroyed activity, so destroyed or finishing activities return false.
     */
    public static boolean isValidContextForGlide(Context context) {
        if (context == null) {
            return false;
        }
        // Don't use Glide if activity is destroyed or finishing
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        return true;
    }

}
