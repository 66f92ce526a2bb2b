/*
 * Connects GuideActivity to its views through ButterKnife. bind looks up view_pager and ll_points
 * in the source, casts each to its field's type and stores it in the target. Binding fails if
 * either view is missing or has another type. unbind clears both fields again.
 */
package com.evtaria.chashangtong.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evtaria.chashangtong.R;

public class GuideActivity$$ViewBinder<T extends com.evtaria.chashangtong.activity.GuideActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.ll_points, "field 'llPoints'");
    target.llPoints = finder.castView(view, R.id.ll_points, "field 'llPoints'");
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
    target.llPoints = null;
  }
}
