/*
 * Binds TagsFragment's tag group and edit text to views found by id in a given root, and clears
 * them again. The constructor fills both fields, and unbind nulls them along with its own target
 * reference.
 */
package com.beltarex.beltarex;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.gujun.android.taggroup.TagGroup;

public class TagsFragment_ViewBinding implements Unbinder {
  private TagsFragment target;

  public TagsFragment_ViewBinding(TagsFragment target, View source) {
    this.target = target;

    // Required lookups: a missing view or wrong type makes the constructor throw, and the quoted
    // field name shows up in that error.
    target.tagGroup = Utils.findRequiredViewAsType(source, R.id.tag_group, "field 'tagGroup'", TagGroup.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", AppCompatEditText.class);
  }

  @Override
  public void unbind() {
    TagsFragment target = this.target;
    // A second unbind finds target already null and throws instead of quietly clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagGroup = null;
    target.editText = null;
  }
}
