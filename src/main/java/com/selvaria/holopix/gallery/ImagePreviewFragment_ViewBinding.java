/*
 * Fills the four view fields of ImagePreviewFragment from an inflated root view and clears them
 * again in unbind. Each lookup is required, so a missing id or a wrong view type fails at bind
 * time, and unbind works once and throws on a second call.
 */
package com.selvaria.holopix.gallery;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvaria.holopix.R;
import com.welterex.androidsdk.core.QuadView;

public class ImagePreviewFragment_ViewBinding implements Unbinder {

    private ImagePreviewFragment target;

    @UiThread
    public ImagePreviewFragment_ViewBinding(ImagePreviewFragment target, View source) {
        // Kept so that unbind can clear the same fragment's fields later.
        this.target = target;

        target.mImagePreview = Utils.findRequiredViewAsType(source, R.id.gallery_image_preview, "field 'mImagePreview'", ImageView.class);
        target.mH4vPreview = Utils.findRequiredViewAsType(source, R.id.gallery_h4v_image_preview, "field 'mH4vPreview'", QuadView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.preview_progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.mErrorMessage = Utils.findRequiredViewAsType(source, R.id.preview_error_msg, "field 'mErrorMessage'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ImagePreviewFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling the target first makes any repeat unbind hit the exception above.
        this.target = null;

        target.mImagePreview = null;
        target.mH4vPreview = null;
        target.mProgressBar = null;
        target.mErrorMessage = null;
    }
}
