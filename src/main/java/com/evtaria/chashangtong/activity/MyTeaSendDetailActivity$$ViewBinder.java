/*
 * Fills the sixteen view fields of MyTeaSendDetailActivity from its layout: bind looks up each id
 * in source through the finder, then castView converts the view to the field's declared type, and
 * unbind sets all sixteen back to null so the activity stops holding the views.
 */
package com.evtaria.chashangtong.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evtaria.chashangtong.R;

public class MyTeaSendDetailActivity$$ViewBinder<T extends com.evtaria.chashangtong.activity.MyTeaSendDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair is a lookup then a cast; findRequiredView rejects an id missing from the layout,
    // and the quoted text names the field in that failure message.
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.save, "field 'save'");
    target.save = finder.castView(view, R.id.save, "field 'save'");
    // Layout ids use snake case such as tv_people while fields use camel case such as tvPeople;
    // the description string carries the field name.
    view = finder.findRequiredView(source, R.id.tv_people, "field 'tvPeople'");
    target.tvPeople = finder.castView(view, R.id.tv_people, "field 'tvPeople'");
    view = finder.findRequiredView(source, R.id.tv_stock, "field 'tvStock'");
    target.tvStock = finder.castView(view, R.id.tv_stock, "field 'tvStock'");
    view = finder.findRequiredView(source, R.id.tv_remainTime, "field 'tvRemainTime'");
    target.tvRemainTime = finder.castView(view, R.id.tv_remainTime, "field 'tvRemainTime'");
    view = finder.findRequiredView(source, R.id.ll_people, "field 'llPeople'");
    target.llPeople = finder.castView(view, R.id.ll_people, "field 'llPeople'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_desc, "field 'etDesc'");
    target.etDesc = finder.castView(view, R.id.et_desc, "field 'etDesc'");
    view = finder.findRequiredView(source, R.id.et_price, "field 'etPrice'");
    target.etPrice = finder.castView(view, R.id.et_price, "field 'etPrice'");
    view = finder.findRequiredView(source, R.id.et_num, "field 'etNum'");
    target.etNum = finder.castView(view, R.id.et_num, "field 'etNum'");
    view = finder.findRequiredView(source, R.id.tv_endTime, "field 'tvEndTime'");
    target.tvEndTime = finder.castView(view, R.id.tv_endTime, "field 'tvEndTime'");
    view = finder.findRequiredView(source, R.id.rv_image, "field 'rvImage'");
    target.rvImage = finder.castView(view, R.id.rv_image, "field 'rvImage'");
    // These three are bound in a different order from their declarations in the activity, which
    // has no effect because each assignment stands alone.
    view = finder.findRequiredView(source, R.id.people, "field 'people'");
    target.people = finder.castView(view, R.id.people, "field 'people'");
    view = finder.findRequiredView(source, R.id.stoke_people, "field 'stokePeople'");
    target.stokePeople = finder.castView(view, R.id.stoke_people, "field 'stokePeople'");
    view = finder.findRequiredView(source, R.id.remainTime, "field 'remainTime'");
    target.remainTime = finder.castView(view, R.id.remainTime, "field 'remainTime'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields bind set; a field added to bind needs a matching null here.
    target.back = null;
    target.title = null;
    target.save = null;
    target.tvPeople = null;
    target.tvStock = null;
    target.tvRemainTime = null;
    target.llPeople = null;
    target.etName = null;
    target.etDesc = null;
    target.etPrice = null;
    target.etNum = null;
    target.tvEndTime = null;
    target.rvImage = null;
    target.people = null;
    target.stokePeople = null;
    target.remainTime = null;
  }
}
