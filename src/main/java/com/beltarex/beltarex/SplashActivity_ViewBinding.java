/*
 * Looks up the five views of the splash screen by id, stores them in its fields, and clears them
 * again on unbind.
 */
package com.beltarex.beltarex;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.github.ybq.android.spinkit.SpinKitView;

public class SplashActivity_ViewBinding implements Unbinder
{
    private SplashActivity target;

    public SplashActivity_ViewBinding(SplashActivity target)
    {
        // Uses the window's decor view as the source, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public SplashActivity_ViewBinding(SplashActivity target, View source)
    {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, naming the field
        // in the message.
        target.textViewBrand = Utils.findRequiredViewAsType(source, R.id.text_view_brand, "field 'textViewBrand'",
                TextView.class);
        target.textViewTag = Utils.findRequiredViewAsType(source, R.id.text_view_tag, "field 'textViewTag'", TextView
                .class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", TextView.class);
        target.spinKit = Utils.findRequiredViewAsType(source, R.id.spin_kit, "field 'spinKit'", SpinKitView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", KenBurnsView
                .class);
    }

    @Override
    public void unbind()
    {
        SplashActivity target = this.target;
        // A second unbind fails, because the target is nulled before its fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textViewBrand = null;
        target.textViewTag = null;
        target.textView = null;
        target.spinKit = null;
        target.imageView = null;
    }
}
