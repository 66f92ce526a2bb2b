/*
 * Connects ReliefActivity's four rows, back arrow and title to views in its layout, and nulls the
 * same six fields on unbind.
 */
package com.evtaria.chashangtong.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evtaria.chashangtong.R;

public class ReliefActivity$$ViewBinder<T extends ReliefActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is absent from source.
   * castView narrows each view to its field's type, so the four rl_relief ids must be
   * RelativeLayouts in the layout and back must be an ImageView.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_relief1, "field 'rlRelief1'");
    target.rlRelief1 = finder.castView(view, R.id.rl_relief1, "field 'rlRelief1'");
    view = finder.findRequiredView(source, R.id.rl_relief2, "field 'rlRelief2'");
    target.rlRelief2 = finder.castView(view, R.id.rl_relief2, "field 'rlRelief2'");
    view = finder.findRequiredView(source, R.id.rl_relief3, "field 'rlRelief3'");
    target.rlRelief3 = finder.castView(view, R.id.rl_relief3, "field 'rlRelief3'");
    view = finder.findRequiredView(source, R.id.rl_relief4, "field 'rlRelief4'");
    target.rlRelief4 = finder.castView(view, R.id.rl_relief4, "field 'rlRelief4'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.rlRelief1 = null;
    target.rlRelief2 = null;
    target.rlRelief3 = null;
    target.rlRelief4 = null;
    target.back = null;
    target.title = null;
  }
}
