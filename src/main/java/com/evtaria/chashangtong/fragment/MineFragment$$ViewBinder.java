/*
 * Resolves sixteen views of a MineFragment's layout by resource id and stores each in its matching
 * field, and unbind nulls all sixteen again. The single local view is reused for every lookup.
 */
package com.evtaria.chashangtong.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evtaria.chashangtong.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Every lookup is required, so a missing id stops binding with the quoted field description in
    // the error.
    View view;
    view = finder.findRequiredView(source, R.id.tv_shopName, "field 'tvShopName'");
    // castView casts to the field's declared type, so a layout widget of a different type fails
    // here rather than later.
    target.tvShopName = finder.castView(view, R.id.tv_shopName, "field 'tvShopName'");
    view = finder.findRequiredView(source, R.id.tv_shopPhone, "field 'tvShopPhone'");
    target.tvShopPhone = finder.castView(view, R.id.tv_shopPhone, "field 'tvShopPhone'");
    view = finder.findRequiredView(source, R.id.rl_shop, "field 'rlShop'");
    target.rlShop = finder.castView(view, R.id.rl_shop, "field 'rlShop'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
    // The field and id names differ here: R.id.order feeds tvOrderToday, and a rename of either
    // must keep this pair together.
    view = finder.findRequiredView(source, R.id.order, "field 'tvOrderToday'");
    target.tvOrderToday = finder.castView(view, R.id.order, "field 'tvOrderToday'");
    view = finder.findRequiredView(source, R.id.tv_visitor, "field 'tvVisitor'");
    target.tvVisitor = finder.castView(view, R.id.tv_visitor, "field 'tvVisitor'");
    view = finder.findRequiredView(source, R.id.myGroup, "field 'myGroup'");
    target.myGroup = finder.castView(view, R.id.myGroup, "field 'myGroup'");
    view = finder.findRequiredView(source, R.id.mySend, "field 'mySend'");
    target.mySend = finder.castView(view, R.id.mySend, "field 'mySend'");
    view = finder.findRequiredView(source, R.id.rl_myMoney, "field 'rlMyMoney'");
    target.rlMyMoney = finder.castView(view, R.id.rl_myMoney, "field 'rlMyMoney'");
    view = finder.findRequiredView(source, R.id.rl_orderToday, "field 'rlOrderToday'");
    target.rlOrderToday = finder.castView(view, R.id.rl_orderToday, "field 'rlOrderToday'");
    view = finder.findRequiredView(source, R.id.rl_mobile, "field 'rlMobile'");
    target.rlMobile = finder.castView(view, R.id.rl_mobile, "field 'rlMobile'");
    // The avatar field is a CircleImageView, so the layout element with this id has to be one as
    // well.
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.ai, "field 'ai'");
    target.ai = finder.castView(view, R.id.ai, "field 'ai'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.myAuction, "field 'myAuction'");
    target.myAuction = finder.castView(view, R.id.myAuction, "field 'myAuction'");
    view = finder.findRequiredView(source, R.id.rl_relief, "field 'rlRelief'");
    target.rlRelief = finder.castView(view, R.id.rl_relief, "field 'rlRelief'");
  }

  @Override
  public void unbind(T target) {
    // Each field set in bind is cleared here. A field added to bind also needs a matching null
    // here, or the fragment keeps that view after its view is destroyed.
    target.tvShopName = null;
    target.tvShopPhone = null;
    target.rlShop = null;
    target.tvMoney = null;
    target.tvOrderToday = null;
    target.tvVisitor = null;
    target.myGroup = null;
    target.mySend = null;
    target.rlMyMoney = null;
    target.rlOrderToday = null;
    target.rlMobile = null;
    target.avatar = null;
    target.ai = null;
    target.title = null;
    target.myAuction = null;
    target.rlRelief = null;
  }
}
