/*
 * Attaches the fragment's two views: bind looks up R.id.rv and R.id.sf in the source view, failing
 * if either is missing, and casts them into the target's rv and sf fields; unbind sets both fields
 * back to null.
 */
package com.evtaria.chashangtong.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.evtaria.chashangtong.R;
import com.evtaria.chashangtong.view.SwipeRefreshLayout;

public class MyAuctionFragment$$ViewBinder<T extends MyAuctionFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    view = finder.findRequiredView(source, R.id.sf, "field 'sf'");
    target.sf = finder.castView(view, R.id.sf, "field 'sf'");
  }

  @Override public void unbind(T target) {
    target.rv = null;
    target.sf = null;
  }
}
