/*
 * Shows a Glide-loaded bitmap in a QuadView, keeping it transparent while a load runs, fails or is
 * cleared and fading it in when the bitmap arrives. Glide drives the flow: getSize asks for the
 * original size, onLoadStarted hides the view, then onResourceReady or onLoadFailed informs the
 * optional ResourceLoadListener, and onLoadCleared drops the bitmap. The scale type passed to
 * setScaleType is remembered and applied again whenever a bitmap arrives.
 */
package com.selvaria.holopix.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.welterex.androidsdk.core.QuadView;
import com.welterex.androidsdk.core.ScaleType;

public class GlideQuadView extends QuadView implements Target<Bitmap> {

    /**
     * Optional; every callback checks it for null, so loads work without a listener.
     */
    protected ResourceLoadListener mResourceLoadListener;

    /**
     * Glide stores its request here and reads it back to clear or restart the load for this
     * target.
     */
    private @Nullable
    Request mRequest;

    private ScaleType mScaleType = ScaleType.CROP_FILL;

    public interface ResourceLoadListener {
        void onResourceLoaded(Bitmap image);
        void onResourceLoadFailed();
    }

    public GlideQuadView(Context context) {
        super(context);
    }

    public GlideQuadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GlideQuadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setResourceLoadListener(ResourceLoadListener listener) {
        mResourceLoadListener = listener;
    }

    @Override
    public void onDestroy() {}

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        // Cancelling first stops a fade-in left over from an earlier load from raising alpha again
        // while the new image loads.
        this.animate().cancel();
        this.setAlpha(0);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        this.setAlpha(0);
        if (mResourceLoadListener != null) {
            mResourceLoadListener.onResourceLoadFailed();
        }
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        // The listener hears about the bitmap before the view shows it and before the fade-in
        // starts.
        if(mResourceLoadListener != null){
            mResourceLoadListener.onResourceLoaded(resource);
        }

        this.setVisibility(VISIBLE);
        this.setScaleType(mScaleType);
        this.setQuadBitmap(resource);
        this.animate().alpha(1f).setDuration(300);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        this.animate().cancel();
        this.setAlpha(0);
        // Glide may reuse a cleared bitmap, so the view must stop drawing it here.
        this.setQuadBitmap(null);
    }

    @Override
    public void getSize(@NonNull SizeReadyCallback cb) {
        // SIZE_ORIGINAL for both sides asks Glide for the image at full size rather than the view
        // size; answering at once is why removeCallback has nothing to undo.
        cb.onSizeReady(SIZE_ORIGINAL, SIZE_ORIGINAL);
    }

    @Override
    public void removeCallback(@NonNull SizeReadyCallback cb) {}

    @Override
    public void setRequest(@Nullable Request request) {
        mRequest = request;
    }

    @Nullable
    @Override
    public Request getRequest() {
        return mRequest;
    }

    @Override
    public void onStart() {}

    @Override
    public void onStop() {}

    public void setToCircle(){
        ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Bounds are read whenever the outline is requested, so the shape follows later
                // size changes; a non-square view gets an ellipse.
                outline.setOval(0,0, view.getWidth(), view.getHeight() );
            }
        };
        this.setOutlineProvider(viewOutlineProvider);
        this.setClipToOutline(true);
    }
    /**
     * Replaces any outline set by setToCircle or an earlier call, so the last call wins.
     */
    public void setCornerRadius(int cornerRadius){
        ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0,0, view.getWidth(), view.getHeight(), cornerRadius );
            }
        };
        this.setOutlineProvider(viewOutlineProvider);
        this.setClipToOutline(true);
    }

    @Override
    public void setScaleType(ScaleType type) {
        super.setScaleType(type);

        //Track the scale type so it can be reapplied once the resource is ready
        mScaleType = type;
    }
}
