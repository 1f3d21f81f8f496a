/*
 * Fills the four view fields of PopUpDialog by id from a source view, by default the dialog
 * window's decor view, and nulls them again on unbind.
 */
package com.beltarex.beltarex;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PopUpDialog_ViewBinding implements Unbinder
{
    private PopUpDialog target;

    public PopUpDialog_ViewBinding(PopUpDialog target)
    {
        // This needs setContentView to have run, since the views are searched for under the decor
        // view.
        this(target, target.getWindow().getDecorView());
    }

    public PopUpDialog_ViewBinding(PopUpDialog target, View source)
    {
        this.target = target;

        // Each lookup throws, naming the field, if a view is absent or of the wrong type.
        target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", ImageView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
        target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.text_view_title, "field 'textViewTitle'",
                TextView.class);
        target.textViewContent = Utils.findRequiredViewAsType(source, R.id.text_view_content, "field 'textViewContent'",
                TextView.class);
    }

    @Override
    public void unbind()
    {
        PopUpDialog target = this.target;
        // Unbinding twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnClose = null;
        target.imageView = null;
        target.textViewTitle = null;
        target.textViewContent = null;
    }
}
