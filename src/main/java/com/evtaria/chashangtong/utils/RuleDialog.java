/*
 * Builds a title-less dialog from the rule layout whose close button dismisses it.
 * requestWindowFeature has to be called before setContentView, so the constructor does them in
 * that order.
 */
package com.evtaria.chashangtong.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.evtaria.chashangtong.R;

/**
 * Shows the auction rules, with a close button.
 */
public class RuleDialog extends Dialog {

    public RuleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rule);
        findViewById(R.id.rule_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
