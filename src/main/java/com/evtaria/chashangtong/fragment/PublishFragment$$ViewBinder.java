/*
 * Looks up the root, bottomsheet and btn views by id in the given source, casts each to its field
 * type and stores it in PublishFragment; findRequiredView fails when any of the three ids is
 * absent.
 */
package com.evtaria.chashangtong.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.evtaria.chashangtong.R;
import com.evtaria.chashangtong.view.bottomsheet.BottomSheetLayout;

public class PublishFragment$$ViewBinder<T extends com.evtaria.chashangtong.fragment.PublishFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
    view = finder.findRequiredView(source, R.id.bottomsheet, "field 'bottomsheet'");
    target.bottomsheet = finder.castView(view, R.id.bottomsheet, "field 'bottomsheet'");
    view = finder.findRequiredView(source, R.id.btn, "field 'btn'");
    target.btn = finder.castView(view, R.id.btn, "field 'btn'");
  }

  /**
   * All three references are dropped here, so PublishFragment holds no view once its view is
   * destroyed.
   */
  @Override
  public void unbind(T target) {
    target.root = null;
    target.bottomsheet = null;
    target.btn = null;
  }
}
