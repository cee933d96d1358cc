/*
 * Binds RegistActivity's four MaterialEditText fields and its register button to views found in
 * the given source, and clears them again. bind looks up each id as a required view, casts it into
 * the matching field on the target, and gives the button a debouncing listener that forwards
 * clicks to target.onClick; unbind nulls the same five fields.
 */
package com.mirivan.mhwjs.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.mirivan.mhwjs.R;

public class RegistActivity$$ViewBinder<T extends RegistActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.metAccount, "field 'mMetAccount'");
    target.mMetAccount = finder.castView(view, R.id.metAccount, "field 'mMetAccount'");
    view = finder.findRequiredView(source, R.id.metPassword, "field 'mMetPassword'");
    target.mMetPassword = finder.castView(view, R.id.metPassword, "field 'mMetPassword'");
    view = finder.findRequiredView(source, R.id.metRePassword, "field 'mMetRePassword'");
    target.mMetRePassword = finder.castView(view, R.id.metRePassword, "field 'mMetRePassword'");
    // The button's view stays in the local variable after the cast, so the click listener goes on
    // that same view.
    view = finder.findRequiredView(source, R.id.btnRegist, "field 'mBtnRegist' and method 'onClick'");
    target.mBtnRegist = finder.castView(view, R.id.btnRegist, "field 'mBtnRegist'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Every click id is routed to the single onClick, which picks the action by view id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.metPhone, "field 'mMetPhone'");
    target.mMetPhone = finder.castView(view, R.id.metPhone, "field 'mMetPhone'");
  }

  /**
   * Only the field references are cleared; the listener set on the button during bind is not
   * removed here.
   */
  @Override public void unbind(T target) {
    target.mMetAccount = null;
    target.mMetPassword = null;
    target.mMetRePassword = null;
    target.mBtnRegist = null;
    target.mMetPhone = null;
  }
}
