/*
 * Test helpers for driving screens: start resolves an Intent to its activity class through the
 * package manager and brings the activity to resumed, returnResult delivers a finished screen's
 * result to its caller, and idle runs the tasks waiting on the main looper. Tests chain them:
 * start a screen, click, read the next started intent, start that screen, then return its result.
 * image writes small fixture files, and waitFor polls while background threads work.
 */
package com.caldelix.editor.myphoto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The host's part under Robolectric: starts the screen an intent names, as Android would, and
 * hands a finished screen's result back.
 */
public class AppHost {
    public static <T extends Activity> ActivityController<T> start(Intent intent) throws Exception {
        // FileProvider keeps the folders of the first test that used it; each test has its own.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Resolving through the package manager follows the manifest, so explicit and implicit
        // intents both find their class.
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name;
        @SuppressWarnings("unchecked")
        Class<T> screen = (Class<T>) Class.forName(name);
        // setup takes the activity through create, start and resume; idle then runs what those
        // steps posted to the main looper.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        idle();
        return controller;
    }

    public static <T extends Activity> ActivityController<T> startLauncher() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        return start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg));
    }

    public static void returnResult(Activity finished, Activity caller, Intent request) {
        // The result is matched to the request intent, so the caller's onActivityResult gets the
        // request code it used.
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /** A solid image file, for a photo or a frame. */
    public static File image(File file, int color) throws Exception {
        file.getParentFile().mkdirs();
        // A 40×30 bitmap saved as lossless PNG, so the colour reads back exactly; parent folders
        // are made first.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** ButterKnife takes no click until the main looper has run the one before. */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the background work meets the condition. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 tries 50 ms apart, about 10 s, with the looper run between tries so posted
        // results are handled.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        // Checked once more after the loop, so a condition met on the last pass still passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
