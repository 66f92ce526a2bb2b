/*
 * Binds MyTeaSendFragment's rv and sf fields to the views with those ids, failing if either is
 * absent; unbind nulls both fields.
 */
package com.evtaria.chashangtong.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.evtaria.chashangtong.R;
import com.evtaria.chashangtong.view.SwipeRefreshLayout;

public class MyTeaSendFragment$$ViewBinder<T extends MyTeaSendFragment> implements ButterKnife.ViewBinder<T> {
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
    // Clearing sf here is why the fragment's network callbacks check sf for null before touching
    // it.
    target.rv = null;
    target.sf = null;
  }
}
