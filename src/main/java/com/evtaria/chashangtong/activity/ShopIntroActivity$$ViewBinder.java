/*
 * Binds the shop intro screen's five view fields to its layout and clears them again. bind finds
 * each view by id in source and casts it into the target's field, and unbind nulls the same
 * fields.
 */
package com.evtaria.chashangtong.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evtaria.chashangtong.R;

public class ShopIntroActivity$$ViewBinder<T extends ShopIntroActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the field in its message, if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    // castView fails if the view's type differs from the field's type.
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.save, "field 'save'");
    target.save = finder.castView(view, R.id.save, "field 'save'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.tv_max, "field 'tvMax'");
    target.tvMax = finder.castView(view, R.id.tv_max, "field 'tvMax'");
  }

  @Override
  public void unbind(T target) {
    // Nulls the same five fields that bind assigns, so the activity keeps no views once unbound.
    target.back = null;
    target.title = null;
    target.save = null;
    target.etName = null;
    target.tvMax = null;
  }
}
