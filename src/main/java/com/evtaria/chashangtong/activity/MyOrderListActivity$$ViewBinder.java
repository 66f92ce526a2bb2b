/*
 * Fills the list, refresh layout, back button and title fields of a MyOrderListActivity from its
 * layout, and nulls them again on unbind. Each lookup fails, naming the field, when its id is
 * missing.
 */
package com.evtaria.chashangtong.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evtaria.chashangtong.R;

public class MyOrderListActivity$$ViewBinder<T extends com.evtaria.chashangtong.activity.MyOrderListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each castView takes its type from the field it is assigned to, so a wrong view type fails
    // here.
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    view = finder.findRequiredView(source, R.id.sf, "field 'sf'");
    target.sf = finder.castView(view, R.id.sf, "field 'sf'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  /**
   * Clears the same four fields that bind assigned.
   */
  @Override public void unbind(T target) {
    target.rv = null;
    target.sf = null;
    target.back = null;
    target.title = null;
  }
}
