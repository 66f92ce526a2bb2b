/*
 * Wires the seven view fields of ChangePwdActivity to their layout views and clears them again.
 * bind looks up each id in source through the finder's required lookup, then casts the view to the
 * field's type. unbind nulls the same seven fields so the views can be released.
 */
package com.evtaria.chashangtong.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evtaria.chashangtong.R;

public class ChangePwdActivity$$ViewBinder<T extends ChangePwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument names the field for the finder's error message, used when the id is
    // absent or the view has the wrong type.
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.et_old, "field 'etOld'");
    target.etOld = finder.castView(view, R.id.et_old, "field 'etOld'");
    view = finder.findRequiredView(source, R.id.et_new, "field 'etNew'");
    target.etNew = finder.castView(view, R.id.et_new, "field 'etNew'");
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk'");
    target.btnOk = finder.castView(view, R.id.btn_ok, "field 'btnOk'");
    view = finder.findRequiredView(source, R.id.del_phone, "field 'delPhone'");
    target.delPhone = finder.castView(view, R.id.del_phone, "field 'delPhone'");
    view = finder.findRequiredView(source, R.id.del_new, "field 'delNew'");
    target.delNew = finder.castView(view, R.id.del_new, "field 'delNew'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.etOld = null;
    target.etNew = null;
    target.btnOk = null;
    target.delPhone = null;
    target.delNew = null;
  }
}
