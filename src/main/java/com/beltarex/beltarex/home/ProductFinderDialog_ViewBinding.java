/*
 * Connects ProductFinderDialog's layout to its code. It finds the close, categories, brands and
 * compare buttons, stores the close button in the dialog's field, and routes each button's clicks
 * to onViewClicked. References to all four views are kept, so unbind can later detach their
 * listeners and clear the dialog's field.
 */
package com.beltarex.beltarex.home;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltarex.beltarex.R;

public class ProductFinderDialog_ViewBinding implements Unbinder {
  private ProductFinderDialog target;

  private View btnCloseView;

  private View btnCategoriesView;

  private View btnBrandsView;

  private View btnCompareView;

  public ProductFinderDialog_ViewBinding(ProductFinderDialog dialog) {
    // With no root given, views are searched in the dialog window's decor view, so the dialog's
    // content view has to be set before this runs.
    this(dialog, dialog.getWindow().getDecorView());
  }

  public ProductFinderDialog_ViewBinding(final ProductFinderDialog target, View source) {
    this.target = target;

    View view;
    // The close button is both a field and a click target, so it is found and then cast. The other
    // buttons are only click targets and are never cast.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onViewClicked'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", ImageView.class);
    btnCloseView = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has run the
    // re-enable step posted by the previous click, so a quick double tap reaches onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_categories, "method 'onViewClicked'");
    btnCategoriesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_brands, "method 'onViewClicked'");
    btnBrandsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_compare, "method 'onViewClicked'");
    btnCompareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ProductFinderDialog target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnClose = null;

    // Listeners are cleared so the views no longer reach the dialog through the forwarding
    // callbacks.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    btnCategoriesView.setOnClickListener(null);
    btnCategoriesView = null;
    btnBrandsView.setOnClickListener(null);
    btnBrandsView = null;
    btnCompareView.setOnClickListener(null);
    btnCompareView = null;
  }
}
