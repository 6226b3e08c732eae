/*
 * Keeps the saved photo paths as one JSON array string under a single key in private
 * SharedPreferences, and wraps the file and share helpers of MediaUtils. Every change rereads the
 * whole array, edits the list in memory and writes all of it back, so the stored order is the list
 * order.
 */
package app.data.photo.store.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import app.shared.media.util.common.MediaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's saved photos: their paths in stored order.
 */
public class PhotoStore {
    public static final String KEY_PATHS = "photo_paths";

    public static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("photo_store", Context.MODE_PRIVATE);
    }

    public static List<String> getPhotoPaths(Context context) {
        List<String> paths = new ArrayList<>();
        try {
            // A missing key reads as "[]", so an empty store gives an empty list; malformed JSON
            // is logged and only the paths read before the error are returned.
            JSONArray array = new JSONArray(preferences(context).getString(KEY_PATHS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                paths.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paths;
    }

    public static void savePhotoPaths(Context context, List<String> paths) {
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // a getPhotoPaths call right after already sees the new list.
        preferences(context).edit().putString(KEY_PATHS, new JSONArray(paths).toString()).apply();
    }

    public static void addPhotoPath(Context context, String path) {
        List<String> paths = getPhotoPaths(context);
        // Appends to the end, so the newest photo is last; the same path can be stored twice.
        paths.add(path);
        savePhotoPaths(context, paths);
    }

    public static File createOutputFile(Context context, String ext) {
        return MediaUtils.createTempFile(context, ext);
    }

    public static void shareFile(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, MediaUtils.getContentUri(context, file))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The read-permission flag lets the chosen app open the FileProvider Uri; the chooser is
        // given no title.
        context.startActivity(Intent.createChooser(intent, null));
    }
}
