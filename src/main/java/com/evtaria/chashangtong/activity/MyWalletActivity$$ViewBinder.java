/*
 * Assigns the five @Bind fields of MyWalletActivity: bind finds each id in source and casts it to
 * the field's type, and unbind nulls the same five fields.
 */
package com.evtaria.chashangtong.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evtaria.chashangtong.R;

public class MyWalletActivity$$ViewBinder<T extends com.evtaria.chashangtong.activity.MyWalletActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_myMoney, "field 'tvMyMoney'");
    target.tvMyMoney = finder.castView(view, R.id.tv_myMoney, "field 'tvMyMoney'");
    view = finder.findRequiredView(source, R.id.rl_detail, "field 'rlDetail'");
    target.rlDetail = finder.castView(view, R.id.rl_detail, "field 'rlDetail'");
    view = finder.findRequiredView(source, R.id.btn_post, "field 'btnPost'");
    target.btnPost = finder.castView(view, R.id.btn_post, "field 'btnPost'");
    // back is cast to the type the activity declares, a TextView on this screen, so the layout's
    // back view must be compatible with it.
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.account, "field 'account'");
    target.account = finder.castView(view, R.id.account, "field 'account'");
  }

  @Override
  public void unbind(T target) {
    // Nulling releases the views; any field added to bind must be cleared here too.
    target.tvMyMoney = null;
    target.rlDetail = null;
    target.btnPost = null;
    target.back = null;
    target.account = null;
  }
}
