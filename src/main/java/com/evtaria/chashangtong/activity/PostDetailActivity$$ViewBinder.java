/*
 * Connects the eight view fields of PostDetailActivity to views in its layout, and clears them
 * again. bind does one lookup per field in a fixed pattern. unbind sets the same eight fields to
 * null so the activity's views can be released.
 */
package com.evtaria.chashangtong.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evtaria.chashangtong.R;

public class PostDetailActivity$$ViewBinder<T extends PostDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair first finds the view by id in source, failing with the quoted field description if
   * it is absent. It then casts the view to the field's declared type. Note that R.id.status fills
   * the field tvstatus.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_payNum, "field 'tvPayNum'");
    target.tvPayNum = finder.castView(view, R.id.tv_payNum, "field 'tvPayNum'");
    view = finder.findRequiredView(source, R.id.tv_aliNum, "field 'tvAliNum'");
    target.tvAliNum = finder.castView(view, R.id.tv_aliNum, "field 'tvAliNum'");
    view = finder.findRequiredView(source, R.id.tv_orderTime, "field 'tvOrderTime'");
    target.tvOrderTime = finder.castView(view, R.id.tv_orderTime, "field 'tvOrderTime'");
    view = finder.findRequiredView(source, R.id.tv_orderNum, "field 'tvOrderNum'");
    target.tvOrderNum = finder.castView(view, R.id.tv_orderNum, "field 'tvOrderNum'");
    view = finder.findRequiredView(source, R.id.status, "field 'tvstatus'");
    target.tvstatus = finder.castView(view, R.id.status, "field 'tvstatus'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.tvPayNum = null;
    target.tvAliNum = null;
    target.tvOrderTime = null;
    target.tvOrderNum = null;
    target.tvstatus = null;
    target.phone = null;
  }
}
