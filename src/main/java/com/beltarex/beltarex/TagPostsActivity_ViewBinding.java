/*
 * Binds the header text, post list, back button and spinner of the tag screen by id into its
 * fields, from the decor view unless a source view is given, and clears them on unbind.
 */
package com.beltarex.beltarex;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;

public class TagPostsActivity_ViewBinding implements Unbinder
{
    private TagPostsActivity target;

    public TagPostsActivity_ViewBinding(TagPostsActivity target)
    {
        // The decor view holds the content only after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public TagPostsActivity_ViewBinding(TagPostsActivity target, View source)
    {
        this.target = target;

        // Each lookup throws, naming the field, if the id is missing or the view is of another
        // type.
        target.textViewTag = Utils.findRequiredViewAsType(source, R.id.text_view_tag, "field 'textViewTag'", TextView
                .class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'",
                RecyclerView.class);
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
        target.spinKitView = Utils.findRequiredViewAsType(source, R.id.spin_kit_list, "field 'spinKitView'", SpinKitView
                .class);
    }

    @Override
    public void unbind()
    {
        TagPostsActivity target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textViewTag = null;
        target.recyclerView = null;
        target.btnBack = null;
        target.spinKitView = null;
    }
}
