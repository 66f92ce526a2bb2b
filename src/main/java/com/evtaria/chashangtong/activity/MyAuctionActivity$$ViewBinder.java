/*
 * Connects MyAuctionActivity's back button, title, tab strip and pager fields to their views. bind
 * finds each view by id and casts it to the field's type, failing when an id is absent. unbind
 * clears the same four fields.
 */
package com.evtaria.chashangtong.activity;

import android.view.View;

import com.evtaria.chashangtong.R;

public class MyAuctionActivity$$ViewBinder<T extends com.evtaria.chashangtong.activity.MyAuctionActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Every lookup here is required, so the layout must contain all four ids or binding fails with
   * that field's description.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.groupStl, "field 'groupStl'");
    target.groupStl = finder.castView(view, R.id.groupStl, "field 'groupStl'");
    view = finder.findRequiredView(source, R.id.groupVp, "field 'groupVp'");
    target.groupVp = finder.castView(view, R.id.groupVp, "field 'groupVp'");
  }

  /**
   * Drops the four references set in bind; later reads of these fields return null.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.groupStl = null;
    target.groupVp = null;
  }
}
