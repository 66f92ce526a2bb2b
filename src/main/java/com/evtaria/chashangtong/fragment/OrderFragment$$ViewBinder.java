/*
 * Looks up the rv and sf views by id in the given source, casts them to the field types and stores
 * them in OrderFragment; findRequiredView fails when either id is absent.
 */
package com.evtaria.chashangtong.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.evtaria.chashangtong.R;
import com.evtaria.chashangtong.view.SwipeRefreshLayout;

public class OrderFragment$$ViewBinder<T extends com.evtaria.chashangtong.fragment.OrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    view = finder.findRequiredView(source, R.id.sf, "field 'sf'");
    target.sf = finder.castView(view, R.id.sf, "field 'sf'");
  }

  /**
   * Nulling both fields lets OrderFragment's network callbacks see, through their null checks on
   * sf, that the view is gone.
   */
  @Override
  public void unbind(T target) {
    target.rv = null;
    target.sf = null;
  }
}
