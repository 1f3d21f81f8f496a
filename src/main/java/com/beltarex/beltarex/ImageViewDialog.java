/*
 * Shows a full-size image from a URL in a dialog with close, download and share buttons. onCreate
 * loads the image through Glide into the bitmap field, which both download and share need; until
 * it arrives those two buttons do nothing. Download and share first check the storage write
 * permission, asking through an explanation dialog and then Dexter when it is missing, and end by
 * saving or sharing the bitmap under a timestamp name. The dialog's context must lead to an
 * activity, because settings, Glide and permission checks all go through findActivity.
 */
package com.beltarex.beltarex;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.RequestOptions;
import com.beltarex.beltarex.ui.ShareIntents;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

public class ImageViewDialog extends AppCompatDialog {

  private String imageUrl;
  /**
   * Null until Glide delivers the image; stays null if the load fails, so download and share keep
   * returning early.
   */
  private Bitmap bitmap;

  @BindView(R.id.image_view)
  ImageView imageView;
  @BindView(R.id.btn_close)
  AppCompatImageView btnClose;
  @BindView(R.id.btn_download)
  AppCompatImageView btnDownload;
  @BindView(R.id.btn_share)
  AppCompatImageView btnShare;

  public ImageViewDialog(Context context, String imageUrl) {
    super(context);
    this.imageUrl = imageUrl;
  }

  // Unwraps context wrappers until the hosting activity is found.
  private Activity findActivity(Context context) {
    if (context == null) {
      return null;
    } else if (context instanceof Activity) {
      return (Activity) context;
    } else if (context instanceof ContextWrapper) {
      return findActivity(((ContextWrapper) context).getBaseContext());
    }
    return null;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_image_view_dialog);
    // Binds against the dialog's own window, which must come after setContentView so the ids
    // exist.
    ButterKnife.bind(this);

    // In night mode the three button icons are tinted white; otherwise they keep their drawable
    // colours.
    if (((AppController) findActivity(getContext()).getApplication()).getSettings().isNightMode()) {
      btnClose.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));
      btnDownload.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));
      btnShare.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));
    }

    // Glide is tied to the hosting activity, so the request follows that activity's lifecycle
    // rather than the dialog's.
    Glide.with(findActivity(getContext()))
        .asBitmap().load(imageUrl)
        .apply(new RequestOptions().placeholder(R.drawable.image_loading).error(R.drawable.image_error))
        .into(new SimpleTarget<Bitmap>() {
          @Override
          public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            // Stored as well as shown, because download and share reuse this same bitmap instead
            // of reading it back from the view.
            bitmap = resource;
            imageView.setImageBitmap(bitmap);
          }
        });
  }

  @OnClick({R.id.btn_close, R.id.btn_download, R.id.btn_share})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.btn_close:
        dismiss();
        break;
      case R.id.btn_download:
        // Does nothing while the image is still loading or after a failed load.
        if (bitmap == null) return;
        // With the permission already granted the explanation dialog is skipped and the image is
        // saved at once.
        if (android.support.v4.app.ActivityCompat.checkSelfPermission(findActivity(getContext()),
            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
          (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
              ? new AlertDialog.Builder(getContext(), android.R.style.Theme_Material_Dialog_Alert)
              : new AlertDialog.Builder(getContext()))
              .setTitle("Permission Required")
              .setMessage("This app want EXTERNAL STORAGE permission to proceed using download function")
              .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                // Dexter asks the system for the permission only after the user accepts the
                // explanation dialog.
                Dexter.withActivity(findActivity(getContext()))
                    .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(new PermissionListener() {
                      @Override
                      public void onPermissionGranted(PermissionGrantedResponse response) {
                        // The current time in milliseconds serves as the file name, so two saves
                        // made in different milliseconds don't overwrite each other; saveImage's
                        // boolean result picks the toast.
                        if (ShareIntents.saveImage(bitmap, String.valueOf(System.currentTimeMillis()))) {
                          es.dmoral.toasty.Toasty.success(getContext(), "Image saved to sdcard/gamzo folder successfully", Toast.LENGTH_SHORT, true).show();
                        } else {
                          es.dmoral.toasty.Toasty.error(getContext(), "An error occurred while saving th image!", Toast.LENGTH_SHORT, true).show();
                        }
                      }

                      @Override
                      public void onPermissionDenied(PermissionDeniedResponse response) {
                        es.dmoral.toasty.Toasty.warning(getContext(), "You have denied the EXTERNAL STORAGE permission", Toast.LENGTH_SHORT, true).show();
                      }

                      @Override
                      public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Continues straight to the system prompt without showing a second
                        // rationale, since the explanation dialog has already been shown.
                        token.continuePermissionRequest();
                      }
                    }).check();
              })
              .setNegativeButton(android.R.string.no, (dialog, which) -> {
                es.dmoral.toasty.Toasty.warning(getContext(), "You have denied the EXTERNAL STORAGE permission", Toast.LENGTH_SHORT, true).show();
                dialog.dismiss();
              }).setIcon(android.R.drawable.ic_dialog_alert).show();
        } else if (ShareIntents.saveImage(bitmap, String.valueOf(System.currentTimeMillis()))) {
          es.dmoral.toasty.Toasty.success(getContext(), "Image saved to sdcard/gamzo folder successfully", Toast.LENGTH_SHORT, true).show();
        } else {
          es.dmoral.toasty.Toasty.error(getContext(), "An error occurred while saving th image!", Toast.LENGTH_SHORT, true).show();
        }
        break;
      case R.id.btn_share:
        if (bitmap == null) return;
        // Same permission flow as download, ending in a share instead of a save.
        if (android.support.v4.app.ActivityCompat.checkSelfPermission(findActivity(getContext()),
            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
          (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
              ? new AlertDialog.Builder(getContext(), android.R.style.Theme_Material_Dialog_Alert)
              : new AlertDialog.Builder(getContext()))
              .setTitle("Permission Required")
              .setMessage("This app want EXTERNAL STORAGE permission to proceed using download function")
              .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                Dexter.withActivity(findActivity(getContext()))
                    .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(new PermissionListener() {
                      @Override
                      public void onPermissionGranted(PermissionGrantedResponse response) {
                        // Shares the cached bitmap under a timestamp name together with a fixed
                        // promotional text.
                        ShareIntents.shareImage(getContext(), bitmap, String.valueOf(System.currentTimeMillis()),
                            "Download the Gamzo App now \nhttps://share.example/app");
                      }

                      @Override
                      public void onPermissionDenied(PermissionDeniedResponse response) {
                        es.dmoral.toasty.Toasty.warning(getContext(), "You have denied the EXTERNAL STORAGE permission", Toast.LENGTH_SHORT, true).show();
                      }

                      @Override
                      public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        token.continuePermissionRequest();
                      }
                    }).check();
              })
              .setNegativeButton(android.R.string.no, (dialog, which) -> {
                es.dmoral.toasty.Toasty.warning(getContext(), "You have denied the EXTERNAL STORAGE permission", Toast.LENGTH_SHORT, true).show();
                dialog.dismiss();
              }).setIcon(android.R.drawable.ic_dialog_alert).show();
        } else {
          ShareIntents.shareImage(getContext(), bitmap, String.valueOf(System.currentTimeMillis()),
              "Download the Gamzo App now \nhttps://share.example/app");
        }
        break;
    }
  }
}
