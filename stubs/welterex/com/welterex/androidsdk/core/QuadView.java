/*
 * Stand-in for the vendor SDK's (com.welterex.androidsdk, not served by the registries here) GL
 * view that shows a four-view (2x2 "quad") picture in 3D on the lightfield display. A plain view
 * here: it draws the top-left view of the quad, fitted by the scale type.
 */
package com.welterex.androidsdk.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * onDraw takes the top-left quarter of the set bitmap as its source rectangle, then either crops
 * that source to cover the view (CROP_FILL) or shrinks the target to keep the aspect ratio (every
 * type but FILL), with CROP_FIT_SQUARE first cutting a centred square from the quarter; both
 * setters invalidate so a change redraws.
 */
public class QuadView extends View {
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap mQuadBitmap;
    private ScaleType mScaleType = ScaleType.FIT_CENTER;

    public QuadView(Context context) {
        super(context);
    }

    public QuadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setQuadBitmap(Bitmap quadBitmap) {
        mQuadBitmap = quadBitmap;
        invalidate();
    }

    public Bitmap getQuadBitmap() {
        return mQuadBitmap;
    }

    public Bitmap getBitmap() {
        return mQuadBitmap;
    }

    public void setScaleType(ScaleType scaleType) {
        mScaleType = scaleType;
        invalidate();
    }

    public ScaleType getScaleType() {
        return mScaleType;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mQuadBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int viewWidth = Math.max(1, mQuadBitmap.getWidth() / 2);
        int viewHeight = Math.max(1, mQuadBitmap.getHeight() / 2);
        Rect source = new Rect(0, 0, viewWidth, viewHeight);
        if (mScaleType == ScaleType.CROP_FIT_SQUARE) {
            int side = Math.min(viewWidth, viewHeight);
            source.set((viewWidth - side) / 2, (viewHeight - side) / 2,
                    (viewWidth + side) / 2, (viewHeight + side) / 2);
        }
        float sourceWidth = source.width();
        float sourceHeight = source.height();
        float scaleX = getWidth() / sourceWidth;
        float scaleY = getHeight() / sourceHeight;
        RectF target = new RectF(0, 0, getWidth(), getHeight());
        if (mScaleType == ScaleType.CROP_FILL) {
            float scale = Math.max(scaleX, scaleY);
            float cropWidth = getWidth() / scale;
            float cropHeight = getHeight() / scale;
            source.set((int) ((sourceWidth - cropWidth) / 2), (int) ((sourceHeight - cropHeight) / 2),
                    (int) ((sourceWidth + cropWidth) / 2), (int) ((sourceHeight + cropHeight) / 2));
        } else if (mScaleType != ScaleType.FILL) {
            float scale = Math.min(scaleX, scaleY);
            float width = sourceWidth * scale;
            float height = sourceHeight * scale;
            target.set((getWidth() - width) / 2, (getHeight() - height) / 2,
                    (getWidth() + width) / 2, (getHeight() + height) / 2);
        }
        canvas.drawBitmap(mQuadBitmap, source, target, mPaint);
    }
}
