/*
 * Stand-in for the SeekArc library (com.triggertrap.seekarc). The artifact is not served by the
 * Maven registry used for this build, so this view is written from what the app's AudioPlayer
 * (player themes 2 and 4) calls: colours, arc width, touch-inside flag, progress and the change
 * listener. Its look and touch mapping are this project's own.
 */
package com.triggertrap.seekarc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * Circular seek bar. A full circle is drawn in the arc colour, and the progress (0..100) is drawn
 * over it clockwise from the top in the progress colour, both with the arc width. Dragging on the
 * circle turns the touch angle into progress. With touch-inside off, touches in the inner part of
 * the circle (closer to the centre than three quarters of the radius) are ignored, so the artwork
 * inside the ring does not seek.
 */
public class SeekArc extends View {

    /**
     * Told when the progress changes (fromUser is true for touches) and when a drag starts and
     * ends.
     */
    public interface OnSeekArcChangeListener {
        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekArc seekArc);

        void onStopTrackingTouch(SeekArc seekArc);
    }

    private static final int MAX = 100;
    private static final int START_ANGLE = -90;
    private static final float INNER_IGNORE_RATIO = 0.75f;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private OnSeekArcChangeListener onSeekArcChangeListener;
    private int progress = 0;
    private int arcWidth;
    private boolean touchInside = true;

    public SeekArc(Context context) {
        super(context);
        init();
    }

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeekArc(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        arcWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics()));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#3F51B5"));
        applyArcWidth();
    }

    private void applyArcWidth() {
        arcPaint.setStrokeWidth(arcWidth);
        progressPaint.setStrokeWidth(arcWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getArcRadius();
        float cx = getCenterX();
        float cy = getCenterY();
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(arcRect, START_ANGLE, 360, false, arcPaint);
        canvas.drawArc(arcRect, START_ANGLE, 360f * progress / MAX, false, progressPaint);
    }

    private float getCenterX() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
    }

    private float getCenterY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    /**
     * Radius of the stroke's centre line, so the whole stroke fits inside the padded view.
     */
    private float getArcRadius() {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.max(0f, Math.min(w, h) / 2f - arcWidth / 2f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!touchInside && isInInnerPart(event.getX(), event.getY())) {
                    return false;
                }
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                setPressed(true);
                if (onSeekArcChangeListener != null) {
                    onSeekArcChangeListener.onStartTrackingTouch(this);
                }
                updateOnTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                updateOnTouch(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (onSeekArcChangeListener != null) {
                    onSeekArcChangeListener.onStopTrackingTouch(this);
                }
                return true;
        }
        return true;
    }

    private boolean isInInnerPart(float x, float y) {
        float dx = x - getCenterX();
        float dy = y - getCenterY();
        float distance = (float) Math.sqrt(dx * dx + dy * dy);
        return distance < getArcRadius() * INNER_IGNORE_RATIO;
    }

    /**
     * Angle measured clockwise from the top of the circle, 0 to 360, mapped onto 0..100.
     */
    private void updateOnTouch(MotionEvent event) {
        double angle = Math.toDegrees(Math.atan2(event.getX() - getCenterX(), getCenterY() - event.getY()));
        if (angle < 0) {
            angle += 360;
        }
        updateProgress((int) Math.round(angle * MAX / 360), true);
    }

    private void updateProgress(int newProgress, boolean fromUser) {
        newProgress = Math.max(0, Math.min(MAX, newProgress));
        if (newProgress == progress) {
            return;
        }
        progress = newProgress;
        invalidate();
        if (onSeekArcChangeListener != null) {
            onSeekArcChangeListener.onProgressChanged(this, progress, fromUser);
        }
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        onSeekArcChangeListener = listener;
    }

    /**
     * Sets the progress (clamped to 0..100); a change is reported with fromUser false.
     */
    public void setProgress(int progress) {
        updateProgress(progress, false);
    }

    public int getProgress() {
        return progress;
    }

    public void setArcWidth(int arcWidth) {
        this.arcWidth = arcWidth;
        applyArcWidth();
        invalidate();
    }

    public void setArcColor(int color) {
        arcPaint.setColor(color);
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    /**
     * With false, touches in the inner part of the circle are ignored; with true (the default)
     * the whole view seeks.
     */
    public void setTouchInSide(boolean isEnabled) {
        touchInside = isEnabled;
    }
}
