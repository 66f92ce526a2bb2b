/*
 * Finds MyGroupActivity's back button, title, tab strip and pager by id when ButterKnife.bind runs
 * in its onCreate, and sets those fields back to null on unbind. A view missing from the layout
 * makes the finder throw rather than leave the field null.
 */
package com.evtaria.chashangtong.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evtaria.chashangtong.R;

public class MyGroupActivity$$ViewBinder<T extends MyGroupActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.groupStl, "field 'groupStl'");
    target.groupStl = finder.castView(view, R.id.groupStl, "field 'groupStl'");
    view = finder.findRequiredView(source, R.id.groupVp, "field 'groupVp'");
    target.groupVp = finder.castView(view, R.id.groupVp, "field 'groupVp'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.groupStl = null;
    target.groupVp = null;
  }
}
