/*
 * Binds and releases the nine view fields of a TeaSendActivity for ButterKnife. bind looks up each
 * id in the source and casts the view into the matching field. unbind sets those same fields back
 * to null.
 */
package com.evtaria.chashangtong.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evtaria.chashangtong.R;

/**
 * Assigns the target's fields directly, so every field bound here must stay non-private in
 * TeaSendActivity and share its package.
 */
public class TeaSendActivity$$ViewBinder<T extends com.evtaria.chashangtong.activity.TeaSendActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup, because each view is cast and stored before
    // the next lookup runs.
    View view;
    // findRequiredView fails rather than returning null when the id is absent, and uses the quoted
    // text to name the field in that failure.
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.save, "field 'save'");
    target.save = finder.castView(view, R.id.save, "field 'save'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_desc, "field 'etDesc'");
    target.etDesc = finder.castView(view, R.id.et_desc, "field 'etDesc'");
    view = finder.findRequiredView(source, R.id.et_price, "field 'etPrice'");
    target.etPrice = finder.castView(view, R.id.et_price, "field 'etPrice'");
    view = finder.findRequiredView(source, R.id.et_num, "field 'etNum'");
    target.etNum = finder.castView(view, R.id.et_num, "field 'etNum'");
    view = finder.findRequiredView(source, R.id.tv_endTime, "field 'tvEndTime'");
    target.tvEndTime = finder.castView(view, R.id.tv_endTime, "field 'tvEndTime'");
    view = finder.findRequiredView(source, R.id.rv_image, "field 'rvImage'");
    target.rvImage = finder.castView(view, R.id.rv_image, "field 'rvImage'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every reference lets the activity stop holding views that belong to a destroyed
    // layout.
    target.back = null;
    target.title = null;
    target.save = null;
    target.etName = null;
    target.etDesc = null;
    target.etPrice = null;
    target.etNum = null;
    target.tvEndTime = null;
    target.rvImage = null;
  }
}
