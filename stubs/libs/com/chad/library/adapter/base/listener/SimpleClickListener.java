// Stand-in for com.chad.library.adapter.base.listener.SimpleClickListener (BaseRecyclerViewAdapterHelper 2.x),
// the common base of OnItemClickListener / OnItemChildClickListener.
// A GestureDetector watches the RecyclerView's touches (never consuming them); on a single tap it finds
// the row under the finger and, inside it, a visible child registered with addOnClickListener.
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {

    private RecyclerView recyclerView;
    private GestureDetector gestureDetector;

    /**
     * @param itemView  the row view
     * @param childView the registered child that was hit, or null
     * @param position  data position (layout position minus header count)
     */
    abstract void onTap(BaseQuickAdapter adapter, View itemView, View childView, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (gestureDetector == null || recyclerView != rv) {
            recyclerView = rv;
            gestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent ev) {
                    handleTap(ev);
                    return false;
                }
            });
        }
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(e);
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void handleTap(MotionEvent e) {
        RecyclerView rv = recyclerView;
        if (rv == null || !(rv.getAdapter() instanceof BaseQuickAdapter)) {
            return;
        }
        BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
        View itemView = rv.findChildViewUnder(e.getX(), e.getY());
        if (itemView == null) {
            return;
        }
        RecyclerView.ViewHolder vh = rv.getChildViewHolder(itemView);
        if (!(vh instanceof BaseViewHolder)) {
            return;
        }
        int type = vh.getItemViewType();
        if (type == BaseQuickAdapter.HEADER_VIEW || type == BaseQuickAdapter.EMPTY_VIEW) {
            return;
        }
        int position = vh.getLayoutPosition() - adapter.getHeaderLayoutCount();
        if (position < 0) {
            return;
        }
        BaseViewHolder holder = (BaseViewHolder) vh;
        View hitChild = null;
        for (Integer id : holder.getChildClickViewIds()) {
            View child = holder.getView(id);
            if (child != null && isVisibleIn(child, itemView) && child.isEnabled()
                    && contains(child, rv, e.getX(), e.getY())) {
                hitChild = child;
                break;
            }
        }
        onTap(adapter, itemView, hitChild, position);
    }

    // the view and all its parents up to the row are VISIBLE
    private static boolean isVisibleIn(View view, View itemView) {
        View cur = view;
        while (cur != null) {
            if (cur.getVisibility() != View.VISIBLE) {
                return false;
            }
            if (cur == itemView) {
                return true;
            }
            ViewParent p = cur.getParent();
            cur = p instanceof View ? (View) p : null;
        }
        return false;
    }

    // (x, y) in RecyclerView coordinates lies inside the view
    private static boolean contains(View view, RecyclerView rv, float x, float y) {
        float left = 0;
        float top = 0;
        View cur = view;
        while (cur != rv) {
            left += cur.getLeft() + cur.getTranslationX();
            top += cur.getTop() + cur.getTranslationY();
            ViewParent p = cur.getParent();
            if (!(p instanceof View)) {
                return false;
            }
            cur = (View) p;
            if (cur != rv) {
                left -= cur.getScrollX();
                top -= cur.getScrollY();
            }
        }
        return x >= left && x < left + view.getWidth() && y >= top && y < top + view.getHeight();
    }
}
