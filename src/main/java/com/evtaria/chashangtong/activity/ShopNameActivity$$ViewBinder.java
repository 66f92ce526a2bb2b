/*
 * Binds ShopNameActivity's five view fields from its layout and nulls them on unbind. Each id must
 * be present with a matching view type, or binding fails with the quoted field name.
 */
package com.evtaria.chashangtong.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evtaria.chashangtong.R;

public class ShopNameActivity$$ViewBinder<T extends com.evtaria.chashangtong.activity.ShopNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.save, "field 'save'");
    target.save = finder.castView(view, R.id.save, "field 'save'");
    // The field is named max while its id is tv_max; the quoted label follows the field.
    view = finder.findRequiredView(source, R.id.tv_max, "field 'max'");
    target.max = finder.castView(view, R.id.tv_max, "field 'max'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
  }

  /**
   * Clears the same five fields that bind sets.
   */
  @Override
  public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.save = null;
    target.max = null;
    target.etName = null;
  }
}
