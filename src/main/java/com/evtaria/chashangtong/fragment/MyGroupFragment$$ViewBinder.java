/*
 * Generated ButterKnife binder: bind looks up the rv and sf views in source and assigns them to
 * the fragment's fields, failing if either id is missing, and unbind sets both fields back to
 * null.
 */
package com.evtaria.chashangtong.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.evtaria.chashangtong.R;

public class MyGroupFragment$$ViewBinder<T extends MyGroupFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    view = finder.findRequiredView(source, R.id.sf, "field 'sf'");
    target.sf = finder.castView(view, R.id.sf, "field 'sf'");
  }

  @Override
  public void unbind(T target) {
    target.rv = null;
    target.sf = null;
  }
}
