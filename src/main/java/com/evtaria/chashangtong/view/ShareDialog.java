/*
 * Builds a bottom-anchored share dialog whose two buttons report their position to an optional
 * listener. Both clicks go through one method that dismisses the dialog before it calls the
 * listener. This lets the listener open another screen or dialog without this one still showing.
 */
package com.evtaria.chashangtong.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.evtaria.chashangtong.R;

/**
 * Bottom dialog with two share targets: position 0 = WeChat friend, 1 = Moments. It dismisses
 * itself after a click. The constructor only inflates views, so it may run on any thread that
 * has a Looper.
 */
public class ShareDialog extends Dialog {

    /**
     * Position 0 comes from the friend button and 1 from the circle button.
     */
    public interface ShareItemListener {
        void onItemClick(int position);
    }

    private ShareItemListener itemListener;

    public ShareDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share);
        Window window = getWindow();
        // The window is checked for null; without one, the dialog keeps the default background,
        // position and size.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(Gravity.BOTTOM);
            // Full width, with height from its content, pinned to the bottom on a white
            // background.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.share_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItem(0);
            }
        });
        findViewById(R.id.share_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItem(1);
            }
        });
    }

    public void setItemListener(ShareItemListener listener) {
        this.itemListener = listener;
    }

    private void onItem(int position) {
        dismiss();
        // With no listener set, a click only dismisses the dialog.
        if (itemListener != null) {
            itemListener.onItemClick(position);
        }
    }
}
