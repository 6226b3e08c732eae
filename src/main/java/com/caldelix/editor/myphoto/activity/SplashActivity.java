/*
 * Shows the splash layout for 1.5 seconds, then finishes itself and opens GalleryActivity.
 */
package com.caldelix.editor.myphoto.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.caldelix.editor.myphoto.R;

import lib.photo.core.common.base.BaseActivity;

public class SplashActivity extends BaseActivity {
    public final Runnable startNextRunnable =
            () -> {
                // Finishing removes the splash from the back stack, so pressing back in the
                // gallery does not return here.
                finish();
                startActivity(new Intent(context, GalleryActivity.class));
            };

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handler comes from BaseActivity; the delay is given in milliseconds.
        handler.postDelayed(startNextRunnable, 1500);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending runnable means that leaving the splash early does not open the
        // gallery afterwards.
        handler.removeCallbacks(startNextRunnable);
    }
}
