/*
 * Opens the launcher activity and saves its screen, then runs the main looper for 1.5 seconds of
 * fake time so that whatever the splash schedules can start the next activity, which is then
 * started and saved as the gallery screen.
 */
package com.caldelix.editor.myphoto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * Starts the app from its launcher under Robolectric, as the README says; not part of the test
 * suite. Writes a PNG of each screen it shows under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        Activity splash = AppHost.startLauncher().get();
        save(splash, "splash");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        save(AppHost.start(shadowOf(splash).getNextStartedActivity()).get(), "gallery");
    }

    /**
     * Draws the decor view at its laid-out size into an ARGB bitmap; PNG is lossless, so the
     * quality of 100 is ignored, and mkdirs creates target/screens when it is missing.
     */
    public static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written: " + file.getAbsolutePath());
    }
}
