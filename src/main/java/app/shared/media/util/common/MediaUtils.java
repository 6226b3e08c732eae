/*
 * Static helpers for the media screens: naming and sharing files through FileProvider, GIF
 * encoding, grabbing video frames and a box blur. extractFrames samples a video every
 * FRAME_STEP_MS and writes each frame as a JPEG through saveBitmap. blurBitmap reads the pixels
 * into one int array, runs blurLines over rows and then over columns on that same array, and
 * writes it back. blurLines uses addPixel to keep per-channel window sums, so each pass costs
 * about the same whatever the radius.
 */
package app.shared.media.util.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.bumptech.glide.gifencoder.AnimatedGifEncoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Files, frames, GIFs and bitmaps for the media screens.
 */
public class MediaUtils {
    /** The step between the frames taken from a video. */
    public static final long FRAME_STEP_MS = 200;

    /**
     * A new, uniquely named file in the app's external pictures folder; the file itself is not
     * made, so its existence tells that a job wrote it.
     */
    public static File createTempFile(Context context, String ext) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return new File(dir, "MyPhoto_" + UUID.randomUUID() + ext);
    }

    /**
     * Adds the file to the media store so that gallery apps list it; no MIME type or completion
     * callback is passed.
     */
    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[] {path}, null, null);
    }

    public static void createGif(File file, int delayMs, List<Bitmap> bitmaps) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            AnimatedGifEncoder encoder = new AnimatedGifEncoder();
            encoder.start(out);
            // The delay is per frame in milliseconds; e.g. 200 gives five frames a second.
            encoder.setDelay(delayMs);
            // Loops for ever.
            encoder.setRepeat(0);
            for (Bitmap bitmap : bitmaps) {
                encoder.addFrame(bitmap);
            }
            // finish ends the GIF data, and try-with-resources then closes the stream, also when a
            // frame throws.
            encoder.finish();
        }
    }

    /**
     * A frame every FRAME_STEP_MS across the video, each saved as a JPEG in the cache folder.
     */
    public static List<File> extractFrames(Context context, String videoPath) throws IOException {
        List<File> files = new ArrayList<>();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // Duration metadata is in milliseconds.
            long duration = Long.parseLong(
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            // E.g. a 1000 ms video is sampled at 0, 200, 400, 600 and 800 ms, so it gives at most
            // five frames.
            for (long ms = 0; ms < duration; ms += FRAME_STEP_MS) {
                // getFrameAtTime takes microseconds, hence the factor 1000; OPTION_CLOSEST asks
                // for the frame nearest that time rather than the nearest sync frame.
                Bitmap frame = retriever.getFrameAtTime(ms * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
                // A frame that can't be read is skipped, so the list can hold fewer files than
                // there are steps, and list indexes don't map to fixed times.
                if (frame != null) {
                    // Each frame gets its own uniquely named cache file, and nothing here deletes
                    // them.
                    File file = File.createTempFile("frame", ".jpg", context.getCacheDir());
                    saveBitmap(frame, file);
                    files.add(file);
                }
            }
        } finally {
            // Released in finally, so the retriever is freed even when parsing or saving throws.
            retriever.release();
        }
        return files;
    }

    /**
     * A box blur, one pass along the rows and one along the columns; a copy unless inPlace.
     */
    public static Bitmap blurBitmap(Bitmap source, int radius, boolean inPlace) {
        // The copy is mutable ARGB_8888 because setPixels needs a mutable bitmap; with inPlace the
        // source itself must be mutable.
        Bitmap bitmap = inPlace ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Rows first: a row is w pixels one apart, and rows start w apart. Columns next: a column
        // is h pixels w apart, and columns start 1 apart. Both passes on the same array give a
        // square window of (2·radius+1)² pixels away from the edges; radius 0 leaves every pixel
        // unchanged.
        blurLines(pixels, w, h, 1, w, radius);
        blurLines(pixels, h, w, w, 1, radius);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Replaces each pixel of each line with the mean of the pixels within radius of it on that
     * line; a line has length pixels, step apart, and lines start lineStep apart.
     */
    public static void blurLines(int[] pixels, int length, int lines, int step, int lineStep, int radius) {
        // The line is copied out because results are written back into pixels as the loop runs,
        // and the sliding sums must keep reading the unblurred values.
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                line[i] = pixels[l * lineStep + i * step];
            }
            // The window's channel sums, slid along the line.
            int[] sum = new int[4];
            // Seeds the window for i = 0 with pixels 0..radius, cut off at the line's end.
            for (int j = 0; j <= Math.min(radius, length - 1); j++) {
                addPixel(sum, line[j], 1);
            }
            for (int i = 0; i < length; i++) {
                // n counts the pixels actually inside the window, so edge pixels average fewer;
                // e.g. length 5 and radius 2 give n = 3 at i = 0, 4 at i = 1 and 5 at i = 2.
                int n = Math.min(length - 1, i + radius) - Math.max(0, i - radius) + 1;
                int pixel = 0;
                for (int c = 0; c < 4; c++) {
                    // Channel c is byte c of the ARGB int (blue, green, red, alpha for c = 0..3);
                    // integer division truncates each mean.
                    pixel |= (sum[c] / n) << (c * 8);
                }
                pixels[l * lineStep + i * step] = pixel;
                // After writing pixel i, the window slides to i + 1: it takes in the pixel radius
                // + 1 ahead and drops the one radius behind. E.g. with radius 2, step i = 2 adds
                // pixel 5 if the line has one and drops pixel 0.
                if (i + radius + 1 < length) {
                    addPixel(sum, line[i + radius + 1], 1);
                }
                if (i - radius >= 0) {
                    addPixel(sum, line[i - radius], -1);
                }
            }
        }
    }

    public static void addPixel(int[] sum, int pixel, int sign) {
        for (int c = 0; c < 4; c++) {
            // The unsigned shift and the mask read each channel as 0..255; sign is 1 to add a
            // pixel and -1 to remove it.
            sum[c] += sign * ((pixel >>> (c * 8)) & 0xFF);
        }
    }

    public static void saveBitmap(Bitmap bitmap, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90 stores no alpha; try-with-resources closes the stream.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    public static Uri getContentUri(Context context, File file) {
        // The authority is the package name plus ".fileprovider". It must match the provider
        // declared for the app, and the file must lie in one of that provider's configured paths,
        // or getUriForFile throws.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    public static void openFile(Context context, File file) {
        // The extension comes from the file name, e.g. "a.gif" gives "gif" and then "image/gif";
        // an unknown extension gives a null type.
        String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(getContentUri(context, file), MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
