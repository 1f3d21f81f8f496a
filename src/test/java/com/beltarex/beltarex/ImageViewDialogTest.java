/*
 * Tests the image viewer dialog opened from a post. openViewer loads post 101 in PostActivity,
 * clicks its content's second child to open the ImageViewDialog, and waits for the image. One test
 * walks through the storage permission flow before a download; the other shares with the
 * permission already granted.
 */
package com.beltarex.beltarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beltarex.beltarex.post.PostActivity;
import com.beltarex.beltarex.post.Posts;
import com.karumi.dexter.DexterActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImageViewDialogTest {
    /**
     * Robolectric's application, whose shadow records started activities and permission grants.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void savesThePostImageOnceStorageIsAllowed() throws Exception {
        ImageViewDialog viewer = openViewer();

        Posts.tap(viewer.findViewById(R.id.btn_download));
        Posts.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("You have denied the EXTERNAL STORAGE permission", ShadowToast.getTextOfLatestToast());
        // Tapping download again reopens the explanation dialog, which this time is answered yes.
        Posts.tap(viewer.findViewById(R.id.btn_download));
        Posts.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The permission request shows up as a started DexterActivity.
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), request.getComponent().getClassName());
        // The grant comes before DexterActivity is set up from the recorded request, so the
        // permission is already in place when that activity runs.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(DexterActivity.class, request).setup();

        // This is the same gamzo folder that ShareIntents.save writes into.
        File folder = new File(Environment.getExternalStorageDirectory(), "gamzo");
        // Exactly one file means one image was saved; list() stays null until the folder exists.
        AppTestSupport.waitFor(() -> folder.list() != null && folder.list().length == 1);
        assertEquals("Image saved to sdcard/gamzo folder successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharesTheImageWhenStorageIsAllowedAndCloses() throws Exception {
        // With the permission granted up front, sharing goes straight to the chooser.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ImageViewDialog viewer = openViewer();

        Posts.tap(viewer.findViewById(R.id.btn_share));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertEquals("Download the Gamzo App now \nhttps://share.example/app", send.getStringExtra(Intent.EXTRA_TEXT));
        // A non-empty file behind EXTRA_STREAM shows that the bitmap was written before sharing.
        assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
        Posts.tap(viewer.findViewById(R.id.btn_close));
        assertFalse(viewer.isShowing());
    }

    private static ImageViewDialog openViewer() throws Exception {
        PostActivity activity = Posts.open(PostActivity.class, Posts.fetch(101));
        ((ViewGroup) activity.findViewById(R.id.post_content)).getChildAt(1).performClick();
        // Clicking child 1 of the post content opens this dialog, so the latest dialog is the
        // viewer.
        ImageViewDialog viewer = (ImageViewDialog) ShadowDialog.getLatestDialog();
        ImageView image = viewer.findViewById(R.id.image_view);
        // The image loads asynchronously, so the viewer is returned only once its drawable is set.
        AppTestSupport.waitFor(() -> image.getDrawable() != null);
        return viewer;
    }
}
