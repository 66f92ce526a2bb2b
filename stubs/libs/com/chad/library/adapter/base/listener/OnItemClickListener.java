// Stand-in for com.chad.library.adapter.base.listener.OnItemClickListener (BaseRecyclerViewAdapterHelper 2.x).
// Add with recyclerView.addOnItemTouchListener(...). Taps on header rows, on the empty view and on
// children registered with addOnClickListener do not reach SimpleOnItemClick.
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class OnItemClickListener extends SimpleClickListener {

    @Override
    void onTap(BaseQuickAdapter adapter, View itemView, View childView, int position) {
        if (childView == null) {
            SimpleOnItemClick(adapter, itemView, position);
        }
    }

    public abstract void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position);
}
