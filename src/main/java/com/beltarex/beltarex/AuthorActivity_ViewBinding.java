/*
 * Binds the author screen's views to the fields of an AuthorActivity and sends clicks on four
 * buttons to its one onViewClicked(View) handler. The constructor looks up each id in the source
 * view, writes the typed views into the activity's fields, and keeps the four clickable views here
 * so unbind can detach their listeners later. unbind must run at most once; after it, the
 * activity's bound fields are null again and the buttons no longer call into it.
 */
package com.beltarex.beltarex;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.github.ybq.android.spinkit.SpinKitView;

import de.hdodenhof.circleimageview.CircleImageView;

public class AuthorActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null here means the bindings were already
   * cleared.
   */
  private AuthorActivity target;

  /**
   * Kept only so unbind can remove the click listener; the activity has no field for btnBack or
   * btnExternal, so these views are reached only from here.
   */
  private View btnWebsiteView;
  private View btnEmailView;
  private View btnBackView;
  private View btnExternalView;

  public AuthorActivity_ViewBinding(AuthorActivity target) {
    // Uses the window's decor view as the root, so every id below must be somewhere in the
    // activity's current content.
    this(target, target.getWindow().getDecorView());
  }

  public AuthorActivity_ViewBinding(final AuthorActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type, and the quoted
    // description names the field in that error.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", KenBurnsView.class);
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImage'", CircleImageView.class);
    target.textViewName = Utils.findRequiredViewAsType(source, R.id.text_view_name, "field 'textViewName'", TextView.class);
    target.textViewDescription = Utils.findRequiredViewAsType(source, R.id.text_view_description, "field 'textViewDescription'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.spinKitList = Utils.findRequiredViewAsType(source, R.id.spin_kit_list, "field 'spinKitList'", SpinKitView.class);
    View view;
    // Found once and used twice: cast into the activity's field and also given the click listener.
    view = Utils.findRequiredView(source, R.id.btn_website, "field 'btnWebsite' and method 'onViewClicked'");
    target.btnWebsite = Utils.castView(view, R.id.btn_website, "field 'btnWebsite'", ImageView.class);
    btnWebsiteView = view;
    // The debouncing listener drops repeat taps that arrive before it re-enables itself, so a
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_email, "field 'btnEmail' and method 'onViewClicked'");
    target.btnEmail = Utils.castView(view, R.id.btn_email, "field 'btnEmail'", ImageView.class);
    btnEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Only a listener is bound here, not a field, so the view is held just in btnBackView.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_external, "method 'onViewClicked'");
    btnExternalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    AuthorActivity target = this.target;
    // Reading and clearing target first makes a second unbind fail fast instead of nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.profileImage = null;
    target.textViewName = null;
    target.textViewDescription = null;
    target.recyclerView = null;
    target.spinKitList = null;
    target.btnWebsite = null;
    target.btnEmail = null;

    // Listeners are removed as well as references dropped, so a later tap can't reach the released
    // activity.
    btnWebsiteView.setOnClickListener(null);
    btnWebsiteView = null;
    btnEmailView.setOnClickListener(null);
    btnEmailView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnExternalView.setOnClickListener(null);
    btnExternalView = null;
  }
}
