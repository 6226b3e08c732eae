/*
 * Checks PipEditActivity: its strip of material pairs, loading the selected pair into PipView's
 * plain and blurred bitmaps, an imported photo shown sharp over a blurred backdrop and moved,
 * scaled and turned by touch, and saving the panel; it also tests MediaUtils.blurBitmap on its
 * own. Loads are asynchronous, so each test waits with AppHost.waitFor until the bitmap it
 * inspects is set. Gestures are built with touch, fed straight to
 * ScaleRotateImageView.onTouchEvent, and read back from the image matrix.
 */
package com.caldelix.editor.myphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import app.shared.media.util.common.MediaUtils;

import com.caldelix.editor.myphoto.activity.PipEditActivity;
import com.caldelix.editor.myphoto.weight.ScaleRotateImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class PipEditTest {
    public Context context = RuntimeEnvironment.getApplication();

    public PipEditActivity pipEdit(String photo) throws Exception {
        return (PipEditActivity) AppHost.start(new Intent(context, PipEditActivity.class).putExtra("BUNDLE_DATA", photo)).get();
    }

    /** The colour at the middle of the plain material PipView draws. */
    public int plainColor(PipEditActivity pip) {
        // Reads the centre pixel of plain, so callers first wait until plain is set, as every test
        // here does.
        return pip.pipView.plain.getPixel(pip.pipView.plain.getWidth() / 2, pip.pipView.plain.getHeight() / 2);
    }

    @Test
    public void stripListsEachMaterialOnceAndLoadsTheFirstPair() throws Exception {
        PipEditActivity pip = pipEdit(null);
        assertEquals(2, pip.adapter.getItemCount());
        // Two items: each material appears once even though it comes as a pair with its _b
        // companion, and item 0 is the circle asset.
        assertEquals("file:///android_asset/material/circle.png", pip.adapter.getItem(0).toString());
        AppHost.waitFor(() -> pip.pipView.plain != null);
        assertEquals(Color.rgb(0xFF, 0xB3, 0x00), plainColor(pip));
        // The "_b" companion of the pair is the blurred look: its edge is soft.
        assertTrue(Color.alpha(pip.pipView.blurred.getPixel(48, 7)) < 255);
    }

    @Test
    public void tapLoadsThatPair() throws Exception {
        PipEditActivity pip = pipEdit(null);
        AppHost.waitFor(() -> pip.pipView.plain != null);
        AppHost.click(pip.recyclerView.findViewHolderForAdapterPosition(1).itemView);
        // The test waits on the colour rather than on null because plain is already set from the
        // first pair; the second material's colour replaces it once that pair has loaded.
        AppHost.waitFor(() -> plainColor(pip) == Color.rgb(0x26, 0xA6, 0x9A));
        assertEquals(1, pip.adapter.selectedPosition);
        assertTrue(pip.recyclerView.findViewHolderForAdapterPosition(1).itemView.isSelected());
    }

    public static MotionEvent touch(int action, float... xy) {
        // xy holds x, y pairs, one per pointer; pointer i gets id i, and integer division drops an
        // odd trailing value.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant; the remaining arguments are zero meta,
        // button, device, edge, source and flag values, with x and y precisions of 1.
        return MotionEvent.obtain(now, now, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void importedPhotoShowsSharpOverItsBlurAndMovesScalesAndTurns() throws Exception {
        // A single white pixel on black lets one point tell the sharp image, where it stays white,
        // from the blurred backdrop, where it is spread out.
        Bitmap dot = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        dot.eraseColor(Color.BLACK);
        dot.setPixel(30, 30, Color.WHITE);
        File photo = File.createTempFile("photo", ".png", context.getCacheDir());
        try (OutputStream out = new FileOutputStream(photo)) {
            dot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PipEditActivity pip = pipEdit(photo.getPath());
        AppHost.waitFor(() -> pip.pipView.backdrop != null);
        Bitmap sharp = ((android.graphics.drawable.BitmapDrawable) pip.scaleRotateImageView.getDrawable()).getBitmap();
        assertEquals(Color.WHITE, sharp.getPixel(30, 30));
        assertNotEquals(Color.WHITE, pip.pipView.backdrop.getPixel(30, 30));

        ScaleRotateImageView view = pip.scaleRotateImageView;
        float[] start = new float[9];
        view.getImageMatrix().getValues(start);
        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        // Dragging one finger from (10, 10) to (30, 15) must shift the matrix by exactly (20, 5).
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 30, 15));
        float[] moved = new float[9];
        view.getImageMatrix().getValues(moved);
        assertEquals(start[Matrix.MTRANS_X] + 20, moved[Matrix.MTRANS_X], 0.01);
        assertEquals(start[Matrix.MTRANS_Y] + 5, moved[Matrix.MTRANS_Y], 0.01);

        // The second finger goes down at pointer index 1, which is encoded in the action's
        // pointer-index bits; the two fingers start 10 px apart along x.
        view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 30, 15, 40, 15));
        // Twice as far apart, and turned a quarter.
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 30, 15, 30, 35));
        float[] turned = new float[9];
        view.getImageMatrix().getValues(turned);
        // The fingers go from 10 apart along x to 20 apart along y, so the scale doubles and the
        // image turns 90 degrees: cos 90 makes MSCALE_X 0, and MSKEW_Y becomes sin 90 times twice
        // the scale before the pinch.
        assertEquals(0, turned[Matrix.MSCALE_X], 0.01);
        assertEquals(2 * moved[Matrix.MSCALE_X], turned[Matrix.MSKEW_Y], 0.01);
    }

    @Test
    public void saveWritesThePanelAndOffersToOpenIt() throws Exception {
        PipEditActivity pip = pipEdit(null);
        AppHost.waitFor(() -> pip.pipView.plain != null);
        AppHost.click(pip.findViewById(R.id.save));
        // The saved image must be as wide as the panel, and its middle must show the first
        // material's colour (0xFF, 0xB3), with 8 per channel allowed for encoding.
        Bitmap saved = BitmapFactory.decodeFile(pip.outputFile.getPath());
        assertEquals(pip.image_panel.getWidth(), saved.getWidth());
        int middle = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        assertEquals(0xFF, Color.red(middle), 8);
        assertEquals(0xB3, Color.green(middle), 8);
        TextView text = pip.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(context.getString(R.string.save_media_success), text.getText().toString());

        AppHost.click(pip.findViewById(com.google.android.material.R.id.snackbar_action));
        // The snackbar action opens the saved file with ACTION_VIEW; only the last path segment is
        // compared, so the form of the URI is not fixed here.
        Intent open = shadowOf(pip).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(pip.outputFile.getName(), open.getData().getLastPathSegment());
    }

    @Test
    public void blurKeepsTheSizeAndSoftensEdges() {
        Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        bitmap.setPixel(10, 5, Color.WHITE);
        // The expected values trace a 5 × 5 box reaching 2 pixels on each side of the white pixel:
        // 255 / 25 = 10 by integer division at the centre and at the corner (12, 7), and 0 at (13,
        // 5), which is 3 pixels away.
        Bitmap blurred = MediaUtils.blurBitmap(bitmap, 2, false);
        assertEquals(20, blurred.getWidth());
        assertEquals(10, blurred.getHeight());
        // The input keeps its white pixel, so the blur writes its result to a separate bitmap and
        // leaves the input as it was.
        assertEquals(Color.WHITE, bitmap.getPixel(10, 5));
        // The white spreads evenly over the 5 x 5 box around it.
        assertEquals(255 / 25, Color.red(blurred.getPixel(10, 5)));
        assertEquals(255 / 25, Color.red(blurred.getPixel(12, 7)));
        assertEquals(0, Color.red(blurred.getPixel(13, 5)));
    }
}
