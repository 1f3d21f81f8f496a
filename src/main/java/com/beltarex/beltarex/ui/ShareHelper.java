/*
 * Shares the app's background drawable as an image with a fixed invitation text, handing both to
 * ShareIntents.shareImage.
 */
package com.beltarex.beltarex.ui;

import android.app.Activity;

import com.beltarex.beltarex.R;
import com.beltarex.beltarex.chrome.ShareTabLauncher;

public class ShareHelper {

    /**
     * "Share to friends": the app's image with its download link.
     */
    public static void share(Activity activity) {
        // The current time in milliseconds names the saved PNG, so each share writes a new file
        // instead of replacing the last one.
        ShareIntents.shareImage(activity, ShareTabLauncher.drawableToBitmap(activity, R.drawable.background),
                String.valueOf(System.currentTimeMillis()), "Download the Newsreel App now \nhttps://goo.gl/ezDFhW");
    }
}
