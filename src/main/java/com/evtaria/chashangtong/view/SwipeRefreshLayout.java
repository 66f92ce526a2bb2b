/*
 * Extends the support pull-to-refresh layout with load-more for a RecyclerView child. A private
 * listener on the support class turns its refresh into onRefresh(0). Load-more fires on a scroll
 * that reaches the list end, or on an upward drag while the list cannot scroll further. A loading
 * flag, set by load() and cleared only by setRefreshing(false), stops repeated onLoad calls and
 * blocks the pull-down gesture in between.
 */
package com.evtaria.chashangtong.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Pull-to-refresh and load-more around one RecyclerView child. Pulling down at the top calls
 * onRefresh(0) (the v4 spinner); pulling up at the bottom, or scrolling to the end of the list,
 * calls onLoad(1). setRefreshing(false) ends either.
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    public interface OnRefreshListener {
        void onRefresh(int index);

        void onLoad(int index);
    }

    private OnRefreshListener listener;
    /**
     * Stays true from an onLoad call until setRefreshing(false). The caller must make that call
     * after each load, or no further load or pull-down can start.
     */
    private boolean loading;
    private float downY;
    /**
     * Minimum upward drag in pixels before a move counts as a pull up.
     */
    private int touchSlop;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // super is called here because this class's own setOnRefreshListener takes the two-method
        // listener and only stores it.
        super.setOnRefreshListener(new android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh(0);
                }
            }
        });
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Clearing loading only on false lets one call end both a refresh and a load-more.
        if (!refreshing) {
            loading = false;
        }
        super.setRefreshing(refreshing);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Scroll listeners are attached once after inflation, so a RecyclerView added later from
        // code gets none.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RecyclerView) {
                ((RecyclerView) getChildAt(i)).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // dy > 0 means the content moved up; canScrollVertically(1) being false
                        // means the list cannot scroll any further down.
                        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                            load();
                        }
                    }
                });
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Pull up while the list cannot scroll further down (also a list shorter than
                // the screen).
                if (downY - ev.getY() > touchSlop && !listCanScrollDown()) {
                    load();
                }
                break;
        }
        // The event is always passed on, so the list still scrolls during a pull up.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // No pull-down refresh while a page is loading.
        return !loading && super.onInterceptTouchEvent(ev);
    }

    private boolean listCanScrollDown() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RecyclerView) {
                return child.canScrollVertically(1);
            }
        }
        // With no RecyclerView child this returns false, so any upward drag past the slop triggers
        // a load.
        return false;
    }

    private void load() {
        // Also skips while the refresh spinner is showing, so a load does not start during a
        // refresh.
        if (loading || isRefreshing() || listener == null) {
            return;
        }
        loading = true;
        listener.onLoad(1);
    }
}
