/*
 * Looks up each view that MyAuctionDetailActivity declares with @Bind in the given source, stores
 * it in the matching field, and clears those fields again on unbind. ButterKnife.bind(this) in the
 * activity's onCreate reaches bind here with the activity as both target and source. Every id must
 * be present in the layout; a missing one makes the finder throw instead of leaving the field
 * null.
 */
package com.evtaria.chashangtong.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evtaria.chashangtong.R;

public class MyAuctionDetailActivity$$ViewBinder<T extends MyAuctionDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found by id and cast to its field's declared type. The quoted text names the
   * field, so a failed lookup or cast reports which binding broke.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The lookups do not depend on each other, so their order only decides which missing view is
    // reported first.
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.save, "field 'save'");
    target.save = finder.castView(view, R.id.save, "field 'save'");
    view = finder.findRequiredView(source, R.id.tv_people, "field 'tvPeople'");
    target.tvPeople = finder.castView(view, R.id.tv_people, "field 'tvPeople'");
    view = finder.findRequiredView(source, R.id.tv_progress, "field 'tvProgress'");
    target.tvProgress = finder.castView(view, R.id.tv_progress, "field 'tvProgress'");
    view = finder.findRequiredView(source, R.id.tv_stock, "field 'tvStock'");
    target.tvStock = finder.castView(view, R.id.tv_stock, "field 'tvStock'");
    view = finder.findRequiredView(source, R.id.stock, "field 'stock'");
    target.stock = finder.castView(view, R.id.stock, "field 'stock'");
    view = finder.findRequiredView(source, R.id.tv_remainTime, "field 'tvRemainTime'");
    target.tvRemainTime = finder.castView(view, R.id.tv_remainTime, "field 'tvRemainTime'");
    view = finder.findRequiredView(source, R.id.remaintime, "field 'remaintime'");
    target.remaintime = finder.castView(view, R.id.remaintime, "field 'remaintime'");
    view = finder.findRequiredView(source, R.id.ll_people, "field 'llPeople'");
    target.llPeople = finder.castView(view, R.id.ll_people, "field 'llPeople'");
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
    view = finder.findRequiredView(source, R.id.pay_style, "field 'payStyle'");
    target.payStyle = finder.castView(view, R.id.pay_style, "field 'payStyle'");
    view = finder.findRequiredView(source, R.id.rule, "field 'rule'");
    target.rule = finder.castView(view, R.id.rule, "field 'rule'");
    // The view with this id is assigned to a CheckBox field, so it has to be a CheckBox or binding
    // fails here.
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkbox'");
    target.checkbox = finder.castView(view, R.id.checkbox, "field 'checkbox'");
  }

  /**
   * Drops the reference to every view bound above, so the activity no longer holds them; any field
   * read after this is null.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.save = null;
    target.tvPeople = null;
    target.tvProgress = null;
    target.tvStock = null;
    target.stock = null;
    target.tvRemainTime = null;
    target.remaintime = null;
    target.llPeople = null;
    target.etName = null;
    target.rvImage = null;
    target.etDesc = null;
    target.etPrice = null;
    target.tvEndTime = null;
    target.payStyle = null;
    target.rule = null;
    target.checkbox = null;
  }
}
