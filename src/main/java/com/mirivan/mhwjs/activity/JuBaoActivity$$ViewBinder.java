/*
 * Connects JuBaoActivity's fields to its layout when ButterKnife.bind(this) runs. Each required
 * view is looked up by id and cast into its field, and the send button also gets a debouncing
 * click listener that forwards to the activity's onClick. unbind clears all four fields.
 */
package com.mirivan.mhwjs.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.mirivan.mhwjs.R;

public class  JuBaoActivity$$ViewBinder<T extends JuBaoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description when the id is missing, so the layout
    // must contain all four views.
    view = finder.findRequiredView(source, R.id.met_1, "field 'mMet_1'");
    target.mMet_1 = finder.castView(view, R.id.met_1, "field 'mMet_1'");
    view = finder.findRequiredView(source, R.id.met_2, "field 'mMet_2'");
    target.mMet_2 = finder.castView(view, R.id.met_2, "field 'mMet_2'");
    view = finder.findRequiredView(source, R.id.metContent, "field 'mMetContent'");
    target.mMetContent = finder.castView(view, R.id.metContent, "field 'mMetContent'");
    view = finder.findRequiredView(source, R.id.btnSend, "field 'mBtnSend' and method 'onClick'");
    target.mBtnSend = finder.castView(view, R.id.btnSend, "field 'mBtnSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mMet_1 = null;
    target.mMet_2 = null;
    target.mMetContent = null;
    target.mBtnSend = null;
  }
}
