/*
 * Connects PostMoneyActivity's five view fields to views in its layout, and clears them on unbind.
 */
package com.evtaria.chashangtong.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evtaria.chashangtong.R;

public class PostMoneyActivity$$ViewBinder<T extends PostMoneyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id in source and fails with the quoted description if missing.
   * castView then gives it the field's type, so tv_amount must be an EditText and btn_post a
   * Button to match the fields.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_aliNum, "field 'tvAliNum'");
    target.tvAliNum = finder.castView(view, R.id.tv_aliNum, "field 'tvAliNum'");
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount'");
    target.tvAmount = finder.castView(view, R.id.tv_amount, "field 'tvAmount'");
    view = finder.findRequiredView(source, R.id.btn_post, "field 'btnPost'");
    target.btnPost = finder.castView(view, R.id.btn_post, "field 'btnPost'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.tvAliNum = null;
    target.tvAmount = null;
    target.btnPost = null;
  }
}
