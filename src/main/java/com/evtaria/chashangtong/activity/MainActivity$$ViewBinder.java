/*
 * Connects MainActivity's bottom-bar and bottom-sheet fields to their views. bind looks up each
 * view by id in the given source and casts it to the field's declared type. unbind clears the same
 * nine fields.
 */
package com.evtaria.chashangtong.activity;

import android.view.View;

import com.evtaria.chashangtong.R;

public class MainActivity$$ViewBinder<T extends com.evtaria.chashangtong.activity.MainActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is missing from source, so
   * a layout without any of these ids stops binding instead of leaving that field null. castView
   * then converts the found view to the type of the field it is assigned to.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_home, "field 'tvHome'");
    target.tvHome = finder.castView(view, R.id.tv_home, "field 'tvHome'");
    view = finder.findRequiredView(source, R.id.ll_home, "field 'llHome'");
    target.llHome = finder.castView(view, R.id.ll_home, "field 'llHome'");
    view = finder.findRequiredView(source, R.id.ll_publish, "field 'llPublish'");
    target.llPublish = finder.castView(view, R.id.ll_publish, "field 'llPublish'");
    view = finder.findRequiredView(source, R.id.tv_mine, "field 'tvMine'");
    target.tvMine = finder.castView(view, R.id.tv_mine, "field 'tvMine'");
    view = finder.findRequiredView(source, R.id.ll_mine, "field 'llMine'");
    target.llMine = finder.castView(view, R.id.ll_mine, "field 'llMine'");
    view = finder.findRequiredView(source, R.id.iv_publish, "field 'ivPublish'");
    target.ivPublish = finder.castView(view, R.id.iv_publish, "field 'ivPublish'");
    view = finder.findRequiredView(source, R.id.iv_hometab, "field 'ivHometab'");
    target.ivHometab = finder.castView(view, R.id.iv_hometab, "field 'ivHometab'");
    view = finder.findRequiredView(source, R.id.iv_mytab, "field 'ivMytab'");
    target.ivMytab = finder.castView(view, R.id.iv_mytab, "field 'ivMytab'");
    // bottomsheet must be set before MainActivity inflates its sheet layout, which uses this view
    // as the parent.
    view = finder.findRequiredView(source, R.id.bottomsheet, "field 'bottomsheet'");
    target.bottomsheet = finder.castView(view, R.id.bottomsheet, "field 'bottomsheet'");
  }

  /**
   * This reverses bind field by field. After it runs, any code reading these fields sees null, so
   * it must come only after the activity has stopped touching its views.
   */
  @Override public void unbind(T target) {
    target.tvHome = null;
    target.llHome = null;
    target.llPublish = null;
    target.tvMine = null;
    target.llMine = null;
    target.ivPublish = null;
    target.ivHometab = null;
    target.ivMytab = null;
    target.bottomsheet = null;
  }
}
