/*
 * Binds the back button, title, list and refresh layout of the auction record screen to their ids
 * with findRequiredView and castView, throwing if any view is missing or has the wrong type.
 * unbind nulls the same four fields.
 */
package com.evtaria.chashangtong.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evtaria.chashangtong.R;

public class AuctionRecordActivity$$ViewBinder<T extends com.evtaria.chashangtong.activity.AuctionRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    view = finder.findRequiredView(source, R.id.sf, "field 'sf'");
    target.sf = finder.castView(view, R.id.sf, "field 'sf'");
  }

  /**
   * Clears exactly the fields set by bind.
   */
  @Override
  public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.rv = null;
    target.sf = null;
  }
}
