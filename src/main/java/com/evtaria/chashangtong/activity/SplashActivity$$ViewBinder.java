/*
 * Binds SplashActivity's single iv field to its layout view and nulls it on unbind; binding fails
 * with the quoted field name if the id is missing or the view has another type.
 */
package com.evtaria.chashangtong.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evtaria.chashangtong.R;

public class SplashActivity$$ViewBinder<T extends com.evtaria.chashangtong.activity.SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv, "field 'iv'");
  }

  @Override
  public void unbind(T target) {
    target.iv = null;
  }
}
