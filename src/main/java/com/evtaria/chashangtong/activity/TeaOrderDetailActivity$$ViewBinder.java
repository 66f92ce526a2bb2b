/*
 * Attaches each of the fifteen view fields of a TeaOrderDetailActivity to the view found under its
 * layout id, and detaches them again. bind goes through the ids in a fixed order. For each id it
 * looks the view up in the source and casts it to the field's declared type. unbind sets the same
 * fifteen fields back to null, so the activity stops holding its views. The fields are null before
 * bind runs and again after unbind, so bind must come before any use of them.
 */
package com.evtaria.chashangtong.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evtaria.chashangtong.R;

// Generated code from Butter Knife. Do not modify!
public class TeaOrderDetailActivity$$ViewBinder<T extends com.evtaria.chashangtong.activity.TeaOrderDetailActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * The one local view is reused for every lookup. findRequiredView fails when the id is not
   * present in the source, and the quoted text names the field in the resulting error.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    // castView turns the found view into the field's type, an ImageView for back. A layout whose
    // view under that id has another type fails here, naming the field.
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
    // orderImg is the second ImageView field; every other field bound here is a TextView.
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
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'tvTip'");
    target.tvTip = finder.castView(view, R.id.tv_tip, "field 'tvTip'");
  }

  /**
   * Nulls exactly the fields bound above. A field added to bind also needs a line here, or the
   * activity keeps that view after unbinding.
   */
  @Override public void unbind(T target) {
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
    target.tvTip = null;
  }
}
