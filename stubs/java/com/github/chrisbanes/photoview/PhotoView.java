// Stand-in for the PhotoView library (com.github.chrisbanes.photoview): an ImageView that a double tap
// zooms to 2x around the tapped point through its image matrix, and a second double tap sets back to 1x.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private final GestureDetector detector;
    private ScaleType fitType;
    private boolean zoomed;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                toggleZoom(e.getX(), e.getY());
                return true;
            }
        });
        setClickable(true);
    }

    private void toggleZoom(float x, float y) {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || getWidth() == 0) {
            return;
        }
        if (zoomed) {
            setScaleType(fitType);
            zoomed = false;
            return;
        }
        // 1x is the drawable fitted into the view; 2x scales that fit about the tapped point.
        Matrix matrix = new Matrix();
        matrix.setRectToRect(
                new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom()),
                Matrix.ScaleToFit.CENTER);
        matrix.postScale(2f, 2f, x, y);
        fitType = getScaleType();
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
        zoomed = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = detector.onTouchEvent(event);
        // The view's own handling keeps click and long-click listeners working.
        return super.onTouchEvent(event) || handled;
    }
}
