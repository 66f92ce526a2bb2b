/*
 * Butter Knife binder for ZxingActivity: bind looks up seven views by id in the given source and
 * casts each one into the matching field of the target, and unbind sets those same seven fields
 * back to null. The description string passed with each id names the field in the error Butter
 * Knife raises when a required view is absent or has the wrong type.
 */
package com.evtaria.chashangtong.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evtaria.chashangtong.R;

public class ZxingActivity$$ViewBinder<T extends ZxingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null, so each field is non-null once bind
    // returns.
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.btn_zxing, "field 'btnZxing'");
    target.btnZxing = finder.castView(view, R.id.btn_zxing, "field 'btnZxing'");
    view = finder.findRequiredView(source, R.id.btn_weixin, "field 'btnWeixin'");
    target.btnWeixin = finder.castView(view, R.id.btn_weixin, "field 'btnWeixin'");
    view = finder.findRequiredView(source, R.id.iv_zxing, "field 'ivZxing'");
    target.ivZxing = finder.castView(view, R.id.iv_zxing, "field 'ivZxing'");
    view = finder.findRequiredView(source, R.id.tv_zxing, "field 'tvZxing'");
    target.tvZxing = finder.castView(view, R.id.tv_zxing, "field 'tvZxing'");
    view = finder.findRequiredView(source, R.id.zxing, "field 'zxing'");
    target.zxing = finder.castView(view, R.id.zxing, "field 'zxing'");
  }

  @Override
  public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.btnZxing = null;
    target.btnWeixin = null;
    target.ivZxing = null;
    target.tvZxing = null;
    target.zxing = null;
  }
}
