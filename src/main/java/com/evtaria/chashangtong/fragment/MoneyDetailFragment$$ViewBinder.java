/*
 * Binds the fragment's list and refresh views by resource id from the inflated layout, and sets
 * both fields back to null on unbind, so the fragment's callbacks can check sf for null to tell
 * the view is gone.
 */
package com.evtaria.chashangtong.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.evtaria.chashangtong.R;
import com.evtaria.chashangtong.view.SwipeRefreshLayout;

public class MoneyDetailFragment$$ViewBinder<T extends MoneyDetailFragment> implements ButterKnife.ViewBinder<T> {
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
