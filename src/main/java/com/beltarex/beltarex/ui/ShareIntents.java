/*
 * Builds ACTION_SEND intents for text or images. Text goes to a named app package or, when none is
 * given or that app is not installed, to the system chooser. Images are first written as PNG to
 * external storage and then attached by file URI.
 */
package com.beltarex.beltarex.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Sharing to other apps and saving images to external storage.
 */
public class ShareIntents {

    public static void shareToWhatsApp(Context context, String text) {
        // Targets one fixed package; shareTo falls back to the chooser when no activity in that
        // package handles the intent.
        shareTo(context, text, "com.whatsapp");
    }

    public static void shareToFacebook(Context context, String text) {
        shareTo(context, text, "com.facebook.katana");
    }

    /**
     * Any app through the chooser.
     */
    public static void shareText(Context context, String text) {
        shareTo(context, text, null);
    }

    /**
     * Saves the bitmap, then shares it with the text through the chooser.
     */
    public static void shareImage(Context context, Bitmap bitmap, String name, String text) {
        // A null file means saving failed; the share still opens, carrying only the text.
        File file = save(bitmap, name);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (file != null) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        }
        // The chooser is the intent actually started, so it needs its own new-task flag to be
        // started from a non-activity context.
        context.startActivity(Intent.createChooser(intent, "Share via").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Saves the bitmap as PNG in the gamzo folder of external storage; false when it fails.
     */
    public static boolean saveImage(Bitmap bitmap, String name) {
        return save(bitmap, name) != null;
    }

    private static File save(Bitmap bitmap, String name) {
        // Sharing and saving both write into this one folder, so a repeated name overwrites the
        // earlier PNG.
        File dir = new File(Environment.getExternalStorageDirectory(), "gamzo");
        File file = new File(dir, name + ".png");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect; a false from compress or any
            // exception while writing yields null.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? file : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static void shareTo(Context context, String text, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (packageName == null) {
            context.startActivity(Intent.createChooser(intent, "Share via").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        intent.setPackage(packageName);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Clearing the package lets the chooser list every app that accepts plain text.
            context.startActivity(Intent.createChooser(intent.setPackage(null), "Share via").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
