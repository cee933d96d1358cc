/*
 * Connects LoginActivity's annotated fields and click handler to the views of its layout. bind
 * finds each view by id and stores it in the target's field, and it gives the login button and the
 * register text a listener that forwards to target.onClick. unbind clears those fields again.
 */
package com.mirivan.mhwjs.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.mirivan.mhwjs.R;

public class LoginActivity$$ViewBinder<T extends com.mirivan.mhwjs.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.metAccount, "field 'mMetAccount'");
    target.mMetAccount = finder.castView(view, R.id.metAccount, "field 'mMetAccount'");
    view = finder.findRequiredView(source, R.id.metPassword, "field 'mMetPassword'");
    target.mMetPassword = finder.castView(view, R.id.metPassword, "field 'mMetPassword'");
    view = finder.findRequiredView(source, R.id.btnLogin, "field 'mBtnLogin' and method 'onClick'");
    target.mBtnLogin = finder.castView(view, R.id.btnLogin, "field 'mBtnLogin'");
    // The debouncing listener ignores a second click until the main thread has handled the first,
    // so a quick double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvRegist, "field 'mTvRegist' and method 'onClick'");
    target.mTvRegist = finder.castView(view, R.id.tvRegist, "field 'mTvRegist'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mMetAccount = null;
    target.mMetPassword = null;
    target.mBtnLogin = null;
    target.mTvRegist = null;
  }
}
