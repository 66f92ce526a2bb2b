/*
 * Looks up the tab strip and the pager by resource id in the given source and assigns them to the
 * target HomeFragment's fields. unbind clears both fields so the fragment stops holding those
 * views once its view is gone.
 */
package com.evtaria.chashangtong.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.evtaria.chashangtong.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so a layout
    // without orderStl or orderVp stops binding here.
    view = finder.findRequiredView(source, R.id.orderStl, "field 'orderStl'");
    target.orderStl = finder.castView(view, R.id.orderStl, "field 'orderStl'");
    view = finder.findRequiredView(source, R.id.orderVp, "field 'orderVp'");
    target.orderVp = finder.castView(view, R.id.orderVp, "field 'orderVp'");
  }

  @Override
  public void unbind(T target) {
    target.orderStl = null;
    target.orderVp = null;
  }
}
