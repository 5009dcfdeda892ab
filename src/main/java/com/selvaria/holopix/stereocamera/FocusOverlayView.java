/*
 * Turns each finished tap into a point whose x and y are divided by the view's width and height,
 * then stores it, redraws and passes it to the listener. onDraw scales the stored fractions back
 * to pixels, so the ring keeps its relative place if the view changes size. For example, a tap at
 * (540, 960) on a 1080x1920 view becomes (0.5, 0.5).
 */
package com.selvaria.holopix.stereocamera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Lies over the camera preview: a tap marks the point to focus on with a ring and hands it on in
 * view-relative coordinates (0..1 on each axis).
 */
public class FocusOverlayView extends View {
    public interface OnFocusPointListener {
        void onFocusPoint(PointF point);
    }

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    @Nullable
    private PointF mFocusPoint;
    @Nullable
    private OnFocusPointListener mListener;

    public FocusOverlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(4f);
        mRingPaint.setColor(Color.WHITE);
    }

    public void setOnFocusPointListener(@Nullable OnFocusPointListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP acts. Every other event still returns true so that the gesture keeps
        // arriving up to its UP. A zero width or height is skipped, since dividing by it would
        // give infinite or NaN fractions.
        if (event.getAction() != MotionEvent.ACTION_UP || getWidth() == 0 || getHeight() == 0) {
            return true;
        }
        mFocusPoint = new PointF(event.getX() / getWidth(), event.getY() / getHeight());
        invalidate();
        // Reports the tap as a click, so click listeners and accessibility services see it.
        performClick();
        if (mListener != null) {
            // The listener receives the same PointF object the ring is drawn from.
            mListener.onFocusPoint(mFocusPoint);
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mFocusPoint != null) {
            // The radius is a tenth of the shorter side: on 1080x1920 that is 108 px, centred at
            // the stored fractions times the size.
            float radius = Math.min(getWidth(), getHeight()) / 10f;
            canvas.drawCircle(mFocusPoint.x * getWidth(), mFocusPoint.y * getHeight(), radius, mRingPaint);
        }
    }
}
