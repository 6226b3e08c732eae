// Stand-in for the photo editor library (com.cize.danpulin), which no registry here serves; a
// whole editor is not rebuilt.
package com.cize.danpulin;

import android.app.Activity;
import android.content.Intent;

public class Mani {
    public static final int REQUEST_CODE = 1230;

    public static void startEditor(Activity activity, String input, String output) {
        Intent intent = new Intent(activity, EditorActivity.class)
                .putExtra("input", input)
                .putExtra("output", output);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
