/*
 * ButterKnife binding that finds the spin_kit view under the given root and stores it in
 * NotificationActivity.spinKit. unbind clears that field, and the binding can only be unbound
 * once.
 */
package com.beltarex.beltarex.notification;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltarex.beltarex.R;
import com.github.ybq.android.spinkit.SpinKitView;

public class NotificationActivity_ViewBinding implements Unbinder {
  private NotificationActivity target;

  public NotificationActivity_ViewBinding(NotificationActivity target) {
    // With no explicit root, the search starts from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public NotificationActivity_ViewBinding(NotificationActivity target, View source) {
    this.target = target;

    target.spinKit = Utils.findRequiredViewAsType(source, R.id.spin_kit, "field 'spinKit'", SpinKitView.class);
  }

  @Override
  public void unbind() {
    NotificationActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinKit = null;
  }
}
