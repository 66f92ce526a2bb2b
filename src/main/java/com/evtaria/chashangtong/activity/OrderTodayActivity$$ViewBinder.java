/*
 * Binds the three @Bind views of OrderTodayActivity by lookup and cast, and unbind clears those
 * fields again.
 */
package com.evtaria.chashangtong.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evtaria.chashangtong.R;

public class OrderTodayActivity$$ViewBinder<T extends com.evtaria.chashangtong.activity.OrderTodayActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView call fails when the id is missing, naming the field through the quoted
    // text.
    view = finder.findRequiredView(source, R.id.orderStl, "field 'orderStl'");
    target.orderStl = finder.castView(view, R.id.orderStl, "field 'orderStl'");
    view = finder.findRequiredView(source, R.id.orderVp, "field 'orderVp'");
    target.orderVp = finder.castView(view, R.id.orderVp, "field 'orderVp'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
  }

  @Override
  public void unbind(T target) {
    // Same three fields as bind, so the activity drops its view references.
    target.orderStl = null;
    target.orderVp = null;
    target.back = null;
  }
}
