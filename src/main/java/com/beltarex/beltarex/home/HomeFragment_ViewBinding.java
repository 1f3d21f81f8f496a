/*
 * Wires HomeFragment's four view fields by looking each one up by id in the given layout and
 * casting it to the field's type, and clears them again on unbind.
 */
package com.beltarex.beltarex.home;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltarex.beltarex.R;
import com.github.ybq.android.spinkit.SpinKitView;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // A missing view, or one of another type, makes the lookup throw with the field named in the
    // message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.sliderDotsPanel = Utils.findRequiredViewAsType(source, R.id.slider_dots, "field 'sliderDotsPanel'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.spinKitList = Utils.findRequiredViewAsType(source, R.id.spin_kit_list, "field 'spinKitList'", SpinKitView.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // Unbinding works once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.sliderDotsPanel = null;
    target.viewPager = null;
    target.spinKitList = null;
  }
}
