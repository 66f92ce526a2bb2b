/*
 * Wires ShopManagerActivity's annotated view fields to the views in its layout and clears them
 * again. bind looks up each of the fifteen ids under source, casts each view to its field's
 * declared type and stores it on target. unbind sets the same fifteen fields to null so the
 * activity stops holding the views.
 */
package com.evtaria.chashangtong.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evtaria.chashangtong.R;

public class ShopManagerActivity$$ViewBinder<T extends com.evtaria.chashangtong.activity.ShopManagerActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is required. findRequiredView fails with an error naming the quoted field when an
   * id is missing, and castView fails the same way when the view's class does not fit the field,
   * so the layout must contain all fifteen ids with compatible types. The view local is reused for
   * each lookup.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text is only the label used in those error messages; it follows the Java field
    // name, not the id.
    view = finder.findRequiredView(source, R.id.rl_shopName, "field 'rlShopName'");
    target.rlShopName = finder.castView(view, R.id.rl_shopName, "field 'rlShopName'");
    view = finder.findRequiredView(source, R.id.rl_shopIcon, "field 'rlShopIcon'");
    target.rlShopIcon = finder.castView(view, R.id.rl_shopIcon, "field 'rlShopIcon'");
    view = finder.findRequiredView(source, R.id.rl_shopDesc, "field 'rlShopDesc'");
    target.rlShopDesc = finder.castView(view, R.id.rl_shopDesc, "field 'rlShopDesc'");
    view = finder.findRequiredView(source, R.id.rl_shopPhone, "field 'rlShopPhone'");
    target.rlShopPhone = finder.castView(view, R.id.rl_shopPhone, "field 'rlShopPhone'");
    view = finder.findRequiredView(source, R.id.rl_deadline, "field 'rlDeadline'");
    target.rlDeadline = finder.castView(view, R.id.rl_deadline, "field 'rlDeadline'");
    view = finder.findRequiredView(source, R.id.rl_rePw, "field 'rlRePw'");
    target.rlRePw = finder.castView(view, R.id.rl_rePw, "field 'rlRePw'");
    view = finder.findRequiredView(source, R.id.btn_exit, "field 'btnExit'");
    target.btnExit = finder.castView(view, R.id.btn_exit, "field 'btnExit'");
    view = finder.findRequiredView(source, R.id.tv_shopname, "field 'tvShopname'");
    target.tvShopname = finder.castView(view, R.id.tv_shopname, "field 'tvShopname'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.account, "field 'account'");
    target.account = finder.castView(view, R.id.account, "field 'account'");
    view = finder.findRequiredView(source, R.id.validTime, "field 'validTime'");
    target.validTime = finder.castView(view, R.id.validTime, "field 'validTime'");
    view = finder.findRequiredView(source, R.id.rl_shopzxing, "field 'rlShopzxing'");
    target.rlShopzxing = finder.castView(view, R.id.rl_shopzxing, "field 'rlShopzxing'");
    view = finder.findRequiredView(source, R.id.iv_zxing_new, "field 'ivZxingNew'");
    target.ivZxingNew = finder.castView(view, R.id.iv_zxing_new, "field 'ivZxingNew'");
  }

  /**
   * Must clear exactly the fields that bind sets. A field added to one method has to be added to
   * the other, or the activity keeps a reference after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.rlShopName = null;
    target.rlShopIcon = null;
    target.rlShopDesc = null;
    target.rlShopPhone = null;
    target.rlDeadline = null;
    target.rlRePw = null;
    target.btnExit = null;
    target.tvShopname = null;
    target.back = null;
    target.title = null;
    target.avatar = null;
    target.account = null;
    target.validTime = null;
    target.rlShopzxing = null;
    target.ivZxingNew = null;
  }
}
