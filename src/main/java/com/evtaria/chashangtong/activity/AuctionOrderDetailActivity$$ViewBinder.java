/*
 * Binds each view field of the auction order detail screen to its view in the inflated layout, and
 * releases them again. bind resolves every id through the finder with findRequiredView, which
 * throws if the id is absent. castView then converts that view to the field's declared type and
 * fails with the same field description if the type does not match. unbind sets the same eighteen
 * fields back to null, so the target stops holding views after teardown.
 */
package com.evtaria.chashangtong.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evtaria.chashangtong.R;

/**
 * ButterKnife finds this class by the target class name plus "$$ViewBinder". The type bound lets
 * it write the target's package-private fields directly.
 */
public class AuctionOrderDetailActivity$$ViewBinder<T extends com.evtaria.chashangtong.activity.AuctionOrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the target field and only appears in the exception message when
    // the lookup or the cast fails.
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_weixin, "field 'tvWeixin'");
    target.tvWeixin = finder.castView(view, R.id.tv_weixin, "field 'tvWeixin'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_orderAddress, "field 'tvOrderAddress'");
    target.tvOrderAddress = finder.castView(view, R.id.tv_orderAddress, "field 'tvOrderAddress'");
    view = finder.findRequiredView(source, R.id.tv_copyAddress, "field 'tvCopyAddress'");
    target.tvCopyAddress = finder.castView(view, R.id.tv_copyAddress, "field 'tvCopyAddress'");
    view = finder.findRequiredView(source, R.id.order_img, "field 'orderImg'");
    target.orderImg = finder.castView(view, R.id.order_img, "field 'orderImg'");
    view = finder.findRequiredView(source, R.id.img_name, "field 'imgName'");
    target.imgName = finder.castView(view, R.id.img_name, "field 'imgName'");
    view = finder.findRequiredView(source, R.id.tv_orderNum, "field 'tvOrderNum'");
    target.tvOrderNum = finder.castView(view, R.id.tv_orderNum, "field 'tvOrderNum'");
    view = finder.findRequiredView(source, R.id.tv_orderType, "field 'tvOrderType'");
    target.tvOrderType = finder.castView(view, R.id.tv_orderType, "field 'tvOrderType'");
    view = finder.findRequiredView(source, R.id.tv_orderTime, "field 'tvOrderTime'");
    target.tvOrderTime = finder.castView(view, R.id.tv_orderTime, "field 'tvOrderTime'");
    view = finder.findRequiredView(source, R.id.tv_payTime, "field 'tvPayTime'");
    target.tvPayTime = finder.castView(view, R.id.tv_payTime, "field 'tvPayTime'");
    view = finder.findRequiredView(source, R.id.tv_payWay, "field 'tvPayWay'");
    target.tvPayWay = finder.castView(view, R.id.tv_payWay, "field 'tvPayWay'");
    view = finder.findRequiredView(source, R.id.single_price, "field 'singlePrice'");
    target.singlePrice = finder.castView(view, R.id.single_price, "field 'singlePrice'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_num, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.tv_sum, "field 'tvSum'");
    target.tvSum = finder.castView(view, R.id.tv_sum, "field 'tvSum'");
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'tvTip'");
    target.tvTip = finder.castView(view, R.id.tv_tip, "field 'tvTip'");
  }

  @Override
  public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.tvWeixin = null;
    target.tvPhone = null;
    target.tvName = null;
    target.tvOrderAddress = null;
    target.tvCopyAddress = null;
    target.orderImg = null;
    target.imgName = null;
    target.tvOrderNum = null;
    target.tvOrderType = null;
    target.tvOrderTime = null;
    target.tvPayTime = null;
    target.tvPayWay = null;
    target.singlePrice = null;
    target.tvNum = null;
    target.tvSum = null;
    target.tvTip = null;
  }
}
