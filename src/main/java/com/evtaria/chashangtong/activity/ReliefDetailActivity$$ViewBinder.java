/*
 * Connects ReliefDetailActivity's web view, back arrow and title to its layout, and nulls them on
 * unbind. The web view is found under R.id.tv_standard, so that id must name a WebView or the cast
 * fails.
 */
package com.evtaria.chashangtong.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evtaria.chashangtong.R;

public class ReliefDetailActivity$$ViewBinder<T extends ReliefDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_standard, "field 'webview'");
    target.webview = finder.castView(view, R.id.tv_standard, "field 'webview'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.webview = null;
    target.back = null;
    target.title = null;
  }
}
