/*
 * Binds the image dialog's image view and three buttons into an ImageViewDialog's fields and sends
 * every button click to its one onViewClicked(View), which tells the buttons apart by id. The
 * clickable views are also kept here so unbind can remove their listeners; unbind may run only
 * once.
 */
package com.beltarex.beltarex;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ImageViewDialog_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; a null here means unbind already ran.
   */
  private ImageViewDialog target;

  /**
   * Each is kept only to clear its listener in unbind, alongside the dialog's own field for the
   * same view.
   */
  private View closeView;
  private View downloadView;
  private View shareView;

  public ImageViewDialog_ViewBinding(ImageViewDialog target) {
    // The dialog window's decor view is the lookup root, so setContentView must have run before
    // this constructor.
    this(target, target.getWindow().getDecorView());
  }

  public ImageViewDialog_ViewBinding(final ImageViewDialog target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    View view;
    // Each button is found once, cast into the dialog's field, then given a listener; a missing id
    // or wrong type throws with the quoted description.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onViewClicked'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", AppCompatImageView.class);
    closeView = view;
    // All three listeners pass the clicked view on, so the dialog's switch on view.getId() decides
    // the action; the debouncing listener drops repeat taps until it re-enables itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_download, "field 'btnDownload' and method 'onViewClicked'");
    target.btnDownload = Utils.castView(view, R.id.btn_download, "field 'btnDownload'", AppCompatImageView.class);
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onViewClicked'");
    target.btnShare = Utils.castView(view, R.id.btn_share, "field 'btnShare'", AppCompatImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ImageViewDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second call throw instead of repeating the work.
    this.target = null;

    target.imageView = null;
    target.btnClose = null;
    target.btnDownload = null;
    target.btnShare = null;

    // Listeners are removed so no tap can reach the dialog after its fields are nulled.
    closeView.setOnClickListener(null);
    closeView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
