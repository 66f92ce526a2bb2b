/*
 * Wires the views of the auction screen's layout into the activity's fields and releases them
 * again. bind looks up each id in the source, casts it to the type of the matching field and
 * assigns it. unbind sets the same eleven fields back to null. bind therefore has to run after the
 * layout is in place, and unbind once the views are no longer used.
 */
package com.evtaria.chashangtong.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evtaria.chashangtong.R;

public class AuctionActivity$$ViewBinder<T extends com.evtaria.chashangtong.activity.AuctionActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched with findRequiredView, so an absent id fails during binding rather than
   * leaving a null field. The quoted description names the field in that failure. The cast type
   * comes from the field being assigned, so rvImage receives a RecyclerView and noCollateral a
   * RadioButton.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.save, "field 'save'");
    target.save = finder.castView(view, R.id.save, "field 'save'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.rv_image, "field 'rvImage'");
    target.rvImage = finder.castView(view, R.id.rv_image, "field 'rvImage'");
    view = finder.findRequiredView(source, R.id.et_desc, "field 'etDesc'");
    target.etDesc = finder.castView(view, R.id.et_desc, "field 'etDesc'");
    view = finder.findRequiredView(source, R.id.et_price, "field 'etPrice'");
    target.etPrice = finder.castView(view, R.id.et_price, "field 'etPrice'");
    view = finder.findRequiredView(source, R.id.tv_endTime, "field 'tvEndTime'");
    target.tvEndTime = finder.castView(view, R.id.tv_endTime, "field 'tvEndTime'");
    view = finder.findRequiredView(source, R.id.no_collateral, "field 'noCollateral'");
    target.noCollateral = finder.castView(view, R.id.no_collateral, "field 'noCollateral'");
    view = finder.findRequiredView(source, R.id.collateral, "field 'collateral'");
    target.collateral = finder.castView(view, R.id.collateral, "field 'collateral'");
    view = finder.findRequiredView(source, R.id.rule, "field 'rule'");
    target.rule = finder.castView(view, R.id.rule, "field 'rule'");
  }

  /**
   * Clears every reference that bind set, in the same order, so the activity no longer holds its
   * views after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.save = null;
    target.etName = null;
    target.rvImage = null;
    target.etDesc = null;
    target.etPrice = null;
    target.tvEndTime = null;
    target.noCollateral = null;
    target.collateral = null;
    target.rule = null;
  }
}
