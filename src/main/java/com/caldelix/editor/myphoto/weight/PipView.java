/*
 * Paints up to three bitmaps in layers on every draw, each centred: the backdrop and then the
 * blurred one, both scaled to cover the view, and last the plain one, scaled to fit inside it. The
 * setters only store bitmaps and invalidate. A null layer is skipped, so any of the three can be
 * left out, and each later layer covers the earlier ones.
 */
package com.caldelix.editor.myphoto.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the backdrop filling the view, then the chosen material pair over it: the blurred one
 * filling the view, the plain one fitted inside.
 */
public class PipView extends View {
    public Bitmap backdrop;
    public Bitmap blurred;
    public Bitmap plain;
    /**
     * Filtering smooths the bitmaps when they are scaled up or down.
     */
    public Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public PipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap) {
        backdrop = bitmap;
        invalidate();
    }

    public void setBitmaps(Bitmap blurred, Bitmap plain) {
        this.blurred = blurred;
        this.plain = plain;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawCentered(canvas, backdrop, true);
        drawCentered(canvas, blurred, true);
        drawCentered(canvas, plain, false);
    }

    /**
     * Draws the bitmap centred, scaled to fill the view or to fit inside it.
     */
    public void drawCentered(Canvas canvas, Bitmap bitmap, boolean fill) {
        if (bitmap == null) {
            return;
        }
        // E.g. a 1000×500 view and a 200×200 bitmap give scales of 5 and 2.5. Fill takes 5 and
        // draws 1000×1000 at top -250, so the overflow is cropped. Fit takes 2.5 and draws 500×500
        // at left 250.
        float scaleX = (float) getWidth() / bitmap.getWidth();
        float scaleY = (float) getHeight() / bitmap.getHeight();
        float scale = fill ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        float left = (getWidth() - w) / 2;
        float top = (getHeight() - h) / 2;
        canvas.drawBitmap(bitmap, null, new RectF(left, top, left + w, top + h), paint);
    }
}
