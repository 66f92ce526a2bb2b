/*
 * Binds the success screen's five view fields to its layout and clears them again. bind looks up
 * each view by id in source through the finder and casts it into the matching field on target, and
 * unbind sets those same fields to null.
 */
package com.evtaria.chashangtong.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evtaria.chashangtong.R;

public class SendSuccessActivity$$ViewBinder<T extends SendSuccessActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the layout has no view with this id. The quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    // castView fails, again naming the field, if the found view is not of the field's declared
    // type.
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.rl_sharef, "field 'rlSharef'");
    target.rlSharef = finder.castView(view, R.id.rl_sharef, "field 'rlSharef'");
    view = finder.findRequiredView(source, R.id.rl_sharec, "field 'rlSharec'");
    target.rlSharec = finder.castView(view, R.id.rl_sharec, "field 'rlSharec'");
    view = finder.findRequiredView(source, R.id.ll_look, "field 'llLook'");
    target.llLook = finder.castView(view, R.id.ll_look, "field 'llLook'");
  }

  @Override
  public void unbind(T target) {
    // unbind clears exactly the fields that bind set, so the activity holds no views afterwards.
    // Any field added to bind needs a matching line here.
    target.back = null;
    target.title = null;
    target.rlSharef = null;
    target.rlSharec = null;
    target.llLook = null;
  }
}
