// Replacement for the image picker library (com.esafirm.imagepicker), which no registry here
// serves: the members this app calls, written from its callers.
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.Intent;

public class ImagePicker {
    public static final int REQUEST_CODE = 553;

    public Activity activity;
    public int arrowColor = -1;
    public int theme;
    public boolean single;

    public static ImagePicker create(Activity activity) {
        ImagePicker picker = new ImagePicker();
        picker.activity = activity;
        return picker;
    }

    public ImagePicker toolbarArrowColor(int color) {
        arrowColor = color;
        return this;
    }

    public ImagePicker theme(int theme) {
        this.theme = theme;
        return this;
    }

    public ImagePicker single() {
        single = true;
        return this;
    }

    public void start() {
        Intent intent = new Intent(activity, ImagePickerActivity.class)
                .putExtra("arrowColor", arrowColor)
                .putExtra("theme", theme)
                .putExtra("single", single);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
