/*
 * Checks that the launcher intent opens SplashActivity, which is still open after 1400 ms of
 * main-looper time, is finishing by 1500 ms, and has started GalleryActivity.
 */
package com.caldelix.editor.myphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.caldelix.editor.myphoto.activity.GalleryActivity;
import com.caldelix.editor.myphoto.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void launcherShowsSplashThenGallery() throws Exception {
        Activity splash = AppHost.startLauncher().get();
        assertTrue(splash instanceof SplashActivity);
        // The paused looper lets the test move the clock exactly, so the splash delay is pinned
        // between these two points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertFalse(splash.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        assertEquals(GalleryActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
