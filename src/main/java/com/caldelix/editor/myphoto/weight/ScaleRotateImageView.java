/*
 * Lets the user place an image by touch, with every change built up in one Matrix that is set as
 * the image matrix. A new bitmap is first fitted into the middle half of the view. After that, one
 * finger moves the image by how far it moved since the last event. With two fingers, each move
 * scales by the ratio of their distance to the last one and turns by the change in their angle,
 * both around their midpoint. The last-position, distance and angle fields are the baseline each
 * next event is measured from, so every touch phase refreshes them.
 */
package com.caldelix.editor.myphoto.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that one finger moves and two fingers scale and turn, through its image matrix.
 */
public class ScaleRotateImageView extends AppCompatImageView {
    public Matrix matrix = new Matrix();
    public float lastX;
    public float lastY;
    public float lastDistance;
    public float lastAngle;

    public ScaleRotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With the MATRIX scale type the view draws through the image matrix instead of fitting
        // the image itself.
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // Starts fitted in the middle half of the view, once the view has its size.
        post(() -> {
            // setRectToRect replaces any earlier transform. E.g. in an 800×800 view, a 400×200
            // bitmap goes into the box 200..600 at scale 1 and is centred at y 300..500.
            matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(getWidth() / 4f, getHeight() / 4f, getWidth() * 3 / 4f, getHeight() * 3 / 4f),
                    Matrix.ScaleToFit.CENTER);
            setImageMatrix(matrix);
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Sets the baselines for the two-finger gesture, so the first move scales and
                // turns from this point.
                lastDistance = distance(event);
                lastAngle = angle(event);
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                // The finger that stays goes on moving the image.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stays);
                lastY = event.getY(stays);
                break;
            }
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float distance = distance(event);
                    float angle = angle(event);
                    float midX = (event.getX(0) + event.getX(1)) / 2;
                    float midY = (event.getY(0) + event.getY(1)) / 2;
                    // The ratio is relative to the last move; e.g. 300 px now over 200 px before
                    // grows the image 1.5 times around the midpoint. The baselines are updated
                    // afterwards, so the next move applies only its own change.
                    matrix.postScale(distance / lastDistance, distance / lastDistance, midX, midY);
                    // A crossing of ±180° makes the difference near ±360°, which turns the image
                    // the same as the small real step.
                    matrix.postRotate(angle - lastAngle, midX, midY);
                    lastDistance = distance;
                    lastAngle = angle;
                } else {
                    // Only the movement since the last event is applied, so translations add up in
                    // the matrix.
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                setImageMatrix(matrix);
                break;
        }
        // Returning true for every event keeps the rest of the gesture coming to this view after
        // ACTION_DOWN.
        return true;
    }

    public static float distance(MotionEvent event) {
        // Uses pointers 0 and 1 only; a third finger is ignored.
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    public static float angle(MotionEvent event) {
        // atan2 gives the angle of the line from pointer 0 to pointer 1, in -180..180 degrees.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
