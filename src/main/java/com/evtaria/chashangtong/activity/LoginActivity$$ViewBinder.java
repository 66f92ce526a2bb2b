/*
 * Wires LoginActivity's ten view fields through ButterKnife. bind looks up each id in the source,
 * casts the view to the field's declared type and stores it in the target. unbind sets the same
 * ten fields back to null.
 */
package com.evtaria.chashangtong.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evtaria.chashangtong.R;

public class LoginActivity$$ViewBinder<T extends com.evtaria.chashangtong.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so an id missing from the layout stops binding with an
   * error that quotes the field description given as the last argument. A view of another type
   * fails in castView instead.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_phone, "field 'edtPhone'");
    target.edtPhone = finder.castView(view, R.id.edt_phone, "field 'edtPhone'");
    view = finder.findRequiredView(source, R.id.edt_password, "field 'edtPassword'");
    target.edtPassword = finder.castView(view, R.id.edt_password, "field 'edtPassword'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view = finder.findRequiredView(source, R.id.mobile, "field 'mobile'");
    target.mobile = finder.castView(view, R.id.mobile, "field 'mobile'");
    view = finder.findRequiredView(source, R.id.del_phone, "field 'delPhone'");
    target.delPhone = finder.castView(view, R.id.del_phone, "field 'delPhone'");
    view = finder.findRequiredView(source, R.id.del_password, "field 'delPassword'");
    target.delPassword = finder.castView(view, R.id.del_password, "field 'delPassword'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkbox'");
    target.checkbox = finder.castView(view, R.id.checkbox, "field 'checkbox'");
    view = finder.findRequiredView(source, R.id.rule, "field 'rule'");
    target.rule = finder.castView(view, R.id.rule, "field 'rule'");
    view = finder.findRequiredView(source, R.id.add, "field 'add'");
    target.add = finder.castView(view, R.id.add, "field 'add'");
  }

  /**
   * Clearing the references lets the views be released once the activity is done with them.
   * Nothing may use these fields after this call.
   */
  @Override public void unbind(T target) {
    target.edtPhone = null;
    target.edtPassword = null;
    target.btnLogin = null;
    target.mobile = null;
    target.delPhone = null;
    target.delPassword = null;
    target.avatar = null;
    target.checkbox = null;
    target.rule = null;
    target.add = null;
  }
}
